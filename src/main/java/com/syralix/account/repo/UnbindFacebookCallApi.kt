/*
 * Wraps the unbind-Facebook block in the same 401 handling as the SMS call: one refresh keyed on
 * the token read before the first attempt, then a single retry.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse

/**
 * repo supplies the token and the refresh and invalidation calls, and blockRepo is the repo the
 * block sends through. The two need not be one instance.
 */
internal class UnbindFacebookCallApi(
    private val repo: HttpRepo,
    private val ignoreAuthError: Boolean,
    private val blockRepo: HttpRepo
) {
    suspend operator fun invoke(): BaseResponse<Unit> {
        val block = UnbindFacebookBlock(repo = blockRepo)
        val oldToken = repo.accountToken?.token
        var resp = block()
        // A success or any non-401 failure returns here without a refresh.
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
        if (resp.code == 401) {
            Log.e(repo.TAG, "callApi: ${resp.code} again")
            // 如果还是 401，就认为 token 无效
            repo.onTokenInvalid()
        }
        return resp
    }
}
