package com.syralix.larkc1.c6201.ui.guide

import android.content.Context
import com.syralix.larkc1.c6201.navigation.C6201GuideNavigator
import com.syralix.larkc1.c6201.ui.guide.state.C6201GuideProgressStore

/**
 * Entry to the C6201 first-run guide for the home screens and the share flow: whether a guide
 * was seen, opening it where the user left off, and which screens belong to it.
 */
object GuideHelp {

    private val GUIDE_PACKAGES = listOf(
        "com.syralix.larkc1.c6201.ui.guide.",
        "com.syralix.larkc1.c6201.v2.ui.guide.",
    )

    fun hadSawGuide(): Boolean = C6201GuideProgressStore.hadSawGuide()

    fun hadSawGuideV2(): Boolean = C6201GuideProgressStore.hadSawGuideV2()

    fun startGuide(context: Context) {
        C6201GuideNavigator.startResumeGuide(context)
    }

    fun startGuideV2(context: Context) {
        C6201GuideNavigator.startResumeGuideV2(context)
    }

    fun isGuideActivity(className: String): Boolean = GUIDE_PACKAGES.any { className.startsWith(it) }
}
