/*
 * A two-level picker for the kind of account to add. Without a "type" extra it lists the eight
 * top-level kinds. Savings, network and credit open another instance of this activity with that
 * type, which lists institutions. The other kinds, and every institution row, open AssetsEdit with
 * the row's name, type and icon resource name. Each row's map in mAdapterData holds both its
 * display fields and its click target. When a launched screen returns isFinish, the activity
 * passes it on to its own caller and closes, so the whole chain of pickers closes together.
 */
package cn.sollelor.jizhang.ui.assets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.CZSimpleAdapter;
import cn.sollelor.jizhang.ui.ActionBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsSelectTypeActivity extends AppCompatActivity {

    private ListView mLvAssetsType;
    /**
     * Backs both the adapter and the click handler: the position passed to onItemClick indexes
     * straight into this list. Exactly one load method fills it per onCreate.
     */
    private List<Map<String, Object>> mAdapterData = new ArrayList<>();

    /**
     * Account type codes 1 to 8. AssetsFragment queries the local table with these same codes, so
     * they must match the types that are stored.
     */
    public class AssetsType {
        public static final int CASH = 1,
                SAVINGS = 2, // 储蓄
                NETWORK = 3, // 网络账户
                CREDIT = 4, // 信用卡
                INVEST = 5, // 投资
                DEBT = 6, // 负债
                CREDITOR = 7, // 债权
                CUSTOM = 8;
    }
    /**
     * SELECT rows open a nested picker for their type; EDIT rows open the edit form.
     */
    private class ClickTo {
        public static final int SELECT = 1,
                EDIT = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_select_type);

        // The default title; the three sub-list cases below replace it.
        ActionBarManager actionBarManager = new ActionBarManager(this, "添加资产");

        mLvAssetsType = findViewById(R.id.assets_type);

        Intent intent = getIntent();
        // -1 when no type is passed, which falls to the default branch and shows the top-level
        // list.
        int type = intent.getIntExtra("type", -1);
        String name = intent.getStringExtra("name");

        // Only used in the three sub-list cases, where the caller passed the tapped row's name.
        String title = "新增"+name;

        // Only the three SELECT rows of the top-level list start this activity with a type, so
        // these cases cover every nested picker.
        switch (type) {
            case AssetsType.SAVINGS:
                loadSavings();
                actionBarManager.setTitle(title);
                break;
            case AssetsType.NETWORK:
                loadNetwork();
                actionBarManager.setTitle(title);
                break;
            case AssetsType.CREDIT:
                loadCredit();
                actionBarManager.setTitle(title);
                break;
            default:
                loadAssetsType();
        }

        mLvAssetsType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> map = mAdapterData.get(i);
                // The target is stored boxed in the row map, so the (int) cast unboxes it for the
                // comparison.
                if ((int)map.get("to") == ClickTo.SELECT) {
                    Intent intent = new Intent(AssetsSelectTypeActivity.this, AssetsSelectTypeActivity.class);
                    intent.putExtra("name", (String)map.get("name"));
                    intent.putExtra("type", (int)map.get("type"));
                    // Request code 1 is not checked in onActivityResult; only the isFinish extra
                    // matters there.
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(AssetsSelectTypeActivity.this, AssetsEdit.class);
                    intent.putExtra("name", (String)map.get("name"));
                    intent.putExtra("type", (int)map.get("type"));
                    // Rows hold a drawable id; it is passed as its entry name, the same form
                    // AssetsFragment later turns back into an id with Utils.getResIdByName.
                    intent.putExtra("icon", getResources().getResourceEntryName((int)map.get("icon")));
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Passes isFinish up with RESULT_CANCELED and closes. Example: top list, then savings list,
     * then edit. The edit screen returns isFinish, so the savings picker finishes with isFinish
     * too, and the top picker receives it and finishes as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getBooleanExtra("isFinish", false)) {
            Intent intent = new Intent();
            intent.putExtra("isFinish", true);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Savings, network and credit are SELECT, matching the three switch cases in onCreate; the
     * other kinds go straight to the edit form.
     */
    private void loadAssetsType() {
        mAdapterData.add(makeDataMap("现金", "", AssetsType.CASH, R.drawable.assets_cash, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("银行储蓄", "", AssetsType.SAVINGS, R.drawable.assets_bank_card, ClickTo.SELECT));
        mAdapterData.add(makeDataMap("网络账户", "微信、支付宝等", AssetsType.NETWORK, R.drawable.assets_network, ClickTo.SELECT));
        mAdapterData.add(makeDataMap("信用卡", "", AssetsType.CREDIT, R.drawable.assets_credit_card, ClickTo.SELECT));
        mAdapterData.add(makeDataMap("投资理财", "股票、基金", AssetsType.INVEST, R.drawable.assets_invest, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("负债", "债务、贷款", AssetsType.DEBT, R.drawable.assets_debt, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("债权", "借出款项、应收拖欠款项", AssetsType.CREDITOR, R.drawable.assets_creditor, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("自定义", "", AssetsType.CUSTOM, R.drawable.assets_custom, ClickTo.EDIT));

        // The from-keys and to-ids pair by position: icon to item_ic, name to item_name, memo to
        // item_memo. The "type" and "to" keys are not displayed.
        CZSimpleAdapter adapter = new CZSimpleAdapter(
                this,
                mAdapterData,
                R.layout.list_item_assets,
                new String[]{"icon", "name", "memo"},
                new int[]{R.id.item_ic, R.id.item_name, R.id.item_memo});
        mLvAssetsType.setAdapter(adapter);
    }

    /**
     * Each row is EDIT with type SAVINGS, so any choice opens the edit form as a savings account;
     * the last row uses the generic card icon.
     */
    private void loadSavings() {
        mAdapterData.add(makeDataMap("工商银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_gsyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("建设银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_jsyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("农业银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_nyyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("中国银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_zgyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("交通银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_jtyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("邮储银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_ycyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("招商银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_zsyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("兴业银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_xyyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("浦发银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_pfyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("民生银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_msyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("中信银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_zxyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("广发银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_gfyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("华夏银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_hxyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("光大银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_gdyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("浙商银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_zheshangyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("其他银行", "", AssetsType.SAVINGS, R.drawable.assets_bank_card, ClickTo.EDIT));

        CZSimpleAdapter adapter = new CZSimpleAdapter(
                this,
                mAdapterData,
                R.layout.list_item_assets,
                new String[]{"icon", "name", "memo"},
                new int[]{R.id.item_ic, R.id.item_name, R.id.item_memo});
        mLvAssetsType.setAdapter(adapter);
    }

    /**
     * Each row is EDIT with type NETWORK; the last row reuses the top-level network icon.
     */
    private void loadNetwork() {
        mAdapterData.add(makeDataMap("支付宝", "", AssetsType.NETWORK, R.drawable.assets_network_zfb, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("微信", "", AssetsType.NETWORK, R.drawable.assets_network_wxzf, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("QQ钱包", "", AssetsType.NETWORK, R.drawable.assets_network_qqqb, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("其他网络账户", "", AssetsType.NETWORK, R.drawable.assets_network, ClickTo.EDIT));

        CZSimpleAdapter adapter = new CZSimpleAdapter(
                this,
                mAdapterData,
                R.layout.list_item_assets,
                new String[]{"icon", "name", "memo"},
                new int[]{R.id.item_ic, R.id.item_name, R.id.item_memo});
        mLvAssetsType.setAdapter(adapter);
    }

    /**
     * Reuses the bank icons but with type CREDIT, so the edit form receives the credit type for
     * the same institution names.
     */
    private void loadCredit() {
        mAdapterData.add(makeDataMap("蚂蚁花呗", "", AssetsType.CREDIT, R.drawable.assets_credit_myhb, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("京东白条", "", AssetsType.CREDIT, R.drawable.assets_credit_jdbt, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("工商银行", "", AssetsType.CREDIT, R.drawable.assets_bank_gsyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("建设银行", "", AssetsType.CREDIT, R.drawable.assets_bank_jsyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("农业银行", "", AssetsType.CREDIT, R.drawable.assets_bank_nyyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("中国银行", "", AssetsType.CREDIT, R.drawable.assets_bank_zgyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("交通银行", "", AssetsType.CREDIT, R.drawable.assets_bank_jtyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("邮储银行", "", AssetsType.CREDIT, R.drawable.assets_bank_ycyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("招商银行", "", AssetsType.CREDIT, R.drawable.assets_bank_zsyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("兴业银行", "", AssetsType.CREDIT, R.drawable.assets_bank_xyyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("浦发银行", "", AssetsType.CREDIT, R.drawable.assets_bank_pfyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("民生银行", "", AssetsType.CREDIT, R.drawable.assets_bank_msyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("中信银行", "", AssetsType.CREDIT, R.drawable.assets_bank_zxyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("广发银行", "", AssetsType.CREDIT, R.drawable.assets_bank_gfyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("华夏银行", "", AssetsType.CREDIT, R.drawable.assets_bank_hxyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("光大银行", "", AssetsType.CREDIT, R.drawable.assets_bank_gdyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("浙商银行", "", AssetsType.CREDIT, R.drawable.assets_bank_zheshangyh, ClickTo.EDIT));
        mAdapterData.add(makeDataMap("其他银行", "", AssetsType.CREDIT, R.drawable.assets_credit_card, ClickTo.EDIT));

        CZSimpleAdapter adapter = new CZSimpleAdapter(
                this,
                mAdapterData,
                R.layout.list_item_assets,
                new String[]{"icon", "name", "memo"},
                new int[]{R.id.item_ic, R.id.item_name, R.id.item_memo});
        mLvAssetsType.setAdapter(adapter);
    }

    /**
     * icon is a drawable resource id. memo may be "", which the list shows as an empty line.
     * clickTo is a ClickTo constant.
     */
    private Map<String, Object> makeDataMap(String name, String memo, int type, int icon, int clickTo) {
        Map<String, Object> map = new HashMap<>();
        map.put("icon", icon);
        map.put("name", name);
        map.put("memo", memo);
        map.put("type", type);
        map.put("to", clickTo);
        return map;
    }
}
