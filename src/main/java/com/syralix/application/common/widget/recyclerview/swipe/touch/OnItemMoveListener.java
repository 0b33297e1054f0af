package com.syralix.application.common.widget.recyclerview.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows dragged onto other rows, or swiped away.
 */
public interface OnItemMoveListener {
    /** The dragged row is over the target row; true when the data was moved. */
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
