/*
 * Stand-in for DecoView (com.hookedonplay.decoviewlib), which no registry serves: a View, inflated
 * from layouts, that draws each SeriesItem added to it as a ring arc from the top, clockwise, its
 * length the item's value within its range. Items built invisible stay hidden until an EVENT_SHOW
 * event, which grows the rings to their values over the event's duration.
 */
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<SeriesItem>();
    private final List<Boolean> visible = new ArrayList<Boolean>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** Share of each ring's value drawn so far, while a show event runs. */
    private float phase = 1f;

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a ring, drawn over the ones before it; returns its index. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        visible.add(item.getInitialVisibility());
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(DecoEvent event) {
        if (event.getEventType() != DecoEvent.EventType.EVENT_SHOW) {
            return;
        }
        for (int i = 0; i < visible.size(); i++) {
            visible.set(i, event.isShow());
        }
        phase = 1f;
        if (event.isShow() && event.getDuration() > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(event.getDuration());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineWidth = 0f;
        for (int i = 0; i < series.size(); i++) {
            if (visible.get(i)) {
                lineWidth = Math.max(lineWidth, series.get(i).getLineWidth());
            }
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height) - lineWidth;
        if (size <= 0f) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        for (int i = 0; i < series.size(); i++) {
            SeriesItem item = series.get(i);
            float sweep = 360f * item.getFraction() * phase;
            if (!visible.get(i) || sweep <= 0f) {
                continue;
            }
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            canvas.drawArc(bounds, -90f, sweep, false, paint);
        }
    }
}
