/*
 * Checks whether the WeChat app is available and opens one of three WeChat mini programs (contact
 * us, after sales, policy) from an Activity. Each launcher checks the activity and its configured
 * ids, gets an API from WechatApiProvider.create, and confirms that WeChat is installed. It then
 * sends a WXLaunchMiniProgram request built from the private constants at the end of the file. A
 * failed check or any thrown error is logged and gives false; otherwise the SDK's send result is
 * returned. No state is kept between calls.
 */
package com.syralix.larkc1.ui.me

import android.app.Activity
import com.syralix.larkc1.BuildConfig
import com.syralix.larkc1.wechat.WechatApiProvider
import com.syralix.util.LogUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

/**
 * Returns true only when an activity is given, the app id is set, an API is obtained and it
 * reports WeChat installed; a null API makes the safe call yield null, which is not equal to true.
 */
fun isDomesticWechatInstalled(activity: Activity?): Boolean {
    if (activity == null) {
        LogUtil.w(TAG) { "isDomesticWechatInstalled: activity is null" }
        return false
    }
    if (BuildConfig.WECHAT_APP_ID.isBlank()) {
        LogUtil.w(TAG) { "isDomesticWechatInstalled: wechat app id is blank" }
        return false
    }
    // Any exception from creating the API or querying installation is logged and turned into
    // false.
    return runCatching {
        WechatApiProvider.create(activity)?.isWXAppInstalled() == true
    }.getOrElse {
        LogUtil.e(TAG, { "isDomesticWechatInstalled: unexpected error" }, { it })
        false
    }
}

/**
 * Returns true only when the SDK accepts the launch request; false means nothing was sent or
 * sending failed, with the reason logged.
 */
fun launchDomesticContactUsMiniProgram(activity: Activity?): Boolean {
    if (activity == null) {
        LogUtil.w(TAG) { "launchDomesticContactUsMiniProgram: activity is null" }
        return false
    }
    // Both the app id and the mini program user name must be non-blank; if either is blank, the
    // function stops here before any SDK call.
    if (BuildConfig.WECHAT_APP_ID.isBlank() || CONTACT_US_MINI_PROGRAM_USER_NAME.isBlank()) {
        LogUtil.w(TAG) { "launchDomesticContactUsMiniProgram: mini program config is incomplete" }
        return false
    }
    return runCatching {
        // This return is non-local, because runCatching is inline: it leaves the whole function
        // with false, so getOrElse is never reached.
        val api = WechatApiProvider.create(activity) ?: return false
        if (!api.isWXAppInstalled) {
            LogUtil.w(TAG) { "launchDomesticContactUsMiniProgram: wechat is not installed" }
            return false
        }
        val request = WXLaunchMiniProgram.Req().apply {
            userName = CONTACT_US_MINI_PROGRAM_USER_NAME
            // A blank path is replaced before it is set, so a whitespace-only value is never sent
            // as the page path.
            path = CONTACT_US_MINI_PROGRAM_PATH.ifBlank { "" }
            // The enum's integer goes into the request field, so RELEASE sends 0.
            miniprogramType = CONTACT_US_MINI_PROGRAM_TYPE.value
        }
        // The Boolean from sendReq becomes the result; also only logs a false value without
        // changing it.
        api.sendReq(request).also { success ->
            if (!success) {
                LogUtil.w(TAG) { "launchDomesticContactUsMiniProgram: send request failed" }
            }
        }
    }.getOrElse {
        // Exceptions thrown anywhere in the block, including from sendReq, end up here.
        LogUtil.e(TAG, { "launchDomesticContactUsMiniProgram: unexpected error" }, { it })
        false
    }
}

/**
 * Follows the same steps as the contact-us launcher, using the after-sales constants.
 */
