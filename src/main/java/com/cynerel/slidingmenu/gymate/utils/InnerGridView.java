/*
 * A GridView that lays out all its rows at full height, for use inside a scrolling parent. It
 * reports taps that land on empty grid space to an optional listener. onTouchEvent keeps the down
 * point and a moving flag across events, so that only a tap, not a drag, triggers the listener.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
* 在不需要滚动条出现的地方使用该类
*/
public class InnerGridView extends GridView {

	 /**
	 * 触摸在无效的Grid区域内的触点告知监听器
	 */
	public interface OnTouchInvalidPositionListener {
		/**
		 * @param action 触摸事件的动作
		 */
		boolean onTouchInvalidPosition(int action);
	}

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	private float mDownX;
	private float mDownY;
	private boolean isMoving;
	
	/**
	 * 重写该方法，到达使GridView高度适配ScrollView的高度
	 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. AT_MOST with that size lets the grid measure every row
        // instead of clipping to the parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public InnerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerGridView(Context context) {
        super(context);
    }
    
    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    /**
	 * 这个方法就是解决当点击到空白处时响应的动作
	 * 父类默认处理的是listItem的点击响应
  	*/
	@Override
	@SuppressLint("ClickableViewAccessibility") 
	public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener the grid behaves as a plain GridView.
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(ev);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        //获取点击点所在的位置属于哪个Item,如果落在分割线上则返回-1
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        boolean handled = false;
        // pointToPosition returns INVALID_POSITION for gaps, dividers and space below the last
        // item.
        if (position == INVALID_POSITION) {
        	
            handled = super.onTouchEvent(ev);
           
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The listener gets the masked action, ACTION_UP here. Its return value is
                // ignored, and super still handles the event.
                if (!isMoving && mTouchInvalidPosListener != null) {
                    mTouchInvalidPosListener
                            .onTouchInvalidPosition(ev.getActionMasked());
                }
                isMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
            	float moveX = ev.getX();
                float moveY = ev.getY();
                int offTestX = (int) (moveX - mDownX);
                int offTestY = (int) (moveY - mDownY);
                // 移动3个像素以内，我们觉得还是点击事件
                if ((3 <= Math.abs(offTestX))
                        || (3 <= Math
                                .abs(offTestY))) {
                	isMoving = true;
                }
                break;
            }
            
        }

        return position == INVALID_POSITION ? handled : super.onTouchEvent(ev);
    }

    

}
