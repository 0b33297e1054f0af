/*
 * Uploads one avatar part with the repo's headers, and turns anything thrown into a response
 * through ApiException, so callers get a BaseResponse instead of an exception.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

import kotlinx.coroutines.CoroutineScope

import okhttp3.MultipartBody

class UpdateUserAvatarCall(
    private val scope: CoroutineScope,
    private val repo:HttpRepo,
    private val file: MultipartBody.Part,
) {
    suspend operator  fun invoke(): BaseResponse<Unit> {
        return try {
            repo.service.updateUserAvatar(repo.headers,file)
        }catch (t:Throwable){
            ApiException.build(t).toResponse()
        }
    }
}
