/*
 * Renders a list of records grouped by day for a ListView, from one mixed list. Map entries are
 * date header rows, and every other entry is treated as a DSDetail record. getView and isEnabled
 * branch on the same instanceof Map check. Headers show the day's totals and cannot be selected,
 * while records show a category icon, a memo and a signed amount. Every getView call inflates a
 * new row.
 */
package cn.sollelor.jizhang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.AccountDBHelper;
import cn.sollelor.jizhang.util.DSDetail;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;
import java.util.Map;

public class DetailListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Object> mData;

    public DetailListAdapter(List<Object> data, Context context) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; the list is redrawn after the caller invokes
     * notifyDataSetChanged.
     */
    public void setData(List<Object> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object item = mData.get(position);

        // Any entry that is not a Map is cast to DSDetail, so the list may hold only these two
        // kinds of entry.
        if (item instanceof Map) {
            return getItemDate((Map<String, Object>) item, parent);
        } else {
            return getItemDetail((DSDetail) item, parent);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        if (mData.get(position) instanceof Map) {
            return false;
        }
        return super.isEnabled(position);
    }

    class ViewHolderDate {
        public TextView tvDate;
        public TextView tvWeek;
        public TextView tvIncome;
        public TextView tvExpenses;
    }

    class ViewHolderDetail {
        public QMUIRadiusImageView2 ivIcon;
        public TextView tvCategory;
        public TextView tvMemo;
        public TextView tvAmount;
    }

    private View getItemDate(Map<String, Object> item, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.list_item_detail_date, parent, false);
        TextView tvDate = layout.findViewById(R.id.item_date);
        TextView tvWeek = layout.findViewById(R.id.item_week);
        TextView tvIncome = layout.findViewById(R.id.item_income);
        TextView tvExpenses = layout.findViewById(R.id.item_expenses);

        // Header maps need "date" and "week" as Strings, plus non-null "income" and "expenses"
        // values of any type, since toString is called on them.
        tvDate.setText((String) item.get("date"));
        tvWeek.setText((String) item.get("week"));
        tvIncome.setText(item.get("income").toString());
        tvExpenses.setText(item.get("expenses").toString());

        return layout;
    }

    private View getItemDetail(DSDetail item, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.list_item_detail, parent, false);
        QMUIRadiusImageView2 ivIcon = layout.findViewById(R.id.item_icon);
        TextView tvCategory = layout.findViewById(R.id.item_category);
        TextView tvMemo = layout.findViewById(R.id.item_memo);
        TextView tvAmount = layout.findViewById(R.id.item_amount);

        // The icon is looked up by its name; when no drawable is found, the layout's default image
        // stays.
        Drawable drawable = Utils.getDrawableByName(mContext, item.getCategoryIcon());
        if (drawable != null) {
            ivIcon.setImageDrawable(drawable);
        }
        // The background colour comes from the record type: EXPENSES uses the expense chart
        // colour, and any other type uses the income colour.
        ivIcon.setBackgroundColor(mContext.getColor(
                item.getCategoryType() == AccountDBHelper.RecordType.EXPENSES ? R.color.chart_line_expenses : R.color.chart_line_income));

        // Rows are newly inflated each time, so hiding an empty memo needs no matching reset.
        // getMemo must not return null.
        if (item.getMemo().length() == 0) {
            tvMemo.setVisibility(View.GONE);
        }

        tvCategory.setText(item.getCategoryName());
        tvMemo.setText(item.getMemo());
        // The sign follows the type. For example, an expense whose getAmountString gives "12.50"
        // shows "-12.50", and an income shows "+12.50".
        tvAmount.setText((item.getCategoryType() == AccountDBHelper.RecordType.EXPENSES ? "-" : "+") + item.getAmountString());

        return layout;
    }

}
