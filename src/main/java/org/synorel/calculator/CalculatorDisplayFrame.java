/*
 * Builds calculator window controllers and keeps the most recent one in static fields. There are
 * three ways to build one: a Swing panel placed in a JAppletFrame and driven by
 * CalcWindowControllerImpl, a DefaultNoUIController, or an InfinityCalcController. The static
 * fields are shared, so each factory call replaces whatever the previous call stored. main is a
 * local launcher that applies the cross-platform look and feel, builds the GRE scheme calculator,
 * and shows it.
 */
package org.synorel.calculator;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CalculatorDisplayFrame creates the calculator windows and their controllers.
 */
public class CalculatorDisplayFrame {
	private static final Logger LOGGER = LoggerFactory.getLogger( CalculatorDisplayFrame.class );
    /**
     * Most recently created controller. The two factories that build no Swing window also set
     * calcPanel and calcFrame to null.
     */
    private static CalcWindowController calcWindowController;
    
    private static SimpleCalculatorPanel calcPanel;

    public static final SchemeInfo DEFAULT_SCHEM_INFO = new SchemeDefault();
    public static final SchemeInfo GRE_ISH_SCHEM_INFO = new SchemeGRE();

    private static JFrame calcFrame;

    /**
     * This is entry point for local testing of the calculator frame. Do not delete!
     * 
     * @param args
     */
    public static void main( final String[] args ) {
		// Must use cross-platform look-and-feel.
		try {
            UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
		}
		catch ( final Exception e ) {
			e.printStackTrace();
			// If the look and feel cannot be set, the launcher stops rather than showing the
			// calculator in some other look.
			throw new RuntimeException( e );
		}

		final CalculatorListener listener = new CalculatorListener() {
            @Override
			public void eventOccurred( final CalculatorEvent type, final Object o ) {
                // Both events end the process. The window's custom exit button calls hideCalc,
                // which fires HIDDEN, so closing the test calculator quits.
                if ( type == CalculatorEvent.DISMISSED ) {
                    System.exit( 0 );
                } else if ( type == CalculatorEvent.HIDDEN ) {
                    System.exit( 0 );
                }
            }
        };

        calcWindowController = createCalculatorFrame( listener, GRE_ISH_SCHEM_INFO );

        calcWindowController.showCalc();
    }

    /**
     * Creates and returns a default controller without a calculator window.
     */
    public static CalcWindowController createDefaultCalculatorFrame( final CalculatorListener listener, final SchemeInfo schemeInfo ) {
        // schemeInfo is not passed on; this controller is built from the listener alone.
        calcWindowController = new DefaultNoUIController( listener );
        calcPanel = null;
        calcFrame = null;
        return calcWindowController;
    }

    /**
     * Creates a calculator frame and returns its controller.
     */
	public static CalcWindowController createCalculatorFrame( final CalculatorListener listener, final SchemeInfo schemeInfo ) {
        // The second argument is true exactly when a listener is supplied.
        SimpleCalculatorPanel aCalcPanel = new SimpleCalculatorPanel( schemeInfo, listener != null, listener );
        JAppletFrame aCalcFrame = new JAppletFrame( aCalcPanel, schemeInfo );
        CalcWindowController aCalcWinController = new CalcWindowControllerImpl( aCalcFrame, listener, aCalcPanel );
        calcPanel = aCalcPanel;
        calcFrame = aCalcFrame;
        calcWindowController = aCalcWinController;
        return calcWindowController;
    }

    /**
     * Creates and returns an InfinityCalcController object by passing the required arguments to its
     * constructor.
     */
    public static CalcWindowController createInfinityCalculatorFrame(
    		final boolean isGraphingCalc,
    		final CalculatorListener listener ) {
		LOGGER.debug( "createInfinityCalculatorFrame(): {}", isGraphingCalc ? "Graphing" : "Scientific" );
        InfinityCalcController calcController = new InfinityCalcController( isGraphingCalc, listener );
        calcPanel = null;
        calcFrame = null;
        calcWindowController = calcController;
        return calcWindowController;
    }

}
