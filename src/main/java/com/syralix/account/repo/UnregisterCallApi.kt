/*
 * Sends the unregister request and handles a 401 by either invalidating the token or refreshing it
 * once and retrying. Every code except 401 goes straight back to the caller. The token is read
 * before the first call and passed to refreshTokenWithLock.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.AccountTicketRequest

import kotlinx.coroutines.CoroutineScope

class UnregisterCallApi(
    private val repo: HttpRepo,
    private val ignoreAuthError: Boolean,
    private val apiRepo: HttpRepo,
    private val request: AccountTicketRequest,
)
{
    suspend operator fun invoke(scope:CoroutineScope):BaseResponse<Unit> {
        // Captured before the request, so the refresh gets the token that was in use when the 401
        // came back.
        val token=repo.accountToken?.token
        val r=apiRepo.callUnregister(request)
        if(r.code != 401) return r

        Log.e(repo.TAG, "callApi: 401")
        //是否忽略Token错误
        if(ignoreAuthError){
            repo.onTokenInvalid()
            return r
        }
        // Only reached when ignoreAuthError is false, so the caller always gets the first response
        // if the refresh fails.
        val refreshSuccess = repo.refreshTokenWithLock(token).isSuccess
        //刷新Token失败
        if (!refreshSuccess){
            Log.e(repo.TAG, "callApi: refresh token failed")
            repo.onTokenInvalid()
            return r
        }
        Log.i(repo.TAG, "callApi: refresh token success")

        Log.d(repo.TAG, "callApi: start request again")
        //刷新Token成功重新请求
        val r2=apiRepo.callUnregister(request)
        if (r2.isSuccess){
            Log.i(repo.TAG, "callApi: request again success")
            return r2
        }

        // A retry failing with any other code is returned without invalidating the token.
        if(r2.code == 401){
            Log.e(repo.TAG, "callApi: 401 again")
            repo.onTokenInvalid()
        }

        return r2
    }
}
