/*
 * Handles taps on the dialog's add button and picks what to create from whether a muscle group is
 * open. With no group open, it shows a popup menu with icons that offers a new exercise or a new
 * group, and it returns the dialog to its group list once the editor calls back. With a group
 * open, it goes straight to the exercise editor with that group preset and reloads the group
 * afterwards. It reads the package-private muscleGroup field of the ExerciseDialog it was given
 * and calls back into that dialog's resetToGroups and showGroup.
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

import app.core.DbManager;

class AddMenuClickListener implements View.OnClickListener {

    final Activity activity;
    final ExerciseDialog exerciseDialog;

    AddMenuClickListener(ExerciseDialog exerciseDialog, Activity activity) {
        this.exerciseDialog = exerciseDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (exerciseDialog.muscleGroup == null) {
            PopupMenu popupMenu = new PopupMenu(activity, v);
            final MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.group_add_items, popupMenu.getMenu());
            // The add-exercise entry is disabled while the database holds no muscle groups, but
            // adding a group stays available.
            popupMenu.getMenu().findItem(R.id.menu_add_exercise).setEnabled(!DbManager.getMuscleGroups().isEmpty());
            popupMenu.setOnMenuItemClickListener((MenuItem item) -> {
                switch (item.getItemId()) {
                    case R.id.menu_add_exercise:
                        ExerciseDialog.showExerciseEditor(activity, null, null, false, exercise -> {
                            exerciseDialog.resetToGroups();
                        });
                        break;
                    case R.id.menu_add_group:
                        ExerciseDialog.showGroupEditor(activity, null, () -> {
                            exerciseDialog.resetToGroups();
                        });
                        break;
                }
                // Returning false marks the click as not consumed; the chosen editor has already
                // been opened above.
                return false;
            });
            // MenuPopupHelper wraps the same menu so setForceShowIcon can draw the item icons,
            // which a plain PopupMenu leaves out.
            MenuPopupHelper menuHelper = new MenuPopupHelper(activity, (MenuBuilder) popupMenu.getMenu(), v);
            menuHelper.setForceShowIcon(true);
            menuHelper.show();
        } else {
            // The callback reads exerciseDialog.muscleGroup when it runs rather than capturing it
            // now, then rebuilds that group's list so the new exercise appears.
            ExerciseDialog.showExerciseEditor(activity, null, exerciseDialog.muscleGroup, false, exercise -> {
                exerciseDialog.showGroup(exerciseDialog.muscleGroup);
            });
        }
    }

}
