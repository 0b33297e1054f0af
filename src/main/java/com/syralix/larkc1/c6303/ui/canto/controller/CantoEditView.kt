/*
 * A custom ConstraintLayout for editing a voice style and hearing it. The user picks a style from
 * a horizontal list and tunes four sliders, and an embedded player previews the audio. In canto
 * mode, each decoded frame is run through a CMSISManager. setAudioEffectConfig stores the config
 * and moves the sliders to match it. Releasing a slider writes the new value back into that same
 * config object, notifies the listener, and calls canto(). canto() recomputes the shared coeffs
 * and numStages buffers through CantoUtil. setOriginalAudio must run before playback, because it
 * installs the frame processor and loads the path. Detaching the view releases both the player and
 * the manager.
 */
package com.syralix.larkc1.c6303.ui.canto.controller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.example.meisheng.CMSISManager
import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.larkc1.c6303.databinding.ViewCantoEditBinding
import com.syralix.larkc1.c6303.ui.canto.adapter.CreateCantoSelectAdapter
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity
import com.syralix.larkc1.c6303.ui.canto.entity.getExtendedConfig
import com.syralix.larkc1.c6303.ui.canto.entity.progressToExciterConfig
import com.syralix.larkc1.c6303.ui.canto.util.CantoUtil
import com.syralix.larkc1.c6303.ui.canto.util.StyleData
import com.syralix.larkc1.c6303.ui.canto.view.PlayerMode
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar
import com.syralix.sound.ui_component.dialog.CommonTitleDialog
import com.syralix.sound.ui_component.util.LinearSpacingItemDecoration
import com.syralix.util.LogUtil
import java.io.File

/**
 * 美声编辑视图
 *
 * 封装美声编辑页面的功能逻辑，包括美声风格选择、音效调整、
 * 音频播放控制等功能。
 *
 * 主要功能：
 * - 美声风格选择
 * - 音效参数调整（低频、中频、高频、冷暖）
 * - 原声/美声模式切换
 * - 音频播放和暂停控制
 * - 美声效果实时应用
 *
 */
class CantoEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The sliders store non-negative positions, and the TRANSFORM offsets turn a position into a
     * signed gain. Low and mid run 0..12 and map to -6..+6. High runs 0..18 and maps to -9..+9.
     * Cool runs 0..100 as a percent.
     */
    companion object {
        const val TAG = "CantoEditView"

        // 声音模式常量
        const val TYPE_ORIGINAL = 0 // 原声模式
        /**
         * The frame processor and canto() compare soundMode with the literal 1 rather than this
         * constant, so the two only agree while TYPE_CANTO stays 1.
         */
        const val TYPE_CANTO = 1    // 美声模式

        // 音效参数范围常量
        const val LOW_MID_MAX = 12f
        /**
         * Subtracted from a low or mid slider position to get its gain. For example, position 9
         * gives 9 - 6 = +3.
         */
        const val LOW_MID_TRANSFORM = 6
        /**
         * Subtracted from the high slider position. For example, position 4 gives 4 - 9 = -5.
         */
        const val HIGH_TRANSFORM = 9
        const val HIGH_MAX = 18f
        /**
         * The cool slider reports a percent, which progressToExciterConfig turns into exciter
         * settings.
         */
        const val COOL_MAX = 100f
        const val LOW_MIN = 0f
    }

    // 数据存储目录
    private lateinit var saveDir: File
    /**
     * Kept as a field so that the item-click callback, created before it is assigned, can refresh
     * the list. It stays null until initView runs.
     */
    private var selectCantoAdapter: CreateCantoSelectAdapter? = null

    // 美声选择列表
    var cantoSelectList: MutableList<CantoEditEntity> = arrayListOf()

    // 当前声音模式（原声/美声）
    var soundMode = TYPE_CANTO

    // CMSIS音频处理管理器
    var cantoManager = CMSISManager()
    /**
     * Filled in place by CantoUtil.canto and handed to onEqCoefficientsChange. The same array
     * object is reused on every call, so anyone holding it sees later results.
     */
    val coeffs = FloatArray(50)          // EQ系数数组
    /**
     * A one-element array, so CantoUtil can write the stage count back through it.
     */
    val numStages = ByteArray(1)         // EQ阶段数数组

    // View Binding
    var binding: ViewCantoEditBinding? = null

    // 多声道音频输出缓冲区
    private val audioOutStereo = FloatArray(480)

    // 是否允许音频处理
    private val isProcessingEnabled = java.util.concurrent.atomic.AtomicBoolean(true)

    // 用于日志计数
    private var frameProcessorCallCount = 0

    // Dialog
    var cantoResetDialog: CommonTitleDialog? = null

    // 美声编辑监听器
    var listener: CantoEditListener? = null

    // Callback invoked on preview play
    var onPreviewPlay: (() -> Unit)? = null

    // 当前音效配置
    private var audioEffectConfig: AudioEffectConfig? = null

    /**
     * Inflation attaches the layout to this view. binding is therefore non-null before initView
     * wires up the listeners.
     */
    init {
        binding = ViewCantoEditBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    /**
     * 初始化视图
     *
     * 初始化所有UI组件和功能模块，包括数据初始化、
     * RecyclerView配置、音效调整控件等。
     */
    fun initView() {
        // Runs first because cantoManager has to be initialized with the storage directory before
        // any slider or playback path can call into it.
        initData()

        // 配置美声风格选择列表
        val itemSpacing = SizeUtils.dp2px(6f)
        // A click marks only the clicked entry as selected, shows its description, redraws the
        // list, and passes the whole list to the listener.
        val adapter = CreateCantoSelectAdapter(context, object : CreateCantoSelectAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // 更新选中状态
                cantoSelectList.forEachIndexed { index, item -> item.isSelected = index == position }
                // 更新当前风格描述显示
                binding?.tvStyleDesc?.text = ScreenUtil.getString(context, cantoSelectList[position].desc)
                // 刷新列表显示
                selectCantoAdapter?.notifyDataSetChanged()

                // 通知外部配置变化
                listener?.onCantoEditChange(cantoSelectList)
            }
        })

        // 设置RecyclerView
        selectCantoAdapter = adapter
        binding?.rlvSelect?.adapter = selectCantoAdapter
        binding?.rlvSelect?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding?.rlvSelect?.addItemDecoration(LinearSpacingItemDecoration(itemSpacing))
        initSoundMode()
        initTuningProgress()

        // Restarting on completion makes the preview loop for as long as the view is active.
        binding?.msb?.onCompletion = {
            binding?.msb?.play()
        }
    }

    /**
     * 初始化数据
     *
     * 初始化文件存储目录和相关配置。
     */
    private fun initData() {
        // 初始化数据存储目录
        saveDir = File(context.filesDir, "canto")
        if (!saveDir.exists()) {
            saveDir.mkdirs()
        }

        // 初始化音频处理库
        cantoManager.initialize(context, saveDir.path)
    }

    /**
     * 初始化音效调整控件
     *
     * 配置低频、中频、高频、冷暖等音效参数的调整滑块，
     * 设置文本标签和事件监听器。
     */
    private fun initTuningProgress() {
        // Returns early when inflation produced no binding. After this, the ?. calls below act on
        // the non-null local.
        val binding = binding ?: return
        LogUtil.i(TAG) { "initTuningProgress" }
        binding?.tpvLow?.binding?.apply {
            tvTuningTitle.text = context.getString(R.string.string_bass)
            tvDesc1.text = context.getString(R.string.string_clean)
            tvDesc2.text = context.getString(R.string.string_vigorous)
        }

        binding?.tpvMid?.binding?.apply {
            tvTuningTitle.text = context.getString(R.string.string_alto)
            tvDesc1.text = context.getString(R.string.string_dim)
            tvDesc2.text = context.getString(R.string.string_clear)
        }

        binding?.tpvHigh?.binding?.apply {
            tvTuningTitle.text = context.getString(R.string.string_treble)
            tvDesc1.text = context.getString(R.string.string_soft)
            tvDesc2.text = context.getString(R.string.string_bright)
        }

        binding?.tpvCool?.binding?.apply {
            tvTuningTitle.text = context.getString(R.string.string_cool)
            tvDesc1.text = context.getString(R.string.string_cool_clean)
            tvDesc2.text = context.getString(R.string.string_warm)
        }

        // Integer steps from 0 to 12, which progressToLowMidGain reads as -6..+6 dB.
        binding?.tpvLow?.seekBar?.setMinAndMaxValue(LOW_MIN, LOW_MID_MAX, 1f)
        binding?.tpvLow?.seekBar?.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {}
            // The config is changed only when the user lets go, not while dragging. If no config
            // is stored, nothing happens. With an empty eqBands list, the listener and canto()
            // still run with the unchanged config.
            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                audioEffectConfig?.apply {
                    eqBands?.let {
                        if (it.isNotEmpty()) {
                            // For example, releasing at position 8 sets band 0's gain to 8 - 6 =
                            // 2.0.
                            val progress = seekBar.getProgress().progressToLowMidGain()
                            LogUtil.i(TAG) { "onStopTrackingTouch low $progress" }
                            it[0].gain = progress.toDouble()
                        }
                    }
                    listener?.onCantoConfigChange(this)
                    canto()
                }
            }

            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean,
            ) {
                // While dragging, the label shows the gain rather than the raw position. For
                // example, position 3 shows -3.
                binding?.tpvLow?.indicatorView?.setCurrentValueText(value.progressToLowMidGain().toInt())
            }

        })

        binding?.tpvMid?.seekBar?.setMinAndMaxValue(LOW_MIN, LOW_MID_MAX, 1f)
        binding?.tpvMid?.seekBar?.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {}

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                LogUtil.i(TAG) { "onStopTrackingTouch mid ${seekBar.getProgress()}" }
                audioEffectConfig?.apply {
                    eqBands?.let {
                        // Band 1 is the mid band, so this needs at least two bands. A shorter list
                        // leaves the gains unchanged but still re-applies the config.
                        if (it.size > 1) {
                            val progress = seekBar.getProgress().progressToLowMidGain()
                            LogUtil.i(TAG) { "onStopTrackingTouch mid $progress" }
                            it[1].gain = progress.toDouble()
                        }
                    }
                    listener?.onCantoConfigChange(this)
                    canto()
                }
            }

            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean,
            ) {
                binding?.tpvMid?.indicatorView?.setCurrentValueText(value.progressToLowMidGain().toInt())
            }

        })

        binding?.tpvHigh?.seekBar?.setMinAndMaxValue(LOW_MIN, HIGH_MAX, 1f)
        binding?.tpvHigh?.seekBar?.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {}

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                LogUtil.i(TAG) { "onStopTrackingTouch high ${seekBar.getProgress()}" }
                audioEffectConfig?.apply {
                    eqBands?.let {
                        // Band 2 is the high band and needs at least three bands. Position 12
                        // gives a gain of 12 - 9 = 3.0.
                        if (it.size > 2) {
                            val progress = seekBar.getProgress().progressToHighGain()
                            LogUtil.i(TAG) { "onStopTrackingTouch high $progress" }
                            it[2].gain = progress.toDouble()
                        }
                    }
                    listener?.onCantoConfigChange(this)
                    canto()
                }
            }

            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean,
            ) {
                binding?.tpvHigh?.indicatorView?.setCurrentValueText(value.progressToHighGain().toInt())
            }

        })

        binding?.tpvCool?.seekBar?.setMinAndMaxValue(0f, COOL_MAX, 1f)
        binding?.tpvCool?.seekBar?.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {}

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                LogUtil.i(TAG) { "onStopTrackingTouch cool low ${seekBar.getProgress()}" }
                audioEffectConfig?.apply {
                    // The percent is turned into an exciter type and two wet levels, which are
                    // copied into the existing exciter. If the config has no exciter, only the
                    // notification and canto() take effect.
                    val config = seekBar.getProgress().progressToExciterConfig()
                    exciter?.apply {
                        type = config.type
                        gruWet = config.gruWet
                        airfreshWet = config.airFreshWet
                    }
                    listener?.onCantoConfigChange(this)
                    canto()
                }
            }

            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean,
            ) {
                // The cool slider shows its raw position with a percent sign, since it has no
                // offset.
                binding?.tpvCool?.indicatorView?.setCurrentValueText(value.toInt(), "%")
            }

        })
    }

    /**
     * Stores the caller's object itself, so later slider releases change that same instance. Each
     * stored gain is converted back to a slider position before canto(autoStart) applies it.
     */
    fun setAudioEffectConfig(audioEffectConfig: AudioEffectConfig, autoStart: Boolean = true) {
        LogUtil.i(TAG) { "setAudioEffectConfig: " + "type=${audioEffectConfig.type}, config=$audioEffectConfig, autoStart=$autoStart" }
        this.audioEffectConfig = audioEffectConfig
        val extendedConfig = audioEffectConfig.getExtendedConfig()
        // For example, a stored lowValue of -2 becomes slider position -2 + 6 = 4.
        binding?.tpvLow?.seekBar?.setProgress(extendedConfig.lowValue.lowMidGainToProgress())
        binding?.tpvMid?.seekBar?.setProgress(extendedConfig.midValue.lowMidGainToProgress())
        binding?.tpvHigh?.seekBar?.setProgress(extendedConfig.highValue.highGainToProgress())
        binding?.tpvCool?.seekBar?.setProgress(extendedConfig.coolPercent)
        canto(autoStart)
    }


    /**
     * The inverse of progressToLowMidGain, clamped to the slider's range. For example, a gain of 8
     * gives 14, which is clamped to 12.
     */
    fun Float.lowMidGainToProgress(): Float {
        return (this + 6f).coerceIn(0f, 12f)
    }

    /**
     * The inverse of progressToHighGain, clamped to 0..18. For example, a gain of -12 gives -3,
     * which is clamped to 0.
     */
    fun Float.highGainToProgress(): Float {
        return (this + 9f).coerceIn(0f, 18f)
    }

    /**
     * 初始化声音模式切换
     *
     * 配置原声和美声模式的切换功能，设置点击事件监听器。
     */
    private fun initSoundMode() {
        // The two mode buttons are mutually exclusive, and their selected state always follows
        // soundMode.
        binding?.tvOriginalSound?.isSelected = soundMode == TYPE_ORIGINAL
        binding?.tvCantoSound?.isSelected = soundMode == TYPE_CANTO

        binding?.msb?.tag = "msbProgressOriginal"

        // 美声播放器内部播放按钮
        binding?.msb?.onUserPlayClick = {
            onPreviewPlay?.invoke()
        }

        // 原声模式按钮点击
        binding?.tvOriginalSound?.setOnClickListener {
            // Tapping the mode that is already active does nothing. Switching only flips
            // soundMode. The frame processor checks it on every frame, so the change is heard from
            // the next frame onward.
            if (soundMode == TYPE_ORIGINAL) return@setOnClickListener
            soundMode = TYPE_ORIGINAL
            updateSoundMode()
            // 通知外部预览播放
            onPreviewPlay?.invoke()
            // Switching modes starts playback if it was paused, so the difference can be heard
            // right away.
            if (binding?.msb?.isPlaying() == false) {
                binding?.msb?.play()
            }
        }

        // 美声模式按钮点击
        binding?.tvCantoSound?.setOnClickListener {
            if (soundMode == TYPE_CANTO) return@setOnClickListener
            soundMode = TYPE_CANTO
            updateSoundMode()
            onPreviewPlay?.invoke()
            if (binding?.msb?.isPlaying() == false) {
                binding?.msb?.play()
            }
        }

        // 重置按钮点击
        binding?.tvCantoReset?.setOnClickListener {
            showCantoResetDialog()
        }
    }

    /**
     * The dialog is created once and reused. Its texts and buttons are set again on each show, and
     * a second call while it is visible is ignored.
     */
    fun showCantoResetDialog() {
        if (cantoResetDialog == null) {
            cantoResetDialog = CommonTitleDialog(context)
        }

        if (cantoResetDialog?.isShowing == true) return
        cantoResetDialog?.apply {
            setTitle(context.getString(R.string.canto_reset_title))
            setContent(context.getString(R.string.canto_reset_desc))
            setNegativeButton(R.string.dialog_cancel) {
                dismiss()
            }
            setPositiveButton(R.string.common_confirm) {
                LogUtil.i(TAG) { "showCantoResetDialog confirm $audioEffectConfig" }
                // Reset finds the default style with the same type and parses its JSON asset. It
                // applies the result without starting playback, clears the configs of unselected
                // styles, and reports the result. If any lookup fails, the dialog just closes.
                val type = audioEffectConfig?.type
                if (type != null) {
                    val styleData = StyleData.defaultStyleList.find { it.effectConfig?.type == type }
                    val file = styleData?.jsonFileName
                    if (!file.isNullOrEmpty()) {
                        val config = StyleData.parseStyleDataFromAsset(context, file)
                        if (config != null) {
                            // autoStart is false, so confirming a reset never starts playback by
                            // itself.
                            setAudioEffectConfig(config, false)
                            resetStyleData()
                            listener?.onResetConfigChange(config, cantoSelectList)
                        }
                    }
                }
                dismiss()
            }
            show()
        }
    }

    /**
     * 更新声音模式显示
     *
     * 根据当前选中的声音模式更新原声和美声按钮的选中状态。
     */
    private fun updateSoundMode() {
        binding?.tvOriginalSound?.isSelected = soundMode == TYPE_ORIGINAL
        binding?.tvCantoSound?.isSelected = soundMode == TYPE_CANTO
    }

    /**
     * 更新美声模式列表数据
     *
     * @param items 新的美声模式列表数据
     *
     * 更新适配器数据，刷新当前选中风格的描述显示，
     * 并自动滚动到选中项位置。
     */
    fun updateDataList(items: List<CantoEditEntity>) {
        // The list is copied, but the entities are the same objects the caller holds. Selection
        // changes made by clicks are therefore visible to the caller.
        cantoSelectList = items.toMutableList()
        selectCantoAdapter?.updateDataList(cantoSelectList)
        cantoSelectList.find { it.isSelected }?.let { entity ->
            binding?.tvStyleDesc?.text = ScreenUtil.getString(context, entity.desc)
        }
        // Scrolls to the first selected entry. If no entry is selected, the list stays where it
        // is.
        val position = cantoSelectList.indexOfFirst { it.isSelected }
        if (position != -1) {
            binding?.rlvSelect?.scrollToPosition(position)
        }
    }

    /**
     * 设置原始音频文件
     *
     * @param filePath 音频文件路径
     */
    fun setOriginalAudio(filePath: String, mode: PlayerMode) {
        // Order matters here. Processing is switched off, and the old processor is detached and
        // released before the manager is reset. The new processor and EQ are installed before
        // processing is switched back on, and the path is loaded last.
        LogUtil.i(TAG) { "setOriginalAudio: filePath=$filePath, mode=$mode" }
        // 禁用音频处理，防止旧数据被处理
        isProcessingEnabled.set(false)
        frameProcessorCallCount = 0

        // Stopping and detaching the player before resetState keeps frames from reaching the
        // manager while its state is being cleared.
        binding?.msb?.pause()
        binding?.msb?.setFrameProcessor(null)
        binding?.msb?.release()
        // 重置 CantoManager 状态
        cantoManager.resetState()

        // 设置新的 frame processor
        binding?.msb?.setFrameProcessor { index, data ->
            if (soundMode == 1) {
                // 如果音频处理被禁用，直接返回原始数据
                if (!isProcessingEnabled.get()) {
                    return@setFrameProcessor
                }

                // Only frames that are actually processed in canto mode are counted. The count
                // restarts at 0 for each new file.
                frameProcessorCallCount++

                // 前10次及每100次调用时取前10个采样点
                if (frameProcessorCallCount <= 10 || frameProcessorCallCount % 100 == 0) {
                    if (data.isNotEmpty()) {
                        val firstTen = data.take(10).joinToString()
                        val sampleText = "前10采样: $firstTen"
                    }
                }

                // 执行内存到内存的处理
                cantoManager.processFrame(data, audioOutStereo)

                // 处理结果写回 data
                for (i in data.indices) {
                    // processFrame writes interleaved stereo. Mono sample i reads slots 2i and
                    // 2i+1, so a 480-slot buffer covers frames of up to 240 samples. The two
                    // channels are averaged back to mono: for example, L 0.4 and R 0.2 give 0.3.
                    val left = audioOutStereo[2 * i]
                    val right = audioOutStereo[2 * i + 1]
                    data[i] = (left + right) * 0.5f
                }
            }
        }
        // 重新应用EQ配置
        audioEffectConfig?.let {
            // Applies the stored config to the newly reset manager before playback starts. Unlike
            // canto(), this does not notify the listener.
            CantoUtil.canto(cantoManager, it, coeffs, numStages)
        }
        // 重新启动音频处理
        isProcessingEnabled.set(true)
        binding?.msb?.setPath(filePath, mode)
    }

    /**
     * 获取当前播放位置
     */
    fun getCurrentPlayPosition(): Int {
        // Returns 0 when there is no binding.
        return binding?.msb?.getCurrentPosition() ?: 0
    }

    /**
     * 检查原始音频是否正在播放
     *
     * @return true如果原始音频正在播放，false否则
     */
    fun isPlaying(): Boolean {
        return binding?.msb?.isPlaying() == true
    }

    /**
     * 检查原始音频是否正在播放（别名方法）
     */
    fun isAudioPlaying(): Boolean = isPlaying()

    /**
     * 暂停原始音频播放
     */
    fun pauseAudio() {
        // Pauses only if the player is playing, so calling this while already paused does nothing.
        if (isAudioPlaying()) {
            binding?.msb?.pause()
        }
    }

    /**
     * 恢复播放
     */
    fun playAudio() {
        binding?.msb?.play()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * The frame processor is cleared before the manager is deinitialized, so no late frame can
     * call processFrame on a torn-down manager.
     */
    fun release() {
        LogUtil.i(TAG) { "release() started: first clearing frame processor and stopping player" }
        binding?.msb?.setFrameProcessor(null)
        binding?.msb?.pause()
        binding?.msb?.release()
        LogUtil.i(TAG) { "release() deinitializing cantoManager" }
        cantoManager.safeDeinit()
        LogUtil.i(TAG) { "release() completed" }
    }

    /**
     * Recomputes coeffs and numStages from the current config and publishes them. Playback starts
     * only when autoStart is set, canto mode is active, and the player is paused. Original mode
     * never starts playback here.
     */
    fun canto(autoStart: Boolean = true) {
        LogUtil.i(TAG) { "canto called: soundMode=$soundMode, audioEffectConfig type=${audioEffectConfig?.type}" }
        CantoUtil.canto(cantoManager, audioEffectConfig, coeffs, numStages)
        LogUtil.i(TAG) { "canto: config done" }
        listener?.onEqCoefficientsChange(coeffs, numStages)
        if (autoStart && soundMode == 1 && binding?.msb?.isPlaying() == false) {
            LogUtil.i(TAG) { "canto: autoStart" }
            binding?.msb?.play()
        } else {
            LogUtil.i(TAG) { "canto: not autoStart" }
        }
    }

    fun setSaveButtonText(text: String) {
        binding?.tvEditSave?.text = text
    }

    fun setCancelButtonText(text: String) {
        binding?.tvEditCancel?.text = text
    }

    /**
     * Shown for completeness: these setters only forward click handlers and texts to the header
     * and footer views. They hold no state of their own.
     */
    fun setOnBackClickListener(listener: View.OnClickListener) {
        binding?.ivBackHome?.setOnClickListener(listener)
    }
    fun setOnSaveClickListener(listener: View.OnClickListener) {
        binding?.tvEditSave?.setOnClickListener(listener)
    }

    fun setOnCancelListener(listener: View.OnClickListener) {
        binding?.tvEditCancel?.setOnClickListener(listener)
    }


    /**
     * Turns a high slider position into a gain. For example, 18 gives +9 and 0 gives -9.
     */
    fun Float.progressToHighGain() = (this - HIGH_TRANSFORM)

    /**
     * Turns a low or mid slider position into a gain. For example, 12 gives +6 and 0 gives -6.
     */
    fun Float.progressToLowMidGain() = (this - LOW_MID_TRANSFORM)

    /**
     * Clears effectConfig on every unselected entry, so only the selected style keeps its
     * customised settings.
     */
    fun resetStyleData() {
        cantoSelectList.filter { !it.isSelected }.forEach { entity ->
            entity.effectConfig = null
        }
    }
}
