/*
 * Builds a registered WeChat API handle for an activity, or returns null with a log entry when the
 * activity is missing, registration is refused or the SDK throws. When no app id is passed, a
 * fixed literal is used as the app id.
 */
package com.syralix.larkc1.wechat

import android.app.Activity
import com.syralix.util.LogUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatApiProvider {

    private const val TAG = "WechatApiProvider"

    fun create(activity: Activity?, appId: String? = null): IWXAPI? {
        val currentActivity = activity ?: run {
            LogUtil.w(TAG) { "create: activity is null" }
            return null
        }
        // Both null and whitespace-only ids take the fixed literal, so a caller's blank value
        // never reaches the SDK.
        val resolvedAppId = when {
            appId.isNullOrBlank() -> "YOUR_WECHAT_APP_ID"
            else -> appId
        }
        if (resolvedAppId.isBlank()) {
            LogUtil.w(TAG) { "create: wechat app id is blank" }
            return null
        }
        // runCatching turns any exception from creating or registering into a logged error and a
        // null result, so callers need only a null check; a false from registerApp also gives null
        // and drops the handle just created.
        return runCatching {
                val api = WXAPIFactory.createWXAPI(currentActivity, resolvedAppId, true)
                if (!api.registerApp(resolvedAppId)) {
                    LogUtil.w(TAG) { "create: register wechat app failed, appId=$resolvedAppId" }
                    null
                } else {
                    api
                }
            }
            .onFailure { throwable -> LogUtil.e(TAG, { "create: unexpected error" }, { throwable }) }
            .getOrNull()
    }
}
