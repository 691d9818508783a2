package app.diaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.adapter.DiaryListAdapter;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.enums.ExerciseType;
import app.enums.WeightUnit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.views.ColorSeekBar;

import app.core.DbManager;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Diaries: the list from the main menu, the editor, the row menu, and what deleting takes. */
@RunWith(RobolectricTestRunner.class)
public class DiariesTest {

    @Test
    public void createSwitchRenameRecolourAndReorder() {
        MainActivity activity = Fixtures.startMain();
        Diary first = DiaryRepository.getCurrentDiary();

        RecyclerView list = openDiaryList(activity);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.add_button).performClick();
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.name)).setText("Second");
        press(editor, DialogAction.POSITIVE);
        Diary second = DiaryRepository.getCurrentDiary();
        assertEquals("Second", second.getName());
        Fixtures.addToDay(LocalDate.now(), Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS),
                new com.kg.app.calmeria.db.model.Set(100, 5, WeightUnit.KG));

        list = openDiaryList(activity);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectArea).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(first, DiaryRepository.getCurrentDiary());
        assertTrue(DayRepository.getDayByDate(LocalDate.now()).getExercises().isEmpty());

        list = openDiaryList(activity);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.handle).performClick();
        clickPopupItem(R.id.rename);
        editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Second", ((EditText) editor.findViewById(R.id.name)).getText().toString());
        ((EditText) editor.findViewById(R.id.name)).setText("Gym");
        ((ColorSeekBar) editor.findViewById(R.id.color_ramp)).setColor(0xFF4CAF50);
        press(editor, DialogAction.POSITIVE);
        ((DiaryListAdapter) list.getAdapter()).onMove(1, 0);

        Fixtures.reopen();
        assertEquals("Gym", DbManager.getDiaries().get(0).getName());
        assertEquals(0xFF4CAF50, DbManager.getDiaries().get(0).getColor());
        assertEquals(first, DbManager.getDiaries().get(1));
        assertEquals(first, DiaryRepository.getCurrentDiary());
    }

    static RecyclerView openDiaryList(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_diaries);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the item of the popup menu shown last (a MenuPopupHelper's list in its own window). */
    static void clickPopupItem(int itemId) {
        ShadowLooper.idleMainLooper();
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        View root = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
        ListView menuList = findList(root);
        for (int i = 0; i < menuList.getAdapter().getCount(); i++) {
            if (((MenuItemImpl) menuList.getAdapter().getItem(i)).getItemId() == itemId) {
                menuList.performItemClick(null, i, 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
