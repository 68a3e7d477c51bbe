/*
 * A FrameLayout that holds a ViewPager of image resources and moves it to the next page every four
 * seconds. setImagesRes swaps in an adapter that makes one centre-cropped ImageView per page. The
 * timer runs only while the view is attached to a window.
 */
package com.cynerel.slidingmenu.gymate.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A banner of pictures: one picture at a time, swiped by hand, and turned to the next one every
 * few seconds while it is on screen.
 */
public class Kanner extends FrameLayout {

    private static final long DELAY = 4000;
    private final ViewPager pager;
    /**
     * Starts empty, so the timer and the adapter are safe before setImagesRes is called.
     */
    private int[] imagesRes = new int[0];

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (imagesRes.length > 1) {
                // Wraps around; with three pictures it goes from page 2 back to page 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % imagesRes.length);
            }
            // Reschedules itself even when it did not move, so images set later start advancing
            // without a new start.
            postDelayed(this, DELAY);
        }
    };

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImagesRes(int[] imagesRes) {
        // Keeps the array as given; the adapter reads this field on every call.
        this.imagesRes = imagesRes;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Kanner.this.imagesRes.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView, which destroyItem removes again.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(Kanner.this.imagesRes[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the pending runnable, so each attach starts exactly one loop.
        postDelayed(next, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
