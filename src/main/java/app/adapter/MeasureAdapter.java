/*
 * Shows a reorderable list of Measure objects in a RecyclerView, one row each with the name and a
 * popup menu whose edit entry opens the measure editor. The adapter keeps the list reference it is
 * given, so every drag reorders the caller's list too. A drag calls onMove, which moves the entry
 * and saves inside one Realm transaction, then tells the view and runs the callback. A finished
 * edit redraws all rows and runs the same callback.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Measure;

import app.core.DbManager;

import io.realm.Realm;

import java.util.List;

import app.util.AppUtils;
import app.util.SwipeCallback;
import app.dialogs.MeasureDialogs;

public class MeasureAdapter extends RecyclerView.Adapter implements SwipeCallback.SwipeListener {

    /**
     * Raw list of Measure objects. onMove moves its entries in place, so the order of this list is
     * the order that gets saved.
     */
    private List measures;
    private Activity activity;
    /**
     * Runs after each reorder and after each completed edit, so the owner can react to the changed
     * list.
     */
    private AppUtils.VoidAction callback;

    public MeasureAdapter(Activity activity, List measures, AppUtils.VoidAction callback) {
        this.activity = activity;
        this.measures = measures;
        this.callback = callback;
    }

    /**
     * Fills one row from the Measure at position. The menu listener captures that Measure, so a
     * recycled holder gets a fresh listener for its new item on every bind.
     */
    private void showMeasure(MeasureViewHolder holder, int position) {

        final Measure measure = (Measure) measures.get(position);

        TextView name = holder.name;
        View menuButton = holder.menuButton;

        name.setText(measure.getName());
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(activity, view);
                menu.getMenuInflater().inflate(R.menu.measure_menu, menu.getMenu());

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuEdit:
                                //Edit
                                MeasureDialogs.showMeasureEditor(activity, measure, new AppUtils.VoidAction() {
                                    @Override
                                    public void run() {
                                        // Redraws all rows, because the edited name may appear on
                                        // any bound row.
                                        notifyDataSetChanged();
                                        callback.run();
                                    }
                                });
                                break;
                        }
                        return false;
                    }
                });

                // The popup is shown through MenuPopupHelper rather than menu.show() so that
                // setForceShowIcon can display the menu's icons.
                MenuPopupHelper menuHelper = new MenuPopupHelper(activity, (MenuBuilder) menu.getMenu(), view);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
            }

        });

    }

    public void bindMeasure(MeasureViewHolder holder, int position) {
        showMeasure(holder, position);
    }

    @Override
    public MeasureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.view_measure, parent, false);
        return new MeasureViewHolder(itemView);
    }

    @Override
    public void onSwiped(int position) {
    }

    @Override
    public boolean onMove(final int from, final int to) {

        // The move and the save run inside one Realm transaction.
        DbManager.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A move, as notifyItemMoved shows it: 0 to 2 over [A,B,C] gives [B,C,A], also
                // when the drag helper reports positions that are not adjacent.
                measures.add(to, measures.remove(from));
                DbManager.saveData(realm);
            }
        });
        // Called after the transaction returns, so the view moves the row only once the new order
        // has been saved.
        notifyItemMoved(from, to);
        callback.run();

        return true;
    }

    @Override
    public int getItemCount() {
        return measures.size();
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item id, so an id belongs to a row slot, not to a Measure.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMeasure((MeasureViewHolder) holder, position);
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind reuses them instead of
     * searching the view tree again.
     */
    static class MeasureViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        View menuButton;
        View extraButton;

        MeasureViewHolder(View itemView) {

            super(itemView);

            name = itemView.findViewById(R.id.tvName);
            menuButton = itemView.findViewById(R.id.actionMenu);
            extraButton = itemView.findViewById(R.id.action1);

        }
    }

}
