/*
 * Stand-in for DecoView's SeriesItem (com.hookedonplay.decoviewlib.charts), which no registry
 * serves: one ring of a DecoView, its colour, range, value and line width.
 */
package com.hookedonplay.decoviewlib.charts;

/**
 * Holds one ring's settings, fixed when its Builder builds it; getFraction gives the value's share
 * of the range clamped to 0..1, so range 0 to 100 with value 150 gives 1, and an empty or reversed
 * range gives 0.
 */
public class SeriesItem {

    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float value;
    private final boolean initialVisibility;
    private final float lineWidth;

    private SeriesItem(Builder builder) {
        color = builder.color;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        value = builder.initialValue;
        initialVisibility = builder.initialVisibility;
        lineWidth = builder.lineWidth;
    }

    public int getColor() {
        return color;
    }

    /** The share of the ring the value fills, 0 to 1. */
    public float getFraction() {
        if (maxValue <= minValue) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (value - minValue) / (maxValue - minValue)));
    }

    public boolean getInitialVisibility() {
        return initialVisibility;
    }

    /** Line width in pixels. */
    public float getLineWidth() {
        return lineWidth;
    }

    public static class Builder {

        private final int color;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private boolean initialVisibility = true;
        private float lineWidth = 30f;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            this.initialVisibility = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
