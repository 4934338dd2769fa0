package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's Java Plug-in bridge to the page's JavaScript. The page's window
 * object it returns prints each script it is handed on standard output instead of running it.
 */
public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object eval(String script) {
        System.out.println(script);
        return null;
    }
}
