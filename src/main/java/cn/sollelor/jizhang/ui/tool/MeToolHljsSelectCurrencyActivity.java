/*
 * Shows a currency picker as an always-expanded two-level list: a common group and then letter
 * groups, each holding currencies with a name, symbol and icon name. onCreate reads the row index
 * to edit, then builds the list and a side letter bar. initCurrencyList fills the arrays that
 * initListNav relies on, so these two calls must stay in that order. Tapping a currency sends its
 * name, symbol, icon name and the received index back to the caller with RESULT_FIRST_USER, then
 * closes the screen. While the list scrolls, a floating header shows the top group's name and is
 * pushed up as the next group's title arrives.
 */
package cn.sollelor.jizhang.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group names, the child lists and the side bar are all matched by position, so group i in
 * mGroupStringArr, mGroupData and mChildData, and row i of mListNav, must describe the same group.
 */
public class MeToolHljsSelectCurrencyActivity extends AppCompatActivity {

    /**
     * Vertical letter bar built in initListNav with one TextView per group, in group order.
     */
    private LinearLayout mListNav;
    private ExpandableListView mCurrencyList;
    private TextView mListHeader;

    /**
     * One map per group with the single key "groupName", which the adapter binds to
     * R.id.item_name.
     */
    private List<Map<String, ?>> mGroupData = new ArrayList<>();
    /**
     * Outer index is the group position and inner index the child position, as passed to the child
     * click listener.
     */
    private List<List<Map<String, Object>>> mChildData = new ArrayList<>();

    /**
     * Stays 0 until the header has been laid out, and onScroll does nothing while either size is
     * 0.
     */
    private int mListHeaderHeight = 0;
    private int mListHeaderWidth = 0;
    /**
     * Height of one letter in the bar, the bar height divided by the group count; it is set only
     * after the bar's first layout pass.
     */
    private int mNavItemHeight;
    private String[] mGroupStringArr;

