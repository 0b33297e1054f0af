/*
 * Wraps the shared HTTP service for account and sign-in calls, and routes every request through
 * callApi so each one runs on the IO dispatcher without being cancelled partway. Each call sends
 * the headers built by accountHeaders. canSignInToday builds on getSignInPlanList and looks
 * through the returned plan items for a signable entry whose date is today.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.account.CommunityUserHomeResponse
import com.syralix.application.httpcommon.http.entites.account.MemberUserInfoResponse
import com.syralix.application.httpcommon.http.entites.account.SignInPlanItemResponse
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.util.LogUtil
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

object MineAccountRepository {
    private const val TAG = "MineAccountRepository"
    /**
     * Built only when a request first needs it, then shared by every call in this object.
     */
    private val service: HttpService by lazy { HttpService.create() }

    // Runs the request on IO; failures become a 500 response, and a 401 triggers one token refresh and retry.
    private suspend fun <T> callApi(api: suspend () -> BaseResponse<T>): BaseResponse<T> =
        withContext(Dispatchers.IO + NonCancellable) {
            val firstResp = try {
                api()
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                BaseResponse<T>(500, null, t.message ?: "", "", 0L)
            }

            if (firstResp.code != 401) {
                firstResp
            } else {
                // If the refresh fails, the caller gets the first 401 response unchanged.
                val refreshed = AccountManager.refreshTokenWithLock()
                if (!refreshed) {
                    firstResp
                } else {
                    // The retry result is returned as it is, even if it is another 401, so a
                    // request causes at most one refresh.
                    try {
                        api()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (t: Throwable) {
                        BaseResponse<T>(500, null, t.message ?: "", "", 0L)
                    }
                }
            }
        }

    /**
     * The map is rebuilt on every read, and each api lambda reads it again when called, so the
     * retry after a refresh sends the new token. With no token, Authorization is sent as an empty
     * string.
     */
    private val accountHeaders: Map<String, String>
        get() = buildMap {
            put("Authorization", AccountManager.getAccountToken()?.token ?: "")
            put("Content-Type", "application/json")
            put("Accept-Language", getAppLanguage())
            put("tenant-id", "1")
            put("X-Client-Type", HttpConst.HTTP_TERMINAL_TYPE)
        }


    suspend fun getMemberUserInfo(): BaseResponse<MemberUserInfoResponse> =
        callApi { service.getMemberUserInfo(accountHeaders) }

    suspend fun getCommunityUserHome(): BaseResponse<CommunityUserHomeResponse> =
        callApi { service.getCommunityUserHome(accountHeaders) }

    suspend fun getSignInPlanList(): BaseResponse<List<SignInPlanItemResponse>> =
        callApi { service.getSignInPlanList(accountHeaders) }

    suspend fun canSignInToday(): Boolean {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so March (2) becomes 3 to match the plan dates.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val response = getSignInPlanList()
        // A failed call, such as the 500 fallback with null data, gives an empty list, so the
        // result is false.
        val items = response.data.orEmpty()
        LogUtil.i(TAG) {
            "canSignInToday response, code=${response.code}, msg=${response.msg}, today=$year-$month-$day, dataSize=${items.size}"
        }
        var canSignInToday = false
        // The loop never stops early, so every item is logged, and one signable item dated today
        // is enough to return true.
        items.forEachIndexed { index, item ->
            val isTodayMatched = item.isSameDate(year, month, day)
            val isSignable = item.canSignIn()
            LogUtil.i(TAG) {
                "canSignInToday item[$index], date=${item.debugDateValue()}, dateType=${item.debugDateType()}, signInStatus=${item.signInStatus}, isToday=$isTodayMatched, canSignIn=$isSignable"
            }
            if (isTodayMatched && isSignable) {
                canSignInToday = true
            }
        }
        return canSignInToday
    }
}
