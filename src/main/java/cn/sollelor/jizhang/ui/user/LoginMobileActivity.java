/*
 * Login screen offering two routes, a phone verification code and a WeChat login. For the code
 * route, the number is validated, the agreement must be ticked, and the number is sent to the
 * getVerCode endpoint. On success the code-entry screen opens for a result, and a returned
 * isFinish flag closes this screen too. For WeChat, a callback object is placed on the shared
 * CZGlobal application before an auth request is sent; the returned code is exchanged with the
 * server, the user info is saved and MainActivity starts in a fresh task. Network callbacks move
 * their view work onto the main thread with runOnUiThread.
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
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.util.CheckUtils;
import cn.sollelor.jizhang.util.Utils;
import cn.sollelor.jizhang.wxapi.WXAPICallback;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMobileActivity extends AppCompatActivity {

    private QMUIButton btnGetVerCode;
    private EditText mobileNumberEdit;
    private CheckBox agreementCheckbox;

    /**
     * Captured when the code request is sent; the success callback passes on this value, not
     * whatever the field holds by then.
     */
    private String mobileNumber;
    /**
     * Loading dialog for the WeChat login; it is dismissed by the server-exchange callbacks.
     */
    private QMUITipDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        QMUISwipeBackActivityManager.init(getApplication());

        btnGetVerCode = findViewById(R.id.login_mobile_getVerCode);
        agreementCheckbox = findViewById(R.id.login_mobile_agreement_checkbox);

        setAgreementSpan();

        new ActionBarManager(this, "登录/注册");
        mobileNumberEdit = findViewById(R.id.login_mobile_number);
        // Keeps the get-code button enabled only while the number field is non-empty;
        // clickGetVerCode still re-checks emptiness and format.
        mobileNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 0) {
                    btnGetVerCode.setEnabled(false);
                } else {
                    btnGetVerCode.setEnabled(true);
                }
            }
        });

        // 注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Registers the app id with the WeChat SDK so that later auth requests from onClickWXLogin
        // can be sent; the same id string is used in both places.
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Checks run in order: empty, format via CheckUtils.CheckMobile, then the agreement box. Each
     * failure shows its own centred message and sends nothing.
     */
    public void clickGetVerCode(View view) {
        mobileNumber = mobileNumberEdit.getText().toString();
        if (mobileNumber.length() == 0) {
            Toast toast = Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (!CheckUtils.CheckMobile(mobileNumber)) {
            Toast toast = Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (!isCheckAgreement()) {
            return;
        }

        // Disabled while the request is in flight so repeat taps send no duplicate; both callback
        // paths enable it again.
        btnGetVerCode.setEnabled(false);
        HttpRequest httpRequest = new HttpRequest("https://api.ledger.example/api/user/getVerCode.php");
        httpRequest.addParams("mobile", mobileNumber);
        httpRequest.request(new getVerCodeCall());
    }

    /**
     * Returns whether the agreement box is ticked. When it is not, this also shows a toast and
     * shakes the checkbox, so callers need only return on false.
     */
    private boolean isCheckAgreement() {
        if (!agreementCheckbox.isChecked()) {
            Toast toast = Toast.makeText(this, "请阅读并勾选页面协议", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            int offset = Utils.dp2px(getApplicationContext(), 2);
            // Moves between +2dp and -2dp; CycleInterpolator(3) makes three full back-and-forth
            // swings within the 500 ms duration.
            TranslateAnimation translateAnimation = new TranslateAnimation(offset, -offset, 0, 0);
            translateAnimation.setInterpolator(new CycleInterpolator(3));
            translateAnimation.setDuration(500);
            agreementCheckbox.startAnimation(translateAnimation);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (data.getBooleanExtra("isFinish", false)) {
                finish();
            }
        }
    }

    /**
     * Turns the two 《…》 titles in the checkbox text into tappable links, each opening WebActivity
     * with its own title and URL. The text must contain two such bracket pairs, in order.
     */
    private void setAgreementSpan() {
        String content = agreementCheckbox.getText().toString();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);

        // 用户协议
        int tIndexBegin = content.indexOf("《");
        // The +1 makes the exclusive end include the closing bracket. For 我已阅读《用户协议》和《隐私政策》 the
        // first range is 4 to 10, and the second search, starting at 10, gives 11 to 17.
        int tIndexEnd = content.indexOf("》", tIndexBegin) + 1;
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginMobileActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://app.ledger.example/doc/terms.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF01D2F9);// 设置链接文字的颜色为蓝色
                ds.setUnderlineText(false);// 设置下划线为false值
            }
        }, tIndexBegin, tIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new BackgroundColorSpan(getColor(R.color.content_bg)), tIndexBegin, tIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 隐私政策
        int pIndexBegin = content.indexOf("《", tIndexEnd);
        int pIndexEnd = content.indexOf("》", pIndexBegin) + 1;
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginMobileActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://app.ledger.example/doc/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF01D2F9);// 设置链接文字的颜色为蓝色
                ds.setUnderlineText(false);// 设置下划线为false值
            }
        }, pIndexBegin, pIndexEnd, 0);
        stringBuilder.setSpan(new BackgroundColorSpan(getColor(R.color.content_bg)), pIndexBegin, pIndexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans receive taps; setting the text as
        // SPANNABLE keeps the spans attached.
        agreementCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckbox.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Handles the response to the code request. Both paths re-enable the button on the main
     * thread, whichever thread HttpRequest calls back on.
     */
    class getVerCodeCall implements HttpRequestCallback {

        @Override
        public void onFailure(int code, String message) {
            runOnUiThread(() -> {
                btnGetVerCode.setEnabled(true);
                Toast.makeText(LoginMobileActivity.this, message + "，请稍后再试", Toast.LENGTH_LONG).show();
            });
        }

        @Override
        public void onSuccess(JSONObject response) {
            runOnUiThread(() -> {
                btnGetVerCode.setEnabled(true);
                Intent i = new Intent(LoginMobileActivity.this, LoginMobileVercodeActivity.class);
                i.putExtra("mobileNumber", mobileNumber);
                // Started for a result so that onActivityResult can close this screen when the
                // code-entry screen returns isFinish.
                startActivityForResult(i, 11);
            });
        }
    }

    /**
     * Checks the agreement first, then stores the callback in the shared CZGlobal field before any
     * request is sent, so it is in place before a response to this request can arrive.
     */
    public void onClickWXLogin(View view) {
        if (!isCheckAgreement()) {
            return;
        }

        CZGlobal czGlobal = (CZGlobal) getApplication();
        czGlobal.wxapiCallback = new WxLoginCallback();
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Returning here comes before the loading dialog is created, so no dialog is left open
        // when WeChat is missing.
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        mTipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在登录...")
                .create();
        mTipDialog.show();

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    public void onClickPwdLogin(View view) {
        Intent intent = new Intent(this, LoginPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Receives the WeChat auth result; only errCode 0 goes on, taking the one-time code from
     * SendAuth.Resp and posting it to the loginWX endpoint.
     */
    class WxLoginCallback implements WXAPICallback {
        @Override
        public void onResp(BaseResp resp) {
            if (resp.errCode == 0) {
                String code = ((SendAuth.Resp) resp).code;
                HttpRequest request = new HttpRequest("https://api.ledger.example/api/user/loginWX.php");
                request.addParams("code", code);
                request.request(new HttpRequestCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(() -> {
                            mTipDialog.dismiss();
                            Toast.makeText(LoginMobileActivity.this, message, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Saves the login response through UserPrefsHelper before navigating; a
                        // JSONException while saving shows a failure toast instead of opening the
                        // main screen.
                        UserPrefsHelper userHelper = new UserPrefsHelper(LoginMobileActivity.this);
                        try {
                            userHelper.putLoginUserInfo(response);
                            runOnUiThread(() -> {
                                mTipDialog.dismiss();
                                Intent intent = new Intent(LoginMobileActivity.this, MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh
                                // task, removing this login screen and everything beneath it from
                                // the back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            });
                        } catch (JSONException e) {
                            runOnUiThread(() -> {
                                mTipDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "登录失败，请重新登录！", Toast.LENGTH_SHORT).show();
                            });
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

}
