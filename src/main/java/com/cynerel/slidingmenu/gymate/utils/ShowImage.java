package com.cynerel.slidingmenu.gymate.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture from the server in an ImageView, through the image loader that MyApplication
 * sets up. An address that can't be loaded leaves the view as it is.
 */
public class ShowImage {

	public static void ShowImage(ImageView iv, String url) {
		ImageLoader.getInstance().displayImage(url == null ? null : MyApplication.url(url), iv);
	}
}
