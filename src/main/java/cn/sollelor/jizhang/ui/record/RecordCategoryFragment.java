/*
 * Shows one book's categories of a single type in a grid and lets the user pick one, with a
 * trailing settings cell that opens CategoryEditActivity instead. onCreate turns a preselected id
 * into the stored category, onCreateView builds the list and adapter, and onResume rebuilds the
 * list and hands it to the adapter. mCurrentCategory and mCurrentItemView are shared by the click
 * handler and the adapter: the adapter paints and records the selected cell, and a tap unpaints
 * it, selects the new one and calls RecordActivity with this fragment's category type.
 */
package cn.sollelor.jizhang.ui.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.util.DSCategory;
import cn.sollelor.jizhang.util.Utils;

import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class RecordCategoryFragment extends Fragment {

    private Context mContext;
    private List<DSCategory> mCategoryList;
    private GridView mCategoryGrid;
    private CategoryDao mCategoryDao;
    private View root;
    /**
     * Starts as a bare object carrying at most the preselected id; onCreate replaces it with the
     * stored row, and each tap replaces it with the tapped list entry.
     */
    private DSCategory mCurrentCategory = new DSCategory();
    /**
     * Cell currently painted as selected, so the next tap can restore its normal colors; set both
     * by getView for a preselected cell and by the click handler.
     */
    private View mCurrentItemView;
    private RecordActivity mRecordActivity;
    private CategoryGridAdapter mAdapter;
    private long mBookId;
    private int mCategoryType;

    public RecordCategoryFragment(long bookId, int categoryType, long categoryId) {
        mBookId = bookId;
        mCategoryType = categoryType;
        // -1 means nothing is preselected, so the id is left as DSCategory sets it.
        if (categoryId != -1) {
            mCurrentCategory.setId(categoryId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The cast assumes the host is a RecordActivity; any other host throws ClassCastException
        // here.
        mRecordActivity = (RecordActivity) getActivity();
        mCategoryDao = new CategoryDao(mContext);
        // Swaps the id-only placeholder for the full stored category, then makes the same
        // RecordActivity call a tap makes, so the preselection counts as a choice.
        if (mCurrentCategory.getId() != -1) {
            mCurrentCategory = mCategoryDao.getCategory(mCurrentCategory.getId());
            mRecordActivity.getCurrentCategory(mCategoryType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_record_category, container, false);
        loadAdapterData();
        loadCategory();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreateView, so the first display queries twice; after returning
        // from CategoryEditActivity it picks up edits, and the adapter gets the new list because
        // loadAdapterData replaces mCategoryList rather than refilling it.
        loadAdapterData();
        if (mAdapter != null) {
            mAdapter.setData(mCategoryList);
            mAdapter.notifyDataSetChanged();
        }
    }

    // 加载适配器数据
    private void loadAdapterData() {
        // The list from the DAO must accept add; the settings entry with id -1 always goes last,
        // which the click handler (last position) and getView (id -1 never highlighted) both rely
        // on.
        mCategoryList = mCategoryDao.getCategory(mBookId, mCategoryType);
        DSCategory dsCategory = new DSCategory();
        dsCategory.setId(-1);
        dsCategory.setName("设置");
        dsCategory.setIcon("category_settings");
        mCategoryList.add(dsCategory);
    }

    // 加载分类
    private void loadCategory() {

        mCategoryGrid = root.findViewById(R.id.category_grid);
        mAdapter = new CategoryGridAdapter(getContext(), mCategoryList);
        mCategoryGrid.setAdapter(mAdapter);

        // 设置分类点击事件
        mCategoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 点击的是设置
                if (i == mCategoryList.size() - 1) {
                    Intent intent = new Intent(getContext(), CategoryEditActivity.class);
                    intent.putExtra("bookId", mBookId);
                    intent.putExtra("categoryType", mCategoryType);
                    startActivity(intent);
                    return;
                }
                // 处理当前分类
                if (mCurrentCategory != null && mCurrentItemView!= null) {
                    // 取消原来分类的被选中效果
                    QMUIRadiusImageView2 item_icon = mCurrentItemView.findViewById(R.id.item_icon);
                    item_icon.setBackgroundColor(QMUIResHelper.getAttrColor(getContext(), com.qmuiteam.qmui.R.attr.colorPrimaryVariant));
                    item_icon.setColorFilter(null);
                }
                // 设置选中效果
                QMUIRadiusImageView2 item_icon = view.findViewById(R.id.item_icon);
                item_icon.setBackgroundColor(QMUIResHelper.getAttrColor(getContext(), com.qmuiteam.qmui.R.attr.colorAccent));
                item_icon.setColorFilter(Color.WHITE);

                // The old cell is reset before these fields move on, and the activity is called
                // only after mCurrentCategory points at the new entry.
                mCurrentCategory = mCategoryList.get(i);
                mCurrentItemView = view;

                mRecordActivity.getCurrentCategory(mCategoryType);
            }
        });
    }

    // 取得当前分类对象
    public DSCategory getCurrentCategory() {
        return mCurrentCategory;
    }

    private class CategoryGridAdapter extends BaseAdapter {

        private Context mContext;
        private List<DSCategory> mData;
        private LayoutInflater mInflater;

        public CategoryGridAdapter(Context context, List<DSCategory> data) {
            mContext = context;
            mData = data;
            mInflater = LayoutInflater.from(context);
        }

        // 设置列表数据
        public void setData(List<DSCategory> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id; the click handler also works from position, not this
            // value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View convert = convertView;
            ViewHolder viewHolder;
            // Inflates and caches child views only for new cells; recycled cells reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convert = mInflater.inflate(R.layout.grid_item_category, parent, false);
                viewHolder.itemIcon = convert.findViewById(R.id.item_icon);
                viewHolder.itemText = convert.findViewById(R.id.item_text);
                convert.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convert.getTag();
            }
            // 加载类型图标
            viewHolder.itemIcon.setImageResource(Utils.getResIdByName(mContext, mData.get(position).getIcon()));
            // 加载类型名称
            viewHolder.itemText.setText(mData.get(position).getName());

            // Compares ids rather than objects because the selection may be the DAO copy loaded in
            // onCreate; the -1 check keeps the settings cell from ever matching. Recording convert
            // lets a tap clear a preselection the user never touched.
            if (mData.get(position).getId() != -1 && mCurrentCategory.getId() == mData.get(position).getId()) { // 分类被选中后的效果
                viewHolder.itemIcon.setBackgroundColor(QMUIResHelper.getAttrColor(getContext(), com.qmuiteam.qmui.R.attr.colorAccent));
                viewHolder.itemIcon.setColorFilter(Color.WHITE);
                mCurrentItemView = convert;
            } else { // a recycled cell may still show the selection
                viewHolder.itemIcon.setBackgroundColor(QMUIResHelper.getAttrColor(getContext(), com.qmuiteam.qmui.R.attr.colorPrimaryVariant));
                viewHolder.itemIcon.setColorFilter(null);
            }

            return convert;
        }

        class ViewHolder {
            public ImageView itemIcon;
            public TextView itemText;
        }
    }
}
