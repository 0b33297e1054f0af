/*
 * Requests the supported third-party platform ids and recovers at most once from a 401. Other
 * codes return at once. On a 401 it either calls onTokenInvalid (when ignoreAuthError is set) or
 * refreshes the token and retries one time.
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
internal suspend fun HttpRepo.getSupportedThirdPlatformCallApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean
): BaseResponse<List<Int>> {
    // Taken before the first request so refreshTokenWithLock gets the token that drew the 401.
    val oldToken = accountToken?.token

    // 1. 第一次请求
    var response = requestSupportedThirdPlatform(scope)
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
        return response
    }
    Log.i(TAG, "callApi: refresh token success")

    // 4.2. 刷新 token 成功：重新发起请求
    Log.d(TAG, "callApi: start request again")
    response =  requestSupportedThirdPlatform(scope)
    if (response.isSuccess) {
        Log.i(TAG, "callApi: request again success")
    } else {
        // Only a second 401 invalidates the token; other retry failures are returned without it.
        if (response.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
    }
    return response
}
