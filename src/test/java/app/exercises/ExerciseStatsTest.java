/*
 * Builds a squat history and a run history through Fixtures, then checks the figures ExerciseStats
 * derives from them, both directly and on the info screen reached from the exercise picker's menu.
 * squatWithHistory supplies the weight-and-reps data shared by the screen test and the figures
 * test. stats wraps any exercise in an ExerciseStats over DiaryPeriod's default bounds. Each test
 * stores its sets before building stats, and the assertions expect every stored set in range to
 * count.
 */
package app.exercises;

import static app.Fixtures.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.core.DbManager;
import app.enums.DistanceUnit;
import app.enums.EquipmentType;
import app.enums.ExerciseType;
import app.enums.StatParam;
import app.enums.WeightUnit;
import app.exercise.model.DiaryPeriod;
import app.util.ExerciseStats;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.ExerciseInfoActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** An exercise's info screen and its statistics over a known history, checked by hand. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseStatsTest {

    /** Squat: 100x5 and 80x10 two days ago, 110x3 today. */
    static Exercise squatWithHistory() {
        // The two sets two days ago make one workout day and today's set makes another, giving the
        // two workouts and three sets asserted below.
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(TODAY.minusDays(2), squat, new Set(100f, 5, WeightUnit.KG), new Set(80f, 10, WeightUnit.KG));
        Fixtures.addToDay(TODAY, squat, new Set(110f, 3, WeightUnit.KG));
        return squat;
    }

    static ExerciseStats stats(Exercise exercise) {
        // Spans DiaryPeriod's default start and end; the assertions below expect sets from two
        // days ago to fall inside it.
        return new ExerciseStats(exercise, new DiaryPeriod(DiaryPeriod.DEFAULT_START, DiaryPeriod.DEFAULT_END));
    }

    /** Job 6: the info menu item opens the info screen; its statistics tab shows the summaries and history. */
    @Test
    public void infoFromMenuThenStatisticsOfAPeriod() {
        // Adds a single 130 kg rep 100 days back, which the screen's first period leaves out (it
        // still shows 121), so it only shows after stepping back.
        Fixtures.addToDay(TODAY.minusDays(100), squatWithHistory(), new Set(130f, 1, WeightUnit.KG));
        // Clicks the first row's action1 view and then its menu button, and picks the info item;
        // the info activity is built from the intent that click started.
        RecyclerView list = ExerciseCatalogueTest.openPicker();
        ExerciseCatalogueTest.click(list, 0, R.id.action1);
        ExerciseCatalogueTest.click(list, 0, R.id.buttonMenuClick);
        Fixtures.clickPopupItem(App.getStr(R.string.menu_exercise_info));
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExerciseInfoActivity info = Robolectric.buildActivity(ExerciseInfoActivity.class, intent).setup().get();
        // Lets posted work on the main looper run so the screen's views are filled before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Squat", ((TextView) info.findViewById(2131362781)).getText().toString());
        info.findViewById(2131361909).performClick();
        assertTrue(info.getExercise().isFavourite());
        info.findViewById(R.id.exercise_tab_stats).performClick();
        ShadowLooper.idleMainLooper();

        ViewGroup summaries = info.findViewById(R.id.exercise_stats_summaries);
        assertEquals(8, summaries.getChildCount());
        assertEquals(App.getStr(R.string.month), ((TextView) info.findViewById(R.id.exerciseListText)).getText().toString());
        // The first summary is the estimated one-rep max: today's 110x3 gives 110 * (1 + 3/30) =
        // 121; the history has three entries, matching the three sets in this period.
        assertEquals("121", ((TextView) summaries.getChildAt(0).findViewById(R.id.subtitleView)).getText().toString());
        RecyclerView history = info.findViewById(R.id.exercise_stats_history);
        assertEquals(3, history.getAdapter().getItemCount());

        // After two steps back the period reaches the set from 100 days ago; a single rep counts
        // at its weight, so the first summary becomes 130 while the summary count stays 8.
        info.findViewById(R.id.prevPeriodBtn).performClick();
        info.findViewById(R.id.prevPeriodBtn).performClick();
        assertEquals(8, summaries.getChildCount());
        assertEquals("130", ((TextView) summaries.getChildAt(0).findViewById(R.id.subtitleView)).getText().toString());
    }

    /** 1RM (Epley: w * (1 + r / 30), a single rep is its weight), volumes, maxima, totals and their dates. */
    @Test
    public void weightAndRepsFigures() {
        ExerciseStats stats = stats(squatWithHistory());

        // Epley per set: 100x5 gives 116.67, 80x10 gives 106.67, 110x3 gives 121, so the best is
        // today's.
        assertEquals(121f, stats.getStatSummary(StatParam.EST_ONE_REP_MAX).value, 0.01f);
        assertEquals(TODAY, stats.getStatSummary(StatParam.EST_ONE_REP_MAX).date);
        // Volume is summed per day: two days ago 100*5 + 80*10 = 1300, today 110*3 = 330, together
        // 1630.
        assertEquals(1300f, stats.getStatSummary(StatParam.MAX_VOLUME).value, 0.01f);
        assertEquals(TODAY.minusDays(2), stats.getStatSummary(StatParam.MAX_VOLUME).date);
        assertEquals(1630f, stats.getStatSummary(StatParam.TOTAL_VOLUME).value, 0.01f);
        assertEquals(110f, stats.getStatSummary(StatParam.MAX_WEIGHT).value, 0.01f);
        assertEquals(10f, stats.getStatSummary(StatParam.MAX_REPS).value, 0.01f);
        assertEquals(18f, stats.getStatSummary(StatParam.TOTAL_REPS).value, 0.01f);
        assertEquals(3f, stats.getStatSummary(StatParam.TOTAL_SETS).value, 0.01f);
        // Two distinct days make two workouts; a total belongs to no single day, so its date is
        // null.
        assertEquals(2f, stats.getStatSummary(StatParam.TOTAL_WORKOUTS).value, 0.01f);
        assertNull(stats.getStatSummary(StatParam.TOTAL_WORKOUTS).date);
        // The 1RM chart's first point is the day two days ago with its best 116.67, and the volume
        // chart's second point is today's 330.
        assertEquals(116.67f, stats.getChartData(StatParam.EST_ONE_REP_MAX).get(0).value, 0.01f);
        assertEquals(330f, stats.getChartData(StatParam.VOLUME).get(1).value, 0.01f);
    }

    /** Dumbbells count twice in the volume; pounds are turned into the settings' kilograms. */
    @Test
    public void volumeOfDumbbellsAndPounds() {
        MuscleGroup arms = Fixtures.muscleGroup("Arms");
        Exercise curl = Fixtures.exercise("Curl", arms, ExerciseType.WEIGHT_REPS);
        DbManager.getRealm().executeTransaction(realm -> curl.setExerciseEquipment(EquipmentType.DOUBLE_WEIGHT));
        // Both sets are 10 kg by 10 reps once 22.0462 lb is turned into kilograms; with double
        // weight each counts 2 * 10 * 10 = 200, so the total is 400, while the maximum weight
        // stays the single dumbbell's 10.
        Fixtures.addToDay(TODAY, curl, new Set(10f, 10, WeightUnit.KG), new Set(22.0462f, 10, WeightUnit.LB));

        ExerciseStats stats = stats(curl);
        // The wider tolerance of 0.1 allows for the rounding in the pound conversion.
        assertEquals(400f, stats.getStatSummary(StatParam.TOTAL_VOLUME).value, 0.1f);
        assertEquals(10f, stats.getStatSummary(StatParam.MAX_WEIGHT).value, 0.01f);
    }

    /** Pace (seconds per km, best is shortest), speed (km/h), time and distance totals of a run. */
    @Test
    public void timeAndDistanceFigures() {
        Exercise run = Fixtures.exercise("Run", Fixtures.muscleGroup("Cardio"), ExerciseType.TIME_DISTANCE);
        Fixtures.addToDay(TODAY.minusDays(1), run, new Set(1800, 5f, DistanceUnit.KM));
        // Paces: 1800 s over 5 km is 360 s/km (10 km/h), 1200 s over 4 km is 300 s/km (12 km/h),
        // 600 s over 1.5 km is 400 s/km (9 km/h).
        Fixtures.addToDay(TODAY, run, new Set(1200, 4f, DistanceUnit.KM), new Set(600, 1.5f, DistanceUnit.KM));

        ExerciseStats stats = stats(run);
        // The best pace is the shortest, 300 s/km, shown as minutes and seconds, 05:00; the best
        // speed is 12 km/h.
        assertEquals(300f, stats.getStatSummary(StatParam.MAX_PACE).value, 0.01f);
        assertEquals("05:00", stats.getStatSummary(StatParam.MAX_PACE).valueText);
        assertEquals(12f, stats.getStatSummary(StatParam.MAX_SPEED).value, 0.01f);
        assertEquals(1800f, stats.getStatSummary(StatParam.MAX_TIME).value, 0.01f);
        // Totals: 1800 + 1200 + 600 = 3600 s and 5 + 4 + 1.5 = 10.5 km.
        assertEquals(3600f, stats.getStatSummary(StatParam.TOTAL_TIME).value, 0.01f);
        assertEquals(10.5f, stats.getStatSummary(StatParam.TOTAL_DISTANCE).value, 0.01f);
        // The pace chart is in minutes per km: yesterday's 360 s/km plots as 6.
        assertEquals(6f, stats.getChartData(StatParam.MAX_PACE).get(0).value, 0.01f);

        // Max time is the longest single set (yesterday's 1800 s), not today's total of 2400 s.
        Fixtures.addToDay(TODAY, run, new Set(600, 1f, DistanceUnit.KM));
        // Built anew after the extra set is stored, so that set is part of the figures checked.
        assertEquals(1800f, stats(run).getStatSummary(StatParam.MAX_TIME).value, 0.01f);
    }
}
