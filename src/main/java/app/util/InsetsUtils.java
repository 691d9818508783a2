/*
 * Installs window-inset listeners that pad views so their content clears the system bars and the
 * on-screen keyboard. Each method acts only on VANILLA_ICE_CREAM or newer and does nothing on
 * older versions. Top padding takes the system bars' top inset. Bottom padding takes the larger of
 * the navigation bar and keyboard insets, so an open keyboard replaces the navigation bar space
 * rather than adding to it. Left and right padding stay as they were.
 */
package app.util;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class InsetsUtils {
    public static void applyTopBottomInsets(Activity activity) {
        // Targets the activity's android.R.id.content container, so the whole layout is padded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = activity.findViewById(android.R.id.content);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                int barsTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                int navsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                // Example: a navigation inset of 48 and a keyboard inset of 800 give a bottom
                // padding of 800; with the keyboard closed it is 48.
                v.setPadding(v.getPaddingLeft(), barsTop, v.getPaddingRight(), Math.max(imeBottom, navsBottom));
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            });
        }
    }

    public static void applyInsets(View rootView) {
        applyInsets(rootView, true, true);
    }

    /**
     * A side that is switched off keeps its current padding instead of being overwritten.
     */
    public static void applyInsets(View rootView, boolean applyTop, boolean applyBottom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                int barsTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                int navsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                v.setPadding(v.getPaddingLeft(), applyTop ? barsTop : v.getPaddingTop(), v.getPaddingRight(), applyBottom ? Math.max(imeBottom, navsBottom) : v.getPaddingBottom());
                return insets;
            });
        }
    }

    /**
     * Pads only the bottom and leaves the top padding untouched.
     */
    public static void applyBottomInsets(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = activity.findViewById(android.R.id.content);

            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                int navsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), Math.max(imeBottom, navsBottom));
                return insets;
            });
        }
    }
}
