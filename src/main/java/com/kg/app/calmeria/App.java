package com.kg.app.calmeria;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.DbManager;
import app.util.AnalyticsHelper;

import com.kg.app.calmeria.activities.MainActivity;

/**
 * The application: opens the store at start and serves the app-wide helpers for resources,
 * messages and logging.
 */
public class App extends Application {

    public static App instance;

    public enum MessageType { DEFAULT, ERROR, SUCCESS }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsHelper.init(this);
        DbManager.init(this);
    }

    public static boolean isDebug() {
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String text) {
        Log.d("Calmeria", String.valueOf(text));
    }

    public static String getStr(int resId) {
        return instance.getString(resId);
    }

    public static int getResColor(int colorRes) {
        return ContextCompat.getColor(instance, colorRes);
    }

    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static Drawable getDrawableRes(int drawableRes) {
        return ContextCompat.getDrawable(instance, drawableRes);
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return ContextCompat.getDrawable(context, value.resourceId);
    }

    public static String getDrawableName(int drawableRes) {
        return instance.getResources().getResourceEntryName(drawableRes);
    }

    public static int getDrawableId(String name) {
        return instance.getResources().getIdentifier(name, "drawable", instance.getPackageName());
    }

    public static Uri getResourceUri(int drawableRes) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + instance.getPackageName() + "/" + drawableRes);
    }

    public static void showMessage(String text, MessageType type) {
        show(text, type, Toast.LENGTH_SHORT);
    }

    public static void showLongMessage(String text, MessageType type) {
        show(text, type, Toast.LENGTH_LONG);
    }

    /**
     * A message whose background takes the given color, like the diary badge.
     */
    public static void showColoredToast(String text, int color) {
        Toast toast = Toast.makeText(instance, text, Toast.LENGTH_SHORT);
        if (toast.getView() != null) toast.getView().getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        toast.show();
    }

    private static void show(String text, MessageType type, int length) {
        log("message " + type + ": " + text);
        Toast toast = Toast.makeText(instance, text, length);
        if (type != MessageType.DEFAULT && toast.getView() != null) {
            toast.getView().getBackground().setColorFilter(getResColor(type == MessageType.ERROR
                    ? R.color.message_error : R.color.message_success), PorterDuff.Mode.SRC_ATOP);
        }
        toast.show();
    }

    public static void setupBilling() {
        log("Billing setup");
    }

    /**
     * Starts the program again from its main screen, as after a restored backup.
     */
    public static void restart(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** A format string resource filled with the given values. */
    public static String getStr(int resId, Object... formatArgs) {
        return instance.getString(resId, formatArgs);
    }
}
