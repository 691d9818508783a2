/*
 * Picks a colour by mapping a horizontal touch onto a 0..1000 position and that position onto a
 * fully saturated, full-value hue. onSizeChanged lays out the bar and its gradient, which both
 * onDraw and onTouchEvent rely on, so touches are refused until layout. Touch sets position and
 * color from the finger, while setColor keeps the given color and derives position from its hue.
 * The listener hears every touch event but not setColor calls.
 */
package com.kg.app.calmeria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour picker bar: a strip of hues; touching or dragging along it picks the colour under the
 * finger. setColor moves the thumb to the nearest hue and keeps the exact colour until the user
 * picks another one.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        /** @param position the thumb's place on the bar, 0..1000; action a MotionEvent action */
        void onColorChange(int color, int position, int action);
    }

    private static final int STEPS = 1000;
    /**
     * Seven stops are spaced evenly by LinearGradient because its positions argument is null. The
     * first and last are equal, so the strip starts and ends on the same colour, like the hue
     * circle.
     */
    private static final int[] HUES = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int position;
    private int color = HUES[0];
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbBorder.setStyle(Paint.Style.STROKE);
        thumbBorder.setColor(Color.WHITE);
        thumbBorder.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Example: a hue of 90 degrees gives round(0.25 * 1000) = 250. Saturation and value play
        // no part in the position.
        position = Math.round(hsv[0] / 360f * STEPS);
        invalidate();
    }

    private static int colorAt(int position) {
        // Position 1000 is read as 999, i.e. 359.64 degrees. Example: position 500 gives hue 180.
        return Color.HSVToColor(new float[]{360f * Math.min(position, STEPS - 1) / STEPS, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The thumb's radius is half the inner height. The bar is inset by that radius at both
        // ends so the thumb circle stays inside the view at positions 0 and 1000.
        float radius = (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // The bar is 60% of the radius tall and centred vertically on the thumb.
        float barHeight = radius * 0.6f;
        float cy = getPaddingTop() + radius;
        bar.set(getPaddingLeft() + radius, cy - barHeight / 2, w - getPaddingRight() - radius, cy + barHeight / 2);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = bar.left + bar.width() * position / STEPS;
        thumbPaint.setColor(color);
        canvas.drawCircle(x, bar.centerY(), radius * 0.8f, thumbPaint);
        canvas.drawCircle(x, bar.centerY(), radius * 0.8f, thumbBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The bar width stays 0 until onSizeChanged runs, and dividing by it below would give no
        // usable position.
        if (!isEnabled() || bar.width() <= 0) return false;
        // Keeps a scrolling parent from taking over a horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        float fraction = (event.getX() - bar.left) / bar.width();
        // Example: a finger a quarter of the way along the bar gives position 250 and hue 90
        // degrees. Points past either end clamp to 0 or 1000.
        position = Math.round(Math.max(0f, Math.min(1f, fraction)) * STEPS);
        color = colorAt(position);
        invalidate();
        // Sent for down, move and up alike, so the listener tells a finished pick apart by the
        // action.
        if (listener != null) listener.onColorChange(color, position, event.getActionMasked());
        return true;
    }
}
