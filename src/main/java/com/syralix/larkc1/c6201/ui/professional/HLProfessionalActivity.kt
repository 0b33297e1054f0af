/*
 * Runs the landscape professional-mode screen: a horizontal list of enabled effect nodes, a track
 * selector, a popup for the reverb-send chain pages, a side-compress source selector, an effect
 * page fragment, a signal-chain thumbnail and a floating player. User actions change the
 * `selected` and `isChecked` flags on the shared node lists `currentEffectChainData` and
 * `reverbChainList` in place. `updateEffectChainList` then reads those flags to choose the node to
 * show, show or hide the rows, send select intents to the view model and swap the fragment through
 * `openPageFragment`. Lifecycle callbacks start and stop level capture and send Start and Stop
 * intents. They also keep the floating player's position in companion fields that outlive the
 * instance.
 */
package com.syralix.larkc1.c6201.ui.professional

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FastClick
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.component.audio_player.manager.AudioPlayerManager
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.databinding.ActivityHlprofessionalBinding
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.ui.home.RecordingFileEntryContract
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.C6201WavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.professional.adapter.ProfessionalEffectChainAdapter
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode
import com.syralix.larkc1.c6201.ui.professional.dialog.ProfessionalEffectSelectDialog
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionReverbChainListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalFragmentIntent
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.util.AudioRecorderTune
import com.syralix.larkc1.c6201.widget.view.SignalChainGraphSpec
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSideCompressInputSelEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.sound.ui_component.util.DeviceUtil
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * 描述：专业模式界面
 */
@Route(path = "/c6201/professional/main")
class HLProfessionalActivity : BaseUSBActivity<ActivityHlprofessionalBinding, HLProfessionalViewModel>(ActivityHlprofessionalBinding::inflate, false), C6201TransportAutoSwitchCoordinator.TransportSwitchListener {
    /**
     * Static state that outlives a single activity instance for the life of the process. The
     * constants define the intent extras read by `requestedEffectId` and `requestedStreamType`.
     */
    companion object {
        //电平值更新间隔时间
        const val AUDIO_LEVEL_INTERVAL: Long = 80
        /**
         * The value is an ordinal of `ProfessionalEffectId`. A missing extra reads as -1, and
         * `requestedEffectId` turns that into null.
         */
        private const val EXTRA_CHAIN_EFFECT_ID = "chain_effect_id"
        /**
         * The value is a raw `AudioStreamType.value`. `Int.MIN_VALUE` marks the extra as absent,
         * so the effect-id mapping is used instead.
         */
        private const val EXTRA_CHAIN_STREAM_TYPE = "chain_stream_type"
        /**
         * Floating-player state is written by `saveFloatingPlayerState` in `onPause` and read once
         * in `setupFloatingPlayer`. A centre coordinate of -1 means nothing has been saved yet, so
         * the default position applies.
         */
        @JvmStatic
        private var savedFloatingExpanded = false
        @JvmStatic
        private var savedFloatingCenterX = -1f
        @JvmStatic
        private var savedFloatingCenterY = -1f
    }

    var displayCutout: DisplayCutoutCompat? = null

    //键盘弹出或收起时需要重新设置沉浸式效果
    private var isKeyboardVisible = false

    /**
     * Choices for the track popup. While this is null, a tap on the track row only logs and opens
     * nothing.
     */
    var audioTrackList: List<AudioTrackData>? = null
    /**
     * The track and side-compress popups are created on first tap and reused. The reverb popup is
     * built again on every open.
     */
    var audioTrackPopup: ProfessionListPopup<AudioTrackData>? = null
    var audioSideTrackPopup: ProfessionListPopup<AudioTrackData>? = null
    var reverbTrackPopup: ProfessionReverbChainListPopup? = null
    /**
     * Top-level chain nodes. `isChecked` means the node is enabled in the chain, and `selected`
     * means it is the node whose page is shown. The edit dialog, the adapter callback and
     * `selectRequestedEffect` change these flags in place.
     */
    var currentEffectChainData: List<ProfessionalEffectNode>? = null

    /**
     * Pages of the currently selected reverb-send node, assigned in `updateEffectChainList` and
     * set to null for any other node. `showReverbEffectChainWindow` refuses to open while it is
     * null or empty.
     */
    var reverbChainList: List<ProfessionalEffectNode>? = null
    /**
     * Mic online flags from the device. They choose toast texts and feed the side-compress list.
     * `updateSideCompressTrackData` dereferences this with `!!`, so it must be set before any
     * side-compress node is shown.
     */
    var heartBeatData: HLSoundHeartEntity? = null
    

    /**
     * Track currently shown in the header. It marks the selected popup entry, picks the thumbnail
     * track and is the target of side-compress changes when no reverb page is active.
     */
    var currentStreamType = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_AUTO
    /**
     * Reset to false on each new intent, so the effect requested by that intent can be applied
     * again.
     */
    var requestedEffectApplied = false
    /**
     * True only when `onPause` stopped a capture that was running. This lets `onResume` restart
     * exactly that capture and nothing else.
     */
    private var recordingStoppedOnPause = false

    /** 当前展开的 effect Fragment，避免重复 replace。null 表示尚未打开 */
    private var currentOpenFragmentId: ProfessionalEffectId? = null

    /** 效果链列表 */
    lateinit var effectAdapter: ProfessionalEffectChainAdapter

    /**
     * Reverb-chain page now shown. While it is non-null, side-compress choices are sent with
     * `TYPE_PRE_BUS` as the target instead of `currentStreamType`.
     */
    private var currentReverbChainData: ProfessionalEffectNode? = null

    /**
     * Source choices for the side compressor, rebuilt by `updateSideCompressTrackData`. The popup
     * opens only with two or more entries, and the arrow shows only with more than one.
     */
    private var audioSideCompressTrackList: List<AudioTrackData> = emptyList()
    /**
     * Holds the input channel for each side compressor. `prebusSideCompressChannel`,
     * `accSideCompressChannel` and `instChannel` are read when the matching node is selected.
     */
    var sideCompressInputEntity = HLSideCompressInputSelEntity()
    /**
     * No lock is needed here because the shown code reaches this only on the main thread,
     * including inside `lifecycleScope` coroutines.
     */
    private val recordingFileStore by lazy(LazyThreadSafetyMode.NONE) {
        RecordingFileStore.from(this)
    }

