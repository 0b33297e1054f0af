/*
 * Contract for removing an item at a position and saving an item's state from its ViewHolder.
 */
package com.syralix.application.common.widget.recyclerview.swipe

import androidx.recyclerview.widget.RecyclerView

interface ItemTouchStatus {
    fun onItemRemove(position: Int): Boolean // 执行删除动画的时候返回true

    fun onSaveItemStatus(viewHolder: RecyclerView.ViewHolder) // 保存列表item的状态
}
