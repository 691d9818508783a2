/*
 * Shows a styled single-button message dialog, optionally running a callback when OK is pressed.
 */
package app.dialogs;

import android.app.Activity;

import com.kg.app.calmeria.R;

import app.util.AppUtils;
import app.util.ViewHelpers;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class MessageDialogs {

    public static void showMessage(Activity activity, String title, String message) {
        showMessageWithCallback(activity, title, message, null);
    }

    /**
     * callback may be null. It runs only when the positive button is pressed, not when the dialog
     * closes any other way.
     */
    public static void showMessageWithCallback(Activity activity, String title, String message,
                                               AppUtils.VoidAction callback) {
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(title)
                .content(message)
                .positiveText(R.string.dialog_btn_ok)
                .onPositive((dialog1, which) -> {
                    if (callback != null) callback.run();
                })
                .show();
        ViewHelpers.styleDialog(dialog);
    }

}
