package com.syralix.larkc1.c6201.ui.recording

import org.junit.Assert.assertEquals
import org.junit.Test

/** How a recording is named when it is renamed over a taken name and when it is uploaded. */
class RecordingNameRulesTest {

    @Test
    fun aTakenNameGetsTheNextCounterWithinTwentyCharacters() {
        assertEquals("Mic(1)", resolveRecordingRenameCandidate("Mic", setOf("Mic")))
        assertEquals("Mic(5)", resolveRecordingRenameCandidate("Mic(3)", setOf("Mic(3)", "Mic(4)")))
        // A name over 20 characters is cut to make room for its counter.
        assertEquals("Evening take on s(1)", resolveRecordingRenameCandidate("Evening take on stage", emptySet()))
    }

    @Test
    fun anUploadKeepsOneTimestampUnlessACounterTellsTheCopyApart() {
        val d1 = "20261213153000"
        val d2 = "20261213154500"
        assertEquals("Take_$d1", resolveRecordingUploadBusinessName("Take_$d1"))
        assertEquals("Take_$d1", resolveRecordingUploadBusinessName("Take_${d1}_$d2"))
        assertEquals("Take(2)", resolveRecordingUploadBusinessName("Take(2)_${d1}_$d2"))
    }
}
