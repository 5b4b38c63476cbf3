/*
 * Grid view that measures to its full content height, whatever height limit its parent passes in.
 */
package cn.sollelor.jizhang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 类介绍：自定义GridView，测量时高度按内容完全展开
 */

public class CZGridView extends GridView {

    /**
     * 描述：构造器
     * @param context 上下文
     */
    public CZGridView(Context context) {
        super(context);
    }

    /**
     * 描述：构造器
     * @param context 上下文
     * @param attrs 一组属性
     */
    public CZGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two since a MeasureSpec stores its mode in the top two bits; AT_MOST
        // with this huge bound lets all rows count toward the height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
