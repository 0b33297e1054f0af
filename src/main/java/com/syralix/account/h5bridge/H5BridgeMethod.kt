package com.syralix.account.h5bridge

/**
 * Account H5 桥方法名常量，避免字符串散落导致笔误。
 */
object H5BridgeMethod {
    /** 获取 Token：JSB method。 */
    const val REFRESH_TOKEN = "refreshToken"

    /** 去登录：JSB method。 */
    const val GO_LOGIN = "goLogin"

    /** 跳端内页面：JSB method。 */
    const val OPEN_APP_PAGE = "openAppPage"

    /** 发起支付（Account 独有）：JSB method。 */
    const val PAY = "pay"
}
