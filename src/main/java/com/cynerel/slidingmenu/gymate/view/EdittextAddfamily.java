/*
 * A TextView that draws a dark gray line under its text.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class EdittextAddfamily extends TextView {

	private Paint paint = new Paint();

	public EdittextAddfamily(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The line sits 2px above the bottom edge and stops 2px short of the right edge.
		canvas.drawLine(0, this.getHeight() - 2, this.getWidth() - 2, this.getHeight() - 2, paint);
	}

}
