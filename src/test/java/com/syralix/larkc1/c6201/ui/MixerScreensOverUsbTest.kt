package com.syralix.larkc1.c6201.ui

import android.app.Application
import android.os.Looper
import com.syralix.application.common.base.LifecycleIntent
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.ui.remote.RemoteControlPanelIntent
import com.syralix.larkc1.c6201.ui.remote.RemoteControlPanelViewModel
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.RemoteControlSetIntent
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.RemoteControlSetUiState
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.RemoteControlSetViewModel
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.LedDeviceType
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.LedStatus
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HlVirtualRemoteControlEntity
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.standin.C6201StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The C6201 screens' view models against the mixer stand-in over USB: a setting sent and read back, a key
 * pressed on the remote control panel, and the music style each remote key holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class MixerScreensOverUsbTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<USBHIDService>

    @Before
    fun setUp() {
        HlDevice.productId = 1032
        service = Robolectric.buildService(USBHIDService::class.java).create()
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    @Test
    fun anLedSettingIsSentToTheMixerAndAllThreeLedsReadBack() {
        val viewModel = created(MoreSettingViewModel())

        viewModel.dispatch(
            MoreSettingIntent.SetLedStatusIntent(
                HLLEDStatusEntity(false, LedDeviceType.TX_ONE.value, LedStatus.ONE_HUNDRED.ledBrightness)
            )
        )
        idleUntil { mixer.leds.state[1][0].toInt() == 0 }

        viewModel.dispatch(MoreSettingIntent.GetLedStatusIntent)
        idleUntil { viewModel.uiStateFlow.value is MoreSettingUiState.LedLightListState }
        // The light screen reads the sound card's, mic 1's and mic 2's LED by position.
        val leds = (viewModel.uiStateFlow.value as MoreSettingUiState.LedLightListState).ledListStatus.ledStatusList
        assertEquals(listOf(0, 1, 2), leds.map { it.ledDeviceType })
        assertEquals(listOf(true, false, true), leds.map { it.ledSwitch })
        assertEquals(LedStatus.ONE_HUNDRED.ledBrightness, leds[1].ledBrightness)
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
    fun theRemoteKeysShowTheMusicStylesTheMixerHolds() {
        // Two 114-byte entries as the mixer sends them: the music id (23 bytes) then its name (91 bytes).
        fun entry(id: String, name: String) =
            id.toByteArray().copyOf(23) + name.toByteArray().copyOf(91)
        mixer.device.store(
            Command6201.CMD_HL_AUDIO_APP_GET_REMOTE_KEY_MUSIC_STYLE_INFO,
            entry("m-101", "Ballad") + entry("m-202", "Rock")
        )
        val viewModel = created(RemoteControlSetViewModel())
        viewModel.dispatch(RemoteControlSetIntent.RemoteControlInitIntent())

        idleUntil {
            (viewModel.uiStateFlow.value as? RemoteControlSetUiState.GetMusicStyleKeyInfoState)
                ?.genreKeyList?.getOrNull(7)?.channelId == "m-202"
        }
        val keys = (viewModel.uiStateFlow.value as RemoteControlSetUiState.GetMusicStyleKeyInfoState).genreKeyList
        assertEquals("m-101", keys[6].channelId)
        assertEquals("Ballad", keys[6].name)
        assertEquals("Rock", keys[7].name)
    }

    private val mixer: C6201StandIn by lazy {
        (StandInDevices.select(app, "c6201") as C6201StandIn).also {
            idleUntil { ServiceManager.usbService().isConnected() }
        }
    }

    private fun <T : com.syralix.larkc1.c6201.ui.base.BaseViewModel6201<*>> created(viewModel: T): T {
        mixer.device
        viewModel.dispatch(LifecycleIntent.OnCreateIntent())
        idleUntil { true }
        return viewModel
    }

    /** The link works on the IO pool; main-looper posts run here meanwhile. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
