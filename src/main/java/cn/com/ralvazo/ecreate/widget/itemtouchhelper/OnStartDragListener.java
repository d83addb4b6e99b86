/*
 * Callback through which a list item asks for a drag to begin.
 */
package cn.com.ralvazo.ecreate.widget.itemtouchhelper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
