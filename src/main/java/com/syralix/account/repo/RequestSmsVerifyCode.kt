/*
 * Fetches a sign key, signs the SMS request with an MD5 digest, and posts it wrapped in
 * BaseRequest with shared headers. Failures become a BaseResponse instead of being thrown.
 */
package com.syralix.account.repo

import android.util.Log

import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.repo.exception.ApiException
import com.syralix.account.utils.AcUtils

import kotlinx.coroutines.CoroutineScope

suspend fun HttpRepo.requestSmsVerifyCode(
    scope: CoroutineScope,
    request: SmsVerifyCodeRequest
): BaseResponse<Unit> {
    return try {
        val signKeyResponse = getSignKey()
        // The same timestamp is placed in the signed text and in BaseRequest.
        val timestamp = System.currentTimeMillis()
        if (signKeyResponse.isSuccess) {
            val signKey = signKeyResponse.data
            // The key, timestamp, request JSON and key are joined in that order. For example, key
            // k, timestamp 1000 and JSON {"a":1} give k1000{"a":1}k.
            val text = "$signKey$timestamp${GsonUtils.toJson(request)}$signKey"
            Log.d(TAG, "createRequestWithSign: encryptStr built")
            val signature = AcUtils.md5(text)
            val finalRequest = BaseRequest(signature, timestamp, request)
            service.getSmsVerifyCode(headers, finalRequest)
        } else {
            // A failed sign-key call passes its code and message through with null data.
            BaseResponse(signKeyResponse.code, null, signKeyResponse.msg, "", 0L)
        }
    } catch (t: Throwable) {
        ApiException.build(t).toResponse()
    }
}
