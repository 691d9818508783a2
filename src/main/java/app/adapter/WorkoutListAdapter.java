/*
 * Shows the workouts of one Program in a RecyclerView, reading program.getWorkouts() directly, so
 * positions are indexes into that list. Each item shows the workout name, one color chip per
 * exercise and superset member, an optional last-done label and two buttons. The menu button opens
 * WorkoutMenuClickListener, and the details button calls the OnWorkoutClickListener. Drag moves
 * reorder the workout list and save it in one Realm transaction before the view is notified.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DbManager;
import app.data.DiaryRepository;
import app.util.SwipeCallback;
import app.util.ViewHelpers;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.Workout;


import org.apmem.tools.layouts.FlowLayout;
import org.joda.time.Days;
import org.joda.time.LocalDate;

//---------------------------------------------------------------------------------------------------------------------
public class WorkoutListAdapter extends RecyclerView.Adapter
    implements SwipeCallback.SwipeListener
{
    /**
     * Read directly by WorkoutMenuClickListener, which passes it to the workout editor.
     */
    Program program;
    Activity activity;

    /**
     * The label is shown only when this is today or later; null turns it off.
     */
    private LocalDate filterDate;
    /**
     * Controls only the visibility of the menu button.
     */
    private boolean showDetails;
    private OnWorkoutClickListener listener;

    //-----------------------------------------------------------------------------------------------------------------
    public WorkoutListAdapter(Activity activity, Program program, OnWorkoutClickListener listener)
    {
        this.activity = activity;
        this.program = program;
        showDetails = true;
        this.listener = listener;
    }

    //-----------------------------------------------------------------------------------------------------------------
    private View createExerciseChip(Exercise exercise)
    {
        // Inflated without a parent; addView on the FlowLayout attaches it.
        View v = activity.getLayoutInflater().inflate(R.layout.view_exercise_chip, null);
        // mutate() gives this chip its own drawable state, so the color filter does not spread to
        // other chips made from the same resource.
        v.findViewById(R.id.imageColorIndicator).getBackground().mutate().setColorFilter(
                exercise.getMuscleGroup().getColor(),
                PorterDuff.Mode.SRC_ATOP);

        return v;
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void bindWorkout(final WorkoutViewHolder holder, final int position)
    {
        Workout workout = program.getWorkouts().get(position);

        TextView titleText = holder.titleView;
        FlowLayout exercisesLayout = holder.exercisesLayout;
        View menuButton = holder.menuButton;
        View detailsButton = holder.detailsButton;

        menuButton.setVisibility(showDetails ? View.VISIBLE : View.GONE);

        titleText.setText(workout.getName());
        if (workout.getExercises().isEmpty())
            exercisesLayout.setVisibility(View.GONE);
        else
        {
            // display list of muscle groups
            exercisesLayout.setVisibility(View.VISIBLE);

            // Cleared because holders are recycled; otherwise chips from the previously bound
            // workout would remain.
            exercisesLayout.removeAllViews();

            // Example: exercises A{B} and C give three chips, A, B and C, each in its muscle group
            // color.
            for (Exercise ex : workout.getExercises())
            {
                exercisesLayout.addView(createExerciseChip(ex));

                for (Exercise ex2 : ex.getSupersetExercises())
                    exercisesLayout.addView(createExerciseChip(ex2));
            }
        }

        View dateLabel = holder.dateLabel;
        dateLabel.setVisibility(View.GONE);
        // display info on when workout was performed last time
        if ((filterDate != null) && !filterDate.isBefore(LocalDate.now()))
        {
            LocalDate date = DiaryRepository.getCurrentDiary().getWorkoutDateLast(workout);
            // Example: a last date 5 days before filterDate gives 5; a date after filterDate gives
            // a negative count, which is replaced by -1 below.
            int daysAgo = -1;
            if (date != null)
                daysAgo = Days.daysBetween(date, filterDate).getDays();
            // unknown date or a date beyond the past days bound is passed as -1
            if ((daysAgo < 0) || (daysAgo > DbManager.getSettings().getPastDaysBound()))
                daysAgo = -1;
            ViewHelpers.bindDaysAgoLabel(activity, dateLabel, daysAgo, false);
        }

        // A new listener is made on each bind, so it captures this row's workout; detailsButton is
        // passed as the editor anchor.
        menuButton.setOnClickListener(new WorkoutMenuClickListener(this, detailsButton, workout));
        // listener is called without a null check, so the adapter must be built with one.
        detailsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onWorkoutClick(workout);
            }
        });
    }

    public void bindHolder(WorkoutViewHolder holder, int pos)
    {
        bindWorkout(holder, pos);
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_workout, parent, false);

        return new WorkoutViewHolder(itemView);
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setShowDetails(boolean showDetails)
    {
        // Takes effect on rows bound after the call.
        this.showDetails = showDetails;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public void setFilterDate(LocalDate filterDate)
    {
        // Takes effect at the next bind.
        this.filterDate = filterDate;
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                                     Implements SwipeCallback.SwipeListener
    //
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onSwiped(int position)
    {}

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onMove(final int fromPosition, final int toPosition)
    {
        // The move and the save run in one Realm transaction, so the new order is stored together
        // with the change.
        DbManager.getRealm().executeTransaction(realm ->
        {
            // A move, as notifyItemMoved shows it, also for positions that are not adjacent.
            program.getWorkouts().add(toPosition, program.getWorkouts().remove(fromPosition));
            DbManager.saveData(realm);
        });

        // Sent after executeTransaction returns, so the list already has the new order when the
        // view reads it.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                                        Overriden Methods
    //
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public int getItemCount()
    {
        // The count follows the program's own list, so changes made elsewhere show after a notify
        // call.
        return program.getWorkouts().size();
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change when workouts move.
        return position;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((WorkoutViewHolder) holder, position);
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                        Interface OnWorkoutClickListener
    //
    //-----------------------------------------------------------------------------------------------------------------
    public interface OnWorkoutClickListener
    {
        /**
         * Receives the workout of the row whose details button was clicked.
         */
        void onWorkoutClick(Workout item);
    }

    //-----------------------------------------------------------------------------------------------------------------
    //
    //                                             ViewHolder Class
    //
    //-----------------------------------------------------------------------------------------------------------------
    static class WorkoutViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        FlowLayout exercisesLayout;
        View menuButton;
        View detailsButton;
        View dateLabel;

        WorkoutViewHolder(View itemView)
        {
            super(itemView);

            titleView = itemView.findViewById(R.id.textTitle);
            exercisesLayout = itemView.findViewById(R.id.flowExercises);
            dateLabel = itemView.findViewById(R.id.layoutDateAgo);
            menuButton = itemView.findViewById(R.id.buttonMenuClick);
            // detailsButton is also the anchor handed to the workout editor.
            detailsButton = itemView.findViewById(R.id.buttonOpenDetails);
        }
    }
}
