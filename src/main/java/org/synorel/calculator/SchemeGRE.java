package org.synorel.calculator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Scheme with GRE style colors and fonts.
 *
 */
public class SchemeGRE implements SchemeInfo {

	/**
	 * This scheme has the same members as SchemeDefault but uses bold, smaller, flatter styling.
	 */
	private static final String FONT_DEFAULT_BUTTON = "Verdana";
	private static final String FONT_LABEL = "Arial";
	private static final String FONT_BUTTON_PLUS_MINUS = "Century Gothic";
	private static final int FONT_SIZE_DEFAULT_ALPHA_BUTTON = 14;

	private static final int FONT_SIZE_LABEL = 14;
	private static final int FONT_SIZE_DEFAULT_BUTTON = 17;
	private static final String FONT_DEFAULT_PAREN_BUTTON = "Century Gothic";
	private static final int FONT_SIZE_DEFAULT_PAREN_BUTTON = 14;

/**
     * Returns the background color.
     * @return java.awt.Color
     */
	@Override
	public Color getBackground() {
		return Color.WHITE;
	}

    /**
     * Returns the font.
     * @return java.awt.Font
     */
	@Override
	public Font getFont() {
		return new Font(FONT_DEFAULT_BUTTON, Font.BOLD, FONT_SIZE_DEFAULT_BUTTON);
	}

	@Override
	public Font getAlphaButtonFont() {
		return new Font(FONT_DEFAULT_BUTTON, Font.BOLD, FONT_SIZE_DEFAULT_ALPHA_BUTTON);
	}

	/**
	 * Returns the gradientLeft.
	 * @return java.awt.Color
	 */
	@Override
	public Color getGradientLeft() {
		return new Color(209, 228, 239);
	}

	/**
	 * Returns the gradientRight.
	 * @return java.awt.Color
	 */
	@Override
	public Color getGradientRight() {
		// Both sides of the gradient use the same colour, so the title bar is a solid colour.
		return getGradientLeft();
	}

	/**
	 * Returns the titleForeground.
	 * @return java.awt.Color
	 */
	@Override
	public Color getTitleForeground() {
		return Color.BLACK;
	}

	/**
	 * Returns the titleFont.
	 * @return java.awt.Font
	 */
	@Override
	public Font getTitleFont() {
		return new Font(FONT_LABEL, Font.BOLD, FONT_SIZE_LABEL);
	}

	/**
	 * Returns the exitButtonFont.
	 * @return java.awt.Font
	 */
	@Override
	public Font getExitButtonFont() {
		return getTitleFont();
	}

	/**
	 * Returns the exitButtonBackground.
	 * @return java.awt.Color
	 */
	@Override
	public Color getExitButtonBackground() {
		return getBackground();
	}

	/**
	 * Returns the buttonBorder.
	 * @return javax.swing.border.Border
	 */
	@Override
	public Border getButtonBorder() {
		// The buttons get a plain black line border instead of a raised bevel.
		return BorderFactory.createLineBorder(Color.black);
	}

	/**
	 * Returns the plusMinusButtonFont.
	 * @return java.awt.Font
	 */
	@Override
	public Font getPlusMinusButtonFont() {
		return new Font(FONT_BUTTON_PLUS_MINUS, Font.BOLD,
	 FONT_SIZE_DEFAULT_BUTTON + 3);
	}

	/**
	 * Returns the parenButtonFont.
	 * @return java.awt.Font
	 */
	@Override
	public Font getParenButtonFont() {
		return new Font(FONT_DEFAULT_PAREN_BUTTON, Font.BOLD,
	 FONT_SIZE_DEFAULT_PAREN_BUTTON );
	}
}
