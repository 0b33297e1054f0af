/*
 * Outcomes of network configuration, from start and completion to timeout, count-limit and other
 * errors.
 */
package com.syralix.comm.ble.base

enum class ConfigNetStatus {
    /**
     * 开始配网
     */
    Start,

    /**
     * 完成配网
     */
    Done,

    /**
     * 配网超时
     */
    ErrorTimeOut,

    /**
     * 配网总数超过最大限制
     */
    ErrorMaxCount,

    ErrorHasRoot,

    /**
     * 其他错误
     */
    ErrorOther
}
