package app.util;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Drag and swipe handling that blocks holders whose n() is -2 or -3 and reports moves and swipes
 * to the listener by adapter position.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    public interface SwipeListener {
        void onSwiped(int adapterPosition);
        boolean onMove(int fromPosition, int toPosition);
    }

    private final SwipeListener listener;
    private boolean swipeEnabled;

    public SwipeCallback(SwipeListener listener, boolean swipeEnabled) {
        this.listener = listener;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void A(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.A(viewHolder, actionState);
    }

    @Override
    public void B(RecyclerView.ViewHolder viewHolder, int i) {
        listener.onSwiped(viewHolder.l());
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.c(recyclerView, viewHolder);
        // Resets the alpha that u() changes, so a reused view does not stay faded.
        viewHolder.a.setAlpha(1.0f);
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Holders with n() of -2 or -3 get no movement flags at all.
        if (viewHolder.n() == -2 || viewHolder.n() == -3) {
            return 0;
        } else {
            // Grid and flexbox layouts may drag in all four directions; other layouts only UP and
            // DOWN. START|END is passed in both cases.
            if (recyclerView.getLayoutManager() instanceof FlexboxLayoutManager || recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int dragFlags = ItemTouchHelper.Callback.t(
                        ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN,
                        ItemTouchHelper.START | ItemTouchHelper.END);
                return dragFlags;
            } else {
                int dragFlags = ItemTouchHelper.Callback.t(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        ItemTouchHelper.START | ItemTouchHelper.END);
                return dragFlags;
            }
        }
    }

    @Override
    public boolean q() {
        return false;
    }

    @Override
    public boolean r() {
        return swipeEnabled;
    }

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Action state 1 fades the row by its horizontal offset: dX of half the width gives alpha
        // 0.5. super is skipped here, so translation is set by hand.
        if (actionState == 1) {
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            viewHolder.a.setAlpha(isCurrentlyActive ? 0.8f : 1f);
            super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A holder with n() of -2 or -3 can't be dropped on, nor can one be moved.
        if (viewHolder.n() == -2 ||
                viewHolder.n() == -3 ||
                target.n() == -2 ||
                target.n() == -3) return false;

        // The listener's boolean is ignored; the move is always reported as accepted.
        listener.onMove(viewHolder.l(), target.l());
        return true;
    }
}
