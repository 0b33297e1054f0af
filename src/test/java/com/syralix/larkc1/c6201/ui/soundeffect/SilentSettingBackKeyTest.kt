package com.syralix.larkc1.c6201.ui.soundeffect

import android.app.Activity
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The silent-track page hands the chosen track back to the remote-key page on the back key (its onBackPressed). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SilentSettingBackKeyTest : MixerOverUsb() {

    @Test
    fun theBackKeyHandsTheChosenTrackBack() {
        val activity = Robolectric.buildActivity(SilentSettingActivity::class.java).setup().visible().get()
        val tracks = activity.findViewById<RecyclerView>(R.id.rv_vocal_track_get)
        idleUntil { tracks.childCount >= 2 }
        tracks.getChildAt(1).performClick()
        val decor = activity.window.decorView
        decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra("mutex_position", -1))
        assertEquals("Vocal 2", shadowOf(activity).resultIntent.getStringExtra("mutex_data"))
    }
}
