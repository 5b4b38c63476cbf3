/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central).
 * Only the members the app calls; data classes hold real values, the chart keeps the data,
 * formatters and listener it is given and hands them back, and draws a plain placeholder.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T> extends View {
    protected T mData;
    protected Highlight mHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mTouchEnabled = true;
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void highlightValue(Highlight highlight) {
        mHighlight = highlight;
        invalidate();
    }

    public Highlight getHighlight() {
        return mHighlight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return mSelectionListener;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Placeholder: the chart's area in one light colour. */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mData == null ? Color.TRANSPARENT : Color.rgb(0xEE, 0xF4, 0xFA));
    }
}
