package com.syralix.larkc1.c6303

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Binder
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.equipment.adapter.WirelessMonitoringAdapter
import com.syralix.larkc1.c6303.ui.equipment.controller.WirelessMonitoringActivity
import com.syralix.larkc1.c6303.ui.setting.controller.DeviceInfo6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.DeviceVersionUpgrade6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.FirmwareUpgrade6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.HotShopUpgrade6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.MoreSetting6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.PairGuideActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.usbmic.core.USBHIDService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The C6303 jobs as the host reaches them: through the IC6303Service registered as "C6303", which
 * opens the C6303 screens, and the screens themselves.
 */
@RunWith(RobolectricTestRunner::class)
class C6303JobsTest {

    private lateinit var host: Activity

    @Before
    fun register() {
        // The USB screens bind the USB service when they open; here it answers with a plain binder.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        ServiceManager.register("C6303", C6303ServiceImpl().onHostApplicationCreated(RuntimeEnvironment.getApplication()))
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun started(): String? = shadowOf(host).nextStartedActivity?.component?.className

    @Test
    fun serviceOpensTheC6303Screens() {
        val service = ServiceManager.c6303()
        service.startHome(host, 1036, "SN1", null, true)
        val home = shadowOf(host).nextStartedActivity
        assertEquals(HLDeviceVolTrack6303Activity::class.java.name, home.component?.className)
        assertEquals(1036, home.getIntExtra(C6303ServiceImpl.EXTRA_ENTRY_PRODUCT_ID, 0))
        service.startSettings(host)
        assertEquals(MoreSetting6303Activity::class.java.name, started())
        service.startGuide(host)
        assertEquals(PairGuideActivity::class.java.name, started())
        service.startFirmwareUpgrade(host, 1039)
        assertEquals(DeviceVersionUpgrade6303Activity::class.java.name, started())
        // Another family's product opens nothing here.
        service.startFirmwareUpgrade(host, 1032)
        assertNull(started())
        assertTrue(service.isHomeActivity(HLDeviceVolTrack6303Activity::class.java.name))
        assertTrue(service.isGuideActivity(PairGuideActivity::class.java.name))
        assertFalse(service.isHomeProduct(1041))
    }

    @Test
    fun homeHoldsTheDeviceAndBelCantoPages() {
        val home = Robolectric.buildActivity(HLDeviceVolTrack6303Activity::class.java).setup().get()
        val pager = home.requireViewById<ViewPager2>(R.id.nav_host_fragment)
        assertEquals(2, pager.adapter?.itemCount)
    }

    @Test
    fun wirelessMonitoringListsHeadphones() {
        val screen = Robolectric.buildActivity(WirelessMonitoringActivity::class.java).setup().get()
        val paired = screen.requireViewById<RecyclerView>(R.id.rlv_bluetooth)
        val others = screen.requireViewById<RecyclerView>(R.id.rlv_other_devices)
        assertTrue(paired.adapter is WirelessMonitoringAdapter)
        assertTrue(others.adapter is WirelessMonitoringAdapter)
    }

    @Test
    fun settingsOpenDeviceInfo() {
        val settings = Robolectric.buildActivity(MoreSetting6303Activity::class.java).setup().get()
        settings.requireViewById<android.view.View>(R.id.device_info_item).performClick()
        assertEquals(DeviceInfo6303Activity::class.java.name, shadowOf(settings).nextStartedActivity?.component?.className)
    }

    @Test
    fun upgradeScreens_backConfirmed_leaveTheScreen() {
        val hotShoe = Firmware6303Info(deviceType = DeviceControlConstant.Device6303Type.HOT_SHOE)
        val hotShoeScreen = Robolectric.buildActivity(HotShopUpgrade6303Activity::class.java,
            Intent(host, HotShopUpgrade6303Activity::class.java)
                .putParcelableArrayListExtra(HotShopUpgrade6303Activity.TAG_OTA_ACCESSORIES, arrayListOf(hotShoe))).setup().get()
        @Suppress("DEPRECATION")
        hotShoeScreen.onBackPressed()
        hotShoeScreen.finishDialog!!.binding.btnPositive.performClick()
        assertTrue(hotShoeScreen.isFinishing)

        val rx = Firmware6303Info(deviceType = DeviceControlConstant.Device6303Type.RX)
        val firmwareScreen = Robolectric.buildActivity(FirmwareUpgrade6303Activity::class.java,
            Intent(host, FirmwareUpgrade6303Activity::class.java)
                .putParcelableArrayListExtra(FirmwareUpgrade6303Activity.TAG_OTA_VERSION_LIST, arrayListOf(rx))).setup().get()
        @Suppress("DEPRECATION")
        firmwareScreen.onBackPressed()
        firmwareScreen.finishDialog!!.binding.btnPositive.performClick()
        assertTrue(firmwareScreen.isFinishing)
    }

    @Test
    fun productManualOpensOnThePreviewPageWithItsLink() {
        val settings = Robolectric.buildActivity(MoreSetting6303Activity::class.java).setup().get()
        val link = "http://127.0.0.1:1/oss/manual.pdf?v=1"
        val page = Uri.parse(settings.buildProductManualPreviewUrl(link))

        assertEquals(link, page.getQueryParameter("file"))
        settings.assets.open(page.path!!.removePrefix("/android_asset/")).close()
    }
}
