/*
 * Paints a horizontal gradient behind the panel's children. paintComponent fills the whole panel,
 * running from the left colour at x 0 to the right colour at the panel's width.
 */
package org.synorel.util.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose background is a left-to-right gradient between two colours.
 */
public class GradientPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final Color left;
    private final Color right;

    public GradientPanel(LayoutManager layout, Color left, Color right) {
        super(layout);
        this.left = left;
        this.right = right;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Painting on a copy keeps the gradient paint off the context that later paints the
        // children, and the copy is disposed once the fill is done.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, left, getWidth(), 0, right));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
