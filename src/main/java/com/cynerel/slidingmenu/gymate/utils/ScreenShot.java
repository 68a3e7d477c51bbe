/*
 * Saves the full scrolled content of a ScrollView as a JPEG in the app's cache. It adds up the
 * children's heights, draws the view onto a white bitmap of that size, writes it through FileUtil,
 * and then reports the path or a failure to the callback.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import java.io.File;

/**
 * Saves the whole content of a ScrollView, also the part scrolled out of sight, as a picture file
 * and reports the file's path.
 */
public class ScreenShot {

	public interface OnShotReslutCallBack {
		void onSuccess(String filepath);

		void onFailed();
	}

	public static void getBitmapByView(ScrollView scrollView, OnShotReslutCallBack callBack) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		// A view that has no width, or no child with height, yields no picture.
		if (scrollView.getWidth() == 0 || height == 0) {
			callBack.onFailed();
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		Context context = scrollView.getContext();
		// Uses the external cache when there is one, otherwise the internal cache.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		String path = FileUtil.saveFile(context, dir.getPath(), "screenshot_" + System.currentTimeMillis() + ".jpg", bitmap);
		bitmap.recycle();
		// An empty path from FileUtil.saveFile counts as a failed save.
		if (path.length() == 0) {
			callBack.onFailed();
		} else {
			callBack.onSuccess(path);
		}
	}
}
