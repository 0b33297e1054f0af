/*
 * Shows a vertical list of volume rows for a sound device: first mic, second mic, accompaniment,
 * instrument, a ducking switch and output. Callers push device snapshots through the update
 * methods; each one stores its snapshot and calls refreshState, which works out which inputs are
 * online, which track the first mic row drives, the slider and mute values, and then row
 * visibility and spacing. Meter levels come in through updateVu, which does not run a refresh.
 * User actions on rows are sent out through the nullable callback properties, tagged with an
 * InputTrack, and all of those callbacks are cleared when the view is detached.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HLSceneVolumeListNewView6201 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The scene chooses the accompaniment label and whether the ducking row or the output row can
     * show; mic-only mode hides both regardless of scene.
     */
    enum class Scene {
        KARAOKE,
        VOICE_CHAT,
        INSTRUMENT_CREATION
    }

    /**
     * Tags every input callback so callers know which device track changed; updateInputItem maps
     * these to array slots 0 to 3.
     */
    enum class InputTrack {
        MIC1,
        MIC2,
        INSTRUMENT,
        ACCOMPANIMENT
    }

    companion object {
        private const val ACC_URL = "https://res.audio-vendor.example/faqPreview/index.html?assetKey=connectBGMDevice"
        private const val MIC_URL = "https://res.audio-vendor.example/faqPreview/index.html?assetKey=connectMIC"
    }

    /**
     * Inflating with attachToRoot set to true adds the layout's children to this view, so the
     * lookups below search this view's own subtree.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_scene_volume_list_new_6201, this, true)
    private val itemsContainer: LinearLayout = rootView.findViewById(R.id.items_container)
    private val micOneItem: HLVolumeItemView6201 = rootView.findViewById(R.id.mic_one_item)
    private val micTwoItem: HLVolumeItemView6201 = rootView.findViewById(R.id.mic_two_item)
    private val accompanimentItem: HLVolumeItemView6201 = rootView.findViewById(R.id.accompaniment_item)
    private val instrumentItem: HLVolumeItemView6201 = rootView.findViewById(R.id.instrument_item)
    private val duckingItem: HLDuckingVolumeItemView6201 = rootView.findViewById(R.id.ducking_item)
    private val outputItem: HLVolumeItemView6201 = rootView.findViewById(R.id.output_item)

    /**
     * These three snapshots stay null until their first update; refreshState treats a null
     * heartInfo as every input being offline.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    private var inputStatus: HLAudioInVoiceEntity? = null
    private var outputStatus: HLAudioOutVoiceEntity? = null
    private var scene: Scene = Scene.KARAOKE
    private var micOnlyMode: Boolean = false
    /**
     * The device track that the first mic row controls. refreshState recomputes it, and the row's
     * listeners and updateVu read it at the time they run.
     */
    private var micOneTrack: InputTrack = InputTrack.MIC1

    /**
     * Progress callbacks fire while a slider moves, and the ChangeFinished variants fire with the
     * final value.
     */
    var onInputProgressChanged: ((InputTrack, Int) -> Unit)? = null
    var onInputChangeFinished: ((InputTrack, Int) -> Unit)? = null
    var onInputMuteChanged: ((InputTrack, Boolean) -> Unit)? = null
    var onDuckingSwitchChanged: ((Boolean) -> Unit)? = null
    var onOutputProgressChanged: ((Int) -> Unit)? = null
    var onOutputChangeFinished: ((Int) -> Unit)? = null
    var onOutputMuteChanged: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        // Listeners are bound first, then setScene runs a full refresh with null snapshots, so
        // every row starts in its offline state.
        bindListeners()
        setScene(scene)
    }

    fun setScene(scene: Scene) {
        this.scene = scene
        // Voice chat uses the background-music label for this row; every other scene uses the
        // accompaniment label.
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

    fun setMicOnlyMode(enabled: Boolean) {
        // Returns early when nothing changed, which skips a redundant refresh.
        if (micOnlyMode == enabled) return
        micOnlyMode = enabled
        refreshState()
    }

    fun updateHeartInfo(value: HLSoundHeartEntity) {
        heartInfo = value
        refreshState()
    }

    fun updateInputStatus(value: HLAudioInVoiceEntity) {
        inputStatus = value
        refreshState()
    }

    fun updateOutputStatus(value: HLAudioOutVoiceEntity) {
        outputStatus = value
        refreshState()
    }

    /**
     * Uses the micOneTrack chosen by the last refresh. For example, with only mic 2 online the
     * first row shows voice2Vu; the second row also receives voice2Vu but stays hidden.
     */
    fun updateVu(value: HLSoundChainInputAndOutputVU) {
        val inputVu = value.inputVu
        micOneItem.audioTopValue = (if (micOneTrack == InputTrack.MIC2) inputVu.voice2Vu else inputVu.voice1Vu).toFloat()
        micTwoItem.audioTopValue = inputVu.voice2Vu.toFloat()
        // The accompaniment and output rows each show two meters, top and bottom, fed from
        // acc1/acc2 and the left/right master levels.
        accompanimentItem.audioTopValue = inputVu.acc1Vu.toFloat()
        accompanimentItem.audioBottomValue = inputVu.acc2Vu.toFloat()
        instrumentItem.audioTopValue = inputVu.instVu.toFloat()
        outputItem.audioTopValue = value.outputVu.masterUacLVu.toFloat()
        outputItem.audioBottomValue = value.outputVu.masterUacRVu.toFloat()
    }

    fun updateDuckingSwitch(switchEnabled: Boolean) {
        duckingItem.switchChecked = switchEnabled
    }

    private fun bindListeners() {
        // Only the first mic row and the accompaniment row open a connection help page from their
        // hint.
        micOneItem.onConnectHintClickListener = {
            openConnectFaq(MIC_URL)
        }
        accompanimentItem.onConnectHintClickListener = {
            openConnectFaq(ACC_URL)
        }
        // The lambda reads micOneTrack when the event fires, so a later refresh that reroutes the
        // row changes the track reported.
        micOneItem.setOnSeekBarProgressChangeListener { progress ->
            onInputProgressChanged?.invoke(micOneTrack, progress)
        }
        micOneItem.setOnSeekBarChangeListener { progress ->
            onInputChangeFinished?.invoke(micOneTrack, progress)
        }
        // The mute state is read back from the item after the click, so the callback gets the
        // state the user just set.
        micOneItem.setOnMuteChangeListener { view ->
            onInputMuteChanged?.invoke(micOneTrack, micOneItem.isMuteSelected())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        micTwoItem.setOnSeekBarProgressChangeListener { progress ->
            onInputProgressChanged?.invoke(InputTrack.MIC2, progress)
        }
        micTwoItem.setOnSeekBarChangeListener { progress ->
            onInputChangeFinished?.invoke(InputTrack.MIC2, progress)
        }
        micTwoItem.setOnMuteChangeListener { view ->
            onInputMuteChanged?.invoke(InputTrack.MIC2, micTwoItem.isMuteSelected())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        accompanimentItem.setOnSeekBarProgressChangeListener { progress ->
            onInputProgressChanged?.invoke(InputTrack.ACCOMPANIMENT, progress)
        }
        accompanimentItem.setOnSeekBarChangeListener { progress ->
            onInputChangeFinished?.invoke(InputTrack.ACCOMPANIMENT, progress)
        }
        accompanimentItem.setOnMuteChangeListener { view ->
            onInputMuteChanged?.invoke(InputTrack.ACCOMPANIMENT, accompanimentItem.isMuteSelected())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        instrumentItem.setOnSeekBarProgressChangeListener { progress ->
            onInputProgressChanged?.invoke(InputTrack.INSTRUMENT, progress)
        }
        instrumentItem.setOnSeekBarChangeListener { progress ->
            onInputChangeFinished?.invoke(InputTrack.INSTRUMENT, progress)
        }
        instrumentItem.setOnMuteChangeListener { view ->
            onInputMuteChanged?.invoke(InputTrack.INSTRUMENT, instrumentItem.isMuteSelected())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        outputItem.setOnSeekBarProgressChangeListener { progress ->
            onOutputProgressChanged?.invoke(progress)
        }
        outputItem.setOnSeekBarChangeListener { progress ->
            onOutputChangeFinished?.invoke(progress)
        }
        outputItem.setOnMuteChangeListener { view ->
            onOutputMuteChanged?.invoke(outputItem.isMuteSelected())
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        duckingItem.setOnSwitchCheckedChangeListener { switchEnabled ->
            onDuckingSwitchChanged?.invoke(switchEnabled)
        }
    }

    private fun openConnectFaq(url: String) {
        // Without a network connection, a short toast asks the user to check the network and no
        // page is opened.
        if (!DeviceDataManager.isNetworkAvailable(context)) {
            val netTip = context.getString(com.syralix.larkc1.shared_resource.R.string.check_network)
            AcToastUtils.showShortToast(netTip)
            return
        }
        C6201FaqNavigator.openFaq(url)
    }

    private fun applySceneVisibility() {
        // Mic-only mode leaves only the mic rows; the second mic row's visibility is set in
        // refreshState, not here.
        accompanimentItem.isVisible = !micOnlyMode
        // The instrument row needs the 3.5 connection to be online and not marked as an output; a
        // null heartInfo hides it.
        instrumentItem.isVisible = !micOnlyMode && (heartInfo?.let { it.conn35Online && !it.conn35DirOut } ?: false)
        duckingItem.isVisible =
            !micOnlyMode && scene == Scene.VOICE_CHAT
        outputItem.isVisible =
            !micOnlyMode && scene == Scene.INSTRUMENT_CREATION
    }

    private fun refreshState() {
        val hi = heartInfo
        val ii = inputStatus
        val oi = outputStatus
        // Comparing with true turns a null snapshot into false.
        val mic1Online = hi?.mic1Online == true
        val mic2Online = hi?.mic2Online == true
        // The second mic row appears only when both mics are online; with a single mic, the first
        // row covers it.
        val mic2Ready = mic1Online && mic2Online
        // Needs conn35DirOut to be exactly false, so a null heartInfo gives false here too.
        val conn35Online = hi?.conn35Online == true && hi?.conn35DirOut == false

        // Both online or only mic 1 online gives MIC1; only mic 2 online gives MIC2; neither
        // online falls back to MIC1.
        micOneTrack = when {
            mic1Online -> InputTrack.MIC1
            mic2Online -> InputTrack.MIC2
            else -> InputTrack.MIC1
        }
        // With two mic rows the first is labelled as mic 1; otherwise it gets the generic mic
        // title.
        micOneItem.volumeName = (
            context.getString(
                if (mic2Ready) com.syralix.larkc1.shared_resource.R.string.track_mic1_name
                else com.syralix.larkc1.shared_resource.R.string.title_mic_name
            )
        )
        micTwoItem.isVisible = mic2Ready
        // Each row keeps its current mute selection while its online state is updated.
        micOneItem.updateItemState(mic1Online || mic2Online, micOneItem.isMuteSelected())
        micTwoItem.updateItemState(mic2Online, micTwoItem.isMuteSelected())
        accompanimentItem.updateItemState(hi?.owsOnline == true, accompanimentItem.isMuteSelected())
        if (conn35Online) {
            instrumentItem.updateItemState(true, instrumentItem.isMuteSelected())
        }
        // The ducking switch goes offline with the same flag that drives the accompaniment row.
        duckingItem.setOffline(!(hi?.owsOnline == true))
        outputItem.updateItemState(true, outputItem.isMuteSelected())

        // Slots up to index 3 are read, and both arrays must have at least 5 entries; a missing or
        // shorter status leaves the sliders at their previous values.
        if (ii != null && ii.trackVol.size >= 5 && ii.trackMute.size >= 5) {
            // Reads the first row's values from whichever slot micOneTrack selects, for example
            // slot 1 when only mic 2 is online.
            if (mic1Online || mic2Online) {
                updateInputItem(micOneItem, micOneTrack, ii)
            }
            if (mic2Ready) {
                updateInputItem(micTwoItem, InputTrack.MIC2, ii)
            }
            updateInputItem(accompanimentItem, InputTrack.ACCOMPANIMENT, ii)
            if (conn35Online) {
                updateInputItem(instrumentItem, InputTrack.INSTRUMENT, ii)
            }
        }

        if (oi != null) {
            outputItem.setSeekBarValue((oi.uacUpstreamVol).toFloat())
            // Mute is shown as selected only when the upstream mute code equals the output MUTE
            // value.
            outputItem.setMuteSelected(oi.uacUpstreamMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value)
        }

        // Visibility is applied after the values because instrument visibility depends on
        // heartInfo, and the padding below depends on the final visibility.
        applySceneVisibility()
        updateItemsContainerBottomPadding()
    }

    /**
     * Gives the list 24dp of bottom padding when the last visible row shows a hint, otherwise 8dp.
     */
    private fun updateItemsContainerBottomPadding() {
        val items = listOf(micOneItem, micTwoItem, accompanimentItem, instrumentItem, duckingItem, outputItem)
        val visibleItems = items.filter { it.isVisible }
        updateHintItemSpacing(items, visibleItems)
        // If the last visible row is not an HLVolumeItemView6201, the cast gives null and the
        // padding falls back to 8dp.
        val latestVisibleItem = visibleItems.lastOrNull() as? HLVolumeItemView6201
        val bottomPadding = resources.getDimensionPixelSize(
            if (latestVisibleItem?.isHintVisible() == true) {
                com.syralix.larkc1.shared_resource.R.dimen.common_24dp
            } else {
                com.syralix.larkc1.shared_resource.R.dimen.common_8dp
            }
        )
        // Skips setPadding when the value is already right, which avoids an extra layout pass.
        if (itemsContainer.paddingBottom == bottomPadding) return
        itemsContainer.setPadding(
            itemsContainer.paddingLeft,
            itemsContainer.paddingTop,
            itemsContainer.paddingRight,
            bottomPadding
        )
    }

    // Visible items with a shown hint get extra bottom margin, except the last visible one.
    private fun updateHintItemSpacing(allItems: List<View>, visibleItems: List<View>) {
        val itemSpacing = resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_8dp)
        val latestVisibleIndex = visibleItems.lastIndex
        allItems.forEach { view ->
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return@forEach
            val visibleIndex = visibleItems.indexOf(view)
            // indexOf returns -1 for hidden rows, so their margin is reset to 0. For example, with
            // visible rows mic one, accompaniment and output, the last index is 2, so only indices
            // 0 and 1 can get spacing.
            val isInsideVisibleList = visibleIndex in 0 until latestVisibleIndex
            val hasHint = (view as? HLVolumeItemView6201)?.isHintVisible() == true
            val bottomMargin = if (isInsideVisibleList && hasHint) itemSpacing else 0
            if (params.bottomMargin == bottomMargin) return@forEach
            params.bottomMargin = bottomMargin
            // Assigning the params back is what makes the new margin take effect in layout.
            view.layoutParams = params
        }
    }

    private fun updateInputItem(item: HLVolumeItemView6201, track: InputTrack, data: HLAudioInVoiceEntity) {
        // These indices must match the slot order of trackVol and trackMute in the input status.
        val index = when (track) {
            InputTrack.MIC1 -> 0
            InputTrack.MIC2 -> 1
            InputTrack.INSTRUMENT -> 2
            InputTrack.ACCOMPANIMENT -> 3
        }
        item.setSeekBarValue(data.trackVol[index].toFloat())
        // The mute button is shown as selected when the track's mute code equals the input OPEN
        // value.
        item.setMuteSelected(data.trackMute[index].toInt() == DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value)
    }

    /**
     * The row listeners stay bound but call the callbacks with a null check, so after detach user
     * actions go nowhere until the callbacks are set again.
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
}
