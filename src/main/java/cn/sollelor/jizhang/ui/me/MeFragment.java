/*
 * Builds the "me" tab from one inflated layout: a user header filled from UserPrefsHelper, a grid
 * of four calculator tools, and a three-item setting list. onCreateView stores the inflated view
 * in root and creates the prefs helper and setting list before calling the three loaders. The
 * loaders depend on that order because each finds its views through root. Both the tool grid and
 * the setting list dispatch clicks by comparing display-name strings. Each branch either starts an
 * activity with an explicit class or opens a store or web page.
 */
package cn.sollelor.jizhang.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.ui.tool.MeToolDepositActivity;
import cn.sollelor.jizhang.ui.tool.MeToolFangDaiActivity;
import cn.sollelor.jizhang.ui.tool.MeToolHljsActivity;
import cn.sollelor.jizhang.ui.tool.MeToolLoanActivity;
import cn.sollelor.jizhang.ui.user.UserInfoActivity;
import cn.sollelor.jizhang.util.StatusBarHelper;
import cn.sollelor.jizhang.util.Utils;
import cn.sollelor.jizhang.view.CZGridView;
import cn.sollelor.jizhang.view.SettingListView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends Fragment {

    private UserPrefsHelper mUserPrefsHelper;
    private SettingListView mSettingListView;

    /**
     * Set in onCreateView; every loader looks up its views through it, so it must be assigned
     * before they run.
     */
    private View root;

    /**
     * Adds nothing beyond the superclass call; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_me, container, false);
        StatusBarHelper.setViewPaddingTop(getContext(), root.findViewById(R.id.me_scroll_content));

        mUserPrefsHelper = new UserPrefsHelper(getContext());
        mSettingListView = new SettingListView(getContext(), root.findViewById(R.id.setting_list));

        // These calls run after root, mUserPrefsHelper and mSettingListView are assigned, because
        // each loader reads at least one of them.
        loadUserInfo();
        loadTool();
        loadSetting();
        return root;
    }

    private void loadUserInfo() {
        QMUIRadiusImageView userAvatar = root.findViewById(R.id.user_avatar);
        TextView userNickName = root.findViewById(R.id.user_nick_name);
        TextView userId = root.findViewById(R.id.user_id);

        // Glide shows the placeholder drawable while the avatar URL from the prefs is loading.
        Glide.with(getContext())
                .load(mUserPrefsHelper.getUserAvatarurl())
                .placeholder(R.drawable.ic_default_avatar)
                .into(userAvatar);
        userNickName.setText(mUserPrefsHelper.getUserNiceName());
        userId.setText("ID：" + mUserPrefsHelper.getUserUid());
        // The avatar and the surrounding info area both open UserInfoActivity, so either can be
        // tapped.
        userAvatar.setOnClickListener(v -> startActivity(new Intent(getContext(), UserInfoActivity.class)));
        root.findViewById(R.id.user_info_wrap).setOnClickListener(v -> startActivity(new Intent(getContext(), UserInfoActivity.class)));

        // 使用天数
        String userRegisterDate = mUserPrefsHelper.getUserRegisterDate();
        // Only a stored date of exactly 19 characters (yyyy-MM-dd HH:mm:ss) is parsed. Any other
        // length leaves the use-days text as laid out.
        if (userRegisterDate.length() == 19) {
            TextView meUseDays = root.findViewById(R.id.me_use_days);
            // The millisecond difference is divided by the milliseconds in a day as a double so
            // the fraction survives, then rounded up. Registered 36 hours ago gives 1.5, so 2;
            // registered one hour ago gives about 0.04, so 1.
            long diff = (long) Math.ceil((Calendar.getInstance().getTimeInMillis() - Utils.timeStrToTimestamp(userRegisterDate)) / (1000 * 60 * 60 * 24.0));
            // diff is 0 only when the stored time is now or less than a day ahead, and it is shown
            // as 1 so the text never reads 0 days.
            meUseDays.setText((diff == 0 ? 1 : diff) + "天");
        }
    }

    private void loadTool() {
        CZGridView toolList = root.findViewById(R.id.me_tool);
        // Each map holds a drawable id under "icon" and a label under "name"; the adapter's from
        // and to arrays bind those keys to item_icon and item_name by matching positions.
        List<HashMap<String, Object>> dataList = new ArrayList<>();
        dataList.add(new HashMap<String, Object>() {{put("icon", R.drawable.ic_tool_fdjsq); put("name", "房贷计算器");}});
        dataList.add(new HashMap<String, Object>() {{put("icon", R.drawable.ic_tool_deposit); put("name", "存款计算器");}});
        dataList.add(new HashMap<String, Object>() {{put("icon", R.drawable.ic_tool_loan); put("name", "贷款计算器");}});
        dataList.add(new HashMap<String, Object>() {{put("icon", R.drawable.ic_tool_hljs); put("name", "汇率计算");}});

        SimpleAdapter adapter = new SimpleAdapter(
                getContext(),
                dataList, R.layout.grid_item_me_tool,
                new String[]{"icon", "name"},
                new int[]{R.id.item_icon, R.id.item_name}
        );
        toolList.setAdapter(adapter);
        toolList.setOnItemClickListener((parent, v, position, id) -> {
            // The grid position indexes dataList directly because the adapter shows the same list
            // in the same order.
            Map<String, Object> dataItem = dataList.get(position);
            Intent intent = new Intent();

            // The names in each case must match the labels put into dataList above exactly; a
            // label with no case opens nothing.
            switch ((String) dataItem.get("name")) {
                case "房贷计算器":
                    intent.setClass(getContext(), MeToolFangDaiActivity.class);
                    startActivity(intent);
                    break;
                case "存款计算器":
                    intent.setClass(getContext(), MeToolDepositActivity.class);
                    startActivity(intent);
                    break;
                case "贷款计算器":
                    intent.setClass(getContext(), MeToolLoanActivity.class);
                    startActivity(intent);
                    break;
                case "汇率计算":
                    intent.setClass(getContext(), MeToolHljsActivity.class);
                    startActivity(intent);
                    break;
            }
        });
    }

    private void loadSetting() {
        // reload runs before the three items are added, and hideLastItemSeparator follows the last
        // add so it acts on "关于".
        mSettingListView.reload();
        mSettingListView.addStringItem("去评价");
        mSettingListView.addStringItem("意见反馈");
        mSettingListView.addStringItem("关于");
        mSettingListView.hideLastItemSeparator();
        mSettingListView.setOnClickItemListener(new SettingListView.OnItemClickListener() {
            @Override
            public void onClick(View item, String title) {
                Intent intent = new Intent();
                switch (title) {
                    case "去评价":
                        // The store link is built from this app's own package name under the
                        // market scheme, so the store opens this app's page.
                        String url = "market://details?id=" + getContext().getPackageName();
                        Uri uri = Uri.parse(url);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        // FLAG_ACTIVITY_NEW_TASK is set only on this intent, which leaves the app
                        // for an external store activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case "意见反馈":
                        intent.setClass(getContext(), WebActivity.class);
                        // The feedback page is opened inside WebActivity, and its query string
                        // carries the product id and submit-button colours.
                        intent.putExtra("url", "http://www.vendor.example/b/feedback/?product=1&submit_bg=ff5722&submit_color=ffffff");
                        startActivity(intent);
                        break;
                    case "关于":
                        intent.setClass(getContext(), MeAboutActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

}
