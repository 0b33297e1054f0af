package com.syralix.larkc1.c6303.ui.canto

import android.content.ComponentName
import android.os.Looper
import android.view.View
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.canto.util.CantoLocalModelDataManager
import com.syralix.standin.C6303StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ModAlgBelTProtocol
import unnamed.cmdSerialize
import java.time.Duration

/** A vocal model the receiver holds (set up on another phone) is synced into the phone's models on the Bel Canto page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class SyncVocalModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6303") as C6303StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val home = Robolectric.buildActivity(HLDeviceVolTrack6303Activity::class.java)

    @After
    fun tearDown() {
        home.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        HlDevice.release()
    }

    @Test
    fun receiversModelIsSyncedToThePhone() {
        receiver.belCanto.slots[0] = ModAlgBelTProtocol().apply {
            belUiH.baseName = "Stage"
            belUiH.templateId = "T42"
            belUiH.algSwitch = true
        }.cmdSerialize()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x040E
        val home = home.setup().get()
        idle(2000)
        home.requireViewById<View>(R.id.ct_canto).performClick()
        idle(3000)

        assertTrue(CantoLocalModelDataManager.getLocalModelList().any { it.name == "Stage" })
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }
}
