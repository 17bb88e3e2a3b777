/*
 * Stand-in for a helper that the app's shrunk release build made beside androidx.core; the real
 * androidx.core has no such class. It makes the notification channel that NotificationUtil sets up.
 */
package androidx.core.app;

import android.app.NotificationChannel;

public class k0_2 {
    public static NotificationChannel a(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
