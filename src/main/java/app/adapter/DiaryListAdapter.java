/*
 * Shows diaries as rows in a RecyclerView hosted by a dialog. Tapping a row's select area passes
 * that diary to the select listener and closes the dialog. Tapping the handle opens a popup menu
 * to rename or export the diary. Drag moves reorder the caller's list in place inside a Realm
 * transaction. Renames and moves both run the change listener so the owner can react.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Diary;

import app.core.DbManager;

import app.backup.BackupUtils;

import io.realm.Realm;

import java.util.List;

import app.util.AppUtils;
import app.util.SwipeCallback;
import app.dialogs.DiaryDialogs;

public class DiaryListAdapter extends RecyclerView.Adapter<DiaryListAdapter.DiaryViewHolder> implements SwipeCallback.SwipeListener {

    /**
     * Caches each row's views once per inflated layout so binding does not repeat the lookups.
     */
    static class DiaryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        View handle;
        View selectArea;

        DiaryViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            handle = view.findViewById(R.id.handle);
            selectArea = view.findViewById(R.id.selectArea);
        }
    }

    /**
     * Only controls whether the handle is visible; the handle also opens the popup menu, so with
     * this false the menu cannot be reached from a row.
     */
    private boolean dragEnabled = false;
    private Activity activity;
    /**
     * Raw list of Diary objects, cast on each bind; it is the caller's list itself, reordered in
     * place by onMove.
     */
    private List diaries;
    private AppUtils.DiaryConsumer selectListener;
    private AppUtils.VoidAction changeListener;
    /**
     * Dismissed right after a selection, so it must be non-null whenever a select listener is
     * given.
     */
    private Dialog dialog;

    public DiaryListAdapter(Activity activity, List diaries, boolean dragEnabled, Dialog dialog, AppUtils.DiaryConsumer selectListener, AppUtils.VoidAction changeListener) {
        super();
        this.activity = activity;
        this.diaries = diaries;
        this.dragEnabled = dragEnabled;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.dialog = dialog;
    }

    private void bindDiary(DiaryViewHolder holder, int position) {
        // The diary is read fresh from the list on every bind, so the click lambdas below capture
        // the diary shown at this position now.
        Diary diary = (Diary) diaries.get(position);
        TextView title = holder.title;
        ImageView icon = holder.icon;
        View handle = holder.handle;
        title.setText(diary.getName());
        icon.setColorFilter(diary.getColor(), PorterDuff.Mode.SRC_ATOP);
        handle.setVisibility(dragEnabled ? View.VISIBLE : View.GONE);
        // Without a select listener a tap does nothing, and the dialog stays open.
        holder.selectArea.setOnClickListener(view -> {
            if (selectListener != null) {
                selectListener.accept(diary);
                dialog.dismiss();
            }
        });
        handle.setOnClickListener(view -> {
            // Returns false for every item, so the click is reported as not consumed after the
            // chosen action starts.
            PopupMenu.OnMenuItemClickListener itemClickListener = menuItem -> {
                switch (menuItem.getItemId()) {
                    case R.id.rename:
                        DiaryDialogs.showDiaryEditor(activity, diary, new AppUtils.VoidAction() {
                            @Override
                            public void run() {
                                // The whole list is redrawn after a rename because the editor may
                                // have changed both the name and the icon colour.
                                DiaryListAdapter.this.notifyDataSetChanged();
                                if (changeListener != null) changeListener.run();
                            }
                        });
                        break;
                    case R.id.exportData:
                        BackupUtils.showExportDialog(activity, null, diary);
                }
                return false;
            };
            PopupMenu popupMenu = new PopupMenu(activity, view);
            popupMenu.getMenuInflater().inflate(R.menu.popupmenu_diary, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(itemClickListener);
            // The menu is shown through a MenuPopupHelper over the same MenuBuilder so item icons
            // can be forced visible; the PopupMenu only supplies the inflated menu and the item
            // listener.
            MenuPopupHelper menuPopupHelper = new MenuPopupHelper(activity, (MenuBuilder) popupMenu.getMenu(), view);
            menuPopupHelper.setForceShowIcon(true);
            menuPopupHelper.show();
        });
    }

    /**
     * Swipes are ignored; only moves change the list.
     */
    @Override
    public void onSwiped(final int position) {
    }

    /**
     * Moves the diary as notifyItemMoved does: moving 0 to 2 in [A,B,C] gives [B,C,A], also when
     * the drag helper reports positions that are not adjacent.
     */
    @Override
    public boolean onMove(final int fromPosition, final int toPosition) {
        // The list change runs inside a Realm transaction so the write is allowed, and it is saved
        // before the transaction ends.
        DbManager.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                diaries.add(toPosition, diaries.remove(fromPosition));
                DbManager.saveData(realm);
            }
        });
        // Notified after the transaction commits, then the change listener runs once for this
        // single move.
        notifyItemMoved(fromPosition, toPosition);
        if (changeListener != null) changeListener.run();
        // Returning true tells the drag helper the move was accepted.
        return true;
    }

    public void bindItem(final DiaryViewHolder holder, int position) {
        bindDiary(holder, position);
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary, parent, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    /**
     * The row position is used as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int i) {
        bindItem(holder, i);
    }
}
