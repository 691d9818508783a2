/*
 * Keeps an outside empty view in step with the adapter and offers long-press drag reordering. An
 * AdapterDataObserver on whichever adapter is current calls refreshEmptyState on changes, inserts
 * and removes. The ItemTouchHelper is built lazily, and only when the adapter implements
 * SwipeCallback.SwipeListener. dragEnabled decides whether a long press starts a drag, while
 * enable and disable also attach and drop the helper. The long press is caught by a
 * GestureDetector fed from an item touch listener that never consumes events, so clicks and
 * scrolling still reach the rows.
 */
package com.kg.app.calmeria.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.SwipeCallback;

/**
 * A RecyclerView that shows an empty view while its adapter holds no items (a header row, when the
 * adapter has one, does not count), and that can reorder rows by dragging: a long press starts
 * the drag while drag is enabled, and the adapter (a SwipeCallback.SwipeListener) gets the moves.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View emptyView;
    private boolean hasHeader;
    private ItemTouchHelper itemTouchHelper;
    private boolean dragEnabled;

    /**
     * Moves and item updates keep the count the same, so only these three callbacks refresh the
     * empty state.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        this(context, null);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        GestureDetector longPress = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (!dragEnabled || itemTouchHelper == null) return;
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null) itemTouchHelper.startDrag(getChildViewHolder(child));
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning false means the detector only watches the event stream and never takes
                // it away from the rows.
                longPress.onTouchEvent(e);
                return false;
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistering stops a replaced adapter from still toggling this view's empty state.
        if (old != null) old.unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        // The drag helper moves rows of the adapter it was made for.
        if (itemTouchHelper != null) {
            // The helper is dropped and rebuilt for the new adapter only if drag was on. If the
            // new adapter is not a SwipeListener, the helper stays null.
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
            if (dragEnabled) getItemTouchHelper();
        }
        refreshEmptyState();
    }

    /** Detaches the current adapter. */
    public void clearAdapter() {
        setAdapter(null);
    }

    /**
     * @param hasHeader true when the adapter's first row is a header, so that one row still means
     *                  empty
     */
    public void setEmptyView(View emptyView, boolean hasHeader) {
        this.emptyView = emptyView;
        this.hasHeader = hasHeader;
        refreshEmptyState();
    }

    public void refreshEmptyState() {
        if (emptyView == null) return;
        Adapter adapter = getAdapter();
        // Example: with hasHeader true, a count of 1 gives 0 items, so the empty view shows. No
        // adapter at all also counts as empty.
        int items = adapter == null ? 0 : adapter.getItemCount() - (hasHeader ? 1 : 0);
        emptyView.setVisibility(items <= 0 ? View.VISIBLE : View.GONE);
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    /** Attaches drag reordering to the current adapter and lets a long press start it. */
    public void enableDragAndDrop() {
        // If the adapter is not a SwipeCallback.SwipeListener, no helper is made, and the
        // long-press handler then returns early.
        getItemTouchHelper();
        dragEnabled = true;
    }

    public void disableDragAndDrop() {
        dragEnabled = false;
        // Detaching with null removes the helper's own touch handling from this view before the
        // reference is dropped.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
    }

    /** Whether a long press on a row starts a drag; the drag helper stays attached either way. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * The drag helper over the current adapter, attached on first use, so the adapter can start
     * drags itself. Null when the adapter takes no moves.
     */
    public ItemTouchHelper getItemTouchHelper() {
        if (itemTouchHelper == null && getAdapter() instanceof SwipeCallback.SwipeListener) {
            itemTouchHelper = new ItemTouchHelper(new SwipeCallback((SwipeCallback.SwipeListener) getAdapter(), false));
            itemTouchHelper.attachToRecyclerView(this);
        }
        return itemTouchHelper;
    }
}