    /**
     * Order matters: the adapter is created in `initAdapter` before anything can call
     * `updateEffectChainList`, because `effectAdapter` is `lateinit`.
     */
    override fun initView() {
        C6201TransportAutoSwitchCoordinator.addListener(this)
        setupImmersiveAudioMode()
        setupKeyboardListener()
        // Maps the open effect page to a graph node id and finds that node in
        // `SignalChainGraphSpec`. The track comes from the node itself, or from the current stream
        // for SPACE-module nodes. The preview receives -1 for any part that could not be resolved.
        binding.signalChainThumbnail.setOnExpandClick {
            val nodeId = thumbnailNodeId(currentOpenFragmentId)
            val specNode = nodeId?.let { id -> SignalChainGraphSpec.nodes.firstOrNull { it.id == id } }
            val track = specNode?.track
                ?: specNode?.takeIf { it.module == SignalChainGraphSpec.Module.SPACE }?.let { signalChainTrack() }
            val anchor = binding.signalChainThumbnail
            // The preview screen scales up from the thumbnail's own bounds.
            val options = ActivityOptionsCompat.makeScaleUpAnimation(
                anchor,
                0,
                0,
                anchor.width,
                anchor.height
            )
            ARouter.getInstance()
                .build("/c6201/signalchain/preview")
                .withBoolean("signal_chain_from_professional", true)
                .withInt("signal_chain_initial_module", specNode?.module?.ordinal ?: -1)
                .withInt("signal_chain_initial_track", track?.ordinal ?: -1)
                .withString("signal_chain_initial_node_id", nodeId)
                .withOptionsCompat(options)
                .navigation(this)
        }
        // 仅新结构协议显示信号链缩略图
        binding.signalChainThumbnail.visibility =
            if (Protocol6201SessionState.isNewStructure()) View.VISIBLE else View.GONE
        // Must precede any list refresh, since `updateEffectChainList` uses `effectAdapter`.
        initAdapter()
        binding.titleBarBack.setOnClickListener { finish() }

        /**
         * 混音链路/压缩链路 弹窗
         */
        binding.reverbTrackLayout.setOnClickListener {
            showReverbEffectChainWindow()
        }

        //音轨选择
        binding.layoutAudioTrack.setOnClickListener {
            if (audioTrackList == null) {
                LogUtil.i(TAG) { "audioTrackList is null! cannot show audio track popup" }
                return@setOnClickListener
            }
            // The same popup instance is kept so its dismiss listener, which resets the arrow, is
            // registered only once.
            var audioTrackListPopup = audioTrackPopup
            if (audioTrackListPopup == null) {
                audioTrackListPopup = ProfessionListPopup(this, binding.layoutAudioTrack)
                audioTrackPopup = audioTrackListPopup
                audioTrackListPopup.setOnDismissListener {
                    binding.imgAudioTrackArrow.setRotation(0f)
                }
            }
            // Non-null here because of the return above.
            val list = audioTrackList!!
            // Names are recomputed on every open, because the channel suffix depends on whether
            // both vocal tracks are in the list.
            refreshAudioTrackDisplayNames(list)
            // Marks only the entries whose type equals `currentStreamType`. With no match, nothing
            // is marked.
            for (data in list) {
                val isSelected = currentStreamType == data.type
                data.isSelected = isSelected
            }
            // Picking the track already shown only closes the popup. A different track updates the
            // header icon and name, then sends `UserSelectTrack`.
            audioTrackListPopup.setItems(list) { data ->
                audioTrackPopup?.dismiss()
                if (data.type != currentStreamType) {
                    currentStreamType = data.type
                    binding.imgAudioTrackTag.setImageResource(data.trackPageIconId)
                    binding.tvAudioTrackName.text = data.name
                    viewModel.dispatch(HlProfessionalIntent.UserSelectTrack(data))
                }
            }
            // Avoids showing the popup a second time while it is already open.
            if (!audioTrackListPopup.isShowing) {
                binding.imgAudioTrackArrow.setRotation(180f)
                audioTrackListPopup.showBottom(0, SizeUtils.dp2px(8f))
            }
        }

        // 侧链音轨选择（选择变化后通知设备）
        binding.sideCompressTrackLayout.setOnClickListener {
            // The side-compress popup only opens when there are at least two choices.
            if (audioSideCompressTrackList.size < 2) {
                return@setOnClickListener
            }
            // Reuses one popup so the dismiss listener is not registered repeatedly.
            var audioSideCompressTrackPopup = audioSideTrackPopup
            if (audioSideCompressTrackPopup == null) {
                audioSideCompressTrackPopup = ProfessionListPopup(this, binding.sideCompressTrackLayout)
                audioSideTrackPopup = audioSideCompressTrackPopup
                audioSideCompressTrackPopup.setOnDismissListener {
                    binding.imgSideCompressTrackArrow.setRotation(0f)
                }
            }
            // The current choice is the marked entry, or the first entry when none is marked.
            // Picking that same type changes nothing and sends nothing.
            val oldData = (audioSideCompressTrackList.find { it.isSelected } ?: audioSideCompressTrackList[0])
            // On a new pick, marks only entries of that type, shows its name and sends the choice
            // to the device.
            audioSideCompressTrackPopup.setItems(audioSideCompressTrackList) { data ->
                audioSideTrackPopup?.dismiss()
                if (data.type != oldData.type) {
                    for (trackData in audioSideCompressTrackList) {
                        trackData.isSelected = trackData.type == data.type
                    }
                    binding.tvSideCompressTrackName.setText(data.name)
                    notifySideCompressTrackData(data.type)
                }
            }
            // Shown without the `isShowing` check that the track popup uses.
            binding.imgSideCompressTrackArrow.setRotation(180f)
            audioSideCompressTrackPopup.showBottom(0, SizeUtils.dp2px(8f))
        }

        /** 音效编辑界面  */
        binding.tvTrackEdit.setOnClickListener {
            showSelectEffectDialog()
        }

        // 按平板与否调整标题栏各元素尺寸
        adjustTitleBarIcons()

        // 悬浮播放器
        setupFloatingPlayer()
    }

    /**
     * `setIntent` is needed so that `requestedEffectId` and `requestedStreamType`, which read
     * `intent`, see the extras of the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        requestedEffectApplied = false
    }

    /**
     * Selects the effect named by the intent extra. It first looks for an enabled top-level node
     * with that id and makes it the only selected node. Otherwise it looks for a node with an
     * enabled page of that id, selects that node, and selects only that page among its pages. For
     * example, a `PRE_BUS_EQ` request selects the reverb-send node whose checked pages include
     * `PRE_BUS_EQ`. It returns false with no extra, no chain yet, or no enabled match.
     */
    fun selectRequestedEffect(): Boolean {
        val effectId = requestedEffectId() ?: return false
        val chain = currentEffectChainData ?: return false
        val topNode = chain.firstOrNull { it.id == effectId && it.isChecked }
        if (topNode != null) {
            chain.forEach { it.selected = it == topNode }
            return true
        }

        val ownerNode = chain.firstOrNull { node ->
            node.pages?.any { page -> page.id == effectId && page.isChecked } == true
        } ?: return false
        chain.forEach { it.selected = it == ownerNode }
        ownerNode.pages?.forEach { page ->
            page.selected = page.id == effectId && page.isChecked
        }
        return true
    }

