package org.synorel.calculator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;

/**
 * Stores the colors/fonts. This allows customization of the calculator's appearance,
 * specifically the background, fonts of buttons, and colors (gradients) of the title.
 *
 */
public interface SchemeInfo {

    /**
     * Returns the background color.
     * @return java.awt.Color
     */
	Color getBackground();

	/**
     * Returns the font.
     * @return java.awt.Font
     */
	Font getFont();

	/**
	 * Font specifically for alpha buttons.
	 * @return java.awt.Font
	 */
	Font getAlphaButtonFont();

	/**
	 * Returns the gradientLeft.
	 * @return java.awt.Color
	 */
	Color getGradientLeft();

	/**
	 * Returns the gradientRight.
	 * @return java.awt.Color
	 */
	Color getGradientRight();

	/**
	 * Returns the titleForeground.
	 * @return java.awt.Color
	 */
	Color getTitleForeground();

	/**
	 * Returns the titleFont.
	 * @return java.awt.Font
	 */
	Font getTitleFont();

	/**
	 * Returns the exitButtonFont.
	 * @return java.awt.Font
	 */
	Font getExitButtonFont();

	/**
	 * Returns the exitButtonBackground.
	 * @return java.awt.Color
	 */
	Color getExitButtonBackground();

	/**
	 * Returns the buttonBorder.
	 * @return javax.swing.border.Border
	 */
	Border getButtonBorder();

	/**
	 * Returns the plusMinusButtonFont.
	 * @return java.awt.Font
	 */
	Font getPlusMinusButtonFont();

	/**
	 * Returns the parenButtonFont.
	 * @return java.awt.Font
	 */
	Font getParenButtonFont();


}
