/*
 * Reports account-screen analytics events: each public companion function names one fixed event id
 * and passes it to dispatchEvent. dispatchEvent logs the id and forwards it, with a parameter map,
 * to StatHelper.onEvent. That map comes from getBaseParamMap, which builds it fresh on every call
 * from device, language, app version, current time and account id values taken from AcUtils and
 * AccountManager. The browsing-time functions take the same base map, add one browsing_time entry
 * and pass it explicitly; every other function relies on the default argument. No state is kept
 * between calls, and an exception thrown inside StatHelper is logged and dropped instead of
 * reaching the caller.
 */
package com.syralix.account.utils

import android.annotation.SuppressLint
import android.util.Log
import com.syralix.account.AccountManager
import com.syralix.stat.StatHelper

/**
 * All members sit in the companion object, so callers invoke them on the class name with no
 * instance; the class body itself holds nothing.
 */
class DataCollectUtils {

    @SuppressLint("HardwareIds")
    companion object {

        /**
         * Log tag for the debug line written on every dispatch and for the warning written when
         * sending throws.
         */
        const val TAG = "DataCollectUtils"

        @SuppressLint("HardwareIds")
        private fun getBaseParamMap(): LinkedHashMap<String, String> {
            // LinkedHashMap keeps keys in insertion order, so anything iterating the map sees
            // these six keys first, in this order, and any extra key such as browsing_time after
            // them.
            val statData = LinkedHashMap<String, String>()
            statData["equipment_model"] = AcUtils.phoneModel // 手机型号
            statData["device_sn"] = AcUtils.deviceSN // SN码
            statData["language"] = AcUtils.language // 用户当前语言
            statData["software_version"] = AcUtils.appVersion // 当前版本号
            // Read when the map is built, so each event carries the time its own map was made; no
            // two calls share a map.
            statData["cur_time"] = AcUtils.secondsTimestampStr // 当前时间戳
            // With no account info the safe call yields null and toString turns it into the
            // literal text "null", so user_id is always present, even for an event sent while
            // logged out.
            statData["user_id"] = AccountManager.getAccountInfo()?.accountId.toString() // 账户id
            return statData
        }

        /**
         * The default argument is evaluated per call, so each dispatch gets a new base map;
         * passing null explicitly skips StatHelper entirely, while the debug log line is still
         * written.
         */
        private fun dispatchEvent(eventId: String, params: Map<String, String>? = getBaseParamMap()) {
            Log.d(TAG, "dispatchEvent: eventId = $eventId")
            // Any Exception from StatHelper.onEvent is caught and logged at warning level, so
            // analytics failures do not propagate into the login or account screens that call
            // these helpers.
            try {
                params?.let {
                    StatHelper.onEvent(eventId, params)
                }
            } catch (e: Exception) {
                Log.w(TAG, "stat onEvent skipped: eventId = $eventId, error = ${e.message}")
            }
        }

        // 用户登录埋点
        fun loginCount() {
            // Uses the default argument, so only the six base parameters are sent; the other count
            // functions below follow the same pattern and differ only in event id.
            dispatchEvent("login_count")
        }

        // 一键登录次数
        fun oneClickLoginCount() {
            dispatchEvent("one_click_login_count")
        }

        // 关闭登录页次数
        fun closeLoginCount() {
            dispatchEvent("close_login_count")
        }

        // 登录页发送验证码次数
        fun loginSendVerificationCodeCount() {
            dispatchEvent("login_send_verification_code_count")
        }

        // 验证码登录次数
        fun verificationCodeLoginCount() {
            dispatchEvent("verification_code_login_count")
        }

        // 密码登录次数
        fun passwordLoginCount() {
            dispatchEvent("password_login_count")
        }

        // 邮箱登录
        fun emailLoginCount() {
            dispatchEvent("email_login_count")
        }

        // 显示密码操作次数
        fun showPasswordCount() {
            dispatchEvent("show_password_count")
        }

        // 忘记密码次数
        fun forgetPasswordCount() {
            dispatchEvent("forget_password_count")
        }

        // 微信登录次数
        fun weChatLoginCount() {
            dispatchEvent("weChat_login_count")
        }

        // 微信登录成功次数
        fun weChatLoginSuccessfullyCount() {
            dispatchEvent("weChat_login_successfully_count")
        }

        // 身份确认页，关闭page次数
        fun identityVerificationHomepageClosedCount() {
            dispatchEvent("identity_verification_homepage_closed_count")
        }

        // 身份确认页，用户浏览时长
        fun identityVerificationHomepageBrowsingTime(browsingTime: String) {
            // Takes a fresh base map and appends browsing_time, so this event sends seven entries;
            // browsingTime is forwarded exactly as given, with no unit or format check here.
            val statData = getBaseParamMap()
            statData["browsing_time"] = browsingTime
            dispatchEvent("identity_verification_homepage_browsing_time", statData)
        }

        // 校验身份二级页，关闭page次数
        fun identityVerificationSecondaryClosedCount() {
            dispatchEvent("identity_verification_secondary_closed_count")
        }

        // 校验身份二级页，用户浏览时长
        fun identityVerificationSecondaryBrowsingTime(browsingTime: String) {
            // Same seven-entry pattern as the identity home page timing, under the secondary
            // page's event id.
            val statData = getBaseParamMap()
            statData["browsing_time"] = browsingTime
            dispatchEvent("identity_verification_secondary_browsing_time", statData)
        }

        // 手机号码校验次数
        fun phoneNumberVerificationCount() {
            dispatchEvent("phone_number_verification_count")
        }

        // 密码校验次数
        fun passwordVerificationCount() {
            dispatchEvent("password_verification_count")
        }

        // 身份校验页发送验证码次数
        fun identityVerificationSendVerificationCodeCount() {
            dispatchEvent("identity_verification_send_verification_code_count")
        }

        // 账号管理管理页点击次数
        fun clickingAccountManagementCount() {
            dispatchEvent("clicking_account_management_count")
        }

        // 关闭账号管理page次数
        fun closeAccountManagementCount() {
            dispatchEvent("close_account_management_count")
        }

        // 账号管理用户浏览时长
        fun accountManagementBrowsingTime(browsingTime: String) {
            // browsing_time is added after the base keys, so it is the last entry in iteration
            // order.
            val statData = getBaseParamMap()
            statData["browsing_time"] = browsingTime
            dispatchEvent("account_management_browsing_time", statData)
        }

        // 设置密码，设置密码次数
        fun setPasswordCount() {
            dispatchEvent("set_password_count")
        }

        // 绑定第三方账号，绑定成功次数
        fun linkingThirdPartyAccountAndSuccessfullyCount() {
            dispatchEvent("linking_third_party_account_and_successfully_count")
        }

        // 解绑第三方账号，解绑成功次数
        fun unlinkingThirdPartyAccountAndSuccessfullyCount() {
            dispatchEvent("unlinking_third_party_account_and_successfully_count")
        }

        // 注销账号次数
        fun accountDeactivationCount() {
            dispatchEvent("account_deactivation_count")
        }

        // 退出登录次数
        fun logoutCount() {
            dispatchEvent("logout_count")
        }

        // 更换手机号，更换次数
        fun changePhoneNumberCount() {
            dispatchEvent("change_phone_number_count")
        }

        // 更换手机号，关闭page次数
        fun closeChangePhoneNumberCount() {
            dispatchEvent("close_change_phone_number_count")
        }

        // 更换手机号，用户浏览时长
        fun changePhoneNumberBrowsingTime(browsingTime: String) {
            // Built per call like the other timing events; the caller decides the format of
            // browsingTime.
            val statData = getBaseParamMap()
            statData["browsing_time"] = browsingTime
            dispatchEvent("change_phone_number_browsing_time", statData)
        }

        // 更换手机号，点击验证身份确认次数
        fun changePhoneNumberClickingVerifyIdentityCount() {
            dispatchEvent("change_phone_number_clicking_verify_identity_count")
        }

        // 更换手机号，发送验证码次数
        fun changePhoneNumberSendVerificationCodeCount() {
            dispatchEvent("change_phone_number_send_verification_code_count")
        }

        // 绑定新手机号码，绑定成功次数
        fun linkingPhoneNumberAndSuccessfullyCount() {
            dispatchEvent("linking_phone_number_and_successfully_count")
        }

        // 设置密码，关闭page次数
        fun closeSetPasswordCount() {
            dispatchEvent("close_set_password_count")
        }

        // 设置密码，用户浏览时长
        fun setPasswordBrowsingTime(browsingTime: String) {
            // Works like the other timing events: base map plus one browsing_time entry, passed
            // explicitly instead of through the default.
            val statData = getBaseParamMap()
            statData["browsing_time"] = browsingTime
            dispatchEvent("set_password_browsing_time", statData)
        }

        // 设置密码，点击验证身份确认次数
        fun setPasswordClickingVerifyIdentityCount() {
            dispatchEvent("set_password_clicking_verify_identity_count")
        }

        // 设置密码，发送验证码次数
        fun setPasswordSendVerificationCodeCount() {
            dispatchEvent("set_password_send_verification_code_count")
        }

        // 设置新密码，设置密码成功次数
        fun setPasswordAndSuccessfullyCount() {
            dispatchEvent("set_password_and_successfully_count")
        }

        // 个人资料
        // 个人资料，个人资料点击次数
        fun clickingPersonalProfileCount() {
            dispatchEvent("clicking_personal_profile_count")
        }

        // 个人资料，关闭page次数
        fun closePersonalProfileCount() {
            dispatchEvent("close_personal_profile_count")
        }

        // 个人资料，用户浏览时长
        fun personalProfileBrowsingTime(browsingTime: String) {
            // Last timing event in the file; it follows the same base-map-plus-browsing_time
            // pattern.
            val statData = getBaseParamMap()
            statData["browsing_time"] = browsingTime
            dispatchEvent("personal_profile_browsing_time", statData)
        }

        // 个人资料，确认修改昵称次数
        fun confirmChangeNicknameCount() {
            dispatchEvent("confirm_change_nickname_count")
        }

        // 个人资料，确认修改性别次数
        fun confirmChangeGenderCount() {
            dispatchEvent("confirm_change_gender_count")
        }

        // 个人资料，确认修改生日次数
        fun confirmChangeBirthdayCount() {
            dispatchEvent("confirm_change_birthday_count")
        }
    }
}
