/*
 * Plugs list dragging and swiping into ItemTouchHelper. In grid and flexbox layouts drag works in
 * all four directions; in other layouts it is vertical only. Swiping runs both ways horizontally
 * when it is enabled. Long-press drag is off, so a drag starts only through
 * ItemTouchHelper.startDrag. A swiped row fades as it moves, and a row being dragged shows at 0.8
 * alpha.
 */
package app.util;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Drag and swipe handling that blocks holders whose view type is -2 or -3 and reports moves and swipes
 * to the listener by adapter position.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    public interface SwipeListener {
        void onSwiped(int adapterPosition);
        boolean onMove(int fromPosition, int toPosition);
    }

    private final SwipeListener listener;
    /**
     * Fixed at construction and returned by isItemViewSwipeEnabled.
     */
    private boolean swipeEnabled;

    public SwipeCallback(SwipeListener listener, boolean swipeEnabled) {
        this.listener = listener;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only reports the position; the listener has to update the adapter, or the swiped row
        // stays off screen.
        listener.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the alpha that onChildDraw changes, so a reused view does not stay faded.
        viewHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Holders with view type -2 or -3 get no movement flags at all.
        if (viewHolder.getItemViewType() == -2 || viewHolder.getItemViewType() == -3) {
            return 0;
        } else {
            // Grid and flexbox items can sit side by side, so drag there also allows left and
            // right.
            if (recyclerView.getLayoutManager() instanceof FlexboxLayoutManager || recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN,
                        ItemTouchHelper.START | ItemTouchHelper.END);
                return dragFlags;
            } else {
                int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        ItemTouchHelper.START | ItemTouchHelper.END);
                return dragFlags;
            }
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false means a drag starts only from an explicit startDrag call.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: on a row 400 wide, a swipe of 100 gives alpha 0.75, and a swipe of the full
            // width gives 0.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // In swipe state the base onChildDraw is not called, so this translation replaces the
            // default drawing.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // A dragged row shows at 0.8 while it is held and returns to 1 once released.
            viewHolder.itemView.setAlpha(isCurrentlyActive ? 0.8f : 1f);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A holder with view type -2 or -3 can't be dropped on, nor can one be moved.
        if (viewHolder.getItemViewType() == -2 ||
                viewHolder.getItemViewType() == -3 ||
                target.getItemViewType() == -2 ||
                target.getItemViewType() == -3) return false;

        // The listener's boolean result is ignored; true is returned whenever both holders may
        // move.
        listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
