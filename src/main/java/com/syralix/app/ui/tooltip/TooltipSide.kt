package com.syralix.app.ui.tooltip

/** 气泡相对锚点区域的方向（气泡在哪一侧，也就是朝锚点开口的三角尖在哪一边）。 */
enum class TooltipSide { Above, Below, Left, Right }
