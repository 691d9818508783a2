/*
 * Shows one exercise's history as a list of day cards, newest first, loaded once when the adapter
 * is built. Each card shows the date and, for every exercise that day with at least one set, a row
 * with a sets list laid out by flexbox and an optional comment. Tapping a card opens
 * ExerciseDayPagerDialog for that day.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ExerciseDayPagerDialog;
import app.exercise.model.DiaryPeriod;
import app.exercise.model.ExerciseGroup;
import app.util.AppUtils;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import io.realm.Sort;

import java.util.List;

import org.joda.time.LocalDate;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.DayHolder> {

	private Activity activity;
	private List groups;

	public HistoryAdapter(Activity activity, Exercise exercise) {

		this.activity = activity;
		// The history runs from DiaryPeriod.DEFAULT_START through today, sorted descending, so
		// position 0 is the most recent day; getItemCount and onBindViewHolder both index this
		// list by position.
		groups = exercise.getHistory(new DiaryPeriod(DiaryPeriod.DEFAULT_START, LocalDate.now()), Sort.DESCENDING);
	}

	@Override
	public int getItemCount() {

		return groups.size();
	}

	@Override
	public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		@SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.history_day_item, parent, false);
		return new DayHolder(view);
	}

	@Override
	public void onBindViewHolder(DayHolder holder, int position) {

		ExerciseGroup group = (ExerciseGroup) groups.get(position);
		holder.dateText.setText(AppUtils.formatDateWithDaysAgo(group.getDate()));
		// Holders are recycled, so rows left from the day bound earlier must be removed before
		// this day's rows are added, or they would pile up.
		holder.exerciseContainer.removeAllViews();
		for (Exercise exercise : group.getExercises()) {

			// Exercises with no sets get no row, so a day whose exercises all lack sets shows only
			// its date.
			if (!exercise.getSets().isEmpty()) {

				addExerciseRow(holder, exercise);
			}
		}

		// The lambda captures this bind's group, so a click opens the dialog at the date and last
		// exercise of the day currently shown in the holder.
		holder.itemView.setOnClickListener(v -> (new ExerciseDayPagerDialog(activity, group.getLastExercise(), -1,
				group.getDate(), null)).show());
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private void addExerciseRow(DayHolder holder, Exercise exercise) {

		@SuppressLint("InflateParams") View rowView = activity.getLayoutInflater().inflate(R.layout.history_day_item_exercise, null);
		holder.exerciseContainer.addView(rowView);
		ExerciseRowHolder rowHolder = new ExerciseRowHolder(rowView);
		// Each exercise row gets its own SetsAdapter and FlexboxLayoutManager, so its sets wrap
		// across lines rather than scrolling.
		SetsAdapter adapter = new SetsAdapter(activity, exercise, false, null, true, null);
		FlexboxLayoutManager lm = new FlexboxLayoutManager(activity);
		rowHolder.setsList.setLayoutManager(lm);
		rowHolder.setsList.setAdapter(adapter);
		// suppressLayout(true) makes the nested list ignore layout requests and scrolling, so it
		// acts as a static display inside the card.
		rowHolder.setsList.suppressLayout(true);
		// An empty comment hides the view with GONE, so it takes no space in the row.
		rowHolder.commentView.setVisibility(exercise.getComment().isEmpty() ? View.GONE : View.VISIBLE);
		rowHolder.commentView.setText(exercise.getComment());
	}

	static class DayHolder extends RecyclerView.ViewHolder {

		ViewGroup exerciseContainer;
		TextView dateText;

		DayHolder(View view) {

			super(view);

			exerciseContainer = view.findViewById(R.id.exercise_container);
			dateText = view.findViewById(R.id.title_text);
		}
	}

	class ExerciseRowHolder {

		RecyclerViewEmptySupport setsList;
		TextView commentView;

		ExerciseRowHolder(View view) {

			setsList = view.findViewById(R.id.exercise_sets);
			commentView = view.findViewById(R.id.exercise_desc);
		}

	}
}
