/*
 * Backs a RecyclerView that shows one day's exercises under a header row. Each item row stacks a
 * parent exercise and its superset members as sub-rows, and each sub-row has its own SetsAdapter
 * of sets. Every change to the list or to a superset writes through DbManager, then sends
 * RecyclerView notifications, refreshes position 0 and finally runs the optional change listener.
 * Edit mode, the selection, the drag helper and the set listener are shared fields read while rows
 * bind, so a new value only shows after the next bind. Row menus go through OverflowClickListener
 * and call back into the add, remove, replace and merge methods here.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.base.HeaderAdapter;
import app.core.DbManager;
import app.util.AppUtils;
import app.util.SwipeCallback;
import app.util.ViewHelpers;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * Lists one day's exercises. Position 0 is the day header, and each later position maps to
 * day.getRawExercises() at position - 1. Separators get their own view type. List changes are
 * written inside a Realm transaction before any position-based calls follow.
 */
public class DayExerciseAdapter extends HeaderAdapter implements SwipeCallback.SwipeListener {

	/**
	 * Must differ from -1, -2 and -3, which getItemViewType returns for exercises, the header and
	 * the footer.
	 */
	int separatorViewType = 7261;
	/**
	 * Optional; it runs after each add, remove or superset change, and is skipped while null.
	 */
	private AppUtils.VoidAction changeListener;
	/**
	 * Fixed at construction; it picks the selection rule and turns on set drag and drop, the
	 * add-set button and the remove-button action.
	 */
	private boolean editMode;
	/**
	 * Handed unchanged to every SetsAdapter built in addSupersetRow, so it only reaches rows bound
	 * after it is set.
	 */
	private SetsAdapter.OnSetChangedListener setChangedListener;
	/**
	 * Null until setItemTouchHelper is called; while null, long clicks start no drag.
	 */
	private ItemTouchHelper itemTouchHelper;
	Day day;
	/**
	 * Set together with selectedPosition. The position goes only to the SetsAdapter of the sub-row
	 * whose exercise equals this one, and -1 means no set is chosen.
	 */
	private Exercise selectedExercise;
	private int selectedPosition;
	Activity activity;

	public DayExerciseAdapter(Activity activity, Day day, boolean isEditMode) {

		this.activity = activity;
		this.day = day;
		editMode = isEditMode;
		itemTouchHelper = null;
		selectedExercise = null;
		selectedPosition = -1;

		// day doubles as the header object, so isHeader is true at position 0 from the start.
		setHeader(day);
	}

	/**
	 * Holds three text views of the header layout; ViewHelpers.bindDayItemClick receives the whole
	 * holder and fills them.
	 */
	public static class HeaderHolder extends RecyclerView.ViewHolder {

		public TextView statsView;
		public TextView muscleGroupsView;
		public TextView commentView;

		HeaderHolder(View view) {

			super(view);

			statsView = view.findViewById(R.id.month_text);
			muscleGroupsView = view.findViewById(R.id.date_text);
			commentView = view.findViewById(R.id.exercise_desc);
		}
	}

	static class SeparatorHolder extends RecyclerView.ViewHolder {

		ViewGroup container;
		TextView commentView;

		SeparatorHolder(View view) {

			super(view);

			container = view.findViewById(R.id.exercise_container);
			commentView = view.findViewById(R.id.exercise_desc);
		}
	}

	static class ExerciseItemHolder extends RecyclerView.ViewHolder {

		ViewGroup container;
		View dividerView;

		ExerciseItemHolder(View itemView) {

			super(itemView);

			container = itemView.findViewById(R.id.exercise_container);
			dividerView = itemView.findViewById(R.id.divider);
		}
	}

	/**
	 * Not a RecyclerView holder: addSupersetRow makes one for each inflated sub-row, and only the
	 * listeners it sets keep it alive.
	 */
	class ExerciseViewHolder {

		View rowView;
		TextView nameView;
		TextView commentView;
		ViewGroup supersetContainer;
		RecyclerViewEmptySupport setsList;
		ImageButton menuButton;
		ImageButton addSetButton;
		ImageButton removeButton;

