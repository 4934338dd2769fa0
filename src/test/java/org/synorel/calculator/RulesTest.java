/*
 * States the calculator's rules one at a time, each through a shown calculator window with no
 * listener: the order in which operators and brackets apply, the Error lock, the eight-digit entry
 * and display limits with rounding, and the bookkeeping for dialog hides in both kinds of
 * controller. Window setup and teardown use the same Ui helpers and disposal after each test as
 * the job tests.
 */
package org.synorel.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.synorel.calculator.Ui.button;
import static org.synorel.calculator.Ui.calculator;
import static org.synorel.calculator.Ui.display;
import static org.synorel.calculator.Ui.edt;
import static org.synorel.calculator.Ui.key;
import static org.synorel.calculator.Ui.press;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules that the calculator's jobs rest on. */
class RulesTest {

    @AfterEach
    void closeWindows() throws Throwable {
        Ui.disposeAll();
    }

    @Test
    void precedence() throws Throwable {
        edt(() -> {
            JFrame f = calculator(null);
            // Equal-rank operators apply left to right: (8÷2)×3 is 12 and (10−2)−3 is 5.
            assertEquals("12.", press(f, "8", "\u00F7", "2", "\u00D7", "3", "="));
            assertEquals("10.", press(f, "C", "2", "\u00D7", "3", "+", "4", "="));
            assertEquals("5.", press(f, "C", "1", "0", "\u2212", "2", "\u2212", "3", "="));
        });
    }

    @Test
    void parenthesesRestoreTheOuterExpression() throws Throwable {
        edt(() -> {
            JFrame f = calculator(null);
            // On the close bracket, the pending "2×" comes back, so 2×(3+4) is 14.
            assertEquals("14.", press(f, "2", "\u00D7", "(", "3", "+", "4", ")", "="));
            assertEquals("7.", press(f, "C", "2", "+", "(", "5", ")", "="));
            press(f, "(");
            // C also drops an open bracket, which is why the open-bracket key is enabled again and
            // the close-bracket key disabled.
            press(f, "C");
            assertTrue(button(f, "(").isEnabled());
            assertFalse(button(f, ")").isEnabled());
        });
    }

    @Test
    void typedKeysAreIgnoredWhileErrorIsShown() throws Throwable {
        edt(() -> {
            JFrame f = calculator(null);
            // 9 × 99,999,999 overflows into Error before the keys are typed.
            press(f, "9", "\u00D7", "9", "9", "9", "9", "9", "9", "9", "9", "=");
            // Typed digits, recall and Enter all leave the Error display as it is.
            key(f, KeyEvent.VK_5, '5');
            key(f, KeyEvent.VK_R, 'r');
            key(f, KeyEvent.VK_ENTER, '\n');
            assertEquals("Error", display(f));
        });
    }

    @Test
    void theSignTakesNoPlaceOfTheEntryLimit() throws Throwable {
        edt(() -> {
            JFrame f = calculator(null);
            // After the sign change the entry still counts eight digits, so the ninth digit, 9, is
            // dropped.
            assertEquals("-12,345,678.", press(f, "1", "2", "3", "4", "5", "6", "7", "8", "\u00B1", "9"));
        });
    }

    @Test
    void resultsRoundToTheDisplayDigits() throws Throwable {
        edt(() -> {
            JFrame f = calculator(null);
            // Results round rather than cut: 0.666666… shows as 0.6666667.
            assertEquals("0.6666667", press(f, "2", "\u00F7", "3", "="));
            // 1,234,567 + 0.891 is 1,234,567.891, which rounds to 1,234,567.9 to fit eight digits.
            assertEquals("1,234,567.9", press(f, "C", "1", "2", "3", "4", "5", "6", "7", "+", ".", "8", "9", "1", "="));
        });
    }

    @Test
    void displayBoundsAreSymmetric() throws Throwable {
        edt(() -> {
            JFrame f = calculator(null);
            String[] max = { "9", "9", "9", "9", "9", "9", "9", "9" };
            press(f, max);
            // The largest entry can be negated, giving -99,999,999.
            assertEquals("-99,999,999.", press(f, "\u00B1"));
            // -100,000,000.5 lies past the lower bound, just as 99,999,999.5 on the last line lies
            // past the upper one, so both give Error.
            assertEquals("Error", press(f, "\u2212", ".", "5", "="));
            press(f, "C");
            press(f, max);
            assertEquals("Error", press(f, "+", ".", "5", "="));
        });
    }

    @Test
    void dialogHidesLeaveAUserHiddenWindowHidden() throws Throwable {
        edt(() -> {
            for (CalcWindowController c : new CalcWindowController[] {
                    CalculatorDisplayFrame.createCalculatorFrame(null, new SchemeGRE()),
                    CalculatorDisplayFrame.createInfinityCalculatorFrame(false, null) }) {
                // Both the built-in controller and the graphing-program controller are held to the
                // same rule.
                c.showCalc();
                c.hideCalc();
                c.hideDueToDialog();
                c.showDueToDialog();
                c.showDueToDialog();
                // The user's hideCalc wins: the window stays hidden, and the count ends at zero
                // rather than going below it.
                assertFalse(c.isShowing());
                assertEquals(0, c.getCountHideDueToDialogCalls());
            }
        });
    }

    @Test
    void showCalcDropsPendingDialogHides() throws Throwable {
        edt(() -> {
            CalcWindowController c = CalculatorDisplayFrame.createCalculatorFrame(null, new SchemeGRE());
            c.showCalc();
            c.hideDueToDialog();
            // showCalc clears both the hidden-for-dialog flag and the count of dialog hides.
            c.showCalc();
            assertFalse(c.isHiddenDueToDialog());
            assertEquals(0, c.getCountHideDueToDialogCalls());
        });
    }

    @Test
    void infinityPositionIsItsWindowLocation() throws Throwable {
        edt(() -> {
            CalcWindowController c = CalculatorDisplayFrame.createInfinityCalculatorFrame(true, null);
            c.getFrame().setLocation(300, 200);
            // For this controller, getPosition reads the window's own location.
            assertEquals(new Point(300, 200), c.getPosition());
        });
    }
}
