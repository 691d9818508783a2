/*
 * Redraws every program row when the editor calls it, reaching the adapter through the item
 * listener and its menu listener.
 */
package app.adapter;

import app.util.AppUtils;

class ProgramRefreshCallback implements AppUtils.VoidAction {

    final ProgramMenuItemListener menuItemListener;

    ProgramRefreshCallback(ProgramMenuItemListener menuItemListener){
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void run() {
        menuItemListener.menuListener.adapter.notifyDataSetChanged();
    }


}
