/*
 * Pages through one exercise's history days, oldest first, with previous and next buttons. The
 * header and body text describe the visible day, and an optional copy button hands that day's sets
 * back to the caller. The days list is loaded once in the constructor. The pager adapter, the
 * buttons and the copy action all index into it by the pager's current item. updateNavigation
 * refreshes the buttons and texts; it runs from the button clicks, the page-change callback and
 * the end of the constructor, after the pager is set up.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import fragments.ExerciseDayFragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;

import app.exercise.model.DiaryPeriod;

import io.realm.RealmList;
import io.realm.Sort;

import java.util.List;

import app.util.AppUtils;
import app.util.RealmUtils;

import app.sets.editor.MessageDialog;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class ExerciseDayPagerDialog {
    private Activity activity;
    private MessageDialog dialog;
    private List<Day> days;
    private ViewPager2 pager;
    private Exercise exercise;
    /**
     * Computed once; it decides whether the copy button is added and whether updateNavigation
     * touches it.
     */
    private boolean hasListener;
    View previousButton, nextButton;


    public ExerciseDayPagerDialog(Activity activity, Exercise exercise, int exerciseSummaryFilter, LocalDate day, final ResultListener listener) {
        this.activity = activity;
        this.exercise = exercise;
        this.hasListener = listener != null;
        // Ascending order puts the oldest day at index 0, so "previous" moves back in time.
        this.days = exercise.getHistoryDays(new DiaryPeriod(DiaryPeriod.DEFAULT_START, DiaryPeriod.DEFAULT_END), Sort.ASCENDING);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_exercise_day_pager, null);

        previousButton = view.findViewById(R.id.previous);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager field is only assigned further down, but clicks can't happen until
                // construction has finished.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                updateNavigation();
            }
        });

        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                updateNavigation();
            }
        });

        dialog = new MessageDialog(activity, view);
        // The secondary button is shown with a null click listener.
        dialog.showSecondaryButton(true, null);

        if (hasListener) {
            dialog.showPrimaryButton(App.getStr(R.string.text_copy), true, new MessageDialog.ButtonClickListener() {
                @Override
                public void onClick(Dialog _dialog) {
                    // Copies from the day currently on screen. A null pair gives the listener an
                    // empty RealmList; otherwise the copySets result is wrapped in a RealmList.
                    Pair<Exercise, Integer> lastAvailableExercisePair = days.get(pager.getCurrentItem()).findLastExerciseWithIndexPreferNotEmpty(exercise);
                    if (lastAvailableExercisePair == null)
                        listener.onResult(new RealmList<>());
                    else
                        listener.onResult(RealmUtils.toRealmList(AppUtils.copySets(lastAvailableExercisePair.first.getSets())));
                }
            });
        }

        pager = view.findViewById(R.id.pager);
        // Keeps one page on each side of the visible one built.
        pager.setOffscreenPageLimit(1);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateNavigation();
            }
        });

        // The cast requires the caller's activity to be a FragmentActivity. Each page is built
        // from the day's date, the exercise's dictionary instance id and the summary filter.
        pager.setAdapter(new FragmentStateAdapter((FragmentActivity)activity) {
            @Override
            public Fragment createFragment(int position) {
                return ExerciseDayFragment.newInstance(days.get(position).getLocalDate(), exercise.getDictionaryInstanceId(), exerciseSummaryFilter);
            }

            @Override
            public int getItemCount() {
                return days.size();
            }
        });

        // Jumps without animation to the requested day's index.
        pager.setCurrentItem(indexOfDate(day), false);

        updateNavigation();
    }

    /**
     * Linear scan that returns the first day whose date equals the argument, or -1 when none does.
     */
    private int indexOfDate(LocalDate day) {
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getLocalDate().equals(day))
                return i;
        }

        return -1;
    }

    private void updateNavigation() {
        Day day = days.get(pager.getCurrentItem());

        // Previous is hidden on the first page and next on the last. For example, with 3 days on
        // item 2, next is hidden.
        previousButton.setVisibility(pager.getCurrentItem() <= 0 ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(pager.getCurrentItem() >= days.size() - 1 ? View.GONE : View.VISIBLE);
        dialog.setBodyText(AppUtils.formatDateOptionalToday(day.getLocalDate(), true
                                                            , true));
        // Today and future days get an empty header. A past day shows its distance, for example 4
        // days ago gives formatDayCount(4, true).
        dialog.setHeaderText(!day.getLocalDate().isBefore(LocalDate.now()) 
                ? "" : AppUtils.formatDayCount(Days.daysBetween(day.getLocalDate(), LocalDate.now()).getDays(), true));

        if (hasListener) {
            // Copy is hidden when the visible day is today.
            dialog.getPrimaryButton().setVisibility(day.getLocalDate().equals(LocalDate.now()) ? View.GONE : View.VISIBLE);
        }
    }


    public void show() {
        dialog.show();
    }

    public interface ResultListener {
        void onResult(RealmList newSets);
    }
}
