/*
 * Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), which no registry
 * serves: the x labels of a chart and its lines.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** Whether any line has a point to draw. */
    public boolean hasEntries() {
        for (LineDataSet set : dataSets) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
