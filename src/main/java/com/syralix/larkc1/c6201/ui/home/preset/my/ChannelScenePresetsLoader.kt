/*
 * Loads scene presets for the fixed channel key, passing the login state read once at call time.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

/**
 * 渠道场景预设加载器：使用当前登录状态加载指定渠道的场景预设。
 */
internal class ChannelScenePresetsLoader(
    private val viewModel: MyPresetHomeViewModel,
    private val channelKey: String
) { suspend fun load() {
        val isLoggedIn = viewModel.loginStateFlow.value
        viewModel.loadScenePresets(channelKey, isLoggedIn)
    } }
