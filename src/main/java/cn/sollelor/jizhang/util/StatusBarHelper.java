/*
 * Lets content sit under a transparent status bar: translucent extends the layout behind the bar,
 * and the two setters then push a chosen view down by the bar height, as padding or as margin.
 */
package cn.sollelor.jizhang.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class StatusBarHelper {
    /**
     * 设置状态栏透明
     * @param activity 活动
     */
    public static void translucent(Activity activity){
        // The existing UI flags are read first and ORed with the fullscreen-layout flag, so flags
        // set earlier stay set.
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().setStatusBarColor(0x00000000);//透明
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置控件上内边距为状态栏高度，避免沉入状态栏
     * @param ctx 上下文
     * @param view 控件
     */
    public static void setViewPaddingTop(Context ctx, View view) {
        int padding = QMUIStatusBarHelper.getStatusbarHeight(ctx);
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 设置控件上外边距为状态栏高度，避免沉入状态栏
     * @param ctx 上下文
     * @param view 控件
     */
    public static void setViewMarginTop(Context ctx, View view) {
        int margin = QMUIStatusBarHelper.getStatusbarHeight(ctx);
        // The cast requires the parent's layout params to support margins; setting them back
        // applies the change.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

}
