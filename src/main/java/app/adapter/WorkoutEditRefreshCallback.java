/*
 * Holds a WorkoutMenuClickListener and, each time it runs, sends notifyDataSetChanged to that
 * listener's adapter; it carries no other state.
 */
package app.adapter;

import app.util.AppUtils;

/**
 * Redraws every workout row, because the affected row's position is not tracked.
 */
class WorkoutEditRefreshCallback implements AppUtils.VoidAction {
    final WorkoutMenuClickListener menuListener;

    WorkoutEditRefreshCallback(WorkoutMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.adapter.notifyDataSetChanged();
    }
}
