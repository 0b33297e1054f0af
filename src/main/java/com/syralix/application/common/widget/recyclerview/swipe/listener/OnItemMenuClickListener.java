package com.syralix.application.common.widget.recyclerview.swipe.listener;

import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuBridge;

/**
 * A swipe menu item was tapped; the bridge tells which menu and item, position is the row.
 */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
