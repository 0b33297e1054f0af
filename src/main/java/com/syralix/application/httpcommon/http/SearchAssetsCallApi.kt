/*
 * Sends an already built, signed search-assets request and turns failures into a response value.
 */
package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchAssetsListRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps the complete request, so signing must happen before construction, and every invoke resends
 * the same payload.
 */
class SearchAssetsCallApi(private val request:BaseRequest<MusicStyleSearchAssetsListRequest>)  {
    /**
     * Rethrows a cancellation; any other failure becomes an error response from ApiException.
     */
    suspend operator fun invoke(): BaseResponse<MusicStyleAssetsListResponse> {
       return try {
           HttpRepository.service.getMusicStyleSearchAssetsList(HttpRepository.defaultHeader, request)
       }catch (e:CancellationException){
           throw e
       }catch (e:Throwable){
           LogUtil.e("HttpRepo"){"refreshToken error: ${e.message}"}
           // The error code comes from ApiException.build, so callers must check the response
           // instead of expecting an exception.
           ApiException.build(e).toResponse()
       }
    }
}
