/*
 * Sets a first password or changes an existing one, chosen by the mode extra: mode 0 (the default)
 * hides the old-password field, and mode 1 requires the old password and sends it. After local
 * checks the passwords are encoded with Utils.passwordEncode and posted to setPassword; on success
 * the user is marked as having a password and the screen closes.
 */
package cn.sollelor.jizhang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.layout.QMUIButton;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserChangePasswordActivity extends AppCompatActivity {
    private int mMode;
    private QMUIButton mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_password);
        ActionBarManager actionBarManager = new ActionBarManager(this);

        mConfirmBtn = findViewById(R.id.confirm_btn);

        Intent intent = getIntent();
        // Defaults to 0, the set-password mode, when no mode is passed.
        mMode = intent.getIntExtra("mode", 0);
        if (mMode == 0) {
            actionBarManager.setTitle("设置密码");
            findViewById(R.id.old_pwd_wrap).setVisibility(View.GONE);
        } else actionBarManager.setTitle("修改密码");
    }

    public void onClickConfirm(View view) {
        // Disabled first to block repeat taps; every failed check below must re-enable it before
        // returning.
        mConfirmBtn.setEnabled(false);

        EditText editText;
        editText = findViewById(R.id.old_pwd);
        String oldPwd = editText.getText().toString();
        editText = findViewById(R.id.new_pwd);
        String newPwd = editText.getText().toString();
        editText = findViewById(R.id.new_pwd2);
        String newPwd2 = editText.getText().toString();

        // Only mode 1 checks the old password; other values skip this check.
        if (mMode == 1) {
            if (oldPwd.equals("")) {
                Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                mConfirmBtn.setEnabled(true);
                return;
            }
        }

        // The match check runs before the format check, so a mismatch is reported even when both
        // entries are also invalid.
        if (!newPwd.equals(newPwd2)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            mConfirmBtn.setEnabled(true);
            return;
        }

        if (!checkPassword(newPwd)) {
            Toast.makeText(this, "请输入6-20位字母、数字和符号", Toast.LENGTH_LONG).show();
            mConfirmBtn.setEnabled(true);
            return;
        }

        HttpRequest httpRequest = new HttpRequest("https://api.ledger.example/api/user/setPassword.php", this);
        // Both passwords go through Utils.passwordEncode, so the plain text typed here is not what
        // is posted.
        httpRequest.addParams("newPwd", Utils.passwordEncode(newPwd));
        if (mMode == 1) httpRequest.addParams("oldPwd", Utils.passwordEncode(oldPwd));
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    Toast.makeText(UserChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    mConfirmBtn.setEnabled(true);
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserPrefsHelper userPrefsHelper = new UserPrefsHelper(UserChangePasswordActivity.this);
                // Records that the account now has a password; the button is not re-enabled
                // because the screen finishes.
                userPrefsHelper.putIsHavePwd(true);
                finish();
            }
        });
    }

    private boolean checkPassword(String password) {
        // Accepts 6 to 20 characters, each printable ASCII from 0x21 to 0x7E, so a space is
        // rejected. Example: "abc123" passes, "abc 123" fails on the space, and "abc12" fails as
        // too short.
        Pattern pattern = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
        return pattern.matcher(password).matches();
    }
}
