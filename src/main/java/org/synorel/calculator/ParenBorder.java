package org.synorel.calculator;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * This wraps another border for painting, but reports its own fixed insets instead of the wrapped
 * border's.
 */
public class ParenBorder extends AbstractBorder {
	private static final long serialVersionUID = 9060116899029047958L;
	private Border border;

	/**
	 * Constructor for ParenBorder.
	 */
	public ParenBorder(Border border) {
		super();
		this.border = border;
	}

	/**
	 * @see javax.swing.border.Border#paintBorder(Component, Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		border.paintBorder(c, g, x, y, width, height);
	}

	/**
	 * Returns the borderInsets.
	 * @return Insets
	 * @see javax.swing.border.Border#getBorderInsets(Component)
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		// The extra space at the bottom makes room below the text.
		return new Insets(2, 2, 8, 2); // top, left, bottom, right
	}

	/**
	 * Returns the borderInsets.
	 * @return Insets
	 * @see javax.swing.border.Border#getBorderInsets(Component, Insets)
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// The given Insets object is filled in and returned, so no new object is allocated.
		insets.left = 2;
		insets.top = 2;
		insets.right = 2;
		insets.bottom = 8;

		return insets;
	}

}
