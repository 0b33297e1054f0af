/*
 * Backs the local recordings list. It loads the user's recording files from RecordingFileStore,
 * keeps only files that exist and whose media metadata can be read, and exposes them page by page
 * as LocalListUiState through a StateFlow. Apply, rename and delete update the store or the disk
 * in viewModelScope and then call refreshLocalRecordings to rebuild the list. Toasts and transfer
 * overlay changes go out as one-shot UiEvents through a buffered SharedFlow. An upload fetches an
 * upload config, posts the file to OSS and then associates it with the account, with progress
 * mapped onto 0..100 by the top-level resolver functions.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult
import kotlin.ranges.coerceIn
import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.account.AccountManager
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.AssociateFileRequest
import com.syralix.application.httpcommon.http.entites.UploadConfigResponse
import com.syralix.application.httpcommon.http.transfer.HttpFileTransfer
import com.syralix.application.httpcommon.http.transfer.TransferCallbacks
import com.syralix.application.httpcommon.http.transfer.TransferResult
import com.syralix.application.httpcommon.http.transfer.TransferUploadRequest
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.recording.adapter.LocalRecordingFileAdapter
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.util.LogUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Overall upload progress in percent: 10 for the signing step, 20 once the policy is fetched,
 * 20..90 across the OSS transfer, and 100 after the file is associated.
 */
private const val SIGN_KEY_PROGRESS = 10
private const val UPLOAD_POLICY_PROGRESS = 20
private const val OSS_UPLOAD_START_PROGRESS = 20
private const val OSS_UPLOAD_END_PROGRESS = 90
private const val OSS_UPLOAD_PROGRESS_SPAN = OSS_UPLOAD_END_PROGRESS - OSS_UPLOAD_START_PROGRESS
private const val MAX_STAGE_PERCENT = 100
private const val COMPLETE_PROGRESS = 100
/**
 * How long the overlay stays up after a successful upload, so the 100% state can be seen before it
 * hides.
 */
private const val SUCCESS_COMPLETION_VISIBLE_DELAY_MILLIS = 300L
/**
 * Result code that resolveRecordingUploadFailureMessage maps to the limit-reached message.
 */
private const val RECORDING_UPLOAD_LIMIT_REACHED_CODE = 5_004_017

fun resolveRecordingUploadProgress(
    stage: RecordingUploadProgressStage,
    rawPercent: Int = 0,
): Int = when (stage) {
    RecordingUploadProgressStage.SIGN_KEY -> SIGN_KEY_PROGRESS
    RecordingUploadProgressStage.UPLOAD_POLICY -> UPLOAD_POLICY_PROGRESS
    RecordingUploadProgressStage.OSS_UPLOAD -> {
        // Maps the raw OSS upload percent into the overall 20..90 range.
        val normalizedPercent = rawPercent.coerceIn(0, MAX_STAGE_PERCENT)
        // Integer math, for example rawPercent 50 gives 20 + 70*50/100 = 55. A rawPercent of 150
        // is clamped to 100 and gives 90, and -5 gives 20. A rawPercent of 1 still gives 20,
        // because 70/100 truncates to 0.
        OSS_UPLOAD_START_PROGRESS + OSS_UPLOAD_PROGRESS_SPAN * normalizedPercent / MAX_STAGE_PERCENT
    }

    RecordingUploadProgressStage.ASSOCIATE_FILE -> COMPLETE_PROGRESS
}

/**
 * Picks the toast text for a failed upload. A null code becomes -1, so only the exact limit code
 * gets the limit message and every other code gets the fallback.
 */
fun resolveRecordingUploadFailureMessage(
    uploadResult: UploadMusicFileResult,
    reachedLimitMessage: String,
    fallbackMessage: String,
): String = when (uploadResult.code ?: -1) {
    RECORDING_UPLOAD_LIMIT_REACHED_CODE -> reachedLimitMessage
    else -> fallbackMessage
}

/**
 * Returns 300 ms after a success so the finished overlay stays visible, and 0 after a failure so
 * the overlay hides at once.
 */
