/*
 * Stacks a hidden text header above a view that a subclass builds, and turns a downward drag,
 * begun while the subclass reports that view at its top, into a refresh request.
 * onInterceptTouchEvent records where the finger went down and takes over the gesture once
 * startPull sees a pull begin. onTouchEvent then pushes the header down by half the finger's
 * travel. On a release past the trigger height with a listener set, it marks the view refreshing
 * and calls the listener. No new pull starts while refreshing is set, and only onRefreshComplete
 * clears it and hides the header.
 */
package com.cynerel.slidingmenu.gymate.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

/**
 * A view that is refreshed by pulling it down from its top: a header line above the refreshable
 * view tells what a release will do, and a pull longer than the header's trigger height calls the
 * OnRefreshListener. The header stays ("loading…") until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called only from onTouchEvent, always with true, after refreshing has been set.
     */
    public interface OnRefreshListener {
        /** @param refreshView true: the refresh comes from a pull on the view */
        void onRefresh(boolean refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int touchSlop;
    /**
     * Trigger height is 60 dp in pixels. At density 2 that is 120 px, and since the header moves
     * half as far as the finger, the finger must travel 240 px.
     */
    private final int triggerHeight;
    private OnRefreshListener onRefreshListener;
    /**
     * Shared by both touch methods: each ACTION_DOWN resets it, and every later distance is
     * measured from it.
     */
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs inside this constructor, so a subclass's own fields are not yet initialised when
        // its createRefreshableView runs.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 makes the view fill whatever height the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down refreshes instead of scrolling. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Clearing refreshing lets startPull accept a pull again.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            startPull(ev);
        }
        // Returning true takes the rest of the gesture from the child, so later events arrive at
        // onTouchEvent here.
        return pulling;
    }

    private void startPull(MotionEvent ev) {
        // An upward move gives a negative difference, so only a drag down by more than the touch
        // slop, on a view ready for it, can start a pull.
        if (!pulling && !refreshing && ev.getY() - downY > touchSlop && isReadyForPull()) {
            pulling = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half the travel since the down: a down at y 100 and a move to y 400 give 150. The value
        // is unused on ACTION_DOWN.
        float distance = (ev.getY() - downY) / 2;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            startPull(ev);
            if (pulling) {
                header.setVisibility(VISIBLE);
                // Clamped at zero, so moving back above the start point leaves no negative
                // padding.
                header.setPadding(0, (int) Math.max(0, distance), 0, 0);
                header.setText(distance >= triggerHeight ? "Release to load more" : "Pull to load more");
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling) {
                header.setPadding(0, 0, 0, 0);
                // Only ACTION_UP can trigger, never ACTION_CANCEL. refreshing is set before the
                // listener runs, so a listener that calls onRefreshComplete at once is not undone.
                if (ev.getAction() == MotionEvent.ACTION_UP && distance >= triggerHeight && onRefreshListener != null) {
                    refreshing = true;
                    header.setText(R.string.loading);
                    onRefreshListener.onRefresh(true);
                } else {
                    header.setVisibility(GONE);
                }
            }
            pulling = false;
            break;
        }
        return true;
    }
}
