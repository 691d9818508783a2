// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served); see charts.LineChart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    public boolean enabled = true;
    public float textSize = 10f;
    public int textColor = Color.BLACK;
    public float xOffset = 5f;
    public float yOffset = 5f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    /**
     * Kept unclamped, unlike MPAndroidChart, which limits the size to 6 to 24.
     */
    public void setTextSize(float sizeDp) { this.textSize = sizeDp; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setXOffset(float offsetDp) { this.xOffset = offsetDp; }
    public void setYOffset(float offsetDp) { this.yOffset = offsetDp; }
}
