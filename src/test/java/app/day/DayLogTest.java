/*
 * Drives the main screen under Robolectric as a user would: pager moves, taps on row buttons,
 * popup menu items and dialog buttons. Each test then checks both the views and the stored Day,
 * Exercise and Set objects. Data is seeded through Fixtures before MainActivity starts, because
 * the screen reads the store when it starts. The helpers at the end hold the shared steps. idle()
 * flushes posted UI work after each action. rows and holder lay a RecyclerView out at a fixed size
 * so its view holders exist. rowMenu opens a row's popup and clicks an item by its title string.
 * tapCalendar calls the calendar's listener directly. Fixtures.reopen restarts the store to prove
 * that changes were saved.
 */
package app.day;

import static app.Fixtures.TODAY;
import static app.Fixtures.openPicker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.Fixtures;
import app.core.DbManager;
import app.data.DayRepository;
import app.enums.AutoFillMode;
import app.enums.DistanceUnit;
import app.enums.ExerciseType;
import app.enums.SetType;
import app.enums.WeightUnit;
import app.util.AppUtils;
import app.util.SwipeCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Set;

import java.lang.reflect.Field;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Logging a workout day on the main screen: days, exercises, sets, their menus, comment, auto-fill, timer, hints. */
@RunWith(RobolectricTestRunner.class)
public class DayLogTest {

    /** The day's tests add exercises from the picker one tap each. */
    @Before
    public void instantAdd() {
        // Runs before every test, so a tap on a picker row adds that exercise to the day directly;
        // the picker steps below rely on this.
        Fixtures.instantAdd(true);
    }

    // ---- job 1: days in the pager ----

    @Test
    public void swipeHideEmptyDaysAndJumpToDate() {
        // A single logged day five days back gives the hide-empty-days case exactly one non-empty
        // past day.
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(TODAY.minusDays(5), squat, new Set(80f, 5, WeightUnit.KG));
        MainActivity activity = Fixtures.startMain();
        ViewPager pager = activity.findViewById(R.id.day_pager);

        // A pager index one lower is the previous day; idle lets the page change settle before the
        // title is read.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        idle();
        assertEquals(TODAY.minusDays(1), activity.getDayPager().getCurrentDate());
        assertEquals(AppUtils.formatDateOptionalToday(TODAY.minusDays(1), false, true), text(activity, R.id.day_title));
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        idle();
        assertEquals(App.getStr(R.string.today), text(activity, R.id.day_title));

        activity.getDayPager().setHideEmptyDays(true);
        idle();
        // With empty days hidden the adapter has two pages, and index 0 is the logged day five
        // days back.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        idle();
        assertEquals(TODAY.minusDays(5), activity.getDayPager().getCurrentDate());
        // Position 0 of the day list is the header row, so the item count minus one is the number
        // of exercise rows: here one, the squat.
        assertEquals(1, rows(activity).getAdapter().getItemCount() - 1);

        // a date with no exercises shows all days again, on that date
        activity.findViewById(R.id.day_title).performClick();
        // A tap on the title opens the calendar. Picking a date with no exercises turns
        // hide-empty-days off, because that date has no page otherwise, and moves the pager to
        // that date.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calendar_container).getVisibility());
        tapCalendar(activity.getCalendar().getCalendar(), TODAY.minusDays(2));
        assertFalse(activity.getDayPager().isHideEmptyDays());
        assertEquals(TODAY.minusDays(2), activity.getDayPager().getCurrentDate());
        assertEquals(AppUtils.formatDateOptionalToday(TODAY.minusDays(2), false, true), text(activity, R.id.day_title));
    }

    // ---- job 2: exercises from the add button ----

    @Test
    public void addExercisesFromAddButtonAndANote() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        MainActivity activity = Fixtures.startMain();

