/*
 * Computes a BMI from height and weight in setValues and draws it as a labelled marker over a
 * fixed four-colour scale. Values map linearly onto the padded width through xOf and are clamped
 * to the scale's ends. Bands come from pairing consecutive BOUNDS entries with COLORS. The view
 * asks for 48 dp of height plus padding, with a text-height area at the top kept for the label.
 */
package com.kg.app.calmeria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Body mass index (weight in kg over the square of the height in metres) on a scale from 15 to 40
 * coloured by its bands: under 18.5 underweight, under 25 normal, under 30 overweight, then obese.
 * A marker shows where the given height and weight fall.
 */
public class BodyMassIndexView extends View {

    private static final float MIN = 15f, MAX = 40f;
    /**
     * Five bounds delimit four bands, one per COLORS entry; onDraw pairs BOUNDS[i] with BOUNDS[i +
     * 1].
     */
    private static final float[] BOUNDS = {MIN, 18.5f, 25f, 30f, MAX};
    private static final int[] COLORS = {0xFF4FC3F7, 0xFF66BB6A, 0xFFFFB74D, 0xFFE57373};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float bmi;

    public BodyMassIndexView(Context context) {
        this(context, null);
    }

    public BodyMassIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
    }

    /** A zero height gives a BMI of 0. */
    public void setValues(float heightCm, float weightKg) {
        float heightM = heightCm / 100f;
        // Example: 180 cm and 81 kg give 1.8 m, and 81 / 3.24 = 25.0.
        bmi = heightM > 0 ? weightKg / (heightM * heightM) : 0f;
        invalidate();
    }

    public float getBmi() {
        return bmi;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float xOf(float value, float left, float width) {
        // Clamps first, so values outside 15..40 pin to an edge. Example: a 300 px width and a BMI
        // of 27.5 give 300 * 12.5 / 25 = 150, the middle.
        return left + width * (Math.max(MIN, Math.min(MAX, value)) - MIN) / (MAX - MIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The bar starts 1.4 text heights below the top padding, which leaves room for the value
        // label drawn above it.
        float top = getPaddingTop() + textPaint.getTextSize() * 1.4f;
        float bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawRect(xOf(BOUNDS[i], left, width), top, xOf(BOUNDS[i + 1], left, width), bottom, paint);
        }
        // A BMI of 0 (no height) or below shows only the scale, with no marker or label.
        if (bmi <= 0) return;
        float x = xOf(bmi, left, width);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(x - 2, top - 4, x + 2, bottom, paint);
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        canvas.drawText(String.format(Locale.US, "%.1f", bmi), x, top - textPaint.getTextSize() * 0.4f, textPaint);
    }
}
