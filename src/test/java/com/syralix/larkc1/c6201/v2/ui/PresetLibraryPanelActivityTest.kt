package com.syralix.larkc1.c6201.v2.ui

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import android.view.ViewGroup
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFragment
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.v2.ui.preset.PresetLibraryPanelActivity
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
 * The V2 preset library panel with the C6201 mixer stand-in on USB: it opens on the library, and its
 * third tab shows my presets in place of the library.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class PresetLibraryPanelActivityTest {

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
    fun theMyPresetsTabReplacesTheLibrary() {
        StandInDevices.select(app, "c6201")
        idleUntil { ServiceManager.usbService().isConnected() }
        val activity = Robolectric.buildActivity(PresetLibraryPanelActivity::class.java).setup().visible().get()
        idleUntil { true }
        val library = activity.supportFragmentManager.fragments.filterIsInstance<PresetLibraryFragment>().single()
        val mine = activity.supportFragmentManager.fragments.filterIsInstance<MyPresetHomeListFragment>().single()
        assertFalse(library.isHidden)
        assertTrue(mine.isHidden)

        activity.findViewById<ViewGroup>(R.id.tabContainer).getChildAt(2).performClick()
        idleUntil { !mine.isHidden }
        assertTrue(library.isHidden)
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
