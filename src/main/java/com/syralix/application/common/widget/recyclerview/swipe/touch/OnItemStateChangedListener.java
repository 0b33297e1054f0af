package com.syralix.application.common.widget.recyclerview.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe states of a row (ItemTouchHelper.ACTION_STATE_*); on ACTION_STATE_IDLE the holder is the
 * one that was moved.
 */
public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    /** The drag ended and the row was dropped. */
    default void onDragFinished(RecyclerView.ViewHolder viewHolder) {
    }
}
