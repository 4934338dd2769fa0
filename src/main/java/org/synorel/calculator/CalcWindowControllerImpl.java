package org.synorel.calculator;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * CalcWindowControllerImpl implements CalcWindowController.
 */
public class CalcWindowControllerImpl implements CalcWindowController {
    /***
     * name of custom exit button
     */
    public static final String BTN_NAME_CUSTOM_EXIT = "btnCustomExit";
    /**
     * name of transfer display button
     */
    public static final String BTN_NAME_TRANSFER_DISPLAY = "btnTransferDisplay";
    private final JFrame frame;
    private final JButton btnCustomExit;
    private final CalculatorListener listener;
    private final SimpleCalculatorPanel panel;
    // A count of the number of time hideDueToDialog has been called.
    // This is done so that nested calls can be handled, correctly, by
    // the calc window.
    private int hideDueToDialogCount;
    private boolean hiddenDueToDialog;

    /**
     * The custom exit button hides the window through hideCalc, so it fires HIDDEN and the frame
     * can be shown again; it does not dispose it.
     */
    CalcWindowControllerImpl(
            final JAppletFrame frame,
            final CalculatorListener listener,
            final SimpleCalculatorPanel panel ) {
        this.frame = frame;
        this.listener = listener;
        this.panel = panel;
        btnCustomExit = frame.getBtnCustomExit();
        btnCustomExit.addActionListener( new ActionListener() {
            @Override
			public void actionPerformed( final ActionEvent evt ) {
                hideCalc();
            }
        } );
    }

    @Override
    public void reset() {
        panel.getViewController().reset();
    }

    /**
     * @return number of hide calls minus number of show calls
     */
    @Override
	public int getCountHideDueToDialogCalls() {
    	return hideDueToDialogCount;
    }

    /**
     * @return true if calc is temporarily hidden from display
     */
    @Override
	public boolean isHiddenDueToDialog() {
    	return hiddenDueToDialog;
    }

    /**
     * hides the calculator and sets it to be temporarily hidden N.B. - does not dispatch the
     * HIDDEN event.
     */
    @Override
	public void hideDueToDialog() {
        // The count rises even when the window was already hidden, so every hide call needs a
        // matching show call. The flag is set only if this call actually hid a visible window.
        if ( isShowing() ) {
            frame.setVisible( false );
            hiddenDueToDialog = true;
        }

        hideDueToDialogCount++;
    }

    /**
     * if this was previously called to hide the frame due to dialog, shows the calculator again
     */
    @Override
	public void showDueToDialog() {
        // The count is clamped at zero, so extra show calls do nothing. The window reappears only
        // when the outermost hide is matched: hide, hide, show leaves it hidden (count 1), and a
        // second show makes it visible.
        hideDueToDialogCount--;
        hideDueToDialogCount = Math.max( 0, hideDueToDialogCount );
        if ( hiddenDueToDialog && hideDueToDialogCount == 0 ) {
            frame.setVisible( true );
            hiddenDueToDialog = false;
        }
    }

    @Override
	public boolean isShowing() {
        return frame.isVisible();
    }

    @Override
	public void hideCalc() {
        frame.setVisible( false );
        if ( listener != null ) {
            listener.eventOccurred( CalculatorEvent.HIDDEN, null );
        }
    }

    @Override
	public void showCalc() {
        // SHOWN and the focus grab happen only when the window goes from hidden to visible.
        // Restoring the normal state and always-on-top runs on every call, so a minimised window
        // is brought back.
        if ( !frame.isVisible() ) {
            frame.setVisible( true );
            if ( listener != null ) {
                listener.eventOccurred( CalculatorEvent.SHOWN, null );
            }
            panel.grabFocus();
        }
        frame.setState( JFrame.NORMAL );
        frame.setAlwaysOnTop( true );
        // Pending dialog hides are discarded, so later showDueToDialog calls do nothing until
        // another hideDueToDialog.
        hiddenDueToDialog = false;
        hideDueToDialogCount = 0;
    }

    @Override
	public void destroyCalc() {
        // The frame is disposed before DISMISSED is sent, so listeners see a window that is
        // already gone.
        frame.dispose();
        if ( listener != null ) {
            listener.eventOccurred( CalculatorEvent.DISMISSED, null );
        }
    }

    @Override
	public Point getPosition() {
        return frame.getLocation();
    }

    @Override
	public void setPosition( final Point point ) {
        frame.setLocation( point );
    }

    /**
     * Make a miniature stack object to hold the previous positions of the calculator.
     */
    private final Stack<Point> positionStack = new Stack<Point>();

    /**
     * saves the given location of the calc window on the position stack.
     * 
     * @param point
     */
    public Point pushPosition( final Point point ) {
        return positionStack.push( point );
    }

    /***
     * Pop restores the most recent location to which the calculator was set.
     * 
     * @return the position
     */
    public Point popPosition() {
        // Throws EmptyStackException if nothing has been pushed.
        return positionStack.pop();
    }

    @Override
	public JFrame getFrame() {
        return frame;
    }

    @Override
	public void setTranfserEnabled( final boolean b ) {
        panel.getViewController().getTransferButton().setEnabled( b );
    }

    @Override
	public boolean isTransferEnabled() {
        return panel.getViewController().getTransferButton().isEnabled();
    }

    @Override
	public void preDisplayingItem() {
    }
}
