package org.synorel.calculator;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * DocumentFilter for the number field. Sets the value object on the model so that it is up-to-date immediately
 * after editing.
 *
 */
public class NumberDocumentFilter extends DocumentFilter {
	/**
	 * This is the last value that parsed successfully and was shown in the display.
	 */
	private Number currentValue = 0;
	private int maxLength = 9;

	private NumberFormat numberFormat;

	/** Reference to the model for setting values */
	private final CalculatorModel model;

	private boolean resetForNewEntry;

	/** Constructor where we give it a reference to the model and the number format */
	public NumberDocumentFilter(CalculatorModel model, NumberFormat numberFormat) {
		this.model = model;
		this.numberFormat = numberFormat;
		// The extra place is for the decimal point. With the default format of 8 integer digits,
		// the limit is 9 characters.
		maxLength = numberFormat.getMaximumIntegerDigits() + 1; // offset decimal point
	}

	public boolean isResetForNewEntry() {
		return resetForNewEntry;
	}

	public void setResetForNewEntry(boolean resetForNewEntry) {
		this.resetForNewEntry = resetForNewEntry;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
	throws BadLocationException {
		if (string != null) {
			replace(fb, offset, 0, string, attr);
		}
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length)
	throws BadLocationException {
		// No deletion is allowed while an operand is being entered, and the thrown exception
		// rejects the edit.
		if (model.getInputState() == CalculatorModel.InputState.OPERAND) {
			throw new BadLocationException("Cannot change Operator while in Operand mode", offset);
		}
		// Deleting the decimal point returns entry to the integer part.
		if (fb.getDocument().getText(offset, length).equals(".")) {
			model.setCaretState(CalculatorModel.CaretState.INTEGER_INPUT);
		}
		replace(fb, offset, length, "", null);
	}

	/**
	 * This is where most of the work takes place
	 */
	@Override
	public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attr)
	throws BadLocationException {
		Document doc = fb.getDocument();
		String text;
		int currentLength = doc.getLength();

		//
		// If error, do nothing unless the user is hitting a key that will clear the error
		//
		if (CalculatorModel.isErrorMessage(doc.getText(0, currentLength))
			&& !"0.".equals(string)) {
			return;
		}

		//
		// If the new text is an error message, replace the text with it
		//
		if (CalculatorModel.isErrorMessage(string)) {
			fb.remove(0, doc.getLength());
			fb.insertString(0, string, null);
			return;
		}

		//
		// For "(": we say resetForNewEntry
		//
		if ("(".equals(string)) {
			setResetForNewEntry(true);
			fb.remove(0, doc.getLength());
			fb.insertString(0, "(", null);
			return;
		}

		// If resetForNewEntry is set, it is time to erase the contents of the text field and use the new
		// entry
		if (isResetForNewEntry()) {
			text = (string == null) ? "" : string;
			text = text.replaceAll(",", ""); // replace commas
			model.setCaretState(CalculatorModel.CaretState.INTEGER_INPUT);
		} else { // otherwise, handle this like a normal insert
			// Get the stuff before and after the text that is to be inserted
			String currentText = doc.getText(0, currentLength);
			String beforeOffset = currentText.substring(0, offset);
			// This rebuilds the text as it would look after the edit, for checking, before
			// anything reaches the document.
			String afterOffset = currentText.substring(length + offset, currentLength);
			text = beforeOffset + ((string == null) ? "" : string) + afterOffset;
			text = text.replaceAll(",", ""); // replace commas
		}

		int maxLenWithDecPoint = maxLength;
		if (text.length() > 0 && text.charAt(0) == '-') {
			// A leading minus sign adds one more allowed character. Example: "-12345678." is 10
			// characters, which is within 9+1.
			maxLenWithDecPoint = maxLength + 1; // offset negative sign
		}

		if (text.length() > maxLenWithDecPoint) {
			// Too long so don't allow
			return;
		}

		//
		// For "+" or "-" or "*" or "/" or "=" or ")": we say resetForNewEntry; otherwise, we set the text and the model to the
		// given value
		//
		if ("+".equals(string) || "-".equals(string)) {
			setResetForNewEntry(true);
			return;
		} else if ("*".equals(string)) {
			setResetForNewEntry(true);
			return;
		} else if ("/".equals(string)) {
			setResetForNewEntry(true);
			return;
		} else if ("=".equals(string)) {
			setResetForNewEntry(true);
			return;
		} else if (")".equals(string)) {
			setResetForNewEntry(true);
			return;
		} else {
			int positionOfDecPoint = text.indexOf('.');
			// A second decimal point drops the edit without raising an error.
			if (positionOfDecPoint != -1) { // has a decimal apoint
				int secondPositionOfDecPoint = text.indexOf('.', positionOfDecPoint + 1);
				if (secondPositionOfDecPoint != -1) { // already has a decimal point, this would make 2, so don't allow
					return;
				}
			}

			//
			// If text is invalid, throw an exception; otherwise, set the text and set the model with the value
			//
			currentValue = parseValue(text, offset); // throws exception if invalid
			// The new entry starts only with text that parses, so a rejected key leaves it pending.
			setResetForNewEntry(false);
			fb.replace(offset, length, string, attr);
			// Reformat the display with the number format
			String display = numberFormat.format(currentValue);
			// The edited text is replaced with the formatted value, so grouping commas come back.
			// This is why commas are removed from the text above.
			fb.remove(0, doc.getLength()); // Clear the document
			fb.insertString(0, display, null);
			model.setCurrentValue(currentValue); // set the value on the model to be up to date in case it is needed
				// right away
		}
	}

