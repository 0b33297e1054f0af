package com.syralix.larkc1.c6201.ui.recording

import android.media.MediaMetadataRetriever
import com.syralix.account.AccountManager
import com.syralix.account.AccountTestServer
import com.syralix.application.httpcommon.http.transfer.HttpFileTransfer
import com.syralix.application.httpcommon.http.transfer.TransferCallbacks
import com.syralix.application.httpcommon.http.transfer.TransferDownloadRequest
import com.syralix.application.httpcommon.http.transfer.TransferResult
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.util.getAccountId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The recording files screen's two lists against the stand-in for the app's servers: a local recording
 * is applied, uploaded, shows in the cloud list, is downloaded back into the local store and is deleted
 * from the cloud.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineNetworkUtils::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class RecordingFilesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aRecordingIsAppliedUploadedListedDownloadedAndDeletedFromTheCloud() {
        AccountTestServer.signIn("13900139123")
        val userId = runBlocking { AccountManager.getAccountId() }
        val store = RecordingFileStore.from(app)
        val pending = store.createPendingRecordingFile()!!
        pending.writeBytes(ByteArray(4096) { it.toByte() })
        val recorded = store.finalizePendingRecording(userId, "Take one", pending)!!
        ShadowMediaMetadataRetriever.addMetadata(recorded.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")

        val local = RecordingLocalListViewModel().apply { bind(app, showApplyButton = true) }
        val localEvents = CopyOnWriteArrayList<RecordingLocalListViewModel.UiEvent>()
        CoroutineScope(Dispatchers.Unconfined).launch { local.uiEvent.collect { localEvents += it } }
        local.refreshLocalRecordings(resetPaging = true)
        idleUntil { local.uiState.value.items.size == 1 }
        local.applyRecording(local.uiState.value.items.single())
        idleUntil { local.uiState.value.items.single().isApplied }
        assertEquals(recorded, store.findAppliedRecording(userId))
        local.uploadRecording(local.uiState.value.items.single())
        idleUntil { localEvents.any { it is RecordingLocalListViewModel.UiEvent.RefreshCloudList } }

        val cloud = RecordingCloudListViewModel().apply { bind(app) }
        cloud.requestCloudList(isRefresh = true, isRetry = false)
        idleUntil { cloud.uiState.value.items.isNotEmpty() }
        val uploaded = cloud.uiState.value.items.single()
        assertEquals("Take one", uploaded.title)

        val cloudEvents = CopyOnWriteArrayList<RecordingCloudListViewModel.UiEvent>()
        CoroutineScope(Dispatchers.Unconfined).launch { cloud.uiEvent.collect { cloudEvents += it } }
        cloud.downloadRecording(uploaded)
        idleUntil { cloudEvents.any { it is RecordingCloudListViewModel.UiEvent.RefreshLocalList } }
        val localFiles = store.listLocalRecordings(userId)
        assertEquals(2, localFiles.size)
        assertEquals(listOf(4096L, 4096L), localFiles.map { it.length() })

        cloud.deleteRecording(uploaded)
        idleUntil { cloud.uiState.value.items.isEmpty() }
        cloudEvents.clear()
        cloud.requestCloudList(isRefresh = true, isRetry = false)
        idleUntil { cloudEvents.any { it is RecordingCloudListViewModel.UiEvent.CompleteListLoad } }
        assertTrue(cloud.uiState.value.items.isEmpty())
    }

    @Test
    fun aDownloadWithHeadersStartedOnTheMainThreadReadsTheBodyOffIt() {
        val readers = CopyOnWriteArrayList<Thread>()
        val result = runBlocking {
            HttpFileTransfer.download(
                TransferDownloadRequest(
                    outputFile = File(app.cacheDir, "download.bin"),
                    url = "${AccountTestServer.url}oss/firmware/6201RX-108.bin",
                    headers = mapOf("Accept" to "application/octet-stream")
                ),
                TransferCallbacks(onProgress = { readers += Thread.currentThread() })
            )
        }

        assertTrue(result is TransferResult.Success)
        assertFalse(readers.isEmpty() || Thread.currentThread() in readers)
    }
}
