/*
 * Shows long toasts through one static Toast, so a new message replaces the text on screen instead
 * of queuing another toast.
 */
package com.cynerel.slidingmenu.gymate.scalesbluetooth.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

	private static Toast mToast;
	
	public static void show(Context context, String text) {
		
		if (mToast == null) {
			// The shared toast is built with the first context passed in; later calls only change
			// its text and duration.
			mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);	
		}
		else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
		
	}
	
	public static void show(Context context, int textId) {
		
		if (mToast == null) {
			mToast = Toast.makeText(context, textId, Toast.LENGTH_LONG);	
		}
		else {
			mToast.setText(context.getResources().getString(textId));
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
		
	}
	
}
