/*
 * Builds a mortgage repayment schedule from the extras sent by the input screen and shows it as a
 * pie chart, totals and a per-month table. The loan has up to two parts, Sy and Gjj, and each
 * part's monthly figures are added into the shared mData list. onCreate turns annual rates into
 * monthly ones, then calls createEmptyData, runs one calculate method per part, and then calls
 * loadPieChart and loadRepaymentDetails. The tabs switch between a constant monthly payment
 * (calculateDebx) and a constant monthly principal (calculateDebj). The calculate methods add onto
 * stored values, so createEmptyData must always run first to reset rows and totals.
 */
package cn.sollelor.jizhang.ui.tool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.Logger;
import cn.sollelor.jizhang.util.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeToolFangDaiResultActivity extends AppCompatActivity {

  private PieChart mPieChart;
  private TableLayout mRepaymentDetails;
  /**
   * One map per month with keys payment, principal, interest and remaining, holding the sum over
   * both loan parts, plus a view key holding that row's ViewHolder.
   */
  private List<Map<String, Object>> mData = new ArrayList<>();

  private Intent mIntent;
  private double mAmountSy;
  private double mInterestRateSy;
  private double mAmountGjj;
  private double mInterestRateGjj;
  /**
   * Principal of both parts together; it is the base for the repayment total and the loan share of
   * the pie.
   */
  private double mTotalLoanAmount;
  private int mMonths;

  /**
   * Both calculate methods add to this, so it holds the interest of both parts; createEmptyData
   * sets it back to 0.
   */
  private double mTotalInterest;
  private double mTotalRepaymentAmount;

  // 默认颜色
  private int mTableTextColor;
  // 默认字体大小
  private float mTableTextSize;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_me_tool_fang_dai_result);
    new ActionBarManager(this, "房贷计算结果");

    mPieChart = findViewById(R.id.pie_chart);
    mRepaymentDetails = findViewById(R.id.repayment_details);

    mTableTextColor = QMUIResHelper.getAttrColor(this, R.attr.appTextColorNormal);
    // A pixel value, which is why createTextView applies it with COMPLEX_UNIT_PX.
    mTableTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_small);

    mIntent = getIntent();
    mAmountSy = mIntent.getDoubleExtra("amountSy", 0.0);
    // An annual rate fraction becomes a monthly rate, e.g. 0.06 / 12 = 0.005; a missing extra
    // gives 0.
    mInterestRateSy = mIntent.getDoubleExtra("interestRateSy", 0.0) / 12;
    mAmountGjj = mIntent.getDoubleExtra("amountGjj", 0.0);
    mInterestRateGjj = mIntent.getDoubleExtra("interestRateGjj", 0.0) / 12;
    mMonths = mIntent.getIntExtra("months", 0);

    mTotalLoanAmount = mAmountSy + mAmountGjj;

    // Header cells come from createTextView, so the text colour and size above must be set before
    // this point.
    TableRow tableRowHead = new TableRow(this);
    tableRowHead.addView(createTextView("期数"));
    tableRowHead.addView(createTextView("月供"));
    tableRowHead.addView(createTextView("本金"));
    tableRowHead.addView(createTextView("利息"));
    tableRowHead.addView(createTextView("剩余"));
    tableRowHead.setPadding(0, Utils.dp2px(this, 8), 0, Utils.dp2px(this, 8));
    mRepaymentDetails.addView(tableRowHead);

    // The first display uses the constant-payment method, the same one the tab 0 branch runs.
    createEmptyData();
    calculateDebx(mAmountSy, mInterestRateSy);
    calculateDebx(mAmountGjj, mInterestRateGjj);

    loadPieChart();
    loadRepaymentDetails();

    TabLayout mTabLayout = findViewById(R.id.type_toggle);
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Each tab change resets the data first, because the calculate methods add onto existing
        // values.
        if (tab.getPosition() == 0) {
          // 等额本息
          createEmptyData();
          calculateDebx(mAmountSy, mInterestRateSy);
          calculateDebx(mAmountGjj, mInterestRateGjj);
        } else {
          // 等额本金
          createEmptyData();
          calculateDebj(mAmountSy, mInterestRateSy);
          calculateDebj(mAmountGjj, mInterestRateGjj);
        }
        loadPieChart();
        loadRepaymentDetails();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    // Logs the combined figures of each month; mData has exactly mMonths entries at this point.
    for (int i = 0; i < mMonths; i++) {
      Map<String, Object> item = mData.get(i);
      Logger.i("月供：" + item.get("payment") +
          "  本金：" + item.get("principal") +
          "  利息：" + item.get("interest") +
          "  剩余：" + item.get("remaining"));
    }
  }

  /**
   * The first call builds mMonths table rows with "-" placeholders and a matching map for each;
   * later calls only zero the values and keep the existing rows.
   */
  private void createEmptyData() {
    mTotalInterest = 0;
    mTotalRepaymentAmount = 0;
    if (mData.size() == 0) {
      for (int i = 0; i < mMonths; i++) {
        ViewHolder holder = new ViewHolder();
        holder.tvPeriod = createTextView(i + 1 + "期");
        holder.tvPayment = createTextView("-");
        holder.tvPrincipal = createTextView("-");
        holder.tvInterest = createTextView("-");
        holder.tvRemaining = createTextView("-");
        TableRow tableRowData = new TableRow(this);
        tableRowData.addView(holder.tvPeriod);
        tableRowData.addView(holder.tvPayment);
        tableRowData.addView(holder.tvPrincipal);
        tableRowData.addView(holder.tvInterest);
        tableRowData.addView(holder.tvRemaining);
        tableRowData.setBackgroundColor(Color.WHITE);
        tableRowData.setPadding(0, Utils.dp2px(this, 8), 0, Utils.dp2px(this, 8));
        mRepaymentDetails.addView(tableRowData);

        Map<String, Object> data = new HashMap<>();
        data.put("payment", 0.0);
        data.put("principal", 0.0);
        data.put("interest", 0.0);
        data.put("remaining", 0.0);
        // Storing the holder in the map lets loadRepaymentDetails update the cells without
        // building the rows again.
        data.put("view", holder);
        mData.add(data);
      }
    } else {
      for (int i = 0; i < mData.size(); i++) {
        Map<String, Object> item = mData.get(i);
        item.put("payment", 0.0);
        item.put("principal", 0.0);
        item.put("interest", 0.0);
        item.put("remaining", 0.0);
      }
    }
  }

  /**
   * 等额本息
   */
  private void calculateDebx(double amount, double rate) {
    // A part with no amount adds nothing, e.g. the Sy part when only Gjj was entered.
    if (amount == 0) {
      return;
    }
    // powRate = (1+r)^n and payment = r·(1+r)^n·P/((1+r)^n−1); with P=120000, r=0.005 and n=12,
    // powRate≈1.061678 and payment≈10327.97.
    double powRate = Math.pow(1 + rate, mMonths);
    double avgPayment = rate * powRate * amount / (powRate - 1);
    // Interest for this part is n·payment − P, e.g. 12·10327.97 − 120000 ≈ 3935.6; the repayment
    // total is then all principal plus the interest added so far.
    mTotalInterest += mMonths * avgPayment - amount;
    mTotalRepaymentAmount = mTotalLoanAmount + mTotalInterest;
    double remaining = mTotalRepaymentAmount;
    for (int i = 0; i < mMonths; i++) {
      Map<String, Object> item = mData.get(i);
      // 每月需要还的利息
      double interest = amount * rate;
      // 每月需要还的本金
      double principal = interest * Math.pow(1 + rate, i) / (powRate - 1);
      // Month i's principal is P·r·(1+r)^i/((1+r)^n−1) and its interest is the payment minus that;
      // in month 0 of the example, 600 interest plus ≈9727.97 principal gives ≈10327.97.
      interest = interest * (powRate - Math.pow(1 + rate, i)) / (powRate - 1);
      // The running balance starts at the full repayment total and subtracts this part's payment
      // plus the payment already stored for the month, which is 0 on the first part's pass.
      remaining -= avgPayment + (double) item.get("payment");
      item.put("payment", (double) item.get("payment") + avgPayment);
      item.put("principal", (double) item.get("principal") + principal);
      item.put("interest", (double) item.get("interest") + interest);
      item.put("remaining", remaining);
    }
  }

  /**
   * 等额本金
   */
  private void calculateDebj(double amount, double rate) {
    if (amount == 0) {
      return;
    }
    // With P=120000 and n=12, principal is 10000 every month, and interest falls from 600 in month
    // 0 to 50 in month 11 at r=0.005.
    double avgCapital = amount / mMonths; // 每月还的本金
    // This is n·P·r − avgCapital·r·n(n−1)/2, because n·avgCapital = P; in the example 7200 − 3300
    // = 3900, which is the sum 600+550+…+50.
    mTotalInterest += mMonths * (amount * rate - avgCapital * rate * (mMonths - 1) / 2 + avgCapital) - amount;
    mTotalRepaymentAmount = mTotalLoanAmount + mTotalInterest;
    double remaining = mTotalRepaymentAmount;
    for (int i = 0; i < mMonths; i++) {
      Map<String, Object> item = mData.get(i);
      double interest = (amount - avgCapital * i) * rate; // 每月还的利息
      remaining -= avgCapital + interest + (double) item.get("payment");
      item.put("payment", (double) item.get("payment") + avgCapital + interest);
      item.put("principal", (double) item.get("principal") + avgCapital);
      item.put("interest", (double) item.get("interest") + interest);
      item.put("remaining", remaining);
    }
  }

  /**
   * Each value is rounded half-up to two decimals; new BigDecimal(double) starts from the exact
   * binary value of the double.
   */
  private void loadRepaymentDetails() {
    for (int i = 0; i < mData.size(); i++) {
      Map<String, Object> item = mData.get(i);
      ViewHolder holder = (ViewHolder) item.get("view");
      holder.tvPayment.setText(new BigDecimal((double) item.get("payment")).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
      holder.tvPrincipal.setText(new BigDecimal((double) item.get("principal")).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
      holder.tvInterest.setText(new BigDecimal((double) item.get("interest")).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
      holder.tvRemaining.setText(new BigDecimal((double) item.get("remaining")).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }
  }

  /**
   * Holds the five cells of one table row so they can be updated in place.
   */
  class ViewHolder {
    public TextView tvPeriod;
    public TextView tvPayment;
    public TextView tvPrincipal;
    public TextView tvInterest;
    public TextView tvRemaining;
  }

  /**
   * Uses the text colour and size set in onCreate, so it must not be called before they are set.
   */
  private TextView createTextView(String text) {
    TextView textView = new TextView(this);
    textView.setText(text);
    textView.setTextColor(mTableTextColor);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTableTextSize);
    textView.setGravity(Gravity.CENTER);
    return textView;
  }

  private void loadPieChart() {
    // Shares of the total repayment, e.g. 120000 loan and 3900 interest give 96.85 and 3.15.
    BigDecimal decimalLoanPercent = new BigDecimal(mTotalLoanAmount / mTotalRepaymentAmount * 100).setScale(2, BigDecimal.ROUND_HALF_UP);
    BigDecimal decimalInterestPercent = new BigDecimal(mTotalInterest / mTotalRepaymentAmount * 100).setScale(2, BigDecimal.ROUND_HALF_UP);

    TextView tvMonthlyPayment = findViewById(R.id.monthly_payment);
    // Shows the combined payment of the first month, which is the largest month under the
    // constant-principal method.
    tvMonthlyPayment.setText(Utils.doubleToString((double) mData.get(0).get("payment")));

    // The first call builds the chart with interest at index 0 and loan at index 1; later calls
    // update those two entries in place, in the same order.
    if (mPieChart.getData() == null) {
      mPieChart.setRotationEnabled(false);
      List<PieEntry> values = new ArrayList<>();
      values.add(new PieEntry(decimalInterestPercent.floatValue(), "利息"));
      values.add(new PieEntry(decimalLoanPercent.floatValue(), "贷款"));
      List<Integer> colors = new ArrayList<>();
      colors.add(Color.parseColor("#FFC162"));
      colors.add(Color.parseColor("#6AE3FD"));
      mPieChart.getLegend().setEnabled(false);
      mPieChart.getDescription().setEnabled(false);
      PieDataSet set = new PieDataSet(values, "");
      set.setColors(colors);
      PieData data = new PieData(set);
      data.setValueTextColor(Color.WHITE);
      data.setValueTextSize(14);
      data.setValueFormatter(new PercentFormatter(mPieChart));
      // The chart shows each slice as a percent of the sum of its values; the values are already
      // percents summing to about 100.
      mPieChart.setUsePercentValues(true);
      mPieChart.setEntryLabelColor(Color.WHITE);
      mPieChart.setEntryLabelTextSize(14);
      mPieChart.setData(data);
    } else {
      mPieChart.getData().getDataSet().getEntryForIndex(0).setY(decimalInterestPercent.floatValue());
      mPieChart.getData().getDataSet().getEntryForIndex(1).setY(decimalLoanPercent.floatValue());
      mPieChart.getData().notifyDataChanged();
      mPieChart.notifyDataSetChanged();
      mPieChart.invalidate();
    }
    TextView tvLoanAmount = findViewById(R.id.loan_amount);
    tvLoanAmount.setText(Utils.doubleToString(mTotalLoanAmount));

    TextView tvInterest = findViewById(R.id.interest);
    tvInterest.setText(Utils.doubleToString(mTotalInterest));

    TextView tvRepaymentAmount = findViewById(R.id.repayment_amount);
    tvRepaymentAmount.setText(Utils.doubleToString(mTotalLoanAmount + mTotalInterest));

    TextView tvYears = findViewById(R.id.years);
    // Months always arrive as years times 12, so this division is exact.
    tvYears.setText((mMonths / 12) + "年");

    // The positivity test uses the monthly rates, but the text shows the annual extras times 100,
    // e.g. 0.049 becomes 4.90%, and "a% / b%" when both parts exist.
    if (mInterestRateSy > 0 && mInterestRateGjj > 0) {
      String interestRate = Utils.doubleToString(mIntent.getDoubleExtra("interestRateSy", 0.0) * 100, 2) + "% / " +
          Utils.doubleToString(mIntent.getDoubleExtra("interestRateGjj", 0.0) * 100, 2) + "%";
      TextView tvInterestRate = findViewById(R.id.interest_rate);
      tvInterestRate.setText(interestRate);
    } else if (mInterestRateSy > 0) {
      TextView tvInterestRate = findViewById(R.id.interest_rate);
      tvInterestRate.setText(Utils.doubleToString(mIntent.getDoubleExtra("interestRateSy", 0.0) * 100, 2) + "%");
    } else if (mInterestRateGjj > 0) {
      TextView tvInterestRate = findViewById(R.id.interest_rate);
      tvInterestRate.setText(Utils.doubleToString(mIntent.getDoubleExtra("interestRateGjj", 0.0) * 100, 2) + "%");
    }
  }

}
