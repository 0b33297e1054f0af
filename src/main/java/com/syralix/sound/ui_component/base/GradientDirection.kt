package com.syralix.sound.ui_component.base

/**
 * Each value maps to one of the angles the border view's gradient recognises.
 */
enum class GradientDirection {
    TOP_TO_BOTTOM,          // 从上到下
    BOTTOM_TO_TOP,          // 从下到上
    LEFT_TO_RIGHT,          // 从左到右
    RIGHT_TO_LEFT,          // 从右到左
    TOP_LEFT_TO_BOTTOM_RIGHT,   // 从左上到右下
    BOTTOM_LEFT_TO_TOP_RIGHT    // 从左下到右上
}
