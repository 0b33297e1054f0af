package com.syralix.larkc1.c6201.ui.setting

import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptEvent
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptLevel
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptRequest
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mixer's firmware upgrade prompt against the stand-in for the app's servers, which offers receiver
 * firmware 1.0.8 as advised: an older receiver gets the prompt until the user puts it off, after which
 * only the red dot shows (a forced prompt is not put off); an up-to-date receiver gets neither.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpgradePromptTest {

    private fun request(version: String) = C6201UpgradePromptRequest(
        deviceSn = "6201SN0000001",
        deviceInfoMap = mapOf(
            DeviceType.SOUND_CARD_MASTER.value to
                HLSoundDeviceInfoEntity(DeviceType.SOUND_CARD_MASTER.value, "6201SN0000001", version)
        )
    )

    @Test
    fun anAdvisedFirmwarePromptsUntilPutOffThenOnlyTheRedDotShows() = runBlocking {
        val coordinator = C6201UpgradePromptCoordinator()
        val older = request("1.0.5")

        val first = coordinator.checkFirmwareUpgrade(older) as C6201UpgradePromptEvent.ShowFirmwareUpgrade
        assertEquals(C6201UpgradePromptLevel.ADVISED, first.prompt.level)
        assertEquals(listOf("1.0.8"), first.prompt.items.map { it.targetVersionName })
        // A forced prompt is not put off: skipping it leaves the mixer's home.
        val forced = first.prompt.copy(level = C6201UpgradePromptLevel.FORCE)
        assertEquals(C6201UpgradePromptEvent.ExitC6201Home, coordinator.onFirmwarePromptAction(forced, older, C6201UpgradePromptAction.LATER))

        assertEquals(C6201UpgradePromptEvent.None, coordinator.onFirmwarePromptAction(first.prompt, older, C6201UpgradePromptAction.LATER))
        assertEquals(C6201UpgradePromptEvent.UpdateFirmwareRedDot(visible = true), coordinator.checkFirmwareUpgrade(older))

        assertEquals(C6201UpgradePromptEvent.UpdateFirmwareRedDot(visible = false), coordinator.checkFirmwareUpgrade(request("1.0.8")))
    }
}
