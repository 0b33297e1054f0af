/*
 * String scene names for verification codes; VerifyIdentityScene.getScene turns its integer scenes
 * into these, with VALIDATION_ACCOUNT as the fallback.
 */
package com.syralix.account.enums

class VerifyCodeScene {
    companion object {
        // 我的-安全与隐私-安全验证页-注销账号
        const val SCENE_LOGOFF = "LOG_OFF"
        const val REGISTER = "REGISTER"

        // 手机号验证-变更手机号
        const val SCENE_CHANGE_PHONE_NUM = "CHANGE_PHONE_NUM"
        const val RESET_PASSWORD = "RESET_PASSWORD"
        const val CHANGE_EMAIL = "CHANGE_EMAIL"

        // 安全验证
        const val SCENE_VALIDATION_ACCOUNT = "VALIDATION_ACCOUNT"
    }
}
