/*
 * Footer for a pull-up-to-load refresh layout that shows one line of centred text, chosen from
 * three editable prompts by the layout's state changes. The layout drives it through the
 * RefreshFooter callbacks: onStateChanged swaps the text, onStartAnimator starts a progress
 * drawable and onFinish stops it. Most other callbacks are empty or return false, and the footer
 * moves with the content as it is dragged.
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
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 类描述：详情页上拉查看上月数据的footer
 */

public class DetailRefreshFooter extends LinearLayout implements RefreshFooter {
    private Context mContext;

    /**
     * Created once in initView; started and stopped in pairs by onStartAnimator and onFinish.
     */
    private ProgressDrawable mProgressDrawable;
    private TextView mFooterText;

    /**
     * The three prompts are read only in onStateChanged, so a setter's new text shows from the
     * next state change on.
     */
    private String pullUpToLoadText = "上拉查看上月数据";
    private String loadingText = "正在加载";
    private String releaseToLoadText = "松开查看上月数据";

    public String getPullUpToLoadText() {
        return pullUpToLoadText;
    }

    public void setPullUpToLoadText(String pullUpToLoadText) {
        this.pullUpToLoadText = pullUpToLoadText;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public String getReleaseToLoadText() {
        return releaseToLoadText;
    }

    public void setReleaseToLoadText(String releaseToLoadText) {
        this.releaseToLoadText = releaseToLoadText;
    }

    public DetailRefreshFooter(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public DetailRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public DetailRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * 初始化控件样式
     * @param context 上下文
     */
    private void initView(Context context) {
        // Nothing sets text here, so the footer is blank until the layout first reports a state.
        setGravity(Gravity.CENTER);
        mFooterText = new TextView(context);
        mFooterText.setTextColor(QMUIResHelper.getAttrColor(mContext, R.attr.appTextColorLight));
        // getDimensionPixelSize already returns pixels, so the size is passed in PX units to avoid
        // scaling it a second time.
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_small));

        mProgressDrawable = new ProgressDrawable();

        this.addView(mFooterText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 60 dp converted to pixels, for example 180 px on a screen with density 3.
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
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgressDrawable.stop();
        // Returning 0 asks the layout for no extra time to show a finished state before closing.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false tells the layout this footer does not handle a no-more-data state.
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Because horizontal drag is not supported, onHorizontalDrag is left empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // A drag up shows pullUpToLoadText, passing the trigger distance switches to
        // releaseToLoadText, and releasing gives loadingText; None also restores the pull prompt,
        // and states such as LoadFinish keep the text they had.
        switch (newState) {
            case None:
            case PullUpToLoad:
                mFooterText.setText(pullUpToLoadText);
                break;
            case Loading:
                mFooterText.setText(loadingText);
                break;
            case ReleaseToLoad:
                mFooterText.setText(releaseToLoadText);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move along with the content while it is dragged.
        return SpinnerStyle.Translate;
    }
}
