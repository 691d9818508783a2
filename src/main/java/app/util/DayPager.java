/*
 * Drives a ViewPager of DayFragments in one of two modes. When empty days are shown, the adapter
 * has 30000 pages and page 15000 is today. When they are hidden, each page maps to one entry of
 * dayList: the Days that have exercises, plus today's Day, in date order. dateAt turns a page
 * index into a date for either mode. reload rebuilds dayList and reselects a date, and selectDate
 * moves the pager and reports the date to the listener. Every page change also reports the date
 * and updates whether the activity has exercises, and the day toolbar dims while swiping.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.DbManager;
import app.data.DayRepository;
import app.data.DiaryRepository;
import app.calmeria.calc.DayFragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Day;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DayPager {

    public interface OnDateSelectedListener {
        void onDateSelected(LocalDate date);
    }

    private MainActivity activity;
    private ViewPager pager;
    private DayPagerAdapter adapter;
    private OnDateSelectedListener listener;
    /**
     * Holds the Days shown in hidden mode, ordered by ascending epochDay; each reload replaces the
     * whole list.
     */
    private RealmList<Day> dayList = new RealmList<>();
    /**
     * Read from the settings once here; after that it changes only through setHideEmptyDays.
     */
    private boolean hideEmptyDays;

    public DayPager(MainActivity activity, ViewPager pager, View dayToolbar, OnDateSelectedListener listener) {
        this.activity = activity;
        this.pager = pager;
        this.listener = listener;
        this.hideEmptyDays = DbManager.getSettings().isHideEmptyDays();

        adapter = new DayPagerAdapter(activity.getSupportFragmentManager());

        pager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive, so nearby days are not rebuilt
        // during short swipes.
        pager.setOffscreenPageLimit(3);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any exception while reporting the new page is printed and swallowed, so paging
                // goes on.
                try {

                    listener.onDateSelected(getCurrentDate());
                    // The flag is false both when no Day is stored for the date and when its
                    // exercise list is empty.
                    activity.setHasExercises(getCurrentDay() != null && !getCurrentDay().getExercises().isEmpty());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The toolbar turns fully opaque when the pager rests, and dims to 0.6 while
                // dragging or settling. Each change uses the value 500 as its duration.
                if (state == ViewPager.SCROLL_STATE_IDLE) ViewHelpers.animateAlpha(dayToolbar, 1f, 500);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) ViewHelpers.animateAlpha(dayToolbar, 0.6f, 500);
                if (state == ViewPager.SCROLL_STATE_SETTLING) ViewHelpers.animateAlpha(dayToolbar, 0.6f, 500);
            }
        });

        reload(LocalDate.now());
    }

    /**
     * With empty days hidden, an index outside dayList falls back to LocalDate.now(). Otherwise page
     * 15000 is offset 0, the centre of the 30000 pages.
     */
    private LocalDate dateAt(int index) {
        // Example: page 15003 gives today plus 3 days, and page 14999 gives yesterday.
        if (hideEmptyDays) return AppUtils.isValidIndex(dayList, index) ? dayList.get(index).getLocalDate() : LocalDate.now();
        else return LocalDate.now().plusDays(index - 15000);
    }

    public DayFragment getCurrentFragment() {
        // Returns the fragment last recorded by setPrimaryItem, which is null until the adapter
        // has set one.
        return (DayFragment) adapter.getPrimaryFragment();
    }

    public LocalDate getCurrentDate() {
        return dateAt(pager.getCurrentItem());
    }

    public Day getCurrentDay() {
        return DayRepository.getDayByDate(getCurrentDate());
    }

    public boolean isHideEmptyDays() {
        return hideEmptyDays;
    }

    public void setHideEmptyDays(boolean v) {
        // The current date is read before the mode flips, so reload can try to keep the user on
        // the same day.
        applyHideEmptyDays(v, getCurrentDate());
    }

    /**
     * Reloads in the new mode, then shows a long message when hiding empty days and a normal one
     * when showing all days.
     */
    private void applyHideEmptyDays(boolean v, LocalDate date) {
        hideEmptyDays = v;
        reload(date);

        if (v) App.showLongMessage(App.getStr(R.string.days_empty_hidden), App.MessageType.DEFAULT);
        else App.showMessage(App.getStr(R.string.days_all_shown), App.MessageType.DEFAULT);
    }

    /**
     * Hidden mode: an empty list always switches to showing all days. A date with no stored Day
     * switches too when fallbackToEmptyDays is set; otherwise the LocalDate.now() date is tried
     * instead.
     */
    public void selectDate(LocalDate date, boolean fallbackToEmptyDays) {
        if (hideEmptyDays) {
            if (dayList.isEmpty()) {
                applyHideEmptyDays(false, date);
                return;
            }

            // contains and indexOf look for a new Day(date), so they find a match only if Day
            // equality treats it as equal to the stored Day for that date.
            if (!dayList.contains(new Day(date))) {
                if (fallbackToEmptyDays) {
                    applyHideEmptyDays(false, date);
                    return;
                } else date = LocalDate.now();
            }

            int index = dayList.indexOf(new Day(date));

            // A negative index leaves the pager where it is and skips the listener.
            if (index >= 0) {
                pager.setCurrentItem(index, false);
                listener.onDateSelected(date);
            }
        } else {
            // Example: a date three days before today gives -3, so page 14997. Indexes 0 to 29999
            // cover dates from 15000 days back to 14999 days ahead.
            int index = Days.daysBetween(LocalDate.now(), date).getDays();
            pager.setCurrentItem(15000 + index, false);
            listener.onDateSelected(date);
        }
    }

    public void reload(LocalDate date) {
        App.log("DayPager update " + date);

        // The Day for LocalDate.now() is created before the query runs, so the query can see it.
        DayRepository.getOrCreateDay(LocalDate.now());

        // Keeps Days with at least one exercise, plus today's Day even when it is empty, sorted
        // oldest first.
        RealmResults<Day> days = DiaryRepository.getCurrentDiary().getDays().where()
            .isNotEmpty("exercises")
            .or()
            .equalTo("epochDay", AppUtils.daysSinceEpoch(LocalDate.now()))
            .sort("epochDay", Sort.ASCENDING)
            .findAll();

        // A fresh list replaces the old one, and the adapter is notified before selectDate so that
        // page counts and indexes match the new list.
        dayList = new RealmList<>();
        dayList.addAll(days);

        adapter.notifyDataSetChanged();
        selectDate(date, false);

        activity.setHasExercises(getCurrentDay() != null && !getCurrentDay().getExercises().isEmpty());
    }

    private class DayPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment currentFragment;

        public DayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the mode; in hidden mode an empty dayList gives zero pages.
            return hideEmptyDays ? dayList.size() : 30000;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every item makes notifyDataSetChanged rebuild all pages,
            // so no fragment keeps a date from the old list or mode.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return AppUtils.formatDateOptionalToday(dateAt(position), false, false);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment for getCurrentFragment before the base class makes it primary.
            if (getPrimaryFragment() != object) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int index) {
            // Each fragment is built from dateAt, so the same index stands for different dates in
            // the two modes.
            return DayFragment.newInstance(dateAt(index));
        }

        public Fragment getPrimaryFragment() {
            return currentFragment;
        }
    }
}
