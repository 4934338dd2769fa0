package org.synorel.calculator;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import org.synorel.calculator.CalculatorModel.CaretState;
import org.synorel.calculator.CalculatorModel.InputState;

/**
 * Calculator panel: a display field, a memory indicator and a 5x5 button grid, plus an optional
 * transfer button. It observes the model and redraws the display when the model notifies it.
 * Buttons drive the model by sending synthetic key events to the field, so mouse and keyboard
 * input go through one path.
 */
public class CalculatorViewController extends JPanel implements ActionListener, Observer {
	final static String BTN_NAME_TRANSFER_DISPLAY = "btnTransferDisplay";
	private NumberDocumentFilter filter;

	private static final long serialVersionUID = 1L;

	private final CalculatorModel model;
	private final JButton transferButton;

	private JPanel buttonPanel;
	private JTextField field;
	private JLabel memoryIndicator;

	private JButton jbClear, jbOpenParen, jbCloseParen;

	static final String DIVIDE_LABEL = "\u00F7";
	static final String CLEAR_LABEL = "C";
	static final String CLEAR_ENTRY_LABEL = "CE";
	static final String OPEN_PAREN_LABEL = "(";
	static final String CLOSE_PAREN_LABEL = ")";
	static final String MEM_PLUS_LABEL = "M+";
	static final String MEM_RECALL_LABEL = "MR";
	static final String MEM_CLEAR_LABEL = "MC";
	static final String MULTIPLY_LABEL = "\u00D7";
	static final String MINUS_LABEL = "\u2212";
	static final String PLUS_LABEL = "+";
	static final String SQUARE_ROOT_LABEL = "\u221A";
	static final String EQUAL_LABEL = "=";
	static final String DECIMAL_LABEL = ".";
	static final String PLUS_MINUS_LABEL = "\u00B1";

	/**
	 * Values outside [MIN_DISPLAY_VALUE, MAX_DISPLAY_VALUE] are shown as "Error" by isValidValue.
	 * The bounds are symmetric: eight digits either side of zero.
	 */
	private static final Number MAX_DISPLAY_VALUE = 99999999D;
	private static final Number MIN_DISPLAY_VALUE = -99999999D;

	/**
	 * This is read row by row into the 5x5 GridLayout, so the array must hold exactly 25 labels in
	 * display order.
	 */
	private static final String[] BUTTON_LABELS = { MEM_RECALL_LABEL, MEM_CLEAR_LABEL, MEM_PLUS_LABEL, OPEN_PAREN_LABEL,
			CLOSE_PAREN_LABEL, "7", "8", "9", DIVIDE_LABEL, CLEAR_LABEL, "4", "5", "6", MULTIPLY_LABEL, CLEAR_ENTRY_LABEL, "1",
			"2", "3", MINUS_LABEL, SQUARE_ROOT_LABEL, PLUS_MINUS_LABEL, "0", DECIMAL_LABEL, PLUS_LABEL, EQUAL_LABEL };

	public static final String TRANSFER = "Transfer Display";

