/*
 * Holds two mutable monitoring switches, both enabled by default.
 */
package com.syralix.application.service.viewmodel

class CommonViewModelConfig(
    /** 自动监听数据 */
    var autoDataMonitor: Boolean = true,
    /** 自动监听连接状态 */
    var autoConnectMonitor: Boolean = true
)
