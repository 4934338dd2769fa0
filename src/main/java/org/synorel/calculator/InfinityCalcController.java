/*
 * Wraps an ETSMain calculator window behind the CalcWindowController interface. The window stays
 * hidden until showCalc and is set always-on-top whenever it is shown or reset. showCalc and
 * hideCalc report SHOWN and HIDDEN to the optional listener only when visibility actually changes,
 * and destroyCalc quits the window and reports DISMISSED. Dialogs hide the window through a
 * separate nesting counter, so it reappears only after every dialog hide has been matched by a
 * show.
 */
package org.synorel.calculator;

import ETSGraph.ETSMain;

import java.awt.Point;
import java.awt.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller class for the infinity calculator.
 *
 */
public class InfinityCalcController implements CalcWindowController {

	private static final Logger logger = LoggerFactory.getLogger(InfinityCalcController.class);

	private ETSMain etsMain;
	private boolean graphing;
	private static String scientificTitle =
		"Scientific Calculator";

	private static String graphingTitle =
		"Graphing Calculator";

	private CalculatorListener listener;
	private boolean hiddenDueToDialog;
	private int hideDialogCount;

	/**
	 * Constructor for InfinityCalc
	 */
	public InfinityCalcController(boolean graphing, CalculatorListener listener) {
		this.graphing = graphing;
		this.listener = listener;
		// The graphing flag is passed for both ETSMain constructor arguments.
		etsMain = new ETSMain(this.graphing, this.graphing);
		logger.debug("InfinityCalcController(): Hiding and setting always on top.");
		// Start hidden, so the window first appears through showCalc, which also notifies the
		// listener.
		etsMain.show(false);
		etsMain.getCalculator().setAlwaysOnTop(true);
		updateTitle();
	}

	@Override
	public Window getFrame() {
		logger.debug("getFrame(): InfinityCalc returning: {}", etsMain.getCalculator());
		return etsMain.getCalculator();
	}

	@Override
	public Point getPosition() {
		Point p = etsMain.getCalculator().getLocation();
		logger.debug("getPosition(): InfinityCalc returning: {}", p);
		return p;
	}

	@Override
	public void setPosition(Point point) {
		// not necessary for this calculator
		logger.debug("setPosition(): InfinityCalc ignoring");
	}

	@Override
	public void reset() {
		logger.debug("reset: InfinityCalc: isAlwaysOnTop->{}", etsMain.getCalculator().isAlwaysOnTop());
		logger.debug("reset(): InfinityCalc calling.reset()");
		etsMain.reset();
		logger.debug("showDueToDialog: InfinityCalc: isAlwaysOnTop->{}", etsMain.getCalculator().isAlwaysOnTop());
		etsMain.getCalculator().setAlwaysOnTop(true);
		updateTitle();
	}

	@Override
	public boolean isShowing() {
		logger.debug("isShowing(): InfinityCalc calling .isVisible() - getting {}", etsMain.isVisible());
		return etsMain.isVisible();
	}

	@Override
	public void showCalc() {
		logger.debug("showCalc(): InfinityCalc: isAlwaysOnTop->{}", etsMain.getCalculator().isAlwaysOnTop());
		logger.debug("showCalc(): InfinityCalc calling .show(true)");
		// SHOWN fires before the show and only while the window is hidden, so repeated showCalc
		// calls produce a single event.
		if (listener != null && !etsMain.isVisible()) {
			listener.eventOccurred(CalculatorEvent.SHOWN, null);
		}

		etsMain.show(true);

		logger.debug("showCalc(): InfinityCalc calling .setAlwaysOnTop(true)");
		// Always-on-top is set again after every show, as in the constructor, reset and
		// showDueToDialog.
		etsMain.getCalculator().setAlwaysOnTop(true);
	}

	@Override
	public void hideCalc() {
		logger.debug("hideCalc(): InfinityCalc calling .show(false)");
		// HIDDEN fires only while the window is visible, so hiding an already hidden window
		// reports nothing.
		if (listener != null && etsMain.isVisible()) {
			listener.eventOccurred(CalculatorEvent.HIDDEN, null);
		}
		etsMain.show(false);
	}

	@Override
	public void destroyCalc() {
		logger.debug("destroyCalc(): InfinityCalc calling .quit()");
		etsMain.quit();
		// drop our reference
		etsMain = null;
		if (listener != null) {
			listener.eventOccurred(CalculatorEvent.DISMISSED, null);
		}
	}

	/**
	 * Does nothing; the Infinity calculator does not support transfer.
	 */
	@Override
	public void setTranfserEnabled(boolean state) {
	}

	/**
	 * Always false; the Infinity calculator does not support transfer.
	 */
	@Override
	public boolean isTransferEnabled() {
		return false;
	}

	/**
	 * Sets the title depending on whether the calculator is scientific or graphing.
	 */
	private void updateTitle() {
		if (graphing) {
			etsMain.getCalculator().setTitle(graphingTitle);
		} else {
			etsMain.getCalculator().setTitle(scientificTitle);
		}
	}

	@Override
	public void preDisplayingItem() {
		// This goes through hideCalc, so the listener gets HIDDEN; hideDueToDialog instead calls
		// etsMain.show(false) directly and sends no event.
		hideCalc();
	}

	@Override
	public int getCountHideDueToDialogCalls() {
		return hideDialogCount;
	}

	@Override
	public boolean isHiddenDueToDialog() {
		return hiddenDueToDialog;
	}

	@Override
	public void hideDueToDialog() {
		// The flag is set only if the window was actually visible, so showDueToDialog will not
		// reveal a window that was hidden for another reason.
		if (isShowing()) {
			etsMain.show(false);
			hiddenDueToDialog = true;
		}

		// The count rises even when the window is already hidden, so nested dialogs each need a
		// matching showDueToDialog. For example, two hides give 2, the first show leaves 1 and
		// keeps it hidden, and the second reaches 0 and shows it.
		hideDialogCount++;
	}

	@Override
	public void showDueToDialog() {
		hideDialogCount--;
		// Clamping at zero keeps an unmatched showDueToDialog from driving the count negative,
		// which would make a later hide/show pair end at -1 instead of 0.
		hideDialogCount = Math.max(0, hideDialogCount);

		if (hiddenDueToDialog && hideDialogCount == 0) {
			etsMain.show(true);
			etsMain.getCalculator().setAlwaysOnTop(true);
			hiddenDueToDialog = false;
		}
	}

}
