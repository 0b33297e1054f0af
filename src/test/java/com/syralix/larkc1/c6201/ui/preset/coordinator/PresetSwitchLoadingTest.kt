package com.syralix.larkc1.c6201.ui.preset.coordinator

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The loading shown while a preset switch runs: a switch that ends late must not hide the loading
 * of the switch that replaced it.
 */
class PresetSwitchLoadingTest {

    private var visible = 0
    private val controller = PresetSwitchLoadingSessionController(
        showLoading = { visible++ },
        hideLoading = { visible-- },
        successHoldDurationMs = 0L
    )

    @Test
    fun onlyTheLatestSwitchEndsTheLoading() = runBlocking {
        val first = controller.start()
        val second = controller.start()
        assertEquals(2, visible)

        controller.completeImmediately(first)
        var afterHide = false
        controller.completeSuccess(first) { afterHide = true }
        assertEquals(2, visible)
        assertEquals(false, afterHide)

        controller.completeSuccess(second) { afterHide = true }
        assertEquals(1, visible)
        assertEquals(true, afterHide)
        // Ending the same switch again changes nothing.
        controller.completeImmediately(second)
        assertEquals(1, visible)
    }
}
