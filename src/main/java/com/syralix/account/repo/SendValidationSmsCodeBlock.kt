/*
 * Sends a request for an SMS code with the scene VALIDATION_ACCOUNT, signed with a key fetched
 * just before. An MD5 over the key, the timestamp and the JSON parameters goes into BaseRequest.
 * Any thrown error becomes a response rather than propagating.
 */
package com.syralix.account.repo

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.account.utils.AcUtils

internal class SendValidationSmsCodeBlock(private val repo: HttpRepo) {
    suspend operator fun invoke(): BaseResponse<Unit> {
        return try {
            val params = mapOf(
                "verifyCodeScene" to "VALIDATION_ACCOUNT"
            )
            // api 获取签名密钥
            val resp = repo.getSignKey()
            val reqTimestamp = System.currentTimeMillis()
            if (resp.isSuccess()) {
                val signKey = resp.data
                // The order is key, timestamp, params JSON, then key again, and BaseRequest
                // carries the same reqTimestamp, so both come from one clock read.
                val rawString = "$signKey$reqTimestamp${GsonUtils.toJson(params)}$signKey"
                // This log prints only the request timestamp.
                Log.d(repo.TAG, "createRequestWithSign: timestamp = $reqTimestamp")
                val sign = AcUtils.md5(rawString)
                val request = BaseRequest(sign, reqTimestamp, params)
                repo.service.sendValidationSmsCode(repo.headers, request)
            } else {
                // A failed key fetch keeps its code and message but carries no data.
                BaseResponse(resp.code, null, resp.msg, "", 0L)
            }
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
}
