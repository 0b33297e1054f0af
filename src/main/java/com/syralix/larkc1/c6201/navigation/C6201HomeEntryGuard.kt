/*
 * Prepares shared state before the C6201 home screen opens, either directly or from intent extras.
 * prepareHomeEntry arms a one-shot upgrade-prompt flag, clears music style data when
 * SessionResetPolicy calls for it, and records the entry serial.
 * consumePendingUpgradePromptEntryCheck then reads and clears that flag.
 */
package com.syralix.larkc1.c6201.navigation

import android.os.Bundle
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.model.SyraLixDeviceInfo
import com.syralix.larkc1.c6201.navigation.session.ConnectionCoordinator
import com.syralix.larkc1.c6201.navigation.session.SessionResetPolicy
import com.syralix.larkc1.c6201.state.MusicStyleCacheStore
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeStore

object C6201HomeEntryGuard {
    const val EXTRA_ENTRY_PRODUCT_ID = "c6201_entry_product_id"
    const val EXTRA_ENTRY_DEVICE_SN = "c6201_entry_device_sn"

    private var pendingUpgradePromptEntryCheck: Boolean = false

    fun prepareHomeEntry(productId: Int, deviceSn: String?) {
        // Non-home products leave the flag, the caches and the current serial untouched.
        if (!C6201HomeClassifier.isHomeProduct(productId)) return

        pendingUpgradePromptEntryCheck = true

        val normalizedSn = SessionResetPolicy.normalizeDeviceSn(deviceSn)
        val deviceInfo: SyraLixDeviceInfo = ServiceManager.globalService().deviceInfo()
        // The policy compares the target against the previously loaded serial, so this check must
        // run before currentDeviceSn is overwritten below.
        if (
            SessionResetPolicy.shouldResetRuntimeCache(
                productId = productId,
                targetDeviceSn = normalizedSn,
                currentLoadedSn = deviceInfo.currentDeviceSn,
            )
        ) {
            MusicStyleRuntimeStore.clearRuntimeData()
            MusicStyleCacheStore.clearCache()
            ConnectionCoordinator.clearTrackedDeviceSn()
        }

        deviceInfo.currentDeviceSn = normalizedSn
    }

    /**
     * Returns true at most once per prepareHomeEntry call; a second call returns false.
     */
    fun consumePendingUpgradePromptEntryCheck(): Boolean {
        val value = pendingUpgradePromptEntryCheck
        pendingUpgradePromptEntryCheck = false
        return value
    }

    fun prepareFromExtras(extras: Bundle?) {
        // Without the product id key nothing is prepared, and a missing serial is passed on as
        // null.
        if (extras == null || !extras.containsKey(EXTRA_ENTRY_PRODUCT_ID)) return
        prepareHomeEntry(
            productId = extras.getInt(EXTRA_ENTRY_PRODUCT_ID),
            deviceSn = extras.getString(EXTRA_ENTRY_DEVICE_SN),
        )
    }
}
