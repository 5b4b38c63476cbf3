/*
 * Final account-closure step. Both cancel paths return isFinish true, so UserCloseActivity closes
 * too. Confirming shows a loading dialog and calls userClose. On success it marks the user as
 * logged out and opens LoginMobileActivity as the only screen in a new task.
 */
package cn.sollelor.jizhang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.ActionBarManager;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONObject;

public class UserCloseConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_close_confirm);

        new ActionBarManager(this, "注销账号");
    }

    public void onClickConfirm(View view) {
        // The "取消" action does more than dismiss the dialog: it also closes this screen and the
        // one before it.
        new QMUIDialog.MessageDialogBuilder(this).setMessage("确定要注销此账号吗？").addAction("取消",
                new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("isFinish", true);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }).addAction("确认注销", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                closeUser();
            }
        }).show();
    }

    /**
     * Same result as the dialog's cancel action: this screen and UserCloseActivity both close.
     */
    public void onClickCancel(View view) {
        Intent intent = new Intent();
        intent.putExtra("isFinish", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void closeUser() {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("注销中...")
                .create();
        tipDialog.show();

        HttpRequest httpRequest = new HttpRequest(
                "https://api.ledger.example/api/user/userClose.php", this);
        // Sends no parameters; the account is taken from whatever the HttpRequest built with this
        // activity supplies.
        httpRequest.request(new HttpRequestCallback() {
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    // On failure the loading dialog closes and the user stays here and can confirm
                    // again.
                    tipDialog.dismiss();
                    Toast.makeText(UserCloseConfirmActivity.this, message,
                            Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    tipDialog.dismiss();
                    UserPrefsHelper userPrefsHelper = new UserPrefsHelper(
                            UserCloseConfirmActivity.this);
                    userPrefsHelper.putUserIsLogin(false);
                    Intent intent = new Intent(UserCloseConfirmActivity.this,
                            LoginMobileActivity.class);
                    // CLEAR_TASK with NEW_TASK removes every activity in the task, including this
                    // one and UserCloseActivity, so no finish call is needed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                });
            }
        });
    }
}
