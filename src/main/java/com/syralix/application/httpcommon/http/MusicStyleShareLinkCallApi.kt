package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

/**
 * 功能：生成音乐风格的分享链接
 */
suspend fun musicStyleShareLinkCallApi(body: MusicStyleShareLinkRequest
): BaseResponse<MusicStyleShareLinkResponse> {
     // Any thrown error but a cancellation comes back as an error response, not an exception. Unlike
     // the share-detail call, a 401 here gets no token refresh or retry.
     return try {
          HttpRepository.service.getMusicStyleShareLink(HttpRepository.accountHeaders, body)
     } catch (e: CancellationException) {
          throw e
     } catch (e: Throwable) {
          LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
          ApiException.build(e).toResponse()
     }
}
