/*
 * After a bulk edit, reloads the dialog's current muscle group through the more-menu listener's
 * dialog field.
 */
package app.dialogs;

import app.util.AppUtils;

class OnGroupChangedCallback implements AppUtils.VoidAction {
    final MoreMenuClickListener moreMenu;

    OnGroupChangedCallback(MoreMenuClickListener moreMenu) {
        this.moreMenu = moreMenu;
    }

    @Override
    public void run() {
        moreMenu.exerciseDialog.showGroup(moreMenu.exerciseDialog.muscleGroup);
    }
}
