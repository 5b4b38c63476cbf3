/*
 * Shows the user's accounts in an asset section and a debt section, with a subtotal per account
 * type and totals for net assets, assets and debt, all read from the local AssetsDao table.
 * onCreateView wires the views, draws from the local table at once, then starts a paged fetch from
 * the server. Each page's accounts are appended to assetsListFromServer and the next page is
 * requested until the response sets "finish". The local table is then replaced and the screen
 * redrawn. Amounts are whole hundredths held in longs; for display they are divided by 100 and
 * rounded half up to two decimals.
 */
package cn.sollelor.jizhang.ui.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.AssetsDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.util.DSAssets;
import cn.sollelor.jizhang.util.StatusBarHelper;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsFragment extends Fragment {

    private Context mContext;
    private AssetsDao mAssetsDao;
    private LayoutInflater mInflater;
    private View root;
    private TextView mTvNetAssets;
    private TextView mTvTotalAssets;
    private TextView mTvTotalDebt;
    /**
     * onStart redraws only while this is false; it is cleared at the end of onCreateView.
     */
    private boolean mFirstEnter = true;

    /**
     * Collects accounts across all server pages; emptied before each first page. The local table
     * is replaced only once the last page has arrived.
     */
    private List<DSAssets> assetsListFromServer = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        root = inflater.inflate(R.layout.fragment_assets, container, false);
        mContext = getContext();
        mAssetsDao = new AssetsDao(getContext());

        StatusBarHelper.setViewPaddingTop(getContext(), root.findViewById(R.id.fragment_assets));

        mInflater = LayoutInflater.from(getContext());
        mTvNetAssets = root.findViewById(R.id.net_assets);
        mTvTotalAssets = root.findViewById(R.id.total_assets);
        mTvTotalDebt = root.findViewById(R.id.total_debt);

        // Called again after each setText in loadAssets, since the totals' text changes there.
        Utils.amountTextViewDecimal(mTvNetAssets, 0.6f);
        Utils.amountTextViewDecimal(mTvTotalAssets, 0.6f);
        Utils.amountTextViewDecimal(mTvTotalDebt, 0.6f);

        QMUILinearLayout assetsAddAccount = root.findViewById(R.id.add_assets_account);
        assetsAddAccount.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), AssetsSelectTypeActivity.class));
        });

        // Order matters: the local data is shown right away, then the accumulator is emptied
        // before page 1 so a fresh fetch never appends to accounts left from an earlier one.
        loadAssets();
        assetsListFromServer.clear();
        loadAssetsFromServer(1);
        mFirstEnter = false;
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mFirstEnter) {
            loadAssets();
        }
    }

    /**
     * Rebuilds both sections from scratch on every call. For each type it queries the DAO, and a
     * type with accounts gets a header row followed by one row per account. The header shows the
     * type's subtotal, e.g. cash accounts of 12345 and 500 give 12845, shown as "128.45".
     */
    private void loadAssets() {
        LinearLayout groupAssets = root.findViewById(R.id.group_assets);
        LinearLayout groupDebt = root.findViewById(R.id.group_debt);
        QMUILinearLayout groupAssetsList = root.findViewById(R.id.group_assets_list);
        QMUILinearLayout groupDebtList = root.findViewById(R.id.group_debt_list);

        // Both sections are made visible again first, because an earlier call may have hidden one
        // that now has accounts.
        groupAssets.setVisibility(View.VISIBLE);
        groupDebt.setVisibility(View.VISIBLE);
        groupAssetsList.removeAllViews();
        groupDebtList.removeAllViews();

        // 资产分组
        List list = new ArrayList();
        // The order of this list is the order of the headers on screen; the debt types go in a
        // separate list below.
        list.add(makeTypeMap("现金", AssetsSelectTypeActivity.AssetsType.CASH));
        list.add(makeTypeMap("银行储蓄", AssetsSelectTypeActivity.AssetsType.SAVINGS));
        list.add(makeTypeMap("网络账户", AssetsSelectTypeActivity.AssetsType.NETWORK));
        list.add(makeTypeMap("投资理财", AssetsSelectTypeActivity.AssetsType.INVEST));
        list.add(makeTypeMap("债权", AssetsSelectTypeActivity.AssetsType.CREDITOR));
        list.add(makeTypeMap("自定义", AssetsSelectTypeActivity.AssetsType.CUSTOM));

        Long totalAssets = 0L;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Map<String, Object> typeMap = (Map<String, Object>) it.next();
            // The type was stored boxed in the map, so the (int) cast unboxes it for the query.
            List<DSAssets> assetsList = mAssetsDao.getFromType((int)typeMap.get("type"));
            // A type with no accounts adds no header, so empty types take no space.
            if (assetsList.size() > 0) {
                View tagView = makeTagView((String) typeMap.get("name"), groupAssetsList);
                TextView itemAmount = tagView.findViewById(R.id.amount);
                // The header is added before its items so it sits above them; its amount view is
                // filled after the loop, once the subtotal is known.
                groupAssetsList.addView(tagView);
                Long typeAmount = 0L;
                for (Iterator it2 = assetsList.iterator(); it2.hasNext(); ) {
                    DSAssets assets = (DSAssets) it2.next();
                    typeAmount += assets.getAmount();
                    View itemView = makeItemView(assets, groupAssetsList, false);
                    groupAssetsList.addView(itemView);
                }
                // typeAmount / 100.0 is a double; BigDecimal then rounds it half up to two places,
                // e.g. 12845 becomes "128.45".
                itemAmount.setText(new BigDecimal(typeAmount / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                totalAssets += typeAmount;
            }
        }

        // 负债分组
        list = new ArrayList();
        list.add(makeTypeMap("信用卡", AssetsSelectTypeActivity.AssetsType.CREDIT));
        list.add(makeTypeMap("负债", AssetsSelectTypeActivity.AssetsType.DEBT));

        Long totalDebt = 0L;
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Map<String, Object> typeMap = (Map<String, Object>) it.next();
            List<DSAssets> assetsList = mAssetsDao.getFromType((int)typeMap.get("type"));
            if (assetsList.size() > 0) {
                View tagView = makeTagView((String) typeMap.get("name"), groupDebtList);
                TextView itemAmount = tagView.findViewById(R.id.amount);
                groupDebtList.addView(tagView);
                Long typeAmount = 0L;
                for (Iterator it2 = assetsList.iterator(); it2.hasNext(); ) {
                    DSAssets assets = (DSAssets) it2.next();
                    typeAmount += assets.getAmount();
                    View itemView = makeItemView(assets, groupDebtList, true);
                    groupDebtList.addView(itemView);
                }
                // The minus sign is prefixed as text; typeAmount itself is added to totalDebt
                // unchanged.
                itemAmount.setText("-" + new BigDecimal(typeAmount / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                totalDebt += typeAmount;
            }
        }

        // No children means no asset type had any account, so the whole section is hidden.
        if (groupAssetsList.getChildCount() == 0) {
            groupAssets.setVisibility(View.GONE);
        }
        if (groupDebtList.getChildCount() == 0) {
            groupDebt.setVisibility(View.GONE);
        }

        // Net assets are computed in hundredths before dividing, e.g. 50000 assets and 12000 debt
        // give 38000, shown as "380.00". Total debt is shown here without a minus sign.
        mTvNetAssets.setText(new BigDecimal((totalAssets - totalDebt) / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        mTvTotalAssets.setText(new BigDecimal(totalAssets / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        mTvTotalDebt.setText(new BigDecimal(totalDebt / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        Utils.amountTextViewDecimal(mTvNetAssets, 0.6f);
        Utils.amountTextViewDecimal(mTvTotalAssets, 0.6f);
        Utils.amountTextViewDecimal(mTvTotalDebt, 0.6f);
    }

    /**
     * Pairs a display label with a type code; the code is boxed as an Integer and read back with
     * an (int) cast.
     */
    private Map<String, Object> makeTypeMap(String name, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("type", type);
        return map;
    }

    /**
     * Inflated without attaching so the caller controls where in the list the header goes.
     */
    private View makeTagView(String title, ViewGroup root) {
        View view = mInflater.inflate(R.layout.list_item_assets_tag, root, false);
        TextView itemTitle = view.findViewById(R.id.title);
        itemTitle.setText(title);
        return view;
    }

    /**
     * Builds one account row. When isDebt is true a minus is prefixed to the amount text. The memo
     * line is hidden when the memo is null or empty. Tapping the row opens the detail screen for
     * this account's id.
     */
    private View makeItemView(DSAssets item, ViewGroup root, boolean isDebt) {
        View view = mInflater.inflate(R.layout.list_item_assets, root, false);
        ImageView itemIc = view.findViewById(R.id.item_ic);
        TextView itemName = view.findViewById(R.id.item_name);
        TextView itemMemo = view.findViewById(R.id.item_memo);
        TextView itemAmount = view.findViewById(R.id.item_amount);

        // The icon is stored as a drawable resource name and resolved to an id only at display
        // time.
        itemIc.setImageResource(Utils.getResIdByName(mContext, item.getIcon()));

        String name = item.getName();
        String memo = item.getMemo();
        String amount = item.getAmountString();

        if (isDebt){
            amount = "-" + amount;
        }
        itemName.setText(name);
        itemAmount.setText(amount);
        if (memo == null || memo.equals("")) {
            itemMemo.setVisibility(View.GONE);
        } else {
            itemMemo.setText(memo);
        }

        // The listener unboxes the tag with a (long) cast, so the tag must stay a Long.
        view.setTag(item.getId());
        view.setOnClickListener((_view) -> {
            Intent intent = new Intent(getContext(), AssetsDetailActivity.class);
            intent.putExtra("assetsId", (long) _view.getTag());
            startActivity(intent);
        });

        return view;
    }

    /**
     * Requests one page; on success it either calls itself for page + 1 or, after the last page,
     * hands the collected list to saveServerAssets. A failed request or a JSONException ends the
     * chain, and the local table stays as it was. Accounts parsed from that page before the
     * exception stay in the accumulator.
     */
    private void loadAssetsFromServer(int page) {
        HttpRequest request = new HttpRequest("https://api.ledger-app.example/api/assets/get.php", getContext());
        request.addParams("page", page);
        request.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONArray assets = response.getJSONArray("assets");
                    for (int i = 0; i < assets.length(); i++) {
                        JSONObject item = assets.getJSONObject(i);
                        DSAssets dsAssets = new DSAssets();
                        dsAssets.setId(item.getLong("assets_id"));
                        dsAssets.setType(item.getInt("assets_type"));
                        dsAssets.setIcon(item.getString("assets_icon"));
                        dsAssets.setName(item.getString("assets_name"));
                        dsAssets.setAmount(item.getLong("assets_amount"));
                        dsAssets.setMemo(item.getString("assets_memo"));
                        assetsListFromServer.add(dsAssets);
                    }
                    // "finish" false means more pages follow; each request waits for the previous
                    // one to succeed, so pages arrive in order.
                    if (!response.getBoolean("finish")) {
                        loadAssetsFromServer(page + 1);
                    } else {
                        saveServerAssets();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {

            }
        });
    }

    /**
     * Replaces the whole local table with the server's accounts, keeping the server ids, so rows
     * opened later pass an id that exists in the new table.
     */
    private void saveServerAssets() {
        mAssetsDao.empty();
        for (DSAssets assets: assetsListFromServer) {
            mAssetsDao.add(assets.getId(), assets.getType(), assets.getIcon(), assets.getName(), assets.getAmount(), assets.getMemo());
        }
        // loadAssets touches views, so it is posted to the UI thread, unless the fragment has left
        // its activity meanwhile.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            loadAssets();
        });
    }
}
