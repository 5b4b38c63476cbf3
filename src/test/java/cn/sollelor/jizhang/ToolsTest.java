/*
 * Drives the me tab's calculator tools in Robolectric as a user would. Each test starts a new user
 * on the me tab, opens one tool from the tool grid by its label, fills the form's EditTexts and
 * reads back the views the tool fills. Mortgage results appear on a second screen, read through
 * its repayment table and pie chart; the loan and deposit calculators show results in place. The
 * exchange-rate tool needs rates from the server, so its expected values are computed from the
 * rates file the app writes. Choice screens are driven by hand, and their results are handed back
 * to the calling activity with receiveResult.
 */
package cn.sollelor.jizhang;

import static cn.sollelor.jizhang.TestSupport.click;
import static cn.sollelor.jizhang.TestSupport.clickInDialog;
import static cn.sollelor.jizhang.TestSupport.clickText;
import static cn.sollelor.jizhang.TestSupport.next;
import static cn.sollelor.jizhang.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import cn.sollelor.jizhang.ui.tool.MeToolDepositActivity;
import cn.sollelor.jizhang.ui.tool.MeToolFangDaiActivity;
import cn.sollelor.jizhang.ui.tool.MeToolFangDaiResultActivity;
import cn.sollelor.jizhang.ui.tool.MeToolHljsActivity;
import cn.sollelor.jizhang.ui.tool.MeToolHljsSelectCurrencyActivity;
import cn.sollelor.jizhang.ui.tool.MeToolLoanActivity;
import cn.sollelor.jizhang.util.CZFileUtils;
import cn.sollelor.jizhang.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The me tab's tools (jobs 40-45), each opened from the tool grid, and the calculators' rules. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Job 40: a commercial loan, 12万 over 1 year at 6%, 等额本息. */
    @Test
    public void mortgageCommercialLoan() throws Exception {
        // The form's first tab is used untouched, and amounts are typed in 万, so 12 here means the
        // 120000 echoed below.
        MeToolFangDaiActivity tool = fromGrid(startMeTab(), "房贷计算器", MeToolFangDaiActivity.class);
        type(tool, R.id.type_sy_amount, "12");
        type(tool, R.id.type_sy_years, "1");
        type(tool, R.id.type_sy_interest_rate, "6");
        click(tool, R.id.calculate);
        MeToolFangDaiResultActivity result = next(tool, MeToolFangDaiResultActivity.class);

        // 月供 = A·r·(1+r)^n / ((1+r)^n - 1), A = 120000, r = 0.005, n = 12; the first month's
        // interest is A·r = 600; the rest is what is left of 12 × 月供
        assertEquals("10327.97", text(result, R.id.monthly_payment));
        // Columns are period, payment, principal, interest and what is left of the whole
        // repayment: 10327.97 − 600.00 = 9727.97 principal, and 123935.66 − 10327.97 = 113607.69,
        // so the last column still counts interest.
        assertEquals(Arrays.asList("1期", "10327.97", "9727.97", "600.00", "113607.69"), row(result, 1));
        // Total interest comes from the unrounded payment (10327.9716 × 12 − 120000 ≈ 3935.66),
        // not from 12 × 10327.97 − 120000 = 3935.64.
        assertEquals("3935.66", text(result, R.id.interest));
        assertEquals("123935.66", text(result, R.id.repayment_amount));
        assertEquals("120000.00", text(result, R.id.loan_amount));
        // The inputs are echoed back formatted: years with 年, the rate with two decimals and %.
        assertEquals("1年", text(result, R.id.years));
        assertEquals("6.00%", text(result, R.id.interest_rate));
    }

    /** Job 41: a combined loan (10万 at 4.8% + 公积金 2万 at 3.6%, 1 year), both repayment ways. */
    @Test
    public void mortgageCombinedLoanBothWays() throws Exception {
        MeToolFangDaiActivity tool = fromGrid(startMeTab(), "房贷计算器", MeToolFangDaiActivity.class);
        ((TabLayout) tool.findViewById(R.id.type_toggle)).getTabAt(2).select();
        // Tab index 2 is the combined loan, whose type_zh group holds separate amount and rate
        // fields for the commercial and 公积金 parts.
        assertEquals(View.VISIBLE, tool.findViewById(R.id.type_zh).getVisibility());
        type(tool, R.id.type_zh_amount_sy, "10");
        type(tool, R.id.type_zh_interest_rate_sy, "4.8");
        type(tool, R.id.type_zh_amount_gjj, "2");
        type(tool, R.id.type_zh_interest_rate_gjj, "3.6");
        type(tool, R.id.type_zh_years, "1");
        click(tool, R.id.calculate);
        MeToolFangDaiResultActivity result = next(tool, MeToolFangDaiResultActivity.class);

        // 等额本息: the two loans' payments (8514.99 + 1735.94) are added month by month
        assertEquals("10250.93", text(result, R.id.monthly_payment));
        // Summed from unrounded payments: 12 × 10250.93 − 120000 would give 3011.16.
        assertEquals("3011.17", text(result, R.id.interest));
        // Both rates are shown together, commercial first, joined by " / ".
        assertEquals("4.80% / 3.60%", text(result, R.id.interest_rate));

        // 等额本金: principal A/n each month plus interest on what is left:
        // 100000/12 + 400 + 20000/12 + 60 in month 1, 8333.33 + 33.33 + 1666.67 + 5 in month 12;
        // interest in all r·A·(n+1)/2 = 2600 + 390
        ((TabLayout) result.findViewById(R.id.type_toggle)).getTabAt(1).select();
        // Switching the result screen's own tab recomputes the schedule without going back to the
        // form.
        assertEquals("10460.00", text(result, R.id.monthly_payment));
        // 8333.33 + 1666.67 = 10000.00 principal, 400 + 60 = 460.00 interest, and 122990.00 −
        // 10460.00 = 112530.00 left of the whole repayment.
        assertEquals(Arrays.asList("1期", "10460.00", "10000.00", "460.00", "112530.00"), row(result, 1));
        // In the last month only one month's principal is owed: 8333.33 × 0.004 + 1666.67 × 0.003
        // = 33.33 + 5.00 = 38.33 interest, and nothing is left.
        assertEquals(Arrays.asList("12期", "10038.33", "10000.00", "38.33", "0.00"), row(result, 12));
        assertEquals("2990.00", text(result, R.id.interest));
        assertEquals("122990.00", text(result, R.id.repayment_amount));
        PieChart pie = result.findViewById(R.id.pie_chart);
        // Pie slices are percentages of the whole repayment: interest first, 2990 / 122990 ≈ 2.43;
        // the tolerance absorbs float rounding.
        assertEquals(2.43f, pie.getData().getDataSet().getEntryForIndex(0).getY(), 0.001f);
        // Principal second: 120000 / 122990 ≈ 97.57.
        assertEquals(97.57f, pie.getData().getDataSet().getEntryForIndex(1).getY(), 0.001f);
    }

    /** The mortgage form's checks: nothing is calculated, a tip says why. */
    @Test
    public void mortgageChecks() throws Exception {
        MeToolFangDaiActivity tool = fromGrid(startMeTab(), "房贷计算器", MeToolFangDaiActivity.class);
        // With an empty form the amount is checked first.
        click(tool, R.id.calculate);
        assertEquals("请输入贷款金额", tip());
        type(tool, R.id.type_sy_amount, "100");
        // Amount and rate are valid here, so only the 31 years fails the 30-year cap.
        type(tool, R.id.type_sy_years, "31");
        type(tool, R.id.type_sy_interest_rate, "4.9");
        click(tool, R.id.calculate);
        assertEquals("贷款年限最大为30", tip());
        type(tool, R.id.type_sy_years, "30");
        // Years are now at the cap, so 30 itself passes and the zero rate is the check that fails.
        type(tool, R.id.type_sy_interest_rate, "0");
        click(tool, R.id.calculate);
        assertEquals("利率不能为0", tip());
        // None of the three failed checks started the result screen.
        assertNull(shadowOf(tool).getNextStartedActivity());
    }

    /** Job 42: 10000 for 12 months at 3.6% a year. */
    @Test
    public void loanCalculator() throws Exception {
        MeToolLoanActivity tool = fromGrid(startMeTab(), "贷款计算器", MeToolLoanActivity.class);
        type(tool, R.id.amount, "10000");
        type(tool, R.id.cycle, "12");
        type(tool, R.id.interest_rate, "3.6");
        calculate(tool);

        assertEquals(View.VISIBLE, tool.findViewById(R.id.result_wrap).getVisibility());
        // A rate typed as an annual rate needs no converted rate, so the apr row stays hidden.
        assertEquals(View.GONE, tool.findViewById(R.id.apr_value).getVisibility());
        // Simple interest: 10000 × 3.6% × 12 / 12 = 360.
        assertEquals("360.00", text(tool, R.id.interest));
        assertEquals("10360.00", text(tool, R.id.principal_interest));
    }

    /** Day and month rates become annual ones (×360, ×12); days, months, years on a 360-day year. */
    @Test
    public void loanUnitsAndRateWays() throws Exception {
        MeToolLoanActivity tool = fromGrid(startMeTab(), "贷款计算器", MeToolLoanActivity.class);
        type(tool, R.id.amount, "10000");
        type(tool, R.id.cycle, "30");
        type(tool, R.id.interest_rate, "0.01");
        pick(tool, R.id.rate_way, "日利率");
        pick(tool, R.id.cycle_unit, "天");
        calculate(tool);
        // A daily 0.01% becomes 0.01 × 360 = 3.60% a year.
        assertEquals("3.60%", text(tool, R.id.apr_value));
        // 30 days on a 360-day year: 10000 × 3.6% × 30 / 360 = 30.
        assertEquals("30.00", text(tool, R.id.interest));

        // The same form is reused; the new values overwrite the old ones and both choosers change
        // again.
        type(tool, R.id.cycle, "2");
        type(tool, R.id.interest_rate, "0.3");
        pick(tool, R.id.rate_way, "月利率");
        pick(tool, R.id.cycle_unit, "年");
        calculate(tool);
        // A monthly 0.3% becomes 0.3 × 12 = 3.60% a year.
        assertEquals("3.60%", text(tool, R.id.apr_value));
        // Two years: 10000 × 3.6% × 2 = 720.
        assertEquals("720.00", text(tool, R.id.interest));
        assertEquals("10720.00", text(tool, R.id.principal_interest));
    }

    /** The loan and deposit forms' checks (both use the deposit wording). */
    @Test
    public void loanAndDepositChecks() throws Exception {
        MainActivity main = startMeTab();
        // One main activity serves both tools; each is opened afresh from its grid label.
        for (Class<? extends Activity> type : Arrays.asList(MeToolLoanActivity.class, MeToolDepositActivity.class)) {
            Activity tool = fromGrid(main, type == MeToolLoanActivity.class ? "贷款计算器" : "存款计算器", type);
            calculate(tool);
            assertEquals("请输入存款金额", tip());
            type(tool, R.id.amount, "10000");
            type(tool, R.id.cycle, "3");
            type(tool, R.id.interest_rate, "0");
            calculate(tool);
            // A zero rate is refused, and the result area stays hidden.
            assertEquals("利率必须大于0", tip());
            assertEquals(View.GONE, tool.findViewById(R.id.result_wrap).getVisibility());
            // A lone "." counts as no amount and is reported before the zero rate, which is still
            // in the form.
            type(tool, R.id.amount, ".");
            calculate(tool);
            assertEquals("请输入存款金额", tip());
        }
    }

    /** Job 43: a deposit of 10000 for 1 year at 2.5%. */
    @Test
    public void depositCalculator() throws Exception {
        MeToolDepositActivity tool = fromGrid(startMeTab(), "存款计算器", MeToolDepositActivity.class);
        type(tool, R.id.amount, "10000");
        type(tool, R.id.cycle, "1");
        // The unit is picked explicitly rather than left at whatever the form starts with.
        pick(tool, R.id.cycle_unit, "年");
        type(tool, R.id.interest_rate, "2.5");
        calculate(tool);

        // 10000 × 2.5% × 1 year = 250.
        assertEquals("250.00", text(tool, R.id.interest));
        assertEquals("10250.00", text(tool, R.id.principal_interest));
    }

    /** Job 44: typing in one row converts the others with the server's rates. */
    @Test
    public void currencyExchange() throws Exception {
        MeToolHljsActivity tool = fromGrid(startMeTab(), "汇率计算", MeToolHljsActivity.class);
        // A new user starts with two rows, CNY then USD.
        assertEquals(Arrays.asList("CNY", "USD"), symbols(tool));
        // Waits for the server's rates by retyping until row 1 shows a value.
        typeUntilConverted(tool, 0, "100");

        JSONObject rates = cachedRates(tool);
        // Each rate is per unit of one common base: divide by the source currency's rate, multiply
        // by the target's; reading the app's cached file keeps the expectation right for whatever
        // rates the server returns.
        double usd = 100 / rates.getJSONObject("CNY").getDouble("exchange") * rates.getJSONObject("USD").getDouble("exchange");
        // Formatting through the app's own Utils.doubleToString makes the text match exactly.
        assertEquals(Utils.doubleToString(usd), value(tool, 1));
    }

    /** Job 45: "+" opens the currency choice with its letter index; the chosen currency is added. */
    @Test
    public void currencyChoice() throws Exception {
        MeToolHljsActivity tool = fromGrid(startMeTab(), "汇率计算", MeToolHljsActivity.class);
        // The add button carries no id here and is found by its tag.
        tool.findViewById(R.id.bottom_wrap).findViewWithTag("添加").performClick();
        MeToolHljsSelectCurrencyActivity select = next(tool, MeToolHljsSelectCurrencyActivity.class);

        assertEquals("常用", text(select, R.id.list_header));
        LinearLayout nav = select.findViewById(R.id.list_nav);
        // The letter index has 19 entries, the first being 常 for the 常用 group.
        assertEquals(19, nav.getChildCount());
        assertEquals("常", ((TextView) nav.getChildAt(0)).getText().toString());
        // One pixel below the top of entry 1, so the touch lands on that entry.
        float y = nav.getChildAt(1).getTop() + 1;
        nav.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // While pressed, the index shows the touched letter in a large overlay.
        assertEquals("A", text(select, R.id.current_nav));
        assertEquals(View.VISIBLE, select.findViewById(R.id.current_nav).getVisibility());
        nav.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the overlay again.
        assertEquals(View.GONE, select.findViewById(R.id.current_nav).getVisibility());

        // Group 1, child 3 in the grouped list; choose also hands the result back to the tool.
        choose(tool, select, 1, 3); // A: 阿根廷比索

        assertEquals(Arrays.asList("CNY", "USD", "ARS"), symbols(tool));
        assertEquals("阿根廷比索", ((TextView) row(tool, 2).findViewById(R.id.item_name)).getText().toString());
        // The new row gets its currency icon, not an empty ImageView.
        assertNotNull(((ImageView) row(tool, 2).findViewById(R.id.item_icon)).getDrawable());
    }

    /** Rows: change a row's currency then type in it; delete (only with 3 or more rows); kept between visits. */
    @Test
    public void currencyRowsChangeDeleteAndStay() throws Exception {
        MainActivity main = startMeTab();
        MeToolHljsActivity tool = fromGrid(main, "汇率计算", MeToolHljsActivity.class);
        // Tapping a row's name area opens the choice screen to replace that row's currency.
        row(tool, 1).findViewById(R.id.item_name_wrap).performClick();
        // The chosen currency replaces USD in the same row; no row is added.
        choose(tool, next(tool, MeToolHljsSelectCurrencyActivity.class), 0, 2); // 常用: 港元 for 美元
        assertEquals(Arrays.asList("CNY", "HKD"), symbols(tool));

        // Typing in row 1 converts the other way, into row 0.
        typeUntilConverted(tool, 1, "100");
        JSONObject rates = cachedRates(tool);
        double cny = 100 / rates.getJSONObject("HKD").getDouble("exchange") * rates.getJSONObject("CNY").getDouble("exchange");
        assertEquals(Utils.doubleToString(cny), value(tool, 0));

        row(tool, 0).findViewById(R.id.item_name_wrap).performLongClick();
        // With only two rows the long press shows no menu, so rows cannot drop below two.
        assertNull(latestPopup());
        tool.findViewById(R.id.bottom_wrap).findViewWithTag("添加").performClick();
        // Group 13, child 0 adds a third row.
        choose(tool, next(tool, MeToolHljsSelectCurrencyActivity.class), 13, 0); // O: 欧元
        assertEquals(Arrays.asList("CNY", "HKD", "EUR"), symbols(tool));
        assertTrue(row(tool, 0).findViewById(R.id.item_name_wrap).performLongClick()); // the tap's choice screen does not open too
        ListView menu = TestSupport.first(latestPopup().getContentView(), ListView.class);
        assertEquals("删除", menu.getAdapter().getItem(0));
        // Tapping the menu's first item deletes the long-pressed row 0.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertEquals(Arrays.asList("HKD", "EUR"), symbols(tool));

        tool.finish();
        // A new screen from the same main activity shows the saved rows, not the two defaults.
        MeToolHljsActivity again = fromGrid(main, "汇率计算", MeToolHljsActivity.class);
        assertEquals(Arrays.asList("HKD", "EUR"), symbols(again));
    }

    // --- helpers ---

    /** A new user of the stand-in opens the app and taps the me tab. */
    private static MainActivity startMeTab() throws Exception {
        // newUser runs before startMain, so the app starts with that user.
        TestSupport.newUser();
        MainActivity main = startMain();
        click(main, R.id.nav_item_me);
        return main;
    }

    /** Taps the tool grid's item and starts the screen it asks for. */
    private static <T extends Activity> T fromGrid(MainActivity main, String name, Class<T> type) {
        AdapterView<?> grid = main.findViewById(R.id.me_tool);
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are Maps, matched on their "name" entry; the position serves as both
            // position and id.
            if (name.equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("name"))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // next takes the screen the grid click asked to start.
        return next(main, type);
    }

    /**
     * setText goes through the EditText's watchers as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the form's 计算 button. */
    private static void calculate(Activity tool) {
        // The button is found by its 计算 label anywhere in the window.
        clickText(tool.getWindow().getDecorView(), "计算");
    }

    /** The word of the latest tip dialog. */
    private static String tip() {
        // Idling runs pending posts, so a tip shown asynchronously exists before it is read.
        ShadowLooper.idleMainLooper();
        // The dialog's first TextView is taken as the tip's message.
        return TestSupport.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).getText().toString();
    }

    /** Taps a chooser (cycle unit, rate way) and picks the item with this word in its bottom sheet. */
    private static void pick(Activity activity, int id, String word) {
        click(activity, id);
        clickInDialog(word);
        // The chooser must then show the picked word.
        assertEquals(word, text(activity, id));
    }

    /** A row of the repayment table (0 is the head) as its texts. */
    private static List<String> row(MeToolFangDaiResultActivity result, int index) {
        // Index 0 is the heading row; each cell is a TextView.
        TableRow row = (TableRow) ((TableLayout) result.findViewById(R.id.repayment_details)).getChildAt(index);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static View row(MeToolHljsActivity tool, int index) {
        // Rows are the convert_list's children from the top, 0 first.
        return ((LinearLayout) tool.findViewById(R.id.convert_list)).getChildAt(index);
    }

    private static List<String> symbols(MeToolHljsActivity tool) {
        List<String> symbols = new ArrayList<>();
        LinearLayout rows = tool.findViewById(R.id.convert_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            symbols.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_symbol)).getText().toString());
        }
        return symbols;
    }

    private static String value(MeToolHljsActivity tool, int index) {
        return ((EditText) row(tool, index).findViewById(R.id.item_value)).getText().toString();
    }

    /** Types into a row (focused, as a user does) until the other rows show a value: the rates come from the server. */
    private static void typeUntilConverted(MeToolHljsActivity tool, int index, String text) {
        EditText input = row(tool, index).findViewById(R.id.item_value);
        // Focus makes this the row being typed in, as a user would.
        input.requestFocus();
        // The row checked for the result is row 1 when typing in row 0, and row 0 otherwise.
        int other = index == 0 ? 1 : 0;
        TestSupport.waitFor("the exchange rates", () -> {
            // The text is set again on each poll: a conversion follows a text change, so once the
            // rates have arrived a fresh change produces it.
            input.setText(text);
            return value(tool, other).length() > 0;
        });
    }

    /** The rates as the app keeps them (toolsHljsExchangeRate.json, written from the server's answer). */
    private static JSONObject cachedRates(Activity tool) throws Exception {
        // getFileStreamPath is the app's private files directory, where the rates are cached.
        File file = tool.getFileStreamPath("toolsHljsExchangeRate.json");
        return new JSONObject(CZFileUtils.inputStreamToString(new FileInputStream(file)));
    }

    /** Taps a currency (group, child) in the choice screen the tool started and hands the choice back. */
    private static void choose(MeToolHljsActivity tool, MeToolHljsSelectCurrencyActivity select, int group, int child) {
        ExpandableListView list = select.findViewById(R.id.currency_list);
        // A packed (group, child) position becomes the flat list position, which counts group
        // headers too.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The result the choice screen set is delivered to the tool's onActivityResult.
        shadowOf(tool).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static PopupWindow latestPopup() {
        // Idling lets a popup posted by a long click show; with none shown this returns null,
        // which the delete test relies on.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
