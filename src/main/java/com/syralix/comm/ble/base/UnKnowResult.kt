package com.syralix.comm.ble.base

/** 未定义的返回结果
 */
class UnKnowResult : INotifyResult
