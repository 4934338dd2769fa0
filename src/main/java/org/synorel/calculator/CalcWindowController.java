package org.synorel.calculator;

import java.awt.Point;
import java.awt.Window;

/**
 * The CalcWindowController provides access to the calculator window.
 */
public interface CalcWindowController {

    /**
     * gets the calculator window
     * 
     * @return the calculator window
     */
    public Window getFrame();

    /***
     * gets the position of the calculator
     * 
     * @return the position of the calculator window
     */
    public Point getPosition();

    /**
     * Sets the position of the calculator
     * 
     * @param point
     */
    public void setPosition( final Point point );

    /**
     * hides the calculator temporarily while a dialog is shown
     */
    public void hideDueToDialog();

    /**
     * @return true if calc is temporarily hidden from display
     */
    public boolean isHiddenDueToDialog();

    /**
     * @return number of hide calls minus number of show calls
     */
    public int getCountHideDueToDialogCalls();

    /**
     * if {@link #hideDueToDialog} was called, shows the calculator window again.
     */
    public void showDueToDialog();

    /***
     * resets the calculator
     */
    public void reset();

    /**
     * @return true if calculator window is currently shown
     */
    public boolean isShowing();

    /**
     * shows the calculator
     */
    public void showCalc();

    /**
     * hide calc
     */
    public void hideCalc();

    /**
     * closes the calculator
     */
    public void destroyCalc();

    /**
     * set enabled
     * 
     * @param transferEnabled
     */
    public void setTranfserEnabled( boolean transferEnabled );

    /**
     * @return true if transfer is enabled
     */
    public boolean isTransferEnabled();

    /**
     * pre displaying item
     */
    public void preDisplayingItem();

}
