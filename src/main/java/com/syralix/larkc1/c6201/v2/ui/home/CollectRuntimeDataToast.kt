/*
 * Refreshes the effect panel's values on each runtime data emission. When the panel reports a
 * reset load, it hides the reset loading and shows a success toast.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.shared_resource.R

/**
 * 收集运行数据提示 suspend 承接方法。
 */
internal suspend fun HLDeviceVolTrack6201V2Activity.collectRuntimeDataToast() {
    PresetRuntimeCoordinator.runtimeDataV2.collect {
        // 数据更新以后，直接在这边把当前的数据回显在UI上
        if(it == null) return@collect
        binding.effectAdjustPanel.refreshCurrentValues()
        if(binding.effectAdjustPanel.consumeResetRuntimeDataLoaded()) {
            binding.effectAdjustPanel.hideResetLoading()
            AcToastUtils.showShortToast(getString(R.string.reset_success))
        }
    }
}
