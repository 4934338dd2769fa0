package org.synorel.calculator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * SchemeInfo with all the default values.
 *
 */
public class SchemeDefault implements SchemeInfo {
	/**
	 * These font names are given as family names. If a family is not installed, AWT falls back to
	 * a default font, which changes how the buttons look.
	 */
	private static final String FONT_DEFAULT_BUTTON = "Verdana";
	private static final String FONT_BUTTON_PLUS_MINUS = "Century Gothic";
	private static final int FONT_SIZE_DEFAULT_BUTTON = 17;

	private static final int FONT_SIZE_DEFAULT_ALPHA_BUTTON = 17;

	private static final String FONT_DEFAULT_PAREN_BUTTON = "Century Gothic";
	private static final int FONT_SIZE_DEFAULT_PAREN_BUTTON = 16;

	private static final String FONT_TITLE = "Verdana";
	private static final int FONT_SIZE_TITLE = 16;
/**
     * Returns the background color.
     * @return java.awt.Color
     */
	@Override
	public Color getBackground() {
		// Each getter returns a new Color or Font object, so callers may keep it without sharing
		// state.
		return new Color(235, 214, 205);
	}

    /**
     * Returns the font.
     * @return java.awt.Font
     */
	@Override
	public Font getFont() {
		return new Font(FONT_DEFAULT_BUTTON, Font.PLAIN, FONT_SIZE_DEFAULT_BUTTON);
	}

	@Override
	public Font getAlphaButtonFont() {
		return new Font(FONT_DEFAULT_BUTTON, Font.PLAIN, FONT_SIZE_DEFAULT_ALPHA_BUTTON);
	}

	/**
	 * Returns the gradientLeft.
	 * @return java.awt.Color
	 */
	@Override
	public Color getGradientLeft() {
		return new Color(50, 86, 138);
	}

	/**
	 * Returns the gradientRight.
	 * @return java.awt.Color
	 */
	@Override
	public Color getGradientRight() {
		return new Color(131, 48, 58);
	}

	/**
	 * Returns the titleForeground.
	 * @return java.awt.Color
	 */
	@Override
	public Color getTitleForeground() {
		return Color.WHITE;
	}

	/**
	 * Returns the titleFont.
	 * @return java.awt.Font
	 */
	@Override
	public Font getTitleFont() {
		return new Font(FONT_TITLE, Font.BOLD, FONT_SIZE_TITLE);
	}

	/**
	 * Returns the exitButtonFont.
	 * @return java.awt.Font
	 */
	@Override
	public Font getExitButtonFont() {
		// The exit button has the same font as the title and the same colour as the background, so
		// it blends into the header.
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
		return BorderFactory.createRaisedBevelBorder();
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
