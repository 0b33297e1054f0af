/*
 * Builds and sends a signed QR code request. It gets the sign key from repo and joins key, current
 * time in milliseconds, the JSON of the Unit body and the key again. It hashes that string with
 * MD5 and sends hash, timestamp and body in a BaseRequest. Every failure comes back as a
 * BaseResponse, not an exception.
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

class QrCodeCallApiInner(
    private val scope: CoroutineScope,
    private val repo: HttpRepo,
) {

    suspend operator fun invoke(): BaseResponse<QrCodeResponse> {
        return try {
            val signKeyResp = repo.getSignKey()
            // This one timestamp goes into both the hash and the request, so they agree.
            val timestamp = System.currentTimeMillis()
            if (signKeyResp.isSuccess()) {
                val key = signKeyResp.data
                val encryptStr = key + timestamp + GsonUtils.toJson(Unit) + key
                Log.d(repo.TAG, "createRequestWithSign: timestamp = $timestamp")
                val md5 = AcUtils.md5(encryptStr)
                val request = BaseRequest(md5, timestamp, Unit)
                repo.service.getQrCode(repo.headers, request)
            } else {
                // Carries the sign key failure's code and message over into a QR code response
                // with no data.
                BaseResponse(signKeyResp.code, null, signKeyResp.msg, "", 0L)
            }
        } catch (e: Throwable) {
            // Any thrown error becomes a response through ApiException, so callers only check the
            // code.
            ApiException.build(e).toResponse()
        }
    }
}
