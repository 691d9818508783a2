/*
 * Shows Program rows with name, training level and image, and a tap on the whole row picks a
 * program through ProgramSelectListener. The row's menu view starts a chain:
 * ProgramMenuClickListener opens the popup, ProgramMenuItemListener handles the choice, and
 * ProgramRefreshCallback redraws this adapter after an edit. Drag reordering moves entries in the
 * list that was passed in and saves them within one Realm transaction.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Program;

import app.core.DbManager;
import app.util.AppUtils;
import app.util.SwipeCallback;
import app.util.ViewHelpers;

import io.realm.Realm;

import java.util.List;

/*
    ProgramAdapter

    Adapter class for Program objects
 */

public class ProgramAdapter extends RecyclerView.Adapter implements SwipeCallback.SwipeListener {

    private ProgramSelectListener listener;

    private List programs;
    /**
     * True by default; false hides each row's menu view at its next bind.
     */
    private boolean editable;
    /**
     * Package-visible because the menu listener classes open their popups and dialogs with it.
     */
    Activity activity;

    public interface ProgramSelectListener {

        void select(Program program);

    }

    public ProgramAdapter(Activity activity, List programs, ProgramSelectListener listener) {

        this.activity = activity;
        this.editable = true;
        this.programs = programs;
        this.listener = listener;

    }

    private void showProgram(ProgramViewHolder holder, int position) {

        final Program program = (Program) programs.get(position);

        TextView name = holder.name;
        TextView description = holder.description;

        View dragHandle = holder.dragHandle;
        View actions = holder.actions;

        // Hiding this view also hides the program menu, since its click listener is what opens it.
        dragHandle.setVisibility(editable ? View.VISIBLE : View.GONE);

        name.setText(program.getName());
        ViewHelpers.bindTrainingLevel(description, program);
        AppUtils.loadImageDefault(activity, holder.image, program.getImgUri(), 256);

        // The row's actions view is passed along for the menu's edit entry to use.
        dragHandle.setOnClickListener(new ProgramMenuClickListener(this, program, actions));

        // The whole row selects the program, so taps outside the menu view reach the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.select(program);
            }
        });

    }

    public void bindProgram(ProgramViewHolder holder, int position) {
        showProgram(holder, position);
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.view_program, parent, false);
        return new ProgramViewHolder(itemView);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void onSwiped(int position) {
    }

    @Override
    public boolean onMove(final int from, final int to) {

        // Removes then inserts at the target index: moving 0 to 2 over [A,B,C] gives [B,C,A].
        DbManager.getRealm().executeTransaction(realm -> {

            Program program =(Program) programs.remove(from);
            programs.add(to, program);
            DbManager.saveData(realm);

        });

        // Runs after the transaction has returned, so the view moves the row only after the new
        // order is saved.
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProgram((ProgramViewHolder) holder, position);
    }


    static class ProgramViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView description;
        View dragHandle;
        View actions;
        ImageView image;

        ProgramViewHolder(View itemView) {

            super(itemView);

            name = itemView.findViewById(R.id.tvName);
            description = itemView.findViewById(R.id.tvProgramDescription);
            dragHandle = itemView.findViewById(R.id.actionMenu);
            actions = itemView.findViewById(R.id.action1);
            image = itemView.findViewById(R.id.ivProgramImage);

        }
    }

}
