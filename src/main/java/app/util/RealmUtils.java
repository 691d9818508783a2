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
     * The enum must implement Identifiable. An unknown id returns the first constant instead of
     * null.
     */
    public static Identifiable enumById(Class enumType, long id) {
        for (Identifiable item : (Identifiable[]) enumType.getEnumConstants()) {
            if (item.getId() == id) {
                return item;
            }
        }

        return ((Identifiable[]) enumType.getEnumConstants())[0];
    }

    public static String toJson(Object obj) {
        return AppUtils.createGson().toJson(obj);
    }
}
