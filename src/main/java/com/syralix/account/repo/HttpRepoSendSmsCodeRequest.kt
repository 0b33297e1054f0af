/*
 * Signs an SMS-code request and posts it: fetches a sign key, MD5-hashes the key, a millisecond
 * timestamp and the JSON body, then sends the wrapped request.
 */
package com.syralix.account.repo

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.account.utils.AcUtils

suspend fun HttpRepo.sendSmsCodeRequest(request: Map<String, String>): BaseResponse<Unit> {
    return try {
        val signKeyResponse = getSignKey()
        val timestamp = System.currentTimeMillis()
        if (signKeyResponse.isSuccess) {
            // md5(sign_key + timestamp + {request_body_json} + sign_key)
            val signKey = signKeyResponse.data
            val requestBodyJson = GsonUtils.toJson(request)
            // For example, key k, timestamp 1000 and {"a":"b"} give k1000{"a":"b"}k.
            val encryptStr = signKey + timestamp + requestBodyJson + signKey
            Log.d(TAG, "createRequestWithSign: timestamp = $timestamp")
            val signature = AcUtils.md5(encryptStr)
            val requestWithSign = BaseRequest(signature, timestamp, request)
            return service.sendSmsCode(headers, requestWithSign)
        }
        // When the sign key fetch fails, its code and msg are carried into a new response with
        // null data.
        BaseResponse(signKeyResponse.code, null, signKeyResponse.msg, "", 0L)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
