/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which no registry
 * serves: a View, inflated from layouts, that draws each LineDataSet of its LineData as a line over
 * the data's x labels, with a value axis, value labels and a legend, as its XAxis, YAxis and Legend
 * settings say. With touch on, a pinch zooms along x and a drag pans the zoomed line.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws the chart itself from the LineData and the XAxis, YAxis and Legend settings, working out
 * the value range, label spacing and content insets on every draw. The gestures only change zoom
 * and offsetX, which xPos reads. Unlike MPAndroidChart, a tap highlights no value and a double tap
 * does not zoom.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat valueFormat = new DecimalFormat("0.0");
    private final float density;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    private LineData data;
    private String noDataTextDescription = "";
    private String description = "";
    private boolean drawBorders = true;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    /** Share of the x range drawn so far (animateX). */
    private float phaseX = 1f;
    /** Zoom factor along x and the pan in pixels, set by gestures. */
    private float zoom = 1f;
    private float offsetX;
    private float contentLeft;
    private float contentWidth;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1f, Math.min(20f, zoom * detector.getScaleFactor()));
                float focus = detector.getFocusX() - contentLeft;
                offsetX = (offsetX + focus) * newZoom / zoom - focus;
                zoom = newZoom;
                clampOffset();
                invalidate();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offsetX += distanceX;
                clampOffset();
                invalidate();
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Replaces the data shown and resets zoom and pan. */
    public void setData(LineData data) {
        this.data = data;
        zoom = 1f;
        offsetX = 0f;
        invalidate();
    }

    /** Text shown in the middle of the chart while it has no points. */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text == null ? "" : text;
        invalidate();
    }

    /** Text drawn at the bottom right corner; empty draws none. */
    public void setDescription(String text) {
        description = text == null ? "" : text;
        invalidate();
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
        invalidate();
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Whether a two-finger pinch zooms (the chart zooms along x only). */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Draws the lines from left to right over the given time; 0 draws them at once. */
    public void animateX(int durationMillis) {
        if (durationMillis <= 0) {
            phaseX = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || !data.hasEntries()) {
            return super.onTouchEvent(event);
        }
        // Here only pinch zoom scales, and only along x. In MPAndroidChart, setScaleEnabled alone
        // allows scaling: with pinch zoom on, both axes scale together, and with it off, each axis
        // scales on its own.
        if (scaleEnabled && pinchZoom) {
            scaleDetector.onTouchEvent(event);
        }
        if (dragEnabled && !scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        if (zoom > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void clampOffset() {
        offsetX = Math.max(0f, Math.min(offsetX, contentWidth * (zoom - 1f)));
    }

    /** Text sizes are given in dp; below 6dp (a caller passes 1) text would not be readable. */
    private float textPx(float dp) {
        return Math.max(6f, dp) * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingRight();
        float h = getHeight() - getPaddingBottom();
        // With no data this stub draws only the no-data description, and nothing at all when that
        // is empty. MPAndroidChart draws its own no-data message and puts this description below
        // it.
        if (data == null || !data.hasEntries()) {
            if (noDataTextDescription.length() > 0) {
                paint.setColor(Color.GRAY);
                paint.setTextSize(textPx(12f));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        List<String> xVals = data.getXVals();
        int count = xVals.size();
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        float[] range = axisLeft.computeRange(dataMin, dataMax);
        int labels = axisLeft.getLabelCount();
        String[] yLabels = new String[labels];
        paint.setTextSize(textPx(axisLeft.getTextSize()));
        float yLabelWidth = 0f;
        for (int i = 0; i < labels; i++) {
            yLabels[i] = valueFormat.format(range[0] + (range[1] - range[0]) * i / (labels - 1));
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabels[i]));
        }

        // the content area: labels left and right, value text above, x labels and legend below
        float gap = 4f * density;
        float legendHeight = textPx(10f) + 2 * gap;
        float xTextPx = textPx(xAxis.getTextSize());
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? yLabelWidth + 2 * gap : 2 * gap);
        float right = w - (axisRight.isEnabled() ? yLabelWidth + 2 * gap : 2 * gap);
        float top = getPaddingTop() + textPx(9f) + 2 * gap;
        float bottom = h - legendHeight - xTextPx - gap;
        if (right <= left || bottom <= top) {
            return;
        }
        // the first and last points sit inside the edges, so their value labels show whole
        paint.setTextSize(textPx(9f));
        float inset = Math.max(paint.measureText(valueFormat.format(dataMin)),
                paint.measureText(valueFormat.format(dataMax))) / 2f;
        contentLeft = left + inset;
        contentWidth = right - left - 2 * inset;
        float step = count > 1 ? contentWidth * zoom / (count - 1) : 0f;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStrokeWidth(density);
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < labels; i++) {
            float y = bottom - (bottom - top) * i / (labels - 1);
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        if (xAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i < count; i++) {
                float x = xPos(i, count, step);
                if (x >= left && x <= right) {
                    canvas.drawLine(x, top, x, bottom, paint);
                }
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // value axis labels
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textPx(axisLeft.getTextSize()));
        for (int i = 0; i < labels; i++) {
            float y = bottom - (bottom - top) * i / (labels - 1) + paint.getTextSize() / 3f;
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[i], left - gap, y, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setColor(axisRight.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(yLabels[i], right + gap, y, paint);
            }
        }

        // x axis line and labels, every few labels where they would overlap
        paint.setColor(xAxis.getTextColor());
        paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setTextSize(xTextPx);
        float labelWidth = 0f;
        for (String label : xVals) {
            labelWidth = Math.max(labelWidth, paint.measureText(label));
        }
        int every = step > 0f ? Math.max(1, (int) Math.ceil((labelWidth + gap) / step)) : 1;
        for (int i = 0; i < xVals.size(); i += every) {
            float x = xPos(i, count, step);
            if (x < left - 1f || x > right + 1f) {
                continue;
            }
            float half = paint.measureText(xVals.get(i)) / 2f;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(xVals.get(i), x, bottom + gap + xTextPx, paint);
        }

        // the lines, their fill, point circles and values, up to the animated share of x
        canvas.save();
        canvas.clipRect(left - 2 * gap, getPaddingTop(), right + 2 * gap, bottom);
        float lastIndex = (count - 1) * phaseX;
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            path.reset();
            int drawn = 0;
            float firstX = 0f;
            float lastX = 0f;
            for (Entry e : entries) {
                if (e.getXIndex() > lastIndex) {
                    break;
                }
                float x = xPos(e.getXIndex(), count, step);
                float y = yPos(e.getVal(), range, top, bottom);
                if (drawn++ == 0) {
                    path.moveTo(x, y);
                    firstX = x;
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
            }
            if (drawn == 0) {
                continue;
            }
            if (set.isDrawFilled() && drawn > 1) {
                Path fill = new Path(path);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textPx(9f));
            paint.setTextAlign(Paint.Align.CENTER);
            float radius = set.getCircleSize() * density;
            for (int i = 0; i < drawn; i++) {
                Entry e = entries.get(i);
                float x = xPos(e.getXIndex(), count, step);
                float y = yPos(e.getVal(), range, top, bottom);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                paint.setColor(set.getValueTextColor());
                canvas.drawText(valueFormat.format(e.getVal()), x, y - radius - gap, paint);
            }
        }
        canvas.restore();

        // legend: a form in each line's colour and its label, then the description at the right
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textPx(10f));
        paint.setTextAlign(Paint.Align.LEFT);
        float legendY = h - gap;
        float x = getPaddingLeft() + gap;
        float form = legend.getFormSize() * density;
        for (LineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null) {
                continue;
            }
            paint.setColor(set.getColor());
            float cy = legendY - paint.getTextSize() / 3f;
            // Only the CIRCLE form is drawn, but room for a form is left either way.
            // MPAndroidChart also draws the SQUARE form, its default, and the LINE form.
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, cy, form / 2f, paint);
            }
            x += form + gap;
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, legendY, paint);
            x += paint.measureText(set.getLabel()) + 2 * gap;
        }
        if (description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, w - gap, legendY, paint);
        }
    }

    private float xPos(int index, int count, float step) {
        return count > 1 ? contentLeft + index * step - offsetX : contentLeft + contentWidth / 2f;
    }

    private static float yPos(float value, float[] range, float top, float bottom) {
        return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
    }
}
