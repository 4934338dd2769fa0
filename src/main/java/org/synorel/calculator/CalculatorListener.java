package org.synorel.calculator;

/**
 * handler for calculator events
 */
public interface CalculatorListener {

    /**
     * called when a calculator event occurs
     * 
     * @param type
     * @param data
     */
    public void eventOccurred( CalculatorEvent type, Object data );
}
