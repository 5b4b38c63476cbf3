/*
 * Second binding step: shows the number, starts a 60-second resend countdown at once, lets the
 * user ask for a new code, and submits the typed code to bindMobile. On success it stores the
 * mobile returned by the server in UserPrefsHelper and returns isFinish true, so the first binding
 * screen closes as well. The countdown ticks on mHandler, which onDestroy clears.
 */
package cn.sollelor.jizhang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.ActionBarManager;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIResHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBindMobileVercodeActivity extends AppCompatActivity {

    private TextView mTvMobile;
    private EditText mEtVerCode;
    private TextView mTvGetVerCode;
    private QMUIButton mBtnVerify;

    /**
     * 2 adds autCode to the bind request; other values send only the mobile and code.
     */
    private int mMode;
    private String mAutCode;
    private String mMobile;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread; its pending posts are
     * dropped in onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_mobile_vercode);
        ActionBarManager actionBarManager = new ActionBarManager(this);

        mTvMobile = findViewById(R.id.mobile_text);
        mEtVerCode = findViewById(R.id.vercode_edittext);
        mTvGetVerCode = findViewById(R.id.vercode_get);
        mBtnVerify = findViewById(R.id.bind_btn);

        Intent intent = getIntent();
        mMode = intent.getIntExtra("mode", 1);
        mAutCode = intent.getStringExtra("autCode");
        mMobile = intent.getStringExtra("mobile");

        if (mMode == 1) actionBarManager.setTitle("绑定手机号");
        else actionBarManager.setTitle("绑定新手机号");

        mTvMobile.setText(mMobile);

        // Counts down straight away because the previous screen has already asked for a code
        // before opening this one.
        getVerCodeCountdown();

        mEtVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) mBtnVerify.setEnabled(false);
                else mBtnVerify.setEnabled(true);
            }
        });
    }

    /**
     * The link is disabled for the whole request; success starts a fresh countdown, and failure
     * restores the link text, the accent color and the enabled state.
     */
    public void onClickGetVerCode(View view) {
        mTvGetVerCode.setEnabled(false);

        HttpRequest httpRequest = new HttpRequest("https://api.ledger.example/api/user/getVerCode.php");
        // The number comes from the label, which onCreate filled from the mobile extra.
        httpRequest.addParams("mobile", mTvMobile.getText().toString());
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    mTvGetVerCode.setEnabled(true);
                    mTvGetVerCode.setText("获取验证码");
                    mTvGetVerCode.setTextColor(
                            QMUIResHelper.getAttrColor(UserBindMobileVercodeActivity.this,
                                    com.qmuiteam.qmui.R.attr.colorAccent));
                    Toast.makeText(UserBindMobileVercodeActivity.this, message,
                            Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(() -> getVerCodeCountdown());
            }
        });
    }

    public void onClickBind(View view) {
        String verCode = mEtVerCode.getText().toString();
        if (verCode.length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        mBtnVerify.setEnabled(false);
        HttpRequest httpRequest = new HttpRequest(
                "https://api.ledger.example/api/user/bindMobile.php", this);
        httpRequest.addParams("mobile", mTvMobile.getText().toString());
        httpRequest.addParams("verCode", mEtVerCode.getText().toString());
        // The server receives autCode only in mode 2, even when the extra is present in other
        // modes.
        if (mMode == 2) httpRequest.addParams("autCode", mAutCode);
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    mBtnVerify.setEnabled(true);
                    Toast.makeText(UserBindMobileVercodeActivity.this, message, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    try {
                        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(
                                UserBindMobileVercodeActivity.this);
                        userPrefsHelper.putUserMobile(jsonObject.getString("mobile"));
                        // 注意：这里关闭一级Activity
                        Toast.makeText(UserBindMobileVercodeActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("isFinish", true);
                        // RESULT_CANCELED with isFinish true; UserBindMobileActivity reacts to the
                        // extra, not the result code, and finishes too.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so it cannot update views after this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getVerCodeCountdown() {
        // The link is disabled and light while counting; it is enabled again in the accent color
        // when the count reaches zero.
        mTvGetVerCode.setEnabled(false);
        mTvGetVerCode.setTextColor(QMUIResHelper.getAttrColor(this, R.attr.appTextColorLight));
        mHandler.post(new Runnable() {
            // A field of the anonymous Runnable, so each call starts its own count from zero.
            int pastTime = 0;
            @Override
            public void run() {
                // Example: the first run happens at once with pastTime 1 and shows 59; each later
                // run comes 1000 ms after the one before; the 60th run gets countdown 0 and
                // restores the link instead of reposting.
                pastTime++;
                int countdown = 60 - pastTime;
                if (countdown <= 0) {
                    mTvGetVerCode.setEnabled(true);
                    mTvGetVerCode.setText("获取验证码");
                    mTvGetVerCode.setTextColor(
                            QMUIResHelper.getAttrColor(UserBindMobileVercodeActivity.this,
                                    com.qmuiteam.qmui.R.attr.colorAccent));
                    return;
                }

                runOnUiThread(() -> mTvGetVerCode.setText("重新发送(" + countdown + ")"));
                // Reposts this same Runnable, so pastTime carries over from tick to tick.
                mHandler.postDelayed(this, 1000);
            }
        });
    }
}
