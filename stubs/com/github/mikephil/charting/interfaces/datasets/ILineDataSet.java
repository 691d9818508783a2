// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served); see charts.LineChart.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The entry whose x is closest to xValue (among those, the one whose y is closest to closestToY). */
    Entry getEntryForXValue(float xValue, float closestToY);

    /** All entries at exactly this x. */
    List<Entry> getEntriesForXValue(float xValue);
}
