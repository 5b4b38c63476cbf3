package cn.sollelor.jizhang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollelor.jizhang.R;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表，也可以用作详情列表，
 * 添加item的大致规则，value为空时用hint展示，否则用text展示，
 */

public class SettingListView {
    private Context mContext;
    private ViewGroup mParent;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Item views in the order they were added. reload drops them, so each fill starts from fresh
     * views. mItemCount counts the items added since the last reload.
     */
    private List<View> mItemViewList = new ArrayList<>();
    private int mItemCount = 0;

    public interface OnItemClickListener {
        void onClick(View view, String title);
    }

    public SettingListView(Context context, View parent) {
        mContext = context;
        mParent = (ViewGroup)parent;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置监听事件
     * @param listener listener
     */
    public void setOnClickItemListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 开始填充选项，执行本语句后注意隐藏分隔线{@link #hideLastItemSeparator}
     */
    public void reload() {
        // Resetting the count and dropping the old views makes the following addStringItem calls
        // inflate fresh ones, so nothing of the previous fill (rows, memo, image, hint colour,
        // listener, hidden separator) is left behind.
        mItemCount = 0;
        if (mItemViewList.size() > 0) {
            mItemViewList.get(mItemViewList.size() - 1).findViewById(R.id.item_separator).setVisibility(View.VISIBLE);
        }
        mParent.removeAllViews();
        mItemViewList.clear();
    }

    /**
     * 隐藏最后一项的分隔线
     */
    public void hideLastItemSeparator(){
        if (mItemViewList.size() > 0) {
            mItemViewList.get(mItemViewList.size() - 1).findViewById(R.id.item_separator).setVisibility(View.GONE);
        }
    }

    /**
     * 添加一个选项，memo或imageUrl为null时不显示对应控件
     * @param title 主标题
     * @param memo 副标题
     * @param textValue 内容
     * @param imageUrl 图片地址
     * @param hintValue hint
     * @param clickable 是否可以点击
     */
    public void addStringItem(String title, String memo, String textValue, String imageUrl, String hintValue, Boolean clickable){
        mItemCount++;
        View item;
        // A view already exists at this position, so reuse it; otherwise inflate a new one and
        // append it. After a reload the list is empty, so every item is inflated anew.
        if (mItemViewList.size() >= mItemCount)
            item = mItemViewList.get(mItemCount - 1);
        else {
            item = mInflater.inflate(R.layout.list_item_setting, mParent, false);
            mItemViewList.add(item);
            mParent.addView(item);
        }

        // The tag carries the title that the click listener receives.
        item.setTag(title);

        ((TextView)item.findViewById(R.id.item_title)).setText(title);

        // Only a non-null, non-empty memo touches the memo view.
        if (memo != null && !memo.equals("")) {
            TextView tvMemo = item.findViewById(R.id.item_memo);
            tvMemo.setVisibility(View.VISIBLE);
            tvMemo.setText(memo);
        }

        TextView tvValue = item.findViewById(R.id.item_value_text);
        // A null or empty value shows the hint in the light text colour. If the hint is also
        // empty, the text view is left as it was.
        if(textValue == null || textValue.equals("")) {
            if (hintValue != null && !hintValue.equals("")) {
                tvValue.setText(hintValue);
                tvValue.setTextColor(QMUIResHelper.getAttrColor(mContext, R.attr.appTextColorLight));
            }
        } else {
            tvValue.setText(textValue);
        }

        // A null URL leaves the image view alone. An empty URL shows the view without loading
        // anything.
        if (imageUrl != null){
            ImageView iv = item.findViewById(R.id.item_value_img);
            iv.setVisibility(View.VISIBLE);
            if (!imageUrl.equals("")){
                Glide.with(mContext).load(imageUrl).placeholder(R.drawable.ic_default_avatar).into(iv);
            }
        }

        // clickable is a Boolean, so passing null throws a NullPointerException when it is
        // unboxed. The listener is read at click time, so it may be set after items are added.
        if(clickable) {
            item.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(item, (String) item.getTag());
            });
        } else {
            item.findViewById(R.id.item_enter_ic).setVisibility(View.GONE);
        }

    }

    /**
     * 添加一个选项
     * @param title 主标题
     */
    public void addStringItem(String title){
        // Adds a clickable item with only a title.
        addStringItem(title, null, null, null,  null, true);
    }

}
