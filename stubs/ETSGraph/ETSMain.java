package ETSGraph;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Stand-in for the other vendor's scientific/graphing calculator program that
 * InfinityCalcController drives. That program is not served by any registry; this class is only a
 * plain window that shows, hides and quits, so the controller's code can run.
 */
public class ETSMain {
    private final JFrame calculator = new JFrame();

    public ETSMain(boolean graphing, boolean graphingKeys) {
        calculator.add(new JLabel(graphing ? "graphing calculator stand-in" : "scientific calculator stand-in",
                SwingConstants.CENTER));
        calculator.setSize(320, 240);
    }

    public void show(boolean visible) {
        calculator.setVisible(visible);
    }

    public boolean isVisible() {
        return calculator.isVisible();
    }

    public JFrame getCalculator() {
        return calculator;
    }

    /** The stand-in holds no calculation, so there is nothing to clear. */
    public void reset() {
    }

    public void quit() {
        calculator.dispose();
    }
}
