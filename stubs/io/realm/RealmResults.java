// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** The result of a query: a snapshot list, in query order. */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<? extends E> items) {
        super(items);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(RealmQuery.comparator(fieldNames, sortOrders));
        return sorted;
    }

    public boolean deleteAllFromRealm() {
        // No write transaction is checked here, while Realm throws IllegalStateException when this
        // is called outside one.
        if (isEmpty()) return false;
        ArrayList<Object> all = new ArrayList<>(this);
        clear();
        RealmStore.deleteEverywhere(all);
        return true;
    }

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }
}
