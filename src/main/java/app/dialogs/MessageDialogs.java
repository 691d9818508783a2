package app.dialogs;

import android.app.Activity;

import com.kg.app.calmeria.R;

import app.util.AppUtils;
import app.util.ViewHelpers;

import u0.f_2;

public abstract class MessageDialogs {

    public static void showMessage(Activity activity, String title, String message) {
        showMessageWithCallback(activity, title, message, null);
    }

    public static void showMessageWithCallback(Activity activity, String title, String message,
                                               AppUtils.VoidAction callback) {
        f_2 dialog = new f_2.d_2(activity)
                .I(title)
                .f(message)
                .E(R.string.dialog_btn_ok)
                .B((dialog1, which) -> {
                    if (callback != null) callback.run();
                })
                .G();
        ViewHelpers.styleDialog(dialog);
    }

}
