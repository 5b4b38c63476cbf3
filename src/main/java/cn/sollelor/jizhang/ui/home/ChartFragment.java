/*
 * Draws the home screen's income and expense line chart, plus two category ranking lists, from
 * data held by the owning HomeFragment. loadChart reads the current date, the annual flag and the
 * adapter list from HomeFragment. It builds one chart point per day of the month, or per month of
 * the year, from the Map summary rows in that list, then calls loadRanking. loadRanking builds a
 * CategoryRanking, which totals the DSDetail rows per category, sorts them by amount descending
 * and formats amounts and percentages against HomeFragment's totals. Stored amounts are in
 * hundredths and are divided by 100 for display. loadChart returns early until onCreateView has
 * found the views.
 */
package cn.sollelor.jizhang.ui.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.AccountDBHelper;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.ui.SearchActivity;
import cn.sollelor.jizhang.util.DSCategory;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.util.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartFragment extends Fragment {

    /**
     * Supplies the current date, the month or year mode, the list data and the totals used for
     * percentages; it is set only through the constructor.
     */
    private HomeFragment mHomeFragment;
    private View root;
    private TextView mTvMarkerDate;
    private TextView mTvMarkerExpenses;
    private TextView mTvMarkerIncome;
    private LineChart mLineChart;
    /**
     * Mixed list taken from HomeFragment on every loadChart: Map items are per-day summaries with
     * "date", "expensesFloat" and "incomeFloat", and DSDetail items are single records used by the
     * ranking.
     */
    private List<Object> mDataList;
    /**
     * Days in the displayed month; set only in monthly mode, and read by getLineDataMonth and the
     * month axis formatter.
     */
    private int mDays;
    private LinearLayout mLlRankingExpenses;
    private LinearLayout mLlRankingIncome;

    public ChartFragment(HomeFragment homeFragment) {
        this.mHomeFragment = homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found below are kept in fields so that later loadChart calls from HomeFragment
        // can update them without inflating again.
        root = inflater.inflate(R.layout.fragment_home_chart, container, false);

        mTvMarkerDate = root.findViewById(R.id.marker_date);
        mTvMarkerExpenses = root.findViewById(R.id.marker_expenses);
        mTvMarkerIncome = root.findViewById(R.id.marker_income);
        mLlRankingExpenses = root.findViewById(R.id.expenses_ranking);
        mLlRankingIncome = root.findViewById(R.id.income_ranking);

        loadChart();

        return root;
    }

    /**
     * 加载图表
     */
    public void loadChart() {

        // loadChart may be called before onCreateView has run; until the marker views exist there
        // is nothing to draw into, so it does nothing.
        if (mTvMarkerDate == null) return;

        // 获取当前日期
        Calendar currentDate = mHomeFragment.getCurrentDate();

        // Resets the marker to plain labels, because the previous selection's values no longer
        // match the newly loaded data.
        mTvMarkerDate.setText("");
        mTvMarkerExpenses.setText("支出");
        mTvMarkerIncome.setText("收入");

        // 初始化图表
        if (mLineChart == null) {
            // Styling runs only on the first load; later loads reuse the configured chart and
            // change only the X axis labels and the data.
            mLineChart = root.findViewById(R.id.line_chart);

            mLineChart.setDrawGridBackground(false);    // 不显示背景
            mLineChart.setTouchEnabled(true);           // 启用触摸
            mLineChart.setDragEnabled(true);            // 启用拖动
            mLineChart.setScaleEnabled(false);          // 禁用缩放

            // 隐藏图例
            mLineChart.getLegend().setEnabled(false);

            // 隐藏描述
            mLineChart.getDescription().setEnabled(false);

            // 设置X轴
            XAxis xAxis = mLineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.appTextColorLight));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.appTextColorLight));
            xAxis.setTextSize(10f);

            // 设置Y轴
            YAxis yAxisLeft = mLineChart.getAxisLeft();
            yAxisLeft.setGridColor(QMUIResHelper.getAttrColor(getContext(), R.attr.skin_color_separator));
            yAxisLeft.setAxisLineWidth(1f);      // 坐标轴线宽
            yAxisLeft.setDrawAxisLine(false);    // 坐标轴线显示状态
            // The Y axis starts at 0 because the amounts plotted are never negative sums of stored
            // values, which keeps both lines on a common zero baseline.
            yAxisLeft.setAxisMinimum(0);
            YAxis yAxisRight = mLineChart.getAxisRight();
            yAxisRight.setEnabled(false);        // 隐藏右边的坐标轴
            yAxisLeft.enableGridDashedLine(5f, 10f, 20f);
            yAxisLeft.setLabelCount(5, false);
            // 隐藏Y轴值
            yAxisLeft.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "";
                }
            });
        }

        // 根据当前显示模式（按月/按年）设置X轴
        XAxis xAxis = mLineChart.getXAxis();
        if (mHomeFragment.isAnnual()) {
            // Annual mode plots months 1 to 12 and formats labels as months.
            xAxis.setLabelCount(11, false);
            xAxis.setValueFormatter(new MyAxisValueFormatterYear());
        } else {
            // The month's real length, e.g. 28 for February in a non-leap year, sets both the
            // label count and how many daily points getLineDataMonth builds.
            mDays = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            xAxis.setLabelCount(mDays, false);
            xAxis.setValueFormatter(new MyAxisValueFormatterMonth());
        }

        // 获取月份列表数据
        mDataList = mHomeFragment.getAdapterData();

        // 收支数据
        ArrayList<Entry> valuesExpenses = new ArrayList<>();
        ArrayList<Entry> valuesIncome = new ArrayList<>();

        // 设置图表数据
        if (mHomeFragment.isAnnual()) {
            // Both builders fill the two lists with the same x values in the same order, which the
            // selection listener relies on.
            getLineDataYear(valuesExpenses, valuesIncome);
        } else {
            getLineDataMonth(valuesExpenses, valuesIncome);
        }

        // 支出
        LineDataSet expensesDataSet = new LineDataSet(valuesExpenses, "");
        expensesDataSet.setDrawValues(false);                   // 圆点上显示数字
        expensesDataSet.setDrawCircles(false);                  // 显示圆点
        expensesDataSet.setHighLightColor(
                QMUIResHelper.getAttrColor(getContext(), com.qmuiteam.qmui.R.attr.colorAccent)
        );    // 高亮竖线
        expensesDataSet.setDrawHorizontalHighlightIndicator(false); // 隐藏高亮水平线
        expensesDataSet.setHighLightColor(
                getContext().getColor(R.color.chart_high_light)
        );  // 高亮竖线颜色
        expensesDataSet.setColor(
                getContext().getColor(R.color.chart_line_expenses)
        );   // 线颜色
        expensesDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); // 线样式
        expensesDataSet.setLineWidth(2);     // 线宽
        // 收入
        LineDataSet incomeDataSet = new LineDataSet(valuesIncome, "");
        incomeDataSet.setDrawValues(false);                   // 圆点上显示数字
        incomeDataSet.setDrawCircles(false);                  // 显示圆点
        incomeDataSet.setHighLightColor(
                QMUIResHelper.getAttrColor(getContext(), com.qmuiteam.qmui.R.attr.colorAccent)
        );    // 高亮竖线
        incomeDataSet.setDrawHorizontalHighlightIndicator(false); // 隐藏高亮水平线
        incomeDataSet.setHighLightColor(
                getContext().getColor(R.color.chart_high_light)
        );  // 高亮竖线颜色
        incomeDataSet.setColor(
                getContext().getColor(R.color.chart_line_income)
        );   // 线颜色
        incomeDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); // 线样式
        incomeDataSet.setLineWidth(2);     // 线宽


        // 设置图表数据源
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(expensesDataSet);
        dataSets.add(incomeDataSet);

        // 设置数据
        mLineChart.setData(new LineData(dataSets));

        // 刷新
        mLineChart.invalidate();
        // Clears any highlight left over from the previous data, so no stale point stays marked
        // after a reload.
        mLineChart.highlightValue(null);

        // 选中监听
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Point x values start at 1 and run without gaps, so x - 1 is the list index; e.g.
                // selecting day 5 reads valuesExpenses.get(4).
                int index = (int) e.getX();

                // 日期
                String date = currentDate.get(Calendar.MONTH) + 1 + "月" + index + "日";

                // 按年显示时标注年月
                if (mHomeFragment.isAnnual()) {
                    date = currentDate.get(Calendar.YEAR) + "年" + index + "月";
                }

                // 更新标注
                mTvMarkerDate.setText(date);
                // The float Y value is rounded half up to two decimals for display, e.g. 12.5
                // becomes "12.50".
                String tvExpenses = "支出：" + new BigDecimal(valuesExpenses.get(index - 1).getY())
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                String tvIncome = "收入：" + new BigDecimal(valuesIncome.get(index - 1).getY())
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                mTvMarkerExpenses.setText(tvExpenses);
                mTvMarkerIncome.setText(tvIncome);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // The ranking is rebuilt on every chart load so it follows the same freshly read
        // mDataList.
        loadRanking();
    }

    /**
     * 设置图表显示：按月
     */
    private void getLineDataMonth(ArrayList<Entry> valuesExpenses, ArrayList<Entry> valuesIncome) {
        // 过滤列表
        List<Map> listFilter = new ArrayList<>();
        // Only Map rows carry per-day totals; DSDetail rows are skipped here.
        for (Object obj : mDataList) {
            if (obj instanceof Map) {
                listFilter.add((Map)obj);
            }
        }

        // 当前日期（月）
        Calendar currentDate = mHomeFragment.getCurrentDate();
        // Builds a zero-padded month, e.g. MONTH 2 (March) gives "03" and MONTH 10 gives "11".
        String month = currentDate.get(Calendar.MONTH) < 9 ? "0" : "";
        month += currentDate.get(Calendar.MONTH) + 1;

        // 遍历日期计算收支并在图表中显示
        for (int i = 1; i <= mDays; i++) {
            // 日期格式转换
            String date = month + "-" + (i < 10 ? "0" : "") + i;

            BigDecimal expenses = new BigDecimal(0);
            BigDecimal income = new BigDecimal(0);

            // 计算
            for (Map map : listFilter) {
                // The first matching row replaces the zero rather than adding to it, so each day
                // is read from at most one row; days with no row stay 0.
                if (((String) map.get("date")).equals(date)) {
                    expenses = (BigDecimal) map.get("expensesFloat");
                    income = (BigDecimal) map.get("incomeFloat");
                    break;
                }
            }

            // 按100倍换算为浮点数
            expenses = expenses.divide(new BigDecimal(100));
            income = income.divide(new BigDecimal(100));

            // x is the day number, so the entries run from 1 to mDays in order with no gaps.
            valuesExpenses.add(new Entry(i, expenses.floatValue()));
            valuesIncome.add(new Entry(i, income.floatValue()));
        }
    }

    /**
     * 设置图表显示：按年
     */
    private void getLineDataYear(ArrayList<Entry> valuesExpenses, ArrayList<Entry> valuesIncome) {
        // 过滤列表
        List<Map> listFilter = new ArrayList<>();
        for (Object obj : mDataList) {
            if (obj instanceof Map) {
                listFilter.add((Map)obj);
            }
        }

        // 遍历月份计算收支并在图表中显示
        for (int i = 1; i <= 12; i++) {
            // 日期格式转换
            String date = (i < 10 ? "0" : "") + i;

            BigDecimal expenses = new BigDecimal(0);
            BigDecimal income = new BigDecimal(0);

            // 计算
            for (Map map : listFilter) {
                // The first two characters of "MM-dd" are the month, so every day row of that
                // month is summed; e.g. "03-07" and "03-21" both add into March.
                if (((String) map.get("date")).substring(0, 2).equals(date)) {
                    expenses = expenses.add((BigDecimal) map.get("expensesFloat"));
                    income = income.add((BigDecimal) map.get("incomeFloat"));
                }
            }

            // 按100倍换算为浮点数
            expenses = expenses.divide(new BigDecimal(100));
            income = income.divide(new BigDecimal(100));

            // Exactly 12 entries are always produced, with x running from 1 to 12 and months
            // without rows at 0.
            valuesExpenses.add(new Entry(i, expenses.floatValue()));
            valuesIncome.add(new Entry(i, income.floatValue()));
        }
    }

    /**
     * 加载分类排行
     */
    private void loadRanking() {
        // The constructor performs all queries, totals, sorting and formatting, so the two lists
        // are ready to read immediately.
        CategoryRanking categoryRanking = new CategoryRanking();

        List<Map<String, Object>> dataListExpenses = categoryRanking.getDataExpenses();
        List<Map<String, Object>> dataListIncome = categoryRanking.getDataIncome();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        int colorExpenses = getContext().getColor(R.color.chart_line_expenses);
        int colorIncome = getContext().getColor(R.color.chart_line_income);

        // 搜索点击
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("model", SearchActivity.MODEL_CATEGORY);

                // Unboxes the Long id stored in the tag by the loops below; it relies on every row
                // having its tag set before the listener can fire.
                intent.putExtra("categoryId", (long) view.getTag());
                TextView textViewCategory = view.findViewById(R.id.item_category);

                intent.putExtra("title", textViewCategory.getText());

                startActivity(intent);
            }
        };

        // View
        View itemView;
        QMUIRadiusImageView2 itemIcon;
        TextView itemCategory;
        TextView itemRatio;
        TextView itemAmount;
        ProgressBar itemRatioBar;

        // 支出
        if (dataListExpenses.size() > 0) {
            // 显示支出排行
            LinearLayout llExpensesNoRecord = root.findViewById(R.id.expenses_no_record);
            llExpensesNoRecord.setVisibility(View.GONE);
            mLlRankingExpenses.setVisibility(View.VISIBLE);
            // Clears the rows from the previous load; without this, each reload would append
            // duplicate rows.
            mLlRankingExpenses.removeAllViews();

            for (Map<String, Object> data : dataListExpenses) {
                // View
                itemView = inflater.inflate(R.layout.list_item_chart_ranking, mLlRankingExpenses, false);
                itemIcon = itemView.findViewById(R.id.item_icon);
                itemCategory = itemView.findViewById(R.id.item_category);
                itemRatio = itemView.findViewById(R.id.item_ratio);
                itemAmount = itemView.findViewById(R.id.item_amount);
                itemRatioBar = itemView.findViewById(R.id.item_ratio_bar);

                // 设置数据
                itemIcon.setImageResource(Utils.getResIdByName(getContext(), (String) data.get("categoryIcon")));
                itemIcon.setBackgroundColor(getContext().getColor(R.color.chart_line_expenses));
                itemCategory.setText((String) data.get("category"));
                itemRatio.setText((String) data.get("ratio"));
                itemAmount.setText((String) data.get("amount"));
                // ratioInt is the truncated percentage from dataReplenish, e.g. 33.36% shows as
                // 33.
                itemRatioBar.setProgress((int) data.get("ratioInt"));
                itemRatioBar.setProgressTintList(ColorStateList.valueOf(colorExpenses));

                // The tag holds the boxed long category id that the shared click listener reads.
                itemView.setTag(data.get("categoryId"));
                itemView.setOnClickListener(onClickListener);

                // 显示
                mLlRankingExpenses.addView(itemView);
            }
        } else {
            // 隐藏支出排行
            LinearLayout llExpensesNoRecord = root.findViewById(R.id.expenses_no_record);
            llExpensesNoRecord.setVisibility(View.VISIBLE);
            mLlRankingExpenses.setVisibility(View.GONE);
        }

        // 收入
        if (dataListIncome.size() > 0) {
            // 显示收入排行
            LinearLayout llIncomeNoRecord = root.findViewById(R.id.income_no_record);
            llIncomeNoRecord.setVisibility(View.GONE);
            mLlRankingIncome.setVisibility(View.VISIBLE);
            mLlRankingIncome.removeAllViews();

            for (Map<String, Object> data : dataListIncome) {
                // View
                itemView = inflater.inflate(R.layout.list_item_chart_ranking, mLlRankingExpenses, false);
                itemIcon = itemView.findViewById(R.id.item_icon);
                itemCategory = itemView.findViewById(R.id.item_category);
                itemRatio = itemView.findViewById(R.id.item_ratio);
                itemAmount = itemView.findViewById(R.id.item_amount);
                itemRatioBar = itemView.findViewById(R.id.item_ratio_bar);

                // 设置数据
                itemIcon.setImageResource(Utils.getResIdByName(getContext(), (String) data.get("categoryIcon")));
                itemIcon.setBackgroundColor(getContext().getColor(R.color.chart_line_income));
                itemCategory.setText((String) data.get("category"));
                itemRatio.setText((String) data.get("ratio"));
                itemAmount.setText((String) data.get("amount"));
                itemRatioBar.setProgress((int) data.get("ratioInt"));
                itemRatioBar.setProgressTintList(ColorStateList.valueOf(colorIncome));

                itemView.setTag(data.get("categoryId"));
                itemView.setOnClickListener(onClickListener);

                // 显示
                mLlRankingIncome.addView(itemView);
            }
        } else {
            // 隐藏收入排行
            LinearLayout llIncomeNoRecord = root.findViewById(R.id.income_no_record);
            llIncomeNoRecord.setVisibility(View.VISIBLE);
            mLlRankingIncome.setVisibility(View.GONE);
        }
    }

    /**
     * 分类排行计算
     */
    class CategoryRanking {
        private List<DSCategory> categoryExpenses;
        private List<DSCategory> categoryIncome;
        private List<Map<String, Object>> dataExpenses;
        private List<Map<String, Object>> dataIncome;

        public CategoryRanking() {
            // 数据库
            BookDao bookDao = new BookDao(getContext());
            CategoryDao categoryDao = new CategoryDao(getContext());

            // 获取分类（0：支出，1：收入）
            categoryExpenses = categoryDao.getCategory(
                    bookDao.getCurrentBook().getId(), AccountDBHelper.RecordType.EXPENSES
            );
            categoryIncome = categoryDao.getCategory(
                    bookDao.getCurrentBook().getId(), AccountDBHelper.RecordType.INCOME
            );

            dataExpenses = new ArrayList<>();
            dataIncome = new ArrayList<>();

            // 计算
            count();

            // 排序
            dataSort(dataExpenses);
            dataSort(dataIncome);

            // 数据补充
            dataReplenish();
        }

        /**
         * 计算分类下的收入支出总额
         */
        private void count() {
            // 遍历明细
            for (Object obj : mDataList) {
                if (obj instanceof DSDetail) {
                    DSDetail detail = (DSDetail) obj;
                    if (detail.getCategoryType() == AccountDBHelper.RecordType.EXPENSES) {
                        // 支出统计
                        countExpenses(detail);
                    } else {
                        // 收入统计
                        countIncome(detail);
                    }
                }
            }
        }

        /**
         * 支出统计
         */
        private void countExpenses(DSDetail detail) {
            // 如果已经存在，则增加数据
            for (int i = 0; i < dataExpenses.size(); i++) {
                Map<String, Object> data = dataExpenses.get(i);
                if ((long) data.get("categoryId") == detail.getCategoryId()) {
                    data.put("amountLong", (long) data.get("amountLong") + detail.getAmount());
                    return;
                }
            }

            // 创建新数据
            Map<String, Object> data = new HashMap<>();
            data.put("categoryIcon", detail.getCategoryIcon());
            data.put("categoryId", detail.getCategoryId());
            data.put("category", detail.getCategoryName());
            data.put("amountLong", detail.getAmount());
            dataExpenses.add(data);
        }

        /**
         * 收入统计
         */
        private void countIncome(DSDetail detail) {
            // 如果已经存在，则增加数据
            for (int i = 0; i < dataIncome.size(); i++) {
                Map<String, Object> data = dataIncome.get(i);
                if ((long) data.get("categoryId") == detail.getCategoryId()) {
                    data.put("amountLong", (long) data.get("amountLong") + detail.getAmount());
                    return;
                }
            }

            // 创建新数据
            Map<String, Object> data = new HashMap<>();
            data.put("categoryIcon", detail.getCategoryIcon());
            data.put("categoryId", detail.getCategoryId());
            data.put("category", detail.getCategoryName());
            data.put("amountLong", detail.getAmount());
            dataIncome.add(data);
        }

        /**
         * 数据排序
         */
        private void dataSort(List<Map<String, Object>> data) {
            // 冒泡排序（按金额降序）
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.size() - 1 - i; j++) {
                    if ((long)data.get(j).get("amountLong")
                            < (long)data.get(j + 1).get("amountLong")) {
                        Map<String, Object> tempData = data.get(j);
                        data.set(j, data.get(j + 1));
                        data.set(j + 1, tempData);
                    }
                }
            }
        }

        /**
         * 数据补充
         */
        private void dataReplenish() {
            for (Map data : dataExpenses) {
                // 金额字符串
                data.put("amount", new BigDecimal((long) data.get("amountLong"))
                        .divide(new BigDecimal(100))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                // 比例字符串
                double ratio = (long) data.get("amountLong") * 1.0
                        / mHomeFragment.getTotalExpenses() * 100;
                data.put("ratio", new BigDecimal(ratio)
                        .setScale(1, BigDecimal.ROUND_HALF_UP).toString()
                        + "%");
                // The cast truncates toward zero, e.g. 33.36 becomes 33, for use as the progress
                // value.
                data.put("ratioInt", (int) ratio);
            }
            for (Map data : dataIncome) {
                // 金额字符串
                data.put("amount", new BigDecimal((long) data.get("amountLong"))
                        .divide(new BigDecimal(100))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                // 比例字符串
                double ratio = (long) data.get("amountLong") * 1.0
                        / mHomeFragment.getTotalIncome() * 100;
                data.put("ratio", new BigDecimal(ratio)
                        .setScale(1, BigDecimal.ROUND_HALF_UP).toString()
                        + "%");
                data.put("ratioInt", (int) ratio);
            }
        }

        public List<Map<String, Object>> getDataExpenses() {
            return dataExpenses;
        }

        public List<Map<String, Object>> getDataIncome() {
            return dataIncome;
        }
    }

    /**
     * X轴值显示（年）
     */
    class MyAxisValueFormatterYear extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            return ((int) value) + "月";
        }
    }

    /**
     * X轴值显示（月）
     */
    class MyAxisValueFormatterMonth extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            if ((int)value == 1 || (int)value == 6 || (int)value == 11 || (int)value == 16
                    || (int)value == 21 || (int)value == 26 || (int)value == 31
                    || (int)value == mDays) {
                return (int)value + "日";
            } else {
                return "";
            }
        }
    }

}
