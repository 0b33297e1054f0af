package com.syralix.application.common.widget.recyclerview.swipe

/**
 * Builds the left and the right swipe menu of the row at position.
 */
fun interface SwipeMenuCreator {
    fun onCreateMenu(leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int)
}
