package com.syralix.larkc1.c6201.ui

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import com.syralix.account.AccountManager
import com.syralix.account.AccountTestServer
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.ui.remote.LiveControlActivity
import com.syralix.standin.StandInDevices
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import com.syralix.usbmic.core.USBHIDService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The live control panel's my-presets area for a signed-in account: the panel's sync brings the
 * account's presets (the stand-in server's two for 13800000000) and the area lists them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [StandInUsbConnection::class, StandInGatt::class, OnlineNetworkUtils::class],
    instrumentedPackages = ["com.blankj.utilcode.util"],
)
class LiveControlMyPresetsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theSignedInAccountsPresetsAreListed() {
        val server = AccountTestServer.server
        val phone = "13800000000"
        runBlocking {
            AccountManager.proxy.getSmsVerifyCode(SmsVerifyCodeRequest(phone, "c", "l", "o", "p", "0", "LOGIN"))
            AccountManager.proxy.login(LoginRequest.LoginByVerifyCode(phone, server.sentCode(phone)))
        }
        HlDevice.productId = 1032
        val service = Robolectric.buildService(USBHIDService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        StandInDevices.select(app, "c6201")
        idleUntil { ServiceManager.usbService().isConnected() }

        val activity = Robolectric.buildActivity(LiveControlActivity::class.java).setup().visible().get()
        val area = activity.supportFragmentManager.fragments.filterIsInstance<MyPresetHomeListFragment>().single()
        idleUntil { area.presetDataList.count { !it.isDeviceItem } == 2 }
        assertEquals(
            setOf("Warm vocal", "Bright stage"),
            area.presetDataList.filter { !it.isDeviceItem }.map { it.name }.toSet(),
        )
        service.destroy()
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
