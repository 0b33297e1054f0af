/*
 * Requests a ticket with password credentials and sends the same request map again after a
 * successful token refresh. A 401 either ends in onTokenInvalid or leads to one refresh and one
 * retry.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse

import kotlinx.coroutines.CoroutineScope

/**
 * 调用HTTP接口
 *
 * @param ignoreAuthError 接口返回 401 时是否跳过刷新 token，直接按 token 失效处理并返回
 */
internal suspend fun HttpRepo.getTicketByPasswordCallApi(
    scope: CoroutineScope,
    request: Map<String, String>,
    ignoreAuthError: Boolean
): BaseResponse<String> {
    // Saved before any request so the refresh is tied to the token that was rejected.
    val oldToken = accountToken?.token

    // 1. 第一次请求
    var response = getTicketByPasswordRequest(request)
    // 2. 成功 或 非认证失败错误：直接返回
    if (response.code != 401) {
        return response
    }

    Log.e(TAG, "callApi: 401")
    // 3. 忽略认证错误
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }
    // 4. 刷新 token
    val refreshResponse = refreshTokenWithLock(oldToken)
    // 4.1. 刷新token 失败
    if (!refreshResponse.isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        // The original 401 response is returned, not the refresh result.
        return response
    }
    Log.i(TAG, "callApi: refresh token success")

    // 4.2. 刷新 token 成功：重新发起请求
    Log.d(TAG, "callApi: start request again")
    response =  getTicketByPasswordRequest(request)
    if (response.isSuccess) {
        Log.i(TAG, "callApi: request again success")
    } else {
        // No further retry follows; a second 401 invalidates the token.
        if (response.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
    }
    return response
}
