/*
 * Static helpers over the shared band list from DbManager. Adding goes through AppUtils.addUnique,
 * and lookup by weight unit returns a separate sorted list.
 */
package app.data;

import com.kg.app.calmeria.db.model.Band;

import app.core.DbManager;

import app.enums.WeightUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppUtils;

public abstract class BandRepository {

    public static void addBand(Band band) {
        AppUtils.addUnique(DbManager.getBands(), band);
    }


    public static void removeBand(Band band) {
        DbManager.getBands().remove(band);
    }


    /**
     * Builds a new list, so sorting by Band's natural order leaves the stored list unchanged.
     */
    public static List<Band> getBandsByWeightUnit(WeightUnit weightUnit) {
        List<Band> bands = new ArrayList<>();
        for (Band band : DbManager.getBands()) {
            if (band.getWeightUnit().equals(weightUnit)) {
                bands.add(band);
            }
        }

        Collections.sort(bands);
        return bands;
    }
}
