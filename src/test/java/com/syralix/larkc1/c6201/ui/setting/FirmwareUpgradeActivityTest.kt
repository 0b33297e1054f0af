package com.syralix.larkc1.c6201.ui.setting

import android.view.View
import android.widget.TextView
import com.syralix.account.AccountTestServer
import com.syralix.application.httpcommon.http.downer.HttpDownloader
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
import java.io.File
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

    @Test
    fun packagesDownloadedIntoOneFolderAreAllKept() {
        // two packages of one folder, the folder's old files cleaned first as the upgrade page asks
        val folder = File(app.cacheDir, "ota/6201")
        val files = listOf(File(folder, "rx.bin"), File(folder, "tx.bin"))
        var finished = false
        HttpDownloader.downloadFilesSequentially(
            listOf("${AccountTestServer.url}oss/firmware/6201RX-108.bin", "${AccountTestServer.url}oss/firmware/6201TX-108.bin"),
            files.map { it.path }, true,
            object : HttpDownloader.SequentialDownloadListener {
                override fun onStart() {}
                override fun onFinish(url: String?, path: String?) {}
                override fun onProgress(url: String?, progress: Int) {}
                override fun onFail(url: String?, errorInfo: String?) {}
                override fun onAllFinish() { finished = true }
            }
        )
        idleUntil { finished }

        assertEquals(listOf(true, true), files.map { it.isFile })
    }
}
