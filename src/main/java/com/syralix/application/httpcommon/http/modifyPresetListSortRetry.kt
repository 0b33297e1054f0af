package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

/**
 * [modifyPresetListSort] 的 401 重试分支：刷新 token 成功后用最新 header 再发一次同样的请求。
 */
internal suspend fun HttpRepository.modifyPresetListSortRetry(
    body: PresetSortListRequest,
): BaseResponse<PresetSortListResponse> {
    // Uses the current accountHeaders, so a token refreshed just before this call goes into the
    // retry.
    return try {
        // Any failure but a cancellation is logged and turned into an error response, so the
        // caller receives a BaseResponse.
        service.modifyPresetListSort(accountHeaders, body)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { HttpRepositoryModifyPresetListSortRetryLogError(e) }
        ApiException.build(e).toResponse()
    }
}
