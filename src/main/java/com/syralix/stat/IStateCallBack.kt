/*
 * Callback contract for the stages of stat setup, registered through registerStateListener.
 */
package com.syralix.stat

/**
 * 统计状态回调监听
 */
interface IStateCallBack {
    fun onInit()
    fun onInitComplete()
    fun onPreInit()
}
