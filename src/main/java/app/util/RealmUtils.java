/*
 * Small helpers for Realm models: wrapping a List in a new RealmList, finding an enum constant by
 * id, and serialising to JSON with AppUtils' Gson.
 */
package app.util;

import app.exercise.model.Identifiable;

import io.realm.RealmList;

import java.util.List;

public abstract class RealmUtils {
    public static RealmList toRealmList(List list) {
        RealmList realmList = new RealmList();
        realmList.addAll(list);

        return realmList;
    }

    /**
     * Scans the constants in order; an id with no match returns the first constant rather than
     * null.
     */
    public static <T extends Identifiable> T enumById(Class<T> enumType, long id) {
        for (T item : enumType.getEnumConstants()) {
            if (item.getId() == id) {
                return item;
            }
        }

        return enumType.getEnumConstants()[0];
    }

    public static String toJson(Object obj) {
        return AppUtils.createGson().toJson(obj);
    }
}
