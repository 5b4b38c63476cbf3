/*
 * Bottom sheet for picking either a whole year or a year and month. The tab layout holds the mode:
 * tab 0 hides the month picker, tab 1 shows it, and getShowMonth reads the mode back from the
 * selected tab. Months are zero-based outside the class but 1–12 on the picker, so setDate and
 * getMonth shift by one. The confirm button hands mode, year and month to the listener and then
 * dismisses the sheet.
 */
package cn.sollelor.jizhang.ui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;

import cn.sollelor.jizhang.R;

import com.google.android.material.tabs.TabLayout;

public class BottomSheetMonthPicker extends CZBottomSheet {
    private TabLayout mTabLayout;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private Context mContext;

    public BottomSheetMonthPicker(Context context) {
        super(context, R.layout.bottom_sheet_monthpicker);
        mTabLayout = (TabLayout) getView(R.id.bottom_sheet_tab_layout);
        mYearPicker = (NumberPicker) getView(R.id.bottom_sheet_year);
        mMonthPicker = (NumberPicker) getView(R.id.bottom_sheet_month);
        mYearPicker.setMinValue(1900);
        mYearPicker.setMaxValue(2100);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);

        //监听选项变化
        hideToolTipText(mTabLayout.getTabAt(0));
        // Both tabs get long click and tooltips turned off; this expects the layout to hold at
        // least two tabs.
        hideToolTipText(mTabLayout.getTabAt(1));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is already selected by the user here, so changeTab is false and only the
                // month picker's visibility changes.
                if (tab.getPosition() == 0) {
                    setShowMonth(false, false);
                } else {
                    setShowMonth(true, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    setShowMonth(false, false);
                } else {
                    setShowMonth(true, false);
                }
            }
        });
    }

    public interface OnConfirmListener {
        void confirm(boolean isMonth, int year, int month);
    }

    /**
     * Each call replaces the confirm button's click listener, so only the most recently added
     * listener is notified.
     */
    public void addOnConfirmListener(OnConfirmListener onConfirmListener) {
        setOnClickListener(R.id.bottom_sheet_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.confirm(getShowMonth(), getYear(), getMonth());
                dismiss();
            }
        });
    }

    /**
     * With changeTab true the tab selection also moves, which fires onTabSelected and reapplies
     * the same visibility; with false only visibility changes.
     */
    private void setShowMonth(boolean showMonth, boolean changeTab) {
        if (showMonth) {
            mMonthPicker.setVisibility(View.VISIBLE);
            if (changeTab) {
                mTabLayout.selectTab(mTabLayout.getTabAt(1));
            }
        } else {
            mMonthPicker.setVisibility(View.GONE);
            if (changeTab) {
                mTabLayout.selectTab(mTabLayout.getTabAt(0));
            }
        }
    }

    public void setShowMonth(boolean showMonth) {
        setShowMonth(showMonth, true);
    }

    public boolean getShowMonth() {
        return mTabLayout.getSelectedTabPosition() != 0;
    }

    public void setDate(int year, int month) {
        mYearPicker.setValue(year);
        // Example: setDate(y, 0) shows month 1 on the picker, and getMonth then returns 0 again.
        mMonthPicker.setValue(month + 1);
    }

    public int getYear() {
        return mYearPicker.getValue();
    }

    public int getMonth() {
        return mMonthPicker.getValue() - 1;
    }

    /**
     * Long click is disabled and, from API 26 where view tooltips exist, the tooltip text is
     * blanked, so pressing a tab shows no label popup.
     */
    public void hideToolTipText(TabLayout.Tab tab) {
        tab.view.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tab.view.setTooltipText("");
        }
    }
}
