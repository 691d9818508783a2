/*
 * Reads and writes one boolean flag and three timestamps in a single private SharedPreferences
 * file reached through the application instance. Each setter saves with apply, and each getter
 * returns false or 0 when its key was never written, so callers can read 0 as never recorded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.kg.app.calmeria.App;

import java.util.Date;

public abstract class AppPrefs {
    public static boolean isSupported() {
        return getPrefs().getBoolean("SUPPORTED", false);
    }

    public static void setFlag(boolean enabled) {
        getPrefs().edit().putBoolean("SUPPORTED", enabled).apply();
    }

    /**
     * Looked up again on every call, so App.instance must already be set before any accessor here
     * runs.
     */
    private static SharedPreferences getPrefs() {
        return App.instance.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    public static long getLastOpenDate() {
        return getPrefs().getLong("LAST_OPEN_DATE", 0L);
    }

    public static void setLastOpenDateNow() {
        // Stored as milliseconds since the Unix epoch, taken from the device clock.
        getPrefs().edit().putLong("LAST_OPEN_DATE", new Date().getTime()).apply();
    }

    public static long getLastShowBuyDate() {
        return getPrefs().getLong("LAST_SHOW_BUY_DATE", 0L);
    }

    public static void setLastShowBuyDateNow() {
        getPrefs().edit().putLong("LAST_SHOW_BUY_DATE", new Date().getTime()).apply();
    }

    public static long getLastAutoBackupDate() {
        return getPrefs().getLong("LAST_AUTO_BACKUP_DATE", 0L);
    }

    public static void setLastAutoBackupDate(Date date) {
        getPrefs().edit().putLong("LAST_AUTO_BACKUP_DATE", date.getTime()).apply();
    }
}
