/*
 * Defines the string keys that a host PageRouter implementation resolves from
 * OpenAppPageRoute.target to choose which native page to open.
 */
package com.syralix.account.h5bridge.spi

/**
 * App 官方页面 target 列表。
 *
 * 由 [PageRouter] 的宿主实现解析并跳转。
 */
object AppPageTarget {
    const val HOME = "home"
    const val ORDER_LIST = "orderList"
    const val ORDER_DETAIL = "orderDetail"
    const val DEVICE_DETAIL = "deviceDetail"
    const val FEEDBACK_DETAIL = "feedbackDetail"
    const val ADD_CAMERA = "addCamera"
    const val WEB = "web"
}
