/*
 * Builds an undecorated, always-on-top, fixed-size frame that draws its own title bar above the
 * given calculator panel. The title bar is a gradient strip with the title label on the left and
 * an "X" button on the right, styled from the SchemeInfo. With no native title bar, the frame
 * listens to its own mouse events: mousePressed records the grab point and mouseDragged moves the
 * frame so that point stays under the cursor. The exit button is exposed through getBtnCustomExit
 * with no action attached here.
 */
package org.synorel.calculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;

import org.synorel.util.gui.GradientPanel;

public class JAppletFrame extends JFrame implements MouseListener, MouseMotionListener {
    static final String WINDOW_TITLE_CALCULATOR = "  Calculator";
    static final String BTN_NAME_CUSTOM_EXIT = "btnCustomExit";

    private static final long serialVersionUID = 1L;
    private Point mousePosition;
    private final JButton exitButton;

    public JAppletFrame(SimpleCalculatorPanel calculatorPanel, SchemeInfo scheme) {

        addMouseMotionListener(this);
        addMouseListener(this);
        setUndecorated(true);

        JLabel headLabel = new JLabel(WINDOW_TITLE_CALCULATOR);
        headLabel.setFont(scheme.getTitleFont());
        headLabel.setForeground(scheme.getTitleForeground());

        exitButton = new JButton();
        exitButton.setName(BTN_NAME_CUSTOM_EXIT);
        // Setting the Metal button UI explicitly means the button is painted by the Metal delegate
        // whatever look and feel is installed.
        exitButton.setUI((ButtonUI) MetalButtonUI.createUI(exitButton));
        exitButton.setText(" X ");
        exitButton.setFont(scheme.getExitButtonFont());
        exitButton.setMargin(new Insets(2, 2, 2, 2));
        exitButton.setBorder(BorderFactory.createLineBorder(Color.black));
        exitButton.setBackground(scheme.getExitButtonBackground());

        BorderLayout titleBarLayout = new BorderLayout();
        GradientPanel titleBar = new GradientPanel(titleBarLayout,
		        scheme.getGradientLeft(),
		        scheme.getGradientRight());
        titleBar.setLayout(titleBarLayout);
        titleBar.add(headLabel, BorderLayout.WEST);
        titleBar.add(exitButton, BorderLayout.EAST);
        titleBar.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 2));

        BorderLayout contentLayout = new BorderLayout();
        GradientPanel contentPanel = new GradientPanel(contentLayout,
                scheme.getGradientLeft(),
                scheme.getGradientRight() );
        contentPanel.setLayout(contentLayout);
        contentPanel.add(titleBar, BorderLayout.NORTH);
        // The title bar sits in NORTH and the calculator in SOUTH of the same gradient panel, so
        // both share one bevelled border.
        contentPanel.add(calculatorPanel, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                Color.LIGHT_GRAY,   // outer highlight
                Color.DARK_GRAY,    // inner highlight
                Color.DARK_GRAY,    // outer shadow
                Color.LIGHT_GRAY)); // inner shadow
        this.add(contentPanel);
        this.setBackground(calculatorPanel.getBackground());
        this.setSize(calculatorPanel.getSize());
        setTitle(WINDOW_TITLE_CALCULATOR);
        this.setAlwaysOnTop(true);
        this.setSize(200, 300);
        this.setResizable(false);
        // pack() runs after both setSize calls, so the frame ends at the preferred size of its
        // content.
        pack();
        this.setLocation(200, 500);
        // Window-close requests are ignored, so the frame goes away only when code hides or
        // disposes it.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    JButton getBtnCustomExit() {
        return exitButton;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        // This relies on mousePressed having set mousePosition. Example: press at (30,10) and drag
        // to (50,15) in frame coordinates, giving (20,5). Converted to screen coordinates, that
        // becomes the frame's old origin plus (20,5), which becomes its new location.
        Point componentPoint = new Point(e.getPoint().x-(mousePosition.x),e.getPoint().y-(mousePosition.y));
        SwingUtilities.convertPointToScreen(componentPoint, e.getComponent());
        setLocation(componentPoint);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the frame or releasing the button restores the default cursor after the move
        // cursor set during a drag.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        mousePosition = e.getPoint();
    }


    @Override
    public void mouseReleased(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
