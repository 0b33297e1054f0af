/*
 * Preset tab that lists the entertainment channel's presets, with the preset library entry turned
 * off.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.v2.ui.home.BasePresetTabFragment

/**
 * 自调Tab页面
 * 显示自调相关的预设列表
 */
class SelfTuningPresetTabFragment : BasePresetTabFragment() {

    override val channelKey: String = "entertainment"

    override var showPresetLibraryEntry: Boolean = false
        private set
}
