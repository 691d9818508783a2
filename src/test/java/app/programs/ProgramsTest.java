package app.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.core.DbManager;
import app.data.DayRepository;
import app.data.ProgramRepository;
import app.enums.ExerciseLevel;
import app.enums.ExerciseType;
import app.util.AppUtils;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.db.model.Workout;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Programs and workouts, reached from the main screen's add button (long press: import from a program). */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    @Test
    public void explore() {
        Program program = program("Strength", "A", "B");
        MainActivity activity = Fixtures.startMain();
        Dialog picker = openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.program_list);
        layout(list);
        System.out.println("grid " + list.getAdapter().getItemCount() + " " + dump(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(list);
        System.out.println("program " + list.getAdapter().getItemCount() + " " + dump(list));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonMenuClick).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow w = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup " + w + " " + (w == null ? "" : dump(w.getContentView())));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonOpenDetails).performClick();
        layout(list);
        System.out.println("workout " + list.getAdapter().getItemCount() + " " + dump(list));
        picker.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("day " + DayRepository.getDayByDate(LocalDate.now()).getExercises() + " comment "
                + DayRepository.getDayByDate(LocalDate.now()).getComment());
    }

    static Dialog openPicker(MainActivity activity) {
        activity.findViewById(R.id.buttonA).performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** A program whose workouts hold three exercises each (the second one with a superset member). */
    static Program program(String name, String... workouts) {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Program program = new Program(AppUtils.randomId(), new TranslatableString(name), new TranslatableString("About " + name),
                null, null, ExerciseLevel.values()[1]);
        for (String w : workouts) {
            Exercise a = Fixtures.exercise(w + "1", legs, ExerciseType.WEIGHT_REPS);
            Exercise b = new Exercise(Fixtures.exercise(w + "2", legs, ExerciseType.WEIGHT_REPS));
            b.getSupersetExercises().add(new Exercise(Fixtures.exercise(w + "2s", legs, ExerciseType.WEIGHT_REPS)));
            Exercise c = Fixtures.exercise(w + "3", legs, ExerciseType.WEIGHT_REPS);
            Workout workout = new Workout(new TranslatableString(w));
            workout.setExercises(java.util.Arrays.asList(new Exercise(a), b, new Exercise(c)));
            program.getWorkouts().add(workout);
        }
        DbManager.getRealm().executeTransaction(realm -> {
            ProgramRepository.addProgram(program);
            DbManager.saveData(realm);
        });
        return program;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append("[").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
