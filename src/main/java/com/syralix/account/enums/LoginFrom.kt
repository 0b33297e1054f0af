/*
 * Records where a login started: zero for one-tap, one for the login page.
 */
package com.syralix.account.enums

enum class LoginFrom(val type: Int) {
    FROM_NUMBER_AUTH(0),// 一键登录
    FROM_LOGIN_PAGE(1)// 登录页登录
}
