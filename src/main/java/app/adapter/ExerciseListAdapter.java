/*
 * Shows a list of exercises in a RecyclerView, one item per top-level exercise, with that exercise
 * and its superset members drawn as stacked rows inside the item. Selection is kept in
 * selectedExercises and matched by id, also against superset members. Row clicks change it,
 * repaint the item's tint and run the footer callback that updates a dialog button. The menu
 * classes in this package read the package-private exercises, activity and syncReorder fields and
 * call the edit methods here to merge, detach, replace and delete. Drag moves go through onMove,
 * which reorders the list and saves inside one Realm transaction, optionally mirroring the order
 * into DbManager.getExercises().
 */
package app.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DbManager;
import app.dialogs.ExerciseDialog;
import app.dialogs.ExerciseSetsDialog;
import app.sets.editor.MessageDialog;
import app.util.AppUtils;
import app.util.SwipeCallback;
import app.util.ViewHelpers;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;

public class ExerciseListAdapter extends RecyclerView.Adapter
    implements SwipeCallback.SwipeListener
{
    /**
     * Top-level exercises, one per adapter item; superset members live inside each exercise, not
     * here. The menu classes read this list directly.
     */
    List exercises;
    Activity activity;
    /**
     * When true, row clicks do not toggle selection, no selection tint is drawn and the main row's
     * button opens the sync menu instead of the exercise menu.
     */
    boolean syncReorder;

    /**
     * containsExercise also checks superset members, so selecting a group's main exercise makes
     * its members count as selected too.
     */
    private List selectedExercises;
    private boolean selectionEnabled;

    /**
     * When set, a row click makes the selection single: it clears everything, selects the clicked
     * row's exercise and then runs this.
     */
    private AppUtils.VoidAction changeListener;

    /**
     * Built in setFooterCallback and run after every selection change, so selectAll runs it once
     * per exercise.
     */
    private AppUtils.VoidAction footerCallback;

    /**
     * Used for the date label only when filterDate is null or lies in the past; see
     * bindExerciseRow.
     */
    private AppUtils.ListProvider dateInfo;
    private LocalDate filterDate;
    /**
     * syncDbOrder makes onMove also reorder DbManager.getExercises(); editEnabled decides whether
     * the menu and detach buttons are shown.
     */
    private boolean showSets, editEnabled, syncDbOrder;

    // used to pick exercise
    private ExerciseDialog.ExerciseCallback selectListener;

    public ExerciseListAdapter(Activity activity, List exercises) {
        this.activity = activity;
        this.exercises = AppUtils.copyExercises(exercises);
        selectedExercises = new ArrayList();
        filterDate = null;
        showSets = false;
        syncReorder = false;
        editEnabled = true;
        selectionEnabled = true;
        syncDbOrder = false;
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                                     Exercises List
    //
    //-----------------------------------------------------------------------------------------------------------------
    private Exercise getExerciseAt(int pos) {
        // Unchecked cast, because exercises is a raw List; pos must be in 0..size-1.
        return (Exercise) exercises.get(pos);
    }

    //-----------------------------------------------------------------------------------------------------------------
    private boolean containsExercise(List list, Exercise ex) {
        // Matches by id, first each top-level entry and then its superset members, so with [A{B}]
        // both A and B are found.
        for (Exercise e : (List<Exercise>) list) {
            if (sameExercise(e, ex))
                return true;
            // check for exercises in superset
            for (Exercise e2 : e.getSupersetExercises())
            {
                if(sameExercise(e2, ex))
                    return true;
            }
        }

        return false;
    }

    private boolean sameExercise(Exercise ex1, Exercise ex2)
    {
        // Compares ids, not equals, so distinct Exercise objects for the same record match.
        return ex1.getId().equals(ex2.getId());
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void removeFromList(List list, Exercise ex)
    {
        // Removes only the first top-level entry with a matching id, through the iterator so the
        // list is not changed under a for-each loop.
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            if(sameExercise((Exercise) iter.next(), ex))
            {
                iter.remove();
                break;
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void setExerciseSelected(Exercise ex, boolean selected, ExerciseGroupViewHolder holder)
    {
        // add or remove from selection
        if(selected)
        {
            // The check keeps the selection free of duplicate ids.
            if(!containsExercise(selectedExercises, ex))
                selectedExercises.add(ex);
        }
        else
        {
            if(containsExercise(selectedExercises, ex))
                removeFromList(selectedExercises, ex);
        }

        // Without a holder, as in selectAll, the tint is left to the notifyDataSetChanged that
        // follows; in sync reorder mode no tint is drawn.
        if (!syncReorder && holder != null)
        {
            // Selected rows get the muscle group color passed through AppUtils.withAlpha with
            // 0.35f; others get the theme's totalSetsLayoutBgColor.
            holder.setsContainer.setBackgroundTintList(ColorStateList.valueOf(
                    selected ? AppUtils.withAlpha(ex.getMuscleGroup().getColor(), 0.35f) :
                            App.getAttrColor(activity, R.attr.totalSetsLayoutBgColor)));
        }

        // notify footer about the selection change
        if(footerCallback != null)
            footerCallback.run();
    }

    //-----------------------------------------------------------------------------------------------------------------
    final void applyReplacement(final int pos, final List list) {
        // list must not be empty, since list.get(0) is read. Example: replacing position 2 with
        // [X, Y] leaves X at 2 and Y at 3, and X takes over sets, comment and superset members
        // only when its exercise type equals the old one's.
        Exercise exSrc = getExerciseAt(pos);
        // replace current exercise with exercises from list
        Exercise exRepl = (Exercise) list.get(0);

        // copy set details - if exercise types are the same - so reps, weight, time can be derived
        if (exSrc.getExerciseType().equals(exRepl.getExerciseType())) {
            exRepl.setSets(exSrc.getSets());
            exRepl.setComment(exSrc.getComment());
            exRepl.setSupersetExercises(exSrc.getSupersetExercises());
        }

        // Removing first frees pos as the slot the replacements are inserted into; removeAt also
        // drops the old exercise from the selection.
        removeAt(pos);
        insertExercises(list, pos);
    }

    //-----------------------------------------------------------------------------------------------------------------
    final void mergeWithNext(int pos)
    {
        // Needs a row at pos + 1, which is why the sync menu disables merge on the last row.
        // Example: A{B} merged with C{D} gives A{B, C, D}, and C's own list is emptied before its
        // row is removed.
        Exercise ex = getExerciseAt(pos);
        Exercise ex_next = getExerciseAt(pos + 1);

        // merge superset lists of current and next  combining and removing next exercise
        ex.getSupersetExercises().add(ex_next);
        ex.getSupersetExercises().addAll(ex_next.getSupersetExercises());
        ex_next.getSupersetExercises().clear();
        removeAt(pos + 1);

        notifyDataSetChanged();
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void detachSuperset(int pos, Exercise ex)
    {
        // pos is the holder's current adapter position, read when the detach button is clicked.
        Exercise ex_cur = getExerciseAt(pos);
        ex_cur.getSupersetExercises().remove(ex);

        // insert as separate exercise
        List list = new ArrayList<>();
        list.add(ex);
        // The detached exercise becomes its own row right after the group it left.
        insertExercises(list, pos + 1);

        // The full rebind redraws the group without the detached row; insertExercises has already
        // reported the inserted row.
        notifyDataSetChanged();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void addExercises(List list)
    {
        // Appends at the end and redraws everything instead of reporting a range insert.
        exercises.addAll(list);
        notifyDataSetChanged();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void insertExercises(List list, int pos)
    {
        // Inserts all of list starting at pos, so pos may equal the size to append.
        exercises.addAll(pos, list);
        notifyItemRangeInserted(pos, list.size());
    }

    //-----------------------------------------------------------------------------------------------------------------
    public List getSelectedExercises()
    {
        // Returns the adapter's own list, so callers see later selection changes and their edits
        // change the selection.
        return selectedExercises;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public List getExercises()
    {
        return exercises;
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                        Implements SwipeCallback.SwipeListener
    //
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onSwiped(int position)
    {}

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                             Custom ViewHolder
    //
    //-----------------------------------------------------------------------------------------------------------------
    static class ExerciseGroupViewHolder extends RecyclerView.ViewHolder {
        // layout for the exercise and its superset exercises
        ViewGroup supersetContainer;
        /**
         * Receives the selection tint in setExerciseSelected.
         */
        ViewGroup setsContainer;

        ExerciseGroupViewHolder(View itemView)
        {
            super(itemView);

            setsContainer = itemView.findViewById(R.id.containerSets);
            // Emptied and refilled with one row per exercise on every bind.
            supersetContainer = itemView.findViewById(R.id.buttonOpenDetails);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                    Group Exercises Container ViewHolder
    //
    //-----------------------------------------------------------------------------------------------------------------
    class ExerciseItemViews {

        View rowView;
        TextView nameView;
        TextView commentView;
        View dateLabel;
        View setsInfoView;
        ImageView checkIcon;
        ImageButton actionButton;
        View dragHandle;

        /**
         * Looks up the views of one inflated exercise_row; one instance is made per row and handed
         * to ExerciseMenuClickListener.
         */
        ExerciseItemViews(View v)
        {
            rowView = v.findViewById(R.id.layoutContainer);
            nameView = v.findViewById(R.id.textTitle);
            commentView = v.findViewById(R.id.textExerciseComment);
            dateLabel = v.findViewById(R.id.layoutDateAgo);
            setsInfoView = v.findViewById(R.id.viewSetsInfo);
            checkIcon = v.findViewById(R.id.imageChecked);
            actionButton = v.findViewById(R.id.buttonMenuClick);
            dragHandle = v.findViewById(R.id.buttonOpenDetails);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void bindExerciseRow(final ExerciseGroupViewHolder holder, Exercise mainEx, final Exercise exercise)
    {
        // inflate row layout to container
        View rowView = activity.getLayoutInflater().inflate(R.layout.exercise_row, null);
        // A new row is inflated for each bound exercise; bindExerciseGroup empties the container
        // first so a recycled holder keeps no old rows.
        holder.supersetContainer.addView(rowView);

        // bind views
        ExerciseItemViews views = new ExerciseItemViews(rowView);

        // Compared by id: the main row shows the group's own exercise, the other rows show
        // superset members.
        final boolean mainRow = exercise.getId().equals(mainEx.getId());

        // exercise name
        views.nameView.setText(exercise.getName());

        // comment if present
        ViewHelpers.setTextOrHide(views.commentView, exercise.getComment());

        ViewHelpers.bindExerciseItem(activity, views.rowView, exercise, !showSets);

        // display info on when exercise was performed last time
        View dateLabel = views.dateLabel;
        // Starts hidden; a label is bound only when filterDate is today or later, or else when
        // dateInfo is set.
        dateLabel.setVisibility(View.GONE);
        if ((filterDate != null) && !filterDate.isBefore(LocalDate.now()))
            ViewHelpers.bindDaysAgoLabel(activity, dateLabel, exercise.getDaysPast(), false);
        // otherwise mark exercises contained in the date info list
        else if (dateInfo != null) {
            // contains uses the list's equals: 0 for an exercise found in the list, -1 otherwise.
            int daysAgo = dateInfo.getList().contains(exercise) ? 0 : -1;
            ViewHelpers.bindDaysAgoLabel(activity, dateLabel, daysAgo, false);
        }

        // totals info
        View setsInfo = views.setsInfoView;
        View imageMore = views.actionButton;
        if(showSets)
        {
            TextView text = setsInfo.findViewById(R.id.textTotalsInfo);
            // Example: an exercise with 4 sets shows "4", a space and the label_sets string.
            text.setText(exercise.getSets().size() + " " + App.getStr(R.string.label_sets));
            text.getBackground().setColorFilter(text.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
            setsInfo.setVisibility(View.VISIBLE);
            setsInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets editEnabled as read at click time; its callback redraws
                    // every item so the changed set count shows.
                    ExerciseSetsDialog dlg = new ExerciseSetsDialog(activity, exercise, editEnabled, new ExerciseDialog.ExerciseCallback() {
                        @Override
                        public void onExerciseSelected(Exercise exercise) {
                            notifyDataSetChanged();
                        }
                    });
                    dlg.showDialog();
                }
            });
        }
        // the main exercise gets the menu button, superset exercises a detach button or a check icon
        if(mainRow)
        {
            views.checkIcon.setVisibility(View.GONE);
            if(editEnabled)
            {
                views.actionButton.setVisibility(View.VISIBLE);
                AppUtils.setTint(views.actionButton, null);
                // clicking the button opens the exercise menu
                imageMore.setOnClickListener(new ExerciseMenuClickListener(this, views, holder, exercise));
            }
            else
                views.actionButton.setVisibility(View.GONE);
        }
        else
        {
            if(editEnabled)
            {
                // edit mode is allowed
                views.checkIcon.setVisibility(View.GONE);
                // clicking btn will detach exercise from a superset
                views.actionButton.setVisibility(View.VISIBLE);
                views.actionButton.setImageDrawable(App.getDrawableRes(R.drawable.ic_btn_delete));
                AppUtils.setTint(views.actionButton, App.getResColor(R.color.colorAccent));
                // editEnabled is checked again at click time, because setEditEnabled may change it
                // after the row was bound.
                views.actionButton.setOnClickListener(view ->
                {
                    // detach the clicked exercise from the superset
                    if(editEnabled)
                        detachSuperset(holder.getAdapterPosition(), exercise);
                });
            }
            else
            {
                // no edit mode is active - so just display the check icon
                views.checkIcon.setVisibility(View.VISIBLE);
                views.actionButton.setVisibility(View.GONE);
                AppUtils.setTint(views.checkIcon, App.getResColor(R.color.colorAccent));
            }
        }

        // is this exercise selected? if necessary select it also in UI
        boolean selected = containsExercise(selectedExercises, exercise);
        // Puts the stored selection state back onto this row's tint; it also runs the footer
        // callback, once per bound row.
        setExerciseSelected(exercise, selected, holder);

        // clicking on a row of the group changes exercise selection
        rowView.setOnClickListener(view ->
        {
            // With selection off, a click does nothing, including the pick callback.
            if(!selectionEnabled)
                return;

            // Toggles the group's main exercise, not the clicked member, so a click on any row of
            // a group selects or clears the whole group.
            if(!syncReorder && selectListener == null) {
                // toggle this item selection
                boolean selected1 = !containsExercise(selectedExercises, mainEx);
                setExerciseSelected(mainEx, selected1, holder);
            }

            // Runs after the toggle above, so in this mode only the clicked exercise ends up
            // selected, whether it is a main row or a member.
            if (changeListener != null) {
                selectAll(false); // clear old selection
                // select the clicked exercise
                setExerciseSelected(exercise, true, holder);
                // notify listener that selection changed
                changeListener.run();
            }

            if(selectListener != null) {
                // The callback receives a new Exercise built from the clicked one, not the list's
                // instance.
                selectListener.onExerciseSelected(new Exercise(exercise));
                // redraw to apply UI changes
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void bindExerciseGroup(final ExerciseGroupViewHolder holder, int position)
    {
        final Exercise exercise = getExerciseAt(position);

        // The main exercise is bound first, then each superset member in list order, every row
        // with the group's exercise as mainEx.
        List subExercises = exercise.getSupersetExercises();
        // clear container holding exercises rows
        holder.supersetContainer.removeAllViews();

        // first element in superset container is always main exercise
        bindExerciseRow(holder, exercise, exercise);

        // if there are any exercises inside superset - add them into container
        for(int i = 0; i < subExercises.size(); i++)
        {
            Exercise subEx = (Exercise)subExercises.get(i);
            bindExerciseRow(holder, exercise, subEx);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                                         Actions
    //
    //-----------------------------------------------------------------------------------------------------------------
    public void deleteExercise(Exercise ex)
    {
        // Both removals match by id; the whole list is rebound because no position is known here.
        removeFromList(exercises, ex);
        removeFromList(selectedExercises, ex);

        // re-bind to update change
        notifyDataSetChanged();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void removeAt(int pos)
    {
        // Removes by position and reports a single-item removal; the selection entry is removed
        // with List.remove, which matches by equals.
        Exercise ex = (Exercise) exercises.get(pos);
        selectedExercises.remove(ex);
        exercises.remove(pos);
        notifyItemRemoved(pos);
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void selectAll(boolean selected)
    {
        // Goes over top-level exercises only; their members follow because containsExercise checks
        // supersets. No row is repainted here because the holder is null; the notifyDataSetChanged
        // below redraws the tints.
        for (Exercise ex : (List<Exercise>) exercises)
            setExerciseSelected(ex, selected, null);

        notifyDataSetChanged();
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                Overriden Adapter Methods
    //
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public int getItemCount()
    {
        return exercises.size();
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an exercise's id changes when it moves or when rows are
        // inserted above it.
        return position;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public ExerciseGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.exercise_group, parent, false);

        return new ExerciseGroupViewHolder(itemView);
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void bindItem(ExerciseGroupViewHolder holder, int position)
    {
        bindExerciseGroup(holder, position);
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only creates ExerciseGroupViewHolder.
        bindItem((ExerciseGroupViewHolder) holder, position);
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                                    Implements SwipeCallback.SwipeListener
    //
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onMove(final int fromPosition, final int toPosition)
    {
        // The list move, the optional DB reorder and the save share one transaction.
        DbManager.getRealm().executeTransaction(new Realm.Transaction()
        {
            @Override
            public void execute(Realm realm)
            {
                // Moved first, so the lookups below find the dragged exercise at toPosition and
                // the one it was dropped on next to it, on the side it came from.
                exercises.add(toPosition, exercises.remove(fromPosition));

                // change order in DB exercises
                if(syncDbOrder)
                {
                    // -1 marks not found; the DB list is only reordered when both are found.
                    int index1 = -1, index2 = -1;
                    // Scans the whole DB list; if an exercise matches more than once, the last
                    // match is the one kept.
                    for (int i = 0; i < DbManager.getExercises().size(); i++) {
                        // Example: dragging from 1 to 3 gives signum(-2) = -1, so position 2 is
                        // checked, which holds the exercise that sat at 3 before the drag;
                        // dragging from 3 to 1 gives +1 and also checks position 2.
                        if(exercises.get(toPosition + Integer.signum(fromPosition - toPosition)).equals(DbManager.getExercises().get(i)))
                            index1 = i;
                        if(exercises.get(toPosition).equals(DbManager.getExercises().get(i)))
                            index2 = i;
                    }

                    if((index1 >= 0) && (index2 >= 0))
                    {
                        // Moves the dragged exercise's DB entry (index2) to the neighbour's DB
                        // slot (index1).
                        DbManager.getExercises().add(index1, DbManager.getExercises().remove(index2));
                        App.log("REORDER EX [DB] " + index1 + " " + index2);
                    }
                }

                    // Runs on every move, also when syncDbOrder is false.
                    DbManager.saveData(realm);
            }
        });

        // Sent after executeTransaction returns, when the list already holds the new order.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void runFooterCallback() {
        if(footerCallback != null)
            footerCallback.run();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setEditEnabled(boolean enabled)
    {
        // Rows that are already bound keep their buttons until they are bound again.
        editEnabled = enabled;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setSelectListener(ExerciseDialog.ExerciseCallback listener) {
        // With a listener set, row clicks stop toggling selection and pass a copy of the clicked
        // exercise to it.
        selectListener = listener;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setSyncDbOrder(boolean syncDbOrder) {
        this.syncDbOrder = syncDbOrder;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setDateInfo(AppUtils.ListProvider dateInfo, LocalDate filterDate) {
        // A filterDate of today or later takes precedence over dateInfo in bindExerciseRow.
        this.dateInfo = dateInfo;
        this.filterDate = filterDate;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setShowSets(boolean showSets) {
        this.showSets = showSets;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setChangeListener(AppUtils.VoidAction listener) {
        changeListener = listener;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setFooterCallback(final MessageDialog dlg, final AppUtils.IndexConsumer callback)
    {
        // The footer runs after each selection change and once right away below, so the button
        // matches the selection from the start.
        footerCallback = () ->
        {
            // ensure that inner exercises calculated too
            int total = Day.getListPlainExercises(getSelectedExercises()).size();
            // An empty selection shows only the btn_choose text; otherwise that text is followed
            // by " • " and the plain count.
            dlg.getPrimaryButton().setText(getSelectedExercises().size() == 0 ? App.getStr(R.string.btn_choose) : App.getStr(R.string.btn_choose) + " \u2022 " + total);
            // The button is hidden while the plain count is 0.
            dlg.getPrimaryButton().setVisibility(total <= 0 ? View.GONE : View.VISIBLE);

            if(callback != null)
                callback.accept(total);
        };

        runFooterCallback();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setSyncReorder(boolean syncReorder) {
        this.syncReorder = syncReorder;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setExercises(final List list)
    {
        // Replaces the list and starts with an empty selection; the footer callback is not run
        // here.
        exercises = AppUtils.copyExercises(list);
        selectedExercises = new ArrayList();
        notifyDataSetChanged();
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * remove exercise from adapter if it's not linked to DB or reload if it's linked
     */
    public void removeIfUnused(Exercise ex)
    {
        // indexOf and contains match with equals, not by id as the other lookups in this class do.
        int index = exercises.indexOf(ex);
        if(index >= 0 )
        {
            // Removed when absent from DbManager.getExercises(); otherwise its row is reloaded and
            // redrawn.
            if(!DbManager.getExercises().contains(ex))
                removeAt(index);
            else {
                // The row gets a new Exercise built from ex and is redrawn in place.
                exercises.set(index, new Exercise(ex));
                notifyItemChanged(index);
            }
        }
    }
}
