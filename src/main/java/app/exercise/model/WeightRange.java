package app.exercise.model;

import java.util.List;

import app.util.AppUtils;

public class WeightRange {

	public float min;
	public float max;
	public float factor;
	public String label;
	public String unit;
	public int level;

	public WeightRange(float min, float max, float factor, String unit, String label, int level) {
		this.min = min;
		this.max = max;
		this.factor = factor;
		this.unit = unit;
		this.label = label;
		this.level = level;
	}

	/**
	 * The first range whose half-open interval [min, max) holds v wins. If none matches, the first
	 * entry is returned, and an empty list throws.
	 */
	public static WeightRange find(List l, float v) {
		for(WeightRange i : (List<WeightRange>) l) {
			if(v >= i.min && v < i.max) return i;
		}
		return (WeightRange) l.get(0);
	}

	public String format(boolean integer) {
		// Both bounds are scaled by factor before printing. For example, min 1.3 with factor 2
		// prints 2.6, or 3 when integer is true.
		String v1 = AppUtils.formatDecimal(integer ? Math.round(min * factor) : min * factor);
		String v2 = AppUtils.formatDecimal(integer ? Math.round(max * factor) : max * factor);
		// Equal bounds print one value. A non-positive min prints only the upper bound. A max of
		// 2.1474836E09F, which is Integer.MAX_VALUE as a float, prints only the lower bound.
		if(min == max) return "" + v1;
		else if(min <= 0) return "< " + v2;
		else if(max == 2.1474836E09F) return "> " + v1;
		return v1 + " - " + v2;
	}

	public String toString() {
		return format(false) + " \u2192 " + unit;
	}

}
