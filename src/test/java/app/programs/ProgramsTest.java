/*
 * Robolectric tests that drive the program picker the way a user does and then check both the
 * shown rows and the stored data. Every test starts from the picker dialog, opened by openPicker()
 * with a long press on the main screen's buttonA, or through the exercise picker's "From a
 * program" action. The picker's one RecyclerView first lists programs; clicking a program row
 * switches that same list to the program's workouts, so texts() and row() read programs or
 * workouts depending on that step. program() stores test programs with a fixed exercise layout
 * that the import and export assertions rely on. Several checks read back through DbManager and
 * the repositories after Fixtures.reopen().
 */
package app.programs;

import static app.Fixtures.latestMaterialDialog;
import static app.Fixtures.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.core.DbManager;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.data.ProgramRepository;
import app.enums.TrainingLevel;
import app.enums.ExerciseType;
import app.enums.WeightUnit;
import app.util.AppUtils;
import app.util.SwipeCallback;
import app.util.ViewHelpers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.BuyActivity;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.db.model.Workout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


/** Programs and workouts, reached as a user does: the main screen's add button, long press (import from a program). */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    @Test
    public void browseProgramsAndReorderThem() {
        // strength is kept for its id; Cardio is stored second, so the picker starts as Strength,
        // Cardio.
        Program strength = program("Strength", "A", "B");
        program("Cardio", "C");
        MainActivity activity = Fixtures.startMain();
        RecyclerView list = openPicker(activity).findViewById(R.id.program_list);

        // Each program row gives two texts, the name and the level badge, and both are BEGINNER
        // because program() always uses that level.
        assertEquals("[Strength][BEGINNER][Cardio][BEGINNER]", texts(list));
        ((SwipeCallback.SwipeListener) list.getAdapter()).onMove(0, 1);
        // The first onMove(0, 1) made the order Cardio, Strength, so Strength is now at position 1
        // and this click opens its workouts.
        row(list, 1).performClick();
        assertEquals("[A][B]", texts(list));
        ((SwipeCallback.SwipeListener) list.getAdapter()).onMove(0, 1);

        // The second onMove(0, 1) ran while workouts were shown, so it moved A after B; the reads
        // below expect [Cardio, Strength] and [B, A].
        Fixtures.reopen();
        assertEquals("[Cardio, Strength]", DbManager.getPrograms().toString());
        assertEquals("[B, A]", ProgramRepository.getProgramById(strength.getId()).getWorkouts().toString());
    }

    @Test
    public void createEditAndDeleteProgram() {
        MainActivity activity = Fixtures.startMain();
        Dialog picker = openPicker(activity);
        // With programs shown, the add button opens the program editor.
        picker.findViewById(R.id.add_button).performClick();
        MaterialDialog editor = latestMaterialDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Push");
        ((EditText) editor.findViewById(R.id.description)).setText("Chest day");
        ((Spinner) editor.findViewById(R.id.exercise_level)).setSelection(2);
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        RecyclerView list = picker.findViewById(R.id.program_list);
        // Spinner position 2 shows as the INTERMEDIATE badge.
        assertEquals("[Push][INTERMEDIATE]", texts(list));

        clickMenuItem(row(list, 0).findViewById(R.id.actionMenu), "Edit");
        editor = latestMaterialDialog();
        // The editor opens filled with the stored description.
        assertEquals("Chest day", ((EditText) editor.findViewById(R.id.description)).getText().toString());
        ((EditText) editor.findViewById(R.id.name)).setText("Push A");
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("[Push A][INTERMEDIATE]", texts(list));
        // Editing renames the one program in place instead of adding a second one.
        assertEquals(1, DbManager.getPrograms().size());

        clickMenuItem(row(list, 0).findViewById(R.id.actionMenu), "Edit");
        // The editor's neutral button starts the delete, and the positive button of the next
        // dialog confirms it.
        latestMaterialDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Fixtures.reopen();
        // An empty list after reopening shows that the delete was stored.
        assertTrue(DbManager.getPrograms().isEmpty());
    }

    @Test
    public void createEditCopyAndDeleteWorkout() {
        Fixtures.instantAdd(true);
        Program program = program("Strength", "A");
        // rowing's id is checked later against the extra of the activity that tapping its card
        // starts.
        Exercise rowing = Fixtures.exercise("Row", Fixtures.muscleGroup("Back"), ExerciseType.WEIGHT_REPS);
        MainActivity activity = Fixtures.startMain();
        Dialog picker = openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.program_list);
        // Opening the program makes the list show workouts, so the add button below creates a
        // workout.
        row(list, 0).performClick();

        picker.findViewById(R.id.add_button).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("New");
        // buttonA inside the workout editor opens another dialog; the looper is idled so that it
        // shows before it is taken as the latest dialog.
        Fixtures.pressActionButton(editor.findViewById(R.id.buttonA));
        ShadowLooper.idleMainLooper();
        RecyclerView groups = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        layout(groups);
        // The list is laid out before each lookup, and again after this press, before the first
        // row's title is tapped.
        groups.findViewHolderForAdapterPosition(groups.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.action1).performClick();
        layout(groups);
        Fixtures.tap(groups, 0, R.id.textTitle);
        // That dialog is dismissed by hand so the taps go back to the workout editor.
        ShadowDialog.getLatestDialog().dismiss();
        Fixtures.tap(editor.findViewById(R.id.exercise_list), 0, R.id.card_view);
        // Tapping the exercise card starts an activity whose EXTRA_ID is the exercise's id.
        assertEquals(rowing.getId(), Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_ID"));
        editor.findViewById(R.id.save).performClick();
        assertEquals("[A][New]", texts(list));
        // The new workout is at index 1, after A, and holds only the chosen exercise.
        assertEquals("[Row]", program.getWorkouts().get(1).getExercises().toString());

        // Workout rows open their popup from buttonMenuClick, program rows from actionMenu.
        clickMenuItem(row(list, 0).findViewById(R.id.buttonMenuClick), "Copy");
        editor = ShadowDialog.getLatestDialog();
        // A copy has nothing to delete yet, so the delete button is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.btn_delete).getVisibility());
        ((EditText) editor.findViewById(R.id.name)).setText("A copy");
        editor.findViewById(R.id.save).performClick();
        // The copy is inserted right after its source, ahead of New.
        assertEquals("[A][A copy][New]", texts(list));
        // The copy keeps the source's exercises in the same order.
        assertEquals(program.getWorkouts().get(0).getExercises().toString(), program.getWorkouts().get(1).getExercises().toString());

        // Row 2 is New after the copy, so this renames it; the next check shows it keeps its
        // place.
        clickMenuItem(row(list, 2).findViewById(R.id.buttonMenuClick), "Edit");
        editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Renamed");
        editor.findViewById(R.id.save).performClick();
        assertEquals("[A, A copy, Renamed]", program.getWorkouts().toString());

        clickMenuItem(row(list, 0).findViewById(R.id.buttonMenuClick), "Edit");
        // btn_delete in the editor opens a confirmation dialog; its positive button removes A.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Fixtures.reopen();
        assertEquals("[A copy, Renamed]", ProgramRepository.getProgramById(program.getId()).getWorkouts().toString());
    }

    /**
     * Import order and superset grouping: the workout's order, superset members inside their exercise; the
     * planned set takes its weight from the last time the exercise was done (auto-fill's default) and keeps its reps.
     */
    @Test
    public void importWorkoutIntoToday() {
        Program program = program("Strength", "A", "B");
        // b1 is workout B's first exercise, B1.
        Exercise b1 = program.getWorkouts().get(1).getExercises().get(0);
        // The program plans B1 as 50 kg × 5.
        DbManager.getRealm().executeTransaction(realm -> b1.getSets().add(new Set(50f, 5, WeightUnit.KG)));
        // Three days ago B1 was done as 80 kg × 3; this is the last time the exercise was done.
        Fixtures.addToDay(LocalDate.now().minusDays(3), b1, new Set(80f, 3, WeightUnit.KG));
        MainActivity activity = Fixtures.startMain();
        // A short press on buttonA opens the exercise picker, whose first action must be "From a
        // program".
        Fixtures.pressActionButton(activity.findViewById(R.id.buttonA));
        ShadowLooper.idleMainLooper();
        Dialog exercisePicker = ShadowDialog.getLatestDialog();
        View fromProgram = ((ViewGroup) exercisePicker.findViewById(R.id.actionsContainer)).getChildAt(0);
        assertEquals("From a program", ((TextView) fromProgram.findViewById(R.id.action_text)).getText().toString());
        fromProgram.findViewById(R.id.action_button).performClick();
        // The main looper is idled with one second of clock advance; only after that is the
        // exercise picker expected to be closed and the program picker taken as the latest dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(exercisePicker.isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.program_list);
        row(list, 0).performClick();
        // In Strength's workout list, row 1 is B.
        row(list, 1).findViewById(R.id.buttonOpenDetails).performClick();
        // The primary button imports the workout chosen with buttonOpenDetails into today.
        picker.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(picker.isShowing());
        Day today = DayRepository.getDayByDate(LocalDate.now());
        // B's exercises arrive in workout order; the superset member B2s stays inside B2 instead
        // of becoming a fourth entry.
        assertEquals("[B1, B2, B3]", today.getExercises().toString());
        assertEquals("[B2s]", today.getExercises().get(1).getSupersetExercises().toString());
        // Today's comment is the imported workout's name.
        assertEquals("B", today.getComment());
        Set planned = today.getExercises().get(0).getSets().get(0);
        // The planned weight is 80 from three days ago rather than the program's 50, while the
        // reps stay at the program's 5 rather than the 3 done then.
        assertEquals(80f, planned.getWeight(), 0);
        assertEquals(5, planned.getReps());
        assertEquals(program.getId(), DiaryRepository.getCurrentDiary().getLastProgramId());
        assertEquals(LocalDate.now(), DiaryRepository.getCurrentDiary().getWorkoutDateLast(program.getWorkouts().get(1)));
        // Only the imported workout B gets a last-done date; A stays null.
        assertNull(DiaryRepository.getCurrentDiary().getWorkoutDateLast(program.getWorkouts().get(0)));
    }

    /** Past the free limit the import is refused and the buy page opens; the day keeps its exercises. */
    @Test
    public void importPastTheFreeLimitOpensTheBuyPage() {
        program("Strength", "A");
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        // Eight earlier days, each with an exercise, come before today's import.
        for (int i = 1; i <= 8; i++) Fixtures.addToDay(LocalDate.now().minusDays(i), squat);
        MainActivity activity = Fixtures.startMain();
        Dialog picker = openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.program_list);
        row(list, 0).performClick();
        row(list, 0).findViewById(R.id.buttonOpenDetails).performClick();
        app.billing.BillingTest.allowBuyPage();
        picker.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        // The picker stays open after the refused import, and today gets no exercises.
        assertTrue(picker.isShowing());
        assertTrue(DayRepository.getDayByDate(LocalDate.now()).getExercises().isEmpty());
    }

    /** The last-done label of a workout: today, days ago, or none beyond the bound or never. */
    @Test
    public void lastDoneLabels() {
        Program program = program("Strength", "A", "B", "C", "D");
        // All dates are set in one transaction: A today, B five days ago, C 45 days ago, and D
        // never.
        DbManager.getRealm().executeTransaction(realm -> {
            DiaryRepository.getCurrentDiary().updateWorkoutDateLastIfNeeded(program.getWorkouts().get(0), LocalDate.now());
            DiaryRepository.getCurrentDiary().updateWorkoutDateLastIfNeeded(program.getWorkouts().get(1), LocalDate.now().minusDays(5));
            DiaryRepository.getCurrentDiary().updateWorkoutDateLastIfNeeded(program.getWorkouts().get(2), LocalDate.now().minusDays(45));
            DbManager.saveData(realm);
        });
        RecyclerView list = openPicker(Fixtures.startMain()).findViewById(R.id.program_list);
        row(list, 0).performClick();

        View today = row(list, 0).findViewById(R.id.layoutDateAgo);
        assertEquals(View.VISIBLE, today.getVisibility());
        // Today's label shows the currentView marker.
        assertEquals(View.VISIBLE, today.findViewById(R.id.currentView).getVisibility());
        View fiveDays = row(list, 1).findViewById(R.id.layoutDateAgo);
        assertEquals(View.VISIBLE, fiveDays.getVisibility());
        // Five days ago is shown with AppUtils.formatDayCount(5, false).
        assertEquals(AppUtils.formatDayCount(5, false), ((TextView) fiveDays.findViewById(R.id.dateView)).getText().toString());
        // C at 45 days is hidden just like D, which was never done, so the bound lies between 5
        // and 45 days.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.layoutDateAgo).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.layoutDateAgo).getVisibility());
    }

    @Test
    public void programInfoAndExportAsTextAndDataFile() throws Exception {
        Fixtures.resetFileProvider();
        program("Strength", "A");
        MainActivity activity = Fixtures.startMain();
        Dialog picker = openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.program_list);
        row(list, 0).performClick();
        // The info button, with a program open, shows that program's level and description.
        picker.findViewById(R.id.info_button).performClick();
        MaterialDialog info = latestMaterialDialog();
        assertEquals("BEGINNER", ((TextView) info.findViewById(R.id.labelView)).getText().toString());
        assertEquals("About Strength", ((TextView) info.findViewById(R.id.descriptionView)).getText().toString());
        info.dismiss();
        // The back button returns the list to programs, so export() finds the program row and its
        // actionMenu at position 0.
        picker.findViewById(R.id.back_button).performClick();

        // Format position 0 writes a text file.
        String text = export(activity, list, 0, "program_Strength.txt");
        // The text opens with the name, the description, a blank line and then the first workout's
        // name.
        assertTrue(text, text.startsWith("Strength\nAbout Strength\n\nA\n"));
        // Exercises keep their order, and the superset member A2s comes before A3.
        assertTrue(text, text.indexOf("A1") < text.indexOf("A2") && text.indexOf("A2s") < text.indexOf("A3"));
        // Format position 1 writes the .dbi data file.
        String data = export(activity, list, 1, "program_Strength.dbi");
        assertTrue(data.contains("Strength") && data.contains("A2s"));
    }

    /** Exports the first program in the format at the given position and answers the shared file's text. */
    static String export(MainActivity activity, RecyclerView list, int format, String file) throws Exception {
        clickMenuItem(row(list, 0).findViewById(R.id.actionMenu), "Export");
        MaterialDialog dialog = latestMaterialDialog();
        ((Spinner) dialog.findViewById(R.id.export_format_spinner)).setSelection(format);
        // The looper is idled so that anything the spinner selection posted runs before the export
        // is confirmed.
        ShadowLooper.idleMainLooper();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the share intent inside it carries the file's Uri in
        // EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith(file));
        // The text is read back from AppUtils.getTempDir() under the same name the Uri ends with,
        // decoded as UTF-8.
        return new String(Files.readAllBytes(new File(AppUtils.getTempDir(), file).toPath()), StandardCharsets.UTF_8);
    }

    public static Dialog openPicker(MainActivity activity) {
        // lastClickMillis is a static field that carries over between tests in the same JVM, so it
        // is cleared to 0 before the long press.
        ReflectionHelpers.setStaticField(ViewHelpers.class, "lastClickMillis", 0L);
        activity.findViewById(R.id.buttonA).performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test fails here if the long press showed no dialog.
        assertNotNull(dialog);
        return dialog;
    }

    /** Presses the menu button and the popup menu's item with the given title. */
    static void clickMenuItem(View menuButton, String title) {
        menuButton.performClick();
        Fixtures.clickPopupItem(title);
    }

    /** A program of the given workouts, each of three exercises, the second with a superset member. */
    public static Program program(String name, String... workouts) {
        // Every exercise goes into the Legs group, which Fixtures.muscleGroup gives for that name.
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Program program = new Program(AppUtils.randomId(), new TranslatableString(name),
                new TranslatableString("About " + name), null, null, TrainingLevel.BEGINNER);
        for (String w : workouts) {
            // For workout "A" the exercises are named A1, A2 and A3, and A2 has the superset
            // member A2s; the import and export checks rely on these names.
            Exercise second = new Exercise(Fixtures.exercise(w + "2", legs, ExerciseType.WEIGHT_REPS));
            second.getSupersetExercises().add(new Exercise(Fixtures.exercise(w + "2s", legs, ExerciseType.WEIGHT_REPS)));
            Workout workout = new Workout(new TranslatableString(w));
            workout.setExercises(Arrays.asList(new Exercise(Fixtures.exercise(w + "1", legs, ExerciseType.WEIGHT_REPS)),
                    second, new Exercise(Fixtures.exercise(w + "3", legs, ExerciseType.WEIGHT_REPS))));
            program.getWorkouts().add(workout);
        }
        // The program is stored in one transaction and appended after existing programs, so
        // creation order is the picker's starting order.
        DbManager.getRealm().executeTransaction(realm -> {
            DbManager.getPrograms().add(program);
            DbManager.saveData(realm);
        });
        return program;
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so layout runs
        // first; a position that gets no holder ends in a NullPointerException.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown rows' names: each row's first text, and a program's level badge. */
    static String texts(RecyclerView list) {
        layout(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A missing or invisible view adds nothing, so a program row gives
            // "[Strength][BEGINNER]" and a workout row gives only "[A]".
            for (int id : new int[] {R.id.tvName, R.id.tvProgramDescription, R.id.textTitle}) {
                TextView t = row.findViewById(id);
                if (t != null && t.getVisibility() == View.VISIBLE) sb.append('[').append(t.getText()).append(']');
            }
        }
        return sb.toString();
    }
}
