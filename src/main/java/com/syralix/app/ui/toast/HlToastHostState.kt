/*
 * Holds the toast now on screen as Compose state, checks each request to show one, and routes
 * dismiss, action and close events. show replaces the entry and sets it visible. dismiss only
 * clears visibility, so the derived message, type and action states keep their last values while
 * the toast animates out. The internal methods compare entries by identity, so events from a toast
 * that has been replaced do nothing.
 */
package com.syralix.app.ui.toast

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextOverflow

class HlToastHostState {

    internal var entry: ToastEntry? by mutableStateOf(null)
        private set
    private val visible = mutableStateOf(false)

    val isVisibleState: State<Boolean> = visible

    /**
     * These fall back to an empty message and the Info type before the first show.
     */
    val currentMessageState: State<String> = derivedStateOf { entry?.message.orEmpty() }
    val currentTypeState: State<HlToastType> = derivedStateOf { entry?.type ?: HlToastType.Info }
    val currentActionContentState: State<(@Composable () -> Unit)?> =
        derivedStateOf { entry?.actionContent }

    val currentDuration: Long get() = entry?.duration ?: HlToastDefaults.SHORT_DURATION

    fun show(
        message: String,
        type: HlToastType = HlToastType.Info,
        actionText: String? = null,
        actionContent: (@Composable () -> Unit)? = null,
        onAction: (() -> Unit)? = null,
        duration: Long? = null,
        loading: Boolean = false,
        showClose: Boolean = duration == 0L,
        onClose: (() -> Unit)? = null,
    ) {
        // A loading toast may have no action and no close button. Note that showClose defaults to
        // true only when duration is exactly 0.
        require(!loading || (actionText == null && actionContent == null && onAction == null && !showClose)) {
            "Loading feedback contains only an indicator; use a separate operation prompt for actions."
        }
        // If both are given, actionContent wins. actionText is shown as a single line, cut off
        // with an ellipsis.
        val finalActionContent: (@Composable () -> Unit)? = actionContent ?: actionText?.let {
            {
                Text(
                    text = it,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
        // Visible action content and onAction must be given together, or both left out.
        require((finalActionContent == null) == (onAction == null)) {
            "An action requires both visible content and a callback."
        }

        val hasAction = finalActionContent != null || showClose
        // If no duration is given, the toast gets 6000 ms when it has an action or close button,
        // and 2000 ms otherwise.
        val finalDuration = duration ?: when {
            hasAction -> HlToastDefaults.ACTION_DURATION
            else -> HlToastDefaults.SHORT_DURATION
        }
        // Prompts with an action or close button stay 5–10 s or persist (0); plain ones last at most 3 s.
        require(
            when {
                // For example, an action toast with a 4000 ms duration fails this check, and so
                // does a plain toast with a duration of 0.
                hasAction -> finalDuration == 0L || finalDuration in 5_000L..10_000L
                else -> finalDuration in 1L..3_000L
            },
        )
        // A duration of 0 makes the toast persist, so the user needs a close button to remove it.
        require(duration != 0L || showClose) { "Persistent prompts require a close button." }
        require(showClose || onClose == null)
        // Each show makes a new entry object, so timers or callbacks still holding the old entry
        // no longer match it.
        entry = ToastEntry(
            message = message,
            type = type,
            actionContent = finalActionContent,
            onAction = onAction,
            duration = finalDuration,
            loading = loading,
            showClose = showClose,
            onClose = onClose,
        )
        visible.value = true
    }

    fun dismiss() {
        // The entry is kept so the exiting toast keeps its content during the fade out.
        visible.value = false
    }

    internal fun dismiss(expected: ToastEntry) {
        // This ignores late events, such as an expired timer from a toast that a newer one has
        // already replaced.
        if (entry === expected) dismiss()
    }

    internal fun invokeAction(expected: ToastEntry) {
        if (visible.value && entry === expected) {
            // Hiding the toast before the callback runs matters: if the callback shows a new
            // toast, that toast is not hidden right after.
            dismiss()
            expected.onAction?.invoke()
        }
    }

    internal fun close(expected: ToastEntry) {
        if (visible.value && entry === expected) {
            // This is dismissed first for the same reason as invokeAction, so onClose can safely
            // show another toast.
            dismiss()
            expected.onClose?.invoke()
        }
    }
}
