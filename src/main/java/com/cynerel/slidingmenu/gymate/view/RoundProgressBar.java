package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynerel.slidingmenu.gymate.R;

/**
 * A ring that fills clockwise with a value from 0 to 100 (the body score), the value written in
 * its middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** The value drawn, from 0 to 100. */
    protected float progress;
    /** Where the filled part starts, in degrees clockwise from three o'clock; -90 is the top. */
    protected int startAngle = -90;
    protected boolean showText = true;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return (int) progress;
    }

    /** Values outside 0..100 are drawn as 0 or 100 but kept as given. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.list_view_divider));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.themecolor));
        canvas.drawArc(oval, startAngle, 360f * Math.max(0, Math.min(progress, 100)) / 100, false, paint);
        if (showText) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 4);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf((int) progress), getWidth() / 2f,
                    getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
