package com.syralix.envswitch

import android.app.Application
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.Utils
import com.syralix.envswitch.common.BaseUrl
import com.syralix.envswitch.common.UrlFlavor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The server mode comes from Settings.System (holly_debug_mode): release, test, pre, debug, or special
 * with the url stored under holly_specific_url; an explicit mode wins over the setting.
 */
@RunWith(RobolectricTestRunner::class)
class UrlManagerTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
    }

    private fun setMode(mode: Int) {
        Settings.System.putInt(app.contentResolver, "holly_debug_mode", mode)
    }

    @Test
    fun modeFromSystemSettingsSelectsTheServer() {
        val urls = BaseUrl.get(UrlFlavor.OVERSEAS)
        setMode(UrlManager.HttpMode.RELEASE)
        assertEquals(urls.url, UrlManager.getBaseUrl(UrlFlavor.OVERSEAS))

        setMode(UrlManager.HttpMode.TEST)
        assertEquals(urls.testUrl, UrlManager.getBaseUrl(UrlFlavor.OVERSEAS))
        setMode(UrlManager.HttpMode.PRE)
        assertEquals(urls.preUrl, UrlManager.getBaseUrl(UrlFlavor.OVERSEAS))
        setMode(UrlManager.HttpMode.DEBUG)
        assertEquals(urls.debugUrl, UrlManager.getBaseUrl(UrlFlavor.OVERSEAS))
        // An explicit mode overrides the setting.
        assertEquals(urls.url, UrlManager.getBaseUrl(UrlFlavor.OVERSEAS, UrlManager.HttpMode.RELEASE))
    }

    @Test
    fun specialModeUsesTheStoredUrlAndFallsBackToReleaseWhenBlank() {
        setMode(UrlManager.HttpMode.SPECIAL)
        Settings.System.putString(app.contentResolver, "holly_specific_url", "http://127.0.0.1:8080/")
        Settings.System.putString(app.contentResolver, "holly_specific_url_user", "http://127.0.0.1:8081/")
        assertEquals("http://127.0.0.1:8080/", UrlManager.getBaseUrl(UrlFlavor.CHINA))
        assertEquals("http://127.0.0.1:8081/", UrlManager.getUserBaseUrl(UrlFlavor.CHINA))

        Settings.System.putString(app.contentResolver, "holly_specific_url", "  ")
        assertEquals(BaseUrl.get(UrlFlavor.CHINA).url, UrlManager.getBaseUrl(UrlFlavor.CHINA))
    }

    @Test
    fun unknownModeKeepsTheReleaseUrl() {
        setMode(9)
        assertEquals(BaseUrl.getCommunity(UrlFlavor.EAGLES).url, UrlManager.getCommunityBaseUrl(UrlFlavor.EAGLES))
    }
}
