/*
 * Names the five system-bar modes the immersive dialog helper handles.
 */
package com.syralix.util

enum class ImmersiveMode {
    FULL_IMMERSIVE,      // 完全沉浸式（隐藏状态栏和导航栏）
    HIDE_STATUS_BAR,     // 仅隐藏状态栏
    HIDE_NAVIGATION_BAR,  // 仅隐藏导航栏
    TRANSLUCENT,
    NONE                 // 不启用沉浸式
}
