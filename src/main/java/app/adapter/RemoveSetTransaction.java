/*
 * Realm transaction that deletes one set from the adapter's exercise, saves, and reports the
 * removal through the adapter's listener with the removed flag set.
 */
package app.adapter;

import com.kg.app.calmeria.db.model.Set;

import app.core.DbManager;

import io.realm.Realm;

class RemoveSetTransaction implements Realm.Transaction {
    final SetsAdapter adapter;
    final Set set;
    final int position;

    RemoveSetTransaction(SetsAdapter adapter, Set set, int position) {
        this.adapter = adapter;
        this.set = set;
        this.position = position;
    }

    @Override
    public void execute(Realm realm) {
        adapter.exercise.getSets().remove(set);
        DbManager.saveData(realm);
        if (adapter.listener != null) {
            adapter.listener.onSetChanged(adapter.exercise, position, false, false, false, adapter.lastInGroup, true);
        }
        // Clearing the shared flag stops later binds from auto-tapping a highlighted row after the
        // deletion.
        SetsAdapter.highlightPending = false;
    }
}
