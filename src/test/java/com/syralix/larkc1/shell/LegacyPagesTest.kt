package com.syralix.larkc1.shell

import android.view.View
import com.syralix.larkc1.HLDevice6302Activity
import com.syralix.larkc1.R
import com.syralix.larkc1.update.HUpdater
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The legacy USB pages: the 6302 page's panels come from its included layouts, and the legacy HTTP client behind
 * their banners asks the server the app's settings name (the stand-in), not its own host, and its firmware check
 * answers once the server's list is read.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyPagesTest {

    @Test
    fun page6302ShowsTheIncludedMixPanel() {
        val page = Robolectric.buildActivity(HLDevice6302Activity::class.java).setup().get()

        assertNotNull(page.findViewById<View>(R.id.balance_btn))
    }

    @Test
    fun legacyBannersComeFromTheServerTheSettingsName() {
        val banners = CompletableFuture<List<String>?>()
        HUpdater().getBannerMedias("p00003", object : HUpdater.AppConfigurationListener {
            override fun onMediaDataResult(medias: ArrayList<String>) {
                banners.complete(medias)
            }

            override fun onMediaDataGetError() {
                banners.complete(null)
            }
        })

        val urls = banners.get(20, TimeUnit.SECONDS)
        assertTrue("$urls", urls?.single()?.endsWith("/oss/static/banner.png") == true)
    }

    @Test
    fun firmwareCheckAnswersWhenTheServerHasNoNewFirmware() {
        val updater = HUpdater()
        val answered = CompletableFuture<Unit>()
        updater.checkUpdate(object : HUpdater.UpgradeCheckListener {
            override fun onCheckUpgradeResult() {
                answered.complete(Unit)
            }
        })

        answered.get(20, TimeUnit.SECONDS)
        assertNull(updater.getDeviceUpgradeEntity())
    }
}