    /**
     * `getOrNull` makes -1 and any out-of-range ordinal return null instead of throwing.
     */
    fun requestedEffectId(): ProfessionalEffectId? {
        val ordinal = intent.getIntExtra(EXTRA_CHAIN_EFFECT_ID, -1)
        return ProfessionalEffectId.values().getOrNull(ordinal)
    }

    /**
     * An explicit stream extra wins. If its value matches no `AudioStreamType`, the result is null
     * and the effect-id mapping is not tried.
     */
    fun requestedStreamType(effectId: ProfessionalEffectId?): DeviceControlConstant.AudioStreamType? {
        val requestedStreamValue = intent.getIntExtra(EXTRA_CHAIN_STREAM_TYPE, Int.MIN_VALUE)
        if (requestedStreamValue != Int.MIN_VALUE) {
            return DeviceControlConstant.AudioStreamType.values()
                .firstOrNull { it.value == requestedStreamValue }
        }
        // Without the extra, the stream follows the effect family. For example, `VOCAL2_DE_ESSER`
        // gives `TYPE_VOCAL_TRACK_TWO`. A null id, the empty pages and ids not listed give null.
        return when (effectId) {
            ProfessionalEffectId.VOCAL1_EQ1,
            ProfessionalEffectId.VOCAL1_MUL_COMPRESS,
            ProfessionalEffectId.VOCAL1_COMPRESS1,
            ProfessionalEffectId.VOCAL1_COMPRESS2,
            ProfessionalEffectId.VOCAL1_EQ2,
            ProfessionalEffectId.VOCAL1_DE_ESSER,
            ProfessionalEffectId.VOCAL1_REVERB -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE

            ProfessionalEffectId.VOCAL2_EQ1,
            ProfessionalEffectId.VOCAL2_MUL_COMPRESS,
            ProfessionalEffectId.VOCAL2_COMPRESS1,
            ProfessionalEffectId.VOCAL2_COMPRESS2,
            ProfessionalEffectId.VOCAL2_EQ2,
            ProfessionalEffectId.VOCAL2_DE_ESSER,
            ProfessionalEffectId.VOCAL2_REVERB -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO

            ProfessionalEffectId.INS_EQ1,
            ProfessionalEffectId.INS_MUL_COMPRESS,
            ProfessionalEffectId.INS_EQ2,
            ProfessionalEffectId.INS_COMPRESS,
            ProfessionalEffectId.INS_SIDE_COMPRESS,
            ProfessionalEffectId.INS_REVERB -> DeviceControlConstant.AudioStreamType.TYPE_INS

            // Among the listed ids, only the accompaniment side compressor maps to `TYPE_ACC`.
            ProfessionalEffectId.ACC_SIDE_COMPRESS -> DeviceControlConstant.AudioStreamType.TYPE_ACC

            ProfessionalEffectId.BUS_COMPRESS,
            ProfessionalEffectId.BUS_EQ,
            ProfessionalEffectId.BUS_DISTORTION,
            ProfessionalEffectId.BUS_MS_EQ -> DeviceControlConstant.AudioStreamType.TYPE_BUS

            else -> null
        }
    }

    /**
     * 显示线路选择
     */
    fun showReverbEffectChainWindow() {
        // Reverb-chain popup, available only while a reverb-send node has supplied its pages.
        if (reverbChainList.isNullOrEmpty()) {
            LogUtil.i(TAG) { "reverbChainList is null! cannot show reverb popup" }
            return
        }
        // A new popup is built on each open, so its items and callbacks always reflect the current
        // `reverbChainList`.
        val reverbTrackListPopup = ProfessionReverbChainListPopup(this, binding.reverbTrackLayout)
        reverbTrackPopup = reverbTrackListPopup
        // On dismiss, resets the arrow and sends the chain switch map. It then shows the selected
        // page when any page is enabled, or the empty reverb page when none is.
        reverbTrackListPopup.setOnDismissListener {
            binding.imgReverbTrackArrow.setRotation(0f)
            //刷新效果链开关状态
            viewModel.dispatch(
                HlProfessionalIntent.ChangeEffectChainSwitchMap(currentEffectChainData)
            )
            if (reverbChainList?.any { it.isChecked } == true) {
                updateEffectChainList()
            } else {
                //加载混音链路空页面
                showReverbEffectEmptyFragment()
            }
        }

        // A page tap marks that page as the only selected one by id, closes the popup and
        // refreshes the rows and fragment without rebuilding the adapter list.
        reverbTrackListPopup.setItems(reverbChainList!!, { data ->
            val chain = reverbChainList
            chain?.forEach { it.selected = (it.id == data.id) }
            reverbTrackPopup?.dismiss()
            updateEffectChainList(false)
        }, { data, isChecked ->
            if (data.id == ProfessionalEffectId.REVERB_SPACE) {
                viewModel.dispatch(
                    HlProfessionalIntent.ChangeSpaceEffectChainSwitchMap(data)
                )
            } else {
                // Switching a page on only shows a toast from this callback. With the inner space
                // effect off the text is the support conditions. With it on, the side-compress
                // page or a state with no mic online gives the mic-empty text, and anything else
                // gives the support conditions.
                if (isChecked) {
                    val tips = if (!viewModel.isSpaceEffectInnerOpen()) {
                        resources.getString(R.string.reverb_track_support_conditions)
                    } else {
                        if (data.id != ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS) {
                            if (heartBeatData?.mic1Online == true || heartBeatData?.mic2Online == true) {
                                resources.getString(R.string.reverb_track_support_conditions)
                            } else {
                                resources.getString(R.string.professional_instr_sideCompress_mic_empty)
                            }
                        } else {
                            resources.getString(R.string.professional_instr_sideCompress_mic_empty)
                        }
                    }
                    AcToastUtils.showShortToast(tips)
                } else {
                    // 过滤掉混响空间节点后更新总线
                    val requestList = reverbChainList?.filter { it.id != ProfessionalEffectId.REVERB_SPACE }
                    viewModel.dispatch(
                        HlProfessionalIntent.ChangePreBusEffectChainSwitchMap(requestList)
                    )
                }
            }
        })
        // Avoids showing the popup a second time while it is already open.
        if (!reverbTrackListPopup.isShowing) {
            binding.imgReverbTrackArrow.setRotation(180f)
            reverbTrackListPopup.showBottom(0, SizeUtils.dp2px(8f))
        }
    }

