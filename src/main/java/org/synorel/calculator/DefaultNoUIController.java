/*
 * Stands in for a calculator window controller that has no window: nearly all methods do nothing
 * or return fixed values, while destroyCalc reports dismissal to the listener and a stack holds
 * pushed positions.
 */
package org.synorel.calculator;

import java.awt.Point;
import java.util.Stack;

import javax.swing.JFrame;

public class DefaultNoUIController implements CalcWindowController {
	
	private final CalculatorListener listener;
	
	DefaultNoUIController(CalculatorListener listener){
		this.listener = listener;
	}

	@Override
	public void reset() {
	}

	@Override
	public int getCountHideDueToDialogCalls() {
		return 0;
	}

	@Override
	public boolean isHiddenDueToDialog() {
		return false;
	}

	@Override
	public void hideDueToDialog() {
	}

	@Override
	public void showDueToDialog() {
	}

	@Override
	public boolean isShowing() {
		return false;
	}

	@Override
	public void hideCalc() {
	}

	@Override
	public void showCalc() {
	}

	@Override
	public void destroyCalc() {
		// A null listener makes dismissal silent.
		if (listener != null) {
			listener.eventOccurred(CalculatorEvent.DISMISSED, null);
		}
	}

	@Override
	public Point getPosition() {
		return null;
	}

	@Override
	public void setPosition(Point p) {
	}

	/**
	 * Points pushed here are never reflected by getPosition, which stays null.
	 */
	private final Stack<Point> positionStack = new Stack<Point>();
	
	public Point pushPosition(Point p) {
		return positionStack.push(p);
	}

	public Point popPosition() {
		// Stack.pop throws EmptyStackException when empty, so each call needs a prior
		// pushPosition.
		return positionStack.pop();
	}

	@Override
	public JFrame getFrame() {
		return null;
	}

	@Override
	public void setTranfserEnabled(boolean enabled) {
		
	}

	@Override
	public boolean isTransferEnabled() {
		return false;
	}

	@Override
	public void preDisplayingItem() {
	}

}
