package com.syralix.larkc1.c6201.ui

import com.syralix.application.common.base.LifecycleIntent
import android.widget.TextView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.setting.BoxBatteryActivity
import com.syralix.larkc1.c6201.ui.remote.RemoteControlPanelIntent
import com.syralix.larkc1.c6201.ui.remote.RemoteControlPanelViewModel
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.LedDeviceType
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.LedStatus
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The C6201 screens' view models against the mixer stand-in over USB: a setting sent and read back, a key
 * pressed on the remote control panel, the charging box's battery read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class MixerScreensOverUsbTest : MixerOverUsb() {

    @Test
    fun anLedSettingIsSentToTheMixerAndAllThreeLedsReadBack() {
        val viewModel = created(MoreSettingViewModel())

        viewModel.dispatch(
            MoreSettingIntent.SetLedStatusIntent(
                HLLEDStatusEntity(false, LedDeviceType.TX_ONE.value, LedStatus.ONE_HUNDRED.ledBrightness)
            )
        )
        idleUntil { mixer.leds.state[1][0].toInt() == 0 }

        // Read as the light screen collects it: a heartbeat's state may follow the list's at once.
        var listState: MoreSettingUiState.LedLightListState? = null
        val screen = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.uiStateFlow.collect { if (it is MoreSettingUiState.LedLightListState) listState = it }
        }
        viewModel.dispatch(MoreSettingIntent.GetLedStatusIntent)
        idleUntil { listState != null }
        screen.cancel()
        // The light screen reads the sound card's, mic 1's and mic 2's LED by position.
        val leds = listState!!.ledListStatus.ledStatusList
        assertEquals(listOf(0, 1, 2), leds.map { it.ledDeviceType })
        assertEquals(listOf(true, false, true), leds.map { it.ledSwitch })
        assertEquals(LedStatus.ONE_HUNDRED.ledBrightness, leds[1].ledBrightness)
        // The list written out again is the three LEDs as the mixer answered them.
        assertArrayEquals(mixer.leds.state.reduce { all, led -> all + led }, listState!!.ledListStatus.cmdSerialize())
    }

    @Test
    fun aKeyPressedOnTheRemotePanelReachesTheMixerWithTheCurrentVolumes() {
        val viewModel = created(RemoteControlPanelViewModel())
        viewModel.dispatch(RemoteControlPanelIntent.PressKey(type = 1, pos = 30))
        viewModel.dispatch(RemoteControlPanelIntent.PressKey(type = 2, pos = 45))
        // Tone positions are zero-based, the device's tone ids one-based.
        viewModel.dispatch(RemoteControlPanelIntent.PressKey(type = 3, pos = 1))

        val expected = HlVirtualRemoteControlEntity(twsVol = 30, reverbVol = 0.45f, toneId = 2).cmdSerialize()
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET)?.contentEquals(expected) == true }
        assertArrayEquals(expected, mixer.device.register(Command6201.CMD_HL_AUDIO_VIRTUAL_REMOTE_CONTROL_GET))
    }

    @Test
    fun theBoxBatteryPageShowsWhatTheMixersBoxReports() {
        val page = Robolectric.buildActivity(BoxBatteryActivity::class.java).setup().get()
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        idleUntil { text(R.id.tv_battery_model) != "电池型号：--" }
        assertEquals("电池电量：80%", text(R.id.tv_battery_level))
        assertEquals("电池温度：28 ℃", text(R.id.tv_battery_temperature))
        assertEquals("电池健康度：96%", text(R.id.tv_battery_health))
    }

    private fun <T : com.syralix.larkc1.c6201.ui.base.BaseViewModel6201<*>> created(viewModel: T): T {
        viewModel.dispatch(LifecycleIntent.OnCreateIntent())
        idleUntil { true }
        return viewModel
    }
}
