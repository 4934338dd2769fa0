package org.synorel.calculator;

import java.awt.HeadlessException;
import java.awt.Point;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

/**
 * CalculatorDisplayApplet is an applet object for the <CODE>CalculatorDisplayFrame</CODE>. It
 * contains two attributes - mVer and mVen to store its version number and vendor respectively.
 */

public class CalculatorDisplayApplet extends JApplet implements CalculatorListener {
    /** Comment for <code>serialVersionUID</code> */
    private static final long serialVersionUID = 4833249403373147681L;

    private JAppletFrame frame;

    private SimpleCalculatorPanel calcPanel;

    /**
     * Version and vendor are read once from the running JVM's system properties when the applet is
     * constructed.
     */
    private String mVer = System.getProperty( "java.version" );

    private String mVen = System.getProperty( "java.vendor" );

    // Flag to decide whether or not the calculator should
    // be closed on transfer
    private boolean bCloseCalculatorOnTransfer;

    private CalcWindowController calcWindowController;

    /**
     * Default constructor
     */
    public CalculatorDisplayApplet( ) throws HeadlessException {

    }

    /* (non-Javadoc)
     * @see java.applet.Applet#init()
     */
    @Override
	public void init() {
        initCalculator();
    }

    /* (non-Javadoc)
     * @see java.applet.Applet#start()
     */
    @Override
	public void start() {
        // The frame is null until init has run. After that, every applet start shows the window
        // again.
        if ( frame != null ) {
            frame.setVisible( true );
        }
    }

    /* (non-Javadoc)
     * @see java.applet.Applet#stop()
     */
    @Override
	public void stop() {
    }

    /**
     * Provides the ability to hide the calculator
     */
    public void hideCalculator() {
        calcWindowController.hideCalc();
    }

    /**
     * Provides the ability to show the calculator
     */
    public void showCalculator() {
        calcWindowController.showCalc();
        // showCalc grabs focus only when the window was hidden; this call also focuses a window
        // that is already visible.
        calcPanel.grabFocus();
    }

    /**
     * Creates the applet and initializes the calculator
     * 
     * @param args
     */
    public static void main( final String[] args ) {
        final CalculatorDisplayApplet applet = new CalculatorDisplayApplet();
        applet.init();
        applet.start();
    }

    private void initCalculator() {
        final SchemeGRE gre = new SchemeGRE();
        calcPanel = new SimpleCalculatorPanel( gre, true, this, true );
        frame = new JAppletFrame( calcPanel, gre );
        calcWindowController = new CalcWindowControllerImpl( frame, this, calcPanel );
    }

    /**
     * Sets the position of the calculator frame
     * 
     * @param xPos - x position in pixels
     * @param yPos - y position in pixels
     */
    public void setPosition( final int xPos, final int yPos ) {
        calcWindowController.setPosition( new Point( xPos, yPos ) );
    }

    /* (non-Javadoc)
     * @see org.synorel.calculator.CalculatorListener#eventOccurred(org.synorel.calculator.CalculatorEvent, java.lang.Object)
     */
    @Override
	public void eventOccurred( final CalculatorEvent event, final Object obj ) {
        if ( event == CalculatorEvent.TRANSFER ) {
            // Backslashes are escaped before quotes, so the backslashes added for quotes are not
            // doubled. For example, a'b\c becomes a\'b\\c.
            final JSObject window = JSObject.getWindow( this );
            // This assumes the view controller is the panel's first child component.
            final CalculatorViewController view = (CalculatorViewController) calcPanel
                    .getComponent( 0 );
            // escape the text so it stays inside the JavaScript string literal
            final String text = String.valueOf( view.getField().getText() )
                    .replace( "\\", "\\\\" ).replace( "'", "\\'" );
            window.eval( "set('expressionBox', '" + text + "');" );
            if ( bCloseCalculatorOnTransfer ) {
                // This hides the frame directly, not through the controller, so no HIDDEN event is
                // sent.
                frame.setVisible( false );
            }
        }
    }

    /**
     * @return returns the version number
     */
    public String getVersion() {
        return mVer;
    }

    /**
     * @return returns the vendor
     */
    public String getVendor() {
        return mVen;
    }

    /**
     * Sets the flag of closing the calculator on transferring
     */
    public void setCloseCalculatorOnTransfer( final boolean closeOnTransfer ) {
        bCloseCalculatorOnTransfer = closeOnTransfer;
    }

    /**
     * enables and disables transfer
     * 
     * @param transferEnabled
     */
    public void setEnableTransfer( final boolean transferEnabled ) {
        calcWindowController.setTranfserEnabled( transferEnabled );
    }
}
