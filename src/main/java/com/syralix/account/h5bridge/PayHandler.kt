/*
 * Forwards a web page's pay request to the registered payment provider and reports the result back
 * through the bridge call. handle checks payType and orderString and builds a PayRequest. It then
 * suspends in awaitPayOutcome, which turns the provider's callback into a single PayOutcome, with
 * the five-minute limit around that wait. A Completed outcome becomes a success payload, a Failed
 * outcome becomes a native error, and an expired wait becomes a success payload with resultStatus
 * "4000".
 */
package com.syralix.account.h5bridge

import android.util.Log
import com.syralix.account.AccountManager
import com.syralix.account.h5bridge.spi.PayRequest
import com.syralix.account.h5bridge.spi.PayResult
import com.syralix.account.h5bridge.spi.PaymentProvider
import com.syralix.applib.webview.bridge.core.BridgeError
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class PayHandler : JsBridgeHandler {

    private companion object {
        private const val TAG = "HollyAccount_PayHandler"

        // 5 分钟
        private const val PAY_TIMEOUT_MS = 5 * 60 * 1000L
    }

    override suspend fun handle(call: JsBridgeCall) {
        val payType = call.payloadString("payType")
        val orderString = call.payloadString("orderString")
        // Blank strings count as missing, so a whitespace-only field is rejected before any
        // provider lookup.
        if (payType.isNullOrBlank() || orderString.isNullOrBlank()) {
            Log.w(TAG, "pay: invalid params, payType/orderString is required.")
            call.fail(BridgeError.invalidPayload("invalid pay params"))
            return
        }

        val provider = AccountManager.getPaymentProvider()
        if (provider == null) {
            Log.w(TAG, "pay: payment provider is not registered.")
            call.fail(BridgeError.nativeError("payment not available"))
            return
        }

        // action defaults to "pay" when the payload lacks it. callbackId is whatever optString
        // yields, and both the Completed and timeout branches echo it back.
        val request = PayRequest(
            action = call.payload.optString("action", "pay"),
            payType = payType,
            orderString = orderString,
            callbackId = call.payload.optString("callbackId")
        )
        // provider 不回调时，超时后兜底返回结果。
        val outcome = withTimeoutOrNull(PAY_TIMEOUT_MS) { awaitPayOutcome(provider, request) }
        // outcome is null only when withTimeoutOrNull expired, because awaitPayOutcome always
        // resumes with a non-null PayOutcome.
        when (outcome) {
            is PayOutcome.Completed -> {
                // action/callbackId 为空时补兜底值。
                val result = outcome.result
                    .copy(
                        action = outcome.result.action.ifBlank { "payResult" },
                        callbackId = outcome.result.callbackId.ifBlank { request.callbackId }
                    )
                call.success(result.toJson())
            }
            is PayOutcome.Failed -> call.fail(BridgeError.nativeError(outcome.error ?: "payment failed"))
            null -> {
                Log.w(TAG, "pay: timeout after ${PAY_TIMEOUT_MS}ms, callbackId=${request.callbackId}")
                // 超时以业务码 4000 通过 success 返回前端，而不是 fail
                call.success(
                    PayResult(
                        callbackId = request.callbackId,
                        resultStatus = "4000",
                        memo = "payment timeout"
                    ).toJson()
                )
            }
        }
    }

    /**
     * Giving provider answers and provider errors their own types lets handle tell both apart from
     * the timeout's null.
     */
    private sealed interface PayOutcome {
        data class Completed(val result: PayResult) : PayOutcome
        data class Failed(val error: String?) : PayOutcome
    }

    /**
     * The isActive checks make the continuation resume at most once. A second callback, or a
     * callback arriving after the timeout cancelled the wait, is ignored instead of resuming
     * twice.
     */
    private suspend fun awaitPayOutcome(
        provider: PaymentProvider,
        request: PayRequest
    ): PayOutcome = suspendCancellableCoroutine { continuation ->
        try {
            provider.pay(
                request,
                object : PaymentProvider.PaymentCallback {
                    override fun onSuccess(result: PayResult) {
                        if (continuation.isActive) continuation.resume(PayOutcome.Completed(result))
                    }

                    override fun onFailure(error: String) {
                        if (continuation.isActive) continuation.resume(PayOutcome.Failed(error))
                    }
                }
            )
        } catch (error: Throwable) {
            // A synchronous throw from provider.pay becomes Failed, so the page gets a native
            // error instead of the exception leaving handle.
            if (continuation.isActive) {
                continuation.resume(PayOutcome.Failed(error.message ?: "payment error"))
            }
        }
    }
}
