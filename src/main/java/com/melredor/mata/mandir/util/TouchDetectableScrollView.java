package com.melredor.mata.mandir.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that tells its listener the scroll direction and when the end of its content
 * is in view. Bottom events repeat on every scroll step while the end stays in view, so a listener
 * that loads a page should detach itself (setMyScrollChangeListener(null)) until the page arrives.
 */
public class TouchDetectableScrollView extends NestedScrollView {

    private OnMyScrollChangeListener myScrollChangeListener;

    public TouchDetectableScrollView(Context context) {
        super(context);
    }

    public TouchDetectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDetectableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null removes the listener.
     */
    public void setMyScrollChangeListener(OnMyScrollChangeListener myScrollChangeListener) {
        this.myScrollChangeListener = myScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Read once: a callback below may replace or clear the listener.
        OnMyScrollChangeListener listener = myScrollChangeListener;
        if (listener == null) {
            return;
        }
        if (t > oldt) {
            listener.onScrollDown();
        } else if (t < oldt) {
            listener.onScrollUp();
        }
        if (getChildCount() > 0) {
            View child = getChildAt(getChildCount() - 1);
            // The content's bottom edge is at or above the visible bottom edge.
            if (child.getBottom() <= getHeight() + getScrollY()) {
                listener.onBottomReached();
            }
        }
    }

    public interface OnMyScrollChangeListener {
        void onScrollUp();

        void onScrollDown();

        void onBottomReached();
    }
}
