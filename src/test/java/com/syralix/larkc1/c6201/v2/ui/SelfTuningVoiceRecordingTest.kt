package com.syralix.larkc1.c6201.v2.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syralix.account.AccountTestServer
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.v2.ui.selftuning.SelfTuningPanelActivity
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.standin.StandInAudioRecord
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Recording a voice sample from the self-tuning panel, signed in, with the C6201 mixer stand-in on USB: the
 * recording dialog puts the mixer into record mode and records the phone's microphone; "done" saves the take, which
 * the panel's player then holds, and takes the mixer out of record mode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [StandInUsbConnection::class, StandInGatt::class, StandInAudioRecord::class, OnlineNetworkUtils::class],
    instrumentedPackages = ["com.blankj.utilcode.util"]
)
class SelfTuningVoiceRecordingTest : MixerOverUsb() {

    @Test
    fun doneSavesTheTakeForTheAccountAndEndsTheMixersRecordMode() {
        AccountTestServer.signIn("13900139124")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val panel = Robolectric.buildActivity(SelfTuningPanelActivity::class.java).setup().visible().get()
        idleUntil { DeviceRuntimeCoordinator.getHeartBeatData()?.mic1Online == true }

        panel.findViewById<View>(R.id.layout_start_recording).performClick()
        idleUntil { (panel.supportFragmentManager.findFragmentByTag("VoiceRecordingDialogV2") as? DialogFragment)?.view != null }
        val sheet = (panel.supportFragmentManager.findFragmentByTag("VoiceRecordingDialogV2") as DialogFragment).requireView()
        sheet.findViewById<View>(R.id.btn_start_recording).performClick()
        // the mixer goes into record mode (1) ...
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_SINGING_RECORD_PLAY_SET)?.get(0) == 1.toByte() }
        idleUntil { sheet.findViewById<TextView>(R.id.tv_current_time).isShown }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        sheet.findViewById<View>(R.id.btn_play_pause).performClick()
        // The recording's clock runs on real time: wait for 2 s recorded, however late the check comes.
        idleUntil { sheet.findViewById<TextView>(R.id.tv_current_time).text.toString() >= "00:02" }
        sheet.findViewById<View>(R.id.layout_complete).performClick()

        // ... and out of it (2) once the take is saved, which the panel's player then holds
        idleUntil { panel.findViewById<View>(R.id.record_action_view).visibility == View.VISIBLE }
        idleUntil { mixer.device.register(Command6201.CMD_HL_AUDIO_SINGING_RECORD_PLAY_SET)?.get(0) == 2.toByte() }
    }
}
