/*
 * Maps login methods to integer codes one to seven and back.
 */
package com.syralix.account.enums

enum class AccountType(val type: Int) {
    VERIFY_CODE(1),     // 验证码登录
    PASSWORD(2),        // 密码登录
    ACCOUNT_EMAIL(3),   // 账号/邮箱登录
    QQ(4),
    WECHAT(5),
    FACE_BOOK(6),
    GOOGLE(7);

    companion object {
        /**
         * Any code outside one to seven, such as zero, falls back to VERIFY_CODE.
         */
        fun fromInt(type: Int) = when (type) {
            1 -> VERIFY_CODE
            2 -> PASSWORD
            3 -> ACCOUNT_EMAIL
            4 -> QQ
            5 -> WECHAT
            6 -> FACE_BOOK
            7 -> GOOGLE
            else -> VERIFY_CODE
        }
    }
}
