/*
 * Draws one filled rectangle per band across the padded width, each in band.getColor(), in the
 * order setBands received them. setBands copies the elements into the view's own list and requests
 * a redraw; null just clears the list.
 */
package com.kg.app.calmeria.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kg.app.calmeria.db.model.Band;

import java.util.ArrayList;
import java.util.List;

/** Shows the resistance bands of a set as stripes side by side, one in each band's colour. */
public class BandView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Band> bands = new ArrayList<>();

    public BandView(Context context) {
        this(context, null);
    }

    public BandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBands(List<Band> bands) {
        this.bands.clear();
        if (bands != null) this.bands.addAll(bands);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bands nothing is drawn, which also skips the width calculation below that would
        // divide by zero.
        if (bands.isEmpty()) return;
        float left = getPaddingLeft();
        // Example: 300 px of inner width and 3 bands give 100 px slots. The gap is the smaller of
        // 20% of a slot and 2 dp, leaving a blank strip at each slot's right end.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) bands.size();
        float gap = Math.min(width * 0.2f, 2 * getResources().getDisplayMetrics().density);
        for (Band band : bands) {
            paint.setColor(band.getColor());
            canvas.drawRect(left, getPaddingTop(), left + width - gap, getHeight() - getPaddingBottom(), paint);
            left += width;
        }
    }
}
