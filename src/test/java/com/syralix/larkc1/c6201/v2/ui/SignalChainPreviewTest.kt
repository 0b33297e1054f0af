package com.syralix.larkc1.c6201.v2.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import com.syralix.usbmic.core.USBHIDService
import com.syralix.larkc1.c6201.ui.professional.SignalChainPreviewEntryState
import com.syralix.larkc1.c6201.v2.ui.professional.SignalChainPreviewActivity
import com.syralix.larkc1.c6201.v2.ui.professional.SignalChainPreviewStateMapper
import com.syralix.larkc1.c6201.widget.view.SignalChainGraphSpec
import com.syralix.larkc1.c6201.widget.view.SignalChainVisualState
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SignalChainPreviewTest {

    /** Opened from the professional screen's thumbnail: it shows the effect the screen had open. */
    @Test
    fun previewFromTheProfessionalScreen_opensOnItsEffect() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        val intent = Intent(app, SignalChainPreviewActivity::class.java)
            .putExtra(SignalChainPreviewEntryState.EXTRA_FROM_PROFESSIONAL, true)
            .putExtra(SignalChainPreviewEntryState.EXTRA_INITIAL_MODULE, SignalChainGraphSpec.Module.SPACE.ordinal)
            .putExtra(SignalChainPreviewEntryState.EXTRA_INITIAL_TRACK, SignalChainGraphSpec.Track.VOCAL1.ordinal)
            .putExtra(SignalChainPreviewEntryState.EXTRA_INITIAL_NODE_ID, SignalChainGraphSpec.Ids.SPACE_HALL)
        val activity = Robolectric.buildActivity(SignalChainPreviewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val state = activity.viewModel.uiState.value
        assertEquals(SignalChainGraphSpec.Module.SPACE, state.selectedModule)
        assertEquals(SignalChainGraphSpec.Track.VOCAL1, state.selectedTrack)
        assertEquals(SignalChainVisualState.SELECTED, state.nodeStates[SignalChainGraphSpec.Ids.SPACE_HALL])
        assertFalse(SignalChainPreviewEntryState.shouldShowLargePreview())

        activity.binding.btnMinimize.performClick()
        assertEquals(true, activity.isFinishing)
    }

    /** A node of a track without input is drawn offline even when it is the highlighted one. */
    @Test
    fun offlineTrack_winsOverSelection() {
        val states = SignalChainPreviewStateMapper.map(HLSoundHeartEntity(mic1Online = false), SignalChainGraphSpec.Ids.V1_EQ1)
        assertEquals(SignalChainVisualState.OFFLINE, states[SignalChainGraphSpec.Ids.V1_EQ1])
    }

    /** The instrument lane is online only for a 3.5 mm input that is not switched to direct out. */
    @Test
    fun instrument_isOnlineOnlyWhenTheJackIsAnInput() {
        val input = SignalChainPreviewStateMapper.mapState(HLSoundHeartEntity(conn35Online = true, conn35DirOut = false))
        val directOut = SignalChainPreviewStateMapper.mapState(HLSoundHeartEntity(conn35Online = true, conn35DirOut = true))
        assertEquals(true, input.trackOnline[SignalChainGraphSpec.Track.INSTRUMENT])
        assertEquals(false, directOut.trackOnline[SignalChainGraphSpec.Track.INSTRUMENT])
        assertEquals(SignalChainVisualState.OFFLINE, directOut.nodeStates[SignalChainGraphSpec.Ids.INS_EQ])
    }
}
