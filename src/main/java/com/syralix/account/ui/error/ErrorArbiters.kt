/*
 * Shows a short toast for a failed response unless its code is 401. Both public overloads apply
 * that check and then share one private handler.
 */
package com.syralix.account.ui.error

import android.util.Log

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.utils.AcToastUtils

object ErrorArbiters {

    const val TAG = "ErrorArbiters"

    fun handleError(result: ResultResponse, scene: String? = null) {
        if (result.code != 401) {
            handleError(result.msg, scene)
        }
    }

    fun handleError(result: BaseResponse<*>, scene: String? = null) {
        if (result.code != 401) {
            handleError(result.msg, scene)
        }
    }

    /**
     * Logs the current call stack at debug level, then toasts scene when it is given, falling back
     * to msg when scene is null.
     */
    private fun handleError(msg: String?, scene: String? = null) {
        Log.d(
            TAG, "stack = ${Throwable().stackTraceToString()}"
        )
        AcToastUtils.showShortToast(scene ?: msg ?: "")
    }
}
