/*
 * Stand-in for a helper that the app's shrunk release build made beside androidx.core; the real
 * androidx.core has no such class. NotificationUtil calls it before making a channel; it has
 * nothing to do here.
 */
package androidx.core.app;

public class l0_2 {
    public static void a() {
    }
}
