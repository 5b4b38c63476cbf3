/*
 * Collects a new mobile number, checks it locally, asks the server whether it is already
 * registered, then requests a verification code and opens UserBindMobileVercodeActivity with the
 * mode, autCode and number. The next-step button is disabled while a check or request is in flight
 * and re-enabled when it fails. When the code screen returns with isFinish set, this screen passes
 * the same flag back and finishes, so the whole binding chain closes together.
 */
package cn.sollelor.jizhang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.CheckUtils;

import com.qmuiteam.qmui.layout.QMUIButton;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBindMobileActivity extends AppCompatActivity {

    private EditText mEtMobileNumber;
    private QMUIButton mBtnNextStep;
    /**
     * 1 means first binding and any other value means replacing a number; it only picks the title
     * here and is forwarded unchanged to the code screen.
     */
    private int mMode;
    /**
     * Read from the launching intent, so it is null when the caller sent none; it is only passed
     * on to the next screen.
     */
    private String mAutCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_mobile);
        ActionBarManager actionBarManager = new ActionBarManager(this);

        Intent intent = getIntent();
        // Falls back to 1, the first-binding mode, when the caller sets no mode extra.
        mMode = intent.getIntExtra("mode", 1);
        mAutCode = intent.getStringExtra("autCode");

        if (mMode == 1) actionBarManager.setTitle("绑定手机号");
        else actionBarManager.setTitle("绑定新手机号");

        mEtMobileNumber = findViewById(R.id.mobile_number);
        mBtnNextStep = findViewById(R.id.get_vercode);
        // Keeps the next-step button enabled only while the number field holds at least one
        // character; its state before the first edit comes from the layout.
        mEtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) mBtnNextStep.setEnabled(false);
                else mBtnNextStep.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request and result codes are ignored and only the isFinish extra counts, so a plain
        // back press from the code screen (data null) leaves this screen open.
        if (data != null && data.getBooleanExtra("isFinish", false)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isFinish", true);
            // The result code stays RESULT_CANCELED even on success; callers must look at the
            // isFinish extra, as this class does.
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it runs empty check, then format check,
     * then the same-number check, then the server check.
     */
    public void clickGetVerCode(View view) {
        String mobileNumber = mEtMobileNumber.getText().toString();
        if (mobileNumber.length() == 0) {
            Toast toast = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else if (!CheckUtils.CheckMobile(mobileNumber)) {
            Toast toast = Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // Disabled before any slow step to block repeat taps; each failure branch below turns it
        // back on.
        mBtnNextStep.setEnabled(false);

        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(this);
        // An exact string match, so the same digits typed with extra characters are not caught
        // here and are left to CheckUtils and the server.
        if (mobileNumber.equals(userPrefsHelper.getUserMobile())) {
            mBtnNextStep.setEnabled(true);
            Toast.makeText(this, "不能和原手机号一样，请修改", Toast.LENGTH_LONG).show();
            return;
        }

        HttpRequest httpRequest = new HttpRequest("https://api.ledger.example/api/user/checkMobile.php");
        httpRequest.addParams("mobile", mobileNumber);
        // The callbacks touch views only inside runOnUiThread, so the updates run on the main
        // thread.
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    mBtnNextStep.setEnabled(true);
                    Toast.makeText(UserBindMobileActivity.this, message, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    try {
                        // getBoolean throws JSONException when the key is missing or is not a
                        // boolean; that is caught below.
                        if (jsonObject.getBoolean("mobileIsReg")) {
                            mBtnNextStep.setEnabled(true);
                            Toast.makeText(UserBindMobileActivity.this, "此号码已绑定其他账号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The button stays disabled across this second request; getVerCode turns
                        // it back on.
                        getVerCode(mobileNumber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Asks the server to send a code to the number. On success it opens the code screen with
     * request code 11, which onActivityResult does not check.
     */
    private void getVerCode(String mobileNumber) {
        HttpRequest httpRequest = new HttpRequest("https://api.ledger.example/api/user/getVerCode.php");
        httpRequest.addParams("mobile", mobileNumber);
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    mBtnNextStep.setEnabled(true);
                    Toast.makeText(UserBindMobileActivity.this, message,
                            Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    // Re-enabled before launching, so the button works again if the user backs out
                    // of the code screen.
                    mBtnNextStep.setEnabled(true);
                    Intent intent = new Intent(UserBindMobileActivity.this,
                            UserBindMobileVercodeActivity.class);
                    intent.putExtra("mode", mMode);
                    intent.putExtra("autCode", mAutCode);
                    intent.putExtra("mobile", mobileNumber);
                    startActivityForResult(intent, 11);
                });
            }
        });
    }
}
