// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** A list field of a model: model objects (stored as references) or strings and boxed primitives. */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    /**
     * where and the deletes below work on any list here, whereas Realm allows them only on a
     * managed list and otherwise throws UnsupportedOperationException.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    /** Deletes every element from Realm and empties the list. */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        ArrayList<Object> all = new ArrayList<>(this);
        clear();
        RealmStore.deleteEverywhere(all);
        return true;
    }

    public void deleteFromRealm(int location) {
        RealmStore.deleteEverywhere(Collections.singletonList(remove(location)));
    }

    public void move(int oldPos, int newPos) {
        E object = remove(oldPos);
        if (newPos > size()) add(object);
        else add(newPos, object);
    }

    /** True when the list is a field value of an object that an open store holds. */
    public boolean isManaged() {
        return RealmStore.isManagedList(this);
    }
}
