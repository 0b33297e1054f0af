/*
 * A function object that inflates the panel's view binding from a LayoutInflater, usable wherever
 * a (LayoutInflater) -> binding function is expected.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityPresetLibraryPanelV3Binding

/**
 * 创建 [ActivityPresetLibraryPanelV3Binding] 的 inflate 函数。
 */
internal class PresetLibraryPanelV3ActivityInflate : (LayoutInflater) -> ActivityPresetLibraryPanelV3Binding {

    /** 通过 LayoutInflater 创建 binding。 */
    override fun invoke(inflater: LayoutInflater): ActivityPresetLibraryPanelV3Binding {
        // Uses the binding's single-argument inflate, which attaches to no parent.
        return ActivityPresetLibraryPanelV3Binding.inflate(inflater)
    }
}
