/*
 * Identity check for the signed-in user: it shows the mobile number stored in UserPrefsHelper,
 * sends an SMS code to it and posts the number and code to the authentication endpoint. A passed
 * check reads aut_code from the reply and opens UserBindMobileActivity in mode 2 for a result.
 * When that screen returns with isFinish set, this screen passes the same flag to its own caller
 * and closes, so the whole chain shuts at once. The resend link runs a 60-tick main-looper
 * countdown after each successful code request.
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

import androidx.annotation.Nullable;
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

public class UserAuthenticationActivity extends AppCompatActivity {
    private UserPrefsHelper mUserPrefsHelper;
    private TextView mTvMobile;
    private EditText mEtVerCode;
    private TextView mTvGetVerCode;
    private QMUIButton mBtnVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_authentication);
        new ActionBarManager(this, "身份验证");
        mUserPrefsHelper = new UserPrefsHelper(this);

        this.mTvMobile = findViewById(R.id.mobile_text);
        this.mEtVerCode = findViewById(R.id.vercode_edittext);
        this.mTvGetVerCode = findViewById(R.id.vercode_get);
        this.mBtnVerify = findViewById(R.id.verify_btn);

        // 设置手机号
        this.mTvMobile.setText(mUserPrefsHelper.getUserMobile());

        // 验证码编辑框实时监测
        this.mEtVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The verify button follows the field: enabled for any text, disabled when it is
                // empty.
                if (s.length() == 0) {
                    mBtnVerify.setEnabled(false);
                } else {
                    mBtnVerify.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the request code, any returned Intent carrying isFinish=true closes this screen
        // and sends RESULT_CANCELED with isFinish=true upward; null data or a false or absent flag
        // leaves it open.
        if (data != null && data.getBooleanExtra("isFinish", false)) {
            Intent intent = new Intent();
            intent.putExtra("isFinish", true);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * 点击获取验证码
     */
    public void onClickGetVerCode(View v) {
        // Disabled before the request so repeated taps send nothing while it is pending; failure
        // re-enables it and success hands it to the countdown.
        this.mTvGetVerCode.setEnabled(false);

        HttpRequest request = new HttpRequest("https://api.bookkeeping.example/api/user/getVerCode.php");
        request.addParams("mobile", this.mTvMobile.getText().toString());
        request.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    mTvGetVerCode.setEnabled(true);
                    mTvGetVerCode.setText("获取验证码");
                    // Restores the link with the QMUI colorAccent attribute and shows the server
                    // message unchanged.
                    mTvGetVerCode.setTextColor(QMUIResHelper.getAttrColor(UserAuthenticationActivity.this, com.qmuiteam.qmui.R.attr.colorAccent));
                    Toast.makeText(UserAuthenticationActivity.this, msg, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(() -> getVerCodeCountdown());
            }
        });
    }

    /**
     * 点击提交验证码
     */
    public void onClickVerify(View v) {
        if (this.mEtVerCode.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        this.mBtnVerify.setEnabled(false);

        HttpRequest request = new HttpRequest("https://api.bookkeeping.example/api/user/aut.php", this);
        request.addParams("mobile", this.mTvMobile.getText().toString());
        request.addParams("verCode", this.mEtVerCode.getText().toString());
        request.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    mBtnVerify.setEnabled(true);
                    Toast.makeText(UserAuthenticationActivity.this, msg, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onSuccess(JSONObject result) {
                runOnUiThread(() -> {
                    try {
                        // Re-enabled before aut_code is read, so the button is usable again even
                        // if the reply lacks that field and getString throws.
                        mBtnVerify.setEnabled(true);

                        Intent intent = new Intent(UserAuthenticationActivity.this, UserBindMobileActivity.class);
                        intent.putExtra("mode", 2);
                        intent.putExtra("autCode", result.getString("aut_code"));
                        // Request code 11; the reply comes back through onActivityResult.
                        startActivityForResult(intent, 11);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Uses a new main-looper handler on each call. The first tick runs at once and shows 59, each
     * later tick follows 1000 ms after, and the 60th restores the link. It relies on the caller
     * having disabled the link first, as onClickGetVerCode does.
     */
    private void getVerCodeCountdown() {
        this.mTvGetVerCode.setTextColor(QMUIResHelper.getAttrColor(UserAuthenticationActivity.this, R.attr.appTextColorLight));
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int pastTime = 0;

            public void run() {
                ++pastTime;
                int restTime = 60 - pastTime;
                // pastTime 60 gives restTime 0, and not re-posting here ends the chain.
                if (restTime <= 0) {
                    mTvGetVerCode.setEnabled(true);
                    mTvGetVerCode.setText("获取验证码");
                    mTvGetVerCode.setTextColor(getColor(R.color.main_color));
                } else {
                    runOnUiThread(() -> mTvGetVerCode.setText("重新发送(" + restTime + ")"));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