fun resolveRecordingUploadOverlayHideDelayMillis(uploadSucceeded: Boolean): Long =
    if (uploadSucceeded) {
        SUCCESS_COMPLETION_VISIBLE_DELAY_MILLIS
    } else {
        0L
    }


/**
 * The context comes from bind, so bind must run before any action that builds the store or reads
 * strings. Otherwise the lateinit appContext throws. Paging is kept in memory: allLocalFiles holds
 * every displayable file and visibleItemCount says how many of them are rendered.
 */
class RecordingLocalListViewModel : BaseViewModel6201<IUiIntent>() {

    /**
     * renderCurrentPage always sets showHint and showEmpty as opposites, based on whether items is
     * empty.
     */
    data class LocalListUiState(
        val items: List<LocalRecordingFileAdapter.LocalRecordingFileUiModel> = emptyList(),
        val showHint: Boolean = false,
        val showEmpty: Boolean = true
    )

    sealed class UiEvent {
        class ShowToast(val message: String) : UiEvent()
        object RefreshCloudList : UiEvent()
        data class ShowTransferOverlay(
            val type: RecordingTransferType,
            val progress: Int
        ) : UiEvent()

        data class UpdateTransferOverlayProgress(val progress: Int) : UiEvent()
        object HideTransferOverlay : UiEvent()
    }

    private val _uiState = MutableStateFlow(LocalListUiState())
    val uiState: StateFlow<LocalListUiState> = _uiState.asStateFlow()

    /**
     * tryEmit does not suspend. An event is lost when no collector is subscribed, because there is
     * no replay, or when the 16-slot buffer is full, and emitUiEvent ignores the result.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16)
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    private lateinit var appContext: Context
    private var showApplyButton: Boolean = true
    /**
     * A non-blank value is reused by every action in place of asking AccountManager. It is reset
     * to empty only when refreshLocalRecordings finds no user.
     */
    private var currentUserId: String = ""
    private var allLocalFiles: List<File> = emptyList()
    /**
     * The applied file is matched by absolute path, both for the isApplied flag and for deciding
     * whether a delete clears the applied mark.
     */
    private var appliedFilePath: String? = null
    private var visibleItemCount: Int = 0
    /**
     * Allows one upload at a time. uploadRecording checks and sets it before launching, and the
     * upload coroutine clears it on each path that returns or finishes.
     */
    private var isUploadInProgress: Boolean = false

    /**
     * Keeps the application context rather than the passed one, so the view model does not hold on
     * to a shorter-lived context.
     */
    fun bind(context: Context, showApplyButton: Boolean) {
        appContext = context.applicationContext
        this.showApplyButton = showApplyButton
    }

    /**
     * With no user, this clears the files, the applied path and the paging and renders the empty
     * state. Otherwise it lists the files and resolves the applied file on Dispatchers.IO, since
     * the displayable check opens each file with MediaMetadataRetriever. All fields are assigned
     * only after both reads complete, so renderCurrentPage sees one consistent snapshot.
     */
    fun refreshLocalRecordings(resetPaging: Boolean) {
        viewModelScope.launch {
            val userId = currentUserId.ifBlank { AccountManager.getAccountId().trim() }
            if (userId.isBlank()) {
                currentUserId = ""
                allLocalFiles = emptyList()
                appliedFilePath = null
                visibleItemCount = 0
                renderCurrentPage()
                return@launch
            }

            val recordingFileStore = recordingFileStore()
            val localFiles = withContext(Dispatchers.IO) {
                resolveDisplayableLocalRecordingFiles(recordingFileStore.listLocalRecordings(userId))
            }
            val appliedFile = withContext(Dispatchers.IO) {
                recordingFileStore.findAppliedRecording(userId)?.takeIf { isDisplayableLocalRecordingFile(it) }
            }
            currentUserId = userId
            allLocalFiles = localFiles
            appliedFilePath = appliedFile?.absolutePath
            // resolveVisibleCount reads the old visibleItemCount. For example, 100 shown with
            // resetPaging false stays 100, capped at the new list size.
            visibleItemCount = resolveVisibleCount(resetPaging = resetPaging)
            renderCurrentPage()
        }
    }

