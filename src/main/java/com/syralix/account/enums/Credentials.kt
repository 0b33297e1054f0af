/*
 * Groups integer credential codes as constants; the values are not consecutive, so compare them by
 * name rather than by range.
 */
package com.syralix.account.enums

class Credentials {
    companion object {
        /**
         * 微信授权登录
         */
        const val WECHAT = 1

        /**
         * 验证码登录
         */
        const val VERIFY_CODE = 3

        /**
         * 刷新token
         */
        const val REFRESH_TOKEN = 5

        /**
         * 补充手机号
         */
        const val REPLENISH_PHONE = 9
    }
}
