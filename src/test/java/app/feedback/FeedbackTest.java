/*
 * Drives the main screen's overflow menu through choose, which opens the Feedback submenu, taps an
 * item and returns the activity that tap started, then checks the resulting intent or dialog. The
 * last test instead stores enough workout days for the review request at start and lets its delay
 * pass. Persisted state is read back through DbManager, after Fixtures.reopen where it must
 * survive a restart.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import app.Fixtures;
import app.core.DbManager;
import app.enums.ExerciseType;
import app.enums.WeightUnit;
import app.util.RemoteConfigHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Set;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's Feedback submenu: rate the app, contact us, send feedback; the review request at the start. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void rateTheAppOpensItsPageAndStaysRated() {
        MainActivity activity = Fixtures.startMain();
        Intent intent = choose(activity, "Rate the app");

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page comes from RemoteConfigHelper's app URL; reopening checks that the rated flag
        // survives a restart.
        assertEquals(RemoteConfigHelper.getAppUrl(), intent.getDataString());
        Fixtures.reopen();
        assertTrue(DbManager.getSettings().isRated());
    }

    @Test
    public void contactUsOpensALink() {
        Intent intent = choose(Fixtures.startMain(), "Contact us");

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only some data URI is required; its exact target is not checked.
        assertNotNull(intent.getData());
    }

    @Test
    public void sendFeedbackOpensTheMailChooserWithTheText() {
        MainActivity activity = Fixtures.startMain();
        choose(activity, "Send feedback");
        MaterialDialog dialog = Fixtures.latestMaterialDialog();
        dialog.getInputEditText().setText("Great diary");
        // Confirming the dialog starts a chooser wrapping the mail intent, whose text is the typed
        // feedback, a newline, and a signature ending in the version.
        Fixtures.press(dialog, DialogAction.POSITIVE);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // signed with the app's version (the manifest's versionName)
        assertTrue(text, text.startsWith("Great diary\n") && text.endsWith(" v1.0"));
    }

    /** The review is asked for 500 ms after the start; the Play review service is absent here. */
    @Test
    public void storeWithManyWorkoutDaysStarts() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        // Runs from 0 to RATE_DIALOG_DAYS inclusive, so there is one more workout day than the
        // constant, each a single 100x5 set on its own day back from today.
        for (int i = 0; i <= MainActivity.RATE_DIALOG_DAYS; i++) {
            Fixtures.addToDay(Fixtures.TODAY.minusDays(i), squat, new Set(100f, 5, WeightUnit.KG));
        }
        MainActivity activity = Fixtures.startMain();
        // One second covers the 500 ms delay; with the review service absent, the app must neither
        // finish nor mark itself rated.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(activity.isFinishing());
        assertFalse(DbManager.getSettings().isRated());
    }

    /** Opens the toolbar's overflow menu, then Feedback, and taps the item; the activity started last, if any. */
    static Intent choose(MainActivity activity, String title) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).showOverflowMenu();
        // The submenu and its item each appear as popups and are clicked by their visible titles.
        Fixtures.clickPopupItem("Feedback");
        Fixtures.clickPopupItem(title);
        return shadowOf(activity).getNextStartedActivity();
    }
}
