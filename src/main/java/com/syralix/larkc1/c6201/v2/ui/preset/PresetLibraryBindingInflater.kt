/*
 * Inflates the panel's view binding; as a function object it can be passed wherever a
 * (LayoutInflater) -> binding function is expected.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityPresetLibraryPanelBinding

/**
 * 面板 ViewBinding 的类型构造器 —— 等同于 `Binding::inflate` 的方法引用。
 */
internal object PresetLibraryBindingInflater : (LayoutInflater) -> ActivityPresetLibraryPanelBinding {
    override fun invoke(inflater: LayoutInflater): ActivityPresetLibraryPanelBinding =
        ActivityPresetLibraryPanelBinding.inflate(inflater)
}
