/*
 * Callbacks, all marked for worker-thread use, through which firmware upgrade code hands out
 * packet data, relocation data and end-of-transfer signals, and reports begin, step progress,
 * completion or error.
 */
package com.syralix.application.common.upgrade.device

import androidx.annotation.WorkerThread

interface OnUpgradeFwSendListener {
    @WorkerThread
    fun toSendPkg(data: ByteArray)
    @WorkerThread
    fun toRelocation(data: ByteArray)
    @WorkerThread
    fun toEndTranPkg()
    @WorkerThread
    fun onBegin()
    @WorkerThread
    fun onStep(step:Float)
    @WorkerThread
    fun onComplete()
    @WorkerThread
    fun onError()
}
