/*
 * Sends a signed request for a phone-number-change SMS code. It fetches a sign key, hashes the
 * key, a timestamp and the JSON body with MD5, and posts the result. A failed key fetch or any
 * thrown error comes back as a BaseResponse.
 */
package com.syralix.account.repo

import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.repo.exception.ApiException
import com.syralix.account.utils.AcUtils

internal suspend fun HttpRepo.sendChangePhoneNumSmsCodeInnerCall(request: SmsVerifyCodeRequest): BaseResponse<Unit> {
    return try {
        val timestampResponse = getSignKey()
        val timestamp = System.currentTimeMillis()
        if (timestampResponse.isSuccess) {
            val signKey = timestampResponse.data
            // Sign = md5(key + timestamp + json body + key)
            val encryptStr = signKey + timestamp + GsonUtils.toJson(request) + signKey
            val signValue = AcUtils.md5(encryptStr)
            val signedRequest = BaseRequest(signValue, timestamp, request)
            service.sendChangePhoneNumSmsCode(headers, signedRequest)
        } else {
            // The code and msg from the key fetch are passed through with no data, so the caller
            // can see why signing failed.
            BaseResponse(timestampResponse.code, null, timestampResponse.msg, "", 0L)
        }
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
