/*
 * Hosts seven HLVolumeItemView rows in an output group (OWS earphone, OTG, wired monitor) and an
 * input group (mic one, mic two, instrument, accompaniment), each group with a vertically centred
 * label. Heartbeats through updateVolumeListVisibility decide which rows show and whether they
 * count as online, while protocol packets through updateTrackVolumeItemByDataType fill the cached
 * input and output status and the level meters. Once setVolumeAndMuteAllStatus has bound the
 * listeners, drags are debounced and mute taps sent at once: each builds a full input or output
 * packet from the rows, echoes it into the cache and UI, and sends it through protocolSender.
 * heartInfo must be set first, because input packets are dropped without it; once both caches are
 * valid, the USB upstream volume may be auto-adjusted.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutVolumeListBinding
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.larkc1.c6201.util.calculateAutoUsbOutputVolume
import com.syralix.larkc1.c6201.util.copyWith
import com.syralix.larkc1.c6201.util.dpToPx
import com.syralix.larkc1.c6201.util.isUsbOutputAutoAdjustEnabled
import com.syralix.larkc1.c6201.util.usbOutputInitialVolume
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.HeartBleEarConnectState
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.TrackStreamInMuteStatus
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.TrackStreamOutMuteStatus
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundChainInputVU
import com.syralix.protocol.core.sound.data.HLSoundChainOutputVU
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.DeBouncer
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.roundToInt

class HLVolumeListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutVolumeListBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.layout_volume_list, this, true)
    )

    /** 协议发送器 */
    var protocolSender: ProtocolSender6201? = null
    /**
     * Gates the output label and divider; it stays false during init and becomes true at the end.
     */
    private var showLabels = false

    /** 最新输入轨道音量状态 */
    private var inputStatus = HLAudioInVoiceEntity()
    /**
     * Becomes true only after an input packet with at least INPUT_TRACK_COUNT volumes and mutes;
     * sending input and the USB auto-adjust both need it.
     */
    private var hasInputStatus = false

    /** 最新输出轨道音量状态。 */
    private var outputStatus = HLAudioOutVoiceEntity()
    /**
     * Becomes true after the first accepted output status from any source; until then, drag edits
     * to the output cache are skipped.
     */
    private var hasOutputStatus = false

    /** 最新心跳 */
    var heartInfo: HLSoundHeartEntity? = null
    /**
     * Null means no manual choice; false forces the row hidden on every heartbeat, and true
     * behaves like null, so the heartbeat decides.
     */
    private var owsEarphoneVolumeManualVisible: Boolean? = null
    private var wiredMonitorVolumeManualVisible: Boolean? = null
    private var instrumentVolumeManualVisible: Boolean? = null
    /**
     * Separate 100 ms debouncers let input and output sends be cancelled independently.
     */
    private val inputVolumeDownlinkDebouncer =
        DeBouncer(intervalMillis = SEEK_BAR_DOWNLINK_INTERVAL_MS)
    private val outputVolumeDownlinkDebouncer =
        DeBouncer(intervalMillis = SEEK_BAR_DOWNLINK_INTERVAL_MS)
    /**
     * The USB upstream volume last sent by the auto-adjust and when it was sent; cleared when a
     * PUSH echoes it or when the user sends output volumes.
     */
    private var pendingUsbAutoTarget: Int? = null
    private var pendingUsbAutoSentAt: Long = 0L

    init {
        clipChildren = false
        clipToPadding = false
        // The wired monitor slider starts without a recommended range.
        binding.wiredMonitorVolumeItem.clearRecommendRange()
        setUpListeners()
        applyNameColumnWidth()
        updateGroupLabelConstraints()
        applyPadGroupLabelColumnWidth()
        showLabels = true
    }

    private fun setUpListeners() {
        // The mic one and accompaniment rows are the ones whose connect hint
        // updateTrackVolumeInputStatus can show, so only they get a help-page handler.
        binding.micOneVolumeItem.onConnectHintClickListener = {
            openHelpPageIfNetworkAvailable(MIC_URL)
        }
        binding.accompanimentVolumeItem.onConnectHintClickListener = {
            openHelpPageIfNetworkAvailable(ACC_URL)
        }
    }

    private fun openHelpPageIfNetworkAvailable(url: String) {
        // With no network, only a toast is shown and no page is opened.
        if (!DeviceDataManager.isNetworkAvailable(context)) {
            AcToastUtils.showShortToast(
                context.getString(
                    com.syralix.larkc1.shared_resource.R.string.check_network
                )
            )
            return
        }
        C6201FaqNavigator.openFaq(url)
    }

    @JvmOverloads
    fun updateVolumeListVisibility(
        heartInfo: HLSoundHeartEntity,
        animate: Boolean = true
    ): Boolean {
        // Visibilities and hint states are captured first so the return value can report whether
        // any of them changed.
        this.heartInfo = heartInfo
        val beforeOws = binding.owsEarphoneVolumeItem.visibility
        val beforeUac = binding.otgOutputVolumeItem.visibility
        val beforeConn35 = binding.wiredMonitorVolumeItem.visibility
        val beforeMic1 = binding.micOneVolumeItem.visibility
        val beforeMic2 = binding.micTwoVolumeItem.visibility
        val beforeInst = binding.instrumentVolumeItem.visibility
        val beforeAcc = binding.accompanimentVolumeItem.visibility
        val beforeMic1Hint = binding.micOneVolumeItem.isHintVisible()
        val beforeAccHint = binding.accompanimentVolumeItem.isHintVisible()

        // Every visibility change below is animated over 200 ms when animate is true.
        if (animate) {
            TransitionManager.beginDelayedTransition(
                this,
                AutoTransition().apply { duration = 200 }
            )
        }
        // OWS hides when it is manually hidden or the earphone state is NOT_CONNECT.
        if (owsEarphoneVolumeManualVisible == false) {
            binding.owsEarphoneVolumeItem.visibility = View.GONE
        } else {
            binding.owsEarphoneVolumeItem.visibility =
                if (heartInfo.earConnectState == HeartBleEarConnectState.NOT_CONNECT.value) {
                    View.GONE
                } else View.VISIBLE
        }
        binding.otgOutputVolumeItem.visibility = View.GONE
        // The 3.5 mm port feeds two rows: output direction shows the wired monitor, input
        // direction shows the instrument, and an offline port hides both, even if only one of them
        // has no manual override.
        if (wiredMonitorVolumeManualVisible == false) {
            binding.wiredMonitorVolumeItem.visibility = View.GONE
        } else {
            if (heartInfo.conn35Online) {
                binding.wiredMonitorVolumeItem.visibility =
                    if (heartInfo.conn35DirOut) View.VISIBLE else View.GONE
            } else {
                binding.wiredMonitorVolumeItem.visibility = View.GONE
                binding.instrumentVolumeItem.visibility = View.GONE
            }
        }
        if (instrumentVolumeManualVisible == false) {
            binding.instrumentVolumeItem.visibility = View.GONE
        } else {
            if (heartInfo.conn35Online) {
                binding.instrumentVolumeItem.visibility =
                    if (!heartInfo.conn35DirOut) View.VISIBLE else View.GONE
            } else {
                binding.wiredMonitorVolumeItem.visibility = View.GONE
                binding.instrumentVolumeItem.visibility = View.GONE
            }
        }
        updateMicrophoneStatus(heartInfo)
        // The merged mic row counts as online when either mic is; its current mute selection is
        // kept.
        binding.micOneVolumeItem.updateMicOrAccVolumeIfDisConnect(
            heartInfo.mic1Online || heartInfo.mic2Online,
            isMicVolume = true,
            isMuted = binding.micOneVolumeItem.isMuteSelected
        )
        // The accompaniment row follows owsOnline and keeps its own mute selection.
        binding.accompanimentVolumeItem.updateMicOrAccVolumeIfDisConnect(
            heartInfo.owsOnline,
            isMicVolume = false,
            isMuted = binding.accompanimentVolumeItem.isMuteSelected
        )
        if (hasOutputStatus) {
            // The cached output status is re-applied as HEART, so the output rows pick up online
            // flags from this heartbeat without validation.
            updateTrackVolumeOutputStatus(outputStatus, "HEART")
        }

        // Mic one gets 16 dp of bottom padding only when its hint shows and both the instrument
        // and accompaniment rows are hidden; in every other case the padding is reset to 0.
        if (binding.micOneVolumeItem.isHintVisible()) {
            if (binding.instrumentVolumeItem.visibility == View.GONE
                && binding.accompanimentVolumeItem.visibility == View.GONE
            ) {
                binding.micOneVolumeItem.setPadding(
                    binding.micOneVolumeItem.paddingStart,
                    binding.micOneVolumeItem.paddingTop,
                    binding.micOneVolumeItem.paddingEnd,
                    16.dpToPx(context),
                )
            } else {
                binding.micOneVolumeItem.setPadding(
                    binding.micOneVolumeItem.paddingStart,
                    binding.micOneVolumeItem.paddingTop,
                    binding.micOneVolumeItem.paddingEnd,
                    0
                )
            }
        } else {
            binding.micOneVolumeItem.setPadding(
                binding.micOneVolumeItem.paddingStart,
                binding.micOneVolumeItem.paddingTop,
                binding.micOneVolumeItem.paddingEnd,
                0
            )
        }

        updateOutputGroupVisibility()
        updateGroupLabelConstraints()
        // True if any of the seven row visibilities or either hint visibility differs from the
        // snapshot.
        return beforeOws != binding.owsEarphoneVolumeItem.visibility
                || beforeUac != binding.otgOutputVolumeItem.visibility
                || beforeConn35 != binding.wiredMonitorVolumeItem.visibility
                || beforeMic1 != binding.micOneVolumeItem.visibility
                || beforeMic2 != binding.micTwoVolumeItem.visibility
                || beforeInst != binding.instrumentVolumeItem.visibility
                || beforeAcc != binding.accompanimentVolumeItem.visibility
                || beforeMic1Hint != binding.micOneVolumeItem.isHintVisible()
                || beforeAccHint != binding.accompanimentVolumeItem.isHintVisible()
    }

    private fun updateMicrophoneStatus(heartInfo: HLSoundHeartEntity) {
        // With exactly one mic online, the merged mic one row carries the single-mic label; with
        // both online, two rows carry dual labels.
        if (heartInfo.mic1Online && !heartInfo.mic2Online || heartInfo.mic2Online && !heartInfo.mic1Online) {
            binding.micOneVolumeItem.visibility = View.VISIBLE
            binding.micOneVolumeItem.setVolumeName(C6201TrackLabels.vocalTrackOne(context, false))
            binding.micTwoVolumeItem.visibility = View.GONE
        } else if (heartInfo.mic1Online && heartInfo.mic2Online) {
            binding.micOneVolumeItem.visibility = View.VISIBLE
            binding.micOneVolumeItem.setVolumeName(C6201TrackLabels.vocalTrackOne(context, true))
            binding.micTwoVolumeItem.setVolumeName(C6201TrackLabels.vocalTrackTwo(context, true))
            binding.micTwoVolumeItem.visibility = View.VISIBLE
        } else {
            // With no mic online, mic one stays visible but offline and unmuted, with its connect
            // hint allowed.
            binding.micOneVolumeItem.visibility = View.VISIBLE
            binding.micOneVolumeItem.setVolumeName(C6201TrackLabels.vocalTrackOne(context, false))
            binding.micOneVolumeItem.updateMicOrAccVolumeIfDisConnect(
                isOnline = false,
                isMicVolume = true,
                isMuted = false,
            )
            binding.micTwoVolumeItem.visibility = View.GONE
        }
        // Names may have changed, so every row's name column is set to the fixed width again.
        applyNameColumnWidth()
    }

    private fun applyNameColumnWidth() {
        val nameWidth = resources.getDimensionPixelSize(R.dimen.hl_volume_item_name_width)
        // Every row gets the same fixed name width.
        volumeItems().forEach { it.setNameColumnWidthPx(nameWidth) }
    }

    private fun volumeItems(): List<HLVolumeItemView> = listOf(
        binding.owsEarphoneVolumeItem,
        binding.otgOutputVolumeItem,
        binding.wiredMonitorVolumeItem,
        binding.micOneVolumeItem,
        binding.micTwoVolumeItem,
        binding.instrumentVolumeItem,
        binding.accompanimentVolumeItem
    )

    fun setOwsEarPhoneVolumeVisible(visible: Boolean) {
        // The override is stored for later heartbeats, then applied now; instrument visibility
        // does not affect the output label, so setInstrumentVolumeVisible skips that refresh.
        owsEarphoneVolumeManualVisible = visible
        binding.owsEarphoneVolumeItem.visibility = if (visible) {
            View.VISIBLE
        } else View.GONE
        updateOutputGroupVisibility()
        updateGroupLabelConstraints()
    }

    fun setOtgOutputVolumeVisible(visible: Boolean) {
        binding.otgOutputVolumeItem.visibility = View.GONE
        updateOutputGroupVisibility()
        updateGroupLabelConstraints()
    }

    fun setWiredMonitorVolumeVisible(visible: Boolean) {
        wiredMonitorVolumeManualVisible = visible
        binding.wiredMonitorVolumeItem.visibility = if (visible) {
            View.VISIBLE
        } else View.GONE
        updateOutputGroupVisibility()
        updateGroupLabelConstraints()
    }

    fun setInstrumentVolumeVisible(visible: Boolean) {
        instrumentVolumeManualVisible = visible
        binding.instrumentVolumeItem.visibility = if (visible) {
            View.VISIBLE
        } else View.GONE
        updateGroupLabelConstraints()
    }

    fun setMicOneVolumeVisible(visible: Boolean) {
        // Only the top meter is toggled.
        binding.micOneVolumeItem.showTopVuLevel(visible)
    }

    fun setAccompanimentVuVisible(visible: Boolean) {
        binding.accompanimentVolumeItem.showTopVuLevel(visible)
        // Passing false as isMicVolume lets the bottom meter follow visible too.
        binding.accompanimentVolumeItem.showBottomVuLevel(visible, false)
    }

    fun setShowInOutLabel(show: Boolean) {
        showLabels = show
        // Turning labels off hides the input label at once; the output label and divider follow
        // showLabels through updateOutputGroupVisibility.
        if (!show) {
            binding.inputGroupLabel.visibility = View.GONE
        }
        updateGroupLabelConstraints()
    }

    private fun updateOutputGroupVisibility() {
        // The OTG row is not counted, so the output label and divider show only when labels are on
        // and OWS or the wired monitor is visible.
        val controlVisible = binding.owsEarphoneVolumeItem.visibility == View.VISIBLE
                || binding.wiredMonitorVolumeItem.visibility == View.VISIBLE
        val visible = showLabels && controlVisible
        binding.outputGroupLabel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.volumeGroupDivider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateGroupLabelConstraints() {
        updateVerticalLabelConstraint(
            label = binding.outputGroupLabel,
            visibleItems = listOf(
                binding.owsEarphoneVolumeItem,
                binding.otgOutputVolumeItem,
                binding.wiredMonitorVolumeItem,
            )
        )
        updateVerticalLabelConstraint(
            label = binding.inputGroupLabel,
            visibleItems = listOf(
                binding.micOneVolumeItem,
                binding.micTwoVolumeItem,
                binding.instrumentVolumeItem,
                binding.accompanimentVolumeItem,
            )
        )
        applyPadGroupLabelColumnWidth()
    }

    /**
     * Pad 上固定两个分组标签为同一宽度，
     * 让右侧音量滑条在输入项和输出项之间保持同一起点。
     */
    private fun applyPadGroupLabelColumnWidth() {
        // Tablets only, meaning smallestScreenWidthDp of 600 or more; both labels take the wider
        // text width, so widths of 80 px and 96 px become 96 px each.
        if (!isPadLayout()) return
        val outputWidth = preferredSingleLineWidth(binding.outputGroupLabel)
        val inputWidth = preferredSingleLineWidth(binding.inputGroupLabel)
        val width = maxOf(outputWidth, inputWidth)
        if (width <= 0) return
        applyFixedWidth(binding.outputGroupLabel, width)
        applyFixedWidth(binding.inputGroupLabel, width)
    }

    private fun isPadLayout(): Boolean {
        return resources.configuration.smallestScreenWidthDp >= 600
    }

    private fun preferredSingleLineWidth(textView: TextView): Int {
        // The text width from the paint, rounded, plus the compound padding on both sides.
        return textView.paint.measureText(textView.text?.toString().orEmpty()).roundToInt() +
                textView.compoundPaddingLeft +
                textView.compoundPaddingRight
    }

    private fun applyFixedWidth(textView: TextView, widthPx: Int) {
        val params = textView.layoutParams
        // Same width means no layout params change and no relayout.
        if (params.width == widthPx) return
        params.width = widthPx
        textView.layoutParams = params
    }

    private fun updateVerticalLabelConstraint(label: View, visibleItems: List<View>) {
        // Anchors keep list order, so with only mic two and accompaniment visible the label spans
        // from mic two to accompaniment; with no visible row, or params that are not
        // ConstraintLayout params, nothing changes.
        val anchors = visibleItems.filter { it.visibility == View.VISIBLE }
        if (anchors.isEmpty()) return
        val params = label.layoutParams as? LayoutParams ?: return
        val topAnchorId = anchors.first().id
        val bottomAnchorId = anchors.last().id
        // 约束无变化时不重新设置，避免触发重新布局。
        if (params.topToTop == topAnchorId && params.bottomToBottom == bottomAnchorId) return
        params.topToTop = topAnchorId
        params.bottomToBottom = bottomAnchorId
        params.verticalBias = 0.5f
        label.layoutParams = params
    }

    fun updateTrackVolumeItemByDataType(dataType: IProtocolData) {
        // Input volume, input VU and combined VU need a heartbeat and are dropped without one;
        // output volume passes through the PUSH validity check.
        if (dataType is HLAudioInVoiceEntity) {
            heartInfo?.let { updateTrackVolumeInputStatus(it, dataType) }
        } else if (dataType is HLAudioOutVoiceEntity) {
            updateTrackVolumeOutputStatus(dataType, "PUSH")
        } else if (dataType is HLSoundChainInputVU) {
            heartInfo?.let { updateInputVuState(it, dataType) }
        } else if (dataType is HLSoundChainOutputVU) {
            updateOutputVuState(dataType)
        } else if (dataType is HLSoundChainInputAndOutputVU) {
            heartInfo?.let { updateInputAndOutputVuState(it, dataType) }
        }
    }

    fun getVolumeAndMuteAllStatus() {
        // Queries both input and output stream volumes; replies arrive later through
        // updateTrackVolumeItemByDataType.
        protocolSender?.getStreamInVolume()
        protocolSender?.getStreamOutVolume()
    }

    /**
     * 只刷新输入轨道数据。
     */
    fun requestInputVolumeStatus() {
        protocolSender?.getStreamInVolume()
    }

    fun requestVolumeAllStatus() {
        requestInputVolumeStatus()
        // Refreshes input volumes, then turns on VU reporting and subscribes to it.
        getVolumeRecordVuData()
    }


    /**
     * 心跳到达后用缓存的输入状态刷新输入项；尚未收到有效输入状态时不刷新。
     */
    fun refreshInputStatusForHeartInfo(heartInfo: HLSoundHeartEntity) {
        // Nothing happens until a ready input packet has been cached.
        if (!hasInputStatus) return
        updateTrackVolumeInputStatus(heartInfo, inputStatus)
    }

    /**
     * 重设输入和输出两组拖动/静音回调。
     */
    fun setVolumeAndMuteAllStatus(heartInfo: HLSoundHeartEntity? = null) {
        // Mic bindings depend on the heartbeat given here; output bindings do not.
        setInputVolumeItemClickListener(heartInfo)
        setOutputVolumeItemClickListener()
    }

    /** 启用输入/输出录音电平上报。 */
    fun setVolumeAllVuType() {
        // Turns on level reports for both input and output devices.
        protocolSender?.setVuChainType(HLSoundChinaVUType().apply {
            inputDevicesEnable = true
            outputDevicesEnable = true
        })
    }

    fun getVolumeAllVuData() {
        // Subscribes to notifications for the combined input/output VU command.
        protocolSender?.startCmdNotify(
            ProtocolData.HlSoundNotifyInfoData(
                value = listOf(Command6201.CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET.value)
            )
        )
    }

    fun getVolumeRecordVuData() {
        // The VU type is set before the notification is started.
        setVolumeAllVuType()
        getVolumeAllVuData()
    }

    /**
     * 更新无线音量的值
     */
    fun setWirelessVolume(progress: Float) {
        // Calls the seekbar directly, skipping setSeekBarValue's clamp and its drag check.
        binding.owsEarphoneVolumeItem.seekbar?.setProgress(progress, true)
    }

    /**
     * 同时更新输入和输出 VU。
     */
    private fun updateInputAndOutputVuState(
        heartInfo: HLSoundHeartEntity,
        data: HLSoundChainInputAndOutputVU
    ) {
        updateInputVuState(heartInfo, data.inputVu)
        updateOutputVuState(data.outputVu)
    }

    /**
     * 更新输入录制音轨状态（轨道静音、音量）
     * @param heartInfo 心跳信息
     * @param inputStatus 输入轨道状态信息
     */
    private fun updateTrackVolumeInputStatus(
        heartInfo: HLSoundHeartEntity,
        inputStatus: HLAudioInVoiceEntity
    ) {
        // The packet is cached even when it is incomplete, but hasInputStatus stays false, so
        // sends and auto-adjust keep skipping it.
        this.inputStatus = inputStatus
        if (!isInputTrackDataReady(inputStatus)) {
            // 未收到协议返回时保持未知态，不能把 UI 默认值当作真实内部数据。
            hasInputStatus = false
            return
        }
        hasInputStatus = true
        //任一传音筒在线
        val withinLimit = heartInfo.mic1Online || heartInfo.mic2Online
        //传音筒1在线  传音筒2不在线
        if (heartInfo.mic1Online && !heartInfo.mic2Online) {
            // When only one mic is online, the merged row shows that mic's track, 0 or 1.
            updateInputItemState(
                binding.micOneVolumeItem,
                volume = readTrackVol(inputStatus, 0),
                muted = readTrackMute(inputStatus, 0) == TrackStreamInMuteStatus.OPEN.value,
                online = withinLimit,
                isMicVolume = true,
                showConnectHintWhenOffline = true,
            )
        } else if (heartInfo.mic2Online && !heartInfo.mic1Online) {
            //传音筒1不在  传音筒2 在线
            updateInputItemState(
                binding.micOneVolumeItem,
                volume = readTrackVol(inputStatus, 1),
                muted = readTrackMute(inputStatus, 1) == TrackStreamInMuteStatus.OPEN.value,
                online = withinLimit,
                isMicVolume = true,
                showConnectHintWhenOffline = true,
            )
        } else {
            // Both mics online, or neither: each mic row shows its own track and follows its own
            // mic's online flag.
            updateInputItemState(
                binding.micOneVolumeItem,
                volume = readTrackVol(inputStatus, 0),
                muted = readTrackMute(inputStatus, 0) == TrackStreamInMuteStatus.OPEN.value,
                online = heartInfo.mic1Online,
                isMicVolume = true,
                showConnectHintWhenOffline = true,
            )
            updateInputItemState(
                binding.micTwoVolumeItem,
                volume = readTrackVol(inputStatus, 1),
                muted = readTrackMute(inputStatus, 1) == TrackStreamInMuteStatus.OPEN.value,
                online = heartInfo.mic2Online,
                isMicVolume = true,
                showConnectHintWhenOffline = false,
            )
        }
        // The instrument counts as online only when the 3.5 mm port is online in the input
        // direction.
        updateInputItemState(
            binding.instrumentVolumeItem,
            volume = readTrackVol(inputStatus, 2),
            muted = readTrackMute(data = inputStatus, track = 2) == TrackStreamInMuteStatus.OPEN.value,
            online = heartInfo.conn35Online && !heartInfo.conn35DirOut,
            isMicVolume = true,
            showConnectHintWhenOffline = false,
        )
        updateInputItemState(
            binding.accompanimentVolumeItem,
            volume = readTrackVol(inputStatus, 3),
            muted = readTrackMute(data = inputStatus, track = 3) == TrackStreamInMuteStatus.OPEN.value,
            online = heartInfo.owsOnline,
            isMicVolume = false,
            showConnectHintWhenOffline = true,
        )
        // A new input state can change the automatic USB target, so the auto-adjust is tried
        // again.
        tryAutoAdjustUsbOutputVolume()
    }

    /**
     * 更新输入录制电平值
     * @param heartInfo 心跳信息
     * @param inputVUData  输入VU数据
     */
    private fun updateInputVuState(heartInfo: HLSoundHeartEntity, inputVUData: HLSoundChainInputVU) {
        // Mic meters update only when some mic is online, using whichever row shows each mic;
        // instrument and accompaniment meters always update.
        when {
            heartInfo.mic1Online && !heartInfo.mic2Online -> {
                binding.micOneVolumeItem.audioTopValue = inputVUData.voice1Vu.toFloat()
            }

            heartInfo.mic2Online && !heartInfo.mic1Online -> {
                binding.micOneVolumeItem.audioTopValue = inputVUData.voice2Vu.toFloat()
            }

            heartInfo.mic1Online && heartInfo.mic2Online -> {
                binding.micOneVolumeItem.audioTopValue = inputVUData.voice1Vu.toFloat()
                binding.micTwoVolumeItem.audioTopValue = inputVUData.voice2Vu.toFloat()
            }

            else -> {
                //不刷新
            }
        }
        binding.instrumentVolumeItem.audioTopValue = inputVUData.instVu.toFloat()
        binding.accompanimentVolumeItem.audioTopValue = inputVUData.acc1Vu.toFloat()
        binding.accompanimentVolumeItem.audioBottomValue = inputVUData.acc2Vu.toFloat()


    }

    /**
     * 更新输出录制音轨状态（音轨静音、音量）
     * @param outputStatus 输出轨道状态信息
     * @param source PUSH 来自设备上报/回包，需要过协议有效性检查；
     * LOCAL 来自用户本地修改后的回显，HEART 来自心跳刷新，二者无需校验。
     */
    private fun updateTrackVolumeOutputStatus(
        outputStatus: HLAudioOutVoiceEntity,
        source: String,
    ) {
        // A PUSH packet with any mute value other than NOT_MUTE or MUTE is dropped whole, leaving
        // the cache untouched.
        if (source == "PUSH" && !isOutputPacketValid(outputStatus)) {
            LogUtil.d(TAG) {
                "丢弃非法输出回包 ows=${outputStatus.owsVol}/m${outputStatus.owsMute}, " +
                        "uac=${outputStatus.uacUpstreamVol}/m${outputStatus.uacUpstreamMute}, " +
                        "conn35=${outputStatus.conn35OutVol}/m${outputStatus.conn35OutMute}"
            }
            return
        }

        this.outputStatus = outputStatus
        hasOutputStatus = true
        if (source == "PUSH") {
            val target = outputStatus.uacUpstreamVol
            // A PUSH echoing the in-flight target clears it; with pending 25 and a push of 25 it
            // becomes null, while a push of 24 keeps it, so the resend timeout still applies.
            if (pendingUsbAutoTarget != null && target == pendingUsbAutoTarget) {
                pendingUsbAutoTarget = null
            }
        }
        val currentHeartInfo = heartInfo

        // OWS counts as online when a heartbeat exists and the earphone is connected; OTG is
        // always shown offline; the wired monitor needs the port online in the output direction.
        updateOutputItemState(
            item = binding.owsEarphoneVolumeItem,
            volume = outputStatus.owsVol,
            muted = outputStatus.owsMute == TrackStreamOutMuteStatus.MUTE.value,
            online = currentHeartInfo != null
                    && currentHeartInfo.earConnectState != HeartBleEarConnectState.NOT_CONNECT.value,
        )
        updateOutputItemState(
            item = binding.otgOutputVolumeItem,
            volume = outputStatus.uacUpstreamVol,
            muted = outputStatus.uacUpstreamMute == TrackStreamOutMuteStatus.MUTE.value,
            online = false,
        )
        updateOutputItemState(
            item = binding.wiredMonitorVolumeItem,
            volume = outputStatus.conn35OutVol,
            muted = outputStatus.conn35OutMute == TrackStreamOutMuteStatus.MUTE.value,
            online = currentHeartInfo != null
                    && currentHeartInfo.conn35Online
                    && currentHeartInfo.conn35DirOut,
        )
        tryAutoAdjustUsbOutputVolume()
    }

    private fun tryAutoAdjustUsbOutputVolume() {
        // Nothing is done until both caches hold device data and the feature flag is on.
        if (!hasInputStatus || !hasOutputStatus || !isUsbOutputAutoAdjustEnabled()) return
        val autoVolume = calculateAutoUsbOutputVolume(
            maxUsbVolume = usbOutputInitialVolume,
            inputStatus = inputStatus,
            heartInfo = heartInfo,
        )
        // No send while the device already reports the computed volume.
        if (outputStatus.uacUpstreamVol == autoVolume) return
        val pendingTarget = pendingUsbAutoTarget
        val now = SystemClock.uptimeMillis()
        // 同一目标仍在途且未超时则不重发；任何下发之间保持最小间隔。
        if (pendingTarget == autoVolume && now - pendingUsbAutoSentAt < USB_AUTO_RESEND_TIMEOUT_MS) return
        // Sent 22 at t=1600 with no echo: a call at t=2000 for 22 is skipped, one at t≥4600
        // resends; a different target at t=1900 waits until t≥2100.
        if (now - pendingUsbAutoSentAt < USB_AUTO_MIN_SEND_INTERVAL_MS) return
        pendingUsbAutoTarget = autoVolume
        pendingUsbAutoSentAt = now
        // The cache and the OTG slider move before the device confirms, and the whole output
        // packet is sent.
        outputStatus = outputStatus.copyWith(uacUpstreamVol = autoVolume)
        binding.otgOutputVolumeItem.setSeekBarValue(value = autoVolume.toFloat(), animated = true)
        protocolSender?.setStreamOutVolume(outputStatus)
    }


    private fun updateInputItemState(
        item: HLVolumeItemView,
        volume: Int,
        muted: Boolean,
        online: Boolean,
        isMicVolume: Boolean,
        showConnectHintWhenOffline: Boolean,
    ) {
        // While the user drags, setSeekBarValue leaves the thumb alone, but the mute selection and
        // online state still apply.
        item.setSeekBarValue(value = volume.toFloat(), animated = true)
        item.isMuteSelected = muted
        item.updateItemState(
            isOnline = online,
            isMicVolume = isMicVolume,
            isMuted = muted,
            showConnectHintWhenOffline = showConnectHintWhenOffline,
        )
    }

    private fun isValidMute(value: Int): Boolean {
        // Only NOT_MUTE and MUTE count as valid mute values.
        return value == TrackStreamOutMuteStatus.NOT_MUTE.value ||
                value == TrackStreamOutMuteStatus.MUTE.value
    }

    /**
     * 设备返回非预期的静音值时不更新内部输出缓存，避免随后把未知静音状态
     * 重新下发设备。该过滤只作用于 PUSH 来源。
     */
    private fun isOutputPacketValid(outputStatus: HLAudioOutVoiceEntity): Boolean {
        return isValidMute(outputStatus.owsMute)
                && isValidMute(outputStatus.uacUpstreamMute)
                && isValidMute(outputStatus.conn35OutMute)
    }

    private fun updateOutputItemState(
        item: HLVolumeItemView,
        volume: Int,
        muted: Boolean,
        online: Boolean,
    ) {
        // 插拔切换后同一个视图复用，必须主动覆盖旧滑块值。
        item.setSeekBarValue(value = volume.toFloat(), animated = true)
        item.isMuteSelected = muted
        // Output rows are never treated as mic rows, so the bottom meter shows while online, and
        // they never show a connect hint.
        item.updateItemState(online, false, muted, false)
    }

    /**
     * 更新输出录制电平值
     * @param outputVUData 输出VU数据
     */
    private fun updateOutputVuState(outputVUData: HLSoundChainOutputVU) {
        // Left channels drive the top meters and right channels the bottom meters.
        binding.owsEarphoneVolumeItem.audioTopValue = outputVUData.owsUacLVu.toFloat()
        binding.owsEarphoneVolumeItem.audioBottomValue = outputVUData.owsUacRVu.toFloat()
        binding.otgOutputVolumeItem.audioTopValue = outputVUData.masterUacLVu.toFloat()
        binding.otgOutputVolumeItem.audioBottomValue = outputVUData.masterUacRVu.toFloat()
        binding.wiredMonitorVolumeItem.audioTopValue = outputVUData.dacUacLVu.toFloat()
        binding.wiredMonitorVolumeItem.audioBottomValue = outputVUData.dacUacRVu.toFloat()

    }


    /**
     * 设置输入（录制）音轨的各类音量调节项（SeekBar）与静音按钮的监听事件。
     *
     * 根据 heartInfo 的传音筒在线组合（仅 mic1、仅 mic2、其它），为 micOne、micTwo、instrument、
     * accompaniment 设置回调：
     * - SeekBar 拖动：经 debouncer 延迟后下发整包输入音量与静音。
     * - Mute 按钮：立即下发整包输入音量与静音。
     *
     * @param heartInfo 可为空，当前心跳包信息实体，指示传音筒的在线状态。
     */
    private fun setInputVolumeItemClickListener(heartInfo: HLSoundHeartEntity?) {
        // 1. micOne 的 SeekBar / Mute 事件绑定
        when {
            // Every branch binds the same handlers to mic one, and only the last also binds mic
            // two; which track a mic one drag writes is decided at send time, from the
            // then-current heartbeat, in updateTrackInputVolumeAndMute.
            heartInfo != null && heartInfo.mic1Online && !heartInfo.mic2Online -> {
                // 只佩戴 mic1：micOne 是合并面板
                binding.micOneVolumeItem.apply {
                    setOnSeekBarProgressChangeListener(listener = {
                        scheduleTrackInputVolumeAndMute()
                    })
                    setOnMuteChangeListener(listener = {
                        dispatchTrackInputVolumeAndMute()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                }
            }

            heartInfo != null && heartInfo.mic2Online && !heartInfo.mic1Online -> {
                // 只佩戴 mic2：micOne 是合并面板
                binding.micOneVolumeItem.apply {
                    setOnSeekBarProgressChangeListener(listener = {
                        scheduleTrackInputVolumeAndMute()
                    })
                    setOnMuteChangeListener(listener = {
                        dispatchTrackInputVolumeAndMute()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                }
            }

            else -> {
                // 其它情况：micOne、micTwo 各自绑定
                binding.micOneVolumeItem.apply {
                    setOnSeekBarProgressChangeListener(listener = {
                        scheduleTrackInputVolumeAndMute()
                    })
                    setOnMuteChangeListener(listener = {
                        dispatchTrackInputVolumeAndMute()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                }
                binding.micTwoVolumeItem.apply {
                    setOnSeekBarProgressChangeListener(listener = {
                        scheduleTrackInputVolumeAndMute()
                    })
                    setOnMuteChangeListener(listener = {
                        dispatchTrackInputVolumeAndMute()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                }
            }
        }

        // 2. instrument（乐器 / 线路输入）事件绑定
        binding.instrumentVolumeItem.apply {
            // The instrument and accompaniment bindings do not depend on the heartbeat.
            setOnSeekBarProgressChangeListener(listener = {
                scheduleTrackInputVolumeAndMute()
            })
            setOnMuteChangeListener(listener = {
                dispatchTrackInputVolumeAndMute()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }

        // 3. accompaniment（伴奏 / OWS 输入）事件绑定
        binding.accompanimentVolumeItem.apply {
            setOnSeekBarProgressChangeListener(listener = {
                scheduleTrackInputVolumeAndMute()
            })
            setOnMuteChangeListener(listener = {
                dispatchTrackInputVolumeAndMute()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }


    /**
     * 设置输出（播放）音轨监听
     */
    private fun setOutputVolumeItemClickListener() {
        binding.owsEarphoneVolumeItem.apply {
            // The dragged value goes into the output cache at once, then a debounced send reads
            // every output row.
            setOnSeekBarProgressChangeListener(listener = { progress ->
                syncOutputCacheVolume { it.owsVol = progress }
                scheduleTrackOutVolumeAndMute()
            })
            setOnMuteChangeListener(listener = {
                dispatchTrackOutVolumeAndMute()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }

        binding.otgOutputVolumeItem.apply {
            setOnSeekBarProgressChangeListener(listener = { progress ->
                syncOutputCacheVolume { it.uacUpstreamVol = progress }
                scheduleTrackOutVolumeAndMute()
            })
            setOnMuteChangeListener(listener = {
                dispatchTrackOutVolumeAndMute()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }

        binding.wiredMonitorVolumeItem.apply {
            setOnSeekBarProgressChangeListener(listener = { progress ->
                syncOutputCacheVolume { it.conn35OutVol = progress }
                scheduleTrackOutVolumeAndMute()
            })
            setOnMuteChangeListener(listener = {
                dispatchTrackOutVolumeAndMute()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }

    /** 已收到输出状态时，在输出缓存的副本上应用拖动后的音量。 */
    private inline fun syncOutputCacheVolume(update: (HLAudioOutVoiceEntity) -> Unit) {
        // Before any output status has arrived, nothing is written; otherwise the copy from
        // copyWith is edited and then becomes the cache.
        if (!hasOutputStatus) return
        val entity = outputStatus.copyWith()
        update(entity)
        outputStatus = entity
    }

    private fun scheduleTrackInputVolumeAndMute() {
        // Any pending input send is cancelled before a new one is handed to the debouncer.
        inputVolumeDownlinkDebouncer.cancel()
        inputVolumeDownlinkDebouncer.execute { updateTrackInputVolumeAndMute() }
    }

    private fun dispatchTrackInputVolumeAndMute() {
        // A mute tap cancels any pending drag send and sends at once; the packet already carries
        // the current slider values.
        inputVolumeDownlinkDebouncer.cancel()
        updateTrackInputVolumeAndMute()
    }

    private fun scheduleTrackOutVolumeAndMute() {
        outputVolumeDownlinkDebouncer.cancel()
        outputVolumeDownlinkDebouncer.execute { updateTrackOutVolumeAndMute() }
    }

    private fun dispatchTrackOutVolumeAndMute() {
        outputVolumeDownlinkDebouncer.cancel()
        updateTrackOutVolumeAndMute()
    }

    /**
     * 更新输入录制音轨状态（音轨静音、音量）
     */
    private fun updateTrackInputVolumeAndMute() {
        // Both mics or neither write every row; mic 1 alone writes the merged row to track 0, mic
        // 2 alone writes it to track 1.
        if (!hasInputStatus || !isInputTrackDataReady(inputStatus)) return
        if (heartInfo != null && heartInfo!!.mic1Online && heartInfo!!.mic2Online) {
            setVolumeInMicAllVolumeAndMute(inputStatus)
        } else if (heartInfo != null && heartInfo!!.mic1Online) {
            setVolumeInMicOneVolumeAndMute(inputStatus)
        } else if (heartInfo != null && heartInfo!!.mic2Online) {
            setVolumeInMicTwoVolumeAndMute(inputStatus)
        } else {
            setVolumeInMicAllVolumeAndMute(inputStatus)
        }
    }

    /**
     * 按 micOne、micTwo、instrument、accompaniment、效果 的顺序（下标 0-4）组装输入轨道音量与静音并下发。
     * @param data 输入音轨数据
     */
    private fun setVolumeInMicAllVolumeAndMute(data: HLAudioInVoiceEntity) {
        val currentStatus = inputStatus

        // A row without a seekbar contributes 0.
        val micOneVolume = binding.micOneVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val micTwoVolume = binding.micTwoVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val instrumentVolume = binding.instrumentVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val accompanimentVolume =
            binding.accompanimentVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        // The effect volume, track 4, is kept from the cache because no row edits it.
        val effectValue = data.getEffectVolume()
        val trackVol = listOf(
            micOneVolume,
            micTwoVolume,
            instrumentVolume,
            accompanimentVolume,
            effectValue,
        )

        val trackMute = listOf(
            if (binding.micOneVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.micTwoVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.instrumentVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.accompanimentVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            0,//第 5 路静音固定为 0
        )

        // The packet is echoed into the cache and rows before sending, which can also trigger the
        // USB auto-adjust.
        val entity = currentStatus.copyWith(trackVol = trackVol, trackMute = trackMute)
        heartInfo?.let { updateTrackVolumeInputStatus(it, entity) }
        protocolSender?.setStreamInVolume(entity)
    }

    /**
     * 只有传音筒1在线：下标 0 取 micOneVolumeItem 的值，下标 1 沿用 data 中的原值，
     * 其它下标取各自的 view。
     */
    private fun setVolumeInMicOneVolumeAndMute(data: HLAudioInVoiceEntity) {
        val currentStatus = inputStatus

        val micOneVolume = binding.micOneVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        // Mic two is hidden in this mode, so track 1 keeps its cached volume and mute.
        val micTwoVolume = readTrackVol(data, 1)
        val instrumentVolume = binding.instrumentVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val accompanimentVolume =
            binding.accompanimentVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val effectValue = data.getEffectVolume()
        val trackVol = listOf(
            micOneVolume,
            micTwoVolume,
            instrumentVolume,
            accompanimentVolume,
            effectValue,
        )

        val trackMute = listOf(
            if (binding.micOneVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (readTrackMute(data, 1) == TrackStreamInMuteStatus.OPEN.value) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.instrumentVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.accompanimentVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            0//第 5 路静音固定为 0
        )

        val entity = currentStatus.copyWith(trackVol = trackVol, trackMute = trackMute)
        heartInfo?.let { updateTrackVolumeInputStatus(it, entity) }
        protocolSender?.setStreamInVolume(entity)
    }

    /**
     * 只有传音筒2在线：下标 1 取 micOneVolumeItem 的值，下标 0 沿用 data 中的原值，
     * 其它下标取各自的 view。
     */
    private fun setVolumeInMicTwoVolumeAndMute(data: HLAudioInVoiceEntity) {
        val currentStatus = inputStatus

        val micOneVolume = readTrackVol(data, 0)
        // In this mode the merged mic one row controls track 1, and track 0 keeps its cached
        // values.
        val micTwoVolume = binding.micOneVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val instrumentVolume = binding.instrumentVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val accompanimentVolume =
            binding.accompanimentVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0
        val effectValue = data.getEffectVolume()
        val trackVol = listOf(
            micOneVolume,
            micTwoVolume,
            instrumentVolume,
            accompanimentVolume,
            effectValue,
        )

        val trackMute = listOf(
            if (readTrackMute(data, 0) == TrackStreamInMuteStatus.OPEN.value) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.micOneVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.instrumentVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            if (binding.accompanimentVolumeItem.isMuteSelected) TrackStreamInMuteStatus.OPEN.value else TrackStreamInMuteStatus.CLOSE.value,
            0//第 5 路静音固定为 0
        )

        val entity = currentStatus.copyWith(trackVol = trackVol, trackMute = trackMute)
        heartInfo?.let { updateTrackVolumeInputStatus(it, entity) }
        protocolSender?.setStreamInVolume(entity)
    }

    private fun isInputTrackDataReady(data: HLAudioInVoiceEntity): Boolean {
        // Both lists need at least INPUT_TRACK_COUNT (5) entries; longer lists also pass.
        return data.trackVol.size >= INPUT_TRACK_COUNT &&
                data.trackMute.size >= INPUT_TRACK_COUNT
    }

    private fun readTrackVol(data: HLAudioInVoiceEntity, track: Int): Int {
        // A missing track reads as volume 0; a missing mute reads as CLOSE.
        return data.trackVol.getOrNull(track) ?: 0
    }

    private fun readTrackMute(data: HLAudioInVoiceEntity, track: Int): Int {
        return data.trackMute.getOrNull(track) ?: TrackStreamInMuteStatus.CLOSE.value
    }

    private fun updateTrackOutVolumeAndMute() {
        // 用户手动调音量/静音后，放弃前一次自动设置的"在途目标"，
        // 避免旧目标残留影响后续的比对。
        pendingUsbAutoTarget = null
        // All three rows are read, hidden ones included, and the result is echoed as LOCAL, which
        // skips validation, before it is sent.
        val currentOutputStatus = outputStatus
        val entity = currentOutputStatus.copyWith(
            owsVol = binding.owsEarphoneVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0,
            owsMute = if (binding.owsEarphoneVolumeItem.isMuteSelected) TrackStreamOutMuteStatus.MUTE.value else TrackStreamOutMuteStatus.NOT_MUTE.value,

            conn35OutVol = binding.wiredMonitorVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0,
            conn35OutMute = if (binding.wiredMonitorVolumeItem.isMuteSelected) TrackStreamOutMuteStatus.MUTE.value else TrackStreamOutMuteStatus.NOT_MUTE.value,

            uacUpstreamVol = binding.otgOutputVolumeItem.seekbar?.getProgress()?.roundToInt() ?: 0,
            uacUpstreamMute = if (binding.otgOutputVolumeItem.isMuteSelected) TrackStreamOutMuteStatus.MUTE.value else TrackStreamOutMuteStatus.NOT_MUTE.value
        )
        updateTrackVolumeOutputStatus(entity, "LOCAL")
        protocolSender?.setStreamOutVolume(entity)
    }

    override fun onDetachedFromWindow() {
        // Ends running transitions and destroys both debouncers, so no delayed send runs after
        // detach.
        TransitionManager.endTransitions(this)
        inputVolumeDownlinkDebouncer.destroy()
        outputVolumeDownlinkDebouncer.destroy()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Delay between a drag and its debounced send.
         */
        private const val SEEK_BAR_DOWNLINK_INTERVAL_MS = 100L
        /**
         * Number of input tracks a packet must carry to count as ready.
         */
        private const val INPUT_TRACK_COUNT = 5
        private const val TAG = "HLVolumeListView"
        private const val MIC_URL = "https://res.vendor.example/faqPreview/index.html?assetKey=connectMIC"
        private const val ACC_URL =
            "https://res.vendor.example/faqPreview/index.html?assetKey=connectBGMDevice"
        /**
         * An unconfirmed automatic USB target is resent only after USB_AUTO_RESEND_TIMEOUT_MS; no
         * two automatic sends come closer than USB_AUTO_MIN_SEND_INTERVAL_MS.
         */
        private const val USB_AUTO_RESEND_TIMEOUT_MS = 3_000L
        private const val USB_AUTO_MIN_SEND_INTERVAL_MS = 500L
    }
}

/**
 * HLAudioInVoiceEntity 扩展函数，用于获取特效音量，即轨道5（不存在时返回0）
 */
private fun HLAudioInVoiceEntity.getEffectVolume(): Int = trackVol.getOrNull(4) ?:0