    /**显示音效链路编辑对话框*/
    fun showSelectEffectDialog() {
        // Repeated taps within the `FastClick` interval are ignored.
        if (FastClick.isFastClick(binding.tvTrackEdit)) {
            LogUtil.i(TAG) { "showSelectEffectDialog fastClick" }
            return
        }
        if (currentEffectChainData == null) {
            LogUtil.i(TAG) { "currentEffectChainData is null! cannot show effect select dialog" }
            return
        }
        val currentEffectData = currentEffectChainData!!
        // Captured before the dialog opens so that dismiss can tell whether the selection changed.
        val selectedEffect = currentEffectData.firstOrNull { it.selected }
        val dialog = ProfessionalEffectSelectDialog(this, currentEffectData)
        // On dismiss, a node the dialog switched off loses its selection, so it cannot stay the
        // open page. The new switch map is sent next, then the list is refreshed.
        dialog.setOnDismissListener {
            currentEffectChainData?.forEach { nodeData ->
                if (nodeData.selected && !nodeData.isChecked) {
                    nodeData.selected = false
                }
            }
            //刷新效果链开关状态
            viewModel.dispatch(
                HlProfessionalIntent.ChangeEffectChainSwitchMap(currentEffectChainData)
            )

            // The page is reopened when nothing was selected before or the selection differs. For
            // example, with `VOCAL1_EQ1` selected and then unchecked in the dialog, its flag is
            // cleared, the comparison sees a change, and the first enabled node opens.
            val selectedEffectAfter = currentEffectChainData?.firstOrNull { it.selected }
            //原本无选中项时需要打开页面
            var openPage = selectedEffect == null
            //关闭后选中值是否发生改变
            if (selectedEffectAfter != selectedEffect) openPage = true
            updateEffectChainList(openPage = openPage)
        }
        dialog.show()
    }