	private Number parseValue(String string, int offset) throws BadLocationException {
		// Integer entry resets the fraction limits so that a following "." can still be accepted.
		if (model.getCaretState() == CalculatorModel.CaretState.INTEGER_INPUT) {
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(numberFormat.getMaximumIntegerDigits());
			if (string.equals(".")) {
				return 0.0;
			}
		}

		if (string.equals("-0.") || string.isEmpty()) {
			return 0.0;
		}

		// Trailing fraction zeros would be dropped by formatting, so the minimum fraction digits
		// is raised to match. Example: "1.50" gives 2 digits and shows "1.50".
		if (string.charAt(string.length() - 1) == '0' && model.getCaretState() == CalculatorModel.CaretState.FRACTION_INPUT) {
			// keep trailing zeros of the fraction visible in the display
			int numFracDigits = string.length() - string.lastIndexOf('.') - 1;
			if (numFracDigits < numberFormat.getMaximumFractionDigits()) {
				numberFormat.setMinimumFractionDigits(numFracDigits);
			}
		} else {
			numberFormat.setMinimumFractionDigits(0);
		}

		try {
			if (string.endsWith("..")) {
				string = string.replace("..",".");
			}
			if (string.equals(".")) {
				return 0.0;
			}

			// Validate with the number format, then parse as a double
			numberFormat.parse(string);
			return Double.parseDouble(string);
		} catch (NumberFormatException nfe) {
			throw new BadLocationException(string, offset);
		} catch (ParseException pe) {
			throw new BadLocationException(string, offset);
		}
	}

	/**
	 * Set number of fraction digits as wide as the string after its last decimal point.
	 * @param partial the number as a string
	 */
	public void setMaxFractionDigits(String partial) {
		// Without a decimal point lastIndexOf gives -1, so the width is the whole string length.
		// Example: "3.25" gives 2.
		int fractionWidth = partial.length() - partial.lastIndexOf('.') - 1;
		if (fractionWidth < numberFormat.getMaximumFractionDigits()) {
			numberFormat.setMinimumFractionDigits(fractionWidth);
		} else {
			numberFormat.setMinimumFractionDigits(0);
		}
	}

	/**
	 * Returns the numberFormat.
	 * @return NumberFormat
	 */
	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	/**
	 * Sets the numberFormat.
	 * @param numberFormat The numberFormat to set
	 */
	public void setNumberFormat(NumberFormat numberFormat) {
		this.numberFormat = numberFormat;
	}

	/**
	 * Returns the currentValue.
	 * @return Number
	 */
	public Number getCurrentValue() {
		return currentValue;
	}

	/**
	 * Sets the currentValue.
	 * @param currentValue The currentValue to set
	 */
	public void setCurrentValue(Number currentValue) {
		this.currentValue = currentValue;
	}

}
