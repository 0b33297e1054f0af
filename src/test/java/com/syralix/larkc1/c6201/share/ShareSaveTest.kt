package com.syralix.larkc1.c6201.share

import com.syralix.account.AccountManager
import com.syralix.account.AccountTestServer
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.recording.OnlineNetworkUtils
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveIntent
import com.syralix.larkc1.c6201.ui.share.viewmodel.MusicStyleShareReceiveViewModel
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.util.share.ShareDisplayPreloadStore
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A style shared by code: the stand-in server's share BALLAD7 (Mia's "Night ballad") is previewed, and
 * "only add to mine" saves it in the signed-in account's presets, on the server and on the phone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OnlineNetworkUtils::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class ShareSaveTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aSharedStyleIsPreviewedAndSavedToMyPresets() {
        AccountTestServer.signIn("13900139125")
        val userId = runBlocking { AccountManager.getAccountId() }
        val preview = runBlocking { ShareDisplayPreloadStore.preload("BALLAD7") }
        val detail = (preview as ShareDisplayPreloadStore.Entry.Success).detail
        assertEquals("Night ballad", detail.fileName)
        assertEquals("Mia", detail.nickname)

        val viewModel = MusicStyleShareReceiveViewModel().apply { bind(app) }
        val events = CopyOnWriteArrayList<MusicStyleShareReceiveViewModel.UiEvent>()
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.uiEvent.collect { events += it } }
        viewModel.bindPreloadedShareDetail(detail)
        viewModel.dispatch(
            MusicStyleShareReceiveIntent.AddShareToMyOrCommonMusicStyle(
                "BALLAD7", detail.assetId!!, detail.fileName!!, detail.filePath!!, false, false, detail.scenario
            )
        )
        idleUntil { events.contains(MusicStyleShareReceiveViewModel.UiEvent.PresetOnlySaveSucceeded) }

        // The saved preset is written to the phone's presets before the success event.
        val names = CoroutineScope(Dispatchers.IO).async { RoomPresetRepository().getAllPresetsCoreOnce(userId).map { it.info.musicName } }
        idleUntil { names.isCompleted }
        assertEquals(listOf("Night ballad"), runBlocking { names.await() })
    }
}
