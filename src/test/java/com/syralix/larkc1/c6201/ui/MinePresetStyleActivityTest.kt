package com.syralix.larkc1.c6201.ui

import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import com.syralix.account.AccountManager
import com.syralix.account.AccountTestServer
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.larkc1.c6201.ui.home.preset.my.MinePresetStyleActivity
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetListFragment
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.util.getAccountId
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
 * "My presets" for a signed-in account: the page reads the presets the phone keeps for the account and,
 * while it keeps none, syncs them from the server once (the stand-in server's two for 13800000000).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineNetworkUtils::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class MinePresetStyleActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aSignedInAccountsPresetsAreSyncedAndListed() {
        val server = AccountTestServer.server
        val phone = "13800000000"
        val userId = runBlocking {
            AccountManager.proxy.getSmsVerifyCode(SmsVerifyCodeRequest(phone, "c", "l", "o", "p", "0", "LOGIN"))
            AccountManager.proxy.login(LoginRequest.LoginByVerifyCode(phone, server.sentCode(phone)))
            AccountManager.getAccountId()
        }

        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, USBHIDService::class.java), Binder())
        val activity = Robolectric.buildActivity(MinePresetStyleActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MyPresetListFragment>().single()
        idleUntil { list.viewModel.accountIdFlow.value == userId }

        idleUntil { list.mAdapter?.bindData?.size == 2 }
        assertEquals(setOf("Warm vocal", "Bright stage"), list.mAdapter!!.bindData.map { it.name }.toSet())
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
