package com.syralix.applib.webview

import android.os.Parcel
import com.syralix.applib.webview.bridge.BridgeGroup
import com.syralix.applib.webview.core.ContentInsetMode
import com.syralix.applib.webview.core.WebPageConfig
import com.syralix.applib.webview.core.WebTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebPageConfigTest {

    @Test
    fun openedPageInheritsCurrentSettingsUnlessRequestSetsThem() {
        val current = WebPageConfig(url = "https://a.test/", theme = WebTheme.DARK, hideH5Header = true, cacheMode = 2)
        val kept = current.inheritForOpenPage(url = "https://b.test/", theme = "auto")
        assertEquals("https://b.test/", kept.url)
        assertEquals(WebTheme.DARK, kept.theme)
        assertEquals(true, kept.hideH5Header)
        assertEquals(2, kept.cacheMode)
        assertEquals(BridgeGroup.DEFAULT_GROUPS, kept.bridgeGroups)

        val changed = current.inheritForOpenPage(url = "https://b.test/", hideHeader = false, theme = "LIGHT")
        assertEquals(WebTheme.LIGHT, changed.theme)
        assertEquals(false, changed.hideH5Header)
    }

    @Test
    fun parcelRoundTripKeepsFieldsAndClampsNegativeInset() {
        val config = WebPageConfig(
            url = "https://a.test/",
            theme = WebTheme.LIGHT,
            contentInsetMode = ContentInsetMode.IMMERSIVE,
            extraBottomInsetPx = -8,
            bridgeGroups = setOf("base", "account"),
            pdfPreviewBaseUrl = "https://pdf.test/?u=",
            autoRepeat = true,
            isLinkPage = true,
        )
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = WebPageConfig.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(config.copy(extraBottomInsetPx = 0, customData = read.customData), read)
    }
}
