/*
 * Requests an email verification code with a signed body. A sign key is fetched first, then the
 * payload is wrapped in BaseRequest with a timestamp and an md5 signature before it goes to the
 * service. A failed key fetch becomes a response carrying that failure's code and message, and any
 * thrown error becomes a response through ApiException.
 */
package com.syralix.account.repo

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.repo.exception.ApiException
import com.syralix.account.utils.AcUtils
import kotlinx.coroutines.CoroutineScope

suspend fun HttpRepo.getEmailVerifyCodeRequest(
    scope: CoroutineScope,
    request: EmailVerifyCodeRequest
): BaseResponse<Unit> {
    return try {
        val signKeyResponse = getSignKey()
        // The same timestamp is used in the signed text and in BaseRequest, so both must come from
        // this one value.
        val timestamp = System.currentTimeMillis()
        if (signKeyResponse.isSuccess) {
            val signKey = signKeyResponse.data
            // The sign is the md5 of key + timestamp + request JSON + key.
            val plainText = "$signKey$timestamp${GsonUtils.toJson(request)}$signKey"
            Log.d(TAG, "createRequestWithSign: timestamp = $timestamp")
            val sign = AcUtils.md5(plainText)
            val baseRequest = BaseRequest(sign, timestamp, request)
            service.getEmailVerifyCode(headers, baseRequest)
        } else {
            BaseResponse(signKeyResponse.code, null, signKeyResponse.msg, "", 0L)
        }
    } catch (throwable: Throwable) {
        ApiException.build(throwable).toResponse()
    }
}
