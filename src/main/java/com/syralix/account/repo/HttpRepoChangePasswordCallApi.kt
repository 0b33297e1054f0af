/*
 * Runs the change-password request and, on an HTTP 401, refreshes the token once and repeats the
 * request. The request is a suspend lambda on owner, while reading the token, refreshing it and
 * invalidating it all go through repo. When ignoreAuthError is set, a 401 invalidates the token at
 * once with no refresh.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.ChangePasswordRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Call the api and process the expired token.
 * @ignoreAuthError don't refresh token when auth error
 */
class HttpRepoChangePasswordCallApi(val repo: HttpRepo,
                                    val ignoreAuthError: Boolean,
                                    val owner: HttpRepo,
                                    val request: ChangePasswordRequest,
) {
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<Unit> {
        val requestBlock = suspend { owner.changePasswordRequest(request) }
        // The token is read before the first call, so the refresh gets the token that request went
        // out with, even if the stored token changes while the call is in flight.
        val token: String? = repo.accountToken?.token
        val response = requestBlock()
        if (response.code != 401) return response

        Log.e(repo.TAG, "callApi: 401")
        if (ignoreAuthError) {
            repo.onTokenInvalid()
            return response
        }

        val refreshResponse = repo.refreshTokenWithLock(token)
        if (!refreshResponse.isSuccess()) {
            Log.e(repo.TAG, "callApi: refresh token failed")
            repo.onTokenInvalid()
            return response
        }

        Log.i(repo.TAG, "callApi: refresh token success")
        // a new token is got, start request  again.
        Log.d(repo.TAG, "callApi: start request again")
        // The request is retried only once. A second 401 calls onTokenInvalid, while any other
        // failure is returned without it.
        val newResponse = requestBlock()
        if (newResponse.isSuccess()) {
            Log.i(repo.TAG, "callApi: request again success")
        } else if (newResponse.code == 401) {
            Log.e(repo.TAG, "callApi: 401 again")
            repo.onTokenInvalid()
        }
        return newResponse
    }
}
