package com.syralix.application.common.widget.recyclerview.swipe.touch;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decides whether a long press starts a drag.
 */
public interface OnDragInterceptListener {
    /** True when a drag may start at all at the moment. */
    boolean canDragQuickly(Context context);

    /** True when this row may be dragged. */
    boolean canDrag(Context context, RecyclerView.ViewHolder viewHolder);
}
