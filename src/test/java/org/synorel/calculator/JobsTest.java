/*
 * Runs each calculator job end to end through real Swing windows: the four-function keys, memory,
 * clearing, errors, keyboard entry, window moving, transfer, the controllers' show and hide rules,
 * the applet and the embeddable panel. Each test builds its window through the same factory calls
 * the programs use, works it on the Swing thread through the Ui helpers, and checks the display
 * text or the events the shared recorder caught. After each test every window is disposed, so
 * newestFrame only sees frames opened by the running test.
 */
package org.synorel.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.synorel.calculator.CalculatorEvent.DISMISSED;
import static org.synorel.calculator.CalculatorEvent.HIDDEN;
import static org.synorel.calculator.CalculatorEvent.SHOWN;
import static org.synorel.calculator.CalculatorEvent.TRANSFER;
import static org.synorel.calculator.Ui.button;
import static org.synorel.calculator.Ui.calculator;
import static org.synorel.calculator.Ui.display;
import static org.synorel.calculator.Ui.edt;
import static org.synorel.calculator.Ui.key;
import static org.synorel.calculator.Ui.memoryIndicator;
import static org.synorel.calculator.Ui.press;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.synorel.util.gui.GradientPanel;

/** One test a job of the calculator, through its windows as the programs open them. */
class JobsTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty recorder.
     */
    private final Ui.Recorder recorder = new Ui.Recorder();

    /** The newest calculator window that is still open. */
    private static JAppletFrame newestFrame() {
        JAppletFrame found = null;
        // The loop keeps the last open frame in the order getWindows returns. Frames already
        // disposed by closeWindows are skipped because they are no longer displayable.
        for (Window w : Window.getWindows()) {
            if (w instanceof JAppletFrame && w.isDisplayable()) {
                found = (JAppletFrame) w;
            }
        }
        return found;
    }

    @AfterEach
    void closeWindows() throws Throwable {
        Ui.disposeAll();
    }

    @Test
    void arithmetic() throws Throwable {
        edt(() -> {
            JFrame f = calculator(recorder);
            // 2+3×4 gives 14, not 20, so multiplication binds tighter than addition.
            assertEquals("14.", press(f, "2", "+", "3", "\u00D7", "4", "="));
            assertEquals("19.75", press(f, "C", "1", "2", ".", "5", "+", "7", ".", "2", "5", "="));
            // One third is cut to the display's eight digits: 0.3333333.
            assertEquals("0.3333333", press(f, "C", "1", "\u00F7", "3", "="));
            // A second operator pressed straight after the first replaces it, so this is 3×4.
            assertEquals("12.", press(f, "C", "3", "+", "\u00D7", "4", "="));
        });
    }

    @Test
    void parenthesesSquareRootAndSign() throws Throwable {
        edt(() -> {
            JFrame f = calculator(recorder);
            // The close-bracket key is disabled until a bracket is open. Once one is open, the
            // open-bracket key is disabled.
            assertFalse(button(f, ")").isEnabled());
            press(f, "(", "2", "+", "3");
            assertTrue(button(f, ")").isEnabled());
            assertFalse(button(f, "(").isEnabled());
            assertEquals("20.", press(f, ")", "\u00D7", "4", "="));
            assertFalse(button(f, ")").isEnabled());
            // The root key acts on the entry at once, with no equals needed.
            assertEquals("3.", press(f, "C", "9", "\u221A"));
            // Sign change turns 5 into -5 before the multiplication, giving -15.
            assertEquals("-15.", press(f, "C", "5", "\u00B1", "\u00D7", "3", "="));
        });
    }

    @Test
    void memory() throws Throwable {
        edt(() -> {
            JFrame f = calculator(recorder);
            assertEquals("7.", press(f, "7", "M+", "C", "MR"));
            // The memory indicator shows "M" while memory holds a value and a single space once it
            // is cleared.
            assertEquals("M", memoryIndicator(f));
            press(f, "MC");
            assertEquals(" ", memoryIndicator(f));
            assertEquals("0.", press(f, "MR"));
        });
    }

    @Test
    void clearAndClearEntry() throws Throwable {
        edt(() -> {
            JFrame f = calculator(recorder);
            // CE drops only the entry 123, so the sum is 4+1. On the next line, C drops the
            // pending "2+" as well, leaving 4. On the line after, CE replaces just the 3, giving
            // 2+4.
            assertEquals("5.", press(f, "1", "2", "3", "CE", "4", "+", "1", "="));
            assertEquals("4.", press(f, "2", "+", "3", "C", "4", "="));
            assertEquals("6.", press(f, "C", "2", "+", "3", "CE", "4", "="));
        });
    }

    @Test
    void errorsLockTheKeysUntilClear() throws Throwable {
        edt(() -> {
            JFrame f = calculator(recorder);
            assertEquals("Error", press(f, "8", "\u00F7", "0", "="));
            // While Error is shown, every key here, memory recall included, leaves it unchanged.
            assertEquals("Error", press(f, "7", "+", "MR", "\u221A", "\u00B1", "(", "="));
            assertEquals("5.", press(f, "C", "5"));
            // 9 × 99,999,999 does not fit in eight digits, so the result is Error.
            assertEquals("Error", press(f, "C", "9", "\u00D7", "9", "9", "9", "9", "9", "9", "9", "9", "="));
            assertEquals("Error", press(f, "3", "M+", "."));
            // CE also leaves the error state. The recall after it gives 0, so the M+ pressed
            // during the error stored nothing.
            assertEquals("5.", press(f, "CE", "5"));
            assertEquals("0.", press(f, "MR"));
        });
    }

    @Test
    void entryLimits() throws Throwable {
        edt(() -> {
            JFrame f = calculator(recorder);
            // The ninth digit is dropped, and the display groups thousands with commas.
            assertEquals("12,345,678.", press(f, "1", "2", "3", "4", "5", "6", "7", "8", "9"));
            // A second decimal point is ignored, so 1.2.3 becomes 1.23.
            assertEquals("1.23", press(f, "C", "1", ".", "2", ".", "3"));
        });
    }

    @Test
    void keyboard() throws Throwable {
        edt(() -> {
            JFrame f = calculator(recorder);
            key(f, KeyEvent.VK_1, '1');
            key(f, KeyEvent.VK_2, '2');
            // The keypad star acts as multiply and Enter as equals.
            key(f, KeyEvent.VK_MULTIPLY, '*');
            key(f, KeyEvent.VK_3, '3');
            key(f, KeyEvent.VK_ENTER, '\n');
            assertEquals("36.", display(f));
            // 'p' puts the 36 into memory, because 'r' brings it back further down.
            key(f, KeyEvent.VK_P, 'p');
            press(f, "C", "1", "2");
            // Editing and caret keys must not change the entry, so after them a typed 3 still
            // makes 123.
            for (int code : new int[] { KeyEvent.VK_BACK_SPACE, KeyEvent.VK_DELETE, KeyEvent.VK_LEFT,
                    KeyEvent.VK_RIGHT, KeyEvent.VK_HOME }) {
                key(f, code, KeyEvent.CHAR_UNDEFINED);
            }
            key(f, KeyEvent.VK_3, '3');
            assertEquals("123.", display(f));
            key(f, KeyEvent.VK_R, 'r');
            assertEquals("36.", display(f));
            // After 'c', a recall gives 0, so 'c' has emptied the memory.
            key(f, KeyEvent.VK_C, 'c');
            key(f, KeyEvent.VK_4, '4');
            assertEquals("4.", display(f));
            key(f, KeyEvent.VK_R, 'r');
            assertEquals("0.", display(f));
            press(f, "1", "2", "3", "4");
            // Cutting all the text out of the field leaves "0." on show, not an empty field.
            JTextField field = Ui.find(f, JTextField.class, null);
            field.selectAll();
            field.cut();
            assertEquals("0.", display(f));
        });
    }

    @Test
    void windowHasATitleBarThatMovesItAndAnExitButton() throws Throwable {
        edt(() -> {
            CalculatorDisplayFrame.main(new String[0]);
            JAppletFrame f = newestFrame();
            assertTrue(f.isShowing() && f.isUndecorated());
            assertEquals(Color.WHITE, f.getBackground());
            assertNotNull(Ui.find(f, GradientPanel.class, null));
            Point start = f.getLocation();
            // Pressing at (10,5) and dragging to (30,25) moves the undecorated window by the same
            // 20 by 20.
            f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 5, 1, false, MouseEvent.BUTTON1));
            f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 30, 25, 1, false, MouseEvent.BUTTON1));
            assertEquals(new Point(start.x + 20, start.y + 20), f.getLocation());
            f.dispose();

            JFrame g = calculator(recorder);
            // The exit button only hides the window. The event list ends with HIDDEN and has no
            // DISMISSED.
            press(g, JAppletFrame.BTN_NAME_CUSTOM_EXIT);
            assertFalse(g.isVisible());
            assertEquals(List.of(SHOWN, HIDDEN), recorder.events);
        });
    }

    @Test
    void transferSendsTheDisplay() throws Throwable {
        edt(() -> {
            CalcWindowController c = CalculatorDisplayFrame.createCalculatorFrame(recorder, new SchemeGRE());
            c.showCalc();
            press(c.getFrame(), "4", "2", CalculatorViewController.BTN_NAME_TRANSFER_DISPLAY);
            // Index 0 is the SHOWN event from showCalc, and data at index 1 pairs with the
            // TRANSFER event.
            assertEquals(TRANSFER, recorder.events.get(1));
            assertEquals("42.", recorder.data.get(1));
            c.setTranfserEnabled(false);
            assertFalse(button(c.getFrame(), CalculatorViewController.BTN_NAME_TRANSFER_DISPLAY).isEnabled());
            assertFalse(c.isTransferEnabled());
        });
    }

    @Test
    void windowController() throws Throwable {
        edt(() -> {
            CalcWindowControllerImpl c = (CalcWindowControllerImpl) CalculatorDisplayFrame.createCalculatorFrame(recorder,
                    new SchemeDefault());
            // The second showCalc on a shown window adds no event, as the final list shows.
            c.showCalc();
            c.showCalc();
            c.hideCalc();
            c.showCalc();
            // Dialog hides are counted: two hides need two shows before the window reappears. None
            // of these calls adds an event to the list.
            c.hideDueToDialog();
            c.hideDueToDialog();
            c.showDueToDialog();
            assertFalse(c.isShowing());
            c.showDueToDialog();
            assertTrue(c.isShowing());
            c.setPosition(new Point(30, 40));
            assertEquals(new Point(30, 40), c.getFrame().getLocation());
            // Positions come back last in, first out.
            c.pushPosition(new Point(1, 2));
            c.pushPosition(new Point(3, 4));
            assertEquals(new Point(3, 4), c.popPosition());
            press(c.getFrame(), "7", "M+", "8");
            // reset clears both the entry on the display and the memory holding 7.
            c.reset();
            assertEquals("0.", display(c.getFrame()));
            assertEquals(" ", memoryIndicator(c.getFrame()));
            assertEquals("0.", press(c.getFrame(), "MR"));
            c.destroyCalc();
            assertFalse(c.getFrame().isDisplayable());
            assertEquals(List.of(SHOWN, HIDDEN, SHOWN, DISMISSED), recorder.events);
        });
    }

    @Test
    void noUiController() throws Throwable {
        // This test runs off the Swing thread: the default controller has no frame, so showCalc
        // reports nothing and destroyCalc still reports DISMISSED.
        CalcWindowController c = CalculatorDisplayFrame.createDefaultCalculatorFrame(recorder, new SchemeGRE());
        c.showCalc();
        assertNull(c.getFrame());
        c.destroyCalc();
        assertEquals(List.of(DISMISSED), recorder.events);
    }

    @Test
    void infinityCalculator() throws Throwable {
        edt(() -> {
            assertEquals("Scientific Calculator",
                    ((JFrame) CalculatorDisplayFrame.createInfinityCalculatorFrame(false, null).getFrame()).getTitle());
            CalcWindowController c = CalculatorDisplayFrame.createInfinityCalculatorFrame(true, recorder);
            JFrame f = (JFrame) c.getFrame();
            assertEquals("Graphing Calculator", f.getTitle());
            assertFalse(f.isVisible());
            c.showCalc();
            c.showCalc();
            assertTrue(f.isVisible());
            c.hideDueToDialog();
            c.hideDueToDialog();
            c.showDueToDialog();
            assertFalse(f.isVisible());
            c.showDueToDialog();
            assertTrue(f.isVisible());
            // preDisplayingItem hides the window. Across it and the hideCalc below, only one
            // HIDDEN event is recorded.
            c.preDisplayingItem();
            assertFalse(f.isVisible());
            c.hideCalc();
            c.destroyCalc();
            assertFalse(f.isDisplayable());
            assertEquals(List.of(SHOWN, HIDDEN, DISMISSED), recorder.events);
        });
    }

    @Test
    void applet() throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // JSObject.eval prints each script to standard output, so this buffer collects the calls
        // the applet makes on the page. Output is restored in finally even when an assertion
        // fails.
        System.setOut(new PrintStream(page, true));
        try {
            edt(() -> {
                CalculatorDisplayApplet.main(new String[0]);
                JAppletFrame f = newestFrame();
                assertTrue(f.isShowing());
                press(f, "4", "2", CalculatorViewController.BTN_NAME_TRANSFER_DISPLAY);
                // By default a transfer leaves the window open. After
                // setCloseCalculatorOnTransfer(true) it hides the window instead.
                assertTrue(f.isVisible());

                CalculatorDisplayApplet applet = new CalculatorDisplayApplet();
                applet.init();
                applet.start();
                JAppletFrame g = newestFrame();
                applet.setCloseCalculatorOnTransfer(true);
                press(g, "7", CalculatorViewController.BTN_NAME_TRANSFER_DISPLAY);
                assertFalse(g.isVisible());
                applet.showCalculator();
                assertTrue(g.isVisible());
                applet.setPosition(15, 25);
                assertEquals(new Point(15, 25), g.getLocation());
                applet.setEnableTransfer(false);
                assertFalse(button(g, CalculatorViewController.BTN_NAME_TRANSFER_DISPLAY).isEnabled());
                applet.hideCalculator();
                assertFalse(g.isVisible());
            });
        } finally {
            System.setOut(out);
        }
        // Carriage returns are removed so that the check holds on any platform's line separator.
        assertEquals("set('expressionBox', '42.');\nset('expressionBox', '7.');\n", page.toString().replace("\r", ""));
    }

    @Test
    void embeddablePanel() throws Throwable {
        edt(() -> {
            JFrame host = new JFrame("host");
            SimpleCalculatorPanel panel = new SimpleCalculatorPanel(new SchemeDefault(), false);
            host.add(panel);
            host.pack();
            host.setVisible(true);
            // With false, the panel is built with no transfer button, but it still calculates
            // inside a host frame.
            assertNull(button(panel, CalculatorViewController.BTN_NAME_TRANSFER_DISPLAY));
            assertEquals("19.75", press(panel, "1", "2", ".", "5", "+", "7", ".", "2", "5", "="));
        });
    }
}
