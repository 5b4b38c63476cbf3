/*
 * Header for a pull-down refresh layout that shows one line of centred text, picked from three
 * editable prompts as the layout changes state. The layout calls it through the RefreshHeader
 * callbacks: onStateChanged swaps the text, onStartAnimator starts a progress drawable and
 * onFinish stops it. Most remaining callbacks are empty or return false, and the header moves with
 * the content during a drag.
 */
package cn.sollelor.jizhang.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 类描述：详情页下拉查看下月数据的header
 */

public class DetailRefreshHeader extends LinearLayout implements RefreshHeader {
    private Context mContext;

    /**
     * Built once in initView; onStartAnimator starts it and onFinish stops it.
     */
    private ProgressDrawable mProgressDrawable;
    private TextView mHeaderText;

    /**
     * These prompts are applied only in onStateChanged, so changing one through its setter takes
     * effect at the next state change.
     */
    private String pullDownToRefreshText = "下拉查看下月数据";
    private String refreshingText = "正在加载";
    private String releaseToRefreshText = "松开查看下月数据";

    public String getPullDownToRefreshText() {
        return pullDownToRefreshText;
    }

    public void setPullDownToRefreshText(String pullDownToRefreshText) {
        this.pullDownToRefreshText = pullDownToRefreshText;
    }

    public String getRefreshingText() {
        return refreshingText;
    }

    public void setRefreshingText(String refreshingText) {
        this.refreshingText = refreshingText;
    }

    public String getReleaseToRefreshText() {
        return releaseToRefreshText;
    }

    public void setReleaseToRefreshText(String releaseToRefreshText) {
        this.releaseToRefreshText = releaseToRefreshText;
    }

    public DetailRefreshHeader(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public DetailRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public DetailRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * 初始化控件样式
     * @param context 上下文
     */
    private void initView(Context context) {
        // No initial text is set, so the header stays blank until the first state change arrives.
        setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(QMUIResHelper.getAttrColor(mContext, R.attr.appTextColorLight));
        // The dimension is fetched in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled
        // twice.
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_small));

        mProgressDrawable = new ProgressDrawable();

        this.addView(mHeaderText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Minimum height of 60 dp in pixels, for example 120 px at density 2.
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgressDrawable.stop();
        // 0 means the layout adds no extra time to show a finished state before closing.
        return 0;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With horizontal drag unsupported, onHorizontalDrag has nothing to do.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Pulling down shows pullDownToRefreshText, passing the trigger distance switches to
        // releaseToRefreshText and releasing shows refreshingText; None brings back the pull
        // prompt, while states such as RefreshFinish keep the current text.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText(pullDownToRefreshText);
                break;
            case Refreshing:
                mHeaderText.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText(releaseToRefreshText);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate keeps the header moving along with the content as it is dragged.
        return SpinnerStyle.Translate;
    }
}
