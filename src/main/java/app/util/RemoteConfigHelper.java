/*
 * Reads app-wide values from Firebase Remote Config and logs each read; fetchRemoteConfig installs
 * in-app defaults, asks for a fresh fetch and activation, then runs the caller's callback whether
 * or not the fetch worked. Until activation succeeds the getters return those defaults, and debug
 * builds override the free-days limit and the store flag.
 */
package app.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kg.app.calmeria.App;

import java.util.HashMap;
import java.util.Map;

import app.core.DbManager;

public abstract class RemoteConfigHelper {

    public static String getAppUrl() {
        String url = FirebaseRemoteConfig.getInstance().getString("appUrl");
        App.log("REMOTE_CONFIG getAppUrl: " + url);
        return url;
    }

    public static int getDaysFreeLimit() {
        int limit = (int) FirebaseRemoteConfig.getInstance().getLong("freeDaysLimit");
        App.log("REMOTE_CONFIG getDaysFreeLimit: " + limit);
        // Debug builds get 5000 whatever the remote or default value is.
        return App.isDebug() ? 5000 : limit;
    }

    public static String getImagesDomainUrl() {
        String url = FirebaseRemoteConfig.getInstance().getString("imagesDomainUrl");
        App.log("REMOTE_CONFIG getImagesDomainUrl: " + url);
        return url;
    }

    public static void fetchRemoteConfig(Activity activity, AppUtils.VoidAction callback) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // A minimum interval of zero lets every call fetch from the server instead of reusing a
        // cached result.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        Map<String, Object> defaults = new HashMap<>();
        defaults.put("freeDaysLimit", 8);
        defaults.put("useRuStore", false);
        defaults.put("appUrl", "https://play.google.com/store/apps/details?id=com.kg.app.calmeria");
        defaults.put("imagesDomainUrl", "https://app-images.example");
        defaults.put("testCrashNotSticky", false);
        remoteConfig.setDefaultsAsync(defaults);

        // Registering with the activity drops the listener when that activity stops, so the
        // callback may not run if it stops first.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                App.log("REMOTE_CONFIG fetchAndActivate success =)");
            } else {
                App.log("REMOTE_CONFIG fetchAndActivate fail =(");
            }
            // Runs on failure too, so callers continue on defaults or the last activated values.
            callback.run();
        });
    }

    public static boolean isUseRuStore() {
        boolean ru = FirebaseRemoteConfig.getInstance().getBoolean("useRuStore");
        App.log("REMOTE_CONFIG isUseRuStore: " + ru);
        // In debug builds the result comes from the local hide-empty-days setting instead of the
        // remote flag.
        return App.isDebug() ? DbManager.getSettings().isHideEmptyDays() : ru;
    }
}
