/*
 * Second step of mobile login: it shows the number passed in the "mobileNumber" extra, takes the
 * SMS code and posts the number and code to the login endpoint. A resend link is held back by a
 * 60-tick countdown on the shared main-looper handler. The countdown starts when the screen opens
 * and again after each successful resend, and onDestroy clears that handler. Network replies
 * arrive in the two inner callback classes, which move to the UI thread before touching views, and
 * a successful login stores the reply through UserPrefsHelper and restarts at MainActivity.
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

import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.ActionBarManager;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMobileVercodeActivity extends AppCompatActivity {
    private EditText verCodeEdittext;
    private TextView getVerCodeText;
    private QMUIButton loginBtn;
    private String mobileNumber;
    /**
     * Kept as a field so onDestroy can drop every countdown tick still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile_vercode);

        this.verCodeEdittext = findViewById(R.id.login_vercode_edittext);
        this.getVerCodeText = findViewById(R.id.login_vercode_get);
        this.loginBtn = findViewById(R.id.login_vercode_login);
        new ActionBarManager(this, "登录/注册");

        Intent intent = getIntent();
        // Read once here and sent unchanged with both the resend request and the login request.
        mobileNumber = intent.getStringExtra("mobileNumber");
        TextView verCodeHintText = findViewById(R.id.login_vercode_hint);
        verCodeHintText.setText("验证码已发送到手机：" + mobileNumber + "，请输入验证码登录。");

        // 开始获取验证码倒数计时
        getVerCodeCountdown();

        // 验证码编辑框实时监测
        verCodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button and clearing the field disables it, so the
                // empty check in onClickLoginBtn is only a second guard.
                if (s.length() == 0) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
            }
        });

        // 调出软键盘
        QMUIKeyboardHelper.showKeyboard(verCodeEdittext, true);
    }

    /**
     * Click handler for the resend link. The link is disabled before the request goes out, so
     * further taps send nothing while it is pending; it comes back only through
     * getVerCodeCall.onFailure or at the end of a countdown.
     */
    public void onClickGetVerCode(View view) {
        this.getVerCodeText.setEnabled(false);

        HttpRequest request = new HttpRequest("https://api.bookkeeping.example/api/user/getVerCode.php");
        request.addParams("mobile", mobileNumber);
        request.request(new getVerCodeCall());
    }

    public void onClickLoginBtn(View view) {
        if (verCodeEdittext.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Blocks duplicate login posts; LoginCall.onFailure is the path that turns the button back
        // on.
        this.loginBtn.setEnabled(false);

        HttpRequest request = new HttpRequest("https://api.bookkeeping.example/api/user/loginMobile.php");
        request.addParams("mobile", mobileNumber);
        request.addParams("verCode", verCodeEdittext.getText().toString());
        request.request(new LoginCall());
    }

    /**
     * Countdown on the main looper. The first run is immediate: pastTime 1 shows "重新发送(59)". Each
     * later run comes 1000 ms after the previous one. The 60th run, about 59 s in, has restTime 0
     * and restores the link. Every call starts its own independent runnable; onDestroy removes it.
     */
    private void getVerCodeCountdown() {
        // Disables and greys the link until the final tick enables it again.
        this.getVerCodeText.setEnabled(false);
        this.getVerCodeText.setTextColor(QMUIResHelper.getAttrColor(LoginMobileVercodeActivity.this, R.attr.appTextColorLight));
        handler.post(new Runnable() {
            int pastTime = 0;

            public void run() {
                ++pastTime;
                int restTime = 60 - pastTime;
                // This branch does not re-post, so the chain stops here and the link stays enabled
                // until the next click.
                if (restTime <= 0) {
                    LoginMobileVercodeActivity.this.getVerCodeText.setEnabled(true);
                    LoginMobileVercodeActivity.this.getVerCodeText.setText("获取验证码");
                    LoginMobileVercodeActivity.this.getVerCodeText.setTextColor(getColor(R.color.main_color));
                } else {
                    LoginMobileVercodeActivity.this.runOnUiThread(() -> LoginMobileVercodeActivity.this.getVerCodeText.setText("重新发送(" + restTime + ")"));
                    // Re-posting the same runnable keeps its pastTime between ticks; for example,
                    // the run that shows 59 schedules the run that shows 58 one second later.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on this handler, so no tick touches the
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class getVerCodeCall implements HttpRequestCallback {

        @Override
        public void onFailure(int code, String msg) {
            // Puts the link back into its clickable state (enabled, default text, main colour) and
            // shows the server message with a retry hint.
            LoginMobileVercodeActivity.this.runOnUiThread(() -> {
                LoginMobileVercodeActivity.this.getVerCodeText.setEnabled(true);
                LoginMobileVercodeActivity.this.getVerCodeText.setText("获取验证码");
                LoginMobileVercodeActivity.this.getVerCodeText.setTextColor(getColor(R.color.main_color));

                Toast.makeText(LoginMobileVercodeActivity.this, msg + "，请稍后再试", Toast.LENGTH_LONG).show();
            });
        }

        @Override
        public void onSuccess(JSONObject result) {
            // Starts a fresh countdown, which disables and greys the link again.
            LoginMobileVercodeActivity.this.runOnUiThread(() -> getVerCodeCountdown());
        }
    }

    class LoginCall implements HttpRequestCallback {

        @Override
        public void onFailure(int code, String msg) {
            runOnUiThread(() -> {
                LoginMobileVercodeActivity.this.loginBtn.setEnabled(true);

                Toast.makeText(LoginMobileVercodeActivity.this, msg + "请稍后再试", Toast.LENGTH_LONG).show();
            });

        }

        @Override
        public void onSuccess(JSONObject result) {
            UserPrefsHelper uph = new UserPrefsHelper(LoginMobileVercodeActivity.this);

            try {
                // putLoginUserInfo may throw JSONException on this reply; MainActivity opens only
                // if storing succeeded.
                uph.putLoginUserInfo(result);

                runOnUiThread(() -> {
                    Intent intent = new Intent(LoginMobileVercodeActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a new task,
                    // which removes this screen and everything below it from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                });
            } catch (JSONException e) {
                LoginMobileVercodeActivity.this.runOnUiThread(() -> {
                    Toast.makeText(LoginMobileVercodeActivity.this, "登录失败，请重新登录！", Toast.LENGTH_SHORT).show();
                });
                e.printStackTrace();
            }
        }
    }
}
