/*
 * Handles the three entries of the program menu. Edit opens the program editor with
 * ProgramRefreshCallback as its callback, export opens the backup export dialog, and show
 * description opens the program info. Every entry takes the activity, program and actions view
 * from the menu listener.
 */
package app.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.kg.app.calmeria.R;

import app.backup.BackupUtils;
import app.dialogs.ProgramPickerDialog;
import app.util.ViewHelpers;

class ProgramMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final ProgramMenuClickListener menuListener;

    ProgramMenuItemListener(ProgramMenuClickListener menuListener){
        this.menuListener = menuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menuEdit:
                //Edit
                ProgramPickerDialog.showProgramEditor(menuListener.adapter.activity, menuListener.actions, menuListener.program, new ProgramRefreshCallback(this));
                break;

            case R.id.menuExport:
                BackupUtils.showExportDialog(menuListener.adapter.activity, menuListener.program, null);
                break;

            case R.id.menuShowDescription:
                ViewHelpers.showProgramInfo(menuListener.adapter.activity, menuListener.program);
                break;
        }

        // Returns false for every entry, including ids not listed above.
        return false;
    }

}
