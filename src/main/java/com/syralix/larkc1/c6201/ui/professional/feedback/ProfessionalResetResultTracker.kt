/*
 * Counts the set responses that one reset produces. start arms the count, onSetResponse consumes
 * responses, and only the last response gives a verdict.
 */
package com.syralix.larkc1.c6201.ui.professional.feedback

/** 跟踪一次恢复默认产生的全部 set 回包。 */
internal class ProfessionalResetResultTracker {

    private var pendingResponseCount = 0

    private var hasFailure = false

    fun start(expectedResponses: Int = 1) {
        // Asking for zero or fewer responses still waits for one, so start(0) behaves like
        // start(1).
        pendingResponseCount = expectedResponses.coerceAtLeast(1)
        hasFailure = false
    }

    /**
     * Returns null while nothing is tracked or responses remain. For example, start(2) followed by
     * a success and then a failure returns null, then false, and then clears.
     */
    fun onSetResponse(isSuccess: Boolean): Boolean? {
        if (pendingResponseCount <= 0) return null
        if (!isSuccess) hasFailure = true
        pendingResponseCount--
        if (pendingResponseCount > 0) return null
        return (!hasFailure).also { clear() }
    }

    fun isTracking(): Boolean = pendingResponseCount > 0

    fun clear() {
        pendingResponseCount = 0
        hasFailure = false
    }
}
