package com.syralix.application.common.widget.recyclerview.swipe

/**
 * The buttons of one side's menu of a row, in the order they are shown.
 */
class SwipeMenu {
    val menuItems: MutableList<SwipeMenuItem> = ArrayList()

    fun addMenuItem(item: SwipeMenuItem) {
        menuItems.add(item)
    }

    fun hasMenuItems(): Boolean = menuItems.isNotEmpty()
}
