package com.cynerel.slidingmenu.gymate.utils;

import android.content.Context;
import android.widget.GridView;

/**
 * The image loader of a grid of pictures. The sports grid shows icons from the app's own
 * resources, so it only keeps the grid it serves; pictures from the server go through ShowImage.
 */
public class ImageLoader {

	private Context context;
	private GridView gridView;

	public ImageLoader(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}
}
