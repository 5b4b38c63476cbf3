/*
 * Home screen that owns the chosen period, the current account book and that period's entry list,
 * and hosts DetailFragment and ChartFragment as two ViewPager2 pages. setCurrentDate is the hub.
 * It updates the date labels, asks DetailDao for the period's entries and totals, shows the totals
 * and the budget, then tells both pages to reload. The pages read the shared state back through
 * isAnnual, getCurrentDate, getAdapterData and the total getters. The annual flag persists in
 * PreferenceDao. An edited budget is sent to a server and saved locally only after the reply.
 */
package cn.sollelor.jizhang.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.CZFragmentPageAdapter;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.DetailDao;
import cn.sollelor.jizhang.database.PreferenceDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.ui.BottomSheetMonthPicker;
import cn.sollelor.jizhang.ui.SearchActivity;
import cn.sollelor.jizhang.ui.book.AccountBookActivity;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.Logger;
import cn.sollelor.jizhang.util.StatusBarHelper;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private View root;
    private ViewPager2 mViewPager;
    private CZFragmentPageAdapter pageAdapter;
    private TextView top_toggle_details;
    private TextView top_toggle_chart;
    private DetailFragment mDetailFragment;
    private ChartFragment mChartFragment;
    private TextView tvBookName;
    private TextView mTvDateYear;
    private TextView mTvDateMonth;
    private TextView mTvTotalExpenses;
    private TextView mTvTotalIncome;
    private TextView mTvTotalBalance;
    private TextView mTvBudgetAmount;
    private TextView mTvBudgetBalance;
    /**
     * Period totals in hundredths, kept for setBudget and for the public getters.
     */
    private long mTotalExpenses;
    private long mTotalIncome;
    private ProgressBar mBudgetProgressBar;

    /**
     * True shows a whole year and false a single month. It changes the date label, the query and
     * the budget scaling.
     */
    private boolean mIsAnnual = false;
    /**
     * Pinned to day 1 of the chosen month by setCurrentDate. In annual mode the month is kept but
     * isn't passed to the query.
     */
    private Calendar mCurrentDate = Calendar.getInstance();
    /**
     * Replaced rather than changed in place on each load; the pages pick up the new reference
     * through getAdapterData.
     */
    private List<Object> mAdapterData = new ArrayList<>();
    /**
     * May be null. Then setCurrentDate stops after the labels and setBudget does nothing.
     */
    private DSAccountBook mCurrentBook;

    private DetailDao mDetailDao;
    private PreferenceDao mPreferenceDao;
    private BookDao mBookDao;

    private RelativeLayout mRlBudgetWrap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        mBookDao = new BookDao(getContext());
        mDetailDao = new DetailDao(getContext());
        mPreferenceDao = new PreferenceDao(getContext());

        // Read before selectDate below, because setCurrentDate needs the book to query entries.
        mCurrentBook = mBookDao.getCurrentBook();

        mTvDateYear = root.findViewById(R.id.select_date_year);
        mTvDateMonth = root.findViewById(R.id.select_date_month);
        mTvTotalExpenses = root.findViewById(R.id.total_expenses);
        mTvTotalIncome = root.findViewById(R.id.total_income);
        mTvTotalBalance = root.findViewById(R.id.total_balance);
        mRlBudgetWrap = root.findViewById(R.id.budget_wrap);
        mTvBudgetAmount = root.findViewById(R.id.budget_amount);
        mTvBudgetBalance = root.findViewById(R.id.budget_balance);
        mBudgetProgressBar = root.findViewById(R.id.budget_progress_bar);

        StatusBarHelper.setViewPaddingTop(getContext(), root.findViewById(R.id.fragment_home));

        tvBookName = root.findViewById(R.id.home_top_book_name);

        LinearLayout top_book_wrap = root.findViewById(R.id.home_top_book_wrap);
        top_book_wrap.setOnClickListener(this::toggleBook);

        top_toggle_details = root.findViewById(R.id.home_top_toggle_detailed);
        top_toggle_chart = root.findViewById(R.id.home_top_toggle_chart);
        top_toggle_details.setOnClickListener(v -> mViewPager.setCurrentItem(0));
        top_toggle_chart.setOnClickListener(v -> mViewPager.setCurrentItem(1));

        LinearLayout wrap_search = root.findViewById(R.id.home_search);
        wrap_search.setOnClickListener(v -> startActivity(new Intent(getContext(), SearchActivity.class)));

        // Loads the first period before initViewPager, so mViewPager is still null and
        // setCurrentDate skips the page reloads; each page loads from the shared state when its
        // own view is created.
        selectDate();

        initViewPager();

        LinearLayout pageToggleWrap = root.findViewById(R.id.page_toggle_wrap);
        // getLeft is only known after layout, so the width is set in posted tasks. The book area's
        // width becomes the toggle group's left edge, which fills the space to its left.
        pageToggleWrap.post(() -> {
            ViewGroup.LayoutParams params = top_book_wrap.getLayoutParams();
            params.width = pageToggleWrap.getLeft();
            top_book_wrap.setLayoutParams(params);
        });
        top_book_wrap.post(() -> {
            ViewGroup.LayoutParams params = top_book_wrap.getLayoutParams();
            params.width = pageToggleWrap.getLeft();
            top_book_wrap.setLayoutParams(params);
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read again on every start, so a book chosen in AccountBookActivity shows its name and
        // budget on return.
        mCurrentBook = mBookDao.getCurrentBook();
        if (mCurrentBook != null) {
            tvBookName.setText(mCurrentBook.getName());
        }
        setBudget();

        // 判断是否需要重新加载列表
        CZGlobal app = (CZGlobal)getActivity().getApplication();
        // isRefreshDetail is an application-wide flag that this class only reads and clears. The
        // reload passes scroll=false so the list keeps its position. It is skipped while the pages
        // don't exist yet, but the flag is cleared either way.
        if (app.isRefreshDetail) {
            if (mDetailFragment != null && mChartFragment != null) {
                // 重新加载列表
                setCurrentDate(mCurrentDate.get(Calendar.YEAR),mCurrentDate.get(Calendar.MONTH), false);
            }
            app.isRefreshDetail = false;
        }
    }

    private void initViewPager() {
        mViewPager = root.findViewById(R.id.home_viewPager);
        // The first child of a ViewPager2 is its internal RecyclerView; turning off its overscroll
        // removes the edge effect when swiping past either page.
        View child = mViewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        mDetailFragment = new DetailFragment(this);
        mChartFragment = new ChartFragment(this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(mDetailFragment);
        fragments.add(mChartFragment);
        pageAdapter = new CZFragmentPageAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        mViewPager.setAdapter(pageAdapter);
        // Index 0 is the detail list and 1 the chart, in the order added above. Restyling here
        // also covers swipes, not only taps on the toggles.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                switch (position) {
                    case 0: toggleToDetails(); break;
                    case 1: toggleToChart(); break;
                }
            }
        });
    }

    private void toggleBook(View v) {
        startActivity(new Intent(getContext(), AccountBookActivity.class));
    }

    private void toggleToDetails() {
        top_toggle_details.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.home_top_toggle_select_bg));
        top_toggle_details.setTextColor(ContextCompat.getColor(getContext(), R.color.home_top_toggle_select_text));
        top_toggle_chart.setBackground(null);
        top_toggle_chart.setTextColor(ContextCompat.getColor(getContext(), R.color.home_top_toggle_default_text));
    }

    private void toggleToChart() {
        top_toggle_chart.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.home_top_toggle_select_bg));
        top_toggle_chart.setTextColor(ContextCompat.getColor(getContext(), R.color.home_top_toggle_select_text));
        top_toggle_details.setBackground(null);
        top_toggle_details.setTextColor(ContextCompat.getColor(getContext(), R.color.home_top_toggle_default_text));
    }

    private void selectDate() {
        // The saved annual flag must be set before the first setCurrentDate so that the right
        // label and query are used.
        mIsAnnual = mPreferenceDao.getIsAnnual();
        setCurrentDate(mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH));

        View selectDate = root.findViewById(R.id.select_date);
        selectDate.setOnClickListener(v -> {
            BottomSheetMonthPicker picker = new BottomSheetMonthPicker(getContext());
            picker.setDate(mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH));
            picker.setShowMonth(!mIsAnnual);
            picker.addOnConfirmListener(new BottomSheetMonthPicker.OnConfirmListener() {
                @Override
                public void confirm(boolean isMonth, int year, int month) {
                    // The picker reports month mode, so the flag is its inverse. It is saved so
                    // the next launch opens in the same mode.
                    mIsAnnual = !isMonth;
                    mPreferenceDao.setIsAnnual(mIsAnnual);

                    setCurrentDate(year, month);
                    mDetailFragment.loadDetail(true);
                    mChartFragment.loadChart();
                }
            });
            picker.show();
        });
    }

    public boolean isAnnual() {
        return mIsAnnual;
    }

    public Calendar getCurrentDate() {
        return mCurrentDate;
    }

    public List<Object> getAdapterData() {
        return mAdapterData;
    }

    public void setCurrentDate(int year, int month, boolean scroll) {
        // Day 1 keeps the month from rolling over: with day 31 still set, moving to a 30-day month
        // would spill into the month after. Callers pass a 0-based month.
        mCurrentDate.set(year, month, 1);
        mTvDateYear.setText(Integer.toString(mCurrentDate.get(Calendar.YEAR)) + "年");
        // Two-digit month label, e.g. Calendar month 2 gives "03月".
        String monthStr = ((mCurrentDate.get(Calendar.MONTH) + 1 < 10) ? "0" : "") + (mCurrentDate.get(Calendar.MONTH) + 1) + "月";

        if (mIsAnnual) {
            mTvDateMonth.setText("全年");
        } else {
            mTvDateMonth.setText(monthStr);
        }

        if (mCurrentBook == null) {
            return;
        }

        Map<String, Object> data;
        if (mIsAnnual) {
            // Annual mode passes null for the month so the query covers the whole year. The
            // returned map must hold "totalExpenses" and "totalIncome" as Long and "data" as the
            // row list.
            data = mDetailDao.getDetailAdapterData(mCurrentBook.getId(), null, mCurrentDate.get(Calendar.YEAR), null, null);
        } else {
            data = mDetailDao.getDetailAdapterData(mCurrentBook.getId(), null, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), null);
        }
        long totalExpenses = (Long) data.get("totalExpenses");
        long totalIncome = (Long) data.get("totalIncome");
        mAdapterData = (List<Object>) data.get("data");
        setTotal(totalExpenses, totalIncome);

        // Both pages reload only once the pager exists, and the scroll flag reaches DetailFragment
        // unchanged.
        if (mViewPager != null && mChartFragment != null) {
            mChartFragment.loadChart();
        }
        if (mViewPager != null && mDetailFragment != null) {
            mDetailFragment.loadDetail(scroll);
        }
    }

    public void setCurrentDate(int year, int month) {
        setCurrentDate(year, month, true);
    }

    public void setCurrentDate(int year) {
        // Keeps the current month; the refresh gestures use this overload to step by one year in
        // annual mode.
        setCurrentDate(year, mCurrentDate.get(Calendar.MONTH), true);
    }

    private void setTotal(long totalExpenses, long totalIncome) {
        mTotalExpenses = totalExpenses;
        mTotalIncome = totalIncome;
        // Amounts are whole hundredths, so dividing by 100 and fixing two places gives the text.
        // For example, 12345 becomes "123.45", and income 1000 with expenses 2550 gives a balance
        // of "-15.50".
        String stringExpenses = new BigDecimal(totalExpenses).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        String stringIncome = new BigDecimal(totalIncome).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        String stringBalance = new BigDecimal(totalIncome - totalExpenses).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        mTvTotalExpenses.setText(stringExpenses);
        mTvTotalIncome.setText(stringIncome);
        mTvTotalBalance.setText(stringBalance);

        // Resizing runs in posted tasks, so it runs after the pending layout and sees the views'
        // real widths.
        mTvTotalExpenses.post(() -> {
            adaptTotalTextSize(mTvTotalExpenses);
            Utils.amountTextViewDecimal(mTvTotalExpenses);
        });
        mTvTotalExpenses.post(() -> {
            adaptTotalTextSize(mTvTotalIncome);
            Utils.amountTextViewDecimal(mTvTotalIncome);
        });
        mTvTotalExpenses.post(() -> {
            adaptTotalTextSize(mTvTotalBalance);
            Utils.amountTextViewDecimal(mTvTotalBalance);
        });
        // The remaining budget depends on mTotalExpenses, which was just updated.
        setBudget();
    }

    // 逐步缩小字号，直到文本宽度不超过控件宽度
    private void adaptTotalTextSize(TextView textView) {
        // Works in pixels. Each pass shrinks the size by 1 px and measures again with the new size
        // until the text fits the view's width. The size never grows back here, so a shorter value
        // later keeps the smaller size.
        float textSize = textView.getTextSize();
        float width = textView.getWidth();
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        while (textWidth > width) {
            textSize = textSize - 1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textWidth = textView.getPaint().measureText(textView.getText().toString());
            Logger.i(textWidth + "===========" + width);
        }
    }

    private void setBudget() {
        if (mCurrentBook == null) {
            return;
        }

        // 显示预算、余额、进度条
        long budget = mCurrentBook.getBudget();
        // The budget is per month, in hundredths, and annual mode multiplies it by 12. For
        // example, 150000 (1500.00 a month) shows as 18000.00. A zero or negative budget hides the
        // whole budget block.
        if (budget > 0) {
            if (mIsAnnual) {
                budget = budget * 12;
            }
            mTvBudgetAmount.setText("预算 " + new BigDecimal((double)budget / 100).setScale(2, BigDecimal.ROUND_HALF_UP));
            mTvBudgetBalance.setText("剩余 " + new BigDecimal((double)(budget - mTotalExpenses) / 100).setScale(2, BigDecimal.ROUND_HALF_UP));
            // The bar works in whole units, since both values drop their hundredths: a budget of
            // 150000 with expenses of 45678 gives max 1500 and progress 456.
            mBudgetProgressBar.setMax((int)(budget / 100));
            mBudgetProgressBar.setProgress((int)(mTotalExpenses / 100));
            mRlBudgetWrap.setVisibility(View.VISIBLE);
        } else {
            mRlBudgetWrap.setVisibility(View.GONE);
        }

        // 点击编辑预算
        long currentBudget = mCurrentBook.getBudget();
        // The dialog always edits the monthly value, even in annual mode where the block shows
        // twelve times it. The listener is replaced each time setBudget runs, so it holds the
        // latest value.
        mRlBudgetWrap.setOnClickListener(v -> {
            QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
            builder.setTitle("输入每月预算")
                    .setDefaultText(new BigDecimal((double)currentBudget / 100).setScale(2, BigDecimal.ROUND_HALF_UP).toString())
                    .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            String amountString = builder.getEditText().getText().toString();

                            if (amountString != null && amountString.length() > 0) {
                                // The typed amount becomes hundredths, e.g. "12.5" gives 1250. A
                                // product just below a whole number, such as ….9999999999998, is
                                // rounded up at four places, so longValue keeps the whole number
                                // instead of one less.
                                long amount = (new BigDecimal(Double.parseDouble(amountString)*100)).setScale(4, BigDecimal.ROUND_CEILING).longValue();

                                HttpRequest request = new HttpRequest("https://api.ledger.example/api/account_book/modify.php", getContext());
                                request.addParams("account_book_id", mCurrentBook.getId());
                                request.addParams("account_book_budget", amount);
                                // The local book changes only in the callback, after the server
                                // answers.
                                request.request(new modifyBudgetRequestCallback(amount));

                                dialog.dismiss();
                            } else {
                                Toast.makeText(getContext(), "请输入预算金额", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .show();

            // Puts the cursor after the default text so typing appends to it.
            builder.getEditText().setSelection(builder.getEditText().getText().length());
        });
    }

    public long getTotalExpenses() {
        return mTotalExpenses;
    }

    public long getTotalIncome() {
        return mTotalIncome;
    }

    /**
     * Holds the amount that was sent, so the local book gets exactly that value once the server
     * confirms it.
     */
    class modifyBudgetRequestCallback implements HttpRequestCallback {
        private long mBudget;

        public modifyBudgetRequestCallback(long budget) {
            mBudget = budget;
        }

        @Override
        public void onFailure(int code, String message) {
            // Skipped if the fragment has left its activity; otherwise the server's message is
            // shown on the UI thread.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                // getString throws JSONException when the key is missing, so a reply without it
                // leaves the local budget unchanged.
                response.getString("account_book_update_time");
                mCurrentBook.setBudget(mBudget);
                mBookDao.putAccountBook(mCurrentBook);
                // setBudget touches views, so it is posted to the UI thread, unless the fragment
                // has left its activity meanwhile.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> setBudget());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
