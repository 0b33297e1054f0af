package com.syralix.comm.ble.base

/**
 * 设备返回的通知结果
 */
interface INotifyResult
