/*
 * Fetches the music-style asset search list. When the server answers 401, it refreshes the token
 * and retries the request once. Exceptions from either request become error responses through
 * ApiException instead of propagating. Coroutine cancellation is rethrown, so callers can still
 * cancel. ignoreAuthError only decides whether a failed refresh opens the login page.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun callApiMusicStyleSearchAssetsList(
  ignoreAuthError: Boolean,
  request: BaseRequest<MusicStyleSearchAssetsListRequest>
): BaseResponse<MusicStyleAssetsListResponse> {
  val response = try {
    HttpRepository.service.getMusicStyleSearchAssetsList(HttpRepository.defaultHeader, request)
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    LogUtil.e("HttpRepo") {
      "callApi: e = ${e.message}"
    }
    ApiException.build(e).toResponse()
  }
  // Only code 401 leads to a token refresh; every other code, including built error responses, is
  // returned unchanged.
  if (response.code != 401) return response

  val refreshTokenSuccess: Boolean = AccountManager.refreshTokenWithLock()
  return if (refreshTokenSuccess.not()) {
    LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
    if (ignoreAuthError.not()) {
      // 刷新 Token 失败，跳转到登录界面
      AccountManager.openLoginPage()
    }
    BaseResponse<MusicStyleAssetsListResponse>(401, null, "", "", 0L)
  } else {
    // The retry runs on Dispatchers.IO. The trailing let applies to both branches, so any result
    // that is not isSuccess() is replaced by the first response.
    withContext(Dispatchers.IO) {
      runCatching {
        HttpRepository.service.getMusicStyleSearchAssetsList(
          HttpRepository.defaultHeader,
          request
        )
      }.getOrElse { exception ->
        if (exception is CancellationException) throw exception
        LogUtil.e("HttpRepo") { "refreshToken error: ${exception.message}" }
        ApiException.build(exception).toResponse()
      }
    }
  }.let { if (it.isSuccess()) it else response }
}
