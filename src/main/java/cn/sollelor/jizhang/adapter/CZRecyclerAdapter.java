/*
 * Binds a list of maps to RecyclerView rows that share one layout. For each index, the value
 * stored under from[i] is copied into the view whose id is to[i]. Row-wide and per-child click
 * callbacks are registered on the adapter and attached each time a row is bound, and they report
 * the row's current adapter position. setDrag attaches an ItemTouchHelper whose callback reorders
 * the same list the adapter reads, so a drag changes the data order as well as the screen.
 */
package cn.sollelor.jizhang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.jizhang.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CZRecyclerAdapter extends RecyclerView.Adapter<CZRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private int mResource;
    private List<Map<String, Object>> mData;
    private ItemViewOnClickListener itemOnClickListener;
    /**
     * Entries are kept in registration order. If two entries share a view id, the later listener
     * replaces the earlier one when a row is bound.
     */
    private final List<OnClickBind> viewOnClickListeners = new ArrayList<>();
    private String[] mFrom;
    private int[] mTo;


    private class OnClickBind {
        public int viewId;
        public ItemViewOnClickListener onClickListener;
    }


    public CZRecyclerAdapter(Context context,
                             List<Map<String, Object>> data, int resource,
                             String[] from, int[] to) {
        mContext = context;
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
    }

    /**
     * Looks up the views for the to ids once, at creation, in the same order as the ids, so index
     * i in views pairs with mFrom[i] during binding. An id that is missing from the layout leaves
     * a null entry, and the instanceof checks skip it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        List<View> views = new ArrayList<>();
        View itemView;

        public ViewHolder(View viRoot, int[] to) {
            super(viRoot);
            itemView = viRoot;

            for (int id : to) {
                View v = viRoot.findViewById(id);
                views.add(v);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
        return new ViewHolder(view, mTo);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 取所选位置的项目
        Map<String, Object> item = mData.get(position);
        final List<View> views = holder.views;

        // The loop runs over views, which has the length of to, so from must hold at least that
        // many keys.
        for (int i = 0; i < views.size(); i++) {
            final View v = views.get(i);
            Object data = item.get(mFrom[i]);
            // A missing key or a null value leaves the view unchanged. TextViews receive the
            // value's toString. ImageViews expect an Integer resource id. Other view types are
            // ignored.
            if (data != null) {
                if (v instanceof TextView) {
                    ((TextView) v).setText(data.toString());
                } else if (v instanceof ImageView) {
                    ((ImageView) v).setImageResource((int) data);
                }
            }
        }

        // The listener is attached at bind time, so rows bound before setItemOnClick is called
        // don't get it until they are bound again.
        if (itemOnClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after rows are dragged.
                itemOnClickListener.onClick(v, holder.getAdapterPosition());
            });
        }

        for (OnClickBind onClickBind : viewOnClickListeners) {
            // The lookup runs on every bind, and child ids that are absent from the layout are
            // skipped without error.
            View v = holder.itemView.findViewById(onClickBind.viewId);
            if (v != null) {
                v.setOnClickListener(view -> {
                    onClickBind.onClickListener.onClick(view, holder.getAdapterPosition());
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    // 单项目点击事件
    public void setItemOnClick(ItemViewOnClickListener onClick) {
        // Only one row listener is held; a new call replaces the previous one for rows bound
        // afterwards.
        this.itemOnClickListener = onClick;
    }

    // 项目内某控件点击事件
    public void setItemViewOnClick(int viewId, ItemViewOnClickListener onClick) {
        OnClickBind onClickBind = new OnClickBind();
        onClickBind.viewId = viewId;
        onClickBind.onClickListener = onClick;
        viewOnClickListeners.add(onClickBind);
    }

    // 拖动
    public void setDrag(RecyclerView recyclerView) {
        // The callback receives the same mData reference, so the swaps in onMove reorder the
        // adapter's own list.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(mData);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public interface ItemViewOnClickListener {
        void onClick(View v, int position);
    }


    private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        private List<Map<String, Object>> data;

        public ItemTouchHelperCallback(List<Map<String, Object>> data) {
            this.data = data;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only vertical dragging is allowed; the swipe flags are 0, so swiping is disabled.
            final int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipe = 0;
            return makeMovementFlags(drag, swipe);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Logger.i("ddddd");
            // Swaps two neighbouring entries each time the dragged row passes another. For
            // example, dragging row 0 down past row 1 swaps indexes 0 and 1, and notifyItemMoved
            // then moves the views to match. Returning true tells ItemTouchHelper that the move
            // was accepted.
            Collections.swap(data, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            if (recyclerView != null) {
                recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }


}
