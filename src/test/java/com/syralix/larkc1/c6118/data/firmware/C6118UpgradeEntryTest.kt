package com.syralix.larkc1.c6118.data.firmware

import com.syralix.larkc1.c6118.data.runtime.C6118DeviceRuntimeManager
import com.syralix.protocol.core.sound.command.device6118.parseLegacyHeartInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The C6118 upgrade entry's rules over the runtime state of a made heartbeat: nothing to upgrade comes first, a
 * battery at the threshold blocks, and the camera receiver's battery counts only on the camera receiver.
 */
@RunWith(RobolectricTestRunner::class)
class C6118UpgradeEntryTest {

    @After
    fun release() = C6118DeviceRuntimeManager.release()

    @Test
    fun lowBatteryBlocksTheUpgrade() {
        // TX1 at 10 %, TX2 at 50 %, the camera receiver at 5 %.
        C6118DeviceRuntimeManager.updateHeartInfo(
            parseLegacyHeartInfo(byteArrayOf(1, 1, 10, 50, 0, 0, 0, 0, 0, 0, 0, 5))
        )
        val rx = C6118FirmwareOtaInfoBean(C6118FirmwareTarget.RX, arrayListOf(0), "6118RX", 1, "1.0.3", "")
        val result = C6118UpgradeCheckResult(otaList = arrayListOf(rx))

        assertEquals(
            C6118UpgradeEntryError.NoUpgradeableTarget,
            C6118FirmwareUpgradeCoordinator.validateEntry(C6118UpgradeCheckResult(), 10, 0x0411)
        )
        assertEquals(C6118UpgradeEntryError.LowBattery("Mic 1"), C6118FirmwareUpgradeCoordinator.validateEntry(result, 10, 0x0411))
        assertEquals(C6118UpgradeEntryError.LowBattery("Mic"), C6118FirmwareUpgradeCoordinator.validateEntry(result, 10, 0x0412))
    }
}
