package com.syralix.larkc1.c6303.ui.canto

import android.app.Activity
import android.content.ComponentName
import android.os.Binder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syralix.application.common.util.SPUtils
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.canto.controller.CreateBelContoActivity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoDataEntity
import com.syralix.larkc1.c6303.ui.canto.util.CantoLocalModelDataManager
import com.syralix.larkc1.c6303.ui.canto.view.MusicStyleProgressPlayer
import com.syralix.larkc1.c6303.ui.canto.view.PlayerMode
import com.syralix.larkc1.c6303.util.canto.WavAudioReader
import com.syralix.larkc1.idle
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInAudioRecord
import com.syralix.standin.StandInDevices
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

/**
 * Creating a vocal model: a style, then a sample of the user's voice recorded through the receiver's mics (the
 * C6303 stand-in's voice), saved under a name with the recording; the editor's preview player shows the recording.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInAudioRecord::class])
class CreateVocalModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6303") as C6303StandIn

    @After
    fun tearDown() = receiver.detach(app)

    @Test
    fun recordsTheVoiceAndSavesTheModelWithIt() {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        val page = Robolectric.buildActivity(CreateBelContoActivity::class.java).setup().get()
        page.requireViewById<View>(R.id.tv_next).performClick()
        page.requireViewById<View>(R.id.ll_record_my_sound).performClick()
        page.requireViewById<View>(R.id.ll_canto_record_start).performClick()
        // the recorder takes the voice as the app's clock delivers it and loses what it has not read at the stop:
        // 18 s for the 15 s asserted below
        idle(18_000)
        page.requireViewById<View>(R.id.ll_canto_record_stop).performClick()

        val recording = File(app.filesDir, "recordings").listFiles()!!.single()
        val voice = WavAudioReader.readWavFile(recording)
        assertEquals(48_000, voice.sampleRate)
        assertTrue(voice.duration >= 15f)
        assertTrue(voice.audioData.any { abs(it) > 0.1f })

        page.requireViewById<View>(R.id.tv_edit_save).performClick()
        idle(100)
        val nameDialog = page.supportFragmentManager.findFragmentByTag("CantoEditNameDialog") as DialogFragment
        nameDialog.requireDialog().findViewById<EditText>(R.id.et_input).setText("Alice")
        nameDialog.requireDialog().findViewById<View>(R.id.tv_edit_name_confirm).performClick()

        val saved = CantoLocalModelDataManager.getLocalModelList().single()
        assertEquals("Alice", saved.name)
        assertEquals(recording.absolutePath, saved.originalFilePath)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aNewModelIsSavedBesideTheStoredOnes() {
        // after an app start nothing has read the stored models yet
        CantoLocalModelDataManager.getLocalModelList().clear()
        SPUtils.getInstance().put("canto_config", CantoLocalModelDataManager.gson.toJson(listOf(CantoDataEntity("Bob"))))

        CantoLocalModelDataManager.addLocalModel(CantoDataEntity("Alice"))

        assertEquals(listOf("Bob", "Alice"), CantoLocalModelDataManager.getLocalModelList().map { it.name })
    }

    @Test
    fun thePreviewPlayerShowsTheRecordingsLengthAfterItIsAttachedAgain() {
        // one second of 16-bit mono silence at 48 kHz
        val take = File(app.filesDir, "take.wav").apply {
            writeBytes(ByteBuffer.allocate(44 + 96_000).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + 96_000).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(1).putInt(48_000).putInt(96_000).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(96_000).array())
        }
        val content = Robolectric.buildActivity(Activity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)
        val player = MusicStyleProgressPlayer(content.context)
        content.addView(player)
        content.removeView(player)
        content.addView(player)

        player.setPath(take.path, PlayerMode.File)
        assertEquals("00:01", player.findViewById<TextView>(R.id.tv_progress_end_time).text.toString())
    }
}
