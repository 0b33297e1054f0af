/*
 * Ties a loading indicator to numbered sessions, so a completion that is out of date cannot hide
 * the loading of a newer switch. start shows loading and makes its session the active one.
 * completeSuccess and completeImmediately hide the loading only while their session is still
 * active. clearActiveSession drops whatever session is active and hides the loading
 * unconditionally.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import kotlinx.coroutines.delay

internal class PresetSwitchLoadingSessionController(
    private val showLoading: () -> Unit,
    private val hideLoading: () -> Unit,
    private val successHoldDurationMs: Long = 1_500L
) {
    data class Session internal constructor(internal val id: Long)

    private var activeSessionId: Long? = null
    private var nextSessionId: Long = 0L

    fun start(): Session {
        // Pre-increment, so the first session id is 1 and ids never repeat within one controller.
        val session = Session(id = ++nextSessionId)
        activeSessionId = session.id
        showLoading()
        return session
    }

    suspend fun completeSuccess(
        session: Session,
        onAfterHide: suspend () -> Unit = {}
    ) {
        if (!isActive(session)) {
            return
        }
        delay(successHoldDurationMs)
        // The session is checked again after the delay. Example: session 1 waits 1500 ms, start()
        // creates session 2 in the meantime, and then session 1 returns here without hiding
        // session 2's loading.
        if (!isActive(session)) {
            return
        }
        activeSessionId = null
        hideLoading()
        onAfterHide()
    }

    fun completeImmediately(session: Session?) {
        if (session == null || !isActive(session)) {
            return
        }
        activeSessionId = null
        hideLoading()
    }

    fun clearActiveSession() {
        activeSessionId = null
        // hideLoading runs even when no session is active.
        hideLoading()
    }

    private fun isActive(session: Session): Boolean {
        return activeSessionId == session.id
    }
}
