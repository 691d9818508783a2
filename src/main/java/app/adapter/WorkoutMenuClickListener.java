/*
 * Opens the popup menu of one workout row and starts the workout editor from it. The menu is
 * anchored on the clicked button. The editor gets the separate anchor view, the adapter's program
 * and the workout captured at bind time. Its callbacks keep this listener so they can reach the
 * adapter again.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Workout;

import app.dialogs.ProgramPickerDialog;

class WorkoutMenuClickListener implements View.OnClickListener {
    final WorkoutListAdapter adapter;
    final View anchor;
    final Workout workout;

    WorkoutMenuClickListener(WorkoutListAdapter adapter, View anchor, Workout workout) {
        this.adapter = adapter;
        this.anchor = anchor;
        this.workout = workout;
    }

    @Override
    public void onClick(View v) {
        // popup menu to edit/delete workout
        PopupMenu moreMenu = new PopupMenu(adapter.activity, v);
        moreMenu.getMenuInflater().inflate(R.menu.workout_list_item, moreMenu.getMenu());

        moreMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.edit_mi:
                    // Copy (edit_mi) and edit (delete_mi) open the same editor and differ only in isCopy and
                    // the callback; both callbacks redraw the whole list.
                    ProgramPickerDialog.showWorkoutEditor(adapter.activity, anchor,
                            adapter.program, workout, true, new WorkoutCopyRefreshCallback(this));
                    break;

                case R.id.delete_mi:
                    ProgramPickerDialog.showWorkoutEditor(adapter.activity, anchor,
                            adapter.program, workout, false, new WorkoutEditRefreshCallback(this));
                    break;
            }
            return false;
        });

        // The cast to MenuBuilder lets MenuPopupHelper force the icons to show, which a plain
        // PopupMenu does not do.
        MenuPopupHelper menuHelper = new MenuPopupHelper(adapter.activity, (MenuBuilder) moreMenu.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }
}
