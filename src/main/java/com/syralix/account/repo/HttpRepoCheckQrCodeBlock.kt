/*
 * Signs a QR-code check request and sends it. It fetches a sign key first, hashes the key with a
 * timestamp and the JSON of the params, and sends the hash in a BaseRequest.
 */
package com.syralix.account.repo

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.QrCodeResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.account.utils.AcUtils
import kotlinx.coroutines.CoroutineScope

class HttpRepoCheckQrCodeBlock(val scope: CoroutineScope,
                               val owner: HttpRepo,
                               val request: Map<String, String>,
) {
    suspend operator fun invoke(): BaseResponse<QrCodeResponse> {
        return try {
            val res = owner.getSignKey()
            val currentTimeMillis = System.currentTimeMillis()
            if (res.isSuccess()) {
                // sign = md5(key + timestamp + json(params) + key)
                val data = res.data
                // With key k, time 1000 and params {a=b}, the string is k1000{"a":"b"}k. The same
                // timestamp value is also put into BaseRequest.
                val encryptStr = "$data$currentTimeMillis${GsonUtils.toJson(request)}$data"
                Log.d(owner.TAG, "createRequestWithSign: encryptStr built")
                val sign = AcUtils.md5(encryptStr)
                owner.service.checkQrCode(owner.headers, BaseRequest(sign, currentTimeMillis, request))
            } else {
                // A failed key fetch keeps its code and msg with null data, and checkQrCode is
                // never called.
                BaseResponse(res.code, null, res.msg, "", 0L)
            }
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
}
