/*
 * Builds one page of a per-day pager in code: a ScrollView wrapping a vertical LinearLayout, with
 * one inflated row for each matching exercise entry of that day. Its inputs travel only in the
 * arguments bundle set by newInstance, so they survive fragment recreation. onCreateView reads
 * them back, looks the day up through DayRepository and fills each row with a SetsAdapter and the
 * entry's comment.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import org.joda.time.LocalDate;

import app.adapter.SetsAdapter;
import app.data.DayRepository;

/**
 * One page of the exercise's day pager: the sets (read-only) and comment of each entry of the
 * exercise on that day of the current diary. The set at the given index is marked, -1 marks none.
 */
public class ExerciseDayFragment extends Fragment {

    private static final String EXTRA_DATE_LONG = "EXTRA_DATE_LONG";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_SELECTED_SET = "EXTRA_SELECTED_SET";

    public static Fragment newInstance(LocalDate date, String dictionaryInstanceId, int selectedSet) {
        ExerciseDayFragment fragment = new ExerciseDayFragment();
        Bundle bundle = new Bundle();
        // Stored as the epoch milliseconds of the start of that day in the default time zone. new
        // LocalDate(long) reads them back in the same zone.
        bundle.putLong(EXTRA_DATE_LONG, date.toDate().getTime());
        bundle.putString(EXTRA_ID, dictionaryInstanceId);
        bundle.putInt(EXTRA_SELECTED_SET, selectedSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocalDate date = new LocalDate(getArguments().getLong(EXTRA_DATE_LONG));
        String id = getArguments().getString(EXTRA_ID);
        // -1 is the fallback for a missing key, the same value that marks no set.
        int selectedSet = getArguments().getInt(EXTRA_SELECTED_SET, -1);

        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);

        Day day = DayRepository.getDayByDate(date);
        // A date with no recorded day gives an empty scrolling page, not an error.
        if (day == null) return scrollView;
        for (Exercise exercise : day.getExercises()) {
            // A null id matches nothing, so the page stays empty. The same exercise can occur
            // several times in one day, and each occurrence gets its own row.
            if (id == null || !id.equals(exercise.getDictionaryInstanceId())) continue;

            View row = inflater.inflate(R.layout.history_day_item_exercise, rows, false);
            rows.addView(row);
            RecyclerViewEmptySupport setsList = row.findViewById(R.id.exercise_sets);
            SetsAdapter adapter = new SetsAdapter(getActivity(), exercise, false, date, true, null);
            // The same index is marked in every matching entry's list, not only in the first.
            adapter.setSelectedPosition(selectedSet);
            setsList.setLayoutManager(new FlexboxLayoutManager(getActivity()));
            setsList.setAdapter(adapter);
            TextView comment = row.findViewById(R.id.exercise_desc);
            // Hidden when empty so that an entry without a comment leaves no blank line.
            comment.setVisibility(exercise.getComment().isEmpty() ? View.GONE : View.VISIBLE);
            comment.setText(exercise.getComment());
        }
        return scrollView;
    }
}
