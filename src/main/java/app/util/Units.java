/*
 * Static unit conversions: weight and distance scale by each unit's coef, and height converts
 * between centimeters and feet plus inches through INCH_TO_CM.
 */
package app.util;

import app.enums.DistanceUnit;
import app.enums.WeightUnit;

public abstract class Units {
    public static float INCH_TO_CM = 2.54f;

    public static float convertWeight(float value, WeightUnit srcUnit, WeightUnit dstUnit) {
        // A source coef of 0 skips the conversion and returns the value unchanged.
        return (srcUnit.coef != 0) ? (value * srcUnit.coef / dstUnit.coef) : value;
    }

    public static float convertDistance(float value, DistanceUnit srcUnit, DistanceUnit dstUnit) {
        // Converts through each unit's coef: value times source coef, divided by target coef.
        return value * srcUnit.coef / dstUnit.coef;
    }

    public static float feetAndInchesToCm(float feet, float inches) {
        return (feet * 12 + inches) * INCH_TO_CM;
    }

    public static float[] cmToFeetAndInches(float cm) {
        // Whole feet and the inches left over, so 177.8 cm gives 5 ft and 10 in.
        return new float[]{(float) Math.floor((cm / INCH_TO_CM) / 12), (cm / INCH_TO_CM) % 12};
    }
}
