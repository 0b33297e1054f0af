package com.syralix.larkc1.c6201.ui.professional

import android.app.Activity
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.base.LifecycleIntent
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalEqIntent
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalMtbdCompressIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionMtbdCompressUiState
import com.syralix.larkc1.c6201.ui.professional.eq.CurveChannel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalEqViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalMtbdCompressViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntitySerializer
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntitySerializer
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.sound.ui_component.equalizer.eq.EqualizerCurveInfo
import com.syralix.sound.ui_component.equalizer.eq.EqualizerParams
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The professional EQ page's view model with the C6201 mixer stand-in on USB: a band the user moves
 * reaches the mixer as the EQ SET of the page's stream; a reset sends back the EQ of the music style the home
 * read from the mixer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class ProfessionalEffectsTest : MixerOverUsb() {

    private lateinit var parent: HLProfessionalViewModel

    @Before
    fun openTheProfessionalPage() {
        parent = HLProfessionalViewModel().also { it.dispatch(LifecycleIntent.OnCreateIntent()) }
    }

    @Test
    fun eqBandChange_isSentToTheMixer() {
        val eq = HLProfessionalEqViewModel().also { it.dispatch(LifecycleIntent.OnCreateIntent()) }
        eq.dispatch(HLProfessionalEqIntent.InitData(ProfessionalEffectId.VOCAL1_EQ1, 1, false, parent))
        val sent = HLSoundEQEntitySerializer.deserialize(moveABand(eq))
        assertEquals(1000f, sent.eqParams[0].f0)
        assertEquals(6f, sent.eqParams[0].gain)
        // The view's slope in dB goes out in 6 dB steps, at most 8 of them.
        assertEquals(8, sent.eqParams[0].slope)
        assertEquals(DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value, sent.ctrlEntity.streamType)
    }

    @Test
    fun instrumentMultibandGainChange_isSentForTheInstrumentStream() {
        val mtbd = HLProfessionalMtbdCompressViewModel().also { it.dispatch(LifecycleIntent.OnCreateIntent()) }
        val states = CopyOnWriteArrayList<IUiState>()
        CoroutineScope(Dispatchers.Unconfined).launch { mtbd.uiStateFlow.collect { states += it } }
        mtbd.dispatch(HLProfessionalMtbdCompressIntent.InitData(ProfessionalEffectId.INS_MUL_COMPRESS, 0, parent))
        // the page shows the compressor it has read from the mixer
        idleUntil { states.any { it is ProfessionMtbdCompressUiState.MtbdCompressUpdate } }
        val before = mixer.device.register(Command6201.CMD_MTBD_COMPRESS_PARAM_GET)

        mtbd.dispatch(HLProfessionalMtbdCompressIntent.UpdateTotalGain(3f))
        val sent = HLSoundMtbdCompressEntitySerializer.deserialize(awaitSet(Command6201.CMD_MTBD_COMPRESS_PARAM_GET, before))
        assertEquals(DeviceControlConstant.AudioStreamType.TYPE_INS.value, sent.ctrlEntity.streamType)
    }

    @Test
    fun reset_sendsTheEqOfTheMixersMusicStyle() {
        // the mixer holds a music style (the V1 layout's defaults), as after one was applied
        mixer.device.store(Command6201.CMD_HL_AUDIO_MUSIC_STYLE_GET, HLAudioProfessionalMusicStyleEntity().cmdSerialize())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.c6201().startHome(host, 1032, "6201SN0000001", null, true)
        Robolectric.buildActivity(HLDeviceVolTrack6201V3Activity::class.java, shadowOf(host).nextStartedActivity).setup()
        idleUntil { PresetRuntimeCoordinator.runtimeBackupData.musicStyle.coreInfo?.vocal1Track?.any { it.isApplying } == true }
        val eq = HLProfessionalEqViewModel().also { it.dispatch(LifecycleIntent.OnCreateIntent()) }
        eq.dispatch(HLProfessionalEqIntent.InitData(ProfessionalEffectId.VOCAL1_EQ1, 1, false, parent))
        val moved = moveABand(eq)

        eq.dispatch(HLProfessionalEqIntent.Reset)
        val sent = HLSoundEQEntitySerializer.deserialize(awaitSet(Command6201.CMD_EQ_PARAM_GET, moved))
        // The stand-in mixer holds the default style, whose vocal 1 EQ is the default EQ.
        assertEquals(HLSoundEQEntity().eqParams.map { it.gain }, sent.eqParams.map { it.gain })
    }

    /** Moves the first band to 6 dB at 1 kHz as the curve reports it; returns the EQ the mixer then holds. */
    private fun moveABand(eq: HLProfessionalEqViewModel): ByteArray {
        val before = mixer.device.register(Command6201.CMD_EQ_PARAM_GET)
        val band = EqualizerParams(frequency = 1000f, gain = 6f, qValue = 1.4f, slope = 60f)
        eq.dispatch(
            HLProfessionalEqIntent.PointChange(
                CurveChannel.SINGLE.id,
                listOf(EqualizerCurveInfo(CurveChannel.SINGLE.id, true, 0, 1, 10, listOf(band)))
            )
        )
        return awaitSet(Command6201.CMD_EQ_PARAM_GET, before)
    }

    /** The payload the mixer keeps for the effect's GET once the app has SET it (it differs from the one before). */
    private fun awaitSet(get: Command6201, before: ByteArray?): ByteArray {
        var payload: ByteArray? = null
        idleUntil { mixer.device.register(get)?.also { payload = it }?.contentEquals(before) == false }
        return payload!!
    }
}
