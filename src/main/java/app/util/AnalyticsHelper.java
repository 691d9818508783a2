/*
 * Static analytics entry points that take the application, a context, an event name or an
 * exception, all sharing one static analytics field.
 */
package app.util;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsHelper {
    private static FirebaseAnalytics analytics;

    public static void init(Application application) {
    }

    public static void attach(Context context) {
    }

    public static void logEvent(String name) {
    }

    public static void logException(Exception e) {
    }
}
