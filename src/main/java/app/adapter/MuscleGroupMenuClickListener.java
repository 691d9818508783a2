package app.adapter;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.MuscleGroup;

import app.dialogs.ExerciseDialog;

/**
 * Opens the row popup for one muscle group. It holds the adapter to reach its activity and to
 * redraw the list afterwards.
 */
class MuscleGroupMenuClickListener implements View.OnClickListener {

    final MuscleGroupAdapter adapter;
    final MuscleGroup muscleGroup;

    MuscleGroupMenuClickListener(MuscleGroupAdapter adapter, MuscleGroup muscleGroup) {
        this.adapter = adapter;
        this.muscleGroup = muscleGroup;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(adapter.activity, v);
        // Reuses the measure menu. Its edit entry opens the group editor, which can also delete the
        // group.
        menu.getMenuInflater().inflate(R.menu.measure_menu, menu.getMenu());

        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menuEdit:
                    // After a save or delete the rows are only redrawn; the adapter's own list is
                    // not changed here.
                    ExerciseDialog.showGroupEditor(adapter.activity, muscleGroup, () -> adapter.notifyDataSetChanged());
                    break;
            }
            return false;
        });

        MenuPopupHelper menuHelper = new MenuPopupHelper(adapter.activity, (MenuBuilder) menu.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();

    }
}
