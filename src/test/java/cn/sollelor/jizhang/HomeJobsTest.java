/*
 * Robolectric tests of the home tab built on RecordJobsTest helpers. Each test seeds records or a
 * budget through startMain's user callback, launches MainActivity past the startup sync, and
 * drives the screen by clicks, synthetic touch events and dialogs. It then compares the texts
 * shown. The local helpers pick a period, pull the detail list to step periods, click by visible
 * text and read line-chart values. Results that show up only after later work are awaited with
 * TestSupport.waitFor.
 */
package cn.sollelor.jizhang;

import static cn.sollelor.jizhang.RecordJobsTest.open;
import static cn.sollelor.jizhang.RecordJobsTest.text;
import static cn.sollelor.jizhang.RecordJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.ui.SearchActivity;
import cn.sollelor.jizhang.ui.record.RecordActivity;
import cn.sollelor.jizhang.util.DSDetail;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab: month list, picker, budget, chart and search (jobs 1-5, 9-10, 12-13, B2). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void monthListStepsByPullingAndThePickerShowsTheYearWithItsBudget() {
        ActivityController<MainActivity> main = RecordJobsTest.startMain(user -> {
            user.record("餐饮", 3000, "2024-06-10", "六月");
            user.record("交通", 2000, "2024-05-20", "五月");
            user.budget(100000);
        });
        MainActivity activity = main.get();
        // A budget of 100000 fen shows as 1000.00 before any period is picked.
        assertEquals("预算 1000.00", text(activity, R.id.budget_amount));

        pickPeriod(activity, 1, 2024, 6);
        assertEquals("2024年", text(activity, R.id.select_date_year));
        assertEquals("06月", text(activity, R.id.select_date_month));
        // Row texts run in this order: date, weekday, an empty text, the day's expense total,
        // category, memo and signed amount.
        assertEquals(List.of("06-10", "周一", "", "支出：30.00", "餐饮", "六月", "-30.00"), texts(activity.findViewById(R.id.detail_list)));
        // Monthly remainder: the 1000.00 budget minus the 30.00 spent in June.
        assertEquals("剩余 970.00", text(activity, R.id.budget_balance));

        // Direction -1 moves to the previous month, and the list then holds only May's record;
        // direction 1 goes back to June.
        pull(activity, -1);
        assertEquals("05月", text(activity, R.id.select_date_month));
        assertEquals(List.of("05-20", "周一", "", "支出：20.00", "交通", "五月", "-20.00"), texts(activity.findViewById(R.id.detail_list)));
        pull(activity, 1);
        assertEquals("06月", text(activity, R.id.select_date_month));

        // Tab 0 is the whole year: total 30.00 + 20.00 = 50.00, budget 12 × 1000.00 = 12000.00,
        // remainder 12000.00 - 50.00 = 11950.00.
        pickPeriod(activity, 0, 2024, 6);
        assertEquals("全年", text(activity, R.id.select_date_month));
        assertEquals("50.00", text(activity, R.id.total_expenses));
        assertEquals("预算 12000.00", text(activity, R.id.budget_amount));
        assertEquals("剩余 11950.00", text(activity, R.id.budget_balance));
    }

    @Test
    public void chartShowsDailyAndMonthlyLinesAndRankingOpensTheCategorysRecords() {
        ActivityController<MainActivity> main = RecordJobsTest.startMain(user -> {
            user.record("餐饮", 3000, "2024-06-01", "早饭");
            user.record("餐饮", 1000, "2024-06-02", "午饭");
            user.record("交通", 1000, "2024-06-02", "公交");
            user.record("工资", 10000, "2024-06-03", "兼职");
        });
        MainActivity activity = main.get();
        pickPeriod(activity, 1, 2024, 6);
        activity.findViewById(R.id.home_top_toggle_chart).performClick();
        // The toggle shows the chart; one second of looper time lets it load and lay out before
        // its data is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LineChart chart = activity.findViewById(R.id.line_chart);
        // Dataset 0 is expenses and 1 is income: June 1 has 30.00 spent, June 2 has 10.00 + 10.00
        // = 20.00, and June 3 has only 100.00 of income.
        assertEquals(List.of(30f, 20f, 0f), ys(chart, 0).subList(0, 3));
        assertEquals(List.of(0f, 0f, 100f), ys(chart, 1).subList(0, 3));
        // One point for each of June's 30 days.
        assertEquals(30, ys(chart, 0).size());
        long down = SystemClock.uptimeMillis();
        // Tapping at 1.5 slot widths hits the middle of the second of 30 slots, which selects June
        // 2 and fills the marker with that day's totals.
        float x = 1.5f * chart.getWidth() / 30;
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(List.of("6月2日", "支出：20.00", "收入：0.00"),
                List.of(text(activity, R.id.marker_date), text(activity, R.id.marker_expenses), text(activity, R.id.marker_income)));
        // Expense ranking rows show name, share and amount: 餐饮 30 + 10 = 40 of 50 is 80.0%, and 交通
        // 10 of 50 is 20.0%.
        assertEquals(List.of("餐饮", "80.0%", "40.00", "交通", "20.0%", "10.00"), texts(activity.findViewById(R.id.expenses_ranking)));
        assertEquals(List.of("工资", "100.0%", "100.00"), texts(activity.findViewById(R.id.income_ranking)));

        pickPeriod(activity, 0, 2024, 6);
        // Year mode has one point per month, so index 5 is June.
        assertEquals(12, ys(chart, 0).size());
        assertEquals(50f, ys(chart, 0).get(5), 0.001);  // every day of June, not just the first
        assertEquals(100f, ys(chart, 1).get(5), 0.001);

        ((ViewGroup) activity.findViewById(R.id.expenses_ranking)).getChildAt(0).performClick();
        // The first ranking row (餐饮) opens SearchActivity titled with the category, with the
        // search bar hidden and that category's records listed newest first.
        SearchActivity search = open(main, SearchActivity.class);
        assertEquals("餐饮", text(search, R.id.action_bar_title));
        assertEquals(View.GONE, search.findViewById(R.id.search_bar_wrap).getVisibility());
        assertEquals(List.of("06-02", "周日", "", "支出：10.00", "餐饮", "午饭", "-10.00",
                "06-01", "周六", "", "支出：30.00", "餐饮", "早饭", "-30.00"), texts(search.findViewById(R.id.search_detail)));
    }

    @Test
    public void searchByKeywordListsTheMatchesAndOpensOne() {
        ActivityController<MainActivity> main = RecordJobsTest.startMain(user -> {
            user.record("交通", 350, "2024-06-02", "地铁");
            user.record("餐饮", 1200, "2024-06-02", "");
        });
        main.get().findViewById(R.id.home_search).performClick();
        SearchActivity search = open(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("地铁");
        clickText(search.getWindow().getDecorView(), "搜索");

        ListView list = search.findViewById(R.id.search_detail);
        assertEquals(List.of("06-02", "周日", "", "支出：3.50", "交通", "地铁", "-3.50"), texts(list));
        // Adapter item 1 is cast to DSDetail, so it must be a detail row. Clicking it must start
        // RecordActivity carrying that detail's id as detailId, where -1 would mean the extra is
        // missing.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), edit.getComponent().getClassName());
        DSDetail shown = (DSDetail) list.getAdapter().getItem(1);
        assertEquals(shown.getId(), edit.getLongExtra("detailId", -1));
    }

    @Test
    public void theKeyboardsSearchKeySearches() {
        ActivityController<MainActivity> main = RecordJobsTest.startMain(user -> user.record("交通", 350, "2024-06-02", "地铁"));
        main.get().findViewById(R.id.home_search).performClick();
        SearchActivity search = open(main, SearchActivity.class);
        EditText field = search.findViewById(R.id.search_edit);
        field.setText("地铁");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("06-02", "周日", "", "支出：3.50", "交通", "地铁", "-3.50"), texts(search.findViewById(R.id.search_detail)));
    }

    @Test
    public void budgetEditIsSentAndShownInTheBar() {
        ActivityController<MainActivity> main = RecordJobsTest.startMain(user -> user.budget(100000));
        MainActivity activity = main.get();
        activity.findViewById(R.id.budget_wrap).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) RecordJobsTest.views(dialog.getWindow().getDecorView()).stream()
                .filter(view -> view instanceof EditText).findFirst().get();
        assertEquals("1000.00", input.getText().toString());
        input.setText("1500");
        clickText(dialog.getWindow().getDecorView(), "确定");

        // The new value appears only after later work, so the test polls instead of asserting at
        // once.
        TestSupport.waitFor("the new budget", () -> text(activity, R.id.budget_amount).equals("预算 1500.00"));
        assertEquals(150000, new BookDao(activity).getCurrentBook().getBudget());
    }

    @Test
    public void leavingTheHomeBeforeThePulledListReloadsDoesNotCrash() throws Exception {
        ActivityController<MainActivity> main = RecordJobsTest.startMain();
        assertEquals(List.of(), TestSupport.crashesOf(() -> {
            pull(main.get(), -1);
            main.pause().stop().destroy();
        }));
    }

    @Test
    public void recordsSentByAnotherDeviceArriveByTheStartupSync() {
        // A one-element array lets the lambda hand the id out, because a lambda cannot assign to a
        // local variable.
        String[] serverId = new String[1];
        ActivityController<MainActivity> main = RecordJobsTest.startMain(user ->
                serverId[0] = user.record("工资", 880000, RecordJobsTest.today(0), "另一台手机"));
        List<String> shown = texts(main.get().findViewById(R.id.detail_list));
        // subList(2, 7) skips the date and weekday, whose text depends on today's date.
        assertEquals(List.of("收入：8800.00", "", "工资", "另一台手机", "+8800.00"), shown.subList(2, 7));
        DSDetail arrived = RecordJobsTest.onlyDetail(main.get());
        assertEquals(serverId[0], arrived.getServerId());
        assertEquals(0, RecordJobsTest.dbState(main.get(), arrived.getId()));
    }

    /**
     * Texts of the dialog's whole window, in the order RecordJobsTest.texts walks it.
     */
    static List<String> textsOf(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Clicks the shown view with this text (or the row that holds it). */
    static void clickText(View root, String text) {
        // Idles first, so pending UI work has run before views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : RecordJobsTest.views(root)) {
            // Matches the first shown TextView whose whole text equals the given string exactly,
            // in the traversal order of RecordJobsTest.views.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                // Climbs to the nearest ancestor with a click listener; if no ancestor has one,
                // the loop stops at the topmost View and clicks that.
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing with AssertionError makes a missing label fail the test instead of silently
        // doing nothing.
        throw new AssertionError("no " + text);
    }

    /**
     * Returns the y values of the dataset at index set, in entry order.
     */
    private static List<Float> ys(LineChart chart, int set) {
        ILineDataSet data = chart.getData().getDataSetByIndex(set);
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < data.getEntryCount(); i++) {
            ys.add(data.getEntryForIndex(i).getY());
        }
        return ys;
    }

    /** Opens the month picker, picks a tab (0 全年, 1 月), a year and a month, confirms. */
    static void pickPeriod(MainActivity activity, int tab, int year, int month) {
        activity.findViewById(R.id.select_date).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TabLayout tabs = sheet.findViewById(R.id.bottom_sheet_tab_layout);
        // The tab is switched by clicking its view, as a user would. NumberPicker.setValue below
        // does not fire the value-change listener.
        tabs.getTabAt(tab).view.performClick();
        ((NumberPicker) sheet.findViewById(R.id.bottom_sheet_year)).setValue(year);
        ((NumberPicker) sheet.findViewById(R.id.bottom_sheet_month)).setValue(month);
        sheet.findViewById(R.id.bottom_sheet_confirm).performClick();
        // Idles so the work started by confirming runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list down (1) or up (-1) past its header or footer and lets go. */
    static void pull(MainActivity activity, int direction) {
        View layout = activity.findViewById(R.id.detail_refresh);
        // Read before the drag, so the wait at the end can tell that the period changed.
        String before = text(activity, R.id.select_date_month);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 40 px drag 800 px from the centre, so the release at y ± 800 matches the
        // last move; direction only flips the sign.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y + direction * 800, 0));
        // Two seconds of looper time let the release animations run; waitFor then blocks until the
        // month label differs from the one read before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor("the next period", () -> !text(activity, R.id.select_date_month).equals(before));
    }
}
