package com.syralix.larkc1.c6201.ui.guide

import com.syralix.larkc1.c6201.ui.guide.state.C6201GuideProgressStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The C6201 first-run guide: where a restarted guide resumes, how long it was watched, and when the
 * home stops offering it.
 */
@RunWith(RobolectricTestRunner::class)
class GuideProgressTest {

    @Test
    fun guideResumesOnItsPageAndIsOfferedUntilEitherVersionCompletes() {
        C6201GuideProgressStore.clearGuideProgress()
        assertEquals(C6201GuideProgressStore.GUIDE_STAGE_WELCOME, C6201GuideProgressStore.getGuideStage())

        val welcomedAt = System.currentTimeMillis()
        C6201GuideProgressStore.markWelcomeStage()
        // The main stage keeps the page it was left on, clamped to the three guide pages.
        C6201GuideProgressStore.markMainStage(5)
        assertEquals(C6201GuideProgressStore.GUIDE_STAGE_MAIN, C6201GuideProgressStore.getGuideStage())
        assertEquals(2, C6201GuideProgressStore.getSavedGuideMainPage())
        C6201GuideProgressStore.saveGuideMainCurrentPage(-1)
        assertEquals(0, C6201GuideProgressStore.getSavedGuideMainPage())

        // The watch time started at the welcome stage is reported once.
        val duration = C6201GuideProgressStore.consumeGuideViewDurationMs(welcomedAt + 3_500)
        assertTrue(duration != null && duration in 2_500L..3_500L)
        assertNull(C6201GuideProgressStore.consumeGuideViewDurationMs())

        // The V2 guide's watch time runs from its first saved choice and is reported once.
        val choseAt = System.currentTimeMillis()
        C6201GuideProgressStore.saveGuideV2Selections(C6201GuideProgressStore.GUIDE_V2_SCENE_CHAT, C6201GuideProgressStore.GUIDE_V2_VOICE_MALE)
        val v2Duration = C6201GuideProgressStore.consumeGuideV2ViewDurationMs(choseAt + 3_500)
        assertTrue(v2Duration != null && v2Duration in 2_500L..3_500L)

        // Finishing the V2 guide also marks the first guide as seen.
        C6201GuideProgressStore.markGuideV2Completed()
        assertTrue(GuideHelp.hadSawGuideV2())
        assertTrue(GuideHelp.hadSawGuide())
    }
}
