package cn.sollelor.jizhang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 根据自己需求修改SimpleAdapter
 */
public class CZSimpleAdapter extends SimpleAdapter {

    /**
     * Kept here to read each row's values again after the base class has bound them.
     */
    private List<? extends Map<String, ?>> mData;
    private int[] mTo;
    private String[] mFrom;

    public CZSimpleAdapter(Context context,
                           List<? extends Map<String, ?>> data, int resource,
                           String[] from, int[] to) {
        super(context, data, resource, from, to);
        mData = data;
        mFrom = from;
        mTo = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //SimpleAdapter adapter默认就有复用机制，取到被回收的convertView就加以利用
        View view = super.getView(position, convertView, parent);

        if (view != null) {
            int count = mTo.length;
            //取所选位置的项目
            for (int i = 0; i < count; ++i) {
                // 取需要处理的控件
                View v = view.findViewById(mTo[i]);
                // Only text views are checked. A null or empty-string value hides the view so the
                // row closes up instead of showing a blank line; any other value shows it again.
                if (v instanceof TextView) {
                    // 数据为空时隐藏文本控件
                    Object data = mData.get(position).get(mFrom[i]);
                    if (data == null || data.equals("")) {
                        v.setVisibility(View.GONE);
                    } else {
                        // 复用的控件可能被隐藏过
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return view;
    }

}
