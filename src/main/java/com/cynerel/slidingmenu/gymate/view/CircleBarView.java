/*
 * Draws an arc gauge with three parts: a thin track arc in a resource color spanning degree, a
 * filled dot at the arc's start, and a thicker arc in barColor covering progress/maxProgress of
 * the same span. The arc is centred in the square at the view's top-left whose side is the shorter
 * dimension, and the radius comes from XML attributes. It is symmetric about the vertical and
 * centred on the top. setProgress redraws at once; setMaxProgress takes effect on the next draw.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynerel.slidingmenu.gymate.R;

public class CircleBarView extends View {

	private float radius;// 半径,
	private float degree;// 度数
	private float barWidth;// 绘制的帘线宽度
	private int barColor;// 绘制的扇形颜色
	private float centerX;// 圆心
	private float centerY;

	private float maxProgress = 100;// 最大值
	private float progress = 10;// 进度

	private Paint mPaint;
	private Context mContext;

	public CircleBarView(Context context) {
		super(context, null);
		mContext = context;
		mPaint = new Paint();
	}

	public CircleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mPaint = new Paint();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CircleBarView);
		barWidth = ta.getFloat(R.styleable.CircleBarView_barWidth, 10);
		barColor = ta.getColor(R.styleable.CircleBarView_barColor, Color.WHITE);
		// The radius defaults to 0, so it must be set in XML for any arc to show.
		radius = ta.getFloat(R.styleable.CircleBarView_radius, 0);
		degree = ta.getFloat(R.styleable.CircleBarView_degree, 360);

		mPaint.setColor(barColor);
		ta.recycle();

	}

	public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		mPaint = new Paint();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CircleBarView);
		barWidth = ta.getFloat(R.styleable.CircleBarView_barWidth, 10);
		barColor = ta.getColor(R.styleable.CircleBarView_barColor, Color.WHITE);
		radius = ta.getFloat(R.styleable.CircleBarView_radius, 0);
		degree = ta.getFloat(R.styleable.CircleBarView_degree, 360);

		mPaint.setColor(barColor);
		ta.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw background color

		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		// Overwrites the barColor set in the constructor for the track; the progress arc and the
		// dot use their own Paint objects with barColor.
		mPaint.setColor(mContext.getResources().getColor(R.color.bmi_state3_color));

		// 确定圆心
		if (getWidth() >= getHeight()) {
			// Integer halves of the shorter side put the centre in the middle of the top-left
			// square.
			centerX = getHeight() / 2;
			centerY = getHeight() / 2;
		} else if (getWidth() < getHeight()) {
			centerX = getWidth() / 2;
			centerY = getWidth() / 2;
		}

		RectF arcRectF = new RectF(centerX - radius, centerY - radius,
				centerX + radius, centerY + radius);
		mPaint.setStrokeWidth(dip2px(2));// 设置宽度
		// Both branch formulas reduce to a start angle of -90 - degree/2, centring the arc on the
		// top. With degree 270 the arc starts at -225 (lower left) and sweeps clockwise over the
		// top to the lower right.
		if (degree >= 180) { // 大于和等于180度
			// 加上boolean,表示是否需要画扇形，画true就等同于canvas.drawPath(Path, Paint);
			canvas.drawArc(arcRectF, -(180 + (degree - 180) / 2), degree,
					false, mPaint);
		} else if (degree < 180) {
			canvas.drawArc(arcRectF, -180 + (180 - degree) / 2, degree, false,
					mPaint);
		}

		// 起点圆的绘制
		drawStartAndEndCircle(canvas);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(barColor);
		mPaint.setStrokeWidth(dip2px(barWidth));// 设置宽度
		if (degree >= 180) {
			// The sweep scales linearly from the same start: degree 270 with progress 10 of 100
			// gives 27 degrees.
			canvas.drawArc(arcRectF, -(180 + (degree - 180) / 2), degree
					* progress / maxProgress, false, mPaint);
		} else if (degree < 180) {
			canvas.drawArc(arcRectF, -180 + (180 - degree) / 2, degree
					* progress / maxProgress, false, mPaint);
		}

	}

	public void setMaxProgress(float maxProgress) {
		this.maxProgress = maxProgress;// 设置最大进度
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 2 dp at density 1.5 gives 3 + 0.5, truncated to 3 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 绘制圆弧起点处的圆形
	 * 
	 * @param canvas
	 */
	public void drawStartAndEndCircle(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(barColor);
		float mCircleCenterRadius = this.barWidth;
		// The half-gap angle (degree - 180)/2 puts the point on the arc's start. For degree 270
		// that is 45°, giving (cx - 0.707r, cy + 0.707r), the lower-left end. The dot radius is
		// barWidth in raw pixels.
		canvas.drawCircle((int) (centerX - radius
				* Math.cos(Math.toRadians((degree - 180) / 2))),
				(int) (centerY + radius * Math.sin(Math.toRadians((degree - 180) / 2))),
				mCircleCenterRadius, mPaint);
	}
}
