/*
 * A two-state history dialog: a calendar to pick a past day, then that day's exercises with their
 * sets. The chosen exercises are returned with the day's comment and date through
 * DatedSelectionCallback. showCalendar and showDay switch visibility, padding and body text
 * between the two states. The back button and back key return from the day view to the calendar,
 * and close the dialog from the calendar. Only showDay sets adapter and day, and the primary
 * button that reads them stays hidden until showDay has run.
 */
package app.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ExerciseListAdapter;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import app.data.DayRepository;

import java.util.List;

import app.util.AppUtils;
import app.util.CalendarView;
import app.util.ViewHelpers;

import app.sets.editor.MessageDialog;

public class DayDialog {

    private Activity activity;
    private boolean editMode;
    private CalendarView calendar;
    private View contentView, backButton, addButton;
    private ImageButton toggleButton;
    private RecyclerViewEmptySupport exerciseList;
    private ExerciseListAdapter adapter;
    /**
     * day is the day currently shown. initialDay is the day passed in by the caller; it preselects
     * the calendar date, decides the add button's visibility and supplies the adapter's date info.
     */
    private Day day, initialDay;
    private MessageDialog dialog;

    public DayDialog(Activity act, Day initialDay, ExerciseDialog.DatedSelectionCallback callback) {
        activity = act;
        this.initialDay = initialDay;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_day, null);
        contentView = view.findViewById(R.id.content);
        toggleButton = view.findViewById(R.id.button_toggle);
        addButton = view.findViewById(R.id.button_add_exercises);
        backButton = view.findViewById(R.id.button_back);
        backButton.setOnClickListener(v -> showCalendar());

        exerciseList = view.findViewById(R.id.list_exercises);
        exerciseList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // A date with no stored day or no exercises shows a message and stays on the calendar.
        // Only days with exercises open the day view.
        calendar = new CalendarView(activity, view.findViewById(R.id.calendar_container), d -> {
            Day day = DayRepository.getDayByDate(d);
            if (day == null || day.getExercises().isEmpty()) {
                App.showMessage(App.getStr(R.string.dialog_no_info), App.MessageType.DEFAULT);
                return;
            }
            showDay(day);
        });
        calendar.getCalendar().setCalendarBackgroundColor(App.getAttrColor(activity, R.attr.color_card_background));

        if (initialDay != null) {
            calendar.setSelectedDate(initialDay.getLocalDate());
        }

        dialog = new MessageDialog(act, view);
        dialog.showSecondaryButton(true, null);
        dialog.showPrimaryButton(App.getStr(R.string.dialog_btn_choose), true, v -> {
            List<Exercise> exercises = adapter.getSelectedExercises();
            callback.onExercisesSelectedWithDate(exercises, day.getComment(), day.getLocalDate());
        });
        ViewHelpers.setBackKeyAction(dialog, this::onBack);
        showCalendar();
    }

    /**
     * The back button's visibility serves as the state flag: visible means the day view is
     * showing.
     */
    private void onBack() {
        if (backButton.getVisibility() == View.VISIBLE) {
            showCalendar();
        } else {
            dialog.dismiss();
        }
    }

    private void showCalendar() {
        // The calendar state uses 24dp padding and the day view 12dp. Each state sets its own
        // padding because both share the same content view.
        int contentPadding = (int) AppUtils.dpToPx(24);
        contentView.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        dialog.setBodyText(App.getStr(R.string.dialog_day_history));
        calendar.getView().setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        exerciseList.setVisibility(View.GONE);
        dialog.getPrimaryButton().setVisibility(View.GONE);
    }

    private void showDay(Day day) {
        int contentPadding = (int)AppUtils.dpToPx(12);
        contentView.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        String dateText = AppUtils.formatDateOptionalToday(day.getLocalDate(), true, false)
                + ", " + AppUtils.getDayOfWeek(day.getLocalDate().toDate()).toLowerCase();
        dialog.setBodyText(dateText);
        calendar.getView().setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.VISIBLE);
        // The add button's visibility depends on whether the dialog was opened with an initialDay.
        ViewHelpers.setAutoFillVisible(activity, addButton, initialDay != null, true);
        exerciseList.setVisibility(View.VISIBLE);
        dialog.getPrimaryButton().setVisibility(View.VISIBLE);

        // Every time a day opens, all exercises start selected: editMode is true, the close icon
        // is shown, and selectAll(true) runs below. The toggle then flips between selecting all
        // and selecting none.
        editMode = true;
        toggleButton.setImageDrawable(App.getAttrDrawable(activity, R.attr.icon_close));
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = !editMode;
                toggleButton.setImageDrawable(App.getAttrDrawable(activity, editMode ? R.attr.icon_close : R.attr.icon_add));
                adapter.selectAll(editMode);
            }
        });

        this.day = day;
        adapter = new ExerciseListAdapter(activity, day.getExercises());
        if (initialDay != null) {
            // The supplier reads initialDay's exercises each time the adapter asks, rather than a
            // copy taken now.
            adapter.setDateInfo(() -> initialDay.getExercises(), initialDay.getLocalDate());
        }
        adapter.setEditEnabled(false);
        adapter.setShowSets(true);
        adapter.selectAll(editMode);
        adapter.setFooterCallback(dialog, null);
        exerciseList.setAdapter(adapter);
        ViewHelpers.showAutoFillHint(activity, addButton);
    }

    public void show() {
        dialog.show();
    }
}
