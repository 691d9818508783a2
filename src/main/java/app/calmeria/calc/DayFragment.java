/*
 * Shows the exercises of one calendar day in a list and offers three ways to add to it: picking
 * exercises, copying another day, and importing from a program. The date travels as epoch
 * milliseconds in the fragment arguments, and setupList loads or creates the matching Day before
 * wiring a DayExerciseAdapter to it. Adapter callbacks keep the host MainActivity in step by
 * updating its has-exercises flag and its calendar and, after a set change, by starting the rest
 * timer when the settings ask for it. A comment brought in by copy or import is stored only into a
 * day whose comment is still empty.
 */
package app.calmeria.calc;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import app.adapter.DayExerciseAdapter;
import app.adapter.SetsAdapter;
import app.core.DbManager;
import app.data.DayRepository;
import app.dialogs.DayDialog;
import app.dialogs.ExerciseDialog;
import app.dialogs.ProgramPickerDialog;
import app.util.AppUtils;
import app.util.ViewHelpers;

import io.realm.Realm;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DayFragment extends Fragment {

    Day day;
    MainActivity activity;
    View rootView;
    RecyclerViewEmptySupport recyclerView;

    DayExerciseAdapter exerciseAdapter;

    /**
     * Stores the date as milliseconds since the epoch; setupList reads it back.
     */
    public static DayFragment newInstance(LocalDate date) {
        DayFragment fragment = new DayFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_DATE_LONG", date.toDate().getTime());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes comment into the day only when the day has none yet and comment is non-empty; in
     * every other case nothing is saved.
     */
    private void saveComment(String comment) {
        if (day.getComment().isEmpty()) {
            // Only fills a comment that is still empty.
            if (comment == null || comment.isEmpty()) {
                return;
            }
            DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    day.setComment(comment);
                    DbManager.saveData(realm);
                }
            });
        }
    }

    public void showExercisePicker(
            boolean isCalendarMode,
            AppUtils.VoidAction primaryAction,
            AppUtils.VoidAction secondaryAction
    ) {
        // The day's own date for today or a future day, and null for a past day.
        LocalDate diaryDate = !day.getLocalDate().isBefore(LocalDate.now())
                ? day.getLocalDate()
                : null;

        ExerciseDialog.showWithDate(getActivity(), App.getStr(2131951868), true, isCalendarMode, diaryDate, () -> {
            return day.getExercises();
        }, (list, s) -> {
            // Checked before addExercises runs, so the comment hint appears only when the day's
            // first exercises are added while the timer is off.
            if (!activity.getTimer().isTimerEnabled() && day.getExercises().isEmpty()) {
                ViewHelpers.showDayCommentHint(activity, activity.findViewById(2131362736).findViewById(2131362440));

            }
            exerciseAdapter.addExercises(list);
        }, primaryAction, secondaryAction, () -> {
            // Adds one new exercise named after the current date and time, passing whether the day
            // is today to the formatter.
            exerciseAdapter.addExercises(Arrays.asList(new Exercise[]{new Exercise(AppUtils.formatDateTime(
                    new DateTime(), day.getLocalDate().isEqual(LocalDate.now())))}));
        });
    }

    public void showCopyDialog() {
        new DayDialog(getActivity(), day, (list, comment, diaryDate) -> {
            // The copied day's comment is offered only when the settings enable comment autofill;
            // sets are autofilled using the dialog's diary date.
            if (DbManager.getSettings().isAutoFillOptionDayComment()) {
                saveComment(comment);
            }
            SetsAdapter.autoFillExercises(list, day.getLocalDate(), diaryDate);
            exerciseAdapter.addExercises(list);
        }).show();
    }

    public void showImportDialog(boolean isCalendarMode) {
        new ProgramPickerDialog(getActivity(), day, true, isCalendarMode, (list, comment) -> {
            // Import always offers the program's comment to saveComment and autofills sets with no
            // diary date.
            saveComment(comment);
            SetsAdapter.autoFillExercises(list, day.getLocalDate(), null);
            exerciseAdapter.addExercises(list);
        }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558492, null);
        // Every callback below relies on this cast to MainActivity for the timer and the calendar.
        activity = (MainActivity) getActivity();
        setupList();
        return rootView;
    }

    public void setupList() {
        // Rebuilt in the default time zone from the stored milliseconds. A missing argument reads
        // as 0, which falls in 1970, so the year check returns before day or the adapter is set
        // up.
        LocalDate day_date = new LocalDate(getArguments().getLong("EXTRA_DATE_LONG"));
        if (day_date.getYear() < 2000) {
            return;
        }

        day = DayRepository.getOrCreateDay(day_date);

        recyclerView = rootView.findViewById(2131362593);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false) {
            // Never scrolls the list to bring a focused child into view.
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        });

        recyclerView.setEmptyView(
                ViewHelpers.bindHeaderText(rootView.findViewById(2131362250), App.getStr(2131951789)), true);

        exerciseAdapter = new DayExerciseAdapter(activity, day, true);
        // Runs on data changes and keeps the activity's has-exercises flag and the calendar entry
        // for this day in step.
        exerciseAdapter.setOnDataChangedListener(() -> {
            activity.setHasExercises(!day.getExercises().isEmpty());
            activity.getCalendar().onDayChanged(day.getLocalDate());
        });
        exerciseAdapter.setOnSetChangedListener((exercise, position, start, timerEnabled, setFinished, timerActive, soundState) -> {
            exerciseAdapter.selectExercise(exercise.getId(), timerEnabled);
            // A day's calendar mark counts its sets, so it follows each set change too.
            activity.getCalendar().onDayChanged(day.getLocalDate());
            // For a set change that is not a start: redraws item 0, then shows and starts the
            // timer when soundState is false, the timer is active, autostart is on in the
            // settings, and the timer is enabled but not yet running.
            if (!start) {
                exerciseAdapter.notifyItemChanged(0);
                if (!soundState && timerActive && DbManager.getSettings().isTimerAutoStart()) {
                    if (activity.getTimer().isTimerEnabled() && !activity.getTimer().isRunning()) {
                        if (DbManager.getSettings().isTimerAutoStart()) {
                            activity.getTimer().setShown(true);
                            activity.getTimer().setRunning(true);
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(exerciseAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Drag reordering is off, yet the list's touch helper is still handed to the adapter.
        recyclerView.setDragEnabled(false);
        exerciseAdapter.setItemTouchHelper(recyclerView.getItemTouchHelper());
    }

}
