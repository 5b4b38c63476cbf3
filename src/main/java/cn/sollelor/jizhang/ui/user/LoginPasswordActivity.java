/*
 * Password login screen: it checks the mobile number, the password format and the agreement
 * checkbox in that order, then posts the mobile and the encoded password to the password-login
 * endpoint. One shared text watcher keeps the login button enabled only while both fields hold
 * text. The checkbox text is turned into two clickable 《…》 links that open the terms and privacy
 * pages in WebActivity. An unticked box stops the login with a toast and a short shake. Failures
 * appear in a QMUI tip dialog that closes after 2 s, and success stores the user data and restarts
 * at MainActivity in a new task.
 */
package cn.sollelor.jizhang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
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
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.util.CheckUtils;
import cn.sollelor.jizhang.util.Logger;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPasswordActivity extends AppCompatActivity {
    private EditText mEtMobile;
    private EditText mEtPwd;
    private CheckBox mAgreementCheckbox;
    private QMUIButton mBtnLogin;
    private TextWatcher mTextWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        new ActionBarManager(this, "登录");

        this.mEtMobile = findViewById(R.id.login_mobile);
        this.mEtPwd = findViewById(R.id.login_pwd);
        this.mAgreementCheckbox = findViewById(R.id.login_agreement_checkbox);
        this.mBtnLogin = findViewById(R.id.login_button);

        setAgreementSpan();

        // 调出软键盘
        QMUIKeyboardHelper.showKeyboard(this.mEtMobile, true);

        // A single instance serves both fields because its check reads both fields rather than the
        // edited text.
        mTextWatcher = new InputTextWatcher();
        this.mEtMobile.addTextChangedListener(this.mTextWatcher);
        this.mEtPwd.addTextChangedListener(this.mTextWatcher);
    }

    /**
     * Click handler for the login button. Each check returns early with its own message, so this
     * order decides what the user sees first: empty number, invalid number, bad password, then
     * unticked agreement.
     */
    public void onClickLogin(View view) {

        String mobile = this.mEtMobile.getText().toString();
        if (mobile.length() == 0) {
            Toast toast = Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else if (!CheckUtils.CheckMobile(mobile)) {
            Toast toast = Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        String password = this.mEtPwd.getText().toString();
        if (!checkPassword(password)) {
            Toast.makeText(this, "请输入6-20位字母、数字和符号", Toast.LENGTH_LONG).show();
            return;
        }

        if (!isCheckAgreement()) {
            return;
        }

        // 发起登录请求
        HttpRequest request = new HttpRequest("https://api.bookkeeping.example/api/user/loginPwd.php");
        request.addParams("mobile", mobile);
        // The password goes through Utils.passwordEncode before it is added as a parameter.
        request.addParams("password", Utils.passwordEncode(password));
        request.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(LoginPasswordActivity.this)
                            .setTipWord(msg)
                            .create();
                    tipDialog.show();

                    // The dismissal is queued on the login button's view, so the tip closes 2000
                    // ms later on the main thread.
                    mBtnLogin.postDelayed(tipDialog::dismiss, 2000);
                });
            }

            @Override
            public void onSuccess(JSONObject result) {
                UserPrefsHelper uph = new UserPrefsHelper(LoginPasswordActivity.this);

                try {
                    // If storing the reply throws JSONException, the catch below shows an
                    // unknown-error tip instead of opening MainActivity.
                    uph.putLoginUserInfo(result);

                    runOnUiThread(() -> {
                        Intent intent = new Intent(LoginPasswordActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a new task
                        // and clears this screen from the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } catch (JSONException e) {
                    runOnUiThread(() -> {
                        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(LoginPasswordActivity.this)
                                .setTipWord("登录失败，未知错误")
                                .create();
                        tipDialog.show();

                        mBtnLogin.postDelayed(tipDialog::dismiss, 2000);
                    });

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置用户协议和隐私政策的点击链接
     */
    private void setAgreementSpan() {
        // The checkbox text is expected to hold two 《…》 pairs in order, and each link span runs
        // from a 《 through its matching 》.
        String text = mAgreementCheckbox.getText().toString();
        // 步骤1：创建一个 SpannableStringBuilder对象
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        // 步骤2：设置用户协议文字的点击事件
        int firstStartIndex = text.indexOf("《");
        // The +1 moves the end past the 》 so the bracket is inside the span; in "a《b》c《d》" the
        // first span is [1,4), covering 《b》.
        int firstEndIndex = text.indexOf("》", firstStartIndex) + 1;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF01D2F9); //设置文字颜色
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View widget) {
                // Each link opens WebActivity with a title and a URL extra; the second span
                // differs only in those two values.
                Intent intent = new Intent(LoginPasswordActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://docs.bookkeeping.example/doc/terms.html");
                startActivity(intent);
            }
        };
        builder.setSpan(clickableSpan, firstStartIndex, firstEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(getColor(R.color.content_bg)), firstStartIndex, firstEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 步骤3：设置隐私政策文字的点击事件
        int secondStartIndex = text.indexOf("《", firstEndIndex);
        // Searching from firstEndIndex skips the first pair; in the example above this gives
        // [5,8), covering 《d》.
        int secondEndIndex = text.indexOf("》", secondStartIndex) + 1;
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF01D2F9); //设置文字颜色
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginPasswordActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://docs.bookkeeping.example/doc/privacy.html");
                startActivity(intent);
            }
        };
        builder.setSpan(clickableSpan2, secondStartIndex, secondEndIndex, 0);
        builder.setSpan(new BackgroundColorSpan(getColor(R.color.content_bg)), secondStartIndex, secondEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 开启文本点击查看
        mAgreementCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置改变后的文本样式
        mAgreementCheckbox.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns false after a centred toast and a shake when the box is unticked, and onClickLogin
     * stops on false.
     */
    private boolean isCheckAgreement() {
        if (!mAgreementCheckbox.isChecked()) {
            Toast toast = Toast.makeText(this, "请阅读并勾选页面协议", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // 执行动画
            int aniDp = Utils.dp2px(getApplicationContext(), 2);
            // The view moves only along x, between +aniDp and -aniDp, where aniDp is Utils.dp2px
            // of 2; the y values stay 0.
            Animation shake = new TranslateAnimation(aniDp, -aniDp, 0, 0);
            shake.setInterpolator(new CycleInterpolator(3));//来回晃动3次
            shake.setDuration(500);
            mAgreementCheckbox.startAnimation(shake);
            return false;
        }

        return true;
    }

    private boolean checkPassword(final String password) {
        // Accepts 6 to 20 characters from 0x21 to 0x7E, which is printable ASCII without space.
        // For example, "abc12" fails on length, "abc 123" fails on the space and any Chinese
        // character fails.
        Pattern pattern = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
        Matcher m = pattern.matcher(password);
        return m.matches();
    }

    /**
     * After any edit it ignores the given text, reads both fields and enables the login button
     * only when neither is empty; it also logs both lengths.
     */
    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.i("mEtMobile:" + mEtMobile.getText().length());
            Logger.i("mEtPwd:" + mEtPwd.getText().length());

            if (mEtMobile.getText().length() == 0 || mEtPwd.getText().length() == 0) {
                mBtnLogin.setEnabled(false);
            } else {
                mBtnLogin.setEnabled(true);
            }
        }
    }
}
