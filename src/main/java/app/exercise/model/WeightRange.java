package app.exercise.model;

import java.util.List;

import app.util.AppUtils;

public class WeightRange {

	public float min;
	public float max;
	public float factor;
	public String info;
	public String title;
	public int color;

	public WeightRange(float min, float max, float factor, String title, String info, int color) {
		this.min = min;
		this.max = max;
		this.factor = factor;
		this.title = title;
		this.info = info;
		this.color = color;
	}

	/**
	 * The first range whose half-open interval [min, max) holds value wins. If none matches, the first
	 * entry is returned, and an empty list throws.
	 */
	public static WeightRange find(List<WeightRange> ranges, float value) {
		for(WeightRange range : ranges) {
			if(value >= range.min && value < range.max) return range;
		}
		return ranges.get(0);
	}

	public String format(boolean integer) {
		// Both bounds are scaled by factor before printing. For example, min 1.3 with factor 2
		// prints 2.6, or 3 when integer is true.
		String v1 = AppUtils.formatDecimal(integer ? Math.round(min * factor) : min * factor);
		String v2 = AppUtils.formatDecimal(integer ? Math.round(max * factor) : max * factor);
		// Equal bounds print one value. A non-positive min prints only the upper bound. A max of
		// Integer.MAX_VALUE prints only the lower bound.
		if(min == max) return "" + v1;
		else if(min <= 0) return "< " + v2;
		else if(max == Integer.MAX_VALUE) return "> " + v1;
		return v1 + " - " + v2;
	}

	public String toString() {
		return format(false) + " \u2192 " + title;
	}

}
