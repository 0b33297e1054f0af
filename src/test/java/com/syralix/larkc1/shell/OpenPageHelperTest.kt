package com.syralix.larkc1.shell

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.syralix.blemic.device.HLBleDeviceActivity
import com.syralix.blemic.earphone.HLBleEarActivity
import com.syralix.larkc1.HLDevice6302Activity
import com.syralix.larkc1.HLDeviceActivity
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.utils.OpenPageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home opens a connected device's page by its product id.
 */
@RunWith(RobolectricTestRunner::class)
class OpenPageHelperTest {

    private val context = RuntimeEnvironment.getApplication() as Context

    private fun usbPage(pid: Int) = OpenPageHelper.obtainUsbPageIntent(context, pid)?.component?.className

    @Test
    fun eachUsbProductOpensItsOwnPage() {
        assertEquals(HLDeviceActivity::class.java.name, usbPage(7))
        assertEquals(HLBleDeviceActivity::class.java.name, usbPage(1026))
        assertEquals(C6118DeviceActivity::class.java.name, usbPage(0x0411))
        assertEquals(HLDevice6302Activity::class.java.name, usbPage(1030))
        assertEquals(HLDeviceVolTrack6303Activity::class.java.name, usbPage(0x040E))
        // The C6201 ids are USB devices with no page here: the home opens them through the C6201 service.
        assertNull(usbPage(1032))
    }

    @Test
    fun bleAndBluetoothProductsOpenTheMicAndEarphonePages() {
        assertEquals(HLBleDeviceActivity::class.java.name,
            OpenPageHelper.obtainBleIntent(context, 101)?.component?.className)
        assertEquals(HLBleEarActivity::class.java.name,
            OpenPageHelper.obtainBluetoothIntent(context, 102)?.component?.className)
        assertNull(OpenPageHelper.obtainBleIntent(context, 102))
    }
}
