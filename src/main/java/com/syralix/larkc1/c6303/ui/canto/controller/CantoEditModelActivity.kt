/*
 * Runs a screen for editing one voice-effect model, seeded from a device-supplied entity when
 * present and otherwise from a locally stored model. initData builds effectList as copies of the
 * default styles, marks the matching style as selected and loads its config, EQ coefficients and
 * stage count into the activity's fields. Editor callbacks then keep effectList,
 * audioEffectConfig, coeffs and numStages in step, and switch the preview audio between bundled
 * assets and a user recording held in currentRecordFile. Saving writes these fields back to the
 * local store, posts an EventBus event for device data, or adds a new named local model through a
 * dialog.
 */
package com.syralix.larkc1.c6303.ui.canto.controller

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.blemic.utils.PermissionCheckUtils
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.ActivityEditCantoModel6303Binding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.controller.state_v2.PageStateV2Controller
import com.syralix.larkc1.c6303.ui.canto.dialog.CantoEditNameDialog
import com.syralix.larkc1.c6303.ui.canto.entity.CantoDataEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity
import com.syralix.larkc1.c6303.ui.canto.entity.toAudioEffectConfig
import com.syralix.larkc1.c6303.ui.canto.entity.toModAlgBelTProtocol
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoEvent
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoOpType
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoType
import com.syralix.larkc1.c6303.ui.canto.util.CantoLocalModelDataManager
import com.syralix.larkc1.c6303.ui.canto.util.CantoUtil
import com.syralix.larkc1.c6303.ui.canto.util.StyleData
import com.syralix.larkc1.c6303.ui.canto.view.PlayerMode
import com.syralix.larkc1.c6303.util.canto.AudioRecorder
import com.syralix.larkc1.c6303.viewmodel.EditCantoModelViewModel
import com.syralix.larkc1.c6303.viewmodel.uistate.EditCantoState
import com.syralix.larkc1.c6303.viewmodel.userintent.EditCantoIntent
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/canto/edit-model")
class CantoEditModelActivity : BaseUSBActivity<ActivityEditCantoModel6303Binding, EditCantoModelViewModel>(
    ActivityEditCantoModel6303Binding::inflate, false
) {

    /**
     * Created in onCreate and used by record, cancelRecord, the stop button and onStop.
     */
    var audioRecorder: AudioRecorder? = null
    /**
     * The working effect config. It is only set through updateAudioEffectConfig, which forces its
     * type to the selected entry's type.
     */
    var audioEffectConfig: AudioEffectConfig? = null
    var cantoListEntity: CantoListEntity? = null
    /**
     * Empty means no recording is in use. While it stays empty, style changes swap the asset
     * audio. Once it is set, it is saved as the model's originalFilePath.
     */
    var currentRecordFile: String = ""
    /**
     * Set by record() and by preview playback. It decides whether reportRecordPreviewUseIfNeeded
     * sends its report.
     */
    private var hasUsedRecordOrPreview = false
    /**
     * Working copy of the style list. Each entry and its effectConfig are copied in initData, so
     * selection flags and edits land on the copies rather than on StyleData.defaultStyleList.
     */
    val effectList = mutableListOf<CantoEditEntity>()
    /**
     * Fifty EQ coefficients, replaced from device data, local data or the editor callback, and
     * saved as a list. numStages keeps its single count in element 0.
     */
    var coeffs = FloatArray(50)
    var numStages = ByteArray(1)
    private var permissionSettingDialog: BaseDialog? = null
    /**
     * Template id taken from the loaded config, or empty if it has none. It is stamped onto the
     * saved config and the device header.
     */
    var templeId = ""
    /**
     * Lets the first parseStyleData call pass false as the second argument of
     * setAudioEffectConfig, and every later call pass true.
     */
    private var isFirstInit = true


    private val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.RECORD_AUDIO)
    } else {
        arrayOf(Manifest.permission.RECORD_AUDIO)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before the base onCreate, so the entity is already set for anything that call
        // triggers.
        cantoListEntity = intent.getParcelableExtra<CantoListEntity>("canto_set_info")
        super.onCreate(savedInstanceState)

        // Both title bars get status-bar insets because initEdgeToEdgeAdapter draws content under
        // the system bars.
        binding.cevEdit.binding?.tbBelCanto?.let {
            WindowInsetsHelper.setStatusBarInsets(it)
        }
        binding.crvCanto.binding?.llCreateCantoTitle?.let {
            WindowInsetsHelper.setStatusBarInsets(it)
        }

        initEdgeToEdgeAdapter()
        audioRecorder = AudioRecorder(this@CantoEditModelActivity)
    }

    override fun onStart() {
        super.onStart()
        viewModel.dispatch(EditCantoIntent.OnStartCantoIntent())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops preview playback whenever the screen leaves the foreground.
        binding.cevEdit.pauseAudio()
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(EditCantoIntent.OnStopCantoIntent())

        // If the recorder hands back a file when released, finishRecord adopts it, so a recording
        // cut short by onStop is kept as the current recording.
        audioRecorder?.releaseOnLifecycleStop {
            finishRecord(it.absolutePath)
        }
    }

    override fun initView() {
        binding.bvPage.setGradientOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
        binding.bvPage.setGradientColors(0xFF000000.toInt(), getColor(com.syralix.larkc1.c6303.R.color.color_ff2f0804))

        // With no local model attached, the model is looked up by the device template id. The
        // model, its selectConfig and its effectConfig are all copied, so later edits go to new
        // objects rather than to the ones findModelById returned. If nothing matches,
        // cantoDataEntity stays null.
        if (cantoListEntity?.cantoDataEntity == null) {
            val localModel = CantoLocalModelDataManager.findModelById(cantoListEntity?.modAlgBelTEntity?.belUiH?.templateId)
            cantoListEntity?.cantoDataEntity = localModel
                ?.copy(selectConfig = localModel.selectConfig?.copy(effectConfig = localModel.selectConfig?.effectConfig?.copy()))
        }

        LogUtil.i(TAG) {
            "cantoListEntity local id = ${cantoListEntity?.cantoDataEntity?.selectConfig?.effectConfig?.templateId} device id = ${cantoListEntity?.modAlgBelTEntity?.belUiH?.templateId}"
        }

        initListener()
    }

    override fun initData() {
        // The entry and its effectConfig are copied so the shared default list is never mutated by
        // this screen.
        StyleData.defaultStyleList.forEach {
            effectList.add(it.copy(isSelected = it.isSelected, effectConfig = it.effectConfig?.copy()))
        }

        // 设备数据不为空，用设备数据
        if (cantoListEntity?.modAlgBelTEntity != null && cantoListEntity != null) {
            LogUtil.i(TAG) {
                "设备数据 device  = ${cantoListEntity?.modAlgBelTEntity} "
            }

            // Entries are matched on the device templateType widened to Int. If none match,
            // selectedPos stays -1 and no entry is selected. If several match, all are flagged,
            // but selectedPos ends on the last one.
            var selectedPos = -1
            effectList.forEachIndexed { pos, styleData ->
                val isSelect = styleData.effectConfig?.type == cantoListEntity!!.modAlgBelTEntity!!.belUiH.templateType.toInt()
                styleData.isSelected = isSelect
                if (isSelect) selectedPos = pos
            }

            val effectConfig = cantoListEntity!!.modAlgBelTEntity!!.toAudioEffectConfig()
            LogUtil.i(TAG) {
                "toAudioEffectConfig effectConfig = $effectConfig"
            }

            // Only the selected slot gets the device config, and it gets it as a new entry copy.
            if (selectedPos > -1) effectList[selectedPos] = effectList[selectedPos].copy(effectConfig = effectConfig)

            // Must run after the selection flags are set, because it overwrites the config's type
            // with the selected entry's type.
            updateAudioEffectConfig(effectConfig)

            templeId = effectConfig.templateId ?: ""
            binding.cevEdit.setAudioEffectConfig(effectConfig, false)

            // The device EQ block supplies both the coefficients and, from m, the stage count.
            coeffs = cantoListEntity!!.modAlgBelTEntity!!.belDspH.modEq.coeffs.toFloatArray()
            numStages[0] = cantoListEntity!!.modAlgBelTEntity!!.belDspH.modEq.m.toByte()

        } else {
            // 设备数据为空，用本地数据
            cantoListEntity?.cantoDataEntity?.let { selectConfig ->
                val localData = selectConfig.selectConfig?.effectConfig ?: return@let
                LogUtil.i(TAG) {
                    "本地数据 local  = $localData "
                }

                // The entry whose type equals the stored type is selected and receives its own
                // copy of the stored config.
                effectList.forEachIndexed { index, styleData ->
                    styleData.isSelected = (localData.type == styleData.effectConfig?.type)
                    if (styleData.isSelected) {
                        styleData.effectConfig = localData.copy()
                    }
                }

                templeId = localData.templateId ?: ""
                updateAudioEffectConfig(localData)

                binding.cevEdit.setAudioEffectConfig(localData, false)
                // A fixed fifty-value table is used when the stored selectConfig carries no
                // coefficients. The stage count falls back to 0.
                coeffs = cantoListEntity?.cantoDataEntity?.selectConfig?.coeffs?.toFloatArray()
                    ?: floatArrayOf(
                        0.9883f, -0.9883f, 0f, -0.9883f, 0f, 1f, -2f, 1f, -1.9882f, 0.9883f, 1.0013f, -1.9790f, 0.9780f, -1.9790f, 0.9792f, 1.0028f, -1.9818f, 0.9799f, -1.9818f, 0.9827f, 0.9933f, -1.8806f, 0.8934f, -1.8806f, 0.8866f, 1.0325f, -1.8586f, 0.8493f, -1.8586f, 0.8817f, 1.0303f, -1.6816f, 0.8104f, -1.6816f, 0.8407f, 1.2790f, -0.0016f, 0.1040f, 0.2831f, 0.0984f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
                    )
                numStages[0] = cantoListEntity?.cantoDataEntity?.selectConfig?.numStages ?: 0
            }
        }

        // Runs after selection is settled, because the asset path it chooses depends on the
        // selected style's type.
        initRecordData()
        binding.cevEdit.updateDataList(effectList)
        binding.cevEdit.listener = object : CantoEditListener {
            override fun onCantoEditChange(newData: List<CantoEditEntity>) {
                val oldType = audioEffectConfig?.type
                // The old path is captured before effectList is replaced. A non-empty recording
                // makes it empty, and the branch below is skipped anyway.
                val oldPath = if (currentRecordFile.isEmpty()) PageStateV2Controller.getAssetFilePath(oldType) else ""
                LogUtil.i(TAG) {
                    "CantoEditModelActivity onCantoEditChange: oldType=$oldType, oldPath=$oldPath, currentRecordFile=$currentRecordFile"
                }

                // The list is refilled in place, so anything holding effectList sees the new
                // entries.
                effectList.clear()
                effectList.addAll(newData)

                // 只在非录音状态下根据风格切换音频文件
                if (currentRecordFile.isEmpty()) {
                    val selectedItem = newData.firstOrNull { it.isSelected }
                    val newType = selectedItem?.effectConfig?.type
                    val newPath = PageStateV2Controller.getAssetFilePath(newType)
                    LogUtil.i(TAG) {
                        "CantoEditModelActivity onCantoEditChange: newType=$newType, newPath=$newPath, pathChanged=${oldPath != newPath}"
                    }
                    // Audio is only swapped when the asset path changes. Two styles that map to
                    // the same asset keep playing without interruption.
                    if (oldPath != newPath) {
                        val wasPlaying = binding.cevEdit.isAudioPlaying()
                        LogUtil.i(TAG) {
                            "CantoEditModelActivity onCantoEditChange: switching audio, wasPlaying=$wasPlaying"
                        }
                        // 切换风格时先暂停当前音频，再切换到新的资源音频
                        binding.cevEdit.pauseAudio()
                        binding.cevEdit.setOriginalAudio(newPath, PlayerMode.Asset)
                        if (wasPlaying) {
                            // 切换完成后继续播放，保持按钮状态与真实播放一致
                            binding.cevEdit.playAudio()
                        }
                    }
                }
                // Loads the config of the newly selected style and saves the previous style's
                // working config back into its entry.
                parseStyleData()
            }

            override fun onCantoConfigChange(config: AudioEffectConfig) {
                updateAudioEffectConfig(config)
            }

            // updateAudioEffectConfig runs before effectList is replaced, so the type it copies
            // comes from the selection current before the reset. Unlike onCantoEditChange, this
            // callback does not call parseStyleData.
            override fun onResetConfigChange(config: AudioEffectConfig, newData: List<CantoEditEntity>) {
                // 保存当前风格对应的资源路径类型（用于后续比较）
                val oldType = audioEffectConfig?.type

                // 只在非录音状态下才需要切换资源音频
                val oldPath = if (currentRecordFile.isEmpty()) {
                    PageStateV2Controller.getAssetFilePath(oldType)
                } else {
                    ""
                }

                // 更新音频配置和列表数据
                updateAudioEffectConfig(config)
                effectList.clear()
                effectList.addAll(newData)

                // 只在非录音状态下才需要根据恢复默认操作的结果切换资源音频
                if (currentRecordFile.isEmpty()) {
                    val selectedItem = newData.firstOrNull { it.isSelected }
                    val newType = selectedItem?.effectConfig?.type
                    val newPath = PageStateV2Controller.getAssetFilePath(newType)

                    if (oldPath != newPath) {
                        val wasPlaying = binding.cevEdit.isAudioPlaying()
                        binding.cevEdit.pauseAudio()
                        binding.cevEdit.setOriginalAudio(newPath, PlayerMode.Asset)
                        if (wasPlaying) {
                            binding.cevEdit.playAudio()
                        }
                    }
                }
            }

            // The arrays are kept as given, not copied.
            override fun onEqCoefficientsChange(coeffs: FloatArray, numStages: ByteArray) {
                this@CantoEditModelActivity.coeffs = coeffs
                this@CantoEditModelActivity.numStages = numStages
            }
        }

        // Switches to the record view in its idle state and pauses preview audio.
        binding.cevEdit.binding?.llRecordMySound?.setOnClickListener {
            binding.crvCanto.visibility = View.VISIBLE
            binding.crvCanto.binding?.llCantoRecordStop?.visibility = View.GONE
            binding.crvCanto.binding?.llCantoRecordStart?.visibility = View.VISIBLE
            binding.cevEdit.visibility = View.GONE
            binding.cevEdit.pauseAudio()

        }

        // Discards any recording in progress. currentRecordFile keeps whatever an earlier
        // recording set.
        binding.crvCanto.binding?.ivCreateCantoBack?.setOnClickListener {
            cancelRecord()

            binding.cevEdit.visibility = View.VISIBLE
            binding.crvCanto.visibility = View.GONE
        }

        binding.crvCanto.binding?.llCantoRecordStart?.setOnClickListener {
            // When a permission request is launched this returns false. The result callback does
            // not start recording, so the user has to tap again once access is granted.
            if (!checkAndRequestAudioPermission()) {
                return@setOnClickListener
            }
            if (!Device6303DataManager.isMicConnected()) {
                ToastUtils.showShort(getString(R.string.please_connect_mic))
                return@setOnClickListener
            }
            binding.crvCanto.binding?.llCantoRecordStart?.visibility = View.GONE
            binding.crvCanto.binding?.llCantoRecordStop?.visibility = View.VISIBLE
            binding.crvCanto.binding?.ivVoiceprintLoading?.visibility = View.VISIBLE
            record()
        }

        binding.crvCanto.binding?.llCantoRecordStop?.setOnClickListener {
            // Stopping hands the finished file to finishRecord, the same path used when the timer
            // completes.
            audioRecorder?.stopRecording { finishRecord(it.absolutePath) }
        }

        binding.cevEdit.onPreviewPlay = {
            hasUsedRecordOrPreview = true
        }
    }

    /**
     *  初始化按钮点击事件
     */
    private fun initListener() {
        // The cancel slot carries the create-and-save action, which is wired below to the name
        // dialog.
        binding.cevEdit.setSaveButtonText(getString(R.string.canto_over_and_save))
        binding.cevEdit.setCancelButtonText(getString(R.string.canto_create_and_save))

        binding.cevEdit.setOnSaveClickListener {

            // The working config, EQ values and templeId are written into the selected entry in
            // effectList itself. With no selected entry, nothing is written and a local save
            // stores a null selectConfig.
            val selectEntity = effectList.find { it.isSelected }
            selectEntity?.effectConfig = audioEffectConfig
            selectEntity?.coeffs = coeffs.toList()
            selectEntity?.numStages = numStages[0]
            selectEntity?.effectConfig?.templateId = templeId

            if (cantoListEntity?.cantoDataEntity != null) {
                // 本地数据不为空，修改本地数据
                cantoListEntity?.cantoDataEntity?.selectConfig = selectEntity
                cantoListEntity?.cantoDataEntity?.originalFilePath = currentRecordFile
                LogUtil.i(TAG) {
                    "saveLocalData currentRecordFile = $currentRecordFile "
                }
                LogUtil.i(TAG) {
                    "saveLocalData selectConfig = $selectEntity"
                }
                // The local store is updated under templeId, together with the current recording
                // path.
                CantoLocalModelDataManager.editLocalModelData(templeId, cantoListEntity?.cantoDataEntity!!)
            }

            // templateId and templateType are written to the old entity. The new entity gets its
            // header from toModAlgBelTProtocol, and only baseName and the three alg fields are
            // carried over from the old header.
            if (cantoListEntity?.isDeviceData() == true) {
                // 设备数据，修改设备数据
                cantoListEntity?.modAlgBelTEntity?.let { oldEntity ->
                    oldEntity.belUiH.templateId = templeId
                    oldEntity.belUiH.templateType = selectEntity?.effectConfig?.type?.toByte() ?: 0
                    val modAlgBelTEntityNew = selectEntity?.let { it.toModAlgBelTProtocol() }
                    modAlgBelTEntityNew?.belUiH?.baseName = oldEntity.belUiH.baseName
                    modAlgBelTEntityNew?.belUiH?.algSwitch = oldEntity.belUiH.algSwitch
                    modAlgBelTEntityNew?.belUiH?.algDFEnable = oldEntity.belUiH.algDFEnable
                    modAlgBelTEntityNew?.belUiH?.algEXEnable = oldEntity.belUiH.algEXEnable

                    cantoListEntity?.modAlgBelTEntity = modAlgBelTEntityNew
                    LogUtil.i(TAG) {
                        "saveDeviceData modAlgBelTEntity = $modAlgBelTEntityNew"
                    }
                    // The edited entity is handed to subscribers as a device parameter edit.
                    EventBus.getDefault().post(CantoSetInfoEvent(cantoListEntity!!, CantoSetInfoType.DEVICE_EDIT_PARAM, CantoSetInfoOpType.EDIT))
                }
            }
            // finish is delayed by one second on lifecycleScope. The analytics report below runs
            // immediately, before the activity closes.
            lifecycleScope.launch {
                delay(1000)
                finish()
            }

            reportRecordPreviewUseIfNeeded()
        }

        binding.cevEdit.setOnCancelListener {
            showCantoEditNameDialog()
        }

        // Leaves without saving anything.
        binding.cevEdit.setOnBackClickListener {
            finish()
        }
    }

    /**
     * 必须要用户使用了录音或者预览功能，在页面完成才上报
     */
    private fun reportRecordPreviewUseIfNeeded() {
        if (hasUsedRecordOrPreview) {
            C6303AnalyticsReporter.reportRecordPreviewUse()
        }
    }

    /**
     * 初始化录音相关数据
     */
    private fun initRecordData() {
        // Three cases: with no local model, the selected style's asset is used. With a local model
        // whose file exists, that file is used and becomes currentRecordFile, which stops style
        // changes from swapping audio. With a local model but no file, the asset is used.
        val selectEffectItem = effectList.find { it.isSelected }
        val selectType = selectEffectItem?.effectConfig?.type
        if (cantoListEntity?.cantoDataEntity == null) {
            LogUtil.i(TAG) {
                "本地没有音频数据，需要用本地原声模板"
            }
            val path = PageStateV2Controller.getAssetFilePath(selectType)
            binding.cevEdit.setOriginalAudio(path, PlayerMode.Asset)
        } else {
            if (CantoUtil.isRecordFileExist(cantoListEntity?.cantoDataEntity?.originalFilePath ?: "")) {
                // 本地有数据，音频数据也同时存在，直接应用
                LogUtil.i(TAG) {
                    "本地有数据，音频数据也同时存在，直接应用 originalFilePath = ${cantoListEntity?.cantoDataEntity?.originalFilePath ?: ""} cantoFilePath = ${cantoListEntity?.cantoDataEntity?.cantoFilePath ?: ""}"
                }
                currentRecordFile = cantoListEntity?.cantoDataEntity?.originalFilePath ?: ""
                binding.cevEdit.setOriginalAudio(cantoListEntity?.cantoDataEntity?.originalFilePath ?: "", PlayerMode.File)
            } else {
                LogUtil.i(TAG) {
                    "本地有数据，但没有音频数据 originalFilePath = ${cantoListEntity?.cantoDataEntity?.originalFilePath ?: ""} cantoFilePath = ${cantoListEntity?.cantoDataEntity?.cantoFilePath ?: ""}"
                }
                val path = PageStateV2Controller.getAssetFilePath(selectType)
                binding.cevEdit.setOriginalAudio(path, PlayerMode.Asset)
            }
        }
    }

     /**
      * If the selected entry's config lacks compress, the full config is read from its asset JSON.
      * The current working config is first saved into the entry of its type, then replaced by the
      * new selection. Example: switching from style A to style B saves the edited A config into
      * A's entry, then loads B's config. When compress is present, configNew is the entry's own
      * object, so in-place changes to audioEffectConfig also show in that entry.
      */
     fun parseStyleData() {
        val selectedPos = effectList.indexOfFirst { it.isSelected }
        if (selectedPos >= 0) {
            var configNew  = effectList[selectedPos].effectConfig
            if (configNew?.compress == null) {
                configNew = StyleData.parseStyleDataFromAsset(this@CantoEditModelActivity, effectList[selectedPos].jsonFileName)
            }
            if (configNew != null) {
                effectList.firstOrNull { it.effectConfig?.type == audioEffectConfig?.type }?.effectConfig = audioEffectConfig


                configNew.type = effectList[selectedPos].effectConfig?.type
                updateAudioEffectConfig(configNew)
            }
        }
        audioEffectConfig?.let {
            binding.cevEdit.setAudioEffectConfig(it, !isFirstInit)
        }
        isFirstInit = false
    }

    /**
     * The passed object becomes the working config by reference, and its type is overwritten with
     * the selected entry's type. If nothing is selected, its type is left unchanged.
     */
    fun updateAudioEffectConfig(effectConfig: AudioEffectConfig) {
        audioEffectConfig = effectConfig
        val selectedPos = effectList.indexOfFirst { it.isSelected }
        val selectedItem = effectList.getOrNull(selectedPos)
        val selectedType = selectedItem?.effectConfig?.type
        if (selectedType != null) {
            audioEffectConfig?.type = selectedType
        }
        LogUtil.i(TAG) {
            "updateAudioEffectConfig selectPos=$selectedPos selectedType=$selectedType audioEffectConfig=$audioEffectConfig"
        }
    }

    /**
     * 显示声聆编辑名称对话框
     */

    fun showCantoEditNameDialog() {
        val activity = this@CantoEditModelActivity
        val dialog = CantoEditNameDialog.newInstance()
        dialog.setTitle(activity.getString(R.string.canto_add_model))
        dialog.setInputText(activity.getString(R.string.canto_model_name))
        dialog.show(activity.supportFragmentManager, "CantoEditNameDialog")

        dialog.setOnConfirmClickListener { nameString ->
            val selectedItem = effectList.find { it.isSelected }
            // The copy shares the working config object, so the templateId set below also changes
            // audioEffectConfig.
            val copy = selectedItem?.copy(effectConfig = audioEffectConfig)
            copy?.let { entity ->
                entity.effectConfig?.templateId = CantoLocalModelDataManager.createTempleId(timestamp = (System.currentTimeMillis() / 1000L).toString())
                entity.coeffs = coeffs.toList()
                entity.numStages = numStages[0]
                LogUtil.i(TAG) {
                    "addLocalModel effectConfig = $entity coeffs = ${coeffs.toList()} numStages = ${numStages[0].toInt()}"
                }
            }
            LogUtil.i(TAG) {
                "addLocalModel originalFilePath = $currentRecordFile "
            }
            // The recording path may be empty when the user never recorded.
            CantoLocalModelDataManager.addLocalModel(CantoDataEntity(nameString, copy, currentRecordFile))
            reportRecordPreviewUseIfNeeded()
            activity.finish()
        }
        dialog.setOnCancelClickListener { }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Every CantoListState emission clears the editor's list by passing an empty list.
            viewModel.uiStateFlow.collect {
                when (it) {
                    is EditCantoState.CantoListState -> {
                        binding.cevEdit.updateDataList(mutableListOf<CantoEditEntity>())
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 取消录音
     */
    fun cancelRecord() {
        audioRecorder?.cancelRecording()
    }

    /**
     * 录音
     */
    fun record() {
        hasUsedRecordOrPreview = true
        audioRecorder?.startRecording({ elapsedTime ->
            val progress = (30000f - elapsedTime) / 30000f * 100f
            binding.crvCanto.binding?.pbCreateCantoStop?.setCurrentProgress(progress)
            binding.crvCanto.binding?.tvCreateCantoStopStart?.text = formatTime(30000L - elapsedTime)
            binding.crvCanto.binding?.tvCreateCantoStop?.text = " / 00:30"
        }, {
            finishRecord(it.absolutePath)
        })
    }

    fun finishRecord(path: String) {
        // An empty path keeps the previous recording. Either way the editor returns and the button
        // is relabelled for re-recording.
        if (path.isNotEmpty()) currentRecordFile = path

        LogUtil.i(TAG) {
            "audioRecorder startRecording $path"
        }
        binding.cevEdit.visibility = View.VISIBLE
        binding.crvCanto.visibility = View.GONE
        binding.cevEdit.binding?.tvRecordMySound?.text = getString(R.string.canto_re_record)

        if (path.isNotEmpty()) {
            binding.cevEdit.setOriginalAudio(currentRecordFile, PlayerMode.File)
        }
    }

    private fun formatTime(milliseconds: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        // Remainder seconds after whole minutes, truncated. For example, 18500 ms gives 0 minutes
        // and 18 seconds, formatted as "00:18".
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     *  初始化 Edge-to-Edge 无边框显示
     */
    private fun initEdgeToEdgeAdapter() {
        // Both system bars are transparent with light content. From API 28, the layout also
        // extends into short-edge display cutouts.
        enableEdgeToEdge(
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // 给编辑视图设置导航栏内边距
        binding.cevEdit.apply {
            WindowInsetsHelper.setNavigationBarInsets(this)
        }
    }

    /**
     * 检测并请求录音权限
     */
    private fun checkAndRequestAudioPermission(): Boolean {
        // This build check returns true without checking or requesting permissions.
        if (ProductBuildUtil.isS8801Host()) {
            return true
        }
        val shouldRequestPermissions = requiredPermissions.any {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        if (shouldRequestPermissions) {
            ActivityCompat.requestPermissions(this, requiredPermissions, REQUEST_RECORD_AUDIO_PERMISSION)
        } else {
            Log.i(TAG, "Audio record permission has been granted")
            return true
        }
        return false
    }

    /**
     * 麦克风权限请求结果回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_RECORD_AUDIO_PERMISSION -> {
                // Success requires a non-empty result, matching array sizes and every permission
                // granted.
                if (grantResults.isNotEmpty() &&
                    permissions.size == grantResults.size &&
                    grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                ) {
                    Log.i(TAG, "Audio record is allowed")
                } else {
                    // 是否勾选了不再询问权限
                    val permanentlyDenied = requiredPermissions.any {
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, it)
                    }

                    if (permanentlyDenied) {
                        Log.e(TAG, "Audio record is disallowed and user checked 'Never ask again'")
                        // If the settings dialog is already showing, the method returns without
                        // showing the toast again.
                        if (permissionSettingDialog == null || permissionSettingDialog?.isShowing == false) {
                            showPermissionSettingDialog()
                        } else {
                            return
                        }
                        ToastUtils.showShort(getString(R.string.mic_per_not_open_permission_desc))
                    } else {
                        Log.e(TAG, "Audio record is disallowed")
                        ToastUtils.showShort(getString(R.string.mic_per_not_open_permission_desc))
                    }
                }
            }
        }
    }

    /**
     * 显示权限设置对话框
     */
    private fun showPermissionSettingDialog() {
        // 禁止重复弹窗
        if (permissionSettingDialog == null) {
            // The dialog is built once and reused on later denials.
            permissionSettingDialog = com.syralix.sound.ui_component.dialog.BaseDialog(this)
            permissionSettingDialog?.setTitle(getString(R.string.mic_per_not_open_permission))
            permissionSettingDialog?.setMessage(getString(R.string.mic_per_not_open_permission_desc))
            permissionSettingDialog?.setPositiveButton(getString(R.string.go_to_setting)) {
                // 跳转到应用设置页面
                PermissionCheckUtils.goToAppSettings(this@CantoEditModelActivity)
                permissionSettingDialog?.dismiss()
            }
            permissionSettingDialog?.setNegativeButton(getString(R.string.common_cancel)) {
                permissionSettingDialog?.dismiss()
            }
            permissionSettingDialog?.show()
        } else {
            permissionSettingDialog?.show()
        }
    }

    companion object {
        /**
         * Request code shared by requestPermissions and the result callback.
         */
        private const val REQUEST_RECORD_AUDIO_PERMISSION = 200
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(cantoSetInfoEvent: CantoSetInfoEvent) {
    }
}
