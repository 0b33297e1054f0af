/*
 * Runs the vocal-effect create and edit screens. It holds the style list, the active
 * AudioEffectConfig, the EQ coefficients and a small state machine of IState objects keyed by
 * PageState. Construction builds and initialises the states, then initData copies the default
 * styles and wires listeners on the style picker and the edit view. Those listeners rewrite
 * styleDataList, swap the preview asset and route through parseStyleData and
 * updateAudioEffectConfig. A finished recording switches the preview to the recorded file, sets
 * isMeRecord and moves to TUNING_PARAMETERS. The flow ends through finish() or the save dialog,
 * and each reports create-flow analytics at most once.
 */
package com.syralix.larkc1.c6303.ui.canto.controller.state_v2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.ActivityCreateBelCanto6303Binding
import com.syralix.larkc1.c6303.databinding.ActivityEditCantoModel6303Binding
import com.syralix.larkc1.c6303.ui.canto.controller.CantoEditListener
import com.syralix.larkc1.c6303.ui.canto.controller.CantoEditView
import com.syralix.larkc1.c6303.ui.canto.dialog.CantoEditNameDialog
import com.syralix.larkc1.c6303.ui.canto.entity.CantoDataEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity
import com.syralix.larkc1.c6303.ui.canto.util.CantoLocalModelDataManager
import com.syralix.larkc1.c6303.ui.canto.util.StyleData
import com.syralix.larkc1.c6303.ui.canto.view.CantoRecordView
import com.syralix.larkc1.c6303.ui.canto.view.CantoSelectStyleView
import com.syralix.larkc1.c6303.ui.canto.view.CantoSelectStyleViewListener
import com.syralix.larkc1.c6303.ui.canto.view.PlayerMode
import com.syralix.larkc1.c6303.util.canto.AudioRecorder
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import java.util.concurrent.TimeUnit

/**
 * V2 页面状态控制器
 */
