/*
 * Line chart that overrides only dispatchTouchEvent; the three constructors pass straight to
 * LineChart. mPointF carries each gesture's down position from ACTION_DOWN to the later
 * ACTION_MOVE events.
 */
package cn.sollelor.jizhang.view.InScroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 横向滑动超过一定距离时请求父View不拦截事件，使本View优先获得事件
 */

public class LineChartIn extends LineChart {

    public LineChartIn(Context context) {
        super(context);
    }

    public LineChartIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartIn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Down position of the current gesture; overwritten on every ACTION_DOWN.
     */
    private PointF mPointF = new PointF();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointF.x = ev.getX();
                mPointF.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts: a move from x 100 to 109 (9
                // > 8 px) triggers the request, while a purely vertical drag never does. The
                // request is repeated on each such move.
                if (Math.abs(ev.getX() - mPointF.x) > 8) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event still reaches LineChart, whether or not the parent was asked to stop
        // intercepting.
        return super.dispatchTouchEvent(ev);
    }
}
