package org.synorel.calculator;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JPanel;

/**
 * The simple panel version of the calculator, without the title bar.
 */
public class SimpleCalculatorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Reference to the view
	 */
	private final CalculatorViewController viewController;

	/** Reference to the model */
	private CalculatorModel model;

	/** Reference to the number format */
	private NumberFormat numberFormat;

	/**
	 * Constructor for SimpleCalculatorPanel.
	 */
	public SimpleCalculatorPanel(SchemeInfo info, boolean isInfinity) {
		this(info, isInfinity, null);
	}
	/**
	 * Constructor with the scheme and an additional calculator listener
	 */
	public SimpleCalculatorPanel(SchemeInfo info, boolean isInfinity, CalculatorListener listener) {
		this(info, isInfinity, listener, true);
	}

	/**
	 * Package-private constructor that also sets whether the panel is visible.
	 */
	SimpleCalculatorPanel(SchemeInfo info, boolean isInfinity, CalculatorListener listener, boolean initComponents) {

		model = new CalculatorModel();
		// This format object is shared by the panel and the view controller, so changes that one
		// makes to fraction digits are visible to the other.
		numberFormat = buildDefaultNumberFormat();

		viewController = new CalculatorViewController(model, numberFormat, info, isInfinity, listener);
		viewController.setBackground(info.getBackground());
		this.add(viewController);
		this.setBackground(info.getBackground());
		// If initComponents is false, the panel is built hidden and is not shown on screen.
		this.setVisible(initComponents);
	}

	CalculatorViewController getViewController() {
		return viewController;
	}

	CalculatorModel getModel() {
		return model;
	}

	NumberFormat getNumberFormat() {
		return numberFormat;
	}

	/** Builds a number format with default properties for max/min digit entry */
	static NumberFormat buildDefaultNumberFormat() {
		DecimalFormat format = new DecimalFormat();
		// The decimal point is always shown, so integers display as "5." and match the "."
		// handling in NumberDocumentFilter.
		format.setDecimalSeparatorAlwaysShown(true);
		// Eight integer digits set the entry limit in NumberDocumentFilter to 9 characters,
		// counting the decimal point.
		format.setMaximumIntegerDigits(8);
		format.setMinimumIntegerDigits(1);
		format.setMinimumFractionDigits(0);
		format.setMaximumFractionDigits(7);
		return format;
	}

	/**
	 * @see java.awt.Component#grabFocus()
	 */
	@Override
	public void grabFocus() {
		// This guard covers a call made during super-class construction, before viewController has
		// been assigned.
		if (viewController != null) {
			super.grabFocus();
			viewController.grabFocus();
		}
	}
}
