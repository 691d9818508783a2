/*
 * Opens the program popup menu, with its icons forced visible, anchored to the clicked view. It
 * keeps the adapter, program and actions view as fields so ProgramMenuItemListener can read them
 * when an entry is picked.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Program;

class ProgramMenuClickListener implements View.OnClickListener {

    final ProgramAdapter adapter;
    final Program program;
    final View actions;

    ProgramMenuClickListener(ProgramAdapter adapter, Program program, View actions){
        this.adapter = adapter;
        this.program = program;
        this.actions = actions;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(adapter.activity, v);
        menu.getMenuInflater().inflate(R.menu.program_menu, menu.getMenu());

        // Each click creates a new item listener that shares this listener's fields.
        menu.setOnMenuItemClickListener(new ProgramMenuItemListener(this));

        MenuPopupHelper menuHelper = new MenuPopupHelper(adapter.activity, (MenuBuilder) menu.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }
}
