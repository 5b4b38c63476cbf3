/*
 * Computes simple interest on a loan from amount, term and rate, then shows the interest and the
 * amount plus interest. Two bottom-sheet pickers write the chosen term unit and rate kind into
 * label TextViews. onClickCalculate reads those labels back as its state, so the picker item
 * strings and the calculation's case strings must match exactly. Inputs are checked one field at a
 * time, stopping at the first bad one with a short tip dialog, and only a fully valid input
 * reveals the result grid.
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
 * 贷款计算器
 */
public class MeToolLoanActivity extends AppCompatActivity {

    /**
     * Input and result views, all bound in onCreate; every click handler assumes onCreate has
     * already run.
     */
    private EditText mEtAmount;
    private EditText mEtCycle;
    /**
     * Shows the chosen term unit; onClickCycleUnit writes it and onClickCalculate switches on its
     * text.
     */
    private TextView mTvCycleUnit;
    private EditText mEtInterestRate;
    /**
     * Shows the chosen rate kind; onClickRateWay writes it and onClickCalculate switches on its
     * text.
     */
    private TextView mTvRateWay;
    private GridLayout mLlResultWrap;
    private TextView mTvAprValue;
    private TextView mTvAprTitle;
    private TextView mTvInterest;
    private TextView mTvPrincipalInterest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_tool_loan);
        new ActionBarManager(this, "贷款计算器");

        mEtAmount = findViewById(R.id.amount);
        mEtCycle = findViewById(R.id.cycle);
        mEtInterestRate = findViewById(R.id.interest_rate);
        mTvCycleUnit = findViewById(R.id.cycle_unit);
        mTvRateWay = findViewById(R.id.rate_way);
        mLlResultWrap = findViewById(R.id.result_wrap);
        mTvAprValue = findViewById(R.id.apr_value);
        mTvAprTitle = findViewById(R.id.apr_title);
        mTvInterest = findViewById(R.id.interest);
        mTvPrincipalInterest = findViewById(R.id.principal_interest);
    }

    /**
     * Checks run in a fixed order: emptiness, then parsing, then positivity. The user therefore
     * sees only the message for the first failing field. After that the rate is converted to an
     * annual percentage and the term to days of a 360-day year.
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

        // A negative typed value passes the emptiness and parse checks but is stopped here, as
        // zero is.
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

        // Converts the rate to an annual percentage on a 360-day year: a daily 0.05 becomes 18,
        // and a monthly 1.5 becomes 18. Any other label, such as the annual option, keeps the rate
        // as entered and hides the annual-rate row.
        switch (mTvRateWay.getText().toString()) {
            case "日利率":
                interestRate = interestRate * 360;
                mTvAprValue.setText(Utils.doubleToString(interestRate) + "%");
                mTvAprValue.setVisibility(View.VISIBLE);
                mTvAprTitle.setVisibility(View.VISIBLE);
                break;
            case "月利率":
                interestRate = interestRate * 12;
                mTvAprValue.setText(Utils.doubleToString(interestRate) + "%");
                mTvAprValue.setVisibility(View.VISIBLE);
                mTvAprTitle.setVisibility(View.VISIBLE);
                break;
            default:
                mTvAprValue.setVisibility(View.GONE);
                mTvAprTitle.setVisibility(View.GONE);
                break;
        }

        // With amount 10000 and an annual rate of 18, 30 days gives 10000*18/100/360*30 = 150. Two
        // months count as 60 days and give 300, and 1 year gives 1800. A label that matches none
        // of the three units yields zero interest.
        switch (mTvCycleUnit.getText().toString()) {
            case "天":
                // 一年按360天计算
                interest = (amount * interestRate / 100 / 360) * cycle;
                break;
            case "月":
                // 一年按360天计算
                interest = (amount * interestRate / 100 / 360) * cycle * 30;
                break;
            case "年":
                interest = amount * interestRate / 100 * cycle;
                break;
            default:
                interest = 0;
                break;
        }

        // Once revealed the grid stays visible; a later failed calculation returns before this
        // point and leaves the earlier figures on screen.
        mLlResultWrap.setVisibility(View.VISIBLE);
        mTvInterest.setText(Utils.doubleToString(interest));
        mTvPrincipalInterest.setText(Utils.doubleToString(amount + interest));
    }

    /**
     * The tapped item's tag is written straight into the unit label, which onClickCalculate then
     * matches as 天, 月 or 年.
     */
    public void onClickCycleUnit(View view) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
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

        // Marks the unit currently shown; a label outside the three leaves no item marked.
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

    /**
     * Works like the unit picker: the chosen text becomes the rate label that onClickCalculate and
     * the checked-index switch below both match on.
     */
    public void onClickRateWay(View view) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setAddCancelBtn(false)
                .setNeedRightMark(true)
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    mTvRateWay.setText(tag);
                    dialog.dismiss();
                })
                .addItem("日利率")
                .addItem("月利率")
                .addItem("年利率");

        switch (mTvRateWay.getText().toString()) {
            case "日利率":
                builder.setCheckedIndex(0);
                break;
            case "月利率":
                builder.setCheckedIndex(1);
                break;
            case "年利率":
                builder.setCheckedIndex(2);
                break;
        }

        builder.build().show();
    }

    /**
     * Shows a non-blocking tip that closes itself after 2000 ms; the amount field serves only as a
     * view to post the delayed dismissal on.
     */
    private void showToast(String message) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setTipWord(message)
                .create();
        tipDialog.show();
        mEtAmount.postDelayed(() -> tipDialog.dismiss(), 2000);
    }
}
