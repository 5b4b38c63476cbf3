/*
 * Refresh layout with the same touch rule as ScrollViewIn: after a vertical move of more than 8
 * pixels from the down point, the parent is asked not to intercept, then the layout's own
 * interception decides as usual.
 */
package cn.sollelor.jizhang.view.InScroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 纵向滑动超过一定距离时请求父View不拦截事件，使本View优先获得事件
 */

public class SmartRefreshLayoutIn extends SmartRefreshLayout {

    public SmartRefreshLayoutIn(Context context) {
        super(context);
    }

    public SmartRefreshLayoutIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Down point of the current gesture, rewritten on every ACTION_DOWN.
     */
    private PointF mPointF = new PointF();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointF.x = ev.getX();
                mPointF.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mPointF.y) > 8) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
