/*
 * Holds route path strings for the account module's login, user, account, QR-code login and web
 * view screens.
 */
package com.syralix.account.router

class Router {
    companion object {
        const val ACCOUNT_MANAGER_LOGIN = "/account_manager/login"
        const val ACCOUNT_MANAGER_USER = "/account_manager/user"
        const val ACCOUNT_MANAGER_ACCOUNT = "/account_manager/account"
        const val ACCOUNT_MANAGER_QRCODE_LOGIN = "/account_manager/qrcode_login"
        const val ACCOUNT_MANAGER_WEB_VIEW = "/account_manager/web_view"
    }
}
