package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.core.DbManager;
import app.data.DayRepository;
import app.data.DiaryRepository;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Wraps CompactCalendarView: month label, prev/next buttons, one event per color of each Day, and
 * the selected date.
 */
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
        calendar.e(true);
        calendar.setShouldDrawDaysHeader(true);
        calendar.j(true);
        calendar.k(false);

        // The first day of the week comes from settings and is read only once here.
        calendar.setFirstDayOfWeek(DbManager.getSettings().getFirstDayOfWeek().getDayOfWeek());

        calendar.setCurrentDate(LocalDate.w().A());

        calendar.setListener(new CompactCalendarView.c_2() {
            @Override
            public void a(Date d) {
                updateMonthTitle(d);
            }

            @Override
            public void b(Date d) {
                // Only this callback notifies the listener; setSelectedDate never does.
                selectedDate = new LocalDate(d);
                listener.onDateSelected(selectedDate);
            }
        });

        view.findViewById(R.id.calendar_view_next_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.h();
            }
        });

        view.findViewById(R.id.calendar_view_prev_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.i();
            }
        });

        reloadEvents();
        updateMonthTitle(LocalDate.w().A());
    }

    private List<l1.a_2> buildEvents(Day day) {
        List<l1.a_2> events = new ArrayList<>();

        // One event per returned color, all stamped at the Day's own date.
        for (Integer color : day.getMGColors(activity, 3, true)) {
            events.add(new l1.a_2(color, day.getLocalDate().A().getTime()));
        }

        return events;
    }

    private void updateDayEvents(LocalDate date) {
        Day day = DayRepository.getDayByDate(date);

        // Runs before the null check, so it happens even when no Day exists for the date.
        calendar.g(date.A());
        if (day == null) return;

        List<l1.a_2> events = buildEvents(day);
        calendar.c(events);
    }

    public CompactCalendarView getCalendar() {
        return calendar;
    }

    public LocalDate getSelectedDate() {
        // Filled lazily with LocalDate.w() on first read, then kept.
        if (selectedDate == null) selectedDate = LocalDate.w();

        return selectedDate;
    }

    public View getView() {
        return view;
    }

    public void setSelectedDate(LocalDate date) {
        selectedDate = date;
        calendar.setCurrentDate(date.A());
        updateMonthTitle(date.A());
    }

    public void reloadEvents() {
        // Runs before all events are rebuilt and passed in one call.
        calendar.f();

        List<l1.a_2> events = new ArrayList<>();
        for (Day day : DiaryRepository.getCurrentDiary().getDays()) {
            events.addAll(buildEvents(day));
        }

        calendar.c(events);
    }

    public void onDayChanged(LocalDate date) {
        updateDayEvents(date);
    }

    public void updateMonthTitle(Date date) {
        monthLabel.setText(AppUtils.formatMonthYear(date));
    }
}
