package com.syralix.account.h5bridge.spi

/**
 * Native 页面路由服务 SPI。
 *
 * 输入：[OpenAppPageRoute]（target + parameters）。
 * 返回 true 表示“已接受并处理”，false 表示“未能处理”（例如未知 target）。
 */
interface PageRouter {
    /**
     * Return false for an unknown target rather than throwing, so the caller can report it.
     */
    fun openPage(route: OpenAppPageRoute): Boolean
}
