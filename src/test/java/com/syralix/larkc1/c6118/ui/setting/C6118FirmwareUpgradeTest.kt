package com.syralix.larkc1.c6118.ui.setting

import android.content.ComponentName
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceRuntimeManager
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The C6118 firmware upgrade with the receiver (stand-in) on USB and the stand-in server's C6118 packages: the
 * version page offers the mics' and the receiver's upgrade, and the upgrade page sends the packages to the
 * receiver and ends with the finish message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118FirmwareUpgradeTest {

    private val app = RuntimeEnvironment.getApplication()
    private val receiver = StandInDevices.select(app, "c6118") as C6118StandIn
    private val service = Robolectric.buildService(USBHIDService::class.java).create()
    private val versions = Robolectric.buildActivity(C6118DeviceVersionUpgradeActivity::class.java)
    private var upgrade: ActivityController<C6118FirmwareUpgradeActivity>? = null

    @After
    fun tearDown() {
        upgrade?.pause()?.stop()?.destroy()
        versions.pause().stop().destroy()
        service.destroy()
        receiver.detach(app)
        C6118DeviceRuntimeManager.release()
        HlDevice.release()
    }

    @Test
    fun upgradeSendsThePackagesAndFinishes() {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, USBHIDService::class.java), service.get().onBind(null)
        )
        repeat(60) { if (!ServiceManager.usbService().isConnected()) idle(50) }
        HlDevice.productId = 0x0411
        // the pages upgrade only on a validated network
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val page = versions.setup().get()
        idle(8000)
        page.requireViewById<View>(R.id.tv_ota_start).performClick()
        val started = shadowOf(page).nextStartedActivity
        val upgrade = Robolectric.buildActivity(C6118FirmwareUpgradeActivity::class.java, started).setup()
            .also { upgrade = it }.get()
        idle(12000)

        assertTrue(receiver.firmware!!.size() > 0)
        assertTrue(upgrade.requireViewById<View>(R.id.layout_result).visibility == View.VISIBLE)
        assertEquals(
            upgrade.getString(R.string.c6118_update_finish_info),
            upgrade.requireViewById<TextView>(R.id.tv_result_message).text.toString()
        )
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }
}
