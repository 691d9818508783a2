/*
 * Handles a click on a main row's action button by opening one of two popup menus. In sync reorder
 * mode it shows the sync menu, whose items ExerciseMenuItemClickListener handles. Otherwise it
 * shows the exercise menu and handles its items inline: it opens exercise info or the exercise
 * editor, or toggles the favourite flag. The holder, views and exercise captured at bind time let
 * the menu and its callbacks reach the row they came from, reading the row's position from the
 * holder when it is needed.
 */
package app.adapter;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import app.core.DbManager;
import app.dialogs.ExerciseDialog;
import app.util.ViewHelpers;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;

class ExerciseMenuClickListener implements View.OnClickListener {
    final ExerciseListAdapter adapter;
    final ExerciseListAdapter.ExerciseItemViews views;
    final ExerciseListAdapter.ExerciseGroupViewHolder holder;
    final Exercise exercise;

    ExerciseMenuClickListener(ExerciseListAdapter adapter, ExerciseListAdapter.ExerciseItemViews views, ExerciseListAdapter.ExerciseGroupViewHolder holder, Exercise exercise) {
        this.adapter = adapter;
        this.views = views;
        this.holder = holder;
        this.exercise = exercise;
    }

    @Override
    public void onClick(View v) {
        if (adapter.syncReorder) {
            // menu for the sync reorder mode
            PopupMenu moreMenu2 = new PopupMenu(adapter.activity, views.actionButton);
            moreMenu2.inflate(R.menu.sync_exercise_list_item);
            // disable merge menu item for last item
            MenuItem miMerge = moreMenu2.getMenu().findItem(R.id.exercise_merge_mi);
            if (miMerge != null)
                miMerge.setEnabled(holder.getAdapterPosition() < adapter.exercises.size() - 1);
            // set menu click listener
            moreMenu2.setOnMenuItemClickListener(new ExerciseMenuItemClickListener(this));
            // The cast to MenuBuilder lets MenuPopupHelper force the menu icons to show, which a
            // plain PopupMenu does not do.
            MenuPopupHelper menuHelper = new MenuPopupHelper(adapter.activity, (MenuBuilder) moreMenu2.getMenu(), views.actionButton);
            menuHelper.setForceShowIcon(true);
            menuHelper.show();
        } else {
            // popup menu to edit/delete exercise
            PopupMenu moreMenu = new PopupMenu(adapter.activity, v);
            moreMenu.getMenuInflater().inflate(R.menu.exercise_list_item, moreMenu.getMenu());
            // update fav menu title (and icon) for current exercise
            moreMenu.getMenu().findItem(R.id.exercise_favourite_mi).
                    setTitle(App.getStr(exercise.isFavourite() ? R.string.title_favourites_remove : R.string.title_favourites_add)).
                    setIcon(App.getAttrDrawable(adapter.activity, exercise.isFavourite() ? R.attr.icFavYes : R.attr.icFavNo));

            // menu
            moreMenu.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.exercise_details_mi:
                        ViewHelpers.showExerciseInfo(adapter.activity, exercise, false);
                        break;

                    case R.id.edit_mi: {
                        // the resulting exercise is inserted after this one
                        ExerciseDialog.showExerciseEditor(adapter.activity, exercise, null, true,
                                new ExerciseInsertAfterCallback(this, exercise));
                        break;
                    }
                    case R.id.delete_mi: {
                        // the exercise is removed if no longer in DB, else refreshed
                        ExerciseDialog.showExerciseEditor(adapter.activity, exercise, null, false,
                                new ExerciseEditedCallback(this));
                        break;
                    }
                    case R.id.exercise_favourite_mi: {
                        // Toggles the flag, copies the new value to the dictionary instance and
                        // saves, all in one Realm transaction.
                        DbManager.getRealm().executeTransaction(realm -> {
                            exercise.setFavourite(!exercise.isFavourite());
                            exercise.getDictionaryInstance().setFavourite(exercise.isFavourite());
                            DbManager.saveData(realm);
                        });
                        // Redraws the row at its current position after the write.
                        adapter.notifyItemChanged(holder.getAdapterPosition());
                        break;
                    }
                }

                return false;
            });

            MenuPopupHelper menuHelper = new MenuPopupHelper(adapter.activity, (MenuBuilder) moreMenu.getMenu(), v);
            menuHelper.setForceShowIcon(true);
            menuHelper.show();
        }
    }
}
