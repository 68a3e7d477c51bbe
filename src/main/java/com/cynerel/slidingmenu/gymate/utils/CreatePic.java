package com.cynerel.slidingmenu.gymate.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a bitmap for sharing. The view may be inflated only for this and never shown:
 * it is then measured at the screen's width and laid out first.
 */
public class CreatePic {

	public static Bitmap getViewBitmap(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			int width = view.getResources().getDisplayMetrics().widthPixels;
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap view_convert_bitmap(View view) {
		return getViewBitmap(view);
	}
}