	/**
	 * The field must exist before the button panel is built, and both must exist before
	 * jbClear.doClick(). That click runs through actionPerformed into the model, whose
	 * notification then touches field, filter and the paren buttons.
	 */
	public CalculatorViewController(CalculatorModel model, NumberFormat nf, SchemeInfo info, boolean transferEnabled,
			final CalculatorListener listener) {

		this.model = model;
		this.model.addObserver(this);

		memoryIndicator = new JLabel(" ");
		memoryIndicator.setFont(info.getTitleFont());
		memoryIndicator.setPreferredSize(new Dimension(10, 20));
		memoryIndicator.setMaximumSize(new Dimension(10, 20));
		memoryIndicator.setBackground(info.getBackground());

		// keep in the following order
		createFieldPanel(nf, info.getFont());

		field.setPreferredSize(new Dimension(70, 24));
		field.setMaximumSize(new Dimension(70, 24));

		JPanel memFieldPanel = new JPanel();
		memFieldPanel.setBackground(info.getBackground());

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.ipadx = 10;
		memFieldPanel.setLayout(layout);

		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		layout.setConstraints(memoryIndicator, gc);
		memFieldPanel.add(memoryIndicator);

		gc.weightx = 9;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(field, gc);
		memFieldPanel.add(field);

		GridBagConstraints constraints = new GridBagConstraints();
		this.setLayout(new GridBagLayout());

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.PAGE_START;
		constraints.insets = new Insets(2, 0, 4, 0);
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		constraints.gridheight = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		this.add(memFieldPanel, constraints);

		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.anchor = GridBagConstraints.CENTER;
		JPanel buttons = this.addButtonPanel(info);
		this.add(buttons, constraints);

		// No parenthesis is open at start, so ")" begins disabled. update() toggles the pair from
		// here on.
		jbCloseParen.setEnabled(false);

		if (transferEnabled) {
			// use JButton for "Transfer Display" button and add an ActionListener
			// to it.
			transferButton = new JButton(CalculatorViewController.TRANSFER);

			transferButton.setMargin(new Insets(0, 0, 2, 0));
			transferButton.setBorder(info.getButtonBorder());
			transferButton.setFont(info.getFont());

			transferButton.setBackground(info.getBackground());

			ButtonUI ui = (ButtonUI) BasicButtonUI.createUI(transferButton);
			transferButton.setUI(ui);
			transferButton.setName(BTN_NAME_TRANSFER_DISPLAY);

			transferButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (listener != null) {
						// The current display text is sent as-is, so an error message can be
						// transferred too.
						listener.eventOccurred(CalculatorEvent.TRANSFER, getField().getText());
					}
					CalculatorViewController.this.grabFocus();
				}
			});

			// last in column
			constraints.gridheight = GridBagConstraints.REMAINDER;
			constraints.gridwidth = 1;
			constraints.gridx = 0;
			constraints.gridy = 8;
			constraints.anchor = GridBagConstraints.PAGE_END;
			constraints.insets = new Insets(0, 0, 0, 0);
			this.add(transferButton, constraints);
		} else {
			transferButton = null;
		}

		// A simulated click on C puts the model and display into their initial state. It relies on
		// jbClear having been set in addButtonPanel.
		jbClear.doClick();
	}

	/**
	 * Retrieves the {@link NumberDocumentFilter} for the calculator controller.
	 * 
	 * @return The {@link NumberDocumentFilter} for the calculator controller.
	 */
	NumberDocumentFilter getFilter() {
		return filter;
	}

	/**
	 * Retrieves the transfer button.
	 * 
	 * @return The transfer button, or <code>null</code> if transfer is not enabled.
	 */
	JButton getTransferButton() {
		return transferButton;
	}

	/**
	 * Also records jbClear, jbOpenParen and jbCloseParen as side effects. The constructor and
	 * update() need these fields to be non-null.
	 */
	JPanel addButtonPanel(SchemeInfo info) {

		buttonPanel = new JPanel();
		buttonPanel.setBackground(info.getBackground());
		GridLayout layout = new GridLayout(5, 5, 5, 5);
		buttonPanel.setLayout(layout);

		for (String label : BUTTON_LABELS) {
			JButton b = new JButton(label);

			if (label.equals(SQUARE_ROOT_LABEL)) {
				// Show the square root sign with an overbar, keeping the plain sign as the command.
				b.setText(SQUARE_ROOT_LABEL + '\u00AF');
				// The displayed text carries an extra overbar character, so the action command is
				// pinned to the plain sign. Otherwise actionPerformed would not match
				// SQUARE_ROOT_LABEL.
				b.setActionCommand(SQUARE_ROOT_LABEL);
			}

			if (label.equals(CLEAR_LABEL))
				jbClear = b;

			// The name is the plain label, not the displayed text, so a button can be found by its
			// label.
			b.setName(label);
			b.setIgnoreRepaint(true);
			b.setBackground(info.getBackground());
			b.setSize(8, 8);
			b.setVerticalAlignment(AbstractButton.CENTER);

			b.setBorder(info.getButtonBorder());

			b.addActionListener(this);

			ButtonUI ui = (ButtonUI) MetalButtonUI.createUI(b);
			b.setUI(ui);
			if (label.equals(PLUS_MINUS_LABEL)) {
				b.setFont(info.getPlusMinusButtonFont());
			}
			else if (label.equals(OPEN_PAREN_LABEL) || label.equals(CLOSE_PAREN_LABEL)) {
				if (label.equals(OPEN_PAREN_LABEL)) {
					jbOpenParen = b;
				}
				else {
					jbCloseParen = b;
				}
				b.setFont(info.getParenButtonFont());
				b.setBorder(new ParenBorder(info.getButtonBorder()));
			}
			else if ((label.equals(CLEAR_ENTRY_LABEL) || label.equals(CLEAR_LABEL)) || (label.equals(MEM_CLEAR_LABEL)
					|| label.equals(MEM_PLUS_LABEL) || label.equals(MEM_RECALL_LABEL) || label.equals(SQUARE_ROOT_LABEL))) {
				b.setFont(info.getAlphaButtonFont());
			}
			else {
				b.setFont(info.getFont());
			}

			buttonPanel.add(b);
		}

		return buttonPanel;
	}

	JPanel getButtonPanel() {
		return buttonPanel;
	}

	public void createFieldPanel(NumberFormat nf, Font font) {

		field = new JTextField("0.");
		// The caret goes before the trailing "." because the display starts in integer-entry mode
		// ("0.").
		field.setCaretPosition(1);

		field.setHorizontalAlignment(JTextField.RIGHT);

		field.requestFocusInWindow();
		// With no highlighter, selectAll() and replaceSelection() used for redrawing produce no
		// visible selection.
		field.setHighlighter(null);
		field.setDisabledTextColor(field.getForeground());

		Document doc = field.getDocument();

		KeyListener kl = new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
				char c = e.getKeyChar();

				// While an error message is shown, only C/CE get through. Every other typed
				// character is dropped.
				if (shouldIgnoreKey(c + "")) {
					return;
				}

				switch (c) {
				case '=':
				// Enter behaves like "=".
				case KeyEvent.VK_ENTER:
					model.appendOperator('=');
					break;
				case '/':
					model.appendOperator('/');
					break;
				case '*':
					model.appendOperator('*');
					break;
				case '+':
					model.appendOperator('+');
					break;
				// Keyboard shortcuts only. The memory buttons call the model directly in
				// actionPerformed.
				case 'r':
					// M_R ("memory recall")
					model.appendOperator('r');
					break;
				case 'c':
					// M_C ("memory clear")
					model.appendOperator('c');
					clearMemoryIndicator();
					break;
				case 'p':
					// M_+ ("memory plus current value")
					model.appendOperator('p');
					showMemoryIndicator();
					break;
				case '-':
					model.appendOperator('-');
					break;
				case '(':
					model.appendOperator('(');
					break;
				case ')':
					model.appendOperator(')');
					break;
				case '.':
					model.appendOperator('.');
					break;
				default:
					break;
				}
			}

			// Swallow editing and caret navigation keys so the display cannot be edited directly.
			@Override
			public void keyPressed(KeyEvent e) {

				switch (e.getKeyCode()) {
				case KeyEvent.VK_BACK_SPACE:
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_HOME:
				case KeyEvent.VK_END:
					e.consume();
					break;
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();

				if (shouldIgnoreKey(c + "")) {
					return;
				}

				// On the first character of a new operand, the selected display text is replaced
				// rather than appended to. The reset value is set on the filter before the
				// document filter sees the insert.
				if (model.getInputState() == InputState.OPERAND && field.getSelectedText() == null
						&& !CalculatorModel.isErrorMessage(field.getText())) {
					filter.setCurrentValue(0);
					field.selectAll();
				}
				// Change the state when user selects a . with the keyboard
				if (e.getKeyChar() == '.' && model.getInputState() == InputState.OPERAND) {
					// A "." typed while in OPERAND state moves the model to OPERATOR state, so
					// that the following update() does not select and reformat the display again.
					model.setInputState(InputState.OPERATOR);
				}
			}

		};

		field.addKeyListener(kl);

		// The filter has to be set on the document before any text is inserted through the panel,
		// because it turns typed digits into model input.
		filter = new NumberDocumentFilter(this.model, nf);
		((AbstractDocument) doc).setDocumentFilter(filter);

		// Intercept and disregard mouse events to field used as a display
		MouseListener[] mouseListeners = field.getMouseListeners();
		// Removing the default listeners stops clicks from moving the caret or selecting text in
		// the display.
		for (MouseListener mouseListener : mouseListeners) {
			field.removeMouseListener(mouseListener);
		}

		field.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				e.consume();
			}

			@Override
			public void mousePressed(MouseEvent e) {
				e.consume();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				e.consume();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				e.consume();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				e.consume();
			}
		});

		// With the caret drawn in the background colour it is invisible, even though its position
		// is still used.
		field.setCaretColor(field.getBackground());
		field.setFont(font);
		return;
	}

	@Override
	public void update(Observable observable, Object obj) {
		// Only an InputState notification that enters OPERAND state triggers the reformat below.
		boolean isOperand = false;

		if (obj instanceof String) {
			String cmd = (String) obj;

			if (cmd.equalsIgnoreCase(CalculatorModel.RESET_CMD)) {
				jbOpenParen.setEnabled(true);
				jbCloseParen.setEnabled(false);
				clearMemoryIndicator();
				updateDisplay(true);
			}
			else if (cmd.equalsIgnoreCase(CalculatorModel.CLEAR_CMD)) {
				jbOpenParen.setEnabled(true);
				jbCloseParen.setEnabled(false);
				updateDisplay(true);
			}
			else if (cmd.equalsIgnoreCase(CalculatorModel.MEM_RECALL_CMD)) {
				updateDisplay(true);
			}
		}
		else if (obj instanceof Character) {
			Character c = (Character) obj;

			if (c.charValue() == '=') {
				updateDisplay(true);
			}
			else if (c.charValue() == CalculatorModel.PLUS_MINUS) {
				updateDisplay(false);
			}
			else if (c.charValue() == '.') {
				field.setCaretPosition(field.getText().length());
			}
			else if (c.charValue() == '(') {
				jbOpenParen.setEnabled(false);
				jbCloseParen.setEnabled(true);
				// Returns early so the caret adjustment at the end is skipped for "(".
				return;
			}
			else if (c.charValue() == ')') {
				jbOpenParen.setEnabled(true);
				jbCloseParen.setEnabled(false);
			}
		}
		else if (obj instanceof InputState) {
			// User has changed between entering operand and operator
			isOperand = model.getInputState() == InputState.OPERAND;
		}

		if (isOperand) {
			field.selectAll();
			NumberFormat df = filter.getNumberFormat();
			// removeExtraFractionDigits narrows the fraction digits to what fits, so the value is
			// parsed and formatted again under the narrowed format.
			String originalCurrentValueAsText = df.format(model.getCurrentValue());
			removeExtraFractionDigits(originalCurrentValueAsText);

			String reformattedCurrentValueAsText = df.format(Double.parseDouble(originalCurrentValueAsText.replaceAll(",", "")));
			field.replaceSelection(reformattedCurrentValueAsText);

			// Since reformatting erases traces of user selected fraction digits
			// reset min & max fraction digits
			df.setMinimumFractionDigits(0);
			// The maximum fraction digits are one less than the integer limit, leaving room for at
			// least one integer digit.
			df.setMaximumFractionDigits(df.getMaximumIntegerDigits() - 1);
		}

		// Keep the caret before the trailing decimal point while integer digits are entered.
		if (model.getCaretState() == CaretState.INTEGER_INPUT) {
			// Assumes the display ends in "." in this state. With a text length of 0 this would be
			// -1.
			field.setCaretPosition(field.getText().length() - 1);
		}
	}

	/**
	 * Update the display with the current model value. If the updated display value is not valid, the value shown is an error message, and the next key
	 * entry will discard the current value.
	 *
	 * @param isOperand
	 *            <code>true</code> if the next key entry should start a new value.
	 */
	private void updateDisplay(boolean isOperand) {
		// The reset flag is set before the display is replaced, so the filter treats the
		// replacement as a new entry, and it is set again after the filter has handled that text.
		if (isOperand) {
			filter.setResetForNewEntry(true);
		}

		field.selectAll();

		if (isValidValue()) {
			NumberFormat df = filter.getNumberFormat();
			formatDisplayValue();

      // Since reformatting erases traces of user selected fraction digits
      // reset min & max fraction digits
			df.setMinimumFractionDigits(0);
			df.setMaximumFractionDigits(df.getMaximumIntegerDigits() - 1);

			// A trailing "." means there is no fraction part, so input continues as integer
			// digits, with the caret placed before the point.
			char ch = field.getText().charAt(field.getText().length() - 1);
			if (ch != '.') {
				model.setCaretState(CaretState.FRACTION_INPUT);
				field.setCaretPosition(field.getText().length());
			}
			else {
				model.setCaretState(CaretState.INTEGER_INPUT);
				field.setCaretPosition(field.getText().length() - 1);
			}

			if (isOperand) {
				filter.setResetForNewEntry(true);
			}
		}
	}

	/**
	 * Check whether the current model value is a valid value and print an error message if not.
	 *
	 * @return whether the current model value is a valid value
	 */
	private boolean isValidValue() {
		boolean isValid = true;

		// Infinity, NaN and out-of-range values all show "Error" and force the next key to start a
		// new entry.
		if (Double.isInfinite(model.getCurrentValue().doubleValue())) {
			field.replaceSelection("Error");
			filter.setResetForNewEntry(true);
			isValid = false;
		}
		else if (Double.isNaN(model.getCurrentValue().doubleValue())) {
			field.replaceSelection("Error");
			filter.setResetForNewEntry(true);
			isValid = false;
		}
		else if (model.getCurrentValue().doubleValue() > MAX_DISPLAY_VALUE.doubleValue()
				|| model.getCurrentValue().doubleValue() < MIN_DISPLAY_VALUE.doubleValue()) {
			field.replaceSelection("Error");
			filter.setResetForNewEntry(true);
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Limits the fraction digits so integer and fraction digits together fit within the maximum
	 * integer digits. For example, with a max of 8, "1234567.891" has the point at index 7, which
	 * leaves 8-7=1 fraction digit.
	 */
	public void removeExtraFractionDigits(String value) {
		NumberFormat df = filter.getNumberFormat();
		// Grouping commas and the sign are removed, so only digits and the point are counted.
		String formattedValue = value.replaceAll(",", "").replaceAll("-", "");
		int intLen = formattedValue.length();
		int maxLen = df.getMaximumIntegerDigits() + 1;
		if (intLen > maxLen) {
			int decIdx = formattedValue.lastIndexOf('.');
			int intDigCnt = (df.getMaximumIntegerDigits() - decIdx);

			if (intDigCnt > 0) {
				df.setMaximumFractionDigits(intDigCnt);

			}
			else {
				df.setMaximumFractionDigits(0);
			}
		}
		else {
			df.setMinimumFractionDigits(0);
			df.setMaximumFractionDigits(df.getMaximumIntegerDigits() - 1);
		}
	}

	private void formatDisplayValue() {
		String displayText;
		NumberFormat df = filter.getNumberFormat();
		String value = df.format(model.getCurrentValue());
		removeExtraFractionDigits(value);

		/*
		 * For an extreme case of large number of fraction digits to the right of integer digits, have the BigDecimal:setScale round the fraction digits
		 * to the maximum fraction digits with RoundingMode.HALF_UP.
		 */
		try {
			// Building from toString() keeps the exact decimal text of the Number, and HALF_UP
			// then rounds, e.g. 2.675 at scale 2 to 2.68. A string such as "NaN" throws, and that
			// case falls back to plain formatting.
			BigDecimal bd = new BigDecimal(model.getCurrentValue().toString());
			bd = bd.setScale(df.getMaximumFractionDigits(), RoundingMode.HALF_UP);
			displayText = df.format(bd);
		}
		catch (NumberFormatException exception) {
			displayText = df.format(model.getCurrentValue());
		}

		field.replaceSelection(displayText);
	}

	static boolean isCorCEKey(String label) {
		return CalculatorViewController.CLEAR_ENTRY_LABEL.equals(label) || CalculatorViewController.CLEAR_LABEL.equals(label);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// While an error is shown, only C and CE are handled.
		if (shouldIgnoreKey(cmd)) {
			return;
		}

		// Digit, point, paren and binary operator buttons are replayed as keystrokes, so they go
		// through the same key listener and document filter as typed keys.
		if (cmd.equals("0"))
			dispatchKeyEvents('0');
		else if (cmd.equals("1"))
			dispatchKeyEvents('1');
		else if (cmd.equals("2"))
			dispatchKeyEvents('2');
		else if (cmd.equals("3"))
			dispatchKeyEvents('3');
		else if (cmd.equals("4"))
			dispatchKeyEvents('4');
		else if (cmd.equals("5"))
			dispatchKeyEvents('5');
		else if (cmd.equals("6"))
			dispatchKeyEvents('6');
		else if (cmd.equals("7"))
			dispatchKeyEvents('7');
		else if (cmd.equals("8"))
			dispatchKeyEvents('8');
		else if (cmd.equals("9"))
			dispatchKeyEvents('9');
		else if (cmd.equals(DECIMAL_LABEL))
			dispatchKeyEvents('.');
		else if (cmd.equals(OPEN_PAREN_LABEL))
			dispatchKeyEvents('(');
		else if (cmd.equals(CLOSE_PAREN_LABEL))
			dispatchKeyEvents(')');
		else if (cmd.equals(CLEAR_LABEL))
			model.appendOperator('C');
		else if (cmd.equals(SQUARE_ROOT_LABEL)) {
			// Do nothing if error display showing.
			if (!CalculatorModel.isErrorMessage(field.getText())) {
				model.appendOperator(CalculatorModel.SQUARE_ROOT);
			}
		}
		else if (cmd.equals(PLUS_MINUS_LABEL))
			model.appendOperator(CalculatorModel.PLUS_MINUS);
		else if (cmd.equals(DIVIDE_LABEL))
			dispatchKeyEvents('/');
		else if (cmd.equals(EQUAL_LABEL))
			dispatchKeyEvents('=');
		else if (cmd.equals(MULTIPLY_LABEL))
			dispatchKeyEvents('*');
		else if (cmd.equals(PLUS_LABEL))
			dispatchKeyEvents('+');
		else if (cmd.equals(MINUS_LABEL))
			dispatchKeyEvents('-');
		else if (cmd.equals(CLEAR_ENTRY_LABEL))
			model.appendOperator('E');
		else if (cmd.equals(MEM_CLEAR_LABEL)) {
			model.appendOperator('c');
			clearMemoryIndicator();
		}
		else if (cmd.equals(MEM_PLUS_LABEL)) {
			model.appendOperator('p');
			showMemoryIndicator();
		}
		else if (cmd.equals(MEM_RECALL_LABEL))
			model.appendOperator('r');

		// Focus goes back to the field so that keyboard input continues after a button click.
		field.requestFocusInWindow();
	}

	/**
	 * Indicates whether or not the controller should ignore a key.
	 *
	 * @param label
	 *            The label for the key being pressed.
	 * @return <code>true</code> if the controller should ignore a key (if the current display is an error message and the key was not &quot;C&quot; or
	 *         &quot;CE&quot;), <code>false</code> otherwise.
	 */
	private boolean shouldIgnoreKey(String label) {
		return CalculatorModel.isErrorMessage(field.getText()) && !isCorCEKey(label);
	}

	/**
	 * Dispatch pressed, typed and released key events to the field. This routine is used to implement the keyboard response to button events.
	 * 
	 * @param keyChar
	 *            The character of the simulated key.
	 */
	public void dispatchKeyEvents(char keyChar) {
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, 0, keyChar, 0));
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, 0, keyChar, 0));
		// The released event carries VK_0 as its key code whatever the character is. Only
		// getKeyChar is read in keyReleased.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, keyChar, 0));
	}

	@Override
	public void grabFocus() {
		// During construction this may be called before the field exists.
		if (field != null) {
			super.grabFocus();
			field.requestFocus();
		}
	}

	/**
	 * Make the memory indicator label indicate "in memory". This routine should be called immediately after taking a value from display and storing it in
	 * the memory register.
	 */
	private void showMemoryIndicator() {
		memoryIndicator.setText("M");
	}

	/**
	 * Make the memory indicator indicate "memory empty". This routine should be called immediately after using the MC key or resetting.
	 */
	private void clearMemoryIndicator() {
		memoryIndicator.setText(" ");
	}

	/**
	 * Retrieves the field.
	 * 
	 * @return The field.
	 */
	JTextField getField() {
		return field;
	}

	/**
	 * Returns the current calculator value.
	 * 
	 * @return The current calculator value.
	 */
	Number getCurrentValue() {
		return model.getCurrentValue();
	}

	/**
	 * Resets the calculator model.
	 */
	void reset() {
		model.reset();
	}
}