    /**侧链显示隐藏*/
    private fun showSideCompressLayout() {
        binding.sideCompressTrackLayout.visibility = View.VISIBLE
        binding.splitSideCompress.visibility = View.VISIBLE
        // The arrow follows the same threshold as the click guard. With fewer than two choices the
        // row shows no arrow.
        binding.imgSideCompressTrackArrow.visibility = if (audioSideCompressTrackList.size > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    private fun hideSideCompressLayout() {
        binding.sideCompressTrackLayout.visibility = View.GONE
        binding.splitSideCompress.visibility = View.GONE
    }


    /**混响显示隐藏 */
    private fun showReverbEffectChainLayout() {
        binding.reverbTrackLayout.visibility = View.VISIBLE
        binding.splitReverbChain.visibility = View.VISIBLE
    }

    private fun hideReverbEffectChainLayout() {
        binding.reverbTrackLayout.visibility = View.GONE
        binding.splitReverbChain.visibility = View.GONE
    }

    /**初始化效果链adapter*/
    fun initAdapter() {
        // Every adapter callback ignores its arguments and re-runs `updateEffectChainList` with
        // its defaults, which read the node flags again.
        effectAdapter = ProfessionalEffectChainAdapter { _, _ -> updateEffectChainList() }
        binding.rvAudioEffect.adapter = effectAdapter
        // The chain is laid out horizontally, so `smoothScrollToPosition` below scrolls sideways.
        binding.rvAudioEffect.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    /**加载混音链路空界面 */
    private fun showReverbEffectEmptyFragment(openPage: Boolean = true) {
        // Shows the "please choose" state for the reverb chain and tells the view model no node is
        // selected.
        viewModel.dispatch(
            HlProfessionalIntent.EffectEmptyNodeSelect()
        )
        // Cleared so later side-compress choices target `currentStreamType` again.
        currentReverbChainData = null

        binding.sideCompressTrackLayout.visibility = View.GONE
        binding.splitSideCompress.visibility = View.GONE
        // Uses the id `EMPTY_REVERB_CHAIN` rather than `EMPTY`, so `openPageFragment` does not
        // skip it when the general empty page is open.
        if (openPage) {
            openPageFragment(
                ProfessionalEffectId.EMPTY_REVERB_CHAIN,
                HLProfessionalEmptyFragment.newInstance(
                    HLProfessionalEmptyFragment.EmptyJumpType.REVERB_CHAIN
                )
            )
        }
        binding.tvReverbTrackName.setText(
            this.getString(R.string.please_choose)
        )
    }

    /**
     * 更新音效链路adapter
     */
    fun updateEffectChainList(updateAdapter: Boolean = true, saveSideCompress: Boolean = false, openPage: Boolean = true, updateMonitor: Boolean = true) {
        // Central refresh. It shows only enabled nodes, chooses the selected one and sets up the
        // reverb and side-compress rows for it. `openPage` controls both the select intent and the
        // fragment swap. `saveSideCompress` resends the side-compress source, and `updateMonitor`
        // is passed along with `InputEffectNodeSelect`.
        val effectChainList = currentEffectChainData?.filter { it.isChecked } ?: emptyList()
        if (updateAdapter) {
            // Rebuilds the visible list from the filtered nodes. It is skipped when only the
            // selection within a reverb chain changed.
            effectAdapter.updateDataList(effectChainList)
            // 平板上更新列表后重新同步右侧行高度
            if (DeviceUtil.isTabletDevice(this)) syncTrackSelectorHeightWithEffectItem()
        }

        // With no enabled node, both extra rows are hidden and the general empty page opens.
        // `EffectEmptyNodeSelect` is sent even when `openPage` is false.
        if (effectChainList.isEmpty()) {
            binding.sideCompressTrackLayout.visibility = View.GONE
            binding.splitSideCompress.visibility = View.GONE
            
            binding.reverbTrackLayout.visibility = View.GONE
            binding.splitReverbChain.visibility = View.GONE
            if (openPage) {
                openPageFragment(ProfessionalEffectId.EMPTY, HLProfessionalEmptyFragment())
            }
            viewModel.dispatch(
                HlProfessionalIntent.EffectEmptyNodeSelect()
            )
            return
        }

        // When nothing is selected, the first enabled node is chosen and its flag is written back
        // into the shared node.
        var effectNode = effectChainList.firstOrNull { it.selected }
        if (effectNode == null) {
            effectNode = effectChainList[0]
            effectNode.selected = true
        }
        
        // Reverb-send nodes carry the chain pages. They expose the reverb row, and the list
        // scrolls to its last item after the adapter has had a pass to lay out.
        if (effectNode.id == ProfessionalEffectId.VOCAL1_REVERB || effectNode.id == ProfessionalEffectId.VOCAL2_REVERB || effectNode.id == ProfessionalEffectId.INS_REVERB) {
            reverbChainList = effectNode.pages
            showReverbEffectChainLayout()
            binding.rvAudioEffect.post(Runnable {
                binding.rvAudioEffect.smoothScrollToPosition(effectAdapter.itemCount - 1)
            })

            // Shadows the field with only the enabled pages.
            val reverbChainList = effectNode.pages?.filter { it.isChecked } ?: emptyList()
            if (reverbChainList.isEmpty()) {
                showReverbEffectEmptyFragment(openPage)
            } else {
                // When no enabled page is selected, the first page in the full page list is
                // flagged, and the first enabled page is shown.
                var selectedChain = reverbChainList.firstOrNull { it.selected }
                if (selectedChain == null) {
                    effectNode.pages?.forEachIndexed { index, data ->
                        data.selected = (index == 0)
                    }
                    selectedChain = reverbChainList[0]
                }
                // A string resource takes precedence over the node's raw name.
                binding.tvReverbTrackName.text = selectedChain.nameResId?.let {
                    getString(it)
                } ?: selectedChain.name
                // The pre-bus side compressor takes its source list from the pre-bus channel.
                // Other pages hide the side-compress row.
                if (selectedChain.id == ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS) {
                    showSideCompressLayout()
                    updateSideCompressTrackData(sideCompressInputEntity.prebusSideCompressChannel, saveSideCompress)
                } else {
                    hideSideCompressLayout()
                }
                currentReverbChainData = selectedChain
                // A null result from `pageCreator` ends the method before any fragment is swapped.
                // The `!!` requires every reachable page to define a creator.
                if (openPage) {
                    viewModel.dispatch(
                        HlProfessionalIntent.ReverbEffectNodeSelect(selectedChain)
                    )
                    openPageFragment(selectedChain.id, selectedChain.pageCreator!!.invoke() ?: return)
                }
            }
        } else {
            // Any non-reverb node clears the reverb-chain state, so side-compress choices go to
            // the current stream.
            reverbChainList = null
            currentReverbChainData = null
            hideReverbEffectChainLayout()

            // Each side compressor reads its own input channel: accompaniment uses
            // `accSideCompressChannel`, and instrument uses `instChannel`.
            if (effectNode.id == ProfessionalEffectId.ACC_SIDE_COMPRESS || effectNode.id == ProfessionalEffectId.INS_SIDE_COMPRESS) {
                val channel = if (effectNode.id == ProfessionalEffectId.ACC_SIDE_COMPRESS) {
                    sideCompressInputEntity.accSideCompressChannel
                } else {
                    sideCompressInputEntity.instChannel
                }
                updateSideCompressTrackData(channel, saveSideCompress)
                showSideCompressLayout()
            } else {
                hideSideCompressLayout()
            }

            // The index is taken from the filtered list, which matches what the adapter holds when
            // `updateAdapter` is true.
            binding.rvAudioEffect.smoothScrollToPosition(effectChainList.indexOf(effectNode))
            if (openPage) {
                viewModel.dispatch(
                    HlProfessionalIntent.InputEffectNodeSelect(effectNode, updateMonitor)
                )
                // The same null and `!!` rules apply here as on the reverb branch.
                openPageFragment(effectNode.id, effectNode.pageCreator!!.invoke() ?: return)
            }
        }
    }

    /** 切换展开页面 Fragment。同 [fragmentId] 重复调用为 no-op，且用 commitNow 保证同步提交。 */
    private fun openPageFragment(fragmentId: ProfessionalEffectId, fragment: Fragment) {
        // The id is recorded before the commit, so a second request for the same page keeps the
        // existing fragment even if its node changed.
        if (currentOpenFragmentId == fragmentId) return
        currentOpenFragmentId = fragmentId
        // `commitNow` attaches the fragment before this method returns, so code after
        // `openPageFragment` can rely on the new page being present.
        supportFragmentManager.beginTransaction()
            .replace(binding.effectContainer.id, fragment)
            .commitNow()
    }

    /**
     * Sends `Init` once the view setup is done.
     */
    override fun initData() {
        viewModel.dispatch(
            HlProfessionalIntent.Init
        )
    }

    /**
     * 设置全面屏沉浸式布局
     */
    private fun setupImmersiveAudioMode() {
        // Forces landscape, keeps the screen on, draws edge to edge and into short-edge cutouts,
        // and hides the system bars. This runs on creation, when the window regains focus and when
        // the keyboard appears or hides. Each run installs the insets listener again.
        val window = window
        val decorView = window.decorView

        //强制横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 启用异形屏支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // With `SHORT_EDGES`, content may extend into a cutout on the short sides of the
            // screen.
            val params = window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // 隐藏状态栏和导航栏，可通过滑动临时呼出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 and above use the insets controller, and older versions use the
            // `systemUiVisibility` flags. Either way, the bars reappear for a moment on a swipe.
            val windowInsetsController = decorView.windowInsetsController
            if (windowInsetsController != null) {
                windowInsetsController.hide(WindowInsets.Type.systemBars())
                windowInsetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }

        // The listener is installed on a later main-loop pass rather than during this call.
        decorView.post {
            // On each insets change, reports the immersive state and cutout insets to child
            // fragments, pads the decor view, then updates the floating player's drag bounds.
            ViewCompat.setOnApplyWindowInsetsListener(decorView, OnApplyWindowInsetsListener { view: View, insets: WindowInsetsCompat ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val displayCutout = insets.getDisplayCutout()
                // Immersion is read from the root insets through `isInImmersiveMode`, not from the
                // `insets` argument.
                val immersiveMode = isInImmersiveMode()
                viewModel.dispatchChild(
                    HlProfessionalFragmentIntent.DisplayCutoutChange(isInImmersiveMode(), displayCutout?.safeInsetLeft ?: 0, displayCutout?.safeInsetRight ?: 0)
                )
                // When immersive, the decor keeps no padding, and only a left cutout pushes the
                // title bar. For example, with a 90 px cutout and 8 dp equal to 24 px, the title
                // bar's left padding becomes 114 px. With no left cutout it is left unchanged.
                if (immersiveMode) {
                    view.setPadding(0, 0, 0, 0)
                    LogUtil.d("ImmersiveMode") { "沉浸式状态：移除所有padding" }
                    val cutoutLeft = displayCutout?.safeInsetLeft ?: 0
                    if (cutoutLeft > 0) {
                        binding.titleBar.setPadding(
                            SizeUtils.dp2px(8f) + cutoutLeft,
                            binding.titleBar.paddingTop,
                            binding.titleBar.paddingEnd,
                            binding.titleBar.paddingBottom
                        )
                    }
                } else {
                    // When not immersive, the decor is padded by the bars, using the cutout's left
                    // inset when a cutout exists. The title bar returns to 8 dp on the left.
                    val refLeft = displayCutout?.safeInsetLeft ?: systemBars.left
                    view.setPadding(refLeft, systemBars.top, systemBars.right, systemBars.bottom)
                    var leftMargin = SizeUtils.dp2px(8f)
                    binding.titleBar.setPadding(
                        leftMargin,
                        binding.titleBar.paddingTop,
                        binding.titleBar.paddingEnd,
                        binding.titleBar.paddingBottom
                    )
                    LogUtil.d("ImmersiveMode") { "非沉浸式：左=${refLeft}, 上=${systemBars.top}, 右=${systemBars.right}" }
                }
                // 同步更新悬浮播放器拖拽边界
                updateFloatingPlayerDragBounds(insets)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            })
        }
    }

    /**
     * 检测当前是否处于沉浸式模式
     */
    fun isInImmersiveMode(): Boolean {
        // Immersive means both the status bar and the navigation bar are hidden.
        val window = window
        val decorView = window.decorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 使用 WindowInsetsCompat 判断系统栏可见性
            val insets = ViewCompat.getRootWindowInsets(decorView)
            // Before the view is attached there are no root insets, and the answer is false.
            if (insets != null) {
                val statusIsVisible = insets.isVisible(WindowInsetsCompat.Type.statusBars())
                val navIsVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                return !statusIsVisible && !navIsVisible
            }
            return false
        } else {
            // Below API 30, both the `FULLSCREEN` flag and the `HIDE_NAVIGATION` flag must be set.
            val uiOptions = decorView.systemUiVisibility
            return (uiOptions and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 &&
                (uiOptions and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
        }
    }

    /** 本地化音轨名称，同步写入 [AudioTrackData.name] 与 textString 字段 */
    fun refreshAudioTrackDisplayNames(items: List<AudioTrackData>) {
        // The channel suffix is used only when both vocal tracks are present. For example, a list
        // of `[VOCAL1, INS]` gets plain names.
        val hasVocal1 = items.any { it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE }
        val hasVocal2 = items.any { it.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO }
        val shouldShowChannelSuffix = hasVocal1 && hasVocal2
        items.forEach { item ->
            val displayName = ProfessionalCatalog.resolveTrackDisplayName(
                this,
                item.type,
                shouldShowChannelSuffix
            )
            // Both the `name` field and the `textString` field receive the same resolved name.
            item.name = displayName
            item.textString = displayName
        }
    }

    override fun onStart() {
        super.onStart()
        // Level capture starts here (asking for the microphone if needed) and stops in onPause;
        // onResume starts again what onPause stopped. The instance is destroyed in onDestroy.
        recordingStoppedOnPause = false
        // Capture starts on every start, and `onResume` adds a restart only after a pause that
        // stopped it.
        AudioRecorderTune.getInstance().startRecording(this, null)
        // `Start` is sent on every `onStart`, and `onStop` sends the matching `Stop`.
        viewModel.dispatch(
            HlProfessionalIntent.Start
        )
    }

    override fun onResume() {
        super.onResume()
        // Only a capture that was running is restarted, so a refused permission is not asked
        // for again on every resume.
        if (recordingStoppedOnPause) {
            recordingStoppedOnPause = false
            // The flag is cleared first, so a failed restart is not retried on the next resume.
            AudioRecorderTune.getInstance().startRecording(this, null)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 当窗口重新获得焦点时（如键盘收起后），重新设置沉浸式布局
        if (hasFocus) {
            // Reapplies the hidden bars and the insets listener after focus returns, for example
            // from a dialog or the keyboard.
            setupImmersiveAudioMode()
        }
    }

    override fun onPause() {
        super.onPause()
        // The running state is read before stopping, so `onResume` restarts only a capture that
        // was actually active.
        recordingStoppedOnPause = AudioRecorderTune.getInstance().isRecording
        AudioRecorderTune.getInstance().stopRecording()
        // 保存当前悬浮播放器状态，下次进入可恢复
        saveFloatingPlayerState()
    }

    /**
     * The transport listener is removed and the analytics session closed before
     * `super.onDestroy()`. The recorder singleton is destroyed after it.
     */
    override fun onDestroy() {
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        C6201AnalyticsReporter.finishTuningSession()
        super.onDestroy()
        AudioRecorderTune.destroyInstance()
    }

    /**
     * Of the transport callbacks, only a successful switch to BLE and a request to return to the
     * device list close this screen. The others do nothing.
     */
    override fun onSwitchToUsbStart() {}

    override fun onSwitchToUsbSuccess() {}

    override fun onSwitchToUsbFail(reason: String) {}

    override fun onSwitchToBleStart() {}

    override fun onSwitchToBleSuccess() {
        finish()
    }

    override fun onSwitchToBleFail(reason: String) {}

    override fun onNeedPopToDeviceList() {
        finish()
    }

    /**
     * 设置键盘监听器
     * 当虚拟键盘弹出或收起时，重新设置沉浸式布局以修复控件位置
     */
    private fun setupKeyboardListener() {
        // Detects the soft keyboard from the visible frame. For example, with a decor height of
        // 1080 and a frame bottom of 700, the gap of 380 exceeds 162 (15%), so the keyboard counts
        // as shown. Only a change of state re-runs the immersive setup.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object:
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                window.decorView.getWindowVisibleDisplayFrame(r)
                val screenHeight = window.decorView.height
                val keypadHeight = screenHeight - r.bottom

                // 判断键盘是否可见（键盘高度大于屏幕高度的15%视为键盘已弹出）
                val wasVisible = isKeyboardVisible
                isKeyboardVisible = keypadHeight > screenHeight * 0.15

                if (isKeyboardVisible != wasVisible) {
                    // 键盘状态发生变化，重新设置沉浸式布局
                    setupImmersiveAudioMode()
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Matches the `Start` sent in `onStart`.
        viewModel.dispatch(
            HlProfessionalIntent.Stop
        )
    }

    override fun initFlow() {
        // `CREATED` keeps `collectUiState` running from creation until destruction, including
        // while the screen is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectUiState()
            }
        }
    }

    /** 当前展开的效果页对应的信号链缩略图节点 id */
    private fun thumbnailNodeId(effectId: ProfessionalEffectId?): String? {
        // Gives the thumbnail graph node for the open page. Ids without an entry, including the
        // empty pages and a null id, give null, so the preview opens with no initial node.
        return when (effectId) {
            ProfessionalEffectId.VOCAL1_EQ1 -> "vocal1.eq1"
            ProfessionalEffectId.VOCAL1_MUL_COMPRESS -> "vocal1.mtbd"
            ProfessionalEffectId.VOCAL1_COMPRESS1 -> "vocal1.compress1"
            ProfessionalEffectId.VOCAL1_COMPRESS2 -> "vocal1.compress2"
            ProfessionalEffectId.VOCAL1_EQ2 -> "vocal1.eq2"
            ProfessionalEffectId.VOCAL1_DE_ESSER -> "vocal1.deesser"
            ProfessionalEffectId.VOCAL1_REVERB -> "vocal1.reverb_send"
            ProfessionalEffectId.VOCAL2_EQ1 -> "vocal2.eq1"
            ProfessionalEffectId.VOCAL2_MUL_COMPRESS -> "vocal2.mtbd"
            ProfessionalEffectId.VOCAL2_COMPRESS1 -> "vocal2.compress1"
            ProfessionalEffectId.VOCAL2_COMPRESS2 -> "vocal2.compress2"
            ProfessionalEffectId.VOCAL2_EQ2 -> "vocal2.eq2"
            ProfessionalEffectId.VOCAL2_DE_ESSER -> "vocal2.deesser"
            ProfessionalEffectId.VOCAL2_REVERB -> "vocal2.reverb_send"
            ProfessionalEffectId.INS_EQ1 -> "instrument.eq"
            ProfessionalEffectId.INS_COMPRESS -> "instrument.compress"
            ProfessionalEffectId.INS_SIDE_COMPRESS -> "instrument.carving"
            ProfessionalEffectId.INS_REVERB -> "instrument.reverb_send"
            ProfessionalEffectId.ACC_SIDE_COMPRESS -> "accompaniment.carving"
            ProfessionalEffectId.BUS_COMPRESS -> "bus.compress"
            ProfessionalEffectId.BUS_EQ -> "bus.eq"
            ProfessionalEffectId.BUS_DISTORTION -> "bus.distortion"
            ProfessionalEffectId.BUS_MS_EQ -> "bus.ms_eq"
            ProfessionalEffectId.PRE_BUS_EQ -> "space.eq"
            ProfessionalEffectId.PRE_BUS_DE_ESSER -> "space.deesser"
            ProfessionalEffectId.PRE_BUS_COMPRESS -> "space.compress"
            ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS -> "space.side_compress"
            ProfessionalEffectId.REVERB_SPACE -> "space.hall"
            else -> null
        }
    }

    /** 当前音轨对应的信号链轨道 */
    private fun signalChainTrack(): SignalChainGraphSpec.Track? {
        // Only the four input tracks map to a graph track. Bus, pre-bus, auto and any other type
        // give null.
        return when (currentStreamType) {
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> SignalChainGraphSpec.Track.VOCAL1
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> SignalChainGraphSpec.Track.VOCAL2
            DeviceControlConstant.AudioStreamType.TYPE_INS -> SignalChainGraphSpec.Track.INSTRUMENT
            DeviceControlConstant.AudioStreamType.TYPE_ACC -> SignalChainGraphSpec.Track.ACCOMPANIMENT
            else -> null
        }
    }

    /** 根据侧链输入通道刷新侧链音轨列表 */
    private fun updateSideCompressTrackData(channel: Int, saveSideCompress: Boolean) {
        // Builds the source list from the channel and both mic flags, which requires
        // `heartBeatData` to be set. The label changes only when some entry comes back marked as
        // selected, and `saveSideCompress` then resends that choice to the device.
        audioSideCompressTrackList = ProfessionalCatalog.getSideCompareChainList(
            this,
            channel,
            heartBeatData!!.mic1Online,
            heartBeatData!!.mic2Online
        )
        val selectedTrack = audioSideCompressTrackList.firstOrNull { it.isSelected }
        if (selectedTrack != null) {
            binding.tvSideCompressTrackName.text = selectedTrack.name
            if (saveSideCompress) {
                notifySideCompressTrackData(selectedTrack.type)
            }
        }
    }

    /** 通知侧链音轨选择；混响链路下以 PRE_BUS 作为目标音轨 */
    private fun notifySideCompressTrackData(selectStreamType: DeviceControlConstant.AudioStreamType) {
        // While a reverb-chain page is active, the pre-bus compressor is the target. Otherwise the
        // current track is.
        if (currentReverbChainData != null) {
            viewModel.dispatch(
                HlProfessionalIntent.UserSelectSideCompressTrack(
                    DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS,
                    selectStreamType
                )
            )
            return
        }
        viewModel.dispatch(
            HlProfessionalIntent.UserSelectSideCompressTrack(currentStreamType, selectStreamType)
        )
    }


    /**
     * These two overrides only delegate to the superclass.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 初始化悬浮播放器
     */
    private fun setupFloatingPlayer() {
        val floatingPlayer = binding.floatingPlayer
        // 设置悬浮播放器行为代理
        floatingPlayer.bindBehaviorDelegate(C6201WavPlayerBehaviorDelegate(viewModel.obtainMessenger()))

        // 计算初始中心点位置
        val size = SizeUtils.dp2px(100f).toFloat()
        val margin = SizeUtils.dp2px(20f).toFloat()
        // The default centre is 100 dp + 20 dp from the top-left. At a density of 3 that is 360 px
        // on both axes. Saved coordinates of 0 or more replace it.
        val savedX = size + margin   // 默认中心点X
        val savedY = size + margin   // 默认中心点Y
        val targetCenterX = if (savedFloatingCenterX >= 0f) savedFloatingCenterX else savedX
        val targetCenterY = if (savedFloatingCenterY >= 0f) savedFloatingCenterY else savedY

        // 先收起，再按保存的状态恢复展开
        floatingPlayer.collapseImmediately()
        // Collapsing first makes the saved centre apply to the collapsed ball. Expansion is posted
        // so it runs after layout.
        floatingPlayer.setCenterPosition(targetCenterX, targetCenterY)
        if (savedFloatingExpanded) {
            // 延迟到布局完成后再展开
            floatingPlayer.post { floatingPlayer.expand() }
        }

        // 根据当前音频文件控制悬浮球显隐，并持续观察播放器状态变化
        updateFloatingPlayerVisibility()

        // 恢复曾经应用过的混音文件到播放器（让悬浮球有曲目可播）
        restoreAppliedRecordingIfNeeded()

        // Playback is observed only while the screen is started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeFloatingPlayerPlayback()
            }
        }
    }

    /**
     * 恢复曾经应用过的混音录音到 AudioPlayerManager
     * 仅在当前尚未设置音频文件时执行（幂等）
     */
    private fun restoreAppliedRecordingIfNeeded() {
        // Runs only when the player has no file. The check is repeated after the suspending
        // lookup, so a file set in the meantime is not replaced.
        if (!AudioPlayerManager.currentState.filePath.isNullOrEmpty()) return
        lifecycleScope.launch {
            val accountId = RecordingFileEntryContract.resolveRestorableAccountId(
                { checkAndRefreshLoginForRestore() },
                { getAccountIdForRestore().orEmpty() },
            )
            // A null or blank account id, or no applied recording for it, leaves the player empty.
            if (accountId.isNullOrBlank()) return@launch
            val file = recordingFileStore.findAppliedRecording(accountId) ?: return@launch
            if (AudioPlayerManager.currentState.filePath.isNullOrEmpty()) {
                AudioPlayerManager.setAudioFile(file.absolutePath)
            }
        }
    }

    /**
     * 根据当前音频文件与连接方式更新播放器可见性
     */
    fun updateFloatingPlayerVisibility() {
        val floatingPlayer = binding.floatingPlayer
        val playingFile = AudioPlayerManager.currentState.filePath
        val hasCurrentFile = !playingFile.isNullOrEmpty()
        // The player shows only for the `PRODUCT_6201_RX_MAIN` product, over a non-BLE connection
        // and with a file set.
        val shouldShowPlayer = HlDevice.productId == Product.PRODUCT_6201_RX_MAIN && !ServiceManager.bleService().isBle() && hasCurrentFile
        if (shouldShowPlayer) {
            if (floatingPlayer.visibility != View.VISIBLE) floatingPlayer.visibility = View.VISIBLE
        } else {
            // The player is collapsed before hiding, so it returns collapsed when shown again.
            // Visibility is written only when it changes.
            if (floatingPlayer.visibility != View.GONE) {
                floatingPlayer.collapseImmediately()
                floatingPlayer.visibility = View.GONE
            }
        }
    }

    /**
     * 根据 WindowInsets 计算悬浮播放器的 drag 边界并应用
     * 在 Activity 的 insets 变化时调用
     */
    private fun updateFloatingPlayerDragBounds(insets: WindowInsetsCompat) {
        val floatingPlayer = binding.floatingPlayer
        // Bounds are measured against the player's parent. Without a `View` parent, nothing is
        // set.
        val root = floatingPlayer.parent as? View ?: return

        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutout = insets.displayCutout
        val cutoutLeft = cutout?.safeInsetLeft ?: 0
        val cutoutRight = cutout?.safeInsetRight ?: 0

        // Each side takes the larger of the bar inset and the cutout inset. For example, with a
        // root 2400 px wide, a cutout of 100 px on the left and no bars, the usable span is 100 to
        // 2400.
        val usableLeft = maxOf(systemBars.left, cutoutLeft)
        val usableTop = systemBars.top
        val usableRight = root.width - maxOf(systemBars.right, cutoutRight)
        val usableBottom = root.height - systemBars.bottom

        // An empty or inverted area, such as a root not yet measured at width 0, leaves the
        // previous bounds in place.
        if (usableRight > usableLeft && usableBottom > usableTop) {
            floatingPlayer.setDragBounds(Rect(usableLeft, usableTop, usableRight, usableBottom))
        }
    }

    /**
     * 保存悬浮播放器状态（展开/收起 + 中心点位置）
     */
    private fun saveFloatingPlayerState() {
        val floatingPlayer = binding.floatingPlayer
        // 仅当播放器已完成布局后才保存
        if (floatingPlayer.width == 0 && floatingPlayer.height == 0) return
        // These values are read by `setupFloatingPlayer` on the next creation, even in a new
        // activity instance.
        savedFloatingExpanded = floatingPlayer.isExpanded
        savedFloatingCenterX = floatingPlayer.centerX
        savedFloatingCenterY = floatingPlayer.centerY
    }

    /**
     * 按平板与否设置标题栏各图标的尺寸，平板上整体放大。
     */
    private fun adjustTitleBarIcons() {
        // On tablets the back button and arrows are 1.2 times their phone size (57.6 dp against 48
        // dp, 19.2 dp against 16 dp). The track icon is 23.52 dp against 16 dp.
        val isTablet = DeviceUtil.isTabletDevice(this)
        if (isTablet) adjustTitleBarPadSpacing()
        val btnSize = if (isTablet) SizeUtils.dp2px(57.6f) else SizeUtils.dp2px(48f)
        val iconSize = if (isTablet) SizeUtils.dp2px(23.52f) else SizeUtils.dp2px(16f)
        val arrowSize = if (isTablet) SizeUtils.dp2px(19.2f) else SizeUtils.dp2px(16f)
        val drawableSize = if (isTablet) SizeUtils.dp2px(19.2f) else SizeUtils.dp2px(16f)

        binding.titleBarBack.layoutParams.width = btnSize
        binding.titleBarBack.layoutParams.height = btnSize
        binding.titleBarBack.requestLayout()
        binding.imgAudioTrackTag.layoutParams.width = iconSize
        binding.imgAudioTrackTag.layoutParams.height = iconSize
        binding.imgAudioTrackTag.requestLayout()
        binding.imgAudioTrackArrow.layoutParams.width = arrowSize
        binding.imgAudioTrackArrow.layoutParams.height = arrowSize
        binding.imgAudioTrackArrow.requestLayout()
        binding.imgReverbTrackArrow.layoutParams.width = arrowSize
        binding.imgReverbTrackArrow.layoutParams.height = arrowSize
        binding.imgReverbTrackArrow.requestLayout()
        binding.imgSideCompressTrackArrow.layoutParams.width = arrowSize
        binding.imgSideCompressTrackArrow.layoutParams.height = arrowSize
        binding.imgSideCompressTrackArrow.requestLayout()
        // `mutate()` keeps the bounds from reaching other users of the same drawable.
        // `setCompoundDrawables` needs explicit bounds to draw.
        ContextCompat.getDrawable(this, com.syralix.larkc1.c6201.R.mipmap.profession_track_edit)?.let {
            val drawable = DrawableCompat.wrap(it).mutate()
            drawable.setBounds(0, 0, drawableSize, drawableSize)
            binding.tvTrackEdit.setCompoundDrawables(drawable, null, null, null)
        }
    }

    private fun adjustTitleBarPadSpacing() {
        // 平板上标题栏行高放大 1.1 倍
        binding.titleBar.let { v ->
            val lp = v.layoutParams
            // Only a fixed positive height is scaled. For example, 40 px becomes 44 px, while
            // `match_parent` and `wrap_content` stay as they are.
            if (lp.height > 0) lp.height = (lp.height * 1.1f).roundToInt()
            v.layoutParams = lp
        }
        // The three selector labels share one 78 dp width cap on tablets.
        binding.tvAudioTrackName.maxWidth = SizeUtils.dp2px(78f)
        binding.tvReverbTrackName.maxWidth = SizeUtils.dp2px(78f)
        binding.tvSideCompressTrackName.maxWidth = SizeUtils.dp2px(78f)
        // 固定「编辑」按钮宽度
        binding.tvTrackEdit.let { v ->
            val lp = v.layoutParams as LinearLayout.LayoutParams
            // The cast requires the edit button's parent to be a `LinearLayout`.
            lp.width = SizeUtils.dp2px(120f)
            v.layoutParams = lp
        }
        // The track rows are matched to the height of the effect names.
        syncTrackSelectorHeightWithEffectItem()
        binding.tvTrackEdit.compoundDrawablePadding = SizeUtils.dp2px(6f)
    }

    /**
     * 将右侧音轨选择行的高度同步为效果链首项名称的高度
     */
    private fun syncTrackSelectorHeightWithEffectItem() {
        // 等待布局完成后再读取子项高度
        binding.rvAudioEffect.post {
            // Reads the first child's name view, and if it is missing or has no height yet, tries
            // position 0 through the layout manager. A height of zero leaves the rows unchanged.
            val firstItem = binding.rvAudioEffect.getChildAt(0)
            val effectNameView = firstItem?.findViewById<View>(com.syralix.larkc1.c6201.R.id.effect_name)
                ?.takeIf { it.height > 0 }
                ?: binding.rvAudioEffect.layoutManager?.findViewByPosition(0)
                    ?.findViewById<View>(com.syralix.larkc1.c6201.R.id.effect_name)
            val targetHeight = effectNameView?.height?.takeIf { it > 0 } ?: return@post
            // All three selector rows get the same height, including the rows that are currently
            // hidden.
            listOf(binding.layoutAudioTrack, binding.reverbTrackLayout, binding.sideCompressTrackLayout)
                .forEach { v -> v.layoutParams = v.layoutParams.apply { height = targetHeight }; v.requestLayout() }
        }
    }

}
