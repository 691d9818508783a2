/*
 * Shared steps for Robolectric tests that drive the app through its real screens and its
 * Realm-backed DbManager store. Every step that clicks or shows something then idles the main
 * looper, so work the app posted has run before the test asserts. Store helpers make their changes
 * inside DbManager.getRealm().executeTransaction and call DbManager.saveData in the same
 * transaction, as the app does. Some app state is static and outlives a single test, so a few
 * helpers reset it by reflection: the click gap in ViewHelpers, the FileProvider cache and the
 * instantAddExercise setting.
 */
package app;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DbManager;
import app.data.DayRepository;
import app.data.ExerciseRepository;
import app.enums.EquipmentType;
import app.enums.ExerciseType;
import app.util.AppUtils;
import app.util.ViewHelpers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.db.model.TranslatableString;

import java.util.function.Predicate;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared steps of the tests: start the main screen, fill the catalogue and days, restart the store; press dialog
 * buttons and popup menu items.
 */
public final class Fixtures {

    public static final LocalDate TODAY = LocalDate.now();

    private Fixtures() {
    }

    public static MainActivity startMain() {
        // setup() takes the activity through its creation and resume. The idle then runs whatever
        // the activity posted while starting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A press on one of the add buttons that ViewHelpers.setupActionButtons binds; their one-second gap
     * between presses is measured in real time, so it is opened first.
     */
    public static void pressActionButton(View button) {
        // Zeroing the static timestamp makes the next press count however recently the previous
        // one happened in wall time. Without this, a second press within a second would be
        // dropped.
        ReflectionHelpers.setStaticField(ViewHelpers.class, "lastClickMillis", 0L);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A press on the main screen's add button: the exercise picker it opens. */
    public static Dialog openPicker(MainActivity activity) {
        pressActionButton(activity.findViewById(R.id.buttonA));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog shown last, once the main looper has run. */
    public static MaterialDialog latestMaterialDialog() {
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the button view itself rather than calling a callback, so the dialog's own click
     * handling runs.
     */
    public static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger's tap on the view with the id in the list's row at the position: a touch at the view's centre sent
     * down from the list, so that the view under the finger, or the nearest clickable one holding it, takes it.
     */
    public static void tap(RecyclerView list, int position, int id) {
        // Layout comes first: before layout the rows have no positions, and
        // findViewHolderForAdapterPosition can return no holder.
        layout(list);
        View target = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // Climbs from the target up to the list, adding each view's offset and taking away its
        // parent's scroll. Example: a 200 x 80 target at left 40, top 10 in a row at top 300, with
        // no scroll, gives x = 100 + 40 + 0 = 140 and y = 40 + 10 + 300 = 350.
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View view = target; view != list; view = (View) view.getParent()) {
            x += view.getLeft() - ((View) view.getParent()).getScrollX();
            y += view.getTop() - ((View) view.getParent()).getScrollY();
        }
        // Down and up share one timestamp, so no time passes between them and the gesture reads as
        // a tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Meta state 0 means no modifier keys. Each event is recycled once the list has
            // dispatched it.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Measures and lays out the view on a 1080 x 1920 screen. */
    public static void layout(View view) {
        // EXACTLY specs impose the size whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first ListView in the view and its children. */
    public static ListView findList(View view) {
        // Depth-first, in child order; the first match wins. Returns null when nothing matches,
        // and leaves that are not ViewGroups stop the loop at once.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** The list of the popup menu shown last (a MenuPopupHelper's list in its own window; a submenu's has a title row first). */
    public static ListView shownMenu() {
        ShadowLooper.idleMainLooper();
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // Walks the window roots from the end of the list, so the root added last is tried first.
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = findList(WindowManagerGlobal.getInstance().getRootView(names[i]));
            // A list qualifies only if its last adapter item is a MenuItem. This skips empty lists
            // and lists that hold other items, while allowing a submenu's title row in first
            // place.
            if (list != null && list.getAdapter().getCount() > 0 && list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof MenuItem) return list;
        }
        // Fails the test with a message instead of returning null.
        throw new AssertionError("no popup menu shown");
    }

    /** The item of the shown popup menu that has the title. */
    public static MenuItem popupItem(String title) {
        ListView menu = shownMenu();
        return (MenuItem) menu.getAdapter().getItem(position(menu, item -> item.getTitle().toString().equals(title), title));
    }

    /** Taps the item of the shown popup menu that has the title. */
    public static void clickPopupItem(String title) {
        clickPopupItem(item -> item.getTitle().toString().equals(title), title);
    }

    /** Taps the item of the shown popup menu that has the id. */
    public static void clickPopupItem(int itemId) {
        clickPopupItem(item -> item.getItemId() == itemId, itemId);
    }

    private static void clickPopupItem(Predicate<MenuItem> which, Object name) {
        ListView menu = shownMenu();
        int i = position(menu, which, name);
        // Passing no view and the position as the id sends the click straight to the list's item
        // click listener, as a finger would.
        menu.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    private static int position(ListView menu, Predicate<MenuItem> which, Object name) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The instanceof check skips rows that are not menu items, such as a submenu's title.
            // When several items match, the first one is used.
            if (menu.getAdapter().getItem(i) instanceof MenuItem && which.test((MenuItem) menu.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no menu item " + name);
    }

    /** The FileProvider keeps the roots of the first test's files folder in a static cache: clear it. */
    public static void resetFileProvider() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Instant add: each exercise tapped in the picker goes into the day at once (off in a new store). */
    public static void instantAdd(boolean on) {
        // Writes the private field directly, inside a write transaction, without going through any
        // setter.
        DbManager.getRealm().executeTransaction(realm -> ReflectionHelpers.setField(DbManager.getSettings(), "instantAddExercise", on));
    }

    /** A muscle group in the catalogue. */
    public static MuscleGroup muscleGroup(String name) {
        // One-element array, because the transaction lambda can only capture effectively final
        // locals; the lambda fills slot 0.
        MuscleGroup[] group = new MuscleGroup[1];
        DbManager.getRealm().executeTransaction(realm -> {
            // A fresh AppUtils.randomId on every call, so two groups with the same name still get
            // different ids.
            group[0] = ExerciseRepository.addMuscleGroup(new MuscleGroup(AppUtils.randomId(), null, 0xFF3F51B5,
                    new TranslatableString(name)));
            DbManager.saveData(realm);
        });
        return group[0];
    }

    /** An exercise of the given type in the catalogue, under the group. */
    public static Exercise exercise(String name, MuscleGroup group, ExerciseType type) {
        Exercise[] exercise = new Exercise[1];
        DbManager.getRealm().executeTransaction(realm -> {
            exercise[0] = ExerciseRepository.addExercise(new Exercise(new TranslatableString(name),
                    new TranslatableString(""), null, group, new MuscleGroup[0], type, EquipmentType.BARBELL), false);
            DbManager.saveData(realm);
        });
        return exercise[0];
    }

    /** A copy of the exercise with the given sets added to the day of the date. */
    public static Exercise addToDay(LocalDate date, Exercise exercise, Set... sets) {
        Day day = DayRepository.getOrCreateDay(date);
        // The day receives the object built by the Exercise copy constructor, not the exercise
        // that was passed in.
        Exercise copy = new Exercise(exercise);
        DbManager.getRealm().executeTransaction(realm -> {
            // Clears the sets before adding the given ones, so the day holds exactly those sets.
            // With no sets passed, the exercise is added with none.
            copy.getSets().clear();
            for (Set set : sets) copy.getSets().add(set);
            day.getRawExercises().add(copy);
            DbManager.saveData(realm);
        });
        return copy;
    }

    /** Closes the store and opens it again from its file, as a new start of the program does. */
    public static void reopen() {
        // Closes before init, so init opens the store again from its file instead of reusing the
        // open instance.
        DbManager.getRealm().close();
        DbManager.init(RuntimeEnvironment.getApplication());
    }
}
