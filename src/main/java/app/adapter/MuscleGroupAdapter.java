/*
 * Shows MuscleGroup rows with name, icon, a select action and a status label, and lets the user
 * reorder them by dragging. The status label depends on the mode. With a date of today or later it
 * shows the group's days past. Otherwise, with a day provider, it marks whether any exercise of
 * that day belongs to the group. setDate and setShowActions change only how rows are bound, so
 * they take effect at the next bind. Drags move entries in the list that was passed in and save
 * them inside one Realm transaction.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;

import app.core.DbManager;
import app.util.AppUtils;
import app.util.SwipeCallback;
import app.util.ViewHelpers;

import io.realm.Realm;

import java.util.List;

import org.joda.time.LocalDate;

public class MuscleGroupAdapter extends RecyclerView.Adapter implements SwipeCallback.SwipeListener {

    private MuscleGroupSelectListener listener;

    /**
     * Package-visible so MuscleGroupMenuClickListener can anchor its popup and its editor dialog
     * to this activity.
     */
    Activity activity;
    /**
     * Null by default, so the day-provider branch is used until setDate is called.
     */
    private LocalDate date;
    /**
     * Read at bind time, so each bind sees the day's current entries; null skips the exercise
     * check.
     */
    AppUtils.ListProvider day;
    private boolean showActions;
    private List muscleGroups;

    public interface MuscleGroupSelectListener {

        void select(MuscleGroup muscleGroup);

    }

    public MuscleGroupAdapter(Activity activity, List muscleGroups, AppUtils.ListProvider day, MuscleGroupSelectListener listener) {
        this.muscleGroups = muscleGroups;
        this.day = day;
        this.listener = listener;
        this.activity = activity;
        date = null;
        showActions = true;
    }

    private void showMuscleGroup(MuscleGroupViewHolder holder, int position) {

        final MuscleGroup muscleGroup = (MuscleGroup) muscleGroups.get(position);

        holder.name.setText(muscleGroup.getName());
        AppUtils.loadMuscleGroupImage(holder.icon, muscleGroup);

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.select(muscleGroup);
            }
        });


        // Hidden first, so a recycled row does not keep an earlier label when neither branch below
        // applies.
        holder.statusLabel.setVisibility(View.GONE);

        // isBefore(now) being false means the date is today or later. For a past date, such as
        // yesterday, the day-provider branch runs instead.
        if (date != null && !date.isBefore(LocalDate.now())) {
            ViewHelpers.bindDaysAgoLabel(activity, holder.statusLabel, muscleGroup.getDaysPast(), false);
        } else if (day != null) {

            //1. Get all exercises from specified day
            List<Exercise> exercises = Day.getListPlainExercises(day.getList());

            boolean found = false;

            //2. Find if specified group exists among exercises
            for (Exercise exercise : exercises) {
                if (exercise.getMuscleGroup().equals(muscleGroup)) {
                    found = true;
                    break;
                }
            }

            // Passes 0 when the group occurs in the day and -1 when it does not.
            ViewHelpers.bindDaysAgoLabel(activity, holder.statusLabel, found ? 0 : -1, false);

        }

        holder.menuButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
        // A new listener per bind ties the menu to this row's current group.
        holder.menuButton.setOnClickListener(new MuscleGroupMenuClickListener(this, muscleGroup));

    }

    public void bindMuscleGroup(MuscleGroupViewHolder holder, int position) {
        showMuscleGroup(holder, position);
    }

    @Override
    public MuscleGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.view_muscle_group, parent, false);
        return new MuscleGroupViewHolder(itemView);
    }

    /**
     * Only binding reads the date, so rows already shown change only after they are bound again.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * False hides the menu button on each row as it is bound.
     */
    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    @Override
    public void onSwiped(int position) {
    }

    @Override
    public boolean onMove(final int from, final int to) {

        // The move and the save run inside one Realm transaction.
        DbManager.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes then inserts at the target index: moving 0 to 2 over [A,B,C] gives
                // [B,C,A].
                muscleGroups.add(to, muscleGroups.remove(from));
                DbManager.saveData(realm);
            }
        });
        notifyItemMoved(from, to);
        App.log("REORDER MG " + from + " " + to);
        return true;
    }

    @Override
    public int getItemCount() {
        return muscleGroups.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMuscleGroup((MuscleGroupViewHolder) holder, position);
    }

    static class MuscleGroupViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView icon;
        View selectButton;
        View statusLabel;
        View menuButton;

        MuscleGroupViewHolder(View itemView) {

            super(itemView);

            icon = itemView.findViewById(R.id.ivMuscleGroupIcon);
            name = itemView.findViewById(R.id.tvName);
            selectButton = itemView.findViewById(R.id.action1);
            statusLabel = itemView.findViewById(R.id.ivStatusIcon);
            menuButton = itemView.findViewById(R.id.actionMenu);

        }
    }

}
