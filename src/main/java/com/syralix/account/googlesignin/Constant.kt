package com.syralix.account.googlesignin

/**
 * Holds the Google Web Client ID used when requesting an idToken; the value is read through the
 * companion object.
 */
class Constant {
    companion object {
        /**
         * com.syralix.hollyvox Google 登录 Web Client ID（用于签发后台可验证的 idToken）。
         * 对应 GCP OAuth 2.0 client_id（.apps.googleusercontent.com 结尾）。
         */
        val HOLLYVOX_TOKEN: String =
            "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"
    }
}