class PageStateV2Controller(
    val context: Context,
    val binding: ViewBinding,
    val pageControllerCallback: OnPageControllerCallback? = null,
) {
    companion object {
        const val TAG = "PageStateV2Controller"
        const val ASSET_FILE_BOY = "original_boy.wav"
        const val ASSET_FILE_GIRL = "original_girl.wav"
        const val ASSET_FILE_BOY_OVERSEA = "original_boy_oversea.wav"
        const val ASSET_FILE_GIRL_OVERSEA = "original_girl_oversea.wav"

        /**
         * 根据音效类型获取对应的 asset 文件相对路径
         * - 中文环境（zh、zh-rTW、zh_CN、zh_TW）：使用国内版本
         * - 其他语言：使用海外版本
         *
         * @param type 音效类型
         * @return asset 文件相对路径，如 "wav/original_boy.wav"
         */
        fun getAssetFilePath(type: Int?): String {
            // Any language code outside the four Chinese variants gets the oversea file. Type 0,
            // 2, 3 or 5 selects the boy voice, and every other value selects the girl voice,
            // including null because null is not in the list. For example, type 2 with language
            // "en" gives "wav/original_boy_oversea.wav", and type null with "zh" gives
            // "wav/original_girl.wav".
            val language = getAppLanguage()
            // 判断是否为中文环境
            val isChineseOrTaiwan = language == "zh" || language == "zh-rTW" || language == "zh_CN" || language == "zh_TW"
            // 根据类型选择文件：0、2、3、5 -> 男声
            val assetFile = if (type in listOf(0, 2, 3, 5)) {
                if (isChineseOrTaiwan) "wav/${ASSET_FILE_BOY}" else "wav/${ASSET_FILE_BOY_OVERSEA}"
            } else { // 其他类型 -> 女声
                if (isChineseOrTaiwan) "wav/${ASSET_FILE_GIRL}" else "wav/${ASSET_FILE_GIRL_OVERSEA}"
            }
            LogUtil.i(TAG) { "getAssetFilePath: type=$type, language=$language, isChineseOrTaiwan=$isChineseOrTaiwan, path=$assetFile" }
            return assetFile
        }
    }

    // 是否 Me模型
    var isMeRecord = false

    // 选中数据
    var selectConfig: CantoEditEntity? = null

    // 页面状态切换回调
    var callback: StateChangeCallback? = null

    // 状态机
    private val stateCache: MutableMap<PageState, IState> = mutableMapOf()
    /**
     * The starting value is a fresh SelectStyleState, separate from the instance in stateCache, so
     * the first switchState calls onExit on that separate object.
     */
    private var currentState: IState

    // 录音相关
    var audioEffectConfig: AudioEffectConfig? = null
    /**
     * Stays empty until finishRecord runs, and whatever it holds is stored in the saved
     * CantoDataEntity.
     */
    var currentRecordFile: String = ""

    // 样式数据列表
    val styleDataList: MutableList<CantoEditEntity> = mutableListOf()

    // 均衡器系数
    var coeffs: FloatArray = FloatArray(50)

    /**
     * Both fields are replaced whole by onEqCoefficientsChange. Saving reads numStages[0], so the
     * array must never be empty.
     */
    var numStages: ByteArray = ByteArray(1)

    // 录音机
    var audioRecorder: AudioRecorder? = AudioRecorder(context)

    // 首次进入编辑页时不自动播放，后续切换声音才自动播放
    private var isFirstInit = true

    // create canto flow analytics
    private val createFlowStartAtMs = System.currentTimeMillis()
    /**
     * Set by record() and by the edit view's preview callback. At save time it decides whether the
     * record/preview use event is reported.
     */
    private var hasUsedRecordOrPreview = false
    /**
     * Makes reportCreateFlowResult send at most one result, whether finish() or the save confirm
     * happens first.
     */
    private var hasReportedCreateResult = false

    /**
     * 页面控制器回调接口，用于与 Activity 通信
     */
    interface OnPageControllerCallback {
        /**
         * Called after a save, or 1000 ms after an unsaved exit.
         */
        fun finish()

        /**
         * The controller answers false when no callback was given.
         */
        fun checkAndRequestAudioPermission(): Boolean
    }

    /**
     * The states are registered before initData runs, so listeners that fire later can already
     * switch between them.
     */
    init {
        // 初始化状态机
        stateCache[PageState.SELECT_STYLE] = SelectStyleState(this)
        stateCache[PageState.TUNING_PARAMETERS] = TuningParametersState(this)
        stateCache[PageState.RECORD_READY] = RecordState(this)
        stateCache[PageState.RECORDING] = RecordingState(this)

        // 初始化当前状态
        currentState = SelectStyleState(this)

        // 初始化所有状态
        for ((_, value) in stateCache) {
            // mutableMapOf keeps insertion order, so init runs in the order the states were put
            // into the map.
            value.init()
        }
        // 初始化数据
        initData()
    }

    /**
     * 状态变化回调接口
     */
    interface StateChangeCallback {
        fun onStateChange(newState: PageState)
    }

    /**
     * 获取 SelectStyleView
     */
    fun getStyleSelectView(): CantoSelectStyleView? = (binding as? ActivityCreateBelCanto6303Binding)?.vBelCantoStyle

    /**
     * 获取 EditView
     */
    fun getEditView(): CantoEditView? = when (val viewBinding = binding) {
        is ActivityCreateBelCanto6303Binding -> viewBinding.cevEdit
        is ActivityEditCantoModel6303Binding -> viewBinding.cevEdit
        else -> null
    }

    /**
     * For any other binding type this returns null, and the record() progress updates do nothing.
     */
    fun getRecordView(): CantoRecordView? = when (val viewBinding = binding) {
        is ActivityCreateBelCanto6303Binding -> viewBinding.crvCanto
        is ActivityEditCantoModel6303Binding -> viewBinding.crvCanto
        else -> null
    }

    /**
     * 是否为编辑模型
     */
    fun isEditMode(): Boolean {
        // The mode comes only from the binding's class, so a binding of another type is neither
        // edit nor create mode.
        return binding is ActivityEditCantoModel6303Binding
    }

    /**
     * 是否为创建模型
     */
    fun isCreateMode(): Boolean {
        return binding is ActivityCreateBelCanto6303Binding
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Each entry is rebuilt with its own effectConfig object. Later writes to an entry's
        // config therefore stay out of the config objects held by StyleData.defaultStyleList.
        styleDataList.clear()
        // 创建深拷贝
        StyleData.defaultStyleList.forEach { original ->
            styleDataList.add(
                original.copy(
                    effectConfig = original.effectConfig?.copy()
                )
            )
        }
        getStyleSelectView()?.updateData(styleDataList)
        // A picker change replaces the list, pushes it to the edit view and loads the selected
        // style's asset. It does not start playback.
        getStyleSelectView()?.setSelectStyleViewListener(object : CantoSelectStyleViewListener {
            override fun onCantoSelectStyleChange(list: List<CantoEditEntity>) {
                styleDataList.clear()
                styleDataList.addAll(list)
                getEditView()?.updateDataList(styleDataList)

                // 更新音频
                val selectedItem = list.find { it.isSelected }
                val selectedType = selectedItem?.effectConfig?.type
                val assetPath = getAssetFilePath(selectedType)
                getEditView()?.setOriginalAudio(assetPath, PlayerMode.Asset)
            }
        })
        getEditView()?.updateDataList(styleDataList)
        getEditView()?.listener = object : CantoEditListener {
            /**
             * 切换音效类型时的回调
             * @param list 新的卡片列表
             */
            override fun onCantoEditChange(list: List<CantoEditEntity>) {
                // 记录原始音频文件路径和音效类型
                val oldConfig = audioEffectConfig
                // The old path is computed from audioEffectConfig before the list is replaced. In
                // Me mode it is "", and no asset is swapped.
                val oldType = oldConfig?.type
                val oldAssetPath = if (!isMeRecord) getAssetFilePath(oldType) else ""

                LogUtil.i(TAG) { "onCantoEditChange: oldType=$oldType, oldPath=$oldAssetPath, isMeRecord=$isMeRecord" }

                // 更新 styleDataList
                styleDataList.clear()
                styleDataList.addAll(list)

                if (!isMeRecord) {
                    // 获取新的音效类型和对应的音频文件路径
                    val newSelectedItem = list.find { it.isSelected }
                    val newType = newSelectedItem?.effectConfig?.type
                    val newAssetPath = getAssetFilePath(newType)

                    // 检查路径是否改变
                    val pathChanged = oldAssetPath != newAssetPath
                    LogUtil.i(TAG) { "onCantoEditChange: newType=$newType, newPath=$newAssetPath, pathChanged=$pathChanged" }

                    // 记录当前播放状态
                    val wasPlaying = getEditView()?.isAudioPlaying() == true

                    if (pathChanged) {
                        // 路径改变时，始终自动播放（无论之前是什么状态）
                        LogUtil.i(TAG) { "onCantoEditChange: switching audio, wasPlaying=$wasPlaying, always auto play" }
                        // Playback pauses before the source is replaced, and playAudio waits until
                        // parseStyleData has pushed the new config.
                        getEditView()?.pauseAudio()
                        getEditView()?.setOriginalAudio(newAssetPath, PlayerMode.Asset)
                    }
                    // 解析特效数据（会设置 audioEffectConfig）
                    parseStyleData()
                    // 如果路径改变，始终自动播放
                    if (pathChanged) {
                        getEditView()?.playAudio()
                    }
                } else {
                    // 录音模式下，更新 styleDataList 和音效配置
                    parseStyleData()
                }
            }

            /**
             * 调整声音参数时的回调
             * @param config 音效配置
             */
            override fun onCantoConfigChange(config: AudioEffectConfig) {
                // The type of the incoming config is overwritten with the selected style's type.
                updateAudioEffectConfig(config)
            }

            /**
             * 均衡器系数变化时的回调
             * @param coeffs 均衡器系数
             */
            override fun onEqCoefficientsChange(coeffs: FloatArray, numStages: ByteArray) {
                // These arrays are stored as given and are read again only when the model is
                // saved.
                this@PageStateV2Controller.coeffs = coeffs
                this@PageStateV2Controller.numStages = numStages
            }

            /**
             * 重置音效配置时的回调
             * @param config 重置后的音效配置
             * @param list 重置后的卡片列表
             */
            override fun onResetConfigChange(config: AudioEffectConfig, list: List<CantoEditEntity>) {
                // 记录原始音频文件路径和音效类型
                val oldConfig = audioEffectConfig
                // updateAudioEffectConfig runs before the list is replaced, so the config takes
                // its type from the previously selected entry.
                val oldType = oldConfig?.type
                val oldAssetPath = if (!isMeRecord) getAssetFilePath(oldType) else ""

                // 更新音效配置
                updateAudioEffectConfig(config)

                // 更新 styleDataList
                styleDataList.clear()
                styleDataList.addAll(list)

                if (!isMeRecord) {
                    // 重置后更新音频源
                    val newSelectedItem = list.find { it.isSelected }
                    val newType = newSelectedItem?.effectConfig?.type
                    val newAssetPath = getAssetFilePath(newType)

                    // 如果路径改变，才需要重新设置音频源
                    if (oldAssetPath != newAssetPath) {
                        getEditView()?.pauseAudio()
                        getEditView()?.setOriginalAudio(newAssetPath, PlayerMode.Asset)
                        getEditView()?.playAudio()
                    }
                }
            }
        }
        // 进入编辑页时使用默认模型的 asset 文件
        val selectedItem = styleDataList.find { it.isSelected }
        val selectedType = selectedItem?.effectConfig?.type
        val initialAssetPath = getAssetFilePath(selectedType)
        getEditView()?.setOriginalAudio(initialAssetPath, PlayerMode.Asset)
        // Any preview play marks the flow as having used record or preview.
        getEditView()?.onPreviewPlay = {
            hasUsedRecordOrPreview = true
        }
    }

    /**
     * 更新音效配置，保持模型类型不变
     * @param effectConfig 新的音效配置
     */
    fun updateAudioEffectConfig(effectConfig: AudioEffectConfig) {
        // 保持模型类型不变
        val selectedPosition = styleDataList.indexOfFirst { it.isSelected }
        // With nothing selected the index is -1, getOrNull gives null, and the config keeps its
        // own type. Otherwise the passed object is mutated in place.
        val currentSelectedType = styleDataList.getOrNull(selectedPosition)?.effectConfig?.type
        if (currentSelectedType != null) {
            effectConfig.type = currentSelectedType
        }
        audioEffectConfig = effectConfig
        LogUtil.i(TAG) { "updateAudioEffectConfig selectPos=$selectedPosition selectedType=$currentSelectedType audioEffectConfig=$audioEffectConfig" }
    }

    /**
     * 解析特效数据
     */
    fun parseStyleData() {
        LogUtil.i(TAG) { "parseStyleData() 开始, isFirstInit=$isFirstInit" }
        val selectedPosition = styleDataList.indexOfFirst { it.isSelected }
        if (selectedPosition >= 0) {
            var config = styleDataList[selectedPosition].effectConfig

            // A config without compress data is treated as not loaded and is read from the style's
            // JSON asset instead.
            if (config?.compress == null) {
                config = StyleData.parseStyleDataFromAsset(context, styleDataList[selectedPosition].jsonFileName)
            }
            config?.let {
                val oldType = audioEffectConfig?.type
                // Before switching, the current config is written back to the entry whose type
                // matches the old type, so tuned values for that style are kept in the list.
                styleDataList.find { style -> style.effectConfig?.type == oldType }?.effectConfig = audioEffectConfig
                // The type is forced from the list entry, because the asset-parsed config may
                // carry another type.
                it.type = styleDataList[selectedPosition].effectConfig?.type
                updateAudioEffectConfig(it)
            }
        }
        // 使用 audioEffectConfig 设置到编辑页面
        // 首次进入时不自动播放，后续切换声音时自动播放
        audioEffectConfig?.let { config ->
            LogUtil.i(TAG) { "parseStyleData() 调用 editView?.setAudioEffectConfig(it), type=${config.type}, autoStart=${!isFirstInit}" }
            // autoStart is false only on the first call, so entering the page does not play audio.
            getEditView()?.setAudioEffectConfig(config, !isFirstInit)
        }
        isFirstInit = false
        LogUtil.i(TAG) { "parseStyleData() 结束" }
    }

    /**
     * 结束页面
     */
    fun finish() {
        // The unsaved result is reported before the toast. The Activity finishes 1000 ms later
        // through a post on the root view, leaving the toast time to show.
        reportCreateFlowResult(isSaved = false)
        ToastUtils.showLong(context.getString(R.string.canto_exit_and_not_save))
        binding.root.postDelayed(
            {
                pageControllerCallback?.finish()
            },
            1000
        )
    }

    /**
     * 检查并请求录音权限
     */
    fun checkAndRequestAudioPermission(): Boolean {
        // Without a callback, permission counts as not granted.
        return pageControllerCallback?.checkAndRequestAudioPermission() ?: false
    }

    fun showCantoEditNameDialog() {
        CantoEditNameDialog.newInstance().apply {
            setTitle(this@PageStateV2Controller.context.getString(R.string.canto_add_model))
            setInputText(this@PageStateV2Controller.context.getString(R.string.canto_model_name))
            // The context must be a FragmentActivity, or this cast throws.
            show((this@PageStateV2Controller.context as FragmentActivity).supportFragmentManager, "CantoEditNameDialog")
            setOnConfirmClickListener { name ->
                selectConfig = styleDataList.find { it.isSelected }
                selectConfig?.effectConfig = audioEffectConfig
                // The timestamp is whole seconds; for example, 12345678 ms becomes "12345".
                selectConfig?.effectConfig?.templateId = CantoLocalModelDataManager.createTempleId(timestamp = System.currentTimeMillis().div((1000)).toString())
                selectConfig?.coeffs = coeffs.toList()
                selectConfig?.numStages = numStages[0]
                selectConfig?.let { LogUtil.i(TAG) { "save effectConfig $it" } }
                // If nothing was recorded, the file path saved here is the empty string.
                CantoLocalModelDataManager.addLocalModel(CantoDataEntity(name, selectConfig, currentRecordFile))
                reportCreateFlowResult(isSaved = true)
                // After a save the page finishes at once, with no toast or delay.
                pageControllerCallback?.finish()
            }
            setOnCancelClickListener {
                // No-op
            }
        }
    }

    private fun reportCreateFlowResult(isSaved: Boolean) {
        // Only create mode reports, and only the first call gets past this check.
        if (!isCreateMode() || hasReportedCreateResult) return
        hasReportedCreateResult = true
        // The duration runs from when this controller was constructed.
        C6303AnalyticsReporter.reportVocalEffectDuration(
            durationMs = System.currentTimeMillis() - createFlowStartAtMs,
            isSaved = isSaved
        )
        // The use event is sent only on a save that followed a recording or a preview.
        if (isSaved && hasUsedRecordOrPreview) {
            C6303AnalyticsReporter.reportRecordPreviewUse()
        }
    }

    fun cancelRecord() {
        // If the recorder is null, this does nothing.
        audioRecorder?.cancelRecording()
    }

    fun record() {
        // Set before recording starts, so a recording that is later cancelled still counts.
        hasUsedRecordOrPreview = true
        audioRecorder?.startRecording(
            { left ->
                val f = (30000f - left) / 30000f * 100f
                val time = if (left > 100) {
                    (30000L - left)
                } else {
                    30000L
                }
                getRecordView()?.binding?.pbCreateCantoStop?.setCurrentProgress(f)
                getRecordView()?.binding?.tvCreateCantoStopStart?.setText(formatTime(time))
                getRecordView()?.binding?.tvCreateCantoStop?.setText(" / 00:30")
            },
            { audioFile ->
                finishRecord(audioFile.absolutePath)
            }
        )
    }

    private fun formatTime(time: Long): String {
        // The seconds are what remains after whole minutes, so 75000 ms gives minutes 1 and
        // seconds 75 − 60 = 15, shown as "01:15".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(time)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * The preview source switches to the recorded file before the state change, so the tuning
     * state starts with the recording loaded.
     */
    fun finishRecord(path: String) {
        currentRecordFile = path
        // 更新编辑页面的音频源为录音文件
        getEditView()?.setOriginalAudio(currentRecordFile, PlayerMode.File)

        LogUtil.i(TAG) { "audioRecorder startRecording $path" }
        // From here on, style edits keep the recorded file instead of swapping in asset audio.
        isMeRecord = true
        switchState(PageState.TUNING_PARAMETERS)
    }

    /**
     * 切换页面状态
     * @param targetState 目标状态
     * @return true 表示切换成功，false 表示切换失败
     */
    fun switchState(targetState: PageState): Boolean {
        // The current state exits even when the target is not found; in that case it stays current
        // and the method returns false.
        currentState.onExit()
        val state = stateCache[targetState]
        if (state == null) {
            return false
        }
        currentState = state
        currentState.onEnter()
        return true
    }

    /**
     * 释放资源
     */
    fun release() {
        // 当前实现无需额外释放逻辑，保留扩展点
    }

    /**
     * 获取当前页面状态
     */
    fun getCurrentState(): PageState {
        // Reports the type of whichever IState object is current, including the separate initial
        // instance.
        return currentState.getStateType()
    }
}
