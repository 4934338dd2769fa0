/*
 * Test helpers that drive calculator windows the way a user would. Every lookup walks the
 * component tree through find, matching by class and by the name set on a component. press clicks
 * named buttons and then reads the display, key sends raw key events to the display field, and edt
 * runs a test body on the Swing thread. Recorder is the listener the tests compare against.
 */
package org.synorel.calculator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Finds a calculator's buttons by name, presses them and reads its display, on the Swing thread. */
final class Ui {
    /** Records the listener's events and the data of each. */
    static final class Recorder implements CalculatorListener {
        /**
         * events and data grow together, so index i of data belongs to event i.
         */
        final List<CalculatorEvent> events = new ArrayList<>();
        final List<Object> data = new ArrayList<>();

        @Override
        public void eventOccurred(CalculatorEvent type, Object o) {
            events.add(type);
            data.add(o);
        }
    }

    /** A shown calculator window from the host application's factory call. */
    static JFrame calculator(CalculatorListener listener) {
        // The calculator gets the GRE scheme and is shown before it is returned.
        CalcWindowController c = CalculatorDisplayFrame.createCalculatorFrame(listener, new SchemeGRE());
        c.showCalc();
        return (JFrame) c.getFrame();
    }

    static void edt(Runnable body) throws Throwable {
        try {
            // invokeAndWait blocks until the body ends. Unwrapping the cause makes an assertion
            // failure inside the body report as itself.
            SwingUtilities.invokeAndWait(body);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static void disposeAll() throws Throwable {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                // Disposing every window the JVM knows keeps one test's frames from being found by
                // the next.
                w.dispose();
            }
        });
    }

    static <T extends Component> T find(Container root, Class<T> type, String name) {
        // The search is depth first and checks each child before descending into it. It returns
        // the first match, or null when nothing matches. A null name matches any name.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AbstractButton button(Container root, String name) {
        return find(root, AbstractButton.class, name);
    }

    static String press(Container root, String... names) {
        for (String name : names) {
            // doClick(0) fires the button at once with no pressed delay. A name with no button
            // behind it ends in a NullPointerException.
            button(root, name).doClick(0);
        }
        return display(root);
    }

    static String display(Container root) {
        return find(root, JTextField.class, null).getText();
    }

    static String memoryIndicator(Container root) {
        // The memory indicator is the first label found inside the view controller.
        return find(find(root, CalculatorViewController.class, null), JLabel.class, null).getText();
    }

    /** Sends a key to the display as the keyboard does: pressed, typed (for a character), released. */
    static void key(Container root, int code, char ch) {
        JTextField field = find(root, JTextField.class, null);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
        // Keys with no character, such as arrows or Delete, get no KEY_TYPED event. A typed event
        // carries VK_UNDEFINED as its key code.
        if (ch != KeyEvent.CHAR_UNDEFINED) {
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
        }
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, code, ch));
    }
}
