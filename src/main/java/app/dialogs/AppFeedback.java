/*
 * Static helpers for user feedback: an email sent through a chooser with device and app details
 * added, opening the store page and recording that the user rated, opening a contact link chosen
 * by UI mode, and starting the Play in-app review once enough days have exercises. rateApp calls
 * markRated after the link is opened. markRated writes the rated flag inside a Realm transaction.
 * The other methods are independent of each other.
 */
package app.dialogs;

import com.jaredrummler.android.device.DeviceName;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.core.DbManager;

import app.data.DayRepository;

import app.util.AppUtils;
import app.util.RemoteConfigHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public abstract class AppFeedback {

    /**
     * The body is the user's text, then a "--" separator line, then the device name, the Android
     * release and the app version, separated by spaces. If no activity can handle the chooser, an
     * error message is shown instead of letting the exception escape.
     */
    public static void sendFeedbackEmail(Activity activity, MaterialDialog dialog, CharSequence text) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, App.getStr(R.string.msg_feedback_subject));
        final StringBuilder builder = new StringBuilder();

        builder
                .append(text.toString())
                .append("\n\n--\n")
                .append(DeviceName.getDeviceName()).append(" ")
                .append("Android ").append(Build.VERSION.RELEASE).append(" ")
                .append(AppUtils.getAppVersion());

        emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        try {
            activity.startActivity(Intent.createChooser(emailIntent, App.getStr(R.string.msg_send_title)));
        } catch (android.content.ActivityNotFoundException ex) {
            App.showMessage(App.getStr(R.string.msg_email_failed), App.MessageType.ERROR);
        }
    }

    public static void rateApp(Activity activity) {
        AppUtils.openLink(activity, RemoteConfigHelper.getAppUrl());
        // The flag is set right after the link is opened, whether or not a rating is actually
        // left.
        markRated();
    }

    public static void openContactLink(Activity activity) {
        String websiteUrl;

        // TV devices get a different link
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        // One of two encoded links is chosen by whether the current UI mode type is television.
        // The chosen string is Base64-decoded before it is parsed as a Uri.
        if (Configuration.UI_MODE_TYPE_TELEVISION == uiModeManager.getCurrentModeType()) {
            websiteUrl = new String(android.util.Base64.decode("aHR0cHM6Ly9zdHJhbm5pa21vZHoubWUv", 0));
        } else {
            websiteUrl = new String(android.util.Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", 0));
        }

        Uri uri = Uri.parse(websiteUrl);
        Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException ex) {

        }
    }

    /**
     * Setting the flag and calling DbManager.saveData run inside one Realm transaction, so they
     * are committed together.
     */
    public static void markRated() {
        DbManager.getRealm().executeTransaction(realm -> {
            DbManager.getSettings().setRated(true);
            DbManager.saveData(realm);
        });
    }

    /**
     * Returns false and does nothing while fewer than the given number of days have exercises.
     * Otherwise it posts the review request 500 ms later on the current thread's looper and
     * returns true at once. True therefore means the flow was requested, not that a review dialog
     * appeared.
     */
    public static boolean tryShowRateDialog(Activity activity, int days) {
        App.log("RateDialog tryShowInApp");

        if(DayRepository.countDaysWithExercises() < days)
            return false;
        App.log("RateDialog TRYING!");
        new Handler().postDelayed(() -> {
            ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            reviewManager.requestReviewFlow().addOnCompleteListener(task1 -> {
                // The review flow is launched only when the request task succeeds; a failed
                // request ends silently.
                if(task1.isSuccessful()) {
                    reviewManager.launchReviewFlow(activity, task1.getResult()).addOnCompleteListener(task2 -> {

                    });
                }
            });
        }, 500);
        return true;
    }

}
