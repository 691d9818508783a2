package app.day;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.enums.ExerciseType;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.MuscleGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DayLogTest {

    @Test
    public void explore() {
        MuscleGroup legs = Fixtures.muscleGroup("Legs");
        Fixtures.exercise("Squat", legs, ExerciseType.WEIGHT_REPS);
        Fixtures.exercise("Lunge", legs, ExerciseType.WEIGHT_REPS);
        MainActivity activity = Fixtures.startMain();
        activity.findViewById(R.id.buttonA).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action1).performClick();
        ShadowLooper.idleMainLooper();
        layout(list);
        System.out.println("exercises: " + list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonOpenDetails).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonOpenDetails).performClick();
        ShadowLooper.idleMainLooper();
        Day day = activity.getDayPager().getCurrentDay();
        System.out.println("day: " + day.getExercises());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        RecyclerView dayList = activity.findViewById(R.id.day_list);
        layout(dayList);
        System.out.println("rows " + dayList.getAdapter().getItemCount() + " " + dump(dayList));
        // add a set
        View row = dayList.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.add_set_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog setDialog = ShadowDialog.getLatestDialog();
        System.out.println("set dialog " + dump(setDialog.getWindow().getDecorView()));
        ((EditText) setDialog.findViewById(R.id.field_weight)).setText("100");
        ((EditText) setDialog.findViewById(R.id.field_reps)).setText("5");
        setDialog.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("sets " + day.getExercises().get(0).getSets().size() + " " + day.getExercises().get(0).getSets().get(0).getWeight());
        layout(dayList);
        System.out.println("rows " + dump(dayList));
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) sb.append("[").append(((android.widget.TextView) v).getText()).append("]");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
