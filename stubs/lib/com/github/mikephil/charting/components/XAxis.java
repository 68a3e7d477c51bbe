/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which no registry
 * serves: the settings LineChart applies to its x labels and x axis line.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean drawGridLines = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private boolean avoidFirstLastClipping;
    private float axisLineWidth = 1f;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** BOTTOM is the one position: LineChart draws the labels below the lines. */
    public void setPosition(XAxisPosition position) {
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

    /** Keeps the first and last labels inside the chart instead of centring them on their point. */
    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** Width of the axis line in dp. */
    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }
}
