/*
 * Callbacks to move an item between positions, returning a Boolean, or to dismiss one.
 */
package com.syralix.larkc1.c6303.ui.equipment.adapter

interface OnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
