/*
 * Shows a popup menu with icons for the exercise list's more button. The bulk-edit item opens the
 * bulk editor on the exercises currently selected in the dialog's adapter. After any bulk save or
 * delete, OnGroupChangedCallback reloads the open group.
 */
package app.dialogs;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.kg.app.calmeria.R;

class MoreMenuClickListener implements View.OnClickListener {
    final Activity activity;
    final ExerciseDialog exerciseDialog;

    MoreMenuClickListener(ExerciseDialog exerciseDialog, Activity activity) {

        this.exerciseDialog = exerciseDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        final MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.exercise_more_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener((MenuItem item) -> {
            switch (item.getItemId()) {
                case R.id.menu_exercise_bulk_edit:
                    // showBulkEditor opens nothing when the selection is empty.
                    ExerciseDialog.showBulkEditor(activity, exerciseDialog.exerciseAdapter.getSelectedExercises(), new OnGroupChangedCallback(MoreMenuClickListener.this));
                    break;
            }
            // Returning false marks the item click as not consumed.
            return false;
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(activity, (MenuBuilder) popupMenu.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

}
