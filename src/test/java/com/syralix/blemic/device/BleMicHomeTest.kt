package com.syralix.blemic.device

import android.app.Application
import android.os.Looper
import com.clj.fastble.BleManager
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.operation.BleBoxOption
import com.syralix.blemic.operation.BoxOption
import com.syralix.blemic.operation.CommOption
import com.syralix.blemic.setting.DevicePairedActivity
import com.syralix.blemic.setting.ModeCompatibilityActivity
import com.syralix.comm.ble.base.IDeviceOperateService
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.core.scan.DeviceScanServiceImpl
import com.syralix.comm.ble.core.scan.IDeviceScanListener
import com.syralix.comm.ble.data.BleConfigInfo
import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.larkc1.texts
import com.syralix.standin.BleMicStandIn
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.MomaDevice
import java.time.Duration

/**
 * The BLE wireless mic's home: the mic (stand-in) found by the home's 6701 scan is connected through the
 * box link (BoxOption over FastBle), and its status notifications reach HLBleDeviceActivity, which shows
 * both mics' and the receiver's battery, and the noise reduction level set on the page once the mic reports it.
 * The setting screens it opens leave nothing running or registered once closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class BleMicHomeTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        DeviceHandleManager.onDestroy(true)
        BleManager.getInstance().destroy()
    }

    @Test
    fun statusNotifications_reachTheMicHome() {
        val mic = StandInDevices.select(app, "blemic") as BleMicStandIn
        mic.mic2Battery = 65

        // The home's scan for 6701 mics (MainFragment's configuration).
        val scan = DeviceScanServiceImpl()
        scan.init(BleConfigInfo.BleScanConfigInfo(listOf(2), 10001, byteArrayOf(0xE7.toByte(), 0xFE.toByte()), 7))
        var found: MomaDevice? = null
        scan.startScan(object : IDeviceScanListener {
            override fun onScanStarted(success: Boolean) {}
            override fun onScanning(bleDevice: MomaDevice?) {
                if (found == null) found = bleDevice
            }
            override fun onScanFinished(scanResultList: MutableList<MomaDevice>) {}
        }, true)
        idle(100)
        scan.stopScan()

        BoxOption().init(CommOption.BleInit(found!!))
        DeviceHandleManager.connect()
        idle(500)
        assertTrue(DeviceHandleManager.isConnect())
        ServiceManager.bleService().setBle(true)

        val activity = Robolectric.buildActivity(HLBleDeviceActivity::class.java).setup().get()
        idle(2500)

        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("80%", "65%")))

        // A noise reduction level set on the page goes to the receiver and both mics, and the heartbeat shows it.
        activity.mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetNoiseLevelIntent(true, 8))
        idle(1000)
        assertTrue(mic.noiseOn && mic.noiseMode == 8)
        assertEquals("13", activity.binding.tvNoiseValue.text.toString())
    }

    @Test
    fun pairedDevicesScreen_removesItsListenersWhenClosed() {
        // Its AddListener registers a connect and a notify listener with the box link.
        val listeners = mutableListOf<Any>()
        DeviceHandleManager.init(object : IDeviceOperateService by BleBoxOption() {
            override fun isConnect() = true
            override fun addConnectListener(deviceConnectListener: IDeviceConnectListener?) { listeners += deviceConnectListener!! }
            override fun removeConnectListener(deviceConnectListener: IDeviceConnectListener) { listeners -= deviceConnectListener }
            override fun addNotifyListener(deviceNotifyListener: IDeviceNotifyListener?) { listeners += deviceNotifyListener!! }
            override fun removeNotifyListener(deviceNotifyListener: IDeviceNotifyListener) { listeners -= deviceNotifyListener }
        })
        val paired = Robolectric.buildActivity(DevicePairedActivity::class.java).setup()
        idle(100)
        assertEquals(2, listeners.size)
        paired.pause().stop().destroy()
        assertTrue(listeners.isEmpty())
    }

    @Test
    fun compatibilityScreen_closedRightAfterReconnect_loadsNoPageAfterwards() {
        val compatibility = Robolectric.buildActivity(ModeCompatibilityActivity::class.java).setup()
        val page = compatibility.get().binding.modeCompatibilityWebView
        compatibility.get().binding.inNoNetNoMessage.btnReconnect.performClick()
        compatibility.pause().stop().destroy()
        // Long enough for the stand-in server's answer to the media request, were it sent.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && shadowOf(page).lastLoadedUrl == null) idle(50)
        assertNull(shadowOf(page).lastLoadedUrl)
    }

    private fun idle(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }
}
