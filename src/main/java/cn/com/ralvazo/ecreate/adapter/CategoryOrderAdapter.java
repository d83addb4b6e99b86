/*
 * Shows a list of Category items in a RecyclerView. Tapping an item sends its Category to a click
 * listener. A long press passes the item's holder to a drag listener to start dragging. setData
 * copies the incoming list and clears the changed flag. onItemMove swaps entries in that copy and
 * sets the flag, and callers read the result back through getCategoryList and isChange.
 */
package cn.com.ralvazo.ecreate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.model.data.Category;
import cn.com.ralvazo.ecreate.widget.itemtouchhelper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 栏目排序：点击选择栏目，长按开始拖动
 */
public class CategoryOrderAdapter extends RecyclerView.Adapter<CategoryOrderAdapter.Holder> {

    private final LayoutInflater mInflater;
    private final OnStartDragListener mDragListener;
    private final OnClickCategoryListener mClickListener;
    /**
     * Starts empty, so getItemCount returns 0 before setData is called; after setData it is the
     * adapter's own copy, so moves never reorder the caller's list.
     */
    private List<Category> mCategories = new ArrayList<>();
    /**
     * Set by onItemMove and cleared only by setData, so it stays true after any drag since the
     * last load, even one that puts the items back in their first order.
     */
    private boolean mChange;

    public CategoryOrderAdapter(Context context, OnStartDragListener dragListener, OnClickCategoryListener clickListener) {
        mInflater = LayoutInflater.from(context);
        mDragListener = dragListener;
        mClickListener = clickListener;
    }

    public void setData(List<Category> categories) {
        mCategories = new ArrayList<>(categories);
        mChange = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list rather than a copy, so it reflects the current drag order,
     * and edits made through it change what the adapter shows.
     */
    public List<Category> getCategoryList() {
        return mCategories;
    }

    /**
     * 顺序是否被拖动改变
     */
    public boolean isChange() {
        return mChange;
    }

    /**
     * Swaps the two positions instead of shifting the items between them; with from 0 and to 1 on
     * [A, B, C] the list becomes [B, A, C], matching the one-step move reported to the
     * RecyclerView.
     */
    public void onItemMove(int from, int to) {
        Collections.swap(mCategories, from, to);
        mChange = true;
        notifyItemMoved(from, to);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_category_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The listeners capture this position's Category and this holder and are replaced on every
        // bind, so a recycled view reports the item it currently shows.
        final Category category = mCategories.get(position);
        holder.tvName.setText(category.getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickCategory(category);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDragListener.onStartDrag(holder);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives the tapped Category itself, not its position.
     */
    public interface OnClickCategoryListener {
        void onClickCategory(Category category);
    }
}