    //传入的要修改的索引, 默认-1
    private int index = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_tool_hljs_select_currency);
        new ActionBarManager(this, "选择货币");
        //接收传递过来的index（"modifyIndex"）
        Intent intent =this.getIntent();
        if(intent !=null) {
            // With no "modifyIndex" extra the value stays -1 and is still returned as "index" in
            // the result.
            index = intent.getIntExtra("modifyIndex",-1);
        }
        mCurrencyList = findViewById(R.id.currency_list);
        mListHeader = findViewById(R.id.list_header);
        // Width and height are 0 before layout, so they are read in a posted task that runs after
        // the view is measured.
        mListHeader.post(()->{
            mListHeaderHeight = mListHeader.getHeight();
            mListHeaderWidth = mListHeader.getWidth();
        });

        // Must run before initListNav, which reads mGroupStringArr that initListData fills.
        initCurrencyList();
        initListNav();
    }

    private void initCurrencyList() {
        initListData();
        ExpandableListAdapter adapter = new SimpleExpandableListAdapter(this,mGroupData, R.layout.list_item_currency_group,
                new String[] { "groupName" },new int[] { R.id.item_name },mChildData,
                R.layout.list_item_currency_item, new String[] { "name", "symbol" },
                new int[] { R.id.item_name, R.id.item_symbol });
        mCurrencyList.setAdapter(adapter);
        // Every group is expanded once here, and the group click listener below keeps them from
        // collapsing.
        for(int i = 0;i<mGroupStringArr.length;i++){
            mCurrencyList.expandGroup(i);
        }
        //设置点击组名时, 不实现折叠/展开
        mCurrencyList.setOnGroupClickListener((parent,v,groupPosition,id)-> true);

        //设置点击子布局项时
        mCurrencyList.setOnChildClickListener((parent,v,groupPosition,childPosition,id)->{
            // A currency listed both in the common group and in a letter group has equal maps, so
            // either tap returns the same extras.
            Map<String, Object> map = mChildData.get(groupPosition).get(childPosition);
            Intent intent = new Intent();
            intent.putExtra("name",(String)map.get("name"));
            intent.putExtra("symbol",(String)map.get("symbol"));
            intent.putExtra("iconName",(String)map.get("iconName"));
            intent.putExtra("index",index);
            setResult(RESULT_FIRST_USER, intent);
            finish();
            return false;
        });

        //给mListHeader设置初始值
        mListHeader.setText(mGroupStringArr[0]);

        //当mCurrencyList滚动时, 触发
        mCurrencyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips scroll events that come before the posted size read, because laying the
                // header out as 0 by 0 would hide it.
                if (mListHeaderWidth == 0 || mListHeaderHeight == 0) {
                    return;
                }

                //得到某个可见项(FirstVisibleItem)的GroupId
                int firstVisibleGroupId = ExpandableListView.getPackedPositionGroup(
                        mCurrencyList.getExpandableListPosition(firstVisibleItem));
                //得到下一个可见项的GroupId
                int nextVisibleGroupId = ExpandableListView.getPackedPositionGroup(
                        mCurrencyList.getExpandableListPosition(firstVisibleItem + 1));
                //得到第二个可见项（1）的View
                View firstViewUnderHeader = mCurrencyList.getChildAt(1);
                // With fewer than two visible rows there is no second view to measure against.
                if (firstViewUnderHeader == null) {
                    return;
                }
                //第二个可见项（1）的View距离ExpandableListView顶部的距离
                int firstViewUnderHeaderTop = firstViewUnderHeader.getTop();

                //根据第二个可见项（1）的View判断下一个可见项是否是新的一组的项
                if (nextVisibleGroupId == (firstVisibleGroupId + 1)) {
                    //若第二个可见项（1）的View距离ExpandableListView顶部的距离小于，一个头部高度，则滚动头部视图，否则将其设回原位置
                    if (firstViewUnderHeaderTop <= mListHeaderHeight) {
                        //需要滚动的距离
                        int scrollY = mListHeaderHeight - firstViewUnderHeaderTop;
                        //重新设置头部View的位置layout(left, top, right, bottom)
                        mListHeader.layout(0, -scrollY, mListHeaderWidth, mListHeaderHeight - scrollY);
                    } else {
                        // The second row is still below the header, so the header goes back to its
                        // resting place.
                        mListHeader.layout(0, 0, mListHeaderWidth, mListHeaderHeight);
                    }
                    //若下一个可见项不是新的一组的项，则将其设回原位置
                } else {
                    mListHeader.layout(0, 0, mListHeaderWidth, mListHeaderHeight);
                }
                // The text follows the group of the first visible row, so after the push-up
                // finishes it switches to the next group's name.
                mListHeader.setText(mGroupStringArr[firstVisibleGroupId]);
            }
        });
    }

    private void initListNav() {
        mListNav = findViewById(R.id.list_nav);
        // Both sizes are converted with Utils.dp2px and then passed as raw pixels, so the text
        // size is not changed by the system font scale.
        int dp4 = Utils.dp2px(this, 4);
        int sp13 = Utils.dp2px(this, 13);
        int textColor = QMUIResHelper.getAttrColor(this, R.attr.appTextColorLight);

        for (String groupName : mGroupStringArr) {
            TextView textView = new TextView(this);
            // The common group's label is cut to its first character for the narrow bar;
            // mGroupStringArr itself is not changed, so the bubble still shows the full name.
            if (groupName.equals("常用")) {
                groupName = "常";
            }
            textView.setText(groupName);
            textView.setPadding(dp4, 0, dp4 * 2, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp13);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            mListNav.addView(textView);
        }

        int navSize = mGroupStringArr.length;
        // navSize is copied into a final local so the posted lambda and the touch listener can
        // capture it.
        mListNav.post(() -> mNavItemHeight = mListNav.getHeight() / navSize);

        QMUIRoundButton currentNav = findViewById(R.id.current_nav);
        //当mListNav被Touch时
        mListNav.setOnTouchListener((v, event) -> {
            currentNav.setVisibility(View.VISIBLE);
            //点击的index
            int index = (int) (event.getY() / mNavItemHeight);
            // Touches that slide above or below the bar give rows outside the group range and are
            // ignored, but the bubble stays visible.
            if (index >= 0 && index < navSize) {
                currentNav.setText(mGroupStringArr[index]);
                mCurrencyList.setSelectedGroup(index);
            }
            // The bubble is hidden only when the finger lifts; the selection made by this same
            // event is still applied.
            if(event.getAction() == MotionEvent.ACTION_UP){
                currentNav.setVisibility(View.GONE);
            }
            return true;
        });
    }


    private void initListData() {
        // Each entry here needs a child list added below in the same order; there are 19 names and
        // 19 child lists.
        mGroupStringArr = new String[]{"常用", "A", "B", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "R", "S", "T", "X", "Y"};

        //初始化mGroupData
        for (int i = 0; i < mGroupStringArr.length; i++) {
            Map<String, Object> group = new HashMap<>();
            //设置组名
            group.put("groupName", mGroupStringArr[i]);
            mGroupData.add(group);
        }

        // Common group at position 0. Each further block fills the next letter group in order.
        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("人民币", "CNY", "national_flag_cn"));
            add(makeChildDataMap("美元", "USD", "national_flag_us"));
            add(makeChildDataMap("港元", "HKD", "national_flag_hk"));
            add(makeChildDataMap("欧元", "EUR", "national_flag_eu"));
            add(makeChildDataMap("英镑", "GBP", "national_flag_uk"));
            add(makeChildDataMap("韩元", "KRW","national_flag_kr"));
            add(makeChildDataMap("日元", "JPY","national_flag_jp"));
            add(makeChildDataMap("泰铢", "THB", "national_flag_th"));
            add(makeChildDataMap("俄罗斯卢布", "RUB","national_flag_ru"));
            add(makeChildDataMap("澳大利亚元", "AUD","national_flag_au"));
            add(makeChildDataMap("澳门元", "MOP", "national_flag_mo"));
            add(makeChildDataMap("新台币", "TWD", "national_flag_tw"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("阿联酋迪拉姆", "AED", "national_flag_ae"));
            add(makeChildDataMap("澳大利亚元", "AUD", "national_flag_au"));
            add(makeChildDataMap("澳门元", "MOP", "national_flag_mo"));
            add(makeChildDataMap("阿根廷比索", "ARS", "national_flag_ar"));
            add(makeChildDataMap("埃及镑", "EGP", "national_flag_eg"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("巴西雷亚尔", "BRL", "national_flag_br"));
            add(makeChildDataMap("冰岛克朗", "ISK", "national_flag_is"));
            add(makeChildDataMap("波兰兹罗提", "PLN", "national_flag_pl"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("丹麦克朗", "DKK", "national_flag_dk"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("俄罗斯卢布", "RUB", "national_flag_ru"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("菲律宾比索", "PHP", "national_flag_ph"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("港元", "HKD", "national_flag_hk"));
            add(makeChildDataMap("哥伦比亚比索", "COP", "national_flag_co"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("韩元", "KRW", "national_flag_kr"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("加拿大元", "CAD", "national_flag_ca"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("肯尼亚先令", "KES", "national_flag_ke"));
            add(makeChildDataMap("科威特第纳尔", "KWD", "national_flag_kw"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("老挝基普", "LAK", "national_flag_la"));
            add(makeChildDataMap("黎巴嫩镑", "LBP", "national_flag_lb"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("美元", "USD", "national_flag_us"));
            add(makeChildDataMap("马来西亚林吉特", "MYR", "national_flag_my"));
            add(makeChildDataMap("缅甸元", "BUK", "national_flag_mm"));
            add(makeChildDataMap("墨西哥元", "MXN", "national_flag_mx"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("挪威克朗", "NOK", "national_flag_no"));
            add(makeChildDataMap("南非兰特", "ZAR", "national_flag_za"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("欧元", "EUR", "national_flag_eu"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("人民币", "CNY", "national_flag_cn"));
            add(makeChildDataMap("日元", "JPY", "national_flag_jp"));
            add(makeChildDataMap("瑞士法郎", "CHF", "national_flag_ch"));
            add(makeChildDataMap("瑞典克朗", "SEK", "national_flag_se"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("沙特里亚尔", "SAR", "national_flag_sa"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("泰铢", "THB", "national_flag_th"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("新加坡元", "SGD", "national_flag_sg"));
            add(makeChildDataMap("新西兰元", "NZD", "national_flag_nz"));
            add(makeChildDataMap("新台币", "TWD", "national_flag_tw"));
        }});

        mChildData.add(new ArrayList<Map<String, Object>>() {{
            add(makeChildDataMap("英镑", "GBP", "national_flag_uk"));
            add(makeChildDataMap("以色列新锡克尔", "ILS", "national_flag_il"));
            add(makeChildDataMap("越南盾", "VND", "national_flag_vn"));
        }});
    }

    /**
     * The keys must match the adapter's "name" and "symbol" bindings and the "iconName" read in
     * the child click listener, or the values show empty or come back null.
     */
    private Map<String, Object> makeChildDataMap(String name, String symbol, String iconName) {
        Map<String, Object> child = new HashMap<>();
        child.put("name", name);
        child.put("symbol", symbol);
        child.put("iconName", iconName);
        return child;
    }
}
