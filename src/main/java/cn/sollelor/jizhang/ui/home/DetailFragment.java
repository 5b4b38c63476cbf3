/*
 * Shows the entries of the period chosen in the owning HomeFragment as a list, and turns pull-down
 * and pull-up gestures into moving that period one month or one year forward or back. The list
 * data, the annual flag and the date all live in HomeFragment. loadDetail only reads them, swaps
 * the list into the adapter and relabels the refresh header and footer. A gesture calls
 * HomeFragment.setCurrentDate, which rebuilds the data, and a short background delay then posts
 * another loadDetail to the UI thread. Tapping a row opens RecordActivity with that entry's id.
 */
package cn.sollelor.jizhang.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.adapter.DetailListAdapter;
import cn.sollelor.jizhang.ui.record.RecordActivity;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.view.refreshlayout.DetailRefreshFooter;
import cn.sollelor.jizhang.view.refreshlayout.DetailRefreshHeader;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailFragment extends Fragment {
    private View root;
    /**
     * Owner of all the state this fragment displays; every read of the period and of the list goes
     * through it.
     */
    private HomeFragment mHomeFragment;
    private ListView mDetailList;
    private LinearLayout mDetailNoRecord;
    /**
     * Points at HomeFragment's current list after each loadDetail, so the click handler indexes
     * the same list the adapter shows.
     */
    private List<Object> mAdapterData;
    private DetailListAdapter mDetailListAdapter;
    private DetailRefreshHeader mRefreshHeader;
    private DetailRefreshFooter mRefreshFooter;

    public DetailFragment(HomeFragment mHomeFragment) {
        this.mHomeFragment = mHomeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home_detail, container, false);
        mRefreshHeader = root.findViewById(R.id.detail_refresh_header);
        mRefreshFooter = root.findViewById(R.id.detail_refresh_footer);
        mDetailList = root.findViewById(R.id.detail_list);
        mDetailNoRecord = root.findViewById(R.id.detail_no_record);
        detailListBoundary();

        mAdapterData = new ArrayList<>();
        mDetailListAdapter = new DetailListAdapter(mAdapterData, getContext());
        mDetailList.setAdapter(mDetailListAdapter);
        mDetailList.setOnItemClickListener((parent, view, position, id) -> {
            // Positions map straight into mAdapterData, and the item is cast to DSDetail, so the
            // clicked row is taken to be an entry.
            DSDetail detail = (DSDetail) mAdapterData.get(position);

            Intent intent = new Intent(getContext(), RecordActivity.class);
            intent.putExtra("detailId", detail.getId());
            startActivity(intent);
        });

        // HomeFragment loads its data in its own onCreateView before it builds the pager, so this
        // first load finds the list ready and shows it from the top.
        loadDetail(true);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the rows from the same list when the fragment comes back, for example after
        // RecordActivity closes.
        mDetailListAdapter.notifyDataSetChanged();
    }

    /**
     * Needs onCreateView to have run, since it uses the adapter, the list and the refresh views.
     * scroll=true jumps back to the first row; false keeps the user's position.
     */
    public void loadDetail(boolean scroll) {
        boolean isAnnual = mHomeFragment.isAnnual();
        Calendar date = mHomeFragment.getCurrentDate();
        mAdapterData = mHomeFragment.getAdapterData();
        mDetailListAdapter.setData(mAdapterData);
        mDetailListAdapter.notifyDataSetChanged();
        if (scroll) {
            mDetailList.setSelectionFromTop(0, 0);
        }
        // An empty period hides the list and shows the no-record view instead.
        if (mAdapterData.size() == 0) {
            mDetailList.setVisibility(View.GONE);
            mDetailNoRecord.setVisibility(View.VISIBLE);
        } else {
            mDetailList.setVisibility(View.VISIBLE);
            mDetailNoRecord.setVisibility(View.GONE);
        }

        // In annual mode the header names year Y+1 and the footer year Y-1, which matches what the
        // refresh listeners below do.
        if (isAnnual) {
            int year = date.get(Calendar.YEAR);

            mRefreshHeader.setPullDownToRefreshText("下拉查看 " + (year + 1) + "年数据");
            mRefreshHeader.setReleaseToRefreshText("松开查看 " + (year + 1) + "年数据");

            mRefreshFooter.setPullUpToLoadText("上拉查看 " + (year - 1) + "年数据");
            mRefreshFooter.setReleaseToLoadText("松开查看 " + (year - 1) + "年数据");
        } else {
            int year = date.get(Calendar.YEAR);
            // Calendar months are 0-based, so month here runs from 1 to 12. Both labels are padded
            // to two digits: month 3 gives next "04月" and previous "02月", and month 10 gives "11月"
            // and "09月".
            int month = date.get(Calendar.MONTH) + 1;
            String nextMonth = (month + 1 < 10 ? "0" : "") + (month + 1) + "月";
            String prevMonth = (month - 1 >= 10 ? "" : "0") + (month - 1) + "月";

            // At the year edges the plain label is replaced by one that carries the year. December
            // makes the next label year+1 with "01月", and January makes the previous label year-1
            // with "12月".
            if (month == 12) {
                nextMonth = (year + 1) + "年" + "01" + "月";
            } else if (month == 1) {
                prevMonth = (year - 1) + "年" + "12" + "月";
            }

            mRefreshHeader.setPullDownToRefreshText("下拉查看" + nextMonth + "数据");
            mRefreshHeader.setReleaseToRefreshText("松开查看" + nextMonth + "数据");

            mRefreshFooter.setPullUpToLoadText("上拉查看" + prevMonth + "数据");
            mRefreshFooter.setReleaseToLoadText("松开查看" + prevMonth + "数据");
        }
    }

    private void detailListBoundary() {
        SmartRefreshLayout refreshLayout = root.findViewById(R.id.detail_refresh);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the header at once; the period change and the reload below don't wait for
                // its animation.
                refreshLayout.finishRefresh(0);

                boolean isAnnual = mHomeFragment.isAnnual();
                Calendar date = mHomeFragment.getCurrentDate();

                // Pull-down moves forward by one year in annual mode, otherwise by one month, and
                // December (Calendar month 11) rolls to January of the next year. setCurrentDate
                // also reloads the totals, the chart and this list.
                if (isAnnual) {
                    mHomeFragment.setCurrentDate(date.get(Calendar.YEAR) + 1);
                } else {
                    if (date.get(Calendar.MONTH) == 11) {
                        mHomeFragment.setCurrentDate(date.get(Calendar.YEAR) + 1, 0);
                    } else {
                        mHomeFragment.setCurrentDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1);
                    }
                }

                // 稍作延迟后在主线程重新加载列表
                Runnable runnable = () -> {
                    try {
                        // The sleep runs on its own thread so the UI thread is not blocked.
                        // loadDetail touches views, so it is posted back with runOnUiThread,
                        // unless the fragment has left its activity meanwhile.
                        Thread.sleep(310);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(() -> loadDetail(true));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };

                Thread thread = new Thread(runnable);
                thread.start();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Mirrors onRefresh in the other direction: pull-up moves back one year or one
                // month, and January (month 0) rolls to December of the previous year.
                refreshLayout.finishLoadMore(0);
                boolean isAnnual = mHomeFragment.isAnnual();
                Calendar date = mHomeFragment.getCurrentDate();

                if (isAnnual) {
                    mHomeFragment.setCurrentDate(date.get(Calendar.YEAR) - 1);
                } else {
                    if (date.get(Calendar.MONTH) == 0) {
                        mHomeFragment.setCurrentDate(date.get(Calendar.YEAR) - 1, 11);
                    } else {
                        mHomeFragment.setCurrentDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) - 1);
                    }
                }

                Runnable runnable = () -> {
                    try {
                        // Same 310 ms delay and UI-thread reload as the pull-down path.
                        Thread.sleep(310);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(() -> loadDetail(true));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };

                Thread thread = new Thread(runnable);
                thread.start();
            }
        });
    }
}
