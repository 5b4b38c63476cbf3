/*
 * Binds an activity's custom action bar views by id, sets the title and background, makes the back
 * button finish the activity and adds icon buttons to the right-hand container. The constructor
 * looks the views up in the activity's current layout, so setContentView must already have run
 * with a layout holding these ids. The title's width is capped only after layout, once the
 * measured views have real widths.
 */
package cn.sollelor.jizhang.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollelor.jizhang.R;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ActionBarManager {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private LinearLayout actionBar;
    private ImageView backBtn;
    private TextView titleView;
    private LinearLayout bottomWrap;

    public ActionBarManager(Activity activity) {
        //获取控件
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        actionBar = mActivity.findViewById(R.id.action_bar);
        backBtn = mActivity.findViewById(R.id.action_bar_back);
        titleView = mActivity.findViewById(R.id.action_bar_title);
        bottomWrap = mActivity.findViewById(R.id.bottom_wrap);

        //计算控件位置
        titleView.post(() -> setTitleMaxWidth());
        // Each post runs after its view is laid out, when getWidth no longer returns 0, so the cap
        // is recomputed as each of the three views gets its size.
        backBtn.post(() -> setTitleMaxWidth());
        bottomWrap.post(() -> setTitleMaxWidth());

        //点击返回按钮的监听
        clickBack();
    }

    public ActionBarManager(Activity activity, String title) {
        this(activity);
        setTitle(title);
    }

    public ActionBarManager(Activity activity, String title, int bgColor) {
        this(activity);
        setTitle(title);
        setBackgroundColor(bgColor);
    }

    //设置title的最大宽度
    private void setTitleMaxWidth() {
        // Reserves the width of the wider of the back button and the button container on both
        // sides. Example: bar 1080px, back 144px, container 288px gives 1080 − 576 = 504, then
        // minus 20dp (60px at density 3) leaves a 444px cap.
        int othersWidth = actionBar.getWidth() - backBtn.getWidth() * 2;
        if (bottomWrap.getWidth() > backBtn.getWidth()) {
            othersWidth = actionBar.getWidth() - bottomWrap.getWidth() * 2;
        }
        int titleMaxWidth = othersWidth - QMUIDisplayHelper.dp2px(mActivity, 20);
        titleView.setMaxWidth(titleMaxWidth);
    }

    //设置标题
    public void setTitle(String title) {
        titleView.setText(title);
    }

    //设置背景颜色
    private void setBackgroundColor(int bgColor) {
        actionBar.setBackgroundColor(bgColor);
    }

    //点击返回按钮的监听
    private void clickBack() {
        backBtn.setOnClickListener(v -> mActivity.finish());
    }

    public void addActionButton(int iconId, Object tag, View.OnClickListener listener) {
        // Inflated against bottomWrap so its layout params apply, but not attached, so the tag and
        // listener are set before addView.
        LinearLayout buttonView = (LinearLayout) mInflater.inflate(R.layout.action_bar_button, bottomWrap, false);
        ImageView icon = buttonView.findViewById(R.id.icon);
        icon.setImageResource(iconId);
        buttonView.setTag(tag);
        buttonView.setOnClickListener(listener);
        bottomWrap.addView(buttonView);
    }
}
