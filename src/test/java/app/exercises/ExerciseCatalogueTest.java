package app.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.data.DayRepository;
import app.enums.ExerciseType;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The exercise catalogue, opened from the main screen's add button. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseCatalogueTest {

    @Test
    public void browseGroupChooseTwoAndDone() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        MainActivity activity = Fixtures.startMain();
        activity.findViewById(R.id.buttonA).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView list = dialog.findViewById(R.id.list);
        click(list, 0, R.id.action1);
        assertEquals(2, list.getAdapter().getItemCount());
        click(list, 0, R.id.buttonOpenDetails);
        click(list, 1, R.id.buttonOpenDetails);
        dialog.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("today: " + DayRepository.getDayByDate(LocalDate.now()));
        assertEquals(2, DayRepository.getDayByDate(LocalDate.now()).getExercises().size());
    }

    static void click(RecyclerView list, int pos, int id) {
        layout(list);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) sb.append("[").append(((android.widget.TextView) v).getText()).append("]");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
