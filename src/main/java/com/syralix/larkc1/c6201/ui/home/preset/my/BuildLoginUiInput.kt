/*
 * Bundles login state, login readiness and account id into a LoginUiInput without checking or
 * changing them.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

internal suspend fun buildLoginUiInput(
    isLogin: Boolean,
    isLoginReady: Boolean,
    accountId: String
): MyPresetHomeViewModel.LoginUiInput {
    return MyPresetHomeViewModel.LoginUiInput(
        isLogin = isLogin,
        isLoginReady = isLoginReady,
        accountId = accountId
    )
}
