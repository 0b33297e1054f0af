package com.syralix.larkc1.c6118.ui.setting

import android.view.View
import android.widget.TextView
import com.syralix.larkc1.ReceiverOverUsb
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.networkValidated
import com.syralix.standin.C6118StandIn
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The C6118 firmware upgrade with the receiver (stand-in) on USB and the stand-in server's C6118 packages: the
 * version page offers the mics' and the receiver's upgrade, and the upgrade page sends the packages to the
 * receiver and ends with the finish message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class C6118FirmwareUpgradeTest : ReceiverOverUsb<C6118StandIn>("c6118") {

    @Test
    fun upgradeSendsThePackagesAndFinishes() {
        connect()
        // the pages upgrade only on a validated network
        networkValidated()
        val page = open(C6118DeviceVersionUpgradeActivity::class.java)
        // both packages offered, the mics' and the receiver's (the mics' versions asked from the first heartbeat on)
        idleUntil { page.viewModel.latestCheckResult.otaList.size == 2 }
        page.requireViewById<View>(R.id.tv_ota_start).performClick()
        val started = shadowOf(page).nextStartedActivity
        val upgrade = open(C6118FirmwareUpgradeActivity::class.java, started)
        // two downloads, then the mics and the receiver one after another; at the end the result replaces the
        // progress (the result layout shows until the page's first state)
        idleUntil(600) { upgrade.requireViewById<View>(R.id.layout_running).visibility == View.GONE }

        assertTrue(receiver.firmware!!.size() > 0)
        assertTrue(upgrade.requireViewById<View>(R.id.layout_result).visibility == View.VISIBLE)
        assertEquals(
            upgrade.getString(R.string.c6118_update_finish_info),
            upgrade.requireViewById<TextView>(R.id.tv_result_message).text.toString()
        )
    }
}