fun launchDomesticAfterSalesMiniProgram(activity: Activity?): Boolean {
    if (activity == null) {
        LogUtil.w(TAG) { "launchDomesticAfterSalesMiniProgram: activity is null" }
        return false
    }
    if (BuildConfig.WECHAT_APP_ID.isBlank() || AFTER_SALES_MINI_PROGRAM_USER_NAME.isBlank()) {
        LogUtil.w(TAG) { "launchDomesticAfterSalesMiniProgram: mini program config is incomplete" }
        return false
    }
    return runCatching {
        val api = WechatApiProvider.create(activity) ?: return false
        if (!api.isWXAppInstalled) {
            LogUtil.w(TAG) { "launchDomesticAfterSalesMiniProgram: wechat is not installed" }
            return false
        }
        val request = WXLaunchMiniProgram.Req().apply {
            userName = AFTER_SALES_MINI_PROGRAM_USER_NAME
            path = AFTER_SALES_MINI_PROGRAM_PATH.ifBlank { "" }
            miniprogramType = AFTER_SALES_MINI_PROGRAM_TYPE.value
        }
        api.sendReq(request).also { success ->
            if (!success) {
                LogUtil.w(TAG) { "launchDomesticAfterSalesMiniProgram: send request failed" }
            }
        }
    }.getOrElse {
        LogUtil.e(TAG, { "launchDomesticAfterSalesMiniProgram: unexpected error" }, { it })
        false
    }
}

/**
 * Follows the same steps again with the policy constants; a change to the shared flow must be made
 * in all three launchers.
 */
fun launchDomesticPolicyMiniProgram(activity: Activity?): Boolean {
    if (activity == null) {
        LogUtil.w(TAG) { "launchDomesticPolicyMiniProgram: activity is null" }
        return false
    }
    if (BuildConfig.WECHAT_APP_ID.isBlank() || POLICY_MINI_PROGRAM_USER_NAME.isBlank()) {
        LogUtil.w(TAG) { "launchDomesticPolicyMiniProgram: mini program config is incomplete" }
        return false
    }
    return runCatching {
        val api = WechatApiProvider.create(activity) ?: return false
        if (!api.isWXAppInstalled) {
            LogUtil.w(TAG) { "launchDomesticPolicyMiniProgram: wechat is not installed" }
            return false
        }
        val request = WXLaunchMiniProgram.Req().apply {
            userName = POLICY_MINI_PROGRAM_USER_NAME
            path = POLICY_MINI_PROGRAM_PATH.ifBlank { "" }
            miniprogramType = POLICY_MINI_PROGRAM_TYPE.value
        }
        api.sendReq(request).also { success ->
            if (!success) {
                LogUtil.w(TAG) { "launchDomesticPolicyMiniProgram: send request failed" }
            }
        }
    }.getOrElse {
        LogUtil.e(TAG, { "launchDomesticPolicyMiniProgram: unexpected error" }, { it })
        false
    }
}

/**
 * Tag shared by every log call in this file.
 */
private const val TAG = "ContactUsMiniProgram"
/**
 * Each user name must be non-blank, or the matching launcher returns false before calling the SDK.
 */
private const val CONTACT_US_MINI_PROGRAM_USER_NAME = "gh_000000000000"
private const val CONTACT_US_MINI_PROGRAM_PATH = "pages/index/index.html"
/**
 * All three launchers use RELEASE, so every request carries type 0.
 */
private val CONTACT_US_MINI_PROGRAM_TYPE = ContactUsMiniProgramType.RELEASE
private const val AFTER_SALES_MINI_PROGRAM_USER_NAME = "gh_000000000000"
private const val AFTER_SALES_MINI_PROGRAM_PATH = "nqckB0o1cOurdgj"
private val AFTER_SALES_MINI_PROGRAM_TYPE = ContactUsMiniProgramType.RELEASE
private const val POLICY_MINI_PROGRAM_USER_NAME = "gh_000000000000"
private const val POLICY_MINI_PROGRAM_PATH = "aftersales/pages/policy/index"
private val POLICY_MINI_PROGRAM_TYPE = ContactUsMiniProgramType.RELEASE
