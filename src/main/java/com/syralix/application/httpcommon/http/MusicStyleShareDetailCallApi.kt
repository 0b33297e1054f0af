/*
 * Fetches music-style share details for a share code, turning every non-cancellation failure into
 * an error response built by ApiException. A 401 triggers a locked token refresh. If the refresh
 * works, the request is retried once on the IO dispatcher, and the retry is kept only if it
 * succeeds; otherwise the first 401 response is returned. If the refresh fails, the login page
 * opens unless ignoreAuthError is true, and a new 401 response with null data is returned.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareDetailResponse
import com.syralix.util.LogUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 功能：根据分享key查询音乐风格分享的详情
 */
suspend fun musicStyleShareDetailCallApi(ignoreAuthError:Boolean,code: String): BaseResponse<MusicStyleShareDetailResponse> {
     val response = try {
          HttpRepository.service.getMusicStyleShareDetail(code)
     } catch (e: Throwable) {
          // Rethrown so coroutine cancellation is not swallowed into an error response.
          if (e is CancellationException) throw e
          LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
          ApiException.build(e).toResponse()
     }
     if (response.code == 401) {
          return if (AccountManager.refreshTokenWithLock()) {
               withContext(Dispatchers.IO) {
                    try {
                         HttpRepository.service.getMusicStyleShareDetail(code)
                    } catch (e: Throwable) {
                         if (e is CancellationException) throw e
                         LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                         ApiException.build(e).toResponse()
                    }
               }.takeIf { it.isSuccess() }
                    ?: response
          } else {
               LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
               if (!ignoreAuthError) {
                    AccountManager.openLoginPage()
               }
               BaseResponse<MusicStyleShareDetailResponse>(401, null,"","",0)
          }
     }
     return response
}
