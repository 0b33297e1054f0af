/*
 * Pure transitions for the recording list screen. Each call returns a copy and never changes its
 * input, so the caller must store and draw the result. The initial state always starts on the
 * local tab.
 */
package com.syralix.larkc1.c6201.ui.recording

class RecordingFileListStateMachine {
	fun createInitialState(entrySource: RecordingListEntrySource): RecordingFileListUiState {
		return RecordingFileListUiState(
			selectedTab = RecordingListTab.LOCAL,
			showApplyButton = entrySource == RecordingListEntrySource.HOME_6201,
		)
	}

	fun switchTab(currentState: RecordingFileListUiState, tab: RecordingListTab): RecordingFileListUiState {
		return currentState.copy(selectedTab = tab)
	}

	fun showTransferOverlay(
		currentState: RecordingFileListUiState,
		type: RecordingTransferType,
		progress: Int,
	): RecordingFileListUiState {
		return currentState.copy(
			transferOverlay = RecordingTransferOverlayUiState(
				visible = true,
				type = type,
				progress = progress.coerceIn(0, 100),
			),
		)
	}

	fun hideTransferOverlay(currentState: RecordingFileListUiState): RecordingFileListUiState {
		// Keeps type and progress and changes only visibility.
		return currentState.copy(transferOverlay = currentState.transferOverlay.copy(visible = false))
	}
}
