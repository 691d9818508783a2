package app.adapter;

import app.util.AppUtils;

/**
 * Redraws every workout row, because the edited workout's position is not tracked.
 */
class RefreshOnYesCallback implements AppUtils.VoidAction {
    final WorkoutMenuClickListener menuListener;

    RefreshOnYesCallback(WorkoutMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.adapter.notifyDataSetChanged();
    }
}
