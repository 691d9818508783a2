/*
 * Leads the user through the permission steps, one step per call. On Android 12 and newer without
 * exact-alarm access, it only shows a message whose action opens the system exact-alarm screen,
 * and it returns without running the callback. Otherwise, on Android 13 and newer it starts a
 * notification permission request through a builder chain and runs the callback from one of its
 * two handlers. Below Android 13 it runs the callback at once.
 */
package app.util;

import W3.b_2;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.kg.app.calmeria.App;

import app.dialogs.MessageDialogs;

import java.util.List;

public abstract class PermissionUtils {
    public static void requestPermissions(final Activity activity, final AppUtils.VoidAction callback) {
        // exact alarm permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
            MessageDialogs.showMessageWithCallback(
                activity,
                App.getStr(2131952285),
                App.getStr(2131952282),
                () -> {
                    // The package name is a fixed string, so this settings screen always opens for
                    // that package.
                    Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.fromParts("package", "com.kg.app.calmeria", null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                });

            // The callback does not run on this path; a later call made after access is granted
            // goes on to the notification step.
            return;
        }

        // notification permission android 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
            X3.a_2.a()
                .j(new b_2() {
                    @Override
                    public void a() {
                        // Handler a runs the callback, and handler b, which receives a list, opens
                        // the app's details settings instead.
                        if (callback != null) callback.run();
                    }

                    @Override
                    public void b(List deniedPermissions) {
                        openAppSettings(activity);
                    }
                })
                .g(2131952285)
                .e(2131952284)
                .c(2131952175)
                .i(false)
                .k(permissions)
                .l();
        } else {
            // Below Android 13, posting notifications needs no runtime permission, so the callback
            // runs straight away.
            if (callback != null) callback.run();
        }
    }

    private static void openAppSettings(Activity activity) {
        // Opens the system app-details page for the fixed package as a new task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", "com.kg.app.calmeria", null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
