package app.adapter;

import app.util.AppUtils;

/**
 * Redraws every workout row, because the affected row's position is not tracked.
 */
class RefreshOnNoCallback implements AppUtils.VoidAction {
    final WorkoutMenuClickListener menuListener;

    RefreshOnNoCallback(WorkoutMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.adapter.notifyDataSetChanged();
    }
}
