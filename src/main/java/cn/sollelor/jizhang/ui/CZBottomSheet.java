/*
 * Wraps a Dialog that shows an inflated layout pinned to the bottom of the screen at full width,
 * for subclasses to fill through getView and setOnClickListener. Touching outside or pressing back
 * cancels it, and a view with id bottom_sheet_cancel dismisses it.
 */
package cn.sollelor.jizhang.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sollelor.jizhang.R;

/**
 * 底部弹窗
 */
public class CZBottomSheet {
    private Dialog mDialog;
    private View mContentView;

    public CZBottomSheet(Context context, int layoutId) {
        //创建dialog并加载布局文件
        mDialog = new Dialog(context, R.style.bottomSheetStyle);
        mDialog.setCanceledOnTouchOutside(true);//点外部取消
        mDialog.setCancelable(true);//可取消
        // Inflated with no parent; the window layout below sets full width and content height.
        mContentView = View.inflate(context, layoutId, null);

        setOnClickListener(R.id.bottom_sheet_cancel, view -> mDialog.dismiss());

        Window window = mDialog.getWindow();
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(mContentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Ids not found in the layout are ignored, so optional buttons can be wired without checks.
     */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        if (mContentView != null) {
            View view = mContentView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public View getView(int id) {
        if (mContentView != null) {
            // Returns null when the id is not in the layout; subclasses cast the result directly.
            return mContentView.findViewById(id);
        } else {
            return null;
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
