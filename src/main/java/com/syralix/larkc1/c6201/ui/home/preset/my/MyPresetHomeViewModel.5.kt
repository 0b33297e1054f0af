/*
 * Turns a chosen style into a switch payload through the coordinator and sends it with
 * applyDispatcher, then can wait up to ten seconds for the device's receipt. Receipts arrive on a
 * conflated channel, so any wait reads only the most recent one.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import android.app.Application
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

/**
 * User actions the view model handles: reload, apply a style, or delete one after confirmation.
 */
sealed interface MyStylePresetsIntent {
    data object Refresh : MyStylePresetsIntent
    data class SelectAndApply(val style: HLMusicStyleEntity) : MyStylePresetsIntent
    data class DeleteConfirmed(val style: HLMusicStyleEntity) : MyStylePresetsIntent
}

class MyPresetHomeViewModel(
    application: Application
) : BaseViewModel6201<MyStylePresetsIntent>(application) {

    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        presetRepository = presetRepository,
        remoteDataSource = musicStyleRemoteDataSource
    )

    /**
     * Holds at most one receipt, and a newer one replaces an older one; a receipt left over from
     * before a wait is returned at once.
     */
    private val presetSwitchReceiptChannel = Channel<ProtocolData.SetMusicStyleResponseData>(capacity = Channel.CONFLATED)
    private val presetSwitchReceiptTimeoutMs = 10_000L

    private suspend fun applyPresetToDevice(musicStyle: HLMusicStyleEntity) {
        val payload = devicePresetSwitchCoordinator.createSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
    }

    // Waits for the device's switch receipt; false on timeout, failed receipt or error.
    private suspend fun awaitPresetSwitchReceipt(): Boolean {
        return try {
            // Timeout yields null, and null == true gives false.
            withTimeoutOrNull(presetSwitchReceiptTimeoutMs) {
                presetSwitchReceiptChannel.receive()
            }?.isSuc() == true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.w(TAG) { "awaitPresetSwitchReceipt error: ${e.message}" }
            false
        }
    }
}
