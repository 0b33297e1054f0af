/*
 * Defines the string keys under which account analytics fields are reported. Context fields (user,
 * time, IP, device, version, language, serial number) come first, then counters ending in _count
 * and durations ending in _browsing_time, grouped by screen. The constants only name fields;
 * nothing here records or sends values. Consumers match the string value, not the constant name:
 * DEVICE_MODEL is reported as equipment_model, and the two WeChat keys begin with the camel-cased
 * weChat.
 */
package com.syralix.account.data

/**
 * The class has no members of its own; every key lives in the companion, so code reads
 * DataCollectElementKey.USER_ID without creating an instance.
 */
class DataCollectElementKey {
    /**
     * Each entry is a const val, so its string is inlined into callers at compile time. Changing a
     * value here only reaches callers once they are recompiled. Keys are matched as exact strings,
     * so each value must stay distinct, or two counters would be merged into one field.
     */
    companion object {
        //当前登录用户ID
        const val USER_ID = "user_id"

        //上报时间，格式：yyyy-MM-dd HH:mm:ss:SSS
        const val CUR_TIME = "cur_time"

        //当前用户IP
        const val CUR_IP = "cur_ip"

        //设备型号
        const val DEVICE_MODEL = "equipment_model"

        //软件版本号
        const val SOFTWARE_VERSION = "software_version"

        //语言和地区，按照中文写入
        const val LANGUAGE = "language"

        //设备SN号
        const val DEVICE_SN = "device_sn"

        /**登录包括（手机号、Email、邮箱、微信）**/

        /**点击个人资料**/
        const val CLICKING_PERSONAL_PROFILE_COUNT = "clicking_personal_profile_count"

        //登录总数
        const val LOGIN_COUNT = "login_count"

        //点击后验证发送验证码数
        const val PHONE_NUMBER_VERIFICATION_COUNT = "phone_number_verification_count"

        //点击一键登录话登录（默认登录页停留的总次数）
        const val ONE_CLICK_LOGIN_COUNT = "one_click_login_count"

        //点击登录发送验证码（默认登录页点击发送验证码总次数）
        const val LOGIN_SEND_VERIFICATION_CODE_COUNT = "login_send_verification_code_count"

        //登录已获取验证码时通过验证码进行登录（默认登录页停留通过验证码登录的总次数）
        const val VERIFICATION_CODE_LOGIN_COUNT = "verification_code_login_count"

        //通过密码登录（默认登录页停留的密码登录总数）
        const val PASSWORD_LOGIN_COUNT = "password_login_count"

        //密码输入时点击眼睛（点击眼睛的总数）
        const val SHOW_PASSWORD_COUNT = "show_password_count"

        //关闭登录页
        const val CLOSE_LOGIN_COUNT = "close_login_count"

        // 整个模块的总浏览时长，按登录、注册等分组，单位秒
        const val BROWSING_TIME = "browsing_time"

        // 均选择忘记密码的总数
        const val FORGET_PASSWORD_COUNT = "forget_password_count"

        // Email 登录总数
        const val EMAIL_LOGIN_COUNT = "email_login_count"

        // 微信登录总数
        const val WECHAT_LOGIN_COUNT = "weChat_login_count"

        // 微信登录成功总数
        const val WECHAT_LOGIN_SUCCESSFULLY_COUNT = "weChat_login_successfully_count"

        // 退出登录总次数
        const val LOGOUT_COUNT = "logout_count"

        /**设置密码（个人资料页面 、 忘记密码、 设备页面）**/

        // 验证密码页面， 点击后验证页面密码总数
        const val PASSWORD_VERIFICATION_COUNT = "password_verification_count"


        // 点击设置密码发送验证码总数
        const val SET_PASSWORD_SEND_VERIFICATION_CODE_COUNT = "set_password_send_verification_code_count"

        // 关闭设置密码总数
        const val CLOSE_SET_PASSWORD_COUNT = "close_set_password_count"

        // 验证密码页停留总时长
        const val SET_PASSWORD_BROWSING_TIME = "set_password_browsing_time"

        // 点击后验证手机号页，点击验证身份总数
        const val SET_PASSWORD_CLICKING_VERIFY_IDENTITY_COUNT = "set_password_clicking_verify_identity_count"

        // 设置密码页 选择设置密码，并成功总数
        const val SET_PASSWORD_AND_SUCCESSFULLY_COUNT = "set_password_and_successfully_count"

        /**
         * This key has no success qualifier, and its string differs from
         * set_password_and_successfully_count. The two are separate fields, so a reporter must
         * pick one explicitly.
         */
        const val SET_PASSWORD_COUNT = "set_password_count"

        /**身份验证 （个人资料页面 、 忘记密码、 设备页面）进入身份验证页的总次数
         **/

        // 验证身份页，点击发送验证码总数
        const val IDENTITY_VERIFICATION_SEND_VERIFICATION_CODE_COUNT = "identity_verification_send_verification_code_count"

        // 验证身份二级页，点击关闭总数
        const val IDENTITY_VERIFICATION_SECONDARY_CLOSED_COUNT = "identity_verification_secondary_closed_count"

        // 验证身份二级页停留总时长
        const val IDENTITY_VERIFICATION_SECONDARY_BROWSING_TIME = "identity_verification_secondary_browsing_time"

        // 验证身份首页，关闭验证身份总数
        const val IDENTITY_VERIFICATION_HOMEPAGE_CLOSED_COUNT = "identity_verification_homepage_closed_count"

        // 验证身份首页停留总时长
        const val IDENTITY_VERIFICATION_HOMEPAGE_BROWSING_TIME = "identity_verification_homepage_browsing_time"

        /**更换手机号 （个人资料页面 、 忘记密码、 设备页面）进入更换手机号页的总次数
         **/

        // 更换手机号页，点击发送验证码总数
        const val CHANGE_PHONE_NUMBER_SEND_VERIFICATION_CODE_COUNT = "change_phone_number_send_verification_code_count"

        // 关闭更换手机号总数
        const val CLOSE_CHANGE_PHONE_NUMBER_COUNT = "close_change_phone_number_count"

        // 更换手机号页停留总时长
        const val CHANGE_PHONE_NUMBER_BROWSING_TIME = "change_phone_number_browsing_time"

        // 点击后验证手机号页，点击验证身份总数
        const val CHANGE_PHONE_NUMBER_CLICKING_VERIFY_IDENTITY_COUNT = "change_phone_number_clicking_verify_identity_count"

        // 确认更换手机号总数
        const val CHANGE_PHONE_NUMBER_COUNT = "change_phone_number_count"

        /** 设备页面（个人资料页面 、 忘记密码、 设备页面）进入设备页面的总次数
         **/

        // 关联手机号再关联成功的总数
        const val LINKING_PHONE_NUMBER_AND_SUCCESSFULLY_COUNT = "linking_phone_number_and_successfully_count"

        // 关联第三方账号并关联成功总数
        const val LINKING_THIRD_PARTY_ACCOUNT_AND_SUCCESSFULLY_COUNT = "linking_third_party_account_and_successfully_count"

        // 解除第三方账号并解除成功总数
        const val UNLINKING_THIRD_PARTY_ACCOUNT_AND_SUCCESSFULLY_COUNT = "unlinking_third_party_account_and_successfully_count"

        /** 个人资料页（个人资料页面）进入登录页的总次数
         **/

        // 确定修改生日按钮点击总数
        const val CONFIRM_CHANGE_BIRTHDAY_COUNT = "confirm_change_birthday_count"

        // 确定修改昵称按钮点击总数
        const val CONFIRM_CHANGE_NICKNAME_COUNT = "confirm_change_nickname_count"

        // 确定修改性别按钮点击总数
        const val CONFIRM_CHANGE_GENDER_COUNT = "confirm_change_gender_count"

        // 个人中心整个模块的浏览总时长（单位：秒）逻辑：从打开个人信息页面到关闭整个界面 的总时长
        const val PERSONAL_PROFILE_BROWSING_TIME = "personal_profile_browsing_time"

        /**
         * Closing counter for the personal profile group, following the same close_*_count pattern
         * as the login, set-password, phone-number and account-management close keys.
         */
        const val CLOSE_PERSONAL_PROFILE_COUNT = "close_personal_profile_count"


        /** 账号管理页（个人资料页面）进入登录页的总次数
         **/

        // 点击账号管理总数
        const val CLICKING_ACCOUNT_MANAGEMENT_COUNT = "clicking_account_management_count"

        // 注销账号总次数
        const val ACCOUNT_DEACTIVATION_COUNT = "account_deactivation_count"

        // 关闭账号管理总次数
        const val CLOSE_ACCOUNT_MANAGEMENT_COUNT = "close_account_management_count"

        // 账号管理整个模块的浏览总时长（单位：秒） 逻辑：从打开账号管理页面到关闭账号管理页面的总时长
        const val ACCOUNT_MANAGEMENT_BROWSING_TIME = "account_management_browsing_time"
    }
}
