package com.syralix.larkc1.c6201.ui.setting

import android.view.View
import android.widget.TextView
import com.syralix.larkc1.c6201.MixerOverUsb
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.networkValidated
import com.syralix.standin.StandInGatt
import com.syralix.standin.StandInUsbConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.syralix.larkc1.shared_resource.R as SharedR

/**
 * The C6201 firmware upgrade with the mixer stand-in over USB and the stand-in server's C6201 packages: the version
 * page offers firmware 1.0.8, and the upgrade page it opens sends the packages to the mixer and ends with success.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInUsbConnection::class, StandInGatt::class])
class FirmwareUpgradeActivityTest : MixerOverUsb() {

    @Test
    fun theOfferedFirmwareIsSentToTheMixer() {
        // the pages upgrade only on a validated network
        networkValidated()
        val versions = Robolectric.buildActivity(DeviceVersionUpgradeActivity::class.java).setup().visible().get()
        // "Upgrade" starts the upgrade page once the page has the newer firmware from the server.
        idleUntil {
            versions.findViewById<View>(R.id.tv_ota_start).performClick()
            shadowOf(versions).peekNextStartedActivity() != null
        }
        val started = shadowOf(versions).nextStartedActivity
        val upgrade = Robolectric.buildActivity(FirmwareUpgradeActivity::class.java, started).setup().visible().get()
        val state = upgrade.findViewById<TextView>(R.id.tv_ota_state)
        // the packages go to the mixer one after another
        idleUntil(1500) { state.isShown }

        assertTrue(mixer.device.firmwareChunks > 0)
        assertEquals(upgrade.getString(SharedR.string.device_ota_success_note), state.text.toString())
    }
}
