/*
 * Shows editable volume and mute rows for microphone 1, microphone 2 and the accompaniment input,
 * and sends user edits back to the device. updateVolumeListVisibility stores the heartbeat's
 * online flags, and updateTrackVolumeItemByDataType takes the device's per-track input status and
 * level meters; both lead to refreshState, which redraws the rows. Any slider or mute change
 * rebuilds the full track volume and mute lists from the last status, sends them through
 * protocolSender, and records them as pending. While a send is pending, incoming status is ignored
 * unless it equals what was sent. If protocolSender is null, sends and reads are skipped.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.util.copyWith
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundChainInputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201

class HLRecordingVolumeListView6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * While this is null, every request and every send in this view is skipped.
     */
    var protocolSender: ProtocolSender6201? = null
    private val rootView: View = LayoutInflater.from(context).inflate(
        R.layout.layout_recording_volume_list_6201, this, true
    )

    private val itemsContainer: LinearLayout = rootView.findViewById(R.id.recording_volume_items)
    private val micItem: HLVolumeItemView6201 = rootView.findViewById(R.id.mic_item)
    private val micTwoItem: HLVolumeItemView6201 = rootView.findViewById(R.id.mic_two_item)
    private val accompanimentItem: HLVolumeItemView6201 =
        rootView.findViewById(R.id.accompaniment_item)
    private var heartInfo: HLSoundHeartEntity? = null
    private var inputStatus: HLAudioInVoiceEntity? = null
    /**
     * Holds the last status sent to the device. While it is set, incoming input status that is not
     * equal to it (by ==) is dropped, so a reply sent before the echo cannot overwrite the user's
     * edit.
     */
    private var pendingInputStatus: HLAudioInVoiceEntity? = null
    // Track shown by micItem: mic 1's while it is online, otherwise mic 2's.
    private var micTrackIndex = MIC_ONE_TRACK_INDEX

    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        bindListeners()
    }

    fun setVolumeAndMuteAllStatus() = Unit

    /**
     * Stores the heartbeat and redraws every row. The result is always false.
     */
    fun updateVolumeListVisibility(
        heartInfo: HLSoundHeartEntity,
        animate: Boolean = false
    ): Boolean {
        this.heartInfo = heartInfo
        refreshState()
        return false
    }

    fun updateTrackVolumeItemByDataType(dataType: IProtocolData) {
        when (dataType) {
            is HLAudioInVoiceEntity -> {
                // Status with fewer than INPUT_TRACK_COUNT entries is ignored. A matching echo
                // clears the pending state, and later statuses are accepted as usual.
                if (dataType.isInputTrackDataReady() && (pendingInputStatus == null || dataType == pendingInputStatus)) {
                    pendingInputStatus = null
                    inputStatus = dataType
                    refreshState()
                }
            }

            is ProtocolData.SetAudioStreamData -> {
                // A failed set clears the pending state so the next status is accepted. On success
                // or failure, the device is re-read so the rows show its actual values.
                if (!dataType.isSuc) {
                    pendingInputStatus = null
                }
                protocolSender?.getStreamInVolume()
            }

            is HLSoundChainInputVU -> dataType.updateInputVu()
            is HLSoundChainInputAndOutputVU -> dataType.inputVu.updateInputVu()
        }
    }

    fun requestVolumeAllStatus() {
        protocolSender?.getStreamInVolume()
    }

    private fun bindListeners() {
        micItem.onConnectHintClickListener = { openConnectFaq(MIC_URL) }
        accompanimentItem.onConnectHintClickListener = { openConnectFaq(ACCOMPANIMENT_URL) }
        // Each slider or mute change on any row sends the whole track set, not just the changed
        // track.
        micItem.setOnSeekBarChangeListener {
            dispatchInputVolumeAndMute()
        }
        micItem.setOnMuteChangeListener {
            dispatchInputVolumeAndMute()
        }
        micTwoItem.setOnSeekBarChangeListener {
            dispatchInputVolumeAndMute()
        }
        micTwoItem.setOnMuteChangeListener {
            dispatchInputVolumeAndMute()
        }
        accompanimentItem.setOnSeekBarChangeListener {
            dispatchInputVolumeAndMute()
        }
        accompanimentItem.setOnMuteChangeListener {
            dispatchInputVolumeAndMute()
        }
    }

    private fun refreshState() {
        val heart = heartInfo
        val mic1Online = heart?.mic1Online == true
        val mic2Online = heart?.mic2Online == true
        // Example: mic 1 is offline and mic 2 is online. Then hasTwoMics is false, micTrackIndex
        // is 1, micItem gets the generic mic name and shows mic 2's track, and micTwoItem is
        // hidden.
        val hasTwoMics = mic1Online && mic2Online
        micTrackIndex = if (mic1Online) MIC_ONE_TRACK_INDEX else MIC_TWO_TRACK_INDEX
        micItem.volumeName = (
            context.getString(
                if (hasTwoMics) {
                    com.syralix.larkc1.shared_resource.R.string.track_mic1_name
                } else {
                    com.syralix.larkc1.shared_resource.R.string.title_mic_name
                }
            )
        )
        micTwoItem.visibility = if (hasTwoMics) VISIBLE else GONE
        // Each row passes back its own current mute selection, so only the online state changes
        // here. Volume and mute values are applied from inputStatus below.
        micItem.updateItemState(mic1Online || mic2Online, micItem.isMuteSelected())
        micTwoItem.updateItemState(mic2Online, micTwoItem.isMuteSelected())
        accompanimentItem.updateItemState(
            heart?.owsOnline == true,
            accompanimentItem.isMuteSelected()
        )
        // Without a status that has all tracks, the rows keep their current values and only the
        // online and visibility state changes.
        inputStatus?.takeIf { it.isInputTrackDataReady() }?.let { status ->
            if (mic1Online || mic2Online) {
                micItem.updateInputItem(micTrackIndex, status)
            }
            if (hasTwoMics) {
                micTwoItem.updateInputItem(MIC_TWO_TRACK_INDEX, status)
            }
            accompanimentItem.updateInputItem(ACCOMPANIMENT_TRACK_INDEX, status)
        }
        updateBottomPadding()
    }

    private fun HLVolumeItemView6201.updateInputItem(trackIndex: Int, data: HLAudioInVoiceEntity) {
        // A mute entry equal to OPEN is shown as mute selected. muteStatus applies the reverse
        // mapping when sending.
        setSeekBarValue((data.trackVol[trackIndex]).toFloat())
        setMuteSelected(data.trackMute[trackIndex].toInt() == DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value)
    }

    private fun HLSoundChainInputVU.updateInputVu() {
        // The upper meter of micItem follows micTrackIndex, so it shows voice2Vu when only mic 2
        // is online. The accompaniment row shows acc1Vu as its upper meter and acc2Vu as its lower
        // meter.
        micItem.audioTopValue = (if (micTrackIndex == MIC_TWO_TRACK_INDEX) voice2Vu else voice1Vu).toFloat()
        micTwoItem.audioTopValue = voice2Vu.toFloat()
        accompanimentItem.audioTopValue = acc1Vu.toFloat()
        accompanimentItem.audioBottomValue = acc2Vu.toFloat()
    }

    private fun dispatchInputVolumeAndMute() {
        updateInputVolumeAndMute()
    }

    private fun updateInputVolumeAndMute() {
        // The last ready status is the base for the new lists. Tracks this view never edits,
        // indices 2 and 4, are copied from it unchanged, so nothing is sent until a status has
        // arrived.
        val current = inputStatus?.takeIf { it.isInputTrackDataReady() } ?: return
        val volumes = current.trackVol.toMutableList()
        heartInfo?.let { heart ->
            if (heart.mic1Online) {
                // An offline mic keeps its value from the last status. Example: only mic 2 is
                // online, so volumes[1] takes micItem's slider and volumes[0] stays as the device
                // reported it.
                volumes[MIC_ONE_TRACK_INDEX] = micItem.getSeekBarValue()
            }
            if (heart.mic2Online) {
                volumes[MIC_TWO_TRACK_INDEX] = if (heart.mic1Online) {
                    micTwoItem.getSeekBarValue()
                } else {
                    micItem.getSeekBarValue()
                }
            }
        }
        // The accompaniment track is written whether or not its source is online.
        volumes[ACCOMPANIMENT_TRACK_INDEX] = accompanimentItem.getSeekBarValue()
        val mutes = current.trackMute.toMutableList()
        heartInfo?.let { heart ->
            if (heart.mic1Online) {
                mutes[MIC_ONE_TRACK_INDEX] = micItem.muteStatus()
            }
            if (heart.mic2Online) {
                mutes[MIC_TWO_TRACK_INDEX] = if (heart.mic1Online) {
                    micTwoItem.muteStatus()
                } else {
                    micItem.muteStatus()
                }
            }
        }
        mutes[ACCOMPANIMENT_TRACK_INDEX] = accompanimentItem.muteStatus()
        // The local status is updated before the device answers, and pending is set before
        // sending. As a result, an equal echo is accepted and any different status in between is
        // dropped.
        current.copyWith(volumes, mutes).also {
            inputStatus = it
            pendingInputStatus = it
            protocolSender?.setStreamInVolume(it)
        }
    }

    private fun HLVolumeItemView6201.muteStatus(): Int {
        return if (isMuteSelected()) {
            DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
        } else {
            DeviceControlConstant.TrackStreamInMuteStatus.CLOSE.value
        }
    }

    /**
     * The hint under the accompaniment row needs extra space below it. Padding is set only when
     * the value changes.
     */
    private fun updateBottomPadding() {
        val bottomPadding = resources.getDimensionPixelSize(
            if (accompanimentItem.isHintVisible()) {
                com.syralix.larkc1.shared_resource.R.dimen.common_24dp
            } else {
                com.syralix.larkc1.shared_resource.R.dimen.common_8dp
            }
        )
        if (itemsContainer.paddingBottom != bottomPadding) {
            itemsContainer.setPadding(
                itemsContainer.paddingLeft,
                itemsContainer.paddingTop,
                itemsContainer.paddingRight,
                bottomPadding
            )
        }
    }

    private fun openConnectFaq(url: String) {
        // With no network, a toast is shown and the help page is not opened.
        if (!DeviceDataManager.isNetworkAvailable(context)) {
            AcToastUtils.showShortToast(context.getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(url)
    }

    private fun HLAudioInVoiceEntity.isInputTrackDataReady(): Boolean {
        // Requires at least five entries in both lists, since indices up to
        // ACCOMPANIMENT_TRACK_INDEX are read and written.
        return trackVol.size >= INPUT_TRACK_COUNT && trackMute.size >= INPUT_TRACK_COUNT
    }

    private companion object {
        const val MIC_URL =
            "https://res.vendor-help.example/faqPreview/index.html?assetKey=connectMIC"

        const val ACCOMPANIMENT_URL =
            "https://res.vendor-help.example/faqPreview/index.html?assetKey=connectBGMDevice"
        /**
         * Indices 0, 1 and 3 map to rows in this view. Indices 2 and 4 are only passed through.
         */
        const val INPUT_TRACK_COUNT = 5
        const val MIC_ONE_TRACK_INDEX = 0
        const val MIC_TWO_TRACK_INDEX = 1
        const val ACCOMPANIMENT_TRACK_INDEX = 3

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
