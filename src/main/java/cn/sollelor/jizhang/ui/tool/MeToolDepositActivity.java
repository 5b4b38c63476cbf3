/*
 * Deposit interest calculator. onCreate binds the three inputs, the unit label and the result
 * views. onClickCycleUnit changes the unit label through a bottom sheet, and onClickCalculate
 * reads that label to pick the formula. Each failed check shows a short-lived tip dialog and stops
 * at the first problem.
 */
package cn.sollelor.jizhang.ui.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 存款计算器
 */
public class MeToolDepositActivity extends AppCompatActivity {

    private EditText mEtAmount;
    private EditText mEtCycle;
    private TextView mTvCycleUnit;
    private EditText mEtInterestRate;
    private GridLayout mLlResultWrap;
    private TextView mTvInterest;
    private TextView mTvPrincipalInterest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_tool_deposit);
        new ActionBarManager(this, "存款计算器");

        mEtAmount = findViewById(R.id.amount);
        mEtCycle = findViewById(R.id.cycle);
        mEtInterestRate = findViewById(R.id.interest_rate);
        mTvCycleUnit = findViewById(R.id.cycle_unit);
        mLlResultWrap = findViewById(R.id.result_wrap);
        mTvInterest = findViewById(R.id.interest);
        mTvPrincipalInterest = findViewById(R.id.principal_interest);
    }

    /**
     * Checks run in field order (amount, cycle, rate), first for emptiness, then parsing, then
     * positivity, each with its own prompt and an early return. The result area is made visible
     * only when every check passes.
     */
    public void onClickCalculate(View view) {
        if (mEtAmount.getText().length() == 0) {
            showToast("请输入存款金额");
            return;
        }

        if (mEtCycle.getText().length() == 0) {
            showToast("请输入存款周期");
            return;
        }

        if (mEtInterestRate.getText().length() == 0) {
            showToast("请输入利率");
            return;
        }

        // A field that is no number (a lone ".", a cycle too large for an int) gets its field's
        // prompt, as an empty one does.
        double amount;
        int cycle;
        double interestRate;
        try {
            amount = Double.parseDouble(mEtAmount.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入存款金额");
            return;
        }
        try {
            // The cycle must be a whole number, so an input like 1.5 fails here and gets the cycle
            // prompt.
            cycle = Integer.parseInt(mEtCycle.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入存款周期");
            return;
        }
        try {
            interestRate = Double.parseDouble(mEtInterestRate.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入利率");
            return;
        }
        double interest;

        // Zero and negative values are rejected after parsing, so an input of 0 gets the
        // must-be-greater-than-0 message instead of the enter prompt.
        if (amount <= 0) {
            showToast("存款金额必须大于0");
            return;
        }

        if (cycle <= 0) {
            showToast("存款周期必须大于0");
            return;
        }

        if (interestRate <= 0) {
            showToast("利率必须大于0");
            return;
        }

        // 年利率，一年按360天计算
        switch (mTvCycleUnit.getText().toString()) {
            case "天":
                // The rate is a yearly percentage spread over 360 days: 10000 at 3.6 for 30 days
                // gives 10000 * 3.6 / 100 / 360 * 30 = 30.
                interest = (amount * interestRate / 100 / 360) * cycle;
                break;
            case "月":
                // A month counts as 30 days, so 12 months is 360 days: 10000 at 3.6 for 12 months
                // gives 360, the same as one year.
                interest = (amount * interestRate / 100 / 360) * cycle * 30;
                break;
            case "年":
                // Years apply the rate directly without the day step: 10000 at 3.6 for 2 years
                // gives 720.
                interest = amount * interestRate / 100 * cycle;
                break;
            default:
                // Any other label text gives zero interest, so the principal-plus-interest field
                // then shows just the amount.
                interest = 0;
                break;
        }

        mLlResultWrap.setVisibility(View.VISIBLE);
        mTvInterest.setText(Utils.doubleToString(interest));
        // Principal plus interest: 10000 and 30 show as the formatted value of 10030.
        mTvPrincipalInterest.setText(Utils.doubleToString(amount + interest));
    }

    public void onClickCycleUnit(View view) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        // No cancel button. An item click sets the unit label to that item's tag and closes the
        // sheet, so the label always holds one of the three strings added here.
        builder
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setAddCancelBtn(false)
                .setNeedRightMark(true)
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    mTvCycleUnit.setText(tag);
                    dialog.dismiss();
                })
                .addItem("天")
                .addItem("月")
                .addItem("年");

        // Marks the current unit: items are added as 天, 月, 年, so indexes 0, 1 and 2 match; any
        // other label sets no index.
        switch (mTvCycleUnit.getText().toString()) {
            case "天":
                builder.setCheckedIndex(0);
                break;
            case "月":
                builder.setCheckedIndex(1);
                break;
            case "年":
                builder.setCheckedIndex(2);
                break;
        }

        builder.build().show();
    }

    private void showToast(String message) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setTipWord(message)
                .create();
        tipDialog.show();
        // Runs through mEtAmount's handler on the UI thread 2000 ms later. Each call creates its
        // own dialog, so quick repeated failures stack dialogs that close on their own timers.
        mEtAmount.postDelayed(() -> tipDialog.dismiss(), 2000);
    }
}
