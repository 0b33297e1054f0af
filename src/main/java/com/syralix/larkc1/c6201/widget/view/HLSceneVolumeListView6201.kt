/*
 * Shows a vertical volume panel for one audio scene, with mic, accompaniment, instrument and
 * ducking rows, plus an output section that only appears in the instrument creation scene. The
 * host pushes device data in through updateHeartInfo, updateInputStatus, updateOutputStatus and
 * updateVu, and user actions leave through the nullable callback properties. Each setter caches
 * its value and calls refreshState. refreshState works out which tracks are online from the cached
 * heart info, labels and fills the rows, then sets visibility and finally spacing. Because spacing
 * reads visibility, visibility has to be settled first.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

class HLSceneVolumeListView6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The scene picks the accompaniment row's label and decides whether the ducking row or the
     * output section is shown.
     */
    enum class Scene {
        KARAOKE, // 卡拉OK
        VOICE_CHAT, // 语音伴聊
        INSTRUMENT_CREATION // 乐器创作
    }

    /**
     * Inflating with attachToRoot set to true returns the parent, so this is this layout itself,
     * and the child lookups below search its inflated content.
     */
    private val rootView: View
    private val balanceItemsContainer: LinearLayout
    private val outputItemsContainer: LinearLayout
    private val tvOutputTitle: TextView
    private val tvBalanceTitle: TextView

    // 输入Item
    private val micOneItem: HLVolumeItemView6201
    private val micTwoItem: HLVolumeItemView6201
    private val accompanimentItem: HLVolumeItemView6201
    private val instrumentItem: HLVolumeItemView6201
    private val duckingItem: HLDuckingVolumeItemView6201

    // 输出Item
    private val outputItem: HLVolumeItemView6201

    private var scene: Scene = Scene.KARAOKE
    /**
     * The device track that the first mic row stands for. refreshState recomputes it, and the
     * listeners and updateVu read it, so it can be MIC2 while the second row is hidden.
     */
    private var micOneTrack: InputTrack = InputTrack.MIC1
    private var micOnlyMode: Boolean = false
    private var useVocalTrackLabels: Boolean = false
    /**
     * The last values pushed in. They stay null until the first update, and refreshState treats
     * null as offline or as no data.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    private var inputStatus: HLAudioInVoiceEntity? = null
    private var outputStatus: HLAudioOutVoiceEntity? = null

    /**
     * Each callback is optional, and a null one makes the event do nothing. All of them are
     * cleared in onDetachedFromWindow, so the host must set them again after the view is
     * reattached.
     */
    var onInputProgressChanged: ((InputTrack, Int) -> Unit)? = null
    var onInputChangeFinished: ((InputTrack, Int) -> Unit)? = null
    var onInputMuteChanged: ((InputTrack, Boolean) -> Unit)? = null
    var onDuckingSwitchChanged: ((Boolean) -> Unit)? = null
    var onOutputProgressChanged: ((Int) -> Unit)? = null
    var onOutputChangeFinished: ((Int) -> Unit)? = null
    var onOutputMuteChanged: ((Boolean) -> Unit)? = null

    /**
     * Every row must be looked up before bindListeners and setScene run, because setScene calls
     * refreshState, which touches every row while all cached values are still null.
     */
    init {
        orientation = VERTICAL
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_scene_volume_list_6201, this, true)
        balanceItemsContainer = rootView.findViewById(R.id.balance_items_container)
        outputItemsContainer = rootView.findViewById(R.id.output_items_container)
        tvOutputTitle = rootView.findViewById(R.id.tv_output_title)
        tvBalanceTitle = rootView.findViewById(R.id.tv_balance_title)
        micOneItem = rootView.findViewById(R.id.mic_one_item)
        micTwoItem = rootView.findViewById(R.id.mic_two_item)
        accompanimentItem = rootView.findViewById(R.id.accompaniment_item)
        instrumentItem = rootView.findViewById(R.id.instrument_item)
        duckingItem = rootView.findViewById(R.id.ducking_item)
        outputItem = rootView.findViewById(R.id.output_item)
        clipChildren = false
        clipToPadding = false
        bindListeners()
        setScene(scene)
    }

    /**
     * 输入道
     */
    enum class InputTrack {
        /**
         * updateInputItem turns these into array positions 0 to 3 with an explicit mapping, so
         * reordering the entries does not change the indices.
         */
        MIC1, MIC2, INSTRUMENT, ACCOMPANIMENT
    }

    /**
     * VOICE_CHAT gives the accompaniment row the background music label, and every other scene
     * gives it the accompaniment label. Visibility and state are then rebuilt for the new scene.
     */
    fun setScene(scene: Scene) {
        this.scene = scene
        accompanimentItem.volumeName = (
            context.getString(
                if (scene == Scene.VOICE_CHAT) {
                    com.syralix.larkc1.shared_resource.R.string.self_tuning_bgm
                } else {
                    com.syralix.larkc1.shared_resource.R.string.v2_volume_accompaniment
                }
            )
        )
        applySceneVisibility()
        refreshState()
    }

    fun setSectionTitleVisible(visible: Boolean) {
        tvBalanceTitle.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Returns early when nothing changes, which avoids a full refresh. Mic only mode hides every
     * row except the mic rows.
     */
    fun setMicOnlyMode(enabled: Boolean) {
        if (micOnlyMode == enabled) {
            return
        }
        micOnlyMode = enabled
        refreshState()
    }

    fun setUseVocalTrackLabels(enabled: Boolean) {
        if (useVocalTrackLabels == enabled) {
            return
        }
        useVocalTrackLabels = enabled
        refreshState()
    }

    fun setBalanceItemsBackground(drawableRes: Int) {
        balanceItemsContainer.setBackgroundResource(drawableRes)
    }

    /**
     * Sets the same title that setSectionTitleVisible sets, so whichever is called last decides.
     * Embedding removes the card backgrounds from both containers.
     */
    fun setEmbeddedInCard(embedded: Boolean) {
        tvBalanceTitle.visibility = if (embedded) GONE else VISIBLE
        if (embedded) {
            balanceItemsContainer.background = null
            outputItemsContainer.background = null
        } else {
            balanceItemsContainer.setBackgroundResource(R.drawable.bg_headphone_volume_card_6201)
            outputItemsContainer.setBackgroundResource(R.drawable.bg_headphone_volume_card_6201)
        }
    }

    /**
     * Skips the refresh when the new value equals the cached one, as judged by the entity's
     * equals.
     */
    fun updateHeartInfo(value: HLSoundHeartEntity) {
        if (heartInfo == value) {
            return
        }
        heartInfo = value
        refreshState()
    }

    fun updateInputStatus(value: HLAudioInVoiceEntity) {
        if (inputStatus == value) {
            return
        }
        inputStatus = value
        refreshState()
    }

    /**
     * Unlike the other update methods, this one refreshes every time, even if the value has not
     * changed.
     */
    fun updateOutputStatus(value: HLAudioOutVoiceEntity) {
        outputStatus = value
        refreshState()
    }

    /**
     * Does not refresh state and uses micOneTrack from the last refresh. For example, with only
     * mic 2 online, the first row shows voice2Vu, and the hidden second row also receives
     * voice2Vu.
     */
    fun updateVu(value: HLSoundChainInputAndOutputVU) {
        val inputVu = value.inputVu
        micOneItem.audioTopValue = (if (micOneTrack == InputTrack.MIC2) inputVu.voice2Vu else inputVu.voice1Vu).toFloat()
        micTwoItem.audioTopValue = inputVu.voice2Vu.toFloat()
        accompanimentItem.audioTopValue = inputVu.acc1Vu.toFloat()
        accompanimentItem.audioBottomValue = inputVu.acc2Vu.toFloat()
        instrumentItem.audioTopValue = inputVu.instVu.toFloat()
        outputItem.audioTopValue = value.outputVu.masterUacLVu.toFloat()
        outputItem.audioBottomValue = value.outputVu.masterUacRVu.toFloat()
    }

    fun updateDuckingSwitch(switchEnabled: Boolean) {
        duckingItem.switchChecked = switchEnabled
    }

    /**
     * The mic one lambdas read micOneTrack when the event fires, not when they are bound, so they
     * follow later changes in which mics are online.
     */
    private fun bindListeners() {
        micOneItem.onConnectHintClickListener = {
            // 跳转到 麦克风 FAQ
            openConnectFaq(MIC_URL)
        }
        accompanimentItem.onConnectHintClickListener = {
            // 跳转到 伴奏设备 FAQ
            openConnectFaq(ACC_URL)
        }
        micOneItem.setOnSeekBarProgressChangeListener { onInputProgressChanged?.invoke(micOneTrack, it) }
        micOneItem.setOnSeekBarChangeListener { onInputChangeFinished?.invoke(micOneTrack, it) }
        micOneItem.setOnMuteChangeListener {
            onInputMuteChanged?.invoke(micOneTrack, micOneItem.isMuteSelected())
        }
        micTwoItem.setOnSeekBarProgressChangeListener { onInputProgressChanged?.invoke(InputTrack.MIC2, it) }
        micTwoItem.setOnSeekBarChangeListener { onInputChangeFinished?.invoke(InputTrack.MIC2, it) }
        micTwoItem.setOnMuteChangeListener {
            onInputMuteChanged?.invoke(InputTrack.MIC2, micTwoItem.isMuteSelected())
        }
        accompanimentItem.setOnSeekBarProgressChangeListener { onInputProgressChanged?.invoke(InputTrack.ACCOMPANIMENT, it) }
        accompanimentItem.setOnSeekBarChangeListener { onInputChangeFinished?.invoke(InputTrack.ACCOMPANIMENT, it) }
        accompanimentItem.setOnMuteChangeListener {
            onInputMuteChanged?.invoke(InputTrack.ACCOMPANIMENT, accompanimentItem.isMuteSelected())
        }
        instrumentItem.setOnSeekBarProgressChangeListener { onInputProgressChanged?.invoke(InputTrack.INSTRUMENT, it) }
        instrumentItem.setOnSeekBarChangeListener { onInputChangeFinished?.invoke(InputTrack.INSTRUMENT, it) }
        instrumentItem.setOnMuteChangeListener {
            onInputMuteChanged?.invoke(InputTrack.INSTRUMENT, instrumentItem.isMuteSelected())
        }
        outputItem.setOnSeekBarProgressChangeListener { onOutputProgressChanged?.invoke(it) }
        outputItem.setOnSeekBarChangeListener { onOutputChangeFinished?.invoke(it) }
        outputItem.setOnMuteChangeListener {
            onOutputMuteChanged?.invoke(outputItem.isMuteSelected())
        }
        duckingItem.setOnSwitchCheckedChangeListener { onDuckingSwitchChanged?.invoke(it) }
    }

    /**
     * Without a network connection, shows a toast and does not open the FAQ.
     */
    private fun openConnectFaq(url: String) {
        if (!DeviceDataManager.isNetworkAvailable(context)) {
            AcToastUtils.showShortToast(context.getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(url)
    }

    /**
     * Mic only mode hides every row except the mic rows. The instrument row needs the 3.5 mm
     * connection online and not set to output. Ducking shows only in VOICE_CHAT, and the output
     * section with its title shows only in INSTRUMENT_CREATION.
     */
    private fun applySceneVisibility() {
        accompanimentItem.visibility = if (micOnlyMode) GONE else VISIBLE
        val instrumentVisible = !micOnlyMode &&
            heartInfo?.let { info -> info.conn35Online && !info.conn35DirOut } ?: false
        instrumentItem.visibility = if (instrumentVisible) VISIBLE else GONE
        duckingItem.visibility = if (!micOnlyMode && scene == Scene.VOICE_CHAT) VISIBLE else GONE
        outputItemsContainer.visibility = if (!micOnlyMode && scene == Scene.INSTRUMENT_CREATION) VISIBLE else GONE
        tvOutputTitle.visibility = if (!micOnlyMode && scene == Scene.INSTRUMENT_CREATION) VISIBLE else GONE
    }

    /**
     * Copies the fields into locals so that the null checks below smart cast.
     */
    private fun refreshState() {
        val heartInfo = heartInfo
        val inputStatus = inputStatus
        val outputStatus = outputStatus
        val mic1Online = heartInfo?.mic1Online == true
        val mic2Online = heartInfo?.mic2Online == true
        val bothMicsOnline = mic1Online && mic2Online
        // True only when the 3.5 mm connection is online and its direction flag is explicitly
        // false. With null heart info it is false.
        val conn35OutputOnline = heartInfo?.conn35Online == true && heartInfo?.conn35DirOut == false
        // Both mics online gives MIC1, only mic 2 gives MIC2, and with none online it falls back
        // to MIC1.
        micOneTrack = when {
            mic1Online -> InputTrack.MIC1
            mic2Online -> InputTrack.MIC2
            else -> InputTrack.MIC1
        }
        // Vocal labels take priority. Otherwise the first row is named as mic 1 only when both
        // mics are online, and gets a generic mic name when it is the only mic row. The second row
        // is renamed only in vocal label mode.
        val micOneTitle = if (useVocalTrackLabels) {
            C6201TrackLabels.vocalTrackOne(context, bothMicsOnline)
        } else if (bothMicsOnline) {
            context.getString(com.syralix.larkc1.shared_resource.R.string.track_mic1_name)
        } else {
            context.getString(com.syralix.larkc1.shared_resource.R.string.title_mic_name)
        }
        micOneItem.volumeName = micOneTitle
        if (useVocalTrackLabels) {
            micTwoItem.volumeName = C6201TrackLabels.vocalTrackTwo(context, bothMicsOnline)
        }
        micTwoItem.visibility = if (bothMicsOnline) VISIBLE else GONE
        // Passes each row's current mute selection back, so a change in online state keeps what
        // the user chose.
        micOneItem.updateItemState(mic1Online || mic2Online, micOneItem.isMuteSelected())
        micTwoItem.updateItemState(mic2Online, micTwoItem.isMuteSelected())
        accompanimentItem.updateItemState(heartInfo?.owsOnline == true, accompanimentItem.isMuteSelected())
        // The instrument row is only ever marked online here and is not marked offline when the
        // connection drops. Its visibility is handled in applySceneVisibility instead.
        if (conn35OutputOnline) {
            instrumentItem.updateItemState(true, instrumentItem.isMuteSelected())
        }
        duckingItem.setOffline(heartInfo?.owsOnline != true)
        outputItem.updateItemState(true, outputItem.isMuteSelected())
        // Input arrays shorter than 5 entries are ignored as a whole, so the rows keep their
        // earlier values. Only indices 0 to 3 are read.
        if (inputStatus != null && inputStatus.trackVol.size >= 5 && inputStatus.trackMute.size >= 5) {
            // The first row is filled from whichever track micOneTrack chose, and the second from
            // MIC2 only when both mics are present.
            if (mic1Online || mic2Online) {
                updateInputItem(micOneItem, micOneTrack, inputStatus)
            }
            if (bothMicsOnline) {
                updateInputItem(micTwoItem, InputTrack.MIC2, inputStatus)
            }
            updateInputItem(accompanimentItem, InputTrack.ACCOMPANIMENT, inputStatus)
            if (conn35OutputOnline) {
                updateInputItem(instrumentItem, InputTrack.INSTRUMENT, inputStatus)
            }
        }
        // Output volume comes from the upstream UAC volume. Mute is selected when the status
        // equals the output MUTE constant.
        if (outputStatus != null) {
            outputItem.setSeekBarValue((outputStatus.uacUpstreamVol).toFloat())
            outputItem.setMuteSelected(
                outputStatus.uacUpstreamMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
            )
        }
        // Visibility has to be applied before the padding update, because the padding and margins
        // are computed from which rows are visible.
        applySceneVisibility()
        updateBalanceItemsContainerBottomPadding()
    }

    /**
     * The output row is not in this list, so output visibility never affects this container's
     * padding.
     */
    private fun updateBalanceItemsContainerBottomPadding() {
        val allItems = listOf(micOneItem, micTwoItem, accompanimentItem, instrumentItem, duckingItem)
        val visibleItems = allItems.filter { it.visibility == View.VISIBLE }
        updateHintItemSpacing(allItems, visibleItems)
        // The bottom padding is 24dp when the last visible row is an HLVolumeItemView6201 with its
        // hint showing, and 8dp otherwise. setPadding is called only when the value changes, which
        // avoids extra layout passes.
        val targetBottomPadding = if ((visibleItems.lastOrNull() as? HLVolumeItemView6201)?.isHintVisible() == true) {
            resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_24dp)
        } else {
            resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_8dp)
        }
        if (balanceItemsContainer.paddingBottom != targetBottomPadding) {
            balanceItemsContainer.setPadding(
                balanceItemsContainer.paddingLeft,
                balanceItemsContainer.paddingTop,
                balanceItemsContainer.paddingRight,
                targetBottomPadding
            )
        }
    }

    /**
     * Adds an 8dp bottom margin under each visible row, except the last, whose hint is showing.
     * Hidden rows and the last visible row get 0.
     */
    private fun updateHintItemSpacing(allItems: List<View>, visibleItems: List<View>) {
        val hintMargin = resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_8dp)
        val lastVisibleIndex = visibleItems.lastIndex
        allItems.forEach { itemView ->
            val layoutParams = itemView.layoutParams as? MarginLayoutParams ?: return@forEach
            val visibleIndex = visibleItems.indexOf(itemView)
            // With visible rows [mic1, accompaniment, ducking], lastVisibleIndex is 2. If its hint
            // is showing, mic1 at index 0 gets 8dp, while ducking at index 2 and hidden rows at
            // index -1 get 0.
            val targetBottomMargin = if (visibleIndex in 0 until lastVisibleIndex) {
                val item = itemView as? HLVolumeItemView6201
                if (item?.isHintVisible() == true) {
                    hintMargin
                } else {
                    0
                }
            } else {
                0
            }
            if (layoutParams.bottomMargin != targetBottomMargin) {
                layoutParams.bottomMargin = targetBottomMargin
                // Layout params are assigned back only when the margin changes, so a new layout is
                // requested only when needed.
                itemView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Reads the volume and mute value at the track's index. Mute is selected when the value equals
     * the input OPEN constant.
     */
    private fun updateInputItem(item: HLVolumeItemView6201, track: InputTrack, data: HLAudioInVoiceEntity) {
        val index = when (track) {
            InputTrack.MIC1 -> 0
            InputTrack.MIC2 -> 1
            InputTrack.INSTRUMENT -> 2
            InputTrack.ACCOMPANIMENT -> 3
        }
        item.setSeekBarValue(data.trackVol[index].toFloat())
        item.setMuteSelected(
            data.trackMute[index].toInt() == DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
        )
    }

    /**
     * Clears the callbacks before the superclass detaches, so the view keeps no references to host
     * lambdas after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        onInputProgressChanged = null
        onInputChangeFinished = null
        onInputMuteChanged = null
        onDuckingSwitchChanged = null
        onOutputProgressChanged = null
        onOutputChangeFinished = null
        onOutputMuteChanged = null
        super.onDetachedFromWindow()
    }

    companion object {
        private const val MIC_URL = "https://res.vendor.example/faqPreview/index.html?assetKey=connectMIC"
        private const val ACC_URL = "https://res.vendor.example/faqPreview/index.html?assetKey=connectBGMDevice"
    }
}
