package com.syralix.larkc1.c6201.ui2

import com.syralix.larkc1.c6201.ui.recording.RecordingFileListStateMachine
import com.syralix.larkc1.c6201.ui.recording.RecordingListEntrySource
import com.syralix.larkc1.c6201.ui.recording.RecordingListTab
import com.syralix.larkc1.c6201.ui.recording.RecordingTransferType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The recording file list screen's state: entry source, tabs and the transfer overlay. */
class RecordingFileListStateMachineTest {
    private val machine = RecordingFileListStateMachine()

    @Test
    fun startsOnTheLocalTabAndOffersApplyOnlyFromTheHomeScreen() {
        val fromHome = machine.createInitialState(RecordingListEntrySource.HOME_6201)
        assertEquals(RecordingListTab.LOCAL, fromHome.selectedTab)
        assertTrue(fromHome.showApplyButton)
        RecordingListEntrySource.values().filter { it != RecordingListEntrySource.HOME_6201 }.forEach {
            assertFalse(machine.createInitialState(it).showApplyButton)
        }
    }

    @Test
    fun overlayProgressStaysWithinZeroToHundredAndHidingKeepsTypeAndProgress() {
        val start = machine.createInitialState(RecordingListEntrySource.HOME_6201)
        val shown = machine.showTransferOverlay(machine.switchTab(start, RecordingListTab.CLOUD), RecordingTransferType.values().first(), 150)
        assertEquals(RecordingListTab.CLOUD, shown.selectedTab)
        assertEquals(100, shown.transferOverlay.progress)
        assertEquals(0, machine.showTransferOverlay(start, RecordingTransferType.values().first(), -5).transferOverlay.progress)
        val hidden = machine.hideTransferOverlay(shown)
        assertFalse(hidden.transferOverlay.visible)
        assertEquals(100, hidden.transferOverlay.progress)
        assertEquals(shown.transferOverlay.type, hidden.transferOverlay.type)
    }
}
