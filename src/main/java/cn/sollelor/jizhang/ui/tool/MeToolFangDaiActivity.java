/*
 * Collects mortgage inputs on one of three tab panels (Sy, Gjj and the combined Zh panel) and
 * opens MeToolFangDaiResultActivity with the values converted for calculation. onCreate wires the
 * tab layout so that only the panel for the selected tab is visible. onClickCalculate reads the
 * selected tab position and sends control to the matching validation method. Each validation
 * method checks for empty fields, then zero values and the 30-year cap, stops at the first failure
 * with a short tip dialog, and otherwise starts the result screen. The mTypeTabLayout field is
 * shared: it picks the calculation and also schedules the tip dialog's dismissal.
 */
package cn.sollelor.jizhang.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.ui.ActionBarManager;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class MeToolFangDaiActivity extends AppCompatActivity {

  /**
   * Read on every calculate click to choose the calculation, and used by showToast to post the
   * delayed dismissal.
   */
  private TabLayout mTypeTabLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_me_tool_fang_dai);
    new ActionBarManager(this, "房贷计算器");

    mTypeTabLayout = findViewById(R.id.type_toggle);
    final LinearLayout llTypeSy = findViewById(R.id.type_sy);
    final LinearLayout llTypeGjj = findViewById(R.id.type_gjj);
    final LinearLayout llTypeZh = findViewById(R.id.type_zh);
    // The listener only fires on tab changes, so the starting state (only the Sy panel shown) must
    // be set here to match tab 0.
    llTypeGjj.setVisibility(View.GONE);
    llTypeZh.setVisibility(View.GONE);
    mTypeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Each case shows exactly one panel and hides the other two; a position outside 0–2 leaves
        // visibility unchanged.
        switch (tab.getPosition()) {
          case 0:
            llTypeSy.setVisibility(View.VISIBLE);
            llTypeGjj.setVisibility(View.GONE);
            llTypeZh.setVisibility(View.GONE);
            break;
          case 1:
            llTypeSy.setVisibility(View.GONE);
            llTypeGjj.setVisibility(View.VISIBLE);
            llTypeZh.setVisibility(View.GONE);
            break;
          case 2:
            llTypeSy.setVisibility(View.GONE);
            llTypeGjj.setVisibility(View.GONE);
            llTypeZh.setVisibility(View.VISIBLE);
            break;
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  /**
   * Has the public void (View) signature that a layout onClick attribute needs; if no tab is
   * selected the position is -1 and nothing runs.
   */
  public void onClickCalculate(View v) {
    switch (mTypeTabLayout.getSelectedTabPosition()) {
      case 0:
        toSyCalculate();
        break;
      case 1:
        toGjjCalculate();
        break;
      case 2:
        toZhCalculate();
        break;
    }
  }

  private void toSyCalculate() {
    EditText etTypeSyAmount = findViewById(R.id.type_sy_amount);
    EditText etTypeSyYears = findViewById(R.id.type_sy_years);
    EditText etTypeSyInterestRate = findViewById(R.id.type_sy_interest_rate);
    // Empty checks run in field order, so only the first missing field is reported.
    if (etTypeSyAmount.getText().length() == 0) {
      showToast("请输入贷款金额");
      return;
    }
    if (etTypeSyYears.getText().length() == 0) {
      showToast("请输入贷款年限");
      return;
    }
    if (etTypeSyInterestRate.getText().length() == 0) {
      showToast("请输入贷款利率");
      return;
    }
    double amountSy = Double.parseDouble(etTypeSyAmount.getText().toString());
    int years = Integer.parseInt(etTypeSyYears.getText().toString());
    double interestRateSy = Double.parseDouble(etTypeSyInterestRate.getText().toString());
    // Zero checks run only after parsing, because an empty field cannot be parsed.
    if (amountSy == 0) {
      showToast("贷款金额不能为0");
      return;
    }
    if (years == 0) {
      showToast("贷款年限不能为0");
      return;
    }
    // Capping years at 30 keeps months at most 360, which is also the number of table rows the
    // result screen builds.
    if (years > 30) {
      showToast("贷款年限最大为30");
      return;
    }
    if (interestRateSy == 0) {
      showToast("利率不能为0");
      return;
    }

    Intent intent = new Intent(this, MeToolFangDaiResultActivity.class);
    // Amount is entered in units of ten thousand and the rate as a percent, e.g. 100 and 4.9
    // become 1000000.0 and 0.049, and 20 years become 240 months.
    intent.putExtra("amountSy", amountSy * 10000);
    intent.putExtra("interestRateSy", interestRateSy / 100);
    intent.putExtra("months", years * 12);
    startActivity(intent);
  }

  private void toGjjCalculate() {
    EditText etTypeGjjAmount = findViewById(R.id.type_gjj_amount);
    EditText etTypeGjjYears = findViewById(R.id.type_gjj_years);
    EditText etTypeGjjInterestRate = findViewById(R.id.type_gjj_interest_rate);
    if (etTypeGjjAmount.getText().length() == 0) {
      showToast("请输入贷款金额");
      return;
    }
    if (etTypeGjjYears.getText().length() == 0) {
      showToast("请输入贷款年限");
      return;
    }
    if (etTypeGjjInterestRate.getText().length() == 0) {
      showToast("请输入贷款利率");
      return;
    }
    double amountGjj = Double.parseDouble(etTypeGjjAmount.getText().toString());
    int years = Integer.parseInt(etTypeGjjYears.getText().toString());
    double interestRateGjj = Double.parseDouble(etTypeGjjInterestRate.getText().toString());
    if (amountGjj == 0) {
      showToast("贷款金额不能为0");
      return;
    }
    if (years == 0) {
      showToast("贷款年限不能为0");
      return;
    }
    if (years > 30) {
      showToast("贷款年限最大为30");
      return;
    }
    if (interestRateGjj == 0) {
      showToast("利率不能为0");
      return;
    }

    Intent intent = new Intent(this, MeToolFangDaiResultActivity.class);
    // Only the Gjj keys are set, so the result screen reads the Sy amount as 0.0 and skips that
    // part.
    intent.putExtra("amountGjj", amountGjj * 10000);
    intent.putExtra("interestRateGjj", interestRateGjj / 100);
    intent.putExtra("months", years * 12);
    startActivity(intent);
  }

  private void toZhCalculate() {
    EditText etTypeZhAmountSy = findViewById(R.id.type_zh_amount_sy);
    EditText etTypeZhInterestRateSy = findViewById(R.id.type_zh_interest_rate_sy);
    EditText etTypeZhAmountGjj = findViewById(R.id.type_zh_amount_gjj);
    EditText etTypeZhInterestRateGjj = findViewById(R.id.type_zh_interest_rate_gjj);
    EditText etTypeZhYears = findViewById(R.id.type_zh_years);
    // In the combined panel all five fields are required and both amounts must be non-zero, so its
    // result always holds two loan parts.
    if (etTypeZhAmountSy.getText().length() == 0) {
      showToast("请输入商业贷款金额");
      return;
    }
    if (etTypeZhInterestRateSy.getText().length() == 0) {
      showToast("请输入商业贷款利率");
      return;
    }
    if (etTypeZhAmountGjj.getText().length() == 0) {
      showToast("请输入公积金贷款金额");
      return;
    }
    if (etTypeZhInterestRateGjj.getText().length() == 0) {
      showToast("请输入公积金贷款利率");
      return;
    }
    if (etTypeZhYears.getText().length() == 0) {
      showToast("请输入贷款年限");
      return;
    }
    double amountSy = Double.parseDouble(etTypeZhAmountSy.getText().toString());
    double interestRateSy = Double.parseDouble(etTypeZhInterestRateSy.getText().toString());
    double amountGjj = Double.parseDouble(etTypeZhAmountGjj.getText().toString());
    double interestRateGjj = Double.parseDouble(etTypeZhInterestRateGjj.getText().toString());
    int years = Integer.parseInt(etTypeZhYears.getText().toString());
    if (amountSy == 0) {
      showToast("商业贷款金额不能为0");
      return;
    }
    if (interestRateSy == 0) {
      showToast("商业贷款利率不能为0");
      return;
    }
    if (amountGjj == 0) {
      showToast("公积金贷款金额不能为0");
      return;
    }
    if (interestRateGjj == 0) {
      showToast("公积金贷款利率不能为0");
      return;
    }
    if (years == 0) {
      showToast("贷款年限不能为0");
      return;
    }
    if (years > 30) {
      showToast("贷款年限最大为30");
      return;
    }

    // The keys match the separate Sy and Gjj paths, so the result screen handles the combined case
    // by summing both parts.
    Intent intent = new Intent(this, MeToolFangDaiResultActivity.class);
    intent.putExtra("amountSy", amountSy * 10000);
    intent.putExtra("interestRateSy", interestRateSy / 100);
    intent.putExtra("amountGjj", amountGjj * 10000);
    intent.putExtra("interestRateGjj", interestRateGjj / 100);
    intent.putExtra("months", years * 12);
    startActivity(intent);
  }

  /**
   * The tip dialog shows only text and closes itself after 2000 ms, through a Runnable posted on
   * the tab layout's message queue.
   */
  private void showToast(String message) {
    QMUITipDialog tipDialog = new QMUITipDialog
        .Builder(this)
        .setTipWord(message)
        .create();
    tipDialog.show();
    mTypeTabLayout.postDelayed(() -> tipDialog.dismiss(), 2000);
  }

}
