/*
 * Posts the Google bind request with the repo's headers; a thrown Throwable is not propagated but
 * turned into an ApiException response.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.BindGoogleRequest
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.bindGoogleAttempt(request: BindGoogleRequest): BaseResponse<Unit>{
    return try {
        service.bindGoogle(headers,request)
    }catch (e:Throwable){
        ApiException.build(e).toResponse()
    }
}
