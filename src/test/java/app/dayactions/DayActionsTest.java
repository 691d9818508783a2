/*
 * Drives the main screen's day menu under Robolectric. Each test starts the activity, logs
 * exercises through the fixtures, opens a menu item and works the dialog that appears, then checks
 * the day pager and the stored days. Every step reaches its dialog through
 * ShadowDialog.getLatestDialog(), which answers the most recently shown one, so the order of
 * clicks and presses decides which dialog a press hits. Days are read back by date from
 * DayRepository, and Fixtures.reopen() shows that a change was stored and not only held in memory.
 */
package app.dayactions;

import static app.Fixtures.TODAY;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.core.DbManager;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.enums.ExerciseType;
import app.enums.WeightUnit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Set;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The shown day from the main menu: go to a date, move the day to another date or diary, delete it. */
@RunWith(RobolectricTestRunner.class)
public class DayActionsTest {

    /**
     * Target of the move tests: one day before TODAY, so it never coincides with the day shown at
     * start.
     */
    static final LocalDate YESTERDAY = TODAY.minusDays(1);

    @Test
    public void goToDate() {
        MainActivity activity = Fixtures.startMain();
        // Five days back keeps the chosen date apart from today, so the pager check below can only
        // pass if the date was applied.
        pickDate(activity, R.id.menu_go_to_date, TODAY.minusDays(5));
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);
        assertEquals(TODAY.minusDays(5), activity.getDayPager().getCurrentDate());
    }

    @Test
    public void moveTodayToYesterday() {
        MainActivity activity = Fixtures.startMain();
        log(TODAY, "Squat");
        // The move dialog also opens with a date picker, so the same helper sets the target before
        // the positive press confirms it.
        pickDate(activity, R.id.menu_copy_move_day, YESTERDAY);
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);

        // After a move the pager shows the target date, not the date the day came from.
        assertEquals(YESTERDAY, activity.getDayPager().getCurrentDate());
        assertEquals("Squat", names(DayRepository.getDayByDate(YESTERDAY)));
        // names gives "" both for a missing day and for an empty one, so this holds whether the
        // move empties today's day or removes it.
        assertEquals("", names(DayRepository.getDayByDate(TODAY)));
        // Reopening shows the moved day was written to storage.
        Fixtures.reopen();
        assertEquals("Squat", names(DayRepository.getDayByDate(YESTERDAY)));
    }

    /** A day with exercises at the target date is replaced only once the user agrees. */
    @Test
    public void movingOntoDayWithExercisesAsksAndReplacesIt() {
        MainActivity activity = Fixtures.startMain();
        log(YESTERDAY, "Bench");
        log(TODAY, "Squat");
        pickDate(activity, R.id.menu_copy_move_day, YESTERDAY);
        // Because yesterday already holds Bench, this first press only raises a question; the two
        // checks below show nothing has moved yet.
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);
        assertEquals("Bench", names(DayRepository.getDayByDate(YESTERDAY)));
        assertEquals("Squat", names(DayRepository.getDayByDate(TODAY)));

        // The latest dialog is now that question; agreeing replaces Bench with Squat rather than
        // merging the two days.
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);
        assertEquals("Squat", names(DayRepository.getDayByDate(YESTERDAY)));
        assertEquals("", names(DayRepository.getDayByDate(TODAY)));
    }

    /** Moving to another diary asks when that diary (not the shown one) has exercises on the date. */
    @Test
    public void moveTodayToAnotherDiary() {
        // Kept before the second diary is created, because the code then reads the current diary
        // as the new one, so creating a diary makes it current.
        Diary first = DiaryRepository.getCurrentDiary();
        DbManager.getRealm().executeTransaction(r -> {
            DiaryRepository.createDiary("Second", 0xFF4CAF50);
            DbManager.saveData(r);
        });
        // Logged while Second is current, so Bench lands in Second's today.
        log(TODAY, "Bench");
        String second = DiaryRepository.getCurrentDiary().getId();
        // Switches back before the activity starts, so the main screen shows the first diary and
        // Squat below goes into it.
        DbManager.getRealm().executeTransaction(r -> {
            DiaryRepository.setCurrentDiaryId(first.getId());
            DbManager.saveData(r);
        });
        MainActivity activity = Fixtures.startMain();
        log(TODAY, "Squat");

        shadowOf(activity).clickMenuItem(R.id.menu_copy_move_day);
        ShadowLooper.idleMainLooper();
        // The move dialog's diary button opens a list of diaries to move into.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_select_diary).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Measuring and laying out the list lets it bind rows; without it
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // With two diaries, a single row means only the other diary is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectArea).performClick();
        ShadowLooper.idleMainLooper();
        // One positive press completes the move; Second ends with Squat alone, so its Bench day
        // was replaced.
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);

        assertEquals("", names(DayRepository.getDayByDate(TODAY)));
        Fixtures.reopen();
        // getDayByDate reads through the current diary, so switching to Second is what lets the
        // next check see the moved day.
        DbManager.getRealm().executeTransaction(r -> DiaryRepository.setCurrentDiaryId(second));
        assertEquals("Squat", names(DayRepository.getDayByDate(TODAY)));
    }

    @Test
    public void deleteDay() {
        MainActivity activity = Fixtures.startMain();
        log(TODAY, "Squat");
        // Deletion lives in the same menu item's dialog, behind its neutral button.
        shadowOf(activity).clickMenuItem(R.id.menu_copy_move_day);
        ShadowLooper.idleMainLooper();
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.NEUTRAL);
        // The neutral press opens a confirmation; this positive press answers it.
        Fixtures.press((MaterialDialog) ShadowDialog.getLatestDialog(), DialogAction.POSITIVE);
        assertEquals("", names(DayRepository.getDayByDate(TODAY)));
    }

    /**
     * Opens the menu item, idles the looper so its dialog is built, and sets the picker; it never
     * confirms, so callers press positive themselves.
     */
    static void pickDate(MainActivity activity, int menuItem, LocalDate date) {
        shadowOf(activity).clickMenuItem(menuItem);
        // DatePicker counts months from zero while Joda's getMonthOfYear runs 1 to 12, hence the
        // minus one below; a March date passes 3 - 1 = 2.
        ShadowLooper.idleMainLooper();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepicker))
                .updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
    }

    /**
     * Adds one weight-and-reps exercise with a single set of 100 kg for 5 reps to the day at date,
     * always under a group named "Group".
     */
    static void log(LocalDate date, String exercise) {
        MuscleGroup group = Fixtures.muscleGroup("Group");
        Fixtures.addToDay(date, Fixtures.exercise(exercise, group, ExerciseType.WEIGHT_REPS), new Set(100f, 5, WeightUnit.KG));
    }

    /**
     * Joins names without a separator, so Bench then Squat would give "BenchSquat"; a null day
     * gives "". The tests compare single names, so order never matters there.
     */
    static String names(Day day) {
        StringBuilder text = new StringBuilder();
        if (day != null) day.getExercises().forEach(e -> text.append(e.getName()));
        return text.toString();
    }
}
