package com.syralix.larkc1.c6201.ui.professional.feedback

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** A professional page's "reset to default" result: every set response must succeed. */
class ProfessionalResetResultTrackerTest {

    @Test
    fun oneFailedResponseFailsTheWholeResetAndLateResponsesAreIgnored() {
        val tracker = ProfessionalResetResultTracker()
        assertNull(tracker.onSetResponse(true))
        tracker.start(expectedResponses = 3)
        assertNull(tracker.onSetResponse(true))
        assertNull(tracker.onSetResponse(false))
        assertEquals(false, tracker.onSetResponse(true))
        assertFalse(tracker.isTracking())
        assertNull(tracker.onSetResponse(true))
    }

    @Test
    fun aStartWithoutACountWaitsForOneResponse() {
        val tracker = ProfessionalResetResultTracker()
        tracker.start(expectedResponses = 0)
        assertEquals(true, tracker.onSetResponse(true))
    }
}
