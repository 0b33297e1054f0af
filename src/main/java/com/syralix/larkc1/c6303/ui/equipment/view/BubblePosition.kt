package com.syralix.larkc1.c6303.ui.equipment.view

/**
 *
 * 气泡的位置:
 */
enum class BubblePosition {
    /**
     * 上方中间.
     */
    TOP_CENTER,
    /**
     * 上方靠左.
     */
    TOP_LEFT,
    /**
     * 上方靠右.
     */
    TOP_RIGHT;
}
