/*
 * Scroll view that asks its parent to stop intercepting a gesture once the touch has moved
 * vertically more than 8 pixels from its down point, so this view keeps the scroll. The usual
 * ScrollView interception still runs for every event.
 */
package cn.sollelor.jizhang.view.InScroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 纵向滑动超过一定距离时请求父View不拦截事件，使本View优先获得事件
 */

public class ScrollViewIn extends ScrollView {

    public ScrollViewIn(Context context) {
        super(context);
    }

    public ScrollViewIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewIn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PointF mPointF = new PointF();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointF.x = ev.getX();
                mPointF.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Strictly greater: from a down at y 100, a move to 108 does nothing, while a move
                // to 109 calls the parent.
                if (Math.abs(ev.getY() - mPointF.y) > 8) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
