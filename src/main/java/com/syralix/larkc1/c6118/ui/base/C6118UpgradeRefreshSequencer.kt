/*
 * Runs refreshes on a coroutine scope so that only one run is current at a time and only the
 * newest waiting request is kept. request() replaces a run that is still in its start delay, but
 * queues behind a run whose refresh body has begun. When that run ends, its finally block launches
 * the queued request. cancel() drops both the current run and the queued one.
 */
package com.syralix.larkc1.c6118.ui.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class C6118UpgradeRefreshSequencer<T>(
    private val scope: CoroutineScope,
    private val runRefresh: suspend (T) -> Unit
) {
    private data class PendingRequest<T>(
        val value: T,
        val delayMs: Long
    )

    private var currentJob: Job? = null
    private var pendingRequest: PendingRequest<T>? = null
    private var isExecuting: Boolean = false

    fun request(value: T, delayMs: Long = 0L) {
        val currentJob = currentJob
        // Example: request(A, 300) and then request(B, 300) 100 ms later cancels A during its
        // delay and starts B with a fresh 300 ms. If A had already begun its refresh, B waits and
        // runs after A with its own delay.
        if (currentJob != null && currentJob.isActive) {
            // A running refresh is allowed to finish; the latest request is queued behind it.
            if (isExecuting) {
                pendingRequest = PendingRequest(value, delayMs)
                return
            }
            pendingRequest = null
            currentJob.cancel()
            launchRequest(PendingRequest(value, delayMs))
            return
        }

        launchRequest(PendingRequest(value, delayMs))
    }

    fun hasPendingRequest(): Boolean = pendingRequest != null

    fun cancel() {
        pendingRequest = null
        currentJob?.cancel()
        currentJob = null
        isExecuting = false
    }

    private fun launchRequest(request: PendingRequest<T>) {
        lateinit var launchedJob: Job
        // Starting lazily lets launchedJob and currentJob be assigned before the body can run, so
        // the identity check in finally never reads an unassigned or stale job.
        val nextJob = scope.launch(start = CoroutineStart.LAZY) {
            try {
                if (request.delayMs > 0L) {
                    delay(request.delayMs)
                }
                isExecuting = true
                runRefresh(request.value)
            } finally {
                // Only the run that is still current clears the state and chains the queued
                // request. A run that was replaced, or stopped through cancel(), finds a different
                // or null job and does nothing.
                if (currentJob === launchedJob) {
                    isExecuting = false
                    currentJob = null
                    val nextRequest = pendingRequest
                    pendingRequest = null
                    if (nextRequest != null) {
                        launchRequest(nextRequest)
                    }
                }
            }
        }
        launchedJob = nextJob
        currentJob = nextJob
        nextJob.start()
    }
}
