/*
 * Sends the Google bind request and, on a 401, refreshes the token once and resends it, so at most
 * two requests go out. The attempts run on attemptRepo; the token, the refresh and the
 * invalid-token callback belong to the receiver.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.BindGoogleRequest

// On a 401 the token is refreshed and the request is sent once more
internal suspend fun HttpRepo.bindGoogleWithRetry(ignoreAuthError: Boolean, attemptRepo: HttpRepo, request: BindGoogleRequest): BaseResponse<Unit>{
    val lastAccessToken=accountToken?.token
    var result=attemptRepo.bindGoogleAttempt(request)
    if (result.code == 401){
        Log.e(TAG, "callApi: 401" )
        if (ignoreAuthError){
            onTokenInvalid()
            return result
        }
        // A failed refresh calls onTokenInvalid and returns the original 401.
        val isRefreshSuccess=refreshTokenWithLock(lastAccessToken).isSuccess
        if (!isRefreshSuccess){
            Log.e(TAG, "callApi: refresh token failed" )
            onTokenInvalid()
            return result
        }
        Log.i(TAG, "callApi: refresh token success" )
        Log.d(TAG, "callApi: start request again" )
        result=attemptRepo.bindGoogleAttempt(request)
        if (result.isSuccess){
            Log.i(TAG, "callApi: request again success" )
        }else{
            // A second 401 is not refreshed again; other failures skip onTokenInvalid.
            if (result.code == 401){
                Log.e(TAG, "callApi: 401 again" )
                onTokenInvalid()
            }
            return result
        }
    }
    return result
}
