/*
 * A vertical panel of four input volume rows (first mic, second mic, accompaniment, instrument)
 * that shows which device inputs are connected and passes user edits back to the host. Callers
 * push heartbeat data through updateHeartInfo and per-track volume and mute data through
 * updateInputStatus. Each stores the latest value and reruns refreshState, so the two may arrive
 * in either order. updateVu drives the level meters on its own path. Slider and mute events leave
 * through the three callback properties, tagged with an InputTrack, and those callbacks are
 * cleared when the view detaches.
 */
package com.syralix.larkc1.c6201.v2.ui.tuning

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.widget.view.HLVolumeItemView6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HLSelfTuningBalanceListView6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Tags every outgoing callback; updateInputItem maps each constant to a fixed index in the
     * status arrays.
     */
    enum class InputTrack {
        MIC1,
        MIC2,
        INSTRUMENT,
        ACCOMPANIMENT
    }

    /**
     * Wired to each row's progress listener in bindListeners.
     */
    var onInputProgressChanged: ((InputTrack, Int) -> Unit)? = null

    /**
     * Wired to each row's seek-bar change listener.
     */
    var onInputChangeFinished: ((InputTrack, Int) -> Unit)? = null

    var onInputMuteChanged: ((InputTrack, Boolean) -> Unit)? = null

    private var heartInfo: HLSoundHeartEntity? = null
    private var inputStatus: HLAudioInVoiceEntity? = null
    /**
     * Attaching to this makes the inflated rows children of this LinearLayout. Property
     * initializers run before init, so the rows exist before bindListeners is called.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.layout_self_tuning_balance_list_6201, this, true)
    private val balanceItemsContainer: LinearLayout = rootView.findViewById(R.id.balance_items_container)
    private val micOneItem: HLVolumeItemView6201 = rootView.findViewById(R.id.mic_one_item)
    private val micTwoItem: HLVolumeItemView6201 = rootView.findViewById(R.id.mic_two_item)
    private val accompanimentItem: HLVolumeItemView6201 = rootView.findViewById(R.id.accompaniment_item)
    private val instrumentItem: HLVolumeItemView6201 = rootView.findViewById(R.id.instrument_item)

    /**
     * Says which hardware track the first row stands for. refreshState picks MIC1 if mic1 is
     * online, else MIC2 if only mic2 is online, else MIC1.
     */
    private var micOneTrack = InputTrack.MIC1

    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        bindListeners()
    }

    fun updateHeartInfo(value: HLSoundHeartEntity) {
        heartInfo = value
        refreshState()
    }

    fun updateInputStatus(value: HLAudioInVoiceEntity) {
        inputStatus = value
        refreshState()
    }

    fun setAccompanimentName(value: String) {
        accompanimentItem.volumeName = value
    }

    fun updateVu(value: HLSoundChainInputAndOutputVU) {
        val inputVu = value.inputVu
        // If only mic2 is online, the first row shows the voice2 level, because it is standing in
        // for MIC2.
        micOneItem.audioTopValue =
            (if (micOneTrack == InputTrack.MIC2) inputVu.voice2Vu else inputVu.voice1Vu).toFloat()
        micTwoItem.audioTopValue = inputVu.voice2Vu.toFloat()
        accompanimentItem.audioTopValue = inputVu.acc1Vu.toFloat()
        // The accompaniment row has two meters: acc1 on top and acc2 below.
        accompanimentItem.audioBottomValue = inputVu.acc2Vu.toFloat()
        instrumentItem.audioTopValue = inputVu.instVu.toFloat()
    }

    private fun bindListeners() {
        micOneItem.onConnectHintClickListener = {
            openConnectFaq(MIC_URL)
        }
        accompanimentItem.onConnectHintClickListener = {
            openConnectFaq(ACC_URL)
        }
        instrumentItem.onConnectHintClickListener = {
            openConnectFaq(INS_URL)
        }
        // The lambdas read micOneTrack when the event fires, so they follow later reassignments
        // without being bound again.
        micOneItem.setOnSeekBarProgressChangeListener { progress ->
            onInputProgressChanged?.invoke(micOneTrack, progress)
        }
        micOneItem.setOnSeekBarChangeListener { progress ->
            onInputChangeFinished?.invoke(micOneTrack, progress)
        }
        micOneItem.setOnMuteChangeListener { view ->
            onInputMuteChanged?.invoke(micOneTrack, micOneItem.isMuteSelected())
            // Reports the mute tap to SensorsData click tracking after the host callback has run.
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
    }

    private fun refreshState() {
        val heart = heartInfo
        // A null heartInfo counts as every input offline.
        val showMic1 = heart?.mic1Online == true
        val showMic2 = heart?.mic2Online == true
        val showMic = showMic1 || showMic2
        val showTwoMic = showMic1 && showMic2
        micOneTrack = when {
            showMic1 -> InputTrack.MIC1
            showMic2 -> InputTrack.MIC2
            else -> InputTrack.MIC1
        }

        // The mic1-specific label is used only when both mics are shown; otherwise the single row
        // takes the general mic title.
        micOneItem.volumeName =
            context.getString(
                if (showTwoMic) {
                    com.syralix.larkc1.shared_resource.R.string.track_mic1_name
                } else {
                    com.syralix.larkc1.shared_resource.R.string.title_mic_name
                }
            )

        micTwoItem.visibility = if (showTwoMic) View.VISIBLE else View.GONE
        // The first row is active if either mic is online. Passing the current mute selection back
        // keeps the mute state as it is while the online state updates.
        micOneItem.updateItemState(showMic, micOneItem.isMuteSelected())
        micTwoItem.updateItemState(showMic2, micTwoItem.isMuteSelected())
        accompanimentItem.updateItemState(
            heart?.owsOnline == true,
            accompanimentItem.isMuteSelected()
        )
        // The instrument row is active only when the 3.5 connector is online and conn35DirOut is
        // false. The null check in the first operand smart-casts heart for the second.
        instrumentItem.updateItemState(
            heart?.conn35Online == true && heart.conn35DirOut.not(),
            instrumentItem.isMuteSelected()
        )

        // Volumes and mutes are applied only when both arrays hold at least TRACK_COUNT (5)
        // entries, although indices 0 to 3 are the only ones read. A 4-entry array leaves every
        // slider unchanged.
        inputStatus?.takeIf { it.trackVol.size >= TRACK_COUNT && it.trackMute.size >= TRACK_COUNT }?.let { status ->
            if (showMic || showMic2) {
                // The first row loads the volume of whichever track micOneTrack currently points
                // to.
                updateInputItem(micOneItem, micOneTrack, status)
            }
            if (showTwoMic) {
                updateInputItem(micTwoItem, InputTrack.MIC2, status)
            }
            // The accompaniment and instrument rows receive values even while they are offline.
            updateInputItem(accompanimentItem, InputTrack.ACCOMPANIMENT, status)
            updateInputItem(instrumentItem, InputTrack.INSTRUMENT, status)
        }
        // Runs after the rows are updated, so it reads the instrument row's current hint
        // visibility.
        updateBottomPadding()
    }

    /**
     * The container gets 24dp bottom padding while the instrument hint is visible and 8dp
     * otherwise. setPadding runs only when the value changes, which avoids a relayout on every
     * refresh.
     */
    private fun updateBottomPadding() {
        val bottomPadding = resources.getDimensionPixelSize(
            if (instrumentItem.isHintVisible()) {
                com.syralix.larkc1.shared_resource.R.dimen.common_24dp
            } else {
                com.syralix.larkc1.shared_resource.R.dimen.common_8dp
            }
        )
        if (balanceItemsContainer.paddingBottom != bottomPadding) {
            balanceItemsContainer.setPadding(
                balanceItemsContainer.paddingLeft,
                balanceItemsContainer.paddingTop,
                balanceItemsContainer.paddingRight,
                bottomPadding
            )
        }
    }

    private fun updateInputItem(
        item: HLVolumeItemView6201,
        track: InputTrack,
        data: HLAudioInVoiceEntity
    ) {
        // This mapping fixes array positions apart from the enum order: MIC1→0, MIC2→1,
        // INSTRUMENT→2, ACCOMPANIMENT→3.
        val index = when (track) {
            InputTrack.MIC1 -> 0
            InputTrack.MIC2 -> 1
            InputTrack.INSTRUMENT -> 2
            InputTrack.ACCOMPANIMENT -> 3
        }
        item.setSeekBarValue(data.trackVol[index].toFloat())
        // Mute counts as selected only when the entry equals the OPEN status value; any other
        // value clears it.
        item.setMuteSelected(
            data.trackMute[index] == DeviceControlConstant.TrackStreamInMuteStatus.OPEN.value
        )
    }

    /**
     * With no network, a toast appears and the FAQ page does not open.
     */
    private fun openConnectFaq(url: String) {
        if (!DeviceDataManager.isNetworkAvailable(context)) {
            AcToastUtils.showShortToast(
                context.getString(com.syralix.larkc1.shared_resource.R.string.check_network)
            )
            return
        }
        C6201FaqNavigator.openFaq(url)
    }

    /**
     * The callbacks are dropped before the superclass detaches. If the view is attached again, the
     * host must set them again, or slider and mute events are ignored.
     */
    override fun onDetachedFromWindow() {
        onInputProgressChanged = null
        onInputChangeFinished = null
        onInputMuteChanged = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val ACC_URL =
            "https://res.vendor.example/faqPreview/index.html?assetKey=connectBGMDevice"
        const val INS_URL =
            "https://res.vendor.example/faqPreview/index.html?assetKey=howtoconnectinstrument"
        const val MIC_URL =
            "https://res.vendor.example/faqPreview/index.html?assetKey=connectMIC"
        /**
         * The minimum length refreshState requires of both trackVol and trackMute.
         */
        const val TRACK_COUNT = 5
    }
}
