/*
 * Wraps a CompactCalendarView inside a given layout. The constructor configures the widget and
 * wires the month-scroll, day-click and prev/next buttons. It then loads colour markers for every
 * Day of the current diary and shows the current month's title. A day click stores the date in
 * selectedDate and passes it to the listener. reloadEvents rebuilds all markers, while
 * onDayChanged refreshes the markers of one date. setSelectedDate moves the widget and the title
 * without telling the listener.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.core.DbManager;
import app.data.DayRepository;
import app.data.DiaryRepository;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarView {
    private View view;
    private Activity activity;
    private TextView monthLabel;
    private CompactCalendarView calendar;
    private LocalDate selectedDate;

    public CalendarView(Activity activity, View view, DayPager.OnDateSelectedListener listener) {
        this.activity = activity;
        this.view = view;
        this.calendar = view.findViewById(R.id.calendar_CV);
        this.monthLabel = view.findViewById(R.id.calendar_view_currentMonth_TV);

        calendar.setUseThreeLetterAbbreviation(true);
        calendar.displayOtherMonthDays(true);
        calendar.setShouldDrawDaysHeader(true);
        calendar.shouldDrawIndicatorsBelowSelectedDays(true);
        calendar.shouldSelectFirstDayOfMonthOnScroll(false);

        // The first weekday comes from the stored settings, so DbManager must be ready before this
        // view is built.
        calendar.setFirstDayOfWeek(DbManager.getSettings().getFirstDayOfWeek().getDayOfWeek());

        calendar.setCurrentDate(LocalDate.now().toDate());

        calendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onMonthScroll(Date d) {
                updateMonthTitle(d);
            }

            @Override
            public void onDayClick(Date d) {
                // The clicked date is kept so that a later getSelectedDate returns it, and then it
                // is handed to the listener.
                selectedDate = new LocalDate(d);
                listener.onDateSelected(selectedDate);
            }
        });

        view.findViewById(R.id.calendar_view_next_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.scrollRight();
            }
        });

        view.findViewById(R.id.calendar_view_prev_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.scrollLeft();
            }
        });

        // Markers are loaded after the listener is attached, and the title is set for today to
        // match setCurrentDate above.
        reloadEvents();
        updateMonthTitle(LocalDate.now().toDate());
    }

    /**
     * Makes one Event per colour that getMGColors returns. Every Event has the same timestamp,
     * midnight of the day's LocalDate in milliseconds, so the widget shows all of them on that
     * date.
     */
    private List<Event> buildEvents(Day day) {
        List<Event> events = new ArrayList<>();

        for (Integer color : day.getMGColors(activity, 3, true)) {
            events.add(new Event(color, day.getLocalDate().toDate().getTime()));
        }

        return events;
    }

    private void updateDayEvents(LocalDate date) {
        Day day = DayRepository.getDayByDate(date);

        // Old markers are removed before the null check, so a date that has no stored Day ends up
        // with no markers.
        calendar.removeEvents(date.toDate());
        if (day == null) return;

        List<Event> events = buildEvents(day);
        calendar.addEvents(events);
    }

    public CompactCalendarView getCalendar() {
        return calendar;
    }

    public LocalDate getSelectedDate() {
        // Filled lazily with LocalDate.now() on first read, then kept.
        if (selectedDate == null) selectedDate = LocalDate.now();

        return selectedDate;
    }

    public View getView() {
        return view;
    }

    /**
     * Unlike a day click, this does not call the listener, so anything that must follow the new
     * date has to be told separately.
     */
    public void setSelectedDate(LocalDate date) {
        selectedDate = date;
        calendar.setCurrentDate(date.toDate());
        updateMonthTitle(date.toDate());
    }

    /**
     * Clears every marker, then adds the markers for all Days of the current diary in a single
     * addEvents call.
     */
    public void reloadEvents() {
        calendar.removeAllEvents();

        List<Event> events = new ArrayList<>();
        for (Day day : DiaryRepository.getCurrentDiary().getDays()) {
            events.addAll(buildEvents(day));
        }

        calendar.addEvents(events);
    }

    /**
     * Refreshes the markers of one date only, instead of rebuilding the whole calendar as
     * reloadEvents does.
     */
    public void onDayChanged(LocalDate date) {
        updateDayEvents(date);
    }

    public void updateMonthTitle(Date date) {
        monthLabel.setText(AppUtils.formatMonthYear(date));
    }
}
