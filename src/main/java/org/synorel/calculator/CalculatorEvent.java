package org.synorel.calculator;

/**
 * The events a {@link CalculatorListener} receives from the calculator controllers and view.
 */
public enum CalculatorEvent {
    /** the calculator window was shown */
    SHOWN,
    /** the calculator window was hidden */
    HIDDEN,
    /** the calculator was closed for good */
    DISMISSED,
    /** the display is handed on; the event's data is the display text */
    TRANSFER
}
