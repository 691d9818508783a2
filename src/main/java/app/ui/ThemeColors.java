/*
 * Resolves colors from theme attributes and mixes them. Attributes are looked up through
 * AttrResolver and turned into a color by resolveColorValue, which prefers a referenced color
 * resource over an inline value. The optional lookups return a fallback or null for a missing
 * attribute, while the required ones leave that case to AttrResolver.resolveRequired. The blending
 * helpers composite an overlay over a base after scaling the overlay's alpha.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import attrs.AttrResolver;

import colors.ColorMath;

public abstract class ThemeColors {

    // --- Color transformation ---

    public static int withAlpha(int color, int alpha) {
        // Scales the existing alpha instead of replacing it: alpha 128 scaled by 128 becomes 128 *
        // 128 / 255 = 64 with integer division.
        int originalAlpha = Color.alpha(color);
        int newAlpha = originalAlpha * alpha / 255;
        return ColorMath.setAlpha(color, newAlpha);
    }

    // --- Core theme color resolution ---

    public static int getThemeColor(Context ctx, int attr, int fallbackColor) {
        Integer color = resolveThemeColor(ctx, attr);
        return color != null ? color : fallbackColor;
    }

    public static int getAttrColor(Context ctx, int attr, String errorMessage) {
        TypedValue typedValue = AttrResolver.resolveRequired(ctx, attr, errorMessage);
        return resolveColorValue(ctx, typedValue);
    }


    public static int getAttrColor(View view, int attr) {
        TypedValue typedValue = AttrResolver.resolveRequired(view, attr);
        return resolveColorValue(view.getContext(), typedValue);
    }

    /**
     * Uses the optional lookup, so a missing attribute yields defaultColor instead of going
     * through the required path.
     */
    public static int getAttrColorOrDefault(View view, int attr, int defaultColor) {
        return getThemeColor(view.getContext(), attr, defaultColor);
    }

    public static Integer resolveThemeColor(Context context, int attr) {
        TypedValue tv = AttrResolver.resolve(context, attr);
        if (tv != null) {
            return resolveColorValue(context, tv);
        }
        return null;
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        TypedValue tv = AttrResolver.resolve(context, attr);
        if (tv == null) return null;

        // A resource id takes precedence over inline data. An inline value of 0, which is fully
        // transparent black, is treated as absent and yields null.
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(context, tv.resourceId);
        }
        else if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }

        return null;
    }

    public static boolean isDark(int color) {
        // Fully transparent black (0) is never reported as dark, whatever its luminance.
        return color != Color.TRANSPARENT && ColorMath.luminance(color) < 0.5;
    }

    // --- Alpha overlay blending ---

    public static int overlay(int base, int overlay) {
        // ColorMath.composite takes the overlay first, so the arguments are swapped here.
        return ColorMath.composite(overlay, base);
    }

    public static int overlayWithAlpha(int base, int overlay, float weight) {
        // weight scales the overlay's own alpha before compositing: alpha 200 with weight 0.25
        // gives 50.
        int alphaScaledOverlay = Math.round(Color.alpha(overlay) * weight);
        return overlay(base, ColorMath.setAlpha(overlay, alphaScaledOverlay));
    }

    // --- Theme-based blending ---

    public static int blendThemeColors(View context, int baseAttr, int overlayAttr, float weight) {
        return overlayWithAlpha(
                getAttrColor(context, baseAttr),
                getAttrColor(context, overlayAttr),
                weight
        );
    }

    // --- Internal helper ---

    private static int resolveColorValue(Context ctx, TypedValue tv) {
        // A referenced resource is read through ContextCompat, and otherwise the inline data is
        // returned as the color.
        if (tv.resourceId != 0) {
            return ContextCompat.getColor(ctx, tv.resourceId);
        } else {
            return tv.data;
        }
    }
}
