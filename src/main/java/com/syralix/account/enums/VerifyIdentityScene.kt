/*
 * Integer identity-verification scenes and their conversion to the string scenes of
 * VerifyCodeScene.
 */
package com.syralix.account.enums

class VerifyIdentityScene {
    companion object {
        // 未知场景
        const val UNKNOWN = -1

        // 注销账号
        const val LOG_OFF = 0

        const val CHANGE_PASSWORD = 1

        // 变更手机号
        const val CHANGE_PHONE_NUM = 2

        const val RESET_PASSWORD = 3
        const val REGISTER = 4

        // 变更邮箱
        const val CHANGE_EMAIL = 5

        /**
         * Two scenes share one string: CHANGE_PASSWORD (1) and RESET_PASSWORD (3) both give
         * RESET_PASSWORD. UNKNOWN (-1) or any unlisted value, e.g. 7, gives VALIDATION_ACCOUNT.
         */
        fun getScene(scene: Int): String {
            return when (scene) {
                LOG_OFF -> VerifyCodeScene.SCENE_LOGOFF
                CHANGE_PASSWORD -> VerifyCodeScene.RESET_PASSWORD
                CHANGE_PHONE_NUM -> VerifyCodeScene.SCENE_CHANGE_PHONE_NUM
                RESET_PASSWORD -> VerifyCodeScene.RESET_PASSWORD
                REGISTER -> VerifyCodeScene.REGISTER
                CHANGE_EMAIL -> VerifyCodeScene.CHANGE_EMAIL
                else -> VerifyCodeScene.SCENE_VALIDATION_ACCOUNT
            }
        }
    }
}
