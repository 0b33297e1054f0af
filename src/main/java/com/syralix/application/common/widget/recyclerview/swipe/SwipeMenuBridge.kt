package com.syralix.application.common.widget.recyclerview.swipe

/**
 * The tapped menu item: direction is [SwipeRecyclerView.LEFT_DIRECTION] or [SwipeRecyclerView.RIGHT_DIRECTION],
 * position the item's index in that menu.
 */
class SwipeMenuBridge internal constructor(
    private val layout: SwipeMenuLayout,
    val direction: Int,
    val position: Int,
) {
    fun closeMenu() {
        layout.smoothCloseMenu()
    }
}
