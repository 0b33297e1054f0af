/*
 * Fetches user info with the same 401 handling as the SMS ticket call: one token refresh and one
 * retry. onTokenInvalid is called when auth errors are ignored, when the refresh fails, or when
 * the retry gets 401 again.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.data.UserInfo
import com.syralix.account.repo.data.BaseResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 默认处理 401 流程，
 *
 * 遇到 401，重新 refresh token，如果成功，再次请求一次，之后直接返回请求结果，不再继续处理。
 *
 * refresh token 失败，会触发 401 回调。
 */
internal suspend fun HttpRepo.userInfoCallApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean
): BaseResponse<UserInfo> {
    // Read before the first request so that refreshTokenWithLock receives the token that was in
    // use when the 401 arrived.
    val token = accountToken?.token
    val response = getUserInfoRequest(scope)
    if (response.code != 401) {
        return response
    }
    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }
    val refreshResponse = refreshTokenWithLock(token)
    if (!refreshResponse.isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        // Returns the original 401 response, not the refresh result.
        return response
    }
    Log.i(TAG, "callApi: refresh token success")
    Log.d(TAG, "callApi: start request again")
    val response2 = getUserInfoRequest(scope)
    if (response2.isSuccess) {
        Log.i(TAG, "callApi: request again success")
        return response2
    }
    if (response2.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }
    return response2
}
