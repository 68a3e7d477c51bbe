/*
 * Turns touches into child indices by splitting the view's width evenly among its attached
 * children. Down and move report the index under the finger to an optional OnSlideListenner, and
 * release reports the index where the finger lifted. Every event still goes on to normal
 * RecyclerView handling.
 */
package com.cynerel.slidingmenu.gymate.bodyindex;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView{

    interface OnSlideListenner{
        void OnChildTouched(int i);
        void OnChildToucheCanceled(int i);
    }

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    OnSlideListenner listenner=null;
    
    public void setOnSlideListenner(OnSlideListenner listenner)
    {
        this.listenner=listenner;
    }
    
    /**
     * Returns -1 when no child is attached. Example: width 600 with 3 children gives slices of 200
     * px. x = 400 lies exactly on a boundary and belongs to the left child, index 1, while x = 450
     * gives 2. Results are clamped to 0 through count − 1.
     */
    private int calculateChildPositon(float x)
    {
        int count=getChildCount();
        if(count==0) return -1;
        int childWidth=getWidth()/count;
        int position=0;
        if(x%childWidth==0f)
        {
            position=x==0 ? 0: (int)(x/childWidth-1);
        }
        else
        {
            position=(int)(x/childWidth);
        }
        
        if(position>=count) position=count-1;
        if(position<0) position=0;
        
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        
        // Only down, move and up reach the listener, so a cancelled gesture reports nothing.
        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Log.e("position",""+calculateChildPositon(e.getX()));
                if(listenner!=null)
                {
                    listenner.OnChildTouched(calculateChildPositon(e.getX()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if(listenner!=null)
                {
                    listenner.OnChildToucheCanceled(calculateChildPositon(e.getX()));
                }
                break;
        }
        
        // Passing the event to super keeps RecyclerView's own scrolling and its return value.
        return super.onTouchEvent(e);
    }
}
