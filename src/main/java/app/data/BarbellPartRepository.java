/*
 * Adds and removes barbell parts in the shared DbManager list, with adding going through
 * AppUtils.addUnique.
 */
package app.data;

import com.kg.app.calmeria.db.model.BarbellPart;

import app.core.DbManager;

import app.util.AppUtils;

public abstract class BarbellPartRepository {


    public static void addBarbellPart(BarbellPart part) {
        AppUtils.addUnique(DbManager.getBarbellParts(), part);
    }


    public static void removeBarbellPart(BarbellPart part) {
        DbManager.getBarbellParts().remove(part);
    }
}
