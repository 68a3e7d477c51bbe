/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which no registry
 * serves: the settings LineChart applies to a value axis (its labels, range and grid lines).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private Float axisMin;
    private Float axisMax;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Label text size in dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Whether the range always takes in 0; else it spans the values alone. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** How many labels the axis shows, spread evenly over its range (so force or not, the count holds). */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinValue(float min) {
        axisMin = min;
    }

    public void resetAxisMinValue() {
        axisMin = null;
    }

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    public void resetAxisMaxValue() {
        axisMax = null;
    }

    /**
     * The axis range for values from dataMin to dataMax: a fixed min or max where one is set,
     * else the values with a tenth of their spread as margin. Returns {min, max}.
     */
    public float[] computeRange(float dataMin, float dataMax) {
        if (startAtZero) {
            dataMin = Math.min(0f, dataMin);
            dataMax = Math.max(0f, dataMax);
        }
        float span = dataMax - dataMin;
        float margin = span == 0f ? Math.max(1f, Math.abs(dataMax) * 0.1f) : span * 0.1f;
        float min = axisMin != null ? axisMin : (startAtZero && dataMin == 0f ? 0f : dataMin - margin);
        float max = axisMax != null ? axisMax : dataMax + margin;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }
}
