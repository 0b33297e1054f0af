package com.syralix.larkc1.c6201.ui.recording

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.application.httpcommon.http.transfer.TransferResult
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.recording.adapter.CloudRecordingFileAdapter
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import java.util.concurrent.CancellationException
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class RecordingCloudListViewModel : BaseViewModel6201<IUiIntent>() {

    companion object {
        private const val COMPLETE_PROGRESS = 100
        private const val PROGRESS_MIN_REPORT_INTERVAL_MILLIS = 100L
    }

    /** Cloud list UI state.
     * Carries the currently rendered items together with the empty and network-error flags.
     */
    data class CloudListUiState(
        val items: List<CloudRecordingFileAdapter.CloudRecordingFileUiModel> = emptyList(),
        val showNoDataState: Boolean = true,
        val showNoNetworkState: Boolean = false,
    )

    /** One-off UI events for cloud-tab interactions. */
    sealed class UiEvent {
        data class ShowToast(val message: String) : UiEvent()
        data class OpenShareDisplay(val shareName: String, val shareUrl: String) : UiEvent()
        data class ShowTransferOverlay(val type: RecordingTransferType, val progress: Int) : UiEvent()
        data class UpdateTransferOverlayProgress(val progress: Int) : UiEvent()
        object HideTransferOverlay : UiEvent()
        object RefreshLocalList : UiEvent()
        data class CompleteListLoad(
            val isRefresh: Boolean,
            val success: Boolean,
            val noMoreData: Boolean,
            val isRetry: Boolean,
        ) : UiEvent()
    }

    private lateinit var appContext: Context
    private val _uiState = MutableStateFlow(CloudListUiState())

    /** Render state for the cloud list. */
    val uiState = _uiState.asStateFlow()
    /**
     * With extra buffer capacity, tryEmit succeeds without suspending until 16 events are waiting.
     * Past that it returns false and the event is dropped.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16)

    /** One-off event stream for cloud-list operations such as Toast feedback. */
    val uiEvent = _uiEvent.asSharedFlow()
    /**
     * NONE mode does no locking. The data source is created on first use by whichever coroutine
     * reaches it first.
     */
    private val remoteDataSource by lazy(LazyThreadSafetyMode.NONE) { HttpMusicStyleRemoteDataSource() }

    /**
     * Bind the application context used for resource lookups and the recording file store.
     */
    fun bind(context: Context) {
        // The application context is kept rather than the caller's context, so the ViewModel does
        // not hold an Activity alive. bind must run before any operation that reads strings or
        // opens the store, otherwise the lateinit access throws.
        appContext = context.applicationContext
    }

    /**
     * Request the cloud list.
     */
    fun requestCloudList(isRefresh: Boolean, isRetry: Boolean) {
        // viewModelScope stays on the main dispatcher, so the IO hop lives explicitly inside the lambda.
        viewModelScope.launch {
            var hasFailure = false
            // hasFailure is set from the fetch callback as well as the catch, so a partial failure
            // inside fetchCloudFiles still marks the load as failed even when some files come
            // back.
            val cloudFiles = try {
                withContext(Dispatchers.IO) { fetchCloudFiles(markFailure = { hasFailure = true }) }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that leaving the screen cancels the coroutine
                // instead of rendering an empty list and emitting a failed CompleteListLoad.
                throw error
            } catch (error: Exception) {
                hasFailure = true
                emptyList()
            }
            val currentItems = cloudFiles.map { mapRecordingCloudFile(it) }
            renderItems(currentItems, showLoadFailed = hasFailure)
            // noMoreData mirrors success, so a successful load always tells the list that paging
            // has ended and a failed one leaves it open for another attempt.
            emitUiEvent(
                UiEvent.CompleteListLoad(
                    isRefresh = isRefresh,
                    success = !hasFailure,
                    noMoreData = !hasFailure,
                    isRetry = isRetry,
                ),
            )
        }
    }

    /**
     * Download the requested cloud recording.
     *
     * The file is downloaded into a temporary file first and only finalized into the store
     * after the transfer succeeds.
     */
    fun downloadRecording(item: CloudRecordingFileAdapter.CloudRecordingFileUiModel) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!NetworkUtils.isAvailable()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.network_is_error)))
                return@launch
            }
            // The id is trimmed first so that an id made only of whitespace is rejected the same
            // way as a missing one.
            val accountId = AccountManager.getAccountId().trim()
            if (accountId.isBlank()) {
                emitUiEvent(
                    UiEvent.ShowToast(
                        appContext.getString(R.string.recording_file_user_unavailable_download),
                    ),
                )
                return@launch
            }

            val store = recordingFileStore()
            // The guard runs before the temporary file is prepared and before the overlay is
            // shown, so a refused download leaves nothing to clean up and no overlay to hide.
            when (withContext(Dispatchers.IO) { downloadGuard(store, accountId) }) {
                RecordingDownloadGuardResult.COUNT_LIMIT_REACHED -> {
                    emitUiEvent(
                        UiEvent.ShowToast(
                            appContext.getString(R.string.recording_file_download_limit_reached),
                        ),
                    )
                    return@launch
                }

                RecordingDownloadGuardResult.INSUFFICIENT_STORAGE -> {
                    emitUiEvent(
                        UiEvent.ShowToast(
                            appContext.getString(R.string.recording_file_download_storage_insufficient),
                        ),
                    )
                    return@launch
                }

                RecordingDownloadGuardResult.ALLOWED -> Unit
            }

            val tempFile = withContext(Dispatchers.IO) { tempFile(store) }
                ?: run {
                    emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_download_failed)))
                    return@launch
                }

            emitUiEvent(
                UiEvent.ShowTransferOverlay(
                    type = RecordingTransferType.DOWNLOAD,
                    progress = 0,
                ),
            )

            // Starting at -1 means the first progress value, including 0, is never treated as a
            // repeat of an earlier report.
            val lastReportedProgressValue = Ref.IntRef().apply { element = -1 }
            val lastProgressEmitAt = Ref.LongRef()
            var downloadSucceeded = false
            try {
                val response = withContext(Dispatchers.IO) {
                    // The progress callback updates the throttle state it reads, so a report goes
                    // out only when the percent changed and at least 100 ms passed since the last.
                    downloadResult(tempFile, item, lastReportedProgressValue, lastProgressEmitAt, this@RecordingCloudListViewModel)
                }

                when (response) {
                    is TransferResult.Success -> {
                        // The temporary file only becomes a store entry here, after the transfer
                        // has succeeded. A failed transfer never reaches finalizedFile.
                        val finalizedFile = withContext(Dispatchers.IO) {
                            finalizedFile(store, accountId, item, response)
                        }

                        if (finalizedFile == null) {
                            emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_download_failed)))
                            return@launch
                        }
                    }

                    is TransferResult.Failure -> {
                        emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_download_failed)))
                        return@launch
                    }
                }
                // This is only reached after finalizedFile returned a file. Every failure path
                // returns early and leaves the flag false.
                downloadSucceeded = true

                emitUiEvent(UiEvent.UpdateTransferOverlayProgress(COMPLETE_PROGRESS))
                emitUiEvent(UiEvent.RefreshLocalList)
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_download_success)))
            } finally {
                // The finally block runs on every return inside the try, so the overlay is always
                // hidden. The delay depends on whether the download succeeded.
                delay(resolveRecordingUploadOverlayHideDelayMillis(downloadSucceeded))
                emitUiEvent(UiEvent.HideTransferOverlay)
            }
        }
    }

    /**
     * Rename the cloud recording.
     *
     * On success the page shows the server-returned title when present, otherwise the
     * normalized input.
     */
    fun renameRecording(
        item: CloudRecordingFileAdapter.CloudRecordingFileUiModel,
        newName: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!NetworkUtils.isAvailable()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.network_is_error)))
                return@launch
            }
            val normalizedName = normalizeRecordingName(newName)
            if (normalizedName.isEmpty()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_rename_empty)))
                return@launch
            }
            // The empty check comes first so an all-blank name gets its own message rather than
            // the generic invalid-name one.
            if (!isRecordingNameValid(normalizedName)) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.dialog_edit_track_message)))
                return@launch
            }

            val response = remoteDataSource.updateMusicStyleName(
                UpdateMusicStyleNameRequest(
                    normalizedName,
                    item.id,
                ),
            )
            if (response.isSuccess) {
                // When the server gives no businessName, the normalized input is shown, not the
                // raw text that was entered.
                val updatedTitle = response.data?.businessName ?: normalizedName
                updateCloudItemTitle(item.id, updatedTitle)
            } else {
                // Keep the current title when rename fails.
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_rename_failed)))
            }
        }
    }

    /**
     * Delete the cloud recording.
     *
     * The row is removed only after the server accepts the delete request.
     */
    fun deleteRecording(item: CloudRecordingFileAdapter.CloudRecordingFileUiModel) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!NetworkUtils.isAvailable()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.network_is_error)))
                return@launch
            }
            // The delete request takes numeric ids, so a non-numeric id fails locally without
            // calling the server.
            val fileId = item.id.toLongOrNull()
                ?: run {
                    emitUiEvent(
                        UiEvent.ShowToast(appContext.getString(R.string.recording_file_delete_failed)),
                    )
                    return@launch
                }

            val response = remoteDataSource.deleteAccountFiles(
                AccountFileDeleteListRequest(listOf(fileId)),
            )
            if (response.isSuccess) {
                removeCloudItem(item.id)
            } else {
                // A non-blank server message is shown as it is. Otherwise the generic
                // delete-failed text is used.
                val message = response.msg.takeIf { it.isNotBlank() }
                    ?: appContext.getString(R.string.recording_file_delete_failed)
                emitUiEvent(UiEvent.ShowToast(message))
            }
        }
    }

    /**
     * Request the share link for one cloud recording and emit it for display.
     */
    fun shareRecording(item: CloudRecordingFileAdapter.CloudRecordingFileUiModel) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!NetworkUtils.isAvailable()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.network_is_error)))
                return@launch
            }
            val response = remoteDataSource.getMusicStyleShareLink(
                MusicStyleShareLinkRequest(
                    item.id,
                    RECORDING_FILE_TYPE,
                ),
            )
            // A successful response without a usable URL is treated the same as a failed request.
            val shareUrl = response.data?.url.orEmpty()
            if (!response.isSuccess || shareUrl.isBlank()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_share_failed)))
                return@launch
            }

            emitUiEvent(UiEvent.OpenShareDisplay(item.title, shareUrl))
        }
    }

    /** The ViewModel does not consume shared intents, but must implement the base contract. */
    override suspend fun handleUserIntent(intent: IUiIntent) {}

    /** Device notifications are not handled by the cloud list. */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {}

    /**
     * Render the items and derive the empty and network flags together.
     */
    private fun renderItems(
        newItems: List<CloudRecordingFileAdapter.CloudRecordingFileUiModel>,
        showLoadFailed: Boolean,
    ) {
        // The no-network view only wins when the list is empty, the load failed and the device
        // reports no network. An empty list after a successful load, or a failure while online,
        // shows the no-data view instead.
        val shouldShowNoNetwork = newItems.isEmpty() &&
            showLoadFailed &&
            !DeviceDataManager.isNetworkAvailable(appContext)
        _uiState.value = CloudListUiState(
            items = newItems,
            showNoDataState = newItems.isEmpty() && !shouldShowNoNetwork,
            showNoNetworkState = shouldShowNoNetwork,
        )
    }

    /** Keep the updated title on the cloud page without forcing a full list refetch. */
    private fun updateCloudItemTitle(
        itemId: String,
        newTitle: String,
    ) {
        val currentState = _uiState.value
        // Only the matching row is replaced. Both the display title and the rawItem copy are
        // updated, so later actions on that row see the new title.
        val updatedItems = currentState.items.map { item ->
            if (item.id != itemId) {
                return@map item
            }
            item.copy(
                title = newTitle,
                rawItem = item.rawItem?.copy(assetName = newTitle),
            )
        }
        _uiState.value = currentState.copy(items = updatedItems)
    }

    /** Successful deletion updates the local state immediately instead of reloading the list. */
    private fun removeCloudItem(itemId: String) {
        val filteredItems = _uiState.value.items.filterNot { it.id == itemId }
        // Re-rendering with showLoadFailed false means removing the last row shows the no-data
        // view, never the no-network one.
        renderItems(filteredItems, showLoadFailed = false)
    }

    /** Reuse the shared recording file store for downloads and metadata updates. */
    private fun recordingFileStore(): RecordingFileStore {
        return RecordingFileStore.from(appContext)
    }

    /**
     * Wrap every UI event emission and print one line whenever a toast event is emitted.
     */
    internal fun emitUiEvent(event: UiEvent) {
        if (event is UiEvent.ShowToast) {
            println()
        }
        // tryEmit never suspends, so this can be called from the download progress callback and
        // from any dispatcher.
        _uiEvent.tryEmit(event)
    }
}
