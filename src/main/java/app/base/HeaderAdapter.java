/*
 * Splits RecyclerView adapter work between a header row and item rows: holder creation dispatches
 * on the view type, and binding dispatches on the position.
 */
package app.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose first row is a header (view type -2) over the item rows. The
 * subclass counts the header row in getItemCount and creates and binds both kinds of rows.
 */
public abstract class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses must return this same value from getItemViewType for the header, since
     * onCreateViewHolder dispatches on it.
     */
    private static final int HEADER_VIEW_TYPE = -2;

    /**
     * Any non-null object turns the header row on; the value itself is never read here.
     */
    private Object header;

    public void setHeader(Object header) {
        this.header = header;
    }

    public boolean isHeader(int position) {
        return header != null && position == 0;
    }

    /** No caller sets a footer row, so no position is one. */
    public boolean isFooter(int position) {
        return false;
    }

    protected abstract void onBindHeader(RecyclerView.ViewHolder viewHolder, int position);

    protected abstract void onBindItem(RecyclerView.ViewHolder viewHolder, int position);

    protected abstract RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HEADER_VIEW_TYPE ? onCreateHeader(parent, viewType) : onCreateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding checks the position, not the type, so isHeader and the header's view type must
        // agree on position 0, or the header holder reaches onBindItem.
        if (isHeader(position)) {
            onBindHeader(holder, position);
        } else {
            onBindItem(holder, position);
        }
    }
}