		ExerciseViewHolder(View view) {

			rowView = view.findViewById(R.id.exercise_top);
			nameView = view.findViewById(R.id.title_text);
			commentView = view.findViewById(R.id.exercise_desc);
			supersetContainer = view.findViewById(R.id.superset_container);
			setsList = view.findViewById(R.id.exercise_sets);
			menuButton = view.findViewById(R.id.menu_button);
			removeButton = view.findViewById(R.id.remove_button);
			addSetButton = view.findViewById(R.id.add_set_button);
		}

	}

	@Override
	protected void onBindHeader(RecyclerView.ViewHolder viewHolder, int position) {

		HeaderHolder holder = (HeaderHolder) viewHolder;
		ViewHelpers.bindDayItemClick(activity, holder, day);
	}

	@Override
	protected void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {

		// The same separatorViewType check picks the holder class in onCreateItem, so these casts
		// hold only while both checks agree.
		if (viewHolder.getItemViewType() == separatorViewType) {

			SeparatorHolder holder = (SeparatorHolder) viewHolder;
			bindSeparator(holder, position);
		} else {

			ExerciseItemHolder holder = (ExerciseItemHolder) viewHolder;
			bindExercise(holder, position);
		}
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {

		int layoutId = R.layout.exercise_day_item;
		@SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
				layoutId, parent, false);
		return new HeaderHolder(view);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType) {

		// Separators get a layout of their own; every other item type uses the exercise item
		// layout that bindExercise fills.
		if (viewType == separatorViewType) {

			@SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.exercise_separator_item, parent, false);
			return new SeparatorHolder(view);
		} else {

			@SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.exercise_item, parent, false);
			return new ExerciseItemHolder(view);
		}

	}

	@Override
	public void onSwiped(int position) {
	}

	@Override
	public boolean onMove(final int fromPosition, final int toPosition) {

		// The transaction ends before notifyItemMoved, so RecyclerView rebinds from the new order;
		// returning true tells ItemTouchHelper the move was taken.
		DbManager.getRealm().executeTransaction(realm -> {

			// Positions are shifted by one for the header. A move, as notifyItemMoved shows it, also
			// when the two positions are not next to each other.
			getExercises().add(toPosition - 1, getExercises().remove(fromPosition - 1));
			DbManager.saveData(realm);
		});
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public int getItemCount() {

		// The +1 is the header row.
		return getExercises().size() + 1;
	}

	@Override
	public long getItemId(int position) {

		// Ids are plain positions, so they follow rows rather than exercises when items move.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// -2 matches HeaderAdapter's header type, which routes creation to onCreateHeader; every
		// other type goes to onCreateItem.
		if (isHeader(position)) {
			return -2;
		} else if (isFooter(position)) {
			return -3;
		}

		Exercise exercise = getExercise(position);
		if (exercise.isSeparator()) {

			return separatorViewType;
		} else {

			return -1;
		}
	}

	public void setOnDataChangedListener(AppUtils.VoidAction changeListener) {

		this.changeListener = changeListener;
	}

	public void setSelectedExercise(Exercise selectedExercise, int selectedPosition) {

		// Only stores the values; the caller must notify the adapter for rows to redraw with the
		// new selection.
		this.selectedExercise = selectedExercise;
		this.selectedPosition = selectedPosition;
	}

	public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {

		this.itemTouchHelper = itemTouchHelper;
	}

	public void setOnSetChangedListener(SetsAdapter.OnSetChangedListener setChangedListener) {

		this.setChangedListener = setChangedListener;
	}

	/**
	 * The id may match a top-level exercise or any of its superset members. In both cases index is
	 * that top-level exercise's zero-based list index, and +1 turns it into a position. When
	 * onlySelct is false, the id must exist in this day, otherwise get(-1) throws.
	 */
	public void selectExercise(String id, boolean onlySelct) {

		// If the id is not found, index is -1, and with onlySelct true the notify below then
		// refreshes position 0, the header.
		int index = indexOfExerciseId(id);

		// This is read before selectedExercise is replaced, so the previously selected item's
		// position can also be passed on below.
		int oldIndex = selectedExercise == null ? -1 : indexOfExerciseId(selectedExercise.getId());
		if (!onlySelct) {

			selectedExercise = getExercises().get(index);
		}

		// A static field, so every SetsAdapter reads the same highlighted id when it next binds.
		SetsAdapter.highlightedExerciseId = id;
		notifyItemChanged(index + 1);
		// Skips a second notify when the old and the new selection sit in the same item.
		if (oldIndex >= 0 && oldIndex != index) {

			notifyItemChanged(oldIndex + 1);
		}
	}

	/**
	 * index is an adapter position, counted from 1 because of the header. Sets carry over only
	 * when the exercise types match. The comment and superset members always carry over. The new
	 * exercise is put back at the same position.
	 */
	final void replaceExercise(int index, Exercise newExercise) {

		// removeExercise and addExercise each run their own transaction, notify and call
		// changeListener, so one replace fires the listener twice.
		Exercise oldExercise = getExercise(index);
		if (oldExercise.getExerciseType().equals(newExercise.getExerciseType())) {

			newExercise.setSets(oldExercise.getSets());
		}

		newExercise.setComment(oldExercise.getComment());
		newExercise.setSupersetExercises(oldExercise.getSupersetExercises());
		removeExercise(index);
		addExercise(newExercise, index);
	}

	/**
	 * Same as replaceExercise, but for one superset member. index is the adapter position of the
	 * parent, and supersetIndex is zero-based within its superset list.
	 */
	final void replaceSupersetExercise(int index, int supersetIndex, Exercise newExercise) {

		// As in replaceExercise, the removal and the insert each refresh the parent row and the
		// header and each call changeListener.
		Exercise oldExercise = getExercise(index).getSupersetExercises().get(supersetIndex);
		if (oldExercise.getExerciseType().equals(newExercise.getExerciseType())) {

			newExercise.setSets(oldExercise.getSets());
		}

		newExercise.setComment(oldExercise.getComment());
		newExercise.setSupersetExercises(oldExercise.getSupersetExercises());
		removeSupersetAt(index, supersetIndex);
		addSupersetExercise(newExercise, index, supersetIndex);
	}

	/**
	 * Returns a zero-based list index with no header offset, or -1 when nothing matches.
	 */
	private int indexOfExerciseId(String id) {

		List<Exercise> exercises = getExercises();
		int index = 0;
		// A match on a superset member returns its parent's index, so the result can't tell the
		// two apart.
		for (Exercise exercise : exercises) {

			// noinspection OverlyComplexBooleanExpression
			if (exercise.getId().equals(id) ||
					exercise.getSupersetExercises().stream().anyMatch(s -> s.getId().equals(id))) {

				return index;
			} else {

				index++;
			}
		}

		return -1;
	}

	// Adapter position 0 is the day header, so exercises start at position 1.
	private Exercise getExercise(int index) {

		return getExercises().get(index - 1);
	}

	final List<Exercise> getExercises() {

		return day.getRawExercises();
	}

	/**
	 * Rebuilds every sub-row on each bind, because a recycled holder still holds the views of the
	 * item it showed before.
	 */
	private void bindExercise(ExerciseItemHolder holder, int position) {

		Exercise exercise = getExercise(position);
		List<Exercise> supersetExercises = exercise.getSupersetExercises();

		// The first row is the parent itself, passed with index -1. Superset members follow with
		// indexes 0 to n-1.
		holder.container.removeAllViews();
		addSupersetRow(holder, exercise, exercise, -1);
		for (int i = 0; i < supersetExercises.size(); i++) {

			Exercise supersetExercise = supersetExercises.get(i);
			addSupersetRow(holder, exercise, supersetExercise, i);
		}

		boolean selected = false;
		if (editMode) {

			// In edit mode an exercise is only marked if its id matches and the day is today.
			// Otherwise it is marked if it equals the selection or holds it as a superset member.
			selected = selectedExercise != null && exercise.getId().equals(selectedExercise.getId())
					&& day.getLocalDate().equals(LocalDate.now());
		} else {

			selected = exercise.equals(selectedExercise) || exercise.getSupersetExercises().contains(selectedExercise);
		}

		// INVISIBLE rather than GONE keeps the divider's space, so rows don't change height when
		// the selection moves.
		holder.dividerView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

		// Returning false leaves the long click unconsumed even after a drag starts.
		holder.container.setOnLongClickListener(v -> {

			if (itemTouchHelper != null) {

				itemTouchHelper.startDrag(holder);
			}
			return false;
		});

	}

	/**
	 * Separators are exercises with isSeparator set; only their comment is shown, and a click
	 * edits it.
	 */
	private void bindSeparator(SeparatorHolder holder, int position) {

		Exercise exercise = getExercise(position);
		holder.commentView.setText(exercise.getComment());
		holder.container.setOnClickListener(v -> {

			ViewHelpers.showExerciseCommentDialog(activity, exercise, comment -> {
				// A blank comment deletes the separator instead of saving it.
				if (comment.trim().isEmpty()) {
					// getAdapterPosition is read when the dialog returns, so it follows any moves
					// made since the row was bound.
					removeExercise(holder.getAdapterPosition());
					return;
				}

				// The view is refreshed only after the transaction returns, from the exercise's
				// stored comment.
				DbManager.getRealm().executeTransaction(new SetCommentTransaction(this, comment, exercise));
				ViewHelpers.setTextOrHide(holder.commentView, exercise.getComment());
			});

		});

		holder.container.setOnLongClickListener(v -> {

			if (itemTouchHelper != null) {

				itemTouchHelper.startDrag(holder);
			}
			return false;
		});
	}

	/**
	 * The next exercise and all of its own superset members join this one's superset. That keeps
	 * nesting one level deep. Example: A[] merged with B[C] gives A[B, C] and B[], and B is then
	 * removed from the day's list.
	 */
	final void mergeWithNext(int index) {

		DbManager.getRealm().executeTransaction(realm -> {

			// index is the adapter position of the first item; e2 is the item right after it,
			// which sits at list index index.
			Exercise e1 = getExercise(index);
			Exercise e2 = getExercise(index + 1);
			e1.getSupersetExercises().add(e2);
			e1.getSupersetExercises().addAll(e2.getSupersetExercises());
			e2.getSupersetExercises().clear();
			DbManager.saveData(realm);
		});

		// e2 leaves the day list in its own transaction through removeExercise; the full redraw
		// then shows the parent with its new members.
		removeExercise(index + 1);
		notifyDataSetChanged();
	}

	/**
	 * The member is taken out of its parent and put back as its own item, directly after the
	 * parent at index + 1.
	 */
	private void removeSupersetExercise(int index, Exercise exercise) {

		DbManager.getRealm().executeTransaction(realm -> {

			getExercise(index).getSupersetExercises().remove(exercise);
			DbManager.saveData(realm);
		});
		addExercise(exercise, index + 1);
		// A full redraw, since the parent row loses a sub-row and a new row appears after it.
		notifyDataSetChanged();
	}

	private void addSupersetRow(ExerciseItemHolder holder, Exercise parentExercise, Exercise exercise, int index) {

		// Inflated without a parent and added by hand to the container that bindExercise has just
		// emptied.
		@SuppressLint("InflateParams") View rowView = activity.getLayoutInflater().inflate(R.layout.exercise_row, null);
		holder.container.addView(rowView);
		ExerciseViewHolder rowHolder = new ExerciseViewHolder(rowView);

		// For a member, isLast is true only for the final one. For the parent row (index -1) it is
		// true only when the superset is empty, because then size - 1 equals -1.
		boolean isLast = index == parentExercise.getSupersetExercises().size() - 1;
		// Only the parent row has sameExercise set. That hides its remove button and makes its
		// menu actions apply to the whole item.
		boolean sameExercise = exercise.getId().equals(parentExercise.getId());

		ViewHelpers.bindExerciseItem(activity, rowHolder.rowView, exercise, false);
		rowHolder.nameView.setText(exercise.getName());
		ViewHelpers.setTextOrHide(rowHolder.commentView, exercise.getComment());
		// A fresh SetsAdapter is built for every sub-row on every bind, with isLast and the day's
		// date passed in.
		SetsAdapter adapter = new SetsAdapter(activity, exercise, editMode,
				day.getLocalDate(), isLast, setChangedListener);
		if (exercise.equals(selectedExercise)) {

			adapter.setSelectedPosition(selectedPosition);
		}

		FlexboxLayoutManager lm = new FlexboxLayoutManager(activity);
		rowHolder.setsList.setLayoutManager(lm);
		rowHolder.setsList.setAdapter(adapter);

		if (editMode) {

			// Sets can be reordered by drag only in edit mode.
			rowHolder.setsList.enableDragAndDrop();
		}

		rowHolder.addSetButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		rowHolder.addSetButton.setOnClickListener(v -> {

			// A new set goes at position sets.size(), after the existing ones.
			adapter.showSetDialog(null, null, exercise.getSets().size(), true);
		});

		rowHolder.addSetButton.setOnLongClickListener(v -> {

			// Opens the same dialog as a click, but with false as the last argument; returning
			// true consumes the long click.
			adapter.showSetDialog(null, null, exercise.getSets().size(), false);
			AppUtils.vibrate();
			return true;
		});

		// A long click on the name row or on the superset area drags the whole item holder, not
		// only this sub-row.
		View.OnLongClickListener olcl = v -> {

			if (itemTouchHelper != null) {

				itemTouchHelper.startDrag(holder);
			}
			return false;
		};

		rowHolder.supersetContainer.setOnLongClickListener(olcl);
		rowHolder.rowView.setOnLongClickListener(olcl);
		rowHolder.removeButton.setVisibility(sameExercise ? View.GONE : View.VISIBLE);

		// Outside edit mode the remove button gets no click action and the menu button is hidden.
		if (editMode) {

			rowHolder.removeButton.setOnClickListener(v -> {

				removeSupersetExercise(holder.getAdapterPosition(), exercise);
			});
		} else {

			rowHolder.menuButton.setVisibility(View.GONE);
		}

		// index is -1 for the parent row and the member index otherwise; the menu listener reads
		// it back as overflow.index.
		rowHolder.menuButton.setOnClickListener(new OverflowClickListener(this, rowHolder, exercise, holder,
				sameExercise, index));
	}

	/**
	 * index is an adapter position, so the list insert uses index - 1. For example, position 1
	 * becomes list index 0.
	 */
	public void addExercise(Exercise exercise, int index) {

		DbManager.getRealm().executeTransaction(realm -> {

			getExercises().add(index - 1, exercise);
			DbManager.saveData(realm);
		});

		notifyItemInserted(index);
		// Position 0 is refreshed so that the header is rebound after every change to the
		// exercises.
		notifyItemChanged(0);
		if (changeListener != null) {

			changeListener.run();
		}
	}

	/**
	 * A raw List; its elements are appended to the day's exercises without a type check.
	 */
	public void addExercises(List exercises) {

		DbManager.getRealm().executeTransaction(realm -> {

			int itemCount = getExercises().size();
			// The +1 skips the header. With 3 exercises, the new ones start at position 4. Here
			// the notifications and changeListener run inside the transaction, before saveData.
			int startIndex = itemCount + 1;
			getExercises().addAll(exercises);
			notifyItemRangeInserted(startIndex, exercises.size());
			notifyItemChanged(0);
			if (changeListener != null) {

				changeListener.run();
			}
			DbManager.saveData(realm);
		});
	}

	public void addSupersetExercise(Exercise exercise, int index, int supersetIndex) {

		DbManager.getRealm().executeTransaction(realm -> {

			// supersetIndex is zero-based in the parent's list. Only the parent row and the header
			// change, so no insert is notified.
			getExercise(index).getSupersetExercises().add(supersetIndex, exercise);
			DbManager.saveData(realm);
		});

		notifyItemChanged(index);
		notifyItemChanged(0);
		if (changeListener != null) {

			changeListener.run();
		}
	}

	/**
	 * index is an adapter position. The removal from the list uses index - 1.
	 */
	public void removeExercise(int index) {

		DbManager.getRealm().executeTransaction(realm -> {

			getExercises().remove(index - 1);
			DbManager.saveData(realm);
		});

		notifyItemRemoved(index);
		notifyItemChanged(0);
		if (changeListener != null) {

			changeListener.run();
		}
	}

	public void removeSupersetAt(int index, int supersetIndex) {

		DbManager.getRealm().executeTransaction(realm -> {

			// The item count stays the same, so the parent row is notified as changed, not
			// removed.
			getExercise(index).getSupersetExercises().remove(supersetIndex);
			DbManager.saveData(realm);
		});

		notifyItemChanged(index);
		notifyItemChanged(0);
		if (changeListener != null) {

			changeListener.run();
		}
	}

}
