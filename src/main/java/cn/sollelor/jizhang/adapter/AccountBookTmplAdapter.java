/*
 * Feeds a ListView from a list of maps, where each map is either a section header or a selectable
 * template row. getView checks the map's "type" value. A "tag" map becomes a single TextView
 * showing its "tag" value, and every other map becomes an icon, title and detail row. isEnabled
 * repeats the same check so that header rows cannot be selected. Each call inflates a new view and
 * ignores the recycled view it is given.
 */
package cn.sollelor.jizhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollelor.jizhang.R;

import java.util.List;
import java.util.Map;

public class AccountBookTmplAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Map<String, Object>> mData;

    public AccountBookTmplAdapter(List<Map<String, Object>> data, Context context) {
        this.mData = data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; the other methods expect the list to be non-null.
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
        Map<String, Object> item = mData.get(position);
        // Every map must carry "type". The comparison is exact, so a map with "Tag" is drawn as a
        // template row.
        if (item.get("type").toString().equals("tag")) {
            return getTagView(item, parent);
        } else {
            return getItemView(item, parent);
        }
    }

    private View getTagView(Map<String, Object> item, ViewGroup parent) {
        TextView v = (TextView) mInflater.inflate(R.layout.list_item_account_book_tmpl_tag, parent, false);
        v.setText(item.get("tag").toString());
        return v;
    }

    private View getItemView(Map<String, Object> item, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.list_item_account_book_tmpl, parent, false);
        ImageView ivIcon = layout.findViewById(R.id.tmpl_image);
        TextView tvTitle = layout.findViewById(R.id.tmpl_title);
        TextView tvDetail = layout.findViewById(R.id.tmpl_detail);

        // "icon" holds a drawable resource id, stored either as an Integer or as its decimal
        // string; toString followed by parseInt accepts both forms.
        ivIcon.setImageResource(Integer.parseInt(item.get("icon").toString()));
        tvTitle.setText(item.get("title").toString());
        tvDetail.setText(item.get("detail").toString());

        return layout;
    }

    @Override
    public boolean isEnabled(int position) {
        Map<String, Object> item = mData.get(position);
        if (item.get("type").toString().equals("tag")) {
            // Header rows are disabled so taps skip them; all other rows keep the base adapter's
            // answer.
            return false;
        }
        return super.isEnabled(position);
    }

}