    /**
     * Grows the visible window by PAGE_SIZE. For example, with 120 files, 50 becomes 100 and then
     * 120, after which further calls do nothing. A count of 0 means nothing has been loaded, so
     * nothing is added.
     */
    fun loadMoreItems() {
        if (visibleItemCount <= 0 || visibleItemCount >= allLocalFiles.size) return
        visibleItemCount = (visibleItemCount + PAGE_SIZE).coerceAtMost(allLocalFiles.size)
        renderCurrentPage()
    }

    /**
     * Stores the applied file on IO and then refreshes without resetting paging, so every row's
     * isApplied flag is rebuilt. The refresh runs in its own launched coroutine and is not
     * awaited.
     */
    fun applyRecording(item: LocalRecordingFileAdapter.LocalRecordingFileUiModel) {
        viewModelScope.launch {
            val userId = currentUserId.ifBlank { AccountManager.getAccountId().trim() }
            if (userId.isBlank()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_user_unavailable_apply)))
                return@launch
            }
            withContext(Dispatchers.IO) {
                recordingFileStore().markAppliedRecording(userId, item.sourceFile)
            }
            refreshLocalRecordings(resetPaging = false)
        }
    }

    fun uploadRecording(item: LocalRecordingFileAdapter.LocalRecordingFileUiModel) {
        // This check runs before the lock is taken, so a missing file shows a toast and refreshes
        // the list without blocking later uploads.
        if (!item.sourceFile.exists() || !item.sourceFile.isFile) {
            emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_missing_for_upload)))
            refreshLocalRecordings(resetPaging = false)
            return
        }
        // A second tap while an upload runs returns silently.
        if (isUploadInProgress) return
        isUploadInProgress = true
        viewModelScope.launch(Dispatchers.IO) {
            var shouldShowUploadSuccessAfterOverlay = false
            if (!NetworkUtils.isAvailable()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.network_is_error)))
                // Release the upload lock so a later attempt is not blocked
                isUploadInProgress = false
                return@launch
            }
            // The overlay is shown before the user check, so the blank-user path below has to hide
            // it again before its toast.
            emitUiEvent(
                UiEvent.ShowTransferOverlay(
                    type = RecordingTransferType.UPLOAD,
                    progress = 0
                )
            )
            val userId = currentUserId.ifBlank { AccountManager.getAccountId().trim() }
            if (userId.isBlank()) {
                emitUiEvent(UiEvent.HideTransferOverlay)
                delay(50L)
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_user_unavailable_upload)))
                // Release the upload lock so a later attempt is not blocked
                isUploadInProgress = false
                return@launch
            }
            try {
                val uploadResult = uploadRecordingFileWithResult(
                    sourceFile = item.sourceFile,
                    recordingName = resolveRecordingUploadBusinessName(item.title),
                    onTransferProgress = { progress ->
                        emitUiEvent(UiEvent.UpdateTransferOverlayProgress(progress))
                    }
                )
                // A null response means a failed step. The toast text depends on the result code:
                // the limit code gets its own message and any other code gets the generic transfer
                // failure text.
                if (uploadResult.response == null) {
                    emitUiEvent(
                        UiEvent.ShowToast(
                            resolveRecordingUploadFailureMessage(
                                uploadResult = uploadResult,
                                reachedLimitMessage = appContext.getString(R.string.recording_file_upload_limit_reached),
                                fallbackMessage = appContext.getString(R.string.recording_file_upload_transfer_failed)
                            )
                        )
                    )
                } else {
                    // Setting this flag makes the finally block wait 300 ms before hiding the
                    // overlay. By this point the progress has been set to 100 by
                    // uploadRecordingFileWithResult.
                    shouldShowUploadSuccessAfterOverlay = true
                    emitUiEvent(UiEvent.RefreshCloudList)
                    delay(50L)
                    emitUiEvent(
                        UiEvent.ShowToast(
                            appContext.getString(R.string.recording_file_upload_success)
                        )
                    )
                }
            } catch (_: ApiException) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_upload_transfer_failed)))
            } catch (e: CancellationException) {
                // Rethrown so cancellation of viewModelScope is not swallowed as an upload
                // failure.
                throw e
            } finally {
                val overlayHideDelayMillis = resolveRecordingUploadOverlayHideDelayMillis(
                    uploadSucceeded = shouldShowUploadSuccessAfterOverlay
                )
                if (overlayHideDelayMillis > 0L) {
                    delay(overlayHideDelayMillis)
                }
                isUploadInProgress = false
                emitUiEvent(UiEvent.HideTransferOverlay)
            }
        }
    }

    /**
     * The name is normalized and checked first, and each rejection shows its own toast. The
     * existing names exclude the item's own name, so its current name is not counted as taken when
     * the final name is picked by resolveRecordingRenameCandidate. A null result from the store
     * shows the failure toast. Otherwise the list is refreshed.
     */
    fun renameRecording(item: LocalRecordingFileAdapter.LocalRecordingFileUiModel, newName: String) {
        viewModelScope.launch {
            val userId = currentUserId.ifBlank { AccountManager.getAccountId().trim() }
            if (userId.isBlank()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_user_unavailable_rename)))
                return@launch
            }
            val safeName = normalizeRecordingName(newName)
            if (safeName.isEmpty()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_rename_empty)))
                return@launch
            }
            if (!isRecordingNameValid(safeName)) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.dialog_edit_track_message)))
                return@launch
            }
            val recordingFileStore = recordingFileStore()
            val existingNames = withContext(Dispatchers.IO) {
                existingRecordingNames(recordingFileStore, userId, item)
            }
            val resolvedName = resolveRecordingRenameCandidate(safeName, existingNames)
            val renamed = withContext(Dispatchers.IO) {
                renameRecordingFile(recordingFileStore, userId, item, resolvedName)
            }
            if (renamed == null) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_rename_failed)))
                return@launch
            }
            refreshLocalRecordings(resetPaging = false)
        }
    }

    /**
     * Whether the file was applied is read from the cached appliedFilePath before deleting.
     * File.delete returns false for a file that is already gone, so that case shows the failure
     * toast. The applied mark is cleared only when the file was really deleted. Deleting the
     * applied file also raises the home restore reset signal for another screen to consume.
     */
    fun deleteRecording(item: LocalRecordingFileAdapter.LocalRecordingFileUiModel) {
        viewModelScope.launch {
            val userId = currentUserId.ifBlank { AccountManager.getAccountId().trim() }
            if (userId.isBlank()) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_user_unavailable_delete)))
                return@launch
            }
            val wasAppliedBeforeDelete = appliedFilePath == item.sourceFile.absolutePath
            val recordingFileStore = recordingFileStore()
            val deleted = withContext(Dispatchers.IO) {
                val fileDeleted = item.sourceFile.delete()
                if (fileDeleted && wasAppliedBeforeDelete) {
                    recordingFileStore.markAppliedRecording(userId, null)
                }
                fileDeleted
            }
            if (!deleted) {
                emitUiEvent(UiEvent.ShowToast(appContext.getString(R.string.recording_file_delete_failed)))
                return@launch
            }
            if (wasAppliedBeforeDelete) {
                RecordingListRefreshSignals.markHomeRecordingRestoreResetRequired()
            }
            refreshLocalRecordings(resetPaging = false)
        }
    }

    /**
     * This view model takes no intents or device notifications. Its work comes only from the
     * public methods above.
     */
    override suspend fun handleUserIntent(intent: IUiIntent) = Unit

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) = Unit

    /**
     * Returns 0 for an empty list. A reset, or a window not yet opened, starts at PAGE_SIZE, and
     * otherwise the current window is kept. The result is then capped at the list size, so 30
     * files with a reset give 30.
     */
    private fun resolveVisibleCount(resetPaging: Boolean): Int {
        if (allLocalFiles.isEmpty()) return 0
        val currentVisibleCount = if (resetPaging || visibleItemCount <= 0) {
            PAGE_SIZE
        } else {
            visibleItemCount
        }
        return currentVisibleCount.coerceAtMost(allLocalFiles.size)
    }

    /**
     * Rebuilding the models rereads each visible file's duration and modified time, so a render
     * costs one metadata read per shown row.
     */
    private fun renderCurrentPage() {
        val visibleFiles = if (visibleItemCount <= 0) {
            emptyList()
        } else {
            allLocalFiles.take(visibleItemCount)
        }
        val items = visibleFiles.map(::toUiModel)
        _uiState.value = LocalListUiState(
            items = items,
            showHint = items.isNotEmpty(),
            showEmpty = items.isEmpty()
        )
    }

    /**
     * showApplyAction comes from the flag passed to bind. isApplied is true only for the file
     * whose absolute path equals appliedFilePath.
     */
    private fun toUiModel(file: File): LocalRecordingFileAdapter.LocalRecordingFileUiModel {
        return LocalRecordingFileAdapter.LocalRecordingFileUiModel(
            sourceFile = file,
            title = file.nameWithoutExtension,
            subtitle = buildSubtitle(file),
            isApplied = appliedFilePath == file.absolutePath,
            showApplyAction = showApplyButton
        )
    }

    /**
     * Produces "duration | yyyy-MM-dd HH:mm:ss". A new SimpleDateFormat is made on each call
     * because instances of that class are not safe to share across threads. Locale.US keeps the
     * date digits in ASCII.
     */
    private fun buildSubtitle(file: File): String {
        val dateFormat = SimpleDateFormat(MODIFIED_TIME_PATTERN, Locale.US)
        return resolveDurationText(file) + " | " + dateFormat.format(Date(file.lastModified()))
    }

    /**
     * Falls back to 00:00:00 when the metadata cannot be read.
     */
    private fun resolveDurationText(file: File): String {
        return extractRecordingDurationMillis(file)?.let(::formatDuration) ?: PLACEHOLDER_DURATION
    }

    /**
     * Returns null only when opening or reading the file throws. A missing or non-numeric duration
     * key gives 0, not null, so such files still pass the displayable check. release runs in
     * finally and any error it throws is ignored.
     */
    private fun extractRecordingDurationMillis(file: File): Long? {
        return runCatching {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(file.absolutePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                    ?: 0L
            } finally {
                runCatching { retriever.release() }
            }
        }.getOrNull()
    }

    /**
     * For example, 3,725,000 ms is 3,725 s, which gives 01:02:05. Negative values are clamped to
     * 0, and hours are not capped, so 100 hours prints as 100:00:00.
     */
    private fun formatDuration(durationMillis: Long): String {
        val totalSeconds = (durationMillis / 1000L).coerceAtLeast(0L)
        val hours = totalSeconds / 3600L
        val minutes = (totalSeconds % 3600L) / 60L
        val seconds = totalSeconds % 60L
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * A missing upload config ends the chain with code -1. After that, progress is set to 20 and
     * the file is posted to OSS, and a failed post returns a result with a null response. The
     * associate request then carries the config's requestId and the business name. Progress 100 is
     * reported only when the associate call returns a response, and its result is passed back
     * unchanged.
     */
    private suspend fun uploadRecordingFileWithResult(
        sourceFile: File,
        recordingName: String,
        onTransferProgress: (Int) -> Unit
    ): UploadMusicFileResult {
        val uploadConfig = HttpRepository.getRecordingUploadConfig()
            ?: return UploadMusicFileResult(
                response = null,
                code = -1,
                msg = appContext.getString(R.string.recording_file_upload_transfer_failed)
            )
        onTransferProgress(resolveRecordingUploadProgress(RecordingUploadProgressStage.UPLOAD_POLICY))

        val uploadSuccess = uploadFileToOss(
            uploadConfig = uploadConfig,
            sourceFile = sourceFile,
            onTransferProgress = onTransferProgress
        )
        if (!uploadSuccess) {
            return UploadMusicFileResult(
                response = null,
                msg = appContext.getString(R.string.recording_file_upload_transfer_failed)
            )
        }

        val request = buildRecordingAssociateRequest(
            requestId = uploadConfig.requestId,
            recordingName = recordingName
        )
        val associateResult = associateRecordingFile(request)
        if (associateResult.response != null) {
            onTransferProgress(resolveRecordingUploadProgress(RecordingUploadProgressStage.ASSOCIATE_FILE))
        }
        return associateResult
    }

    /**
     * Builds a form upload from the config. Null config fields are sent as empty strings, and the
     * object key is the config's dir plus the file name. linkedMapOf keeps the fields in the
     * listed order. The transfer's percent is mapped onto 20..90, and success requires a Success
     * result whose code is 200.
     */
    private suspend fun uploadFileToOss(
        uploadConfig: UploadConfigResponse,
        sourceFile: File,
        onTransferProgress: (Int) -> Unit
    ): Boolean {
        val uploadRequest = TransferUploadRequest(
            file = sourceFile,
            url = uploadConfig.host,
            fileFieldName = "file",
            fileName = sourceFile.name,
            mimeType = "application/octet-stream",
            formFields = linkedMapOf(
                "requestId" to uploadConfig.requestId,
                "OSSAccessKeyId" to (uploadConfig.accessid ?: ""),
                "policy" to (uploadConfig.policy ?: ""),
                "signature" to (uploadConfig.signature ?: ""),
                "key" to ((uploadConfig.dir ?: "") + sourceFile.name),
                "callback" to (uploadConfig.callback ?: ""),
                "success_action_status" to "200"
            )
        )
        val result = HttpFileTransfer.upload(
            request = uploadRequest,
            callbacks = TransferCallbacks(
                onProgress = { progress ->
                    onTransferProgress(
                        resolveRecordingUploadProgress(
                            stage = RecordingUploadProgressStage.OSS_UPLOAD,
                            rawPercent = progress.percent
                        )
                    )
                }
            )
        )
        return when (result) {
            is TransferResult.Success -> result.data.code == 200
            is TransferResult.Failure -> false
        }
    }

    private suspend fun associateRecordingFile(
        request: AssociateFileRequest
    ): UploadMusicFileResult {
        return HttpRepository.associateAccountFileWithResult(request)
    }

    /**
     * Builds a store from appContext on each call, so bind must have run first.
     */
    internal fun recordingFileStore(): RecordingFileStore {
        return RecordingFileStore.from(appContext)
    }

    private fun emitUiEvent(event: UiEvent) {
        _uiEvent.tryEmit(event)
    }

    /**
     * Each file is opened with MediaMetadataRetriever, so callers run this on Dispatchers.IO.
     */
    internal fun resolveDisplayableLocalRecordingFiles(files: List<File>): List<File> {
        return files.filter(::isDisplayableLocalRecordingFile)
    }

    /**
     * A file passes when it exists, is a regular file and its metadata can be opened. Each
     * rejection is logged with the file's path.
     */
    internal fun isDisplayableLocalRecordingFile(file: File): Boolean {
        if (!file.exists() || !file.isFile) {
            LogUtil.w(TAG) {
                "skip local recording file because it is missing or invalid: path=${file.absolutePath}"
            }
            return false
        }
        val durationMillis = extractRecordingDurationMillis(file)
        if (durationMillis == null) {
            LogUtil.w(TAG) {
                "skip local recording file because metadata parse failed: path=${file.absolutePath}"
            }
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "RecordingLocalListViewModel"
        /**
         * Number of rows added per page and the size of the first page.
         */
        private const val PAGE_SIZE = 50
        private const val PLACEHOLDER_DURATION = "00:00:00"
        private const val MODIFIED_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
