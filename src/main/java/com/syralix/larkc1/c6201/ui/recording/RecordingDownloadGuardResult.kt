/*
 * Outcomes of the recording download check, in the order it tests them.
 */
package com.syralix.larkc1.c6201.ui.recording

enum class RecordingDownloadGuardResult {
	ALLOWED,
	COUNT_LIMIT_REACHED,
	INSUFFICIENT_STORAGE,
}
