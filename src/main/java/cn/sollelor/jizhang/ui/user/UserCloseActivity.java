/*
 * First account-closure screen: the next-step button follows the agreement checkbox, the terms
 * open in WebActivity, and next step opens UserCloseConfirmActivity for a result. This screen
 * finishes when that result carries isFinish true.
 */
package cn.sollelor.jizhang.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.ui.WebActivity;

import com.qmuiteam.qmui.layout.QMUIButton;

public class UserCloseActivity extends AppCompatActivity {

    private QMUIButton mBtnNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_close);

        mBtnNextStep = findViewById(R.id.next_step);

        new ActionBarManager(this, "注销账号");
    }

    public void onClickCheckbox(View view) {
        // Casts the view to CheckBox, so this handler must only be wired to a checkbox.
        mBtnNextStep.setEnabled(((CheckBox) view).isChecked());
    }

    public void onClickCloseTerms(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url",
                "https://app.ledger.example/doc/czjz/user_close_terms.html");
        startActivity(intent);
    }

    public void onClickNextSep(View view) {
        Intent intent = new Intent(this, UserCloseConfirmActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is ignored; a back press from the confirm screen returns no data and
        // keeps this screen open.
        if (data != null && data.getBooleanExtra("isFinish", false)) finish();
    }
}
