/*
 * Runs the SMS code block and recovers once from a 401 by refreshing the token and calling the
 * block a second time. onTokenInvalid runs if auth errors are ignored, if the refresh fails, or if
 * the retry is still 401. Any other result is returned as it came.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse

internal class SendValidationSmsCodeCallApi(
    private val repo: HttpRepo,
    private val ignoreAuthError: Boolean,
    private val blockRepo: HttpRepo
) {
    suspend operator fun invoke(): BaseResponse<Unit> {
        val block = SendValidationSmsCodeBlock(repo = blockRepo)
        // This is read before the first attempt and is the value later passed to
        // refreshTokenWithLock.
        val oldToken = repo.accountToken?.token
        var resp = block()
        if (resp.code != 401) {
            return resp
        }
        Log.e(repo.TAG, "callApi: ${resp.code}")
        if (ignoreAuthError) {
            repo.onTokenInvalid()
            return resp
        }
        // 刷新 token
        val refreshResp = repo.refreshTokenWithLock(oldToken)
        if (!refreshResp.isSuccess()) {
            Log.e(repo.TAG, "callApi: refresh token failed")
            repo.onTokenInvalid()
            return resp
        }
        Log.i(repo.TAG, "callApi: refresh token success")
        // 再尝试请求一次
        Log.d(repo.TAG, "callApi: start request again")
        resp = block()
        if (resp.isSuccess()) {
            Log.i(repo.TAG, "callApi: request again success")
            return resp
        }
        // A non-401 failure on the retry returns without invalidating the token.
        if (resp.code == 401) {
            Log.e(repo.TAG, "callApi: ${resp.code} again")
            // 如果还是 401，就认为 token 无效
            repo.onTokenInvalid()
        }
        return resp
    }
}