        // openPicker opens the exercise picker dialog; its list holds the catalogue rows.
        Dialog picker = openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.list);
        // action1 of the first row is clicked before any row is tapped; every test that picks from
        // this list does the same first.
        holder(list, 0).findViewById(R.id.action1).performClick();
        idle();
        // Taps at positions 0 and 1 add Squat and then Lunge, in that order.
        Fixtures.tap(list, 0, R.id.textTitle);
        Fixtures.tap(list, 1, R.id.textTitle);
        idle();
        picker.dismiss();
        // The picker is opened a second time; the last child of its actions container is the note
        // action.
        picker = openPicker(activity);
        // the note action adds a separator row
        ViewGroup actions = picker.findViewById(R.id.actionsContainer);
        actions.getChildAt(actions.getChildCount() - 1).findViewById(R.id.action_button).performClick();
        idle();

        Day day = DayRepository.getDayByDate(TODAY);
        // getExercises leaves out the separator and getRawExercises keeps it, so the day has two
        // exercises but three raw entries.
        assertEquals("[Squat, Lunge]", day.getExercises().toString());
        assertEquals(3, day.getRawExercises().size());
        assertTrue(day.getRawExercises().get(2).isSeparator());
        RecyclerView rows = rows(activity);
        // Four rows: the day header, the two exercises and the note row.
        assertEquals(4, rows.getAdapter().getItemCount());
        // dump joins all visible texts, so the header's count label reads 2 and the separator is
        // not counted.
        assertTrue(dump(holder(rows, 0)).contains(App.getStr(R.string.label_exercises) + ": 2"));
        assertEquals("Squat", ((TextView) holder(rows, 1).findViewById(R.id.title_text)).getText().toString());
        String note = ((TextView) holder(rows, 3).findViewById(R.id.exercise_desc)).getText().toString();
        assertFalse(note.isEmpty());
        // Right after it is added, the note row shows the separator's own comment, which is not
        // empty.
        assertEquals(day.getRawExercises().get(2).getComment(), note);

        // the note is edited by a tap, and cleared away
        holder(rows, 3).findViewById(R.id.exercise_container).performClick();
        // A tap on the note row opens the comment dialog; the positive button saves the typed
        // text.
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.getCustomView().findViewById(R.id.commentEditText)).setText("Block A");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("Block A", ((TextView) holder(rows(activity), 3).findViewById(R.id.exercise_desc)).getText().toString());
        holder(rows(activity), 3).findViewById(R.id.exercise_container).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // The neutral button removes the separator itself, not only its text: the raw list drops
        // back to two entries.
        idle();
        assertEquals(2, DayRepository.getDayByDate(TODAY).getRawExercises().size());
    }

    // ---- job 3: the set editor ----

    @Test
    public void addEditQuickAddAndDeleteSets() {
        // Row positions below: 1 is Squat (WEIGHT_REPS) and 2 is Run (TIME_DISTANCE), after the
        // header at 0.
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Fixtures.addToDay(TODAY, Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS));
        Fixtures.addToDay(TODAY, Fixtures.exercise("Run", legs, ExerciseType.TIME_DISTANCE));
        MainActivity activity = Fixtures.startMain();
        Day day = DayRepository.getDayByDate(TODAY);
        Exercise squat = day.getExercises().get(0);

        Dialog editor = openSetEditor(activity, 1);
        // For an exercise with no sets the caption is "Set 1", with no total.
        assertEquals("Set 1", ((TextView) editor.findViewById(R.id.caption)).getText().toString());
        type(editor, R.id.field_weight, "100");
        type(editor, R.id.field_reps, "5");
        ViewGroup types = editor.findViewById(R.id.type_select);
        // The type buttons follow the order of SetType.values(false), so HARD's index in that
        // array is the child to click.
        types.getChildAt(java.util.Arrays.asList(SetType.values(false)).indexOf(SetType.HARD)).performClick();
        editor.findViewById(R.id.add_comment_label).performClick();
        type(editor, R.id.field_comment, " heavy ");
        editor.findViewById(R.id.save).performClick();
        idle();
        Set first = squat.getSets().get(0);
        assertEquals(100f, first.getWeight(), 0f);
        assertEquals(5, first.getReps());
        assertEquals(SetType.HARD, first.getDifficulty());
        // The comment " heavy " is stored trimmed.
        assertEquals("heavy", first.getComment());
        // A newly saved set is highlighted.
        assertTrue(first.isHighlighted());

        // long press: a quick set filled from the one before, no dialog
        holder(rows(activity), 1).findViewById(R.id.add_set_button).performLongClick();
        // A long press adds a set copied from the one before, without opening a dialog. The
        // highlight moves to the new set, so the first set loses it.
        idle();
        assertEquals(2, squat.getSets().size());
        assertEquals(100f, squat.getSets().get(1).getWeight(), 0f);
        assertTrue(squat.getSets().get(1).isHighlighted());
        assertFalse(first.isHighlighted());

        // edit the second set
        setRow(activity, 1, 1).performClick();
        editor = ShadowDialog.getLatestDialog();
        // When an existing set is edited, the caption shows its index and the total.
        assertEquals("Set 2 of 2", ((TextView) editor.findViewById(R.id.caption)).getText().toString());
        // The plus button of spinners_H2 is driven by touch down and up events, not performClick.
        // Three presses raise the reps from 5 to 8.
        View plus = editor.findViewById(R.id.spinners_H2).findViewById(R.id.plusButton);
        for (int i = 0; i < 3; i++) {
            plus.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            plus.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }
        editor.findViewById(R.id.save).performClick();
        idle();
        assertEquals(8, squat.getSets().get(1).getReps());

        // delete takes two taps
        setRow(activity, 1, 0).performClick();
        // The first delete tap does not remove anything, and the count stays 2. The second tap
        // removes the set.
        editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.delete).performClick();
        assertEquals(2, squat.getSets().size());
        editor.findViewById(R.id.delete).performClick();
        idle();
        assertEquals(1, squat.getSets().size());
        // The set that remains has 8 reps, so the first set, the one opened, was deleted.
        assertEquals(8, squat.getSets().get(0).getReps());

        // time and distance
        editor = openSetEditor(activity, 2);
        // Position 2 is Run, so this editor shows time and distance fields.
        type(editor, R.id.field_min, "2");
        type(editor, R.id.field_sec, "5");
        type(editor, R.id.field_dist, "1.5");
        editor.findViewById(R.id.save).performClick();
        idle();
        Set run = day.getExercises().get(1).getSets().get(0);
        // 2 minutes and 5 seconds are stored as 2 × 60 + 5 = 125 seconds.
        assertEquals(125, run.getTimeSeconds());
        assertEquals(1.5f, run.getDistance(), 0f);
        // With no unit chosen, the distance is stored in KM.
        assertEquals(DistanceUnit.KM, run.getDistanceUnit());
        // The row shows the time as m:ss, here "2:05".
        assertTrue(dump(holder(rows(activity), 2)).contains("2:05"));
    }

    @Test
    public void bandsInTheSetEditorAndABadBandWeightRefused() {
        Fixtures.addToDay(TODAY, Fixtures.exercise("Row", Fixtures.muscleGroup("Back"), ExerciseType.WEIGHT_REPS));
        MainActivity activity = Fixtures.startMain();
        Dialog editor = openSetEditor(activity, 1);
        // set_bands switches the editor to its band fields.
        editor.findViewById(R.id.set_bands).performClick();

        // A band weight of "heavy" is refused: the band dialog stays open and no band is stored.
        MaterialDialog band = addBand(editor, "heavy");
        assertTrue(band.isShowing());
        assertEquals(0, DbManager.getBands().size());
        ((EditText) band.getCustomView().findViewById(R.id.band_edit_remove_input)).setText("15");
        // After "15" is typed into the same dialog, the positive button closes it and stores one
        // band.
        band.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(band.isShowing());
        assertEquals(1, DbManager.getBands().size());

        ViewGroup bands = editor.findViewById(R.id.bands_available_container).findViewById(R.id.list);
        // Picks the new band from the list of available bands.
        bands.getChildAt(0).findViewById(R.id.click_area).performClick();
        type(editor, R.id.field_reps, "10");
        editor.findViewById(R.id.save).performClick();
        idle();
        Set set = DayRepository.getDayByDate(TODAY).getExercises().get(0).getSets().get(0);
        assertEquals(1, set.getBands().size());
        // No weight was typed, so the set's 15 comes from the chosen band.
        assertEquals(15f, set.getWeight(), 0f);
    }

    // ---- job 4: the row menu, drag ----

    @Test
    public void rowMenuMergeDetachCommentReplaceRemoveAndDrag() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Exercise squat = Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        // Squat gets two sets, 100×5 then 110×3, which the later replace and drag steps follow.
        Fixtures.addToDay(TODAY, squat, new Set(100f, 5, WeightUnit.KG), new Set(110f, 3, WeightUnit.KG));
        Fixtures.addToDay(TODAY, Fixtures.exercise("Deadlift", legs, ExerciseType.WEIGHT_REPS));
        Fixtures.addToDay(TODAY, Fixtures.exercise("Press", legs, ExerciseType.WEIGHT_REPS));
        MainActivity activity = Fixtures.startMain();
        Day day = DayRepository.getDayByDate(TODAY);

        // Merge on Squat (position 1) takes the next item, Deadlift, as its superset member, so
        // the top-level list is Squat, Press.
        rowMenu(activity, 1, 0, R.string.menu_merge);
        assertEquals("[Squat, Press]", day.getExercises().toString());
        assertEquals("[Deadlift]", day.getExercises().get(0).getSupersetExercises().toString());
        // The merged item's container holds two rows: the parent and its member.
        assertEquals(2, ((ViewGroup) holder(rows(activity), 1).findViewById(R.id.exercise_container)).getChildCount());

        // detach the member again
        exerciseRow(activity, 1, 1).findViewById(R.id.remove_button).performClick();
        // remove_button on member row 1 detaches Deadlift and puts it back right after its parent.
        idle();
        assertEquals("[Squat, Deadlift, Press]", day.getExercises().toString());

        rowMenu(activity, 1, 0, R.string.button_comment);
        MaterialDialog comment = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) comment.getCustomView().findViewById(R.id.commentEditText)).setText("slow");
        comment.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("slow", day.getExercises().get(0).getComment());

        // replace Squat by Lunge: sets and comment stay, the catalogue entry is untouched
        rowMenu(activity, 1, 0, R.string.edit_exercise);
        // Replace opens a picker; its row 1 is Lunge, as the assertions show.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        Fixtures.tap(list, 1, R.id.textTitle);
        idle();
        Exercise lunge = day.getExercises().get(0);
        assertEquals("Lunge", lunge.getName());
        assertEquals(2, lunge.getSets().size());
        assertEquals("slow", lunge.getComment());
        // No catalogue exercise holds sets, so the replace moved the sets into the day's entry
        // only.
        assertTrue(DbManager.getExercises().stream().allMatch(e -> e.getSets().isEmpty()));

        // drag Press above Deadlift, then the second set before the first
        RecyclerView rows = rows(activity);
        // onMove is called directly with the adapter as its listener, standing in for one drag
        // step from position 3 (Press) to 2 (Deadlift) without touch events.
        new SwipeCallback((SwipeCallback.SwipeListener) rows.getAdapter(), false)
                .onMove(rows, rows.findViewHolderForAdapterPosition(3), rows.findViewHolderForAdapterPosition(2));
        assertEquals("[Lunge, Press, Deadlift]", day.getExercises().toString());
        RecyclerView sets = exerciseRow(activity, 1, 0).findViewById(R.id.exercise_sets);
        // The inner sets list is laid out on its own, so its view holders exist for the drag.
        layout(sets);
        new SwipeCallback((SwipeCallback.SwipeListener) sets.getAdapter(), false)
                .onMove(sets, sets.findViewHolderForAdapterPosition(1), sets.findViewHolderForAdapterPosition(0));
        // Moving set 1 onto set 0 puts 110 first.
        assertEquals(110f, lunge.getSets().get(0).getWeight(), 0f);

        rowMenu(activity, 1, 0, R.string.menu_exercise_info);
        // Info starts ExerciseInfoActivity, and EXTRA_ID carries the entry's dictionary instance
        // id.
        android.content.Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.kg.app.calmeria.activities.ExerciseInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(lunge.getDictionaryInstanceId(), info.getStringExtra("EXTRA_ID"));

        // After the drag, position 3 holds Deadlift; removing it leaves Lunge and Press.
        rowMenu(activity, 3, 0, R.string.menu_item_remove);
        assertEquals("[Lunge, Press]", DayRepository.getDayByDate(TODAY).getExercises().toString());
    }

    /** A fast drag that skips a row moves the exercise there, and the others shift, as the list shows it. */
    @Test
    public void dragOverTwoRowsMovesTheExercise() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        for (String name : new String[]{"A", "B", "C"}) Fixtures.addToDay(TODAY, Fixtures.exercise(name, legs, ExerciseType.WEIGHT_REPS));
        RecyclerView rows = rows(Fixtures.startMain());
        // One onMove call from C (position 3) to A (position 1) skips B. C lands first and A and B
        // shift down, not swap.
        new SwipeCallback((SwipeCallback.SwipeListener) rows.getAdapter(), false)
                .onMove(rows, rows.findViewHolderForAdapterPosition(3), rows.findViewHolderForAdapterPosition(1));

        // The reopen proves the new order was saved, not only shown.
        Fixtures.reopen();
        assertEquals("[C, A, B]", DayRepository.getDayByDate(TODAY).getExercises().toString());
    }

    /** A tap on the first row of a catalogue exercise with a superset member picks that exercise, not the member. */
    @Test
    public void pickerTapOnAGroupPicksTheTappedRow() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Exercise press = Fixtures.exercise("Press", legs, ExerciseType.WEIGHT_REPS), squat = Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        // Adds a copy of Squat as Press's member straight in a write transaction, so the
        // catalogue's Press row has a member.
        DbManager.getRealm().executeTransaction(r -> press.getSupersetExercises().add(new Exercise(squat)));
        Dialog picker = openPicker(Fixtures.startMain());
        RecyclerView list = picker.findViewById(R.id.list);
        holder(list, 0).findViewById(R.id.action1).performClick();
        idle();
        // Position 0 is Press's own row, and the day gets Press alone.
        Fixtures.tap(list, 0, R.id.textTitle);

        assertEquals("[Press]", DayRepository.getDayByDate(TODAY).getExercises().toString());
    }

    @Test
    public void copySetsFromAPreviousWorkout() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        // Two sets logged three days back, 90×5 and 95×4, are the source of the copy.
        Fixtures.addToDay(TODAY.minusDays(3), squat, new Set(90f, 5, WeightUnit.KG), new Set(95f, 4, WeightUnit.KG));
        Fixtures.addToDay(TODAY, squat);
        MainActivity activity = Fixtures.startMain();

        rowMenu(activity, 1, 0, R.string.menu_add_from_prev);
        Dialog pager = ShadowDialog.getLatestDialog();
        // menu_add_from_prev opens a dialog, and its primary button copies that earlier workout's
        // sets.
        pager.findViewById(R.id.primaryButton).performClick();
        idle();

        List<Set> sets = DayRepository.getDayByDate(TODAY).getExercises().get(0).getSets();
        assertEquals(2, sets.size());
        assertEquals(95f, sets.get(1).getWeight(), 0f);
        // Today gets both sets in order, and the earlier day still has its two, so the sets were
        // copied, not moved.
        assertEquals(2, DayRepository.getDayByDate(TODAY.minusDays(3)).getExercises().get(0).getSets().size());
    }

    // ---- job 5: day comment and duration ----

    @Test
    public void dayCommentAndDuration() {
        Fixtures.addToDay(TODAY, Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS),
                new Set(100f, 5, WeightUnit.KG));
        MainActivity activity = Fixtures.startMain();

        // A click on the header row (position 0) opens the day comment and duration dialog.
        holder(rows(activity), 0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.commentEditText)).setText(" legs day ");
        Switch auto = dialog.getCustomView().findViewById(R.id.durationSwitch);
        // Duration starts as automatic; turning the switch off enables the minutes field.
        assertTrue(auto.isChecked());
        auto.performClick();
        EditText minutes = dialog.getCustomView().findViewById(R.id.durationEditText);
        assertTrue(minutes.isEnabled());
        minutes.setText("45");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        Day day = DayRepository.getDayByDate(TODAY);
        // " legs day " is stored trimmed.
        assertEquals("legs day", day.getComment());
        assertFalse(day.isDurationAuto());
        assertEquals(45, day.getDurationTimePeriod(false).minutes());
        // The saved comment is put first in the settings' list of day comment hints.
        assertEquals("legs day", DbManager.getSettings().getDayCommentHints().get(0));
        assertEquals("legs day", ((TextView) holder(rows(activity), 0).findViewById(R.id.exercise_desc)).getText().toString());
        // The header then shows the manual duration of 45.
        assertTrue(dump(holder(rows(activity), 0)).contains("45"));
        Fixtures.reopen();
        assertEquals("legs day", DayRepository.getDayByDate(TODAY).getComment());
        assertEquals(45, DayRepository.getDayByDate(TODAY).getDurationTimePeriod(false).minutes());
    }

    // ---- jobs 6, 7: copy from a day through the calendar, auto-fill ----

    @Test
    public void copyExercisesFromAPreviousDayThroughTheCalendar() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(TODAY.minusDays(2), squat, new Set(100f, 5, WeightUnit.KG));
        MainActivity activity = Fixtures.startMain();
        CompactCalendarView calendar = activity.getCalendar().getCalendar();
        // The calendar marks only days with exercises: one event on the logged day and none today.
        assertEquals(1, calendar.getEvents(TODAY.minusDays(2).toDate()).size());
        assertEquals(0, calendar.getEvents(TODAY.toDate()).size());

        // buttonC opens the copy-from-day dialog. A tap on the source date in its calendar picks
        // the day, and the primary button copies its exercises.
        Fixtures.pressActionButton(activity.findViewById(R.id.buttonC));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapCalendar(dialog.findViewById(R.id.calendar_CV), TODAY.minusDays(2));
        dialog.findViewById(R.id.primaryButton).performClick();
        idle();

        Day day = DayRepository.getDayByDate(TODAY);
        assertEquals("[Squat]", day.getExercises().toString());
        // AUTO_WEIGHTS_COPY_REPS (the default): the weight of the last workout, the copied reps
        assertEquals(100f, day.getExercises().get(0).getSets().get(0).getWeight(), 0f);
        // Today gets its calendar mark once it has exercises.
        assertEquals(1, calendar.getEvents(TODAY.toDate()).size());
        // Two rows: the header and the copied Squat.
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        // the source day keeps its own exercise
        day.getExercises().get(0).getSets().clear();
        // Clearing the copy's sets leaves the source day's one set in place, so the copied entry
        // is an object of its own.
        assertEquals(1, DayRepository.getDayByDate(TODAY.minusDays(2)).getExercises().get(0).getSets().size());
    }

    @Test
    public void autoFillSettingsChosenInTheCopyDialog() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(TODAY.minusDays(2), squat, new Set(100f, 5, WeightUnit.KG));
        MainActivity activity = Fixtures.startMain();
        Fixtures.pressActionButton(activity.findViewById(R.id.buttonC));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapCalendar(dialog.findViewById(R.id.calendar_CV), TODAY.minusDays(2));

        // button_add_exercises opens the auto-fill dialog. Checking copy_reps_radio and confirming
        // stores EMPTY_WEIGHTS_COPY_REPS as the day mode.
        dialog.findViewById(R.id.button_add_exercises).performClick();
        MaterialDialog autoFill = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) autoFill.getCustomView().findViewById(R.id.weightsRadioGroup)).check(R.id.copy_reps_radio);
        autoFill.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(AutoFillMode.EMPTY_WEIGHTS_COPY_REPS, DbManager.getSettings().getAutoFillWeightsFromDayMode());

        dialog.findViewById(R.id.primaryButton).performClick();
        idle();
        Set set = DayRepository.getDayByDate(TODAY).getExercises().get(0).getSets().get(0);
        // Under that mode the copied set has weight 0 and keeps the source's 5 reps.
        assertEquals(0f, set.getWeight(), 0f);
        assertEquals(5, set.getReps());
    }

    // ---- job 8: rest timer, calendar mark, has-exercises flag ----

    @Test
    public void restTimerStartsAfterASetAndTheDayMarksFollow() throws Exception {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        MainActivity activity = Fixtures.startMain();
        // resultItemShown idles first. The toolbar's result item is hidden while the day has no
        // exercise and shown once one is added.
        assertFalse(resultItemShown(activity));

        Dialog picker = openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.list);
        holder(list, 0).findViewById(R.id.action1).performClick();
        idle();
        Fixtures.tap(list, 0, R.id.textTitle);
        idle();
        picker.dismiss();
        assertTrue(resultItemShown(activity));

        // The first click enables the timer. A quick set added by a long press starts it, and a
        // second click stops it.
        activity.findViewById(R.id.rest_timer).performClick();
        assertTrue(activity.getTimer().isTimerEnabled());
        holder(rows(activity), 1).findViewById(R.id.add_set_button).performLongClick();
        idle();
        assertTrue(activity.getTimer().isRunning());
        activity.findViewById(R.id.rest_timer).performClick();
        assertFalse(activity.getTimer().isRunning());
        // a day gets its calendar mark with its first set
        assertEquals(1, activity.getCalendar().getCalendar().getEvents(TODAY.toDate()).size());
    }

    // ---- job 9: onboarding hints ----

    @Test
    public void hintsOnTheAddButtonDayCommentAndAutoFill() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Fixtures.addToDay(TODAY.minusDays(1), squat, new Set(100f, 5, WeightUnit.KG));
        MainActivity activity = Fixtures.startMain();
        // later() lets the delayed hint run. After a start with a past day logged, the
        // add-exercise hint counter is 1.
        later();
        assertEquals(1, DbManager.getSettings().getHintAddExercise());

        Dialog picker = openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.list);
        holder(list, 0).findViewById(R.id.action1).performClick();
        idle();
        Fixtures.tap(list, 0, R.id.textTitle);
        // Adding the first exercise shows the day comment hint.
        later();
        assertEquals(1, DbManager.getSettings().getHintDayComment());
        picker.dismiss();

        Fixtures.pressActionButton(activity.findViewById(R.id.buttonC));
        idle();
        // Picking a date in the copy dialog shows the auto-fill hint.
        tapCalendar(ShadowDialog.getLatestDialog().findViewById(R.id.calendar_CV), TODAY.minusDays(1));
        later();
        assertEquals(1, DbManager.getSettings().getHintAutoFill());
    }

    // ---- one exercise twice in a day ----

    /**
     * Each entry of a day is its own (copied, merged, detached, removed alone), while info and statistics reach the
     * one catalogue entry; kept after a restart.
     */
    @Test
    public void oneExerciseTwiceInADayEachEntryOnItsOwn() {
        MuscleGroup chest = Fixtures.muscleGroup("Chest");
        Exercise bench = Fixtures.exercise("Bench press", chest, ExerciseType.WEIGHT_REPS);
        // Yesterday holds Bench press twice, 100×5 and then 60×10 with 60×8, plus Fly with no
        // sets.
        Fixtures.addToDay(TODAY.minusDays(1), bench, new Set(100f, 5, WeightUnit.KG));
        Fixtures.addToDay(TODAY.minusDays(1), bench, new Set(60f, 10, WeightUnit.KG), new Set(60f, 8, WeightUnit.KG));
        Fixtures.addToDay(TODAY.minusDays(1), Fixtures.exercise("Fly", chest, ExerciseType.WEIGHT_REPS));
        // COPY_WEIGHTS_COPY_REPS as the day mode makes the copied weights match the source; null
        // leaves the program mode as it is.
        mode(AutoFillMode.COPY_WEIGHTS_COPY_REPS, null);
        MainActivity activity = Fixtures.startMain();

        Fixtures.pressActionButton(activity.findViewById(R.id.buttonC));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapCalendar(dialog.findViewById(R.id.calendar_CV), TODAY.minusDays(1));
        // The primary button shows the choose label, a bullet and the count of entries to copy: 3,
        // counting both bench entries.
        assertEquals(App.getStr(R.string.btn_choose) + " \u2022 3", ((TextView) dialog.findViewById(R.id.primaryButton)).getText().toString());
        dialog.findViewById(R.id.primaryButton).performClick();
        idle();
        Day day = DayRepository.getDayByDate(TODAY);
        assertEquals("[Bench press, Bench press, Fly]", day.getExercises().toString());
        // Each copied entry keeps its own sets.
        assertEquals("[100.0] [60.0, 60.0]", weights(day.getExercises().get(0)) + " " + weights(day.getExercises().get(1)));

        rowMenu(activity, 2, 0, R.string.menu_exercise_info);
        android.content.Intent info = shadowOf(activity).getNextStartedActivity();
        // Info from the second entry still passes the catalogue id, bench.getId().
        assertEquals(bench.getId(), info.getStringExtra("EXTRA_ID"));
        app.util.ExerciseStats stats = new app.util.ExerciseStats(day.getExercises().get(0),
                new app.exercise.model.DiaryPeriod(TODAY.minusDays(1), TODAY.minusDays(1)));
        // Statistics for yesterday count 3 sets: 1 from the first entry plus 2 from the second, so
        // they add up all entries of the one catalogue exercise.
        assertEquals(3f, stats.getChartData(app.enums.StatParam.TOTAL_SETS).get(0).value, 0f);

        rowMenu(activity, 1, 0, R.string.menu_merge);
        View detach = exerciseRow(activity, 1, 1).findViewById(R.id.remove_button);
        // After the two bench entries are merged, the member's remove_button is visible.
        assertEquals(View.VISIBLE, detach.getVisibility());
        detach.performClick();
        idle();
        // Detaching the member restores the original order.
        assertEquals("[Bench press, Bench press, Fly]", day.getExercises().toString());
        rowMenu(activity, 1, 0, R.string.menu_merge);
        // After a second merge, removing member row 1 removes only that entry; the parent keeps
        // its 100 set and has no members left.
        rowMenu(activity, 1, 1, R.string.menu_item_remove);
        assertEquals("[Bench press, Fly]", day.getExercises().toString());
        assertEquals("[100.0] []", weights(day.getExercises().get(0)) + " " + day.getExercises().get(0).getSupersetExercises());

        Fixtures.reopen();
        Exercise kept = DayRepository.getDayByDate(TODAY).getExercises().get(0);
        // After the reopen, the kept entry still has its 100 set and still points to bench's id,
        // and yesterday's second entry still has 2 sets.
        assertEquals("[100.0] " + bench.getId(), weights(kept) + " " + kept.getDictionaryInstanceId());
        assertEquals(2, DayRepository.getDayByDate(TODAY.minusDays(1)).getExercises().get(1).getSetsCount());
    }

    // ---- rules ----

    /** Merging takes the next item with its own members (one level deep); detaching puts a member after its parent. */
    @Test
    public void supersetGrouping() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        for (String name : new String[]{"A", "B", "C", "D"}) {
            Fixtures.addToDay(TODAY, Fixtures.exercise(name, legs, ExerciseType.WEIGHT_REPS));
        }
        MainActivity activity = Fixtures.startMain();
        Day day = DayRepository.getDayByDate(TODAY);

        rowMenu(activity, 2, 0, R.string.menu_merge);   // A, B[C], D
        rowMenu(activity, 1, 0, R.string.menu_merge);   // A[B, C], D
        // Members do not nest: after A takes B, B's member C moves up into A's list, and B has
        // none.
        assertEquals("[A, D]", day.getExercises().toString());
        assertEquals("[B, C]", day.getExercises().get(0).getSupersetExercises().toString());
        assertTrue(day.getExercises().get(0).getSupersetExercises().get(0).getSupersetExercises().isEmpty());
        // getListPlainExercises flattens the parents and their members in order.
        assertEquals("[A, B, C, D]", Day.getListPlainExercises(day.getExercises()).toString());

        // merge is offered only when a non-note item follows
        ViewGroup actions = openPicker(activity).findViewById(R.id.actionsContainer);
        // The picker's last action adds a note after D, so D (position 2) is followed only by a
        // note, and its merge item is disabled.
        actions.getChildAt(actions.getChildCount() - 1).findViewById(R.id.action_button).performClick();
        idle();
        assertFalse(menuItem(activity, 2, 0, R.string.menu_merge).isEnabled());

        // Detaching C (row 2 under A) puts it right after A, so the list is A, C, D and B stays
        // under A.
        exerciseRow(activity, 1, 2).findViewById(R.id.remove_button).performClick();
        idle();
        assertEquals("[A, C, D]", day.getExercises().toString());
        assertEquals("[B]", day.getExercises().get(0).getSupersetExercises().toString());
        Fixtures.reopen();
        assertEquals("[B]", DayRepository.getDayByDate(TODAY).getExercises().get(0).getSupersetExercises().toString());
    }

    /** Sets keep the order they were logged and dragged in; a moved set shifts the others, and the order is kept. */
    @Test
    public void setOrdering() {
        Set a = new Set(10f, 1, WeightUnit.KG), b = new Set(20f, 2, WeightUnit.KG), c = new Set(30f, 3, WeightUnit.KG);
        Fixtures.addToDay(TODAY, Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS), a, b, c);
        MainActivity activity = Fixtures.startMain();
        RecyclerView sets = exerciseRow(activity, 1, 0).findViewById(R.id.exercise_sets);
        layout(sets);
        SwipeCallback drag = new SwipeCallback((SwipeCallback.SwipeListener) sets.getAdapter(), false);
        // The first step moves 10 from index 0 to 1, giving 20, 10, 30. The second moves it from 1
        // to 2, giving 20, 30, 10.
        drag.onMove(sets, sets.findViewHolderForAdapterPosition(0), sets.findViewHolderForAdapterPosition(1));
        drag.onMove(sets, sets.findViewHolderForAdapterPosition(1), sets.findViewHolderForAdapterPosition(2));
        assertEquals("[20.0, 30.0, 10.0]", weights(DayRepository.getDayByDate(TODAY).getExercises().get(0)));

        // editing a set keeps its place; a new one goes last
        setRow(activity, 1, 1).performClick();
        // Editing the middle set from 30 to 35 keeps it in its place.
        type(ShadowDialog.getLatestDialog(), R.id.field_weight, "35");
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        idle();
        // The quick set copies the last set (10) and goes last, so after the reopen the order is
        // 20, 35, 10, 10.
        holder(rows(activity), 1).findViewById(R.id.add_set_button).performLongClick();
        idle();
        Fixtures.reopen();
        assertEquals("[20.0, 35.0, 10.0, 10.0]", weights(DayRepository.getDayByDate(TODAY).getExercises().get(0)));
    }

    /** The auto-fill modes on exercises copied into a day (day mode) or from a program (program mode). */
    @Test
    public void autoFillModes() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        Exercise run = Fixtures.exercise("Run", squat.getMuscleGroup(), ExerciseType.TIME_DISTANCE);
        // Yesterday's sources: squat 100×5 and 105×4, and a run of 600 s over 2 km.
        Fixtures.addToDay(TODAY.minusDays(1), squat, new Set(100f, 5, WeightUnit.KG), new Set(105f, 4, WeightUnit.KG));
        Fixtures.addToDay(TODAY.minusDays(1), run, new Set(600, 2f, DistanceUnit.KM));
        Fixtures.startMain();

        mode(AutoFillMode.NOT_ADD_SETS, AutoFillMode.COPY_WEIGHTS_COPY_REPS);
        // NOT_ADD_SETS as the day mode drops all three template sets.
        assertEquals("[]", weights(fill(squat, true, hard(50f, 8), hard(50f, 8), hard(50f, 8))));
        // With the day argument false, the program mode applies. Copying keeps the weight but
        // resets difficulty to NONE and empties the comment.
        Exercise copied = fill(squat, false, hard(50f, 8));
        assertEquals("[50.0]", weights(copied));
        assertEquals(SetType.NONE, copied.getSets().get(0).getDifficulty());
        assertEquals("", copied.getSets().get(0).getComment());

        mode(AutoFillMode.EMPTY_WEIGHTS_COPY_REPS, null);
        Exercise emptied = fill(squat, true, hard(50f, 8));
        // EMPTY_WEIGHTS_COPY_REPS sets the weight to 0 and keeps the 8 reps.
        assertEquals("[0.0]", weights(emptied));
        assertEquals(8, emptied.getSets().get(0).getReps());
        Exercise time = new Exercise(run);
        time.getSets().add(new Set(300, 1f, DistanceUnit.KM));
        fillAll(time, true);
        // For time and distance, the empty mode clears the distance to 0 and keeps the 300 s time.
        assertEquals(0f, time.getSets().get(0).getDistance(), 0f);
        assertEquals(300, time.getSets().get(0).getTimeSeconds());

        // auto weights: from the last workout, by index, its last set repeated; reps copied or taken too
        mode(AutoFillMode.AUTO_WEIGHTS_COPY_REPS, null);
        // Weights come from yesterday by index: 100 and 105, then the last set's 105 is repeated
        // for the third. The reps stay at the template's 8.
        Exercise auto = fill(squat, true, hard(50f, 8), hard(50f, 8), hard(50f, 8));
        assertEquals("[100.0, 105.0, 105.0]", weights(auto));
        assertEquals(8, auto.getSets().get(2).getReps());
        mode(AutoFillMode.AUTO_WEIGHTS_AUTO_REPS, null);
        // AUTO_WEIGHTS_AUTO_REPS takes the reps from yesterday as well, so set 1 gets 4, from
        // 105×4.
        assertEquals(4, fill(squat, true, hard(50f, 8), hard(50f, 8)).getSets().get(1).getReps());

        // difficulties kept when the option is on
        DbManager.getRealm().executeTransaction(r -> DbManager.getSettings().setAutoFillOptionSetDifficulties(true));
        mode(AutoFillMode.COPY_WEIGHTS_COPY_REPS, null);
        assertEquals(SetType.HARD, fill(squat, true, hard(50f, 8)).getSets().get(0).getDifficulty());
    }

    // ---- helpers ----

    static Set hard(float weight, int reps) {
        // Marks the set HARD with comment "c", so a test can see whether auto-fill keeps or clears
        // these.
        Set set = new Set(weight, reps, WeightUnit.KG);
        set.setDifficulty(SetType.HARD);
        set.setComment("c");
        return set;
    }

    /**
     * Both modes are written in one transaction; a null program mode leaves the stored one
     * unchanged.
     */
    static void mode(AutoFillMode fromDay, AutoFillMode fromProgram) {
        DbManager.getRealm().executeTransaction(r -> {
            DbManager.getSettings().setAutoFillWeightsFromDayMode(fromDay);
            if (fromProgram != null) DbManager.getSettings().setAutoFillWeightsFromProgramMode(fromProgram);
        });
    }

    /**
     * A new day entry is built from the catalogue exercise, the template sets are appended, and
     * auto-fill runs on the result.
     */
    static Exercise fill(Exercise catalogue, boolean fromDay, Set... sets) {
        Exercise copy = new Exercise(catalogue);
        for (Set s : sets) copy.getSets().add(s);
        fillAll(copy, fromDay);
        return copy;
    }

    static void fillAll(Exercise copy, boolean fromDay) {
        // The target date is TODAY. The source is yesterday in day mode, or null in program mode.
        app.adapter.SetsAdapter.autoFillExercises(java.util.Collections.singletonList(copy), TODAY,
                fromDay ? TODAY.minusDays(1) : null);
    }

    static String weights(Exercise exercise) {
        StringBuilder sb = new StringBuilder("[");
        // ", " is added only once the builder holds more than "[", that is, after the first
        // weight; 100 and 105 give "[100.0, 105.0]".
        for (Set s : exercise.getSets()) sb.append(sb.length() > 1 ? ", " : "").append(s.getWeight());
        return sb.append("]").toString();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the delayed hints (300 ms) run. */
    static void later() {
        // Moves the looper clock ahead one second, past the 300 ms delay.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean resultItemShown(MainActivity activity) {
        idle();
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_result).isVisible();
    }

    /** The shown day's list, laid out. */
    static RecyclerView rows(MainActivity activity) {
        // The list of the pager's current page is laid out before it is returned, so callers can
        // look up holders at once.
        RecyclerView list = activity.getDayPager().getCurrentFragment().getView().findViewById(R.id.day_list);
        layout(list);
        return list;
    }

    static View holder(RecyclerView list, int position) {
        layout(list);
        // Without the layout pass, findViewHolderForAdapterPosition finds no holder for a list
        // that has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row n (0: the exercise, 1..: its superset members) of the day list's item at position. */
    static View exerciseRow(MainActivity activity, int position, int n) {
        return ((ViewGroup) holder(rows(activity), position).findViewById(R.id.exercise_container)).getChildAt(n);
    }

    /**
     * The set index counts within the inner sets list of the exercise row at that position.
     */
    static View setRow(MainActivity activity, int position, int set) {
        RecyclerView sets = exerciseRow(activity, position, 0).findViewById(R.id.exercise_sets);
        layout(sets);
        return sets.findViewHolderForAdapterPosition(set).itemView;
    }

    static Dialog openSetEditor(MainActivity activity, int position) {
        // A plain click on add set opens the editor dialog, unlike the long press that adds a
        // quick set.
        holder(rows(activity), position).findViewById(R.id.add_set_button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static MaterialDialog addBand(Dialog editor, String weight) {
        // The empty view of the band list opens a popup whose "add band" item shows the band
        // dialog. The dialog is returned, open or closed, so the caller can check whether the
        // weight was accepted.
        editor.findViewById(R.id.bands_available_container).findViewById(R.id.empty).performClick();
        idle();
        Fixtures.clickPopupItem(App.getStr(R.string.add_band));
        MaterialDialog band = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) band.getCustomView().findViewById(R.id.band_edit_remove_input)).setText(weight);
        band.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return band;
    }

    static android.view.MenuItem menuItem(MainActivity activity, int position, int n, int title) {
        // Opens the row's popup and returns the item without clicking it, so a test can read its
        // enabled state.
        exerciseRow(activity, position, n).findViewById(R.id.menu_button).performClick();
        idle();
        return Fixtures.popupItem(App.getStr(title));
    }

    static void rowMenu(MainActivity activity, int position, int n, int title) {
        // Position picks the day list item, n the row inside it (0 is the parent, 1 and up its
        // members), and title the popup item to click.
        exerciseRow(activity, position, n).findViewById(R.id.menu_button).performClick();
        idle();
        Fixtures.clickPopupItem(App.getStr(title));
    }

    /** A tap on a date of a calendar, as its listener gets it. */
    static void tapCalendar(CompactCalendarView calendar, LocalDate date) {
        // Reads the private compactCalendarController and then its listener by reflection, and
        // calls onDayClick as a real tap would; a missing field fails the test with an
        // AssertionError.
        try {
            Field controller = CompactCalendarView.class.getDeclaredField("compactCalendarController");
            controller.setAccessible(true);
            Object c = controller.get(calendar);
            Field listener = c.getClass().getDeclaredField("listener");
            listener.setAccessible(true);
            ((CompactCalendarView.CompactCalendarViewListener) listener.get(c)).onDayClick(date.toDate());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static void layout(View v) {
        // Measures and lays out at a fixed exact size; without a layout pass a RecyclerView has no
        // view holders to find.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        // Hidden views and all their children add nothing. A TextView adds its text in brackets,
        // and a group adds its children in order, so a row with "Squat" and "2:05" gives
        // "[Squat][2:05]".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append("[").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
