/*
 * Holds a single static helper, noOp, which takes no arguments and does nothing.
 */
package app.cyvovel.android;

public abstract class AppUtils {
    public static void noOp() {
    }
}
