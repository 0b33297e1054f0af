package com.syralix.application.common

import android.app.Application
import android.content.res.Resources
import android.os.LocaleList
import org.robolectric.RuntimeEnvironment
import com.syralix.application.common.util.LocalManageUtil
import com.syralix.larkc1.shared_resource.R
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.Utils
import com.syralix.hollylanguagehelper.HollyLanguageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * The language setting: the chosen code is stored, the app language follows it, and the first system
 * sync maps the device language (Chinese by script, then region) onto a code.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageSelectionTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
    }

    private fun setSystemLocale(locale: Locale) {
        @Suppress("DEPRECATION")
        Resources.getSystem().configuration.setLocales(LocaleList(locale))
    }

    @Test
    fun firstStartKeepsTheSystemLanguageAndALaterStartTheChoice() {
        // The app's start with no language stored yet (its first) keeps the system's, English, as the app's.
        setSystemLocale(Locale.US)
        SPUtils.getInstance("").remove("select_language")
        (app as com.syralix.larkc1.HollyApplication).onCreate()
        assertEquals(LocalManageUtil.EN, SPUtils.getInstance("").selectLanguage)
        assertEquals("en", HollyLanguageHelper.getAppLanguage(app).language)
        // A language chosen on the language page stays when the app starts again.
        LocalManageUtil.saveSelectLanguage(app, LocalManageUtil.CN_SM, false)
        (app as com.syralix.larkc1.HollyApplication).onCreate()
        assertEquals(LocalManageUtil.CN_SM, SPUtils.getInstance("").selectLanguage)
        assertEquals("zh", HollyLanguageHelper.getAppLanguage(app).language)
    }

    @Test
    fun chosenLanguageIsStoredAndApplied() {
        assertTrue(LocalManageUtil.saveSelectLanguage(app, LocalManageUtil.FR, false))
        assertEquals(LocalManageUtil.FR, SPUtils.getInstance("").selectLanguage)
        assertEquals("fr", HollyLanguageHelper.getAppLanguage(app).language)
        assertEquals("fr", app.resources.configuration.locales[0].language)
        assertEquals("fr", HollyLanguageHelper.attach(app).resources.configuration.locales[0].language)

        // The same choice again changes nothing, so no screen has to be recreated.
        assertFalse(LocalManageUtil.saveSelectLanguage(app, LocalManageUtil.FR, false))

        // 简体中文 (the list's first entry) shows the home's tab in Chinese, English brings it back.
        LocalManageUtil.saveSelectLanguage(app, LocalManageUtil.CN_SM, false)
        assertEquals("设备", HollyLanguageHelper.attach(app).getString(R.string.main_main))
        LocalManageUtil.saveSelectLanguage(app, LocalManageUtil.EN, false)
        assertEquals("Devices", HollyLanguageHelper.attach(app).getString(R.string.main_main))
    }

    @Test
    fun systemChineseMapsByScriptThenRegion() {
        setSystemLocale(Locale.forLanguageTag("zh-Hant-CN"))
        LocalManageUtil.initCurrentSystemLanguage(app)
        assertEquals(LocalManageUtil.CN_TC, SPUtils.getInstance("").selectLanguage)

        setSystemLocale(Locale.forLanguageTag("zh-CN"))
        LocalManageUtil.initCurrentSystemLanguage(app)
        assertEquals(LocalManageUtil.CN_SM, SPUtils.getInstance("").selectLanguage)

        setSystemLocale(Locale.forLanguageTag("zh-HK"))
        LocalManageUtil.initCurrentSystemLanguage(app)
        assertEquals(LocalManageUtil.CN_TC, SPUtils.getInstance("").selectLanguage)
    }

    @Test
    fun unlistedSystemLanguageKeepsTheStoredChoice() {
        LocalManageUtil.saveSelectLanguage(app, LocalManageUtil.JA, false)
        setSystemLocale(Locale.forLanguageTag("nl-NL"))
        LocalManageUtil.initCurrentSystemLanguage(app)
        assertEquals(LocalManageUtil.JA, SPUtils.getInstance("").selectLanguage)
        // The app language was cleared to read the system one.
        assertTrue(HollyLanguageHelper.isSystemLanguage(app))
    }
}
