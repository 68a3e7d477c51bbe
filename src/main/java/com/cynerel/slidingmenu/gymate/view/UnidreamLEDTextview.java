/*
 * A TextView that draws its text in the UnidreamLED.ttf font from the app's assets; each of the
 * three constructors calls the superclass first and then init, so views built in code and from
 * layouts look the same.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnidreamLEDTextview extends TextView
{

	public UnidreamLEDTextview(Context context)
	{
		super(context);
		init(context);
	}

	public UnidreamLEDTextview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public UnidreamLEDTextview(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs after the superclass constructor, so this font replaces any typeface set through layout
	 * attributes.
	 */
	private void init(Context context)
	{
		Typeface uniItc = Typeface.createFromAsset(context.getAssets(), "UnidreamLED.ttf");
		setTypeface(uniItc);
	}
}
