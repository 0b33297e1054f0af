package com.syralix.larkc1.c6201.ui

import com.syralix.account.AccountTestServer
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.ui.remote.LiveControlActivity
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The live control panel's my-presets area for a signed-in account: the panel's sync brings the
 * account's presets (the stand-in server's two for 13800000000) and the area lists them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [StandInUsbConnection::class, StandInGatt::class, OnlineNetworkUtils::class],
    instrumentedPackages = ["com.blankj.utilcode.util"],
)
class LiveControlMyPresetsTest : MixerOverUsb() {

    @Test
    fun theSignedInAccountsPresetsAreListed() {
        AccountTestServer.signIn("13800000000")

        val activity = Robolectric.buildActivity(LiveControlActivity::class.java).setup().visible().get()
        val area = activity.supportFragmentManager.fragments.filterIsInstance<MyPresetHomeListFragment>().single()
        idleUntil { area.presetDataList.count { !it.isDeviceItem } == 2 }
        assertEquals(
            setOf("Warm vocal", "Bright stage"),
            area.presetDataList.filter { !it.isDeviceItem }.map { it.name }.toSet(),
        )
    }
}
