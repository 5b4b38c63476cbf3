/*
 * Creates a new asset account or edits an existing one, depending on whether the intent carries an
 * "assetsId" extra. onCreate picks the mode, takes type, icon and default values either from the
 * intent extras or from the stored account, and hides or relabels fields by type. onClickSave
 * checks the input, keeps it in the mInput fields and sends a create or modify request. The
 * matching callback reads those same fields to write the DAO and then finishes, so the fields must
 * stay as they were saved until the reply arrives.
 */
package cn.sollelor.jizhang.ui.assets;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.AssetsDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.DSAssets;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsEdit extends AppCompatActivity {
    private AssetsDao mAssetsDao;
    /**
     * Comes from the "type" extra for a new account (-1 when absent) or from the stored account
     * when editing; it decides whether the card field is shown and how the amount is labelled.
     */
    private int mType; // 账户类型
    private String mIcon = ""; // 账户图标名称
    /**
     * Non-null only in edit mode; onCreate, onClickSave and ModifyRequestCallback rely on it to
     * tell editing apart from creating.
     */
    private DSAssets mModifiedAssets; // 要修改的资产账户
    private String mTypeName; // 类型名称

    private EditText mEtName; // 账户名称输入控件
    private EditText mEtCardNumber; // 卡号尾号输入控件
    private EditText mEtAmount; // 账户金额输入控件
    private EditText mEtMemo; // 备注输入控件

    /**
     * These four fields are filled by onClickSave and read again by the callbacks when the server
     * replies.
     */
    private String mInputName; // 用户输入的账户名称
    private String mInputCardNumber; // 用户输入的卡号尾号
    private String mInputAmount; // 用户输入的金额
    private String mInputMemo; // 用户输入的备注


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_edit);

        ActionBarManager actionBarManager = new ActionBarManager(this);
        mAssetsDao = new AssetsDao(this);


        // 初始化控件
        mEtName = findViewById(R.id.name);
        mEtCardNumber = findViewById(R.id.card_number);
        mEtAmount = findViewById(R.id.amount);
        mEtMemo = findViewById(R.id.memo);

        Intent intent = getIntent();
        // 获取是否为修改资产账户
        long assetsId = intent.getLongExtra("assetsId", -1);

        // 获取要新增的资产账户的类别、图标
        mTypeName = intent.getStringExtra("name");
        // A missing "name" extra becomes an empty string.
        mTypeName = mTypeName == null ? "" : intent.getStringExtra("name");
        mType = intent.getIntExtra("type", -1);
        mIcon = intent.getStringExtra("icon");

        // 若是修改则获取相关的资产账户信息
        if (assetsId != -1) {
            mModifiedAssets = mAssetsDao.getFromId(assetsId);
            if (mModifiedAssets == null) {
                Toast.makeText(this, "获取资产账户信息失败", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // 设置为修改的资产账户对应的类型
            mIcon = mModifiedAssets.getIcon();
            // In edit mode the stored type and icon replace any that came with the intent.
            mType = mModifiedAssets.getType();

            // 设置默认金额
            mEtAmount.setText(mModifiedAssets.getAmountString());
            mEtMemo.setText(mModifiedAssets.getMemo());
        }

        // 设置顶部标题
        String hintText;
        if (mModifiedAssets == null) { // 新增
            // Appends 账户 unless the type name already ends with it, for example 储蓄 gives 新增储蓄账户;
            // the substring call needs a name of at least two characters.
            hintText = "新增" + mTypeName +
                    (!mTypeName.substring(mTypeName.length() - 2).equals("账户") ? "账户" : "");
            actionBarManager.setTitle(hintText);

            // 设置默认名称
            mEtName.setText(mTypeName);
        } else { // 修改
            actionBarManager.setTitle(mModifiedAssets.getName());

            // 设置默认名称
            mEtName.setText(mModifiedAssets.getName());
        }

        // 仅类型2和4显示卡号尾号
        if (mType == AssetsSelectTypeActivity.AssetsType.SAVINGS || mType == AssetsSelectTypeActivity.AssetsType.CREDIT) {
            if (mModifiedAssets != null) {
                // 修改情况下添加默认的账户名称和卡号尾号
                Pattern pattern = Pattern.compile("(.+)\\((\\d{1,4})\\)$");
                Matcher matcher = pattern.matcher(mModifiedAssets.getName());
                if (matcher.find()) {
                    // 账户名称和卡号尾号
                    mEtName.setText(matcher.group(1));
                    mEtCardNumber.setText(matcher.group(2));
                }
            }
        } else {
            // 不显示卡号尾号
            ((View) mEtCardNumber.getParent()).setVisibility(View.GONE);
        }

        // 类型4和6显示为欠款提示
        if (mType == AssetsSelectTypeActivity.AssetsType.CREDIT || mType == AssetsSelectTypeActivity.AssetsType.DEBT) {
            // CREDIT and DEBT accounts label the amount as owed.
            TextView amountLabel = findViewById(R.id.amount_label);
            amountLabel.setText("欠款");
        }

        // 为账户名称输入框设置默认的选择位置
        if (mEtName.getText().length() > 0) {
            // Places the cursor after the prefilled name.
            mEtName.setSelection(mEtName.getText().length());
        }
    }

    /**
     * 保存操作的点击事件
     *
     * @param view 点击的视图
     */
    public void onClickSave(View view) {
        // 获取用户输入信息
        mInputName = mEtName.getText().toString();
        // For types whose card field is hidden, the field is never filled, so it stays empty and
        // adds no suffix.
        mInputCardNumber = mEtCardNumber.getText().toString();
        mInputAmount = mEtAmount.getText().toString();
        mInputMemo = mEtMemo.getText().toString();

        // 验证信息
        if (mInputName.equals("")) { // 未填写名称
            Toast.makeText(this, "请输入账户名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mInputAmount.equals("")) { // 未填写金额
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        // Converted to hundredths as HomeFragment does, e.g. "19.99" -> 1999 (no float error) and
        // "1.999" -> 199. The callbacks repeat this same conversion.
        long amount = new BigDecimal(Double.parseDouble(mInputAmount) * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue();

        // 处理信息
        if (mInputCardNumber.length() > 0) {
            // A card tail turns 工商银行 and 1234 into 工商银行(1234), the same form the edit-mode regex
            // splits apart again.
            mInputName = mInputName + "(" + mInputCardNumber + ")";
        }

        // 保存
        if (mModifiedAssets == null) { // 新增
            // 请求新增资产账户
            HttpRequest httpRequest = new HttpRequest(
                    "https://api.bookkeeping.example/api/assets/create.php",
                    this);
            // Type and icon are sent only when creating; the modify request below never includes
            // them.
            httpRequest.addParams("assets_type", mType);
            httpRequest.addParams("assets_icon", mIcon);
            httpRequest.addParams("assets_name", mInputName);
            httpRequest.addParams("assets_amount", amount);
            httpRequest.addParams("assets_memo", mInputMemo);
            httpRequest.request(new CreateRequestCallback());
        } else { // 修改
            // 请求修改资产账户
            HttpRequest httpRequest = new HttpRequest(
                    "https://api.bookkeeping.example/api/assets/modify.php",
                    this);
            httpRequest.addParams("assets_id", mModifiedAssets.getId());

            // 有值变动的属性才添加到请求参数中
            boolean isModified = false;
            // Compares the rebuilt name with its card suffix, so editing only the tail also counts
            // as a change.
            if (!mModifiedAssets.getName().equals(mInputName)) {
                httpRequest.addParams("assets_name", mInputName);
                isModified = true;
            }
            // The amount is compared in hundredths, the unit it is stored in.
            if (mModifiedAssets.getAmount() != new BigDecimal(Double.parseDouble(mInputAmount) * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue()) {
                httpRequest.addParams("assets_amount", amount);
                isModified = true;
            }
            if (!mModifiedAssets.getMemo().equals(mInputMemo)) {
                httpRequest.addParams("assets_memo", mInputMemo);
                isModified = true;
            }

            // 有更改则发送请求，无更改则直接关闭页面
            if (isModified) {
                httpRequest.request(new AssetsEdit.ModifyRequestCallback());
            } else {
                // Nothing changed, so the screen closes without sending a request.
                finish();
            }
        }
    }

    /**
     * Handles the server's reply to the modify request sent from onClickSave.
     */
    class ModifyRequestCallback implements HttpRequestCallback {

        @Override
        public void onSuccess(JSONObject response) {
            try {
                long assetsId = response.getLong("assets_id");
                // Keeps the stored type and icon and writes the saved name and memo, with the
                // amount converted again by the same expression.
                mAssetsDao.update(
                        assetsId,
                        mModifiedAssets.getType(),
                        mModifiedAssets.getIcon(),
                        mInputName,
                        new BigDecimal(Double.parseDouble(mInputAmount) * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue(),
                        mInputMemo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 返回上一页
            runOnUiThread(() -> {
                // finish runs even when the reply lacked assets_id; in that case the DAO is left
                // unchanged.
                finish();
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            runOnUiThread(() -> {
                String toastMsg;
                // SERVER_RETURN_FAIL shows the server's own message; any other code shows the
                // generic network-error string.
                if (errorCode == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
                    toastMsg = errorMsg;
                } else {
                    toastMsg = getString(R.string.network_error);
                }
                Toast toast = Toast.makeText(
                        AssetsEdit.this,
                        toastMsg,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }

    class CreateRequestCallback implements HttpRequestCallback {

        @Override
        public void onSuccess(JSONObject response) {
            try {
                long assetsId = response.getLong("assets_id");
                // Stores the new account locally under the id the server assigned.
                mAssetsDao.add(
                        assetsId,
                        mType,
                        mIcon,
                        mInputName,
                        new BigDecimal(Double.parseDouble(mInputAmount) * 100).setScale(4, BigDecimal.ROUND_CEILING).longValue(),
                        mInputMemo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 返回上一页
            runOnUiThread(() -> {
                // 设置返回数据
                Intent intent = new Intent();
                intent.putExtra("isFinish", true);
                // The result code is RESULT_CANCELED while the isFinish extra is true, so a caller
                // has to read the extra to learn that an account was created.
                setResult(RESULT_CANCELED, intent);
                // 关闭页面
                finish();
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            runOnUiThread(() -> {
                String toastMsg;
                if (errorCode == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
                    toastMsg = errorMsg;
                } else {
                    toastMsg = getString(R.string.network_error);
                }
                Toast toast = Toast.makeText(
                        AssetsEdit.this,
                        toastMsg,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }
}
