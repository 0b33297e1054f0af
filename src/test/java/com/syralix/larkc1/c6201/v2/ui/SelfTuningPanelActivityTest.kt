package com.syralix.larkc1.c6201.v2.ui

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningPanelActivity
import com.syralix.larkc1.c6201.v2.ui.tuning.HLSelfTuningBalanceListView6201
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntitySerializer
import com.syralix.standin.C6201StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The self-tuning panel with the C6201 mixer stand-in on USB: a finished drag on mic 1's balance slider
 * sends mic 1's input volume to the mixer, the other tracks as the mixer reported them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SelfTuningPanelActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<USBHIDService>

    @Before
    fun setUp() {
        HlDevice.productId = 1032
        service = Robolectric.buildService(USBHIDService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    @Test
    fun mic1BalanceReachesTheMixer() {
        val mixer = StandInDevices.select(app, "c6201") as C6201StandIn
        idleUntil { ServiceManager.usbService().isConnected() }
        val activity = Robolectric.buildActivity(SelfTuningPanelActivity::class.java).setup().visible().get()
        val balance = activity.findViewById<HLSelfTuningBalanceListView6201>(R.id.balance_volume_list)

        // The first drag may only ask for the mixer's input volumes; a later one sends.
        idleUntil {
            balance.onInputChangeFinished?.invoke(HLSelfTuningBalanceListView6201.InputTrack.MIC1, 18)
            mixer.device.register(Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_GET)
                ?.let { HLAudioInVoiceEntitySerializer.deserialize(it).trackVol.firstOrNull() == 18 } == true
        }
        val sent = HLAudioInVoiceEntitySerializer.deserialize(mixer.device.register(Command6201.CMD_APP_AUDIO_STREAM_IN_VOL_GET)!!)
        assertEquals(listOf(18, 0, 0, 0), sent.trackVol.take(4))
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
