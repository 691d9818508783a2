/*
 * A no-argument action bound to one WorkoutMenuClickListener; running it reaches that listener's
 * adapter and asks for a full rebind with no position given.
 */
package app.adapter;

import app.util.AppUtils;

/**
 * Redraws every workout row, because the edited workout's position is not tracked.
 */
class WorkoutCopyRefreshCallback implements AppUtils.VoidAction {
    final WorkoutMenuClickListener menuListener;

    WorkoutCopyRefreshCallback(WorkoutMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.adapter.notifyDataSetChanged();
    }
}
