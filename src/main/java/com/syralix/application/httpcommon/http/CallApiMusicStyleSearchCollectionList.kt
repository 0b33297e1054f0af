/*
 * Loads the music-style collection search list with one token refresh and one retry when the
 * server replies 401. Failures of either request are logged and wrapped by ApiException into a
 * response rather than thrown, but cancellation always escapes. If the refresh fails, the login
 * page opens unless ignoreAuthError is true, and a 401 response with null data is built.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchCollectionRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun callApiMusicStyleSearchCollectionList(
  ignoreAuthError: Boolean,
  request: BaseRequest<MusicStyleSearchCollectionRequest>
): BaseResponse<MusicStyleChannelListResponse> {
  val response = try {
    HttpRepository.service.getMusicStyleSearchCollectionList(HttpRepository.defaultHeader, request)
  } catch (e: CancellationException) {
    // Rethrown first so the Throwable branch cannot absorb coroutine cancellation.
    throw e
  } catch (e: Throwable) {
    LogUtil.e("HttpRepo") {"callApi: e = ${e.message}" }
    ApiException.build(e).toResponse()
  }
  if (response.code != 401) return response

  val refreshTokenSuccess: Boolean = AccountManager.refreshTokenWithLock()
  return if (refreshTokenSuccess.not()) {
    LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError"}
    if (ignoreAuthError.not()) {
      // 刷新 Token 失败，跳转到登录界面
      AccountManager.openLoginPage()
    }
    // This built 401 still passes through the trailing let, which returns the original response
    // whenever the chosen result is not isSuccess().
    BaseResponse<MusicStyleChannelListResponse>(401, null, "", "", 0L)
  } else {
    withContext(Dispatchers.IO) {
      runCatching {
        HttpRepository.service.getMusicStyleSearchCollectionList(
          HttpRepository.defaultHeader,
          request
        )
      }.getOrElse { exception ->
        if (exception is CancellationException) throw exception
        // runCatching catches everything, so cancellation is rethrown first; other retry errors
        // are logged and converted like the first call.
        LogUtil.e("HttpRepo") { "refreshToken error: ${exception.message}" }
        ApiException.build(exception).toResponse()
      }
    }
  }.let { if (it.isSuccess()) it else response }
}
