/*
 * Opens the workout result screen from the main menu after storing sets on today and earlier days,
 * and checks its totals, best-set rows, podium title and confetti. openResult runs the activity
 * and idles the looper for one second, and texts gathers the values of a container's rows.
 * Confetti and late filling need a further idle of several seconds. One test destroys the screen
 * at once and then idles, to run the delayed work after destroy.
 */
package app.calmeria.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.Fixtures;
import app.enums.ExerciseType;
import app.enums.WeightUnit;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.activities.ResultActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Set;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The workout result of the shown day, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    @Test
    public void resultShowsTotalsBestSetsPodiumAndConfetti() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(LocalDate.now().minusDays(3), squat, new Set(90f, 5, WeightUnit.KG));
        // Today holds 100 × 5 and 100 × 6. The set three days earlier is an older result to
        // compare against.
        Fixtures.addToDay(LocalDate.now(), squat, new Set(100f, 5, WeightUnit.KG), new Set(100f, 6, WeightUnit.KG));

        ResultActivity result = openResult(Fixtures.startMain());

        // The totals are volume 100 × 5 + 100 × 6 = 1100, one exercise, two sets and 5 + 6 = 11
        // reps.
        assertEquals(Arrays.asList("1100", "1", "2", "11"), texts(result.findViewById(R.id.els_totalsContainer), R.id.mg_value));
        View card = ((ViewGroup) result.findViewById(R.id.els_exercisesContainer)).getChildAt(0);
        assertEquals("Squat", ((TextView) card.findViewById(R.id.mg_bodyPart)).getText().toString());
        // The exercise card shows today's best set, 100 × 6.
        assertEquals(Arrays.asList("100", "6"), texts(card.findViewById(R.id.el_rowsContainer), R.id.cg_value));
        assertEquals(App.getStr(R.string.result_gold), ((TextView) result.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(4, ((ViewGroup) result.findViewById(R.id.els_medalsContainer)).getChildCount());
        assertEquals(View.VISIBLE, result.findViewById(R.id.els_bestContainer).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());

        // The confetti starts only after a delay, so the looper is idled a further three seconds
        // before checking it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(((KonfettiView) result.findViewById(R.id.els_konfettiContainer)).getActiveSystems().isEmpty());
    }

    /** Three better days in the year before: every result is off the podium, so no confetti. */
    @Test
    public void dayWithoutARecordGetsNoPlaceAndNoConfetti() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Exercise bench = Fixtures.exercise("Bench", Fixtures.muscleGroup("Chest"), ExerciseType.WEIGHT_REPS);
        for (int d = 1; d <= 3; d++) {
            // Every earlier day beats today's 100 × 5 on the squat, so today falls off the podium.
            Fixtures.addToDay(LocalDate.now().minusDays(d), squat, new Set(200f, 10, WeightUnit.KG), new Set(200f, 10, WeightUnit.KG));
            Fixtures.addToDay(LocalDate.now().minusDays(d), bench, new Set(200f, 10, WeightUnit.KG));
        }
        Fixtures.addToDay(LocalDate.now(), squat, new Set(100f, 5, WeightUnit.KG));

        ResultActivity result = openResult(Fixtures.startMain());
        // The looper is idled the same three seconds as in the confetti test, so no confetti is
        // proof none was started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(App.getStr(R.string.result_noplace), ((TextView) result.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((KonfettiView) result.findViewById(R.id.els_konfettiContainer)).getActiveSystems().isEmpty());
    }

    /** Leaving the result screen before its statistics are filled in (within half a second). */
    @Test
    public void leavingTheResultAtOnceDoesNotCrash() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(LocalDate.now(), squat, new Set(100f, 5, WeightUnit.KG));
        MainActivity main = Fixtures.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_result);
        ActivityController<ResultActivity> result =
                Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The back press comes right after setup, before the half-second fill has run.
        result.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(result.get().isFinishing());
        result.pause().stop().destroy();
        // Idling after destroy lets the pending fill run on the destroyed screen. The test passes
        // if nothing throws.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    static ResultActivity openResult(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_result);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return result;
    }

    static List<String> texts(ViewGroup rows, int id) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(id);
            // Children without the value view are skipped, so only rows that hold a value are
            // collected.
            if (text != null) result.add(text.getText().toString());
        }
        return result;
    }
}
