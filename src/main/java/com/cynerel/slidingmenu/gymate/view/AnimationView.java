/*
 * View that alternates between two bitmaps, centred in its bounds, switching every 300 ms from a
 * background thread. The thread advances a shared index and calls postInvalidate, and onDraw
 * paints the bitmap at that index on the UI thread. The index, running flag and thread reference
 * are volatile so each thread sees the other's writes. Detaching stops the loop; reattaching after
 * that starts a new thread.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynerel.slidingmenu.gymate.R;

/**
 * 两张位图交替显示的动画视图
 */
public class AnimationView extends View {
	Bitmap[] bitmaps = new Bitmap[2];// 显示位图的资源
	volatile int currentIndex;// 当前画图的索引
	int viewWidth;// view的宽度
	int viewHeight;// view的高度
	int sleepTime = 300;// 睡眠时间
	volatile boolean isRunning = true;// 是否正在运行
	volatile Thread thread;// 画图的线程

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 实例化资源
		currentIndex = 0;
		bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.booluteeth_gray);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.booluteeth_blue);
		thread = new Thread(new MyRunnable());// 创建线程
		thread.start();// 开始调用该线程
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		Bitmap bitmap = bitmaps[currentIndex];
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, (viewWidth - bitmap.getWidth()) / 2,
					(viewHeight - bitmap.getHeight()) / 2, paint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a thread, so the first attach sees isRunning true and
		// starts nothing.
		if (!isRunning) {
			isRunning = true;
			thread = new Thread(new MyRunnable());
			thread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isRunning = false;
		thread.interrupt();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
		viewWidth = w;
	}

	class MyRunnable implements Runnable {
		@Override
		public void run() {
			// The identity check makes an older loop exit once a newer thread has replaced it, so
			// only one thread advances the index.
			while (isRunning && Thread.currentThread() == thread) {
				try {
					int nextIndex = currentIndex + 1;
					if (nextIndex >= bitmaps.length) {
						nextIndex = 0;
					}
					currentIndex = nextIndex;
					postInvalidate();// 刷新帧动画的显示
					// The interrupt from onDetachedFromWindow wakes this sleep; the exception is
					// swallowed, and the loop condition then sees isRunning false.
					Thread.currentThread().sleep(sleepTime);
				} catch (Exception e) {
				}
			}
		}
	}
}
