/*
 * Shows one asset account loaded from the local AssetsDao by the "assetsId" extra, lists its
 * change history, and lets the user change the balance, open the edit screen or delete the account
 * through HTTP requests. loadAssetsDetail fills the header and sets mAssets, which the other
 * methods then read. loadRecordFromServer pulls newer history pages into the DAO and, once the
 * server reports it is done, loadRecord redraws the list from the DAO. The success callbacks write
 * the server's reply to the DAO before refreshing or closing, so the screen renders from local
 * data.
 */
package cn.sollelor.jizhang.ui.assets;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.AssetsDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSAssets;
import cn.sollelor.jizhang.util.DSAssetsRecord;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsDetailActivity extends AppCompatActivity {
    private LayoutInflater mInflater;
    private ActionBarManager mActionBarManager;
    /**
     * -1 is the value used when the intent lacks the extra; onCreate finishes on it.
     */
    private long mAssetsId; // 当前账户Id
    /**
     * Set by loadAssetsDetail and read by every other method; it is null only after a failed
     * lookup, which also finishes the activity.
     */
    private DSAssets mAssets; // 当前账户信息
    /**
     * Container that loadRecord empties and refills with one inflated row per record.
     */
    private QMUILinearLayout mAssetsHistory; // 账户变更历史显示控件
    private AssetsDao mAssetsDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_detail);

        mInflater = LayoutInflater.from(this);
        mAssetsDao = new AssetsDao(this);
        mActionBarManager = new ActionBarManager(this);

        // 初始化控件
        mAssetsHistory = findViewById(R.id.assets_history);

        // 获取账户id
        mAssetsId = getIntent().getLongExtra("assetsId", -1);
        // Returning here skips both loads, so no DAO lookup or request runs with the -1 id.
        if (mAssetsId == -1) {
            Toast.makeText(this, "获取资产账户信息失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 加载账户数据、请求变更记录数据
        loadAssetsDetail();
        // If loadAssetsDetail failed, it has already called finish and left mAssets null, and this
        // call returns at its own null guard.
        loadRecordFromServer();
    }

    /**
     * 从修改账户信息页面返回后刷新页面内容
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reading the DAO again picks up edits, because AssetsEdit writes its changes to the DAO
        // before it finishes.
        loadAssetsDetail();
        loadRecordFromServer();
    }

    /**
     * 加载账户数据
     */
    private void loadAssetsDetail() {
        mAssets = mAssetsDao.getFromId(mAssetsId);
        if (mAssets == null) {
            Toast.makeText(this, "获取资产账户信息失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 设置标题栏标题
        mActionBarManager.setTitle(mAssets.getName());

        // 获取控件
        ImageView icon = findViewById(R.id.assets_icon);
        TextView name = findViewById(R.id.assets_name);
        TextView memo = findViewById(R.id.assets_memo);
        TextView amount = findViewById(R.id.assets_amount);

        // 填充数据
        icon.setImageResource(Utils.getResIdByName(this, mAssets.getIcon()));
        name.setText(mAssets.getName());
        memo.setText(mAssets.getMemo());
        // Stored amounts are hundredths; dividing by 100.0 and rounding half up to two places
        // turns 1999 into 19.99 and 5 into 0.05.
        BigDecimal bigDecimal = new BigDecimal(mAssets.getAmount() / 100.0);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        amount.setText(bigDecimal.toString());

        // 如果是负债账户，则更改提示词
        if (mAssets.isDebt()) {
            TextView amountLabel = findViewById(R.id.assets_amount_title);
            amountLabel.setText("当前负债");
            amount.setText("-" + amount.getText());
        }
    }

    /**
     * 从数据库中加载账户变更记录并展示
     */
    private void loadRecord() {
        mAssetsHistory.setVisibility(View.VISIBLE);
        // loadRecord runs after every completed sync, including the ones after onRestart and after
        // an amount change, so the old rows are removed first to avoid duplicates.
        mAssetsHistory.removeAllViews(); // 清空原有记录
        // 从数据库中获取账户变更记录
        List<DSAssetsRecord> records = mAssetsDao.getRecord(mAssets.getId());
        for (DSAssetsRecord item : records) {
            // 格式化时间
            String time = Utils.timestampToTimeStr(item.getTime());
            // 创建新的账户变更记录条目
            View view = makeRecordItem(time, item.getAmount());
            // 将记录加入到页面中
            mAssetsHistory.addView(view);
        }
        // 隐藏最后一条的分割线
        View lastItem = mAssetsHistory.getChildAt(mAssetsHistory.getChildCount() - 1);
        if (lastItem != null) {
            View separator = lastItem.findViewById(R.id.separator);
            if (separator != null) {
                separator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求服务端收集新的记录数据
     */
    private void loadRecordFromServer() {
        // Covers the case where loadAssetsDetail found no account and finished.
        if (mAssets == null) {
            return;
        }
        HttpRequest request = new HttpRequest(
                "https://api.bookkeeping.example/api/assets/getRecord.php", this);
        request.addParams("assets_id", mAssets.getId());
        // Asks only for records after the highest id already stored, so each page continues where
        // the DAO ends.
        request.addParams("start_id", mAssetsDao.getRecordMaxId(mAssets.getId()));
        request.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // JSON parsing, DAO writes and the follow-up request all run on the UI thread
                // inside this block.
                runOnUiThread(() -> {
                    try {
                        JSONArray data = response.getJSONArray("record");

                        // 暂存到数据库
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            mAssetsDao.addRecord(
                                    obj.getLong("ID"),
                                    obj.getLong("assets_id"),
                                    Utils.timeStrToTimestamp(obj.getString("change_time")),
                                    obj.getLong("after_amount"));
                        }

                        // 是否还有更多记录
                        if (!response.getBoolean("finish")) {
                            // 继续请求加载更多的记录
                            loadRecordFromServer();
                        } else {
                            // 显示变更记录
                            loadRecord();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 点击修改账户金额的点击事件
     *
     * @param view 点击的视图
     */
    public void onClickModifyAmount(View view) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("修改金额")
                .setPlaceholder("请输入金额")
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        // The amount typed in units becomes hundredths as AssetsEdit does, e.g.
                        // "12.5" -> 1250 and "19.99" -> 1999. A request is sent only if this
                        // differs from the stored amount.
                        if (text != null && text.length() > 0) {
                            // 是否与原金额相同
                            if (new BigDecimal(Double.parseDouble(text.toString()) * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue() != mAssets.getAmount()) {
                                // 请求修改账户金额
                                HttpRequest request = new HttpRequest(
                                        "https://api.bookkeeping.example/api/assets/modify.php",
                                        AssetsDetailActivity.this);
                                request.addParams("assets_id", mAssets.getId());
                                // The amount is computed again with the same expression, so the
                                // value sent matches the one compared above.
                                request.addParams("assets_amount", new BigDecimal(Double.parseDouble(text.toString()) * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue());
                                request.request(new AssetsDetailActivity.ModifyAmountRequestCallback());
                            }

                            // The dialog closes whether or not a request was sent; only empty
                            // input keeps it open and shows a toast.
                            dialog.dismiss();
                        } else {
                            Toast.makeText(AssetsDetailActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    /**
     * 点击修改账户信息项的点击事件
     *
     * @param view 点击的视图
     */
    public void onClickModify(View view) {
        Intent intent = new Intent(this, AssetsEdit.class);
        // With this extra present, AssetsEdit opens in edit mode for this account.
        intent.putExtra("assetsId", mAssets.getId());
        startActivity(intent);
    }

    /**
     * 点击删除账户的点击事件
     *
     * @param view 点击的视图
     */
    public void onClickDelete(View view) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要删除吗？")
                .setMessage("删除账本将会连同此账本的分类和明细一并删除")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // 请求删除此账户
                        HttpRequest request = new HttpRequest(
                                "https://api.bookkeeping.example/api/assets/delete.php",
                                AssetsDetailActivity.this);
                        // The local row is removed only in DeleteRequestCallback, after the server
                        // answers.
                        request.addParams("assets_id", mAssets.getId());
                        request.request(new DeleteRequestCallback());

                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 创建单条账户变更记录
     *
     * @param changeTime 记录时间
     * @param amount     记录金额
     * @return 创建的View对象
     */
    private View makeRecordItem(String changeTime, long amount) {
        // Keeps the first ten characters of the formatted time, so the string must be at least ten
        // characters long.
        String time = changeTime.substring(0, 10); // 只显示日期

        BigDecimal bigDecimal = new BigDecimal(amount / 100.0);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        String balance = bigDecimal.toString();

        // 创建view
        View view = mInflater.inflate(R.layout.list_item_assets_detail_record, mAssetsHistory, false);
        TextView timeTv = view.findViewById(R.id.record_time);
        TextView amountTv = view.findViewById(R.id.record_amount);

        timeTv.setText(time);
        amountTv.setText("修改为：" + balance);

        return view;
    }

    /**
     * Handles the server's reply to the balance change sent from onClickModifyAmount.
     */
    class ModifyAmountRequestCallback implements HttpRequestCallback {

        @Override
        public void onSuccess(JSONObject response) {
            try {
                // The DAO is updated with the id and amount echoed by the server, not with the
                // typed text; a reply missing either key skips both the update and the refresh.
                long assetsId = response.getLong("assets_id");
                long amount = response.getLong("assets_amount");

                // 更新数据库
                mAssetsDao.updateAmount(assetsId, amount);

                // 刷新页面
                runOnUiThread(() -> {
                    // Both refresh steps run on the UI thread; the record sync fetches entries
                    // newer than the local maximum and then redraws the list.
                    loadAssetsDetail();
                    loadRecordFromServer();
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            runOnUiThread(() -> {
                String toastMsg;
                // SERVER_RETURN_FAIL comes with a server message that is shown as it is; every
                // other code gets the generic network-error string.
                if (errorCode == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
                    toastMsg = errorMsg;
                } else {
                    toastMsg = getString(R.string.network_error);
                }
                Toast toast = Toast.makeText(
                        AssetsDetailActivity.this,
                        toastMsg,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }

    /**
     * Handles the server's reply to the delete request sent from onClickDelete.
     */
    class DeleteRequestCallback implements HttpRequestCallback {

        @Override
        public void onSuccess(JSONObject response) {
            try {
                // Deletes the local row named by the server's assets_id and then closes the
                // screen; a reply without that key leaves both undone.
                long assetsId = response.getLong("assets_id");

                // 更新数据库
                mAssetsDao.delete(assetsId);

                // 关闭页面
                runOnUiThread(() -> {
                    finish();
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            runOnUiThread(() -> {
                String toastMsg;
                // Uses the same message choice as ModifyAmountRequestCallback.
                if (errorCode == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
                    toastMsg = errorMsg;
                } else {
                    toastMsg = getString(R.string.network_error);
                }
                Toast toast = Toast.makeText(
                        AssetsDetailActivity.this,
                        toastMsg,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }
}
