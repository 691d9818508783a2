// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import java.util.Collections;

/**
 * Base of the model classes. Their stored fields are the declared non-static, non-transient fields
 * without @Ignore of the classes below this one (see RealmStore.Model).
 */
public abstract class RealmObject implements RealmModel {
    transient boolean realmDeleted;

    /** Removes the object from its store and from every list and link of the registered objects. */
    public final void deleteFromRealm() {
        RealmStore.deleteEverywhere(Collections.singletonList(this));
    }

    /** False once the object was deleted from Realm. */
    public final boolean isValid() {
        return !realmDeleted;
    }

    /** True while an open store holds the object as a row. */
    public boolean isManaged() {
        return RealmStore.isManaged(this);
    }
}
