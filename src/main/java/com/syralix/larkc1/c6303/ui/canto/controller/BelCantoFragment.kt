/*
 * Drives the vocal effect screen: two device switches (one-click and exclusive) and a list that
 * merges effect templates reported by the device with templates stored locally. Device state
 * arrives on two Device6303DataManager heartbeat flows and on the view model's uiStateFlow. User
 * actions leave as CantoIntent dispatches, and CantoSetInfoEvent posts arrive through EventBus and
 * are forwarded the same way. A switch click marks the switches pending, shows a loading dialog
 * that times out after 2 s, and records a timestamp so heartbeats in the next 300 ms cannot
 * overwrite the new switch values. The pending mark is cleared by the GetBelDfExState reply or by
 * that timeout.
 */
package com.syralix.larkc1.c6303.ui.canto.controller

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.databinding.FragmentBelCantoBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.adapter.CreateCantoModelAdapter
import com.syralix.larkc1.c6303.ui.canto.dialog.ApplicationDialogClickListener
import com.syralix.larkc1.c6303.ui.canto.dialog.BottomCantoApplicationDialog
import com.syralix.larkc1.c6303.ui.canto.dialog.BottomCantoEditDialog
import com.syralix.larkc1.c6303.ui.canto.dialog.EditDialogClickListener
import com.syralix.larkc1.c6303.ui.canto.entity.CantoDataEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity
import com.syralix.larkc1.c6303.ui.canto.entity.getExtendedConfig
import com.syralix.larkc1.c6303.ui.canto.entity.toAudioEffectConfig
import com.syralix.larkc1.c6303.ui.canto.entity.toModAlgBelTProtocol
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoEvent
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoType
import com.syralix.larkc1.c6303.ui.canto.util.CantoLocalModelDataManager
import com.syralix.larkc1.c6303.ui.canto.util.StyleData
import com.syralix.larkc1.c6303.ui.view.LinearVerticalItemDecoration
import com.syralix.larkc1.c6303.viewmodel.CantoViewModel
import com.syralix.larkc1.c6303.viewmodel.uistate.CantoUIState
import com.syralix.larkc1.c6303.viewmodel.userintent.CantoIntent
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ModAlgBelTProtocol
import unnamed.ModBelUiTProtocol

/**
 * The screen state lives in a few mutable fields (modelList, isMainRx, isDfExPending,
 * lastSetDfExDispatchAtMs) that the collectors, click listeners and dialog callbacks all touch,
 * all on the main thread.
 */
class BelCantoFragment : BaseMVIFragment<FragmentBelCantoBinding, CantoViewModel>(
    FragmentBelCantoBinding::inflate, false
) {

    companion object {
        const val TAG = "BelCantoFragment"

        /**
         * After sending SetAudioBelDfExIntent, ignore cantoHeartBeatDataFlow UI updates within this window
         * to avoid the device heartbeat overwriting the user's instant operation result. (ms)
         */
        private const val SET_DF_EX_UI_SUPPRESS_MS = 300L
    }

    /**
     * A main-thread scope that is not tied to the view lifecycle; it only runs the loading dialog
     * timeout and is cancelled in onDestroy so a pending timeout cannot fire after the fragment is
     * gone.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * True from a switch click until GetBelDfExState arrives or the 2 s loading timeout runs;
     * while true on the main receiver, both switches stay disabled so the user cannot send a
     * second df/ex change before the first settles.
     */
    private var isDfExPending = false

    //model list
    var modelList = mutableListOf<CantoListEntity>()

    /**
     * Receives the whole modelList on every update; rows are identified by their index in that
     * list, which the dialogs carry back as modelPosition.
     */
    var cantoModelAdapter: CreateCantoModelAdapter? = null

    //true 主收，false 副收
    var isMainRx = false

    /**
     * Created only when a context is available in onCreate, so every later use goes through a
     * null-safe call.
     */
    private var loadingDialog: LoadingDialog? = null

    //Record the dispatch timestamp (elapsedRealtime) of the last SetAudioBelDfExIntent,
    //when the heartbeat cantoHeartBeatDataFlow is within SET_DF_EX_UI_SUPPRESS_MS,
    // skip updating the switches that depend on it (exclusiveBelStatus / oneClickBelStatus),
    // preventing device echo/old state from overwriting the user's manual click result.
    var lastSetDfExDispatchAtMs = 0L

    /**
     * Registration here is paired with unregister in onDestroy; without it onMessageEvent would
     * never receive CantoSetInfoEvent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        LogUtil.i(TAG) { "BelCantoFragment onCreate" }
        context?.let {
            loadingDialog = LoadingDialog(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from CreateBelContoActivity or from the background
        // refetches the full template state.
        refreshData()
    }
    fun refreshData() {
        // If the view model is not ready yet the refresh is silently skipped and nothing retries
        // it.
        if (!this@BelCantoFragment.isViewModelInitialized()) {
            return
        }
        LogUtil.i(TAG) { "GetAudioBelAllIntent" }
        viewModel.dispatch(CantoIntent.GetAudioBelAllIntent())
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG) { "cantoFragment onResume" }
        // Recomputed on every resume because the bottom navigation height is only known after
        // layout.
        setupBottomNavigationPadding()
        C6303AnalyticsReporter.reportVocalEffectPageEnter()
    }

    override fun initView() {
        super.initView()
        initCantoManager()
        // Asks the device for the current one-click/exclusive state; the reply lands in the
        // GetBelDfExState branch, which sets both switches and clears the pending mark.
        viewModel.dispatch(CantoIntent.GetAudioBelDfExIntent())
        context?.let {
            binding.cantoGradientBg.setGradientOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
            binding.cantoGradientBg.setGradientColors(Color.BLACK, it.getColor(R.color.color_ff2f0804))
        }
        val llBelCanto = binding.llBelCanto
        WindowInsetsHelper.setStatusBarInsets(llBelCanto)

        // 8 dp converted to pixels, used as the vertical gap between list rows.
        val lineHeight = SizeUtils.dp2px(8f)
        cantoModelAdapter = CreateCantoModelAdapter(object : CreateCantoModelAdapter.OnItemClickListener {
            override fun onItemEditClick(position: Int, data: CantoListEntity) {
                // The row index is stored on the entity so the edit dialog and then the
                // application dialog can report which row was acted on.
                data.modelPosition = position
                showBottomCantoEditDialog(data)
            }

            override fun onItemClick(position: Int, data: CantoListEntity) {
                // The first replay entry is the latest heartbeat; only an explicit txConnectState
                // of 0 blocks the dialog, so when no heartbeat has arrived yet the comparison is
                // false and the dialog still opens.
                if (Device6303DataManager.cantoHeartBeatDataFlow.replayCache.firstOrNull()?.txConnectState?.toInt() == 0) {
                    ToastUtils.showShort(getString(SharedR.string.connect_mic))
                    return
                }
                data.modelPosition = position
                showBottomCantoApplicationDialog(data)
            }
        })
        binding.rlvCantoModel.adapter = cantoModelAdapter
        binding.rlvCantoModel.layoutManager = LinearLayoutManager(activity)
        binding.rlvCantoModel.addItemDecoration(LinearVerticalItemDecoration(lineHeight))
        // Both this button and the customize button below open the same creation activity; the new
        // template shows up through the refresh in onStart.
        binding.llCantoAddTemplate.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    CreateBelContoActivity::class.java
                )
            )
        }

        binding.llCantoCustomize.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    CreateBelContoActivity::class.java
                )
            )
        }

        // Returning true only for ACTION_MOVE consumes drag events so the thumb cannot be swiped,
        // while DOWN and UP return false and the normal tap still toggles the switch and reaches
        // the click listener.
        binding.voiceOneCantoSwitch.setOnTouchListener { _, event ->
            //Disable touch movement (preventing drag linkage), but do not intercept clicks
            event.actionMasked == MotionEvent.ACTION_MOVE
        }
        // The click listener runs after the switch has toggled, so isChecked already holds the new
        // value the user chose.
        binding.voiceOneCantoSwitch.setOnClickListener {
            // Order matters: mark pending first (disabling the switches), start the loading dialog
            // and its 2 s timeout, and record the timestamp just before dispatch so the heartbeat
            // collector suppresses echoes measured from the send.
            setDfExSwitchPending(true)
            showLoadingDialog(true)
            var df = binding.voiceOneCantoSwitch.isChecked
            var ex = binding.exclusiveSwitch.isChecked
            //If the voice-to-one switch is just checked, uncheck the exclusive voice switch
            if (df && ex) {
                ex = false
                binding.exclusiveSwitch.isChecked = false
            }
            LogUtil.i(TAG) { "click ex 一键美声 : $df 专属美声：$ex" }
            // Analytics are reported only when one-click is turned on, not when it is turned off.
            if (df) reportVocalEffectApplyOneClick()
            lastSetDfExDispatchAtMs = SystemClock.elapsedRealtime()
            viewModel.dispatch(CantoIntent.SetAudioBelDfExIntent(df, ex))
        }
        // Also fires for programmatic changes from updateOneCantoSwitch, but it only logs, so
        // those updates cannot trigger a dispatch.
        binding.voiceOneCantoSwitch.setOnCheckedChangeListener { _, isChecked ->
            LogUtil.i(TAG) { "voiceOneCantoSwitch 状态变化: $isChecked" }
        }
        binding.exclusiveSwitch.setOnTouchListener { _, event ->
            //Disable touch movement (preventing drag linkage), but do not intercept clicks
            event.actionMasked == MotionEvent.ACTION_MOVE
        }
        // Mirrors the one-click listener with the roles swapped, and reports no analytics.
        binding.exclusiveSwitch.setOnClickListener {
            setDfExSwitchPending(true)
            showLoadingDialog(true)
            var ex = binding.exclusiveSwitch.isChecked
            var df = binding.voiceOneCantoSwitch.isChecked
            //If the exclusive voice switch is just enabled, it will uncheck the one click voice switch
            if (df && ex) {
                df = false
                binding.voiceOneCantoSwitch.isChecked = false
            }
            LogUtil.i(TAG) { "click df 一键美声 : $df 专属美声：$ex" }
            lastSetDfExDispatchAtMs = SystemClock.elapsedRealtime()
            viewModel.dispatch(CantoIntent.SetAudioBelDfExIntent(df, ex))
        }
        binding.exclusiveSwitch.setOnCheckedChangeListener { _, isChecked ->
            LogUtil.i(TAG) { "exclusiveSwitch 状态变化: $isChecked" }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Collecting from CREATED keeps these collectors running while the fragment is stopped, so
        // state stays current in the background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                //Monitor the main/sub receiver status
                Device6303DataManager.heartBeatDataFlow.collect {
                    // A null heartbeat counts as sub receiver, which greys out and disables both
                    // switches.
                    isMainRx = it?.isMainRx == true
                    updateMainRxUI()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                Device6303DataManager.cantoHeartBeatDataFlow.collect {
                    LogUtil.i(TAG) { "cantoHeartBeatDataFlow jump $it" }
                    //If a manual dispatch SetAudioBelDfExIntent just occurred, ignore stale heartbeat data for a period of time
                    val elapsed = SystemClock.elapsedRealtime() - lastSetDfExDispatchAtMs
                    if (lastSetDfExDispatchAtMs != 0L && elapsed < SET_DF_EX_UI_SUPPRESS_MS) {
                        LogUtil.i(TAG) { "cantoHeartBeatDataFlow skip UI: within ${SET_DF_EX_UI_SUPPRESS_MS}ms after SetAudioBelDfExIntent (elapsed=${elapsed}ms)" }
                        // A skipped emission drops everything below it for that heartbeat,
                        // including the isMainRx update and the refresh request, not just the
                        // switch values.
                        return@collect
                    }
                    // Re-pushes the current list on every applied heartbeat; the list itself is
                    // only rebuilt by CantoBelUIState.
                    cantoModelAdapter?.updateDataList(modelList)
                    //exclusiveBelStatus 0/1：Exclusive voice status
                    updateMyModelSwitch(it?.exclusiveBelStatus?.toInt() == 1)
                    //oneClickBelStatus 0/1：One click voice status
                    updateOneCantoSwitch(it?.oneClickBelStatus?.toInt() == 1)

                    isMainRx = it?.isMainRx == true
                    updateMainRxUI()
                    //isRefreshCanto == 1: reload the canto data
                    if (it?.isRefreshCanto?.toInt() == 1) {
                        LogUtil.i(TAG) { "cantoHeartBeatDataFlow isRefreshCanto = 1 -> RefreshCantoIntent" }
                        viewModel.dispatch(CantoIntent.RefreshCantoIntent())
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is CantoUIState.CantoBelUIState -> {
                            //Device local algorithm entity -> algorithm list item entity (multi device)
                            modelList.clear()
                            //Find out local models that are consistent with device models
                            val deviceTemplateIdList = mutableListOf<String?>()//Consistent model ID of device
                            // Each index is a mic slot. Slots that share a templateId merge into
                            // one row whose micStatus marks every such slot; for example, slots 0
                            // and 2 both using template "A" give one row with micStatus {0: true,
                            // 2: true}.
                            state.micModelDataList.forEachIndexed { index, uiInfo ->
                                if (!isDefaultModel(uiInfo.belUiH)) {
                                    val sameModel = modelList.firstOrNull { item ->
                                        item.modAlgBelTEntity?.belUiH?.templateId == uiInfo.belUiH.templateId
                                    }
                                    if (sameModel != null) {
                                        LogUtil.i(TAG) { "sameModel.micStatus[index] = true $index algSwitch =  ${sameModel.modAlgBelTEntity?.belUiH?.algSwitch}  templateId =  ${uiInfo.belUiH.templateId}" }
                                        sameModel.micStatus[index] = true
                                    } else {
                                        val hashMap = HashMap<Int, Boolean>()
                                        hashMap[index] = true
                                        //Create device data entity
                                        val deviceModeEntity = CantoListEntity(
                                            modAlgBelTEntity = uiInfo,
                                            micStatus = hashMap
                                        )
                                        modelList.add(deviceModeEntity)
                                        // An ID is added only when its row is first created, so
                                        // deviceTemplateIdList holds each device template once.
                                        deviceTemplateIdList.add(uiInfo.belUiH.templateId)
                                        LogUtil.i(TAG) { "hashMap[index] = true $index algSwitch =  ${uiInfo.belUiH.algSwitch} templateId =  ${uiInfo.belUiH.templateId}" }
                                    }
                                }
                            }
                            //Find out the algorithm in the local database
                            val localList = mutableListOf<CantoDataEntity>() //Local model without the same model ID as the device
                            // map is used only for its side effect; local templates whose ID
                            // already appears among the device rows are dropped so the same
                            // template is not listed twice.
                            CantoLocalModelDataManager.getLocalModelList().map {
                                LogUtil.i(TAG) { "Local ID = ${it.selectConfig?.effectConfig?.templateId}" }
                                if (!deviceTemplateIdList.contains(it.selectConfig?.effectConfig?.templateId))
                                    localList.add(it)
                            }
                            val plusLocalList =
                                localList.map { CantoListEntity(it) }.reversed() //Local model -> Algorithm list item entity, in reverse order
                            modelList.addAll(plusLocalList)
                            LogUtil.i(TAG) { "CantoBelUIState handled: device = ${modelList.size - plusLocalList.size}, localFiltered = ${plusLocalList.size}, localTotal = ${CantoLocalModelDataManager.getLocalModelList().size}, modelList = ${modelList.size}" }

                            cantoModelAdapter?.updateDataList(modelList)
                            updateListUI()
                            // If the application dialog is open it is refreshed with the rebuilt
                            // list so it does not act on stale entries.
                            val fragment =
                                parentFragmentManager.findFragmentByTag("BottomCantoApplicationDialog")
                            if (fragment is BottomCantoApplicationDialog) {
                                fragment.refreshFromLatest(modelList)
                            }

                            viewModel.syncDeviceSameModelToLocal()

                            // 至少一个设备模板id不在本地 → 需同步
                            var hasSyncModel =
                                deviceTemplateIdList.isNotEmpty() && CantoLocalModelDataManager.getLocalModelList().isEmpty()
                            for (deviceTemplateId in deviceTemplateIdList) {
                                // The local list is fetched again on each iteration rather than
                                // reused from above.
                                val inLocal = CantoLocalModelDataManager.getLocalModelList().firstOrNull() {
                                    deviceTemplateId == it.selectConfig?.effectConfig?.templateId
                                }
                                if (inLocal == null) {
                                    hasSyncModel = true
                                    break
                                }
                            }
                            LogUtil.i(TAG) { "hasSyncModel = $hasSyncModel, syncing to local..." }
                            if (hasSyncModel) {
                                viewModel.syncDeviceModelToLocal()
                            }
                        }

                        is CantoUIState.GetLocalDataUIState -> {
                            // An update whose position is out of range is ignored. A null uiInfo
                            // removes the row, and any other value replaces it in place.
                            if (modelList.size > state.position) {
                                //Replace or remove the updated list item
                                val localModelUiInfo = state.uiInfo
                                if (localModelUiInfo != null) modelList[state.position] =
                                    localModelUiInfo
                                else modelList.removeAt(state.position)
                                cantoModelAdapter?.updateDataList(modelList)
                                // Visibility here depends only on whether the list is empty and
                                // does not consult exclusiveSwitch the way updateListUI does.
                                if (modelList.isNotEmpty()) {
                                    binding.llCantoModelList.visibility = View.VISIBLE
                                    binding.llCantoEmpty.visibility = View.GONE
                                } else {
                                    binding.llCantoModelList.visibility = View.GONE
                                    binding.llCantoEmpty.visibility = View.VISIBLE
                                }
                            }
                        }

                        is CantoUIState.GetBelDfExState -> {
                            // The device reply sets both switches and clears the pending mark,
                            // which re-enables the switches on the main receiver.
                            LogUtil.i(TAG) { "GetBelEXState df = ${state.df} ex = ${state.ex}" }
                            updateMyModelSwitch(state.ex)
                            updateOneCantoSwitch(state.df)
                            setDfExSwitchPending(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * On the sub receiver the switches are always disabled at half alpha, whatever the pending
     * state; on the main receiver they are fully opaque and enabled unless a df/ex change is
     * pending.
     */
    private fun updateMainRxUI() {
        if (isMainRx) {
            //Main receiver: switches usable unless a setting is pending
            binding.voiceOneCantoSwitch.alpha = 1f
            binding.exclusiveSwitch.alpha = 1f
            binding.voiceOneCantoSwitch.isEnabled = !isDfExPending
            binding.exclusiveSwitch.isEnabled = !isDfExPending
        } else {
            //Sub receiver: switches disabled
            binding.voiceOneCantoSwitch.alpha = 0.5f
            binding.exclusiveSwitch.alpha = 0.5f
            binding.voiceOneCantoSwitch.isEnabled = false
            binding.exclusiveSwitch.isEnabled = false
        }
    }

    /**
     * Set pending status for one click voice/exclusive switches
     */
    private fun setDfExSwitchPending(pending: Boolean) {
        // Repeated calls with the same value return early and skip the UI refresh.
        if (isDfExPending == pending) return
        isDfExPending = pending
        updateMainRxUI()
    }

    /**
     * Set One Click Sound Switch Status
     */
    private fun updateOneCantoSwitch(isChecked: Boolean) {
        // Setting isChecked programmatically fires the checked-change listener (which only logs)
        // but not the click listener, so heartbeat updates never send intents.
        binding.voiceOneCantoSwitch.isChecked = isChecked
    }

    /**
     * Set the exclusive sound state of the algorithm list
     */
    private fun updateMyModelSwitch(isChecked: Boolean) {
        // The exclusive state also controls whether the template list is visible at all.
        binding.exclusiveSwitch.isChecked = isChecked
        updateListUI()
    }

    private fun updateListUI() {
        LogUtil.i(TAG) { "updateListUI exChecked = ${binding.exclusiveSwitch.isChecked} modelList = ${modelList.size}" }

        // With exclusive off, both the list and the empty placeholder are hidden; with it on, one
        // of them is shown depending on whether modelList has rows.
        if (!binding.exclusiveSwitch.isChecked) {
            binding.llCantoModelList.visibility = View.GONE
            binding.llCantoEmpty.visibility = View.GONE
        } else {
            if (modelList.isNotEmpty()) {
                binding.llCantoModelList.visibility = View.VISIBLE
                binding.llCantoEmpty.visibility = View.GONE
            } else {
                binding.llCantoModelList.visibility = View.GONE
                binding.llCantoEmpty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Is it the default 0 voice
     */
    private fun isDefaultModel(uiInfo: ModBelUiTProtocol): Boolean {
        // A null templateId is not treated as default when algSwitch is on, because both the "0"
        // comparison and the length check evaluate to false for null.
        return uiInfo.templateId == "0" || !uiInfo.algSwitch || uiInfo.templateId?.length == 0
    }

    /**
     * Device Algorithm Pop Up Window
     */
    private fun showBottomCantoApplicationDialog(data: CantoListEntity) {
        //Sub receiver: show toast and return
        if (!isMainRx) {
            // Templates cannot be applied from a sub receiver; the user gets a toast instead of
            // the dialog.
            ToastUtils.showShort(getString(SharedR.string.canto_sub_rx_not_set))
            return
        }
        // Showing after state is saved would make the fragment transaction throw, and the tag
        // lookup keeps a double tap from stacking two dialogs.
        if (!parentFragmentManager.isStateSaved && parentFragmentManager.findFragmentByTag(
                "BottomCantoApplicationDialog"
            ) == null
        ) {
            val dialog = BottomCantoApplicationDialog()
            dialog.setData(data)
            dialog.applicationDialogClickListener = object : ApplicationDialogClickListener {
                // Both branches show the loading dialog, report analytics, and send a
                // DEVICE_APPLICATION MicSetInfoIntent with algSwitch and algEXEnable both true.
                override fun onApplication(cantoListEntity: CantoListEntity?, position: Int) {
                    showLoadingDialog(true)
                    cantoListEntity?.run {
                        reportVocalEffectApplyCustom(this)
                        // Device rows are modified in place, so the flags and txPosition also
                        // change the entity held in modelList. Local rows are sent as a copy
                        // carrying a freshly converted protocol.
                        if (isDeviceData()) {
                            LogUtil.i(TAG) { "设备模版应用到设备 ModAlgBelTProtocol = $this" }
                            txPosition =
                                position //When clicking [Apply] or [Cancel Apply], set the corresponding user input mic number to the subcomponent
                            modAlgBelTEntity?.belUiH?.algSwitch = true
                            modAlgBelTEntity?.belUiH?.algEXEnable = true //Starting algorithm
                            viewModel.dispatch(
                                CantoIntent.MicSetInfoIntent(
                                    CantoSetInfoEvent(
                                        this,
                                        CantoSetInfoType.DEVICE_APPLICATION
                                    )
                                )
                            )

                        } else {
                            // Compute the coefficients first if they are missing
                            val modAlgBelTProtocol: ModAlgBelTProtocol? =
                                if (cantoDataEntity?.selectConfig?.coeffs.isNullOrEmpty()
                                ) {
                                    // When coeffs are missing, they are computed into these
                                    // buffers through canto() and stored on selectConfig before
                                    // conversion, so toModAlgBelTProtocol sees them. Once stored,
                                    // coeffs is non-empty and this branch is not entered again for
                                    // the same entity.
                                    val coeffs = FloatArray(50)
                                    val numStages = ByteArray(1)
                                    cantoDataEntity?.selectConfig?.effectConfig?.let { effectConfig ->
                                        canto(
                                            effectConfig,
                                            coeffs,
                                            numStages
                                        )
                                        cantoDataEntity?.selectConfig?.coeffs = coeffs.toMutableList()
                                        cantoDataEntity?.selectConfig?.numStages = numStages[0] //Copy the number of stages

                                        LogUtil.i(TAG) { "本地模版应用到设备 coeffs = null $this" }
                                    }
                                    // If effectConfig is null, no coefficients are stored, but the
                                    // conversion is still attempted.
                                    cantoDataEntity?.let { dataEntity -> dataEntity.toModAlgBelTProtocol() }
                                } else {
                                    cantoDataEntity?.let { dataEntity -> dataEntity.toModAlgBelTProtocol() }
                                }
                            // The converted protocol may be null when cantoDataEntity is null; the
                            // copy is then sent with a null modAlgBelTEntity.
                            modAlgBelTProtocol?.belUiH?.algSwitch = true
                            modAlgBelTProtocol?.belUiH?.algEXEnable = true //Starting algorithm
                            LogUtil.i(TAG) { "本地模版应用到设备 ModAlgBelTProtocol = $modAlgBelTProtocol" }
                            viewModel.dispatch(
                                CantoIntent.MicSetInfoIntent(
                                    CantoSetInfoEvent(
                                        this.copy(
                                            modAlgBelTEntity = modAlgBelTProtocol,
                                            txPosition = position
                                        ), CantoSetInfoType.DEVICE_APPLICATION
                                    )
                                )
                            )

                        }
                        // The success toast appears as soon as the intent is dispatched; it does
                        // not wait for the device's reply.
                        ToastUtils.showShort(getString(SharedR.string.canto_application_success))
                    }
                }

                // Uses the same path as applying, except that algSwitch is set to false;
                // algEXEnable stays true.
                override fun onCancelApplication(entity: CantoListEntity?, position: Int) {
                    showLoadingDialog(true)
                    entity?.run {
                        if (isDeviceData()) {
                            txPosition =
                                position //When clicking [Apply] or [Cancel Apply], set the corresponding user input mic number to the subcomponent

                            modAlgBelTEntity?.belUiH?.algSwitch = false
                            modAlgBelTEntity?.belUiH?.algEXEnable = true //Starting algorithm
                            LogUtil.i(TAG) { "取消设备模版应用到设备 ModAlgBelTProtocol = $dialog" }
                            viewModel.dispatch(
                                CantoIntent.MicSetInfoIntent(
                                    CantoSetInfoEvent(
                                        this,
                                        CantoSetInfoType.DEVICE_APPLICATION
                                    )
                                )
                            )
                        } else {
                            // Cancelling a local template converts it directly, without the
                            // coefficient step that applying performs.
                            val modAlgBelTProtocol =
                                cantoDataEntity?.let { dataEntity -> dataEntity.toModAlgBelTProtocol() }
                            modAlgBelTProtocol?.belUiH?.algSwitch = false
                            modAlgBelTProtocol?.belUiH?.algEXEnable = true //Starting algorithm
                            LogUtil.i(TAG) { "取消本地模版应用到设备 ModAlgBelTProtocol = $modAlgBelTProtocol" }
                            viewModel.dispatch(
                                CantoIntent.MicSetInfoIntent(
                                    CantoSetInfoEvent(
                                        this.copy(
                                            modAlgBelTEntity = modAlgBelTProtocol,
                                            txPosition = position
                                        ), CantoSetInfoType.DEVICE_APPLICATION
                                    )
                                )
                            )
                        }
                    }
                }
            }
            // This tag is the one looked up above and in the CantoBelUIState branch to refresh an
            // open dialog.
            dialog.show(parentFragmentManager, "BottomCantoApplicationDialog")
        }
    }

    /**
     * The edit dialog's apply action checks the mic connection again, then reuses
     * showBottomCantoApplicationDialog, which also applies the sub-receiver and duplicate-dialog
     * checks.
     */
    private fun showBottomCantoEditDialog(data: CantoListEntity) {
        val bottomCantoEditDialog = BottomCantoEditDialog()
        bottomCantoEditDialog.show(parentFragmentManager, "BottomCantoEditDialog")
        bottomCantoEditDialog.setData(data)
        bottomCantoEditDialog.setMainRx(isMainRx)
        bottomCantoEditDialog.editDialogClickListener = object : EditDialogClickListener {
            override fun onApplicationClick(data: CantoListEntity?) {
                data?.run {
                    if (Device6303DataManager.cantoHeartBeatDataFlow.replayCache.firstOrNull()?.txConnectState?.toInt() == 0) {
                        ToastUtils.showShort(getString(SharedR.string.connect_mic))
                    } else {
                        showBottomCantoApplicationDialog(this)
                    }
                }
            }
        }
    }

    /**
     * One-click analytics use the first default style's asset JSON; if parsing returns null,
     * nothing is reported.
     */
    private fun reportVocalEffectApplyOneClick() {
        context?.let {
            val data = StyleData.parseStyleDataFromAsset(
                it,
                (StyleData.defaultStyleList[0] as CantoEditEntity).jsonFileName
            ) ?: return@let
            reportVocalEffectApply(C6303AnalyticsReporter.VOCAL_TYPE_ONE_CLICK, data)
        }
    }

    private fun reportVocalEffectApplyCustom(data: CantoListEntity) {
        // Device rows convert their protocol back to an AudioEffectConfig, while local rows use
        // the stored config; if neither yields a config, no event is sent.
        val effectConfig = if (data.isDeviceData()) {
            data.modAlgBelTEntity?.toAudioEffectConfig()
        } else {
            data.cantoDataEntity?.selectConfig?.effectConfig
        } ?: return
        reportVocalEffectApply(C6303AnalyticsReporter.VOCAL_TYPE_CUSTOM, effectConfig)
    }

    private fun reportVocalEffectApply(vocalType: Int, effectConfig: AudioEffectConfig) {
        // The reported bass, mid, treble and warmth values all come from the config's extended
        // parameters.
        val params = effectConfig.getExtendedConfig()
        C6303AnalyticsReporter.reportVocalEffectApply(
            vocalType = vocalType,
            style = C6303AnalyticsReporter.styleNameOf(effectConfig.type),
            bass = params.lowValue,
            mid = params.midValue,
            treble = params.highValue,
            warmth = params.coolPercent
        )
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering, dismissing the dialog and cancelling mainScope stop any pending 2 s
        // timeout from touching the switches after destroy.
        EventBus.getDefault().unregister(this)
        showLoadingDialog(false)
        mainScope.cancel()
    }

    private fun showLoadingDialog(show: Boolean) {
        // A timeout is scheduled only when the dialog is not already showing, so rapid repeat
        // calls share the first timeout instead of extending it.
        if (show && !(loadingDialog?.isShowing == true)) {
            loadingDialog?.show()

            // Close loadingDialog after 2 seconds
            mainScope.launch {
                // If no GetBelDfExState reply arrives, after 2000 ms the dialog closes and the
                // pending mark is cleared anyway, so the switches cannot stay disabled
                // indefinitely.
                delay(2000)
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
                setDfExSwitchPending(false)
            }
        } else if (!show && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Delivered on the main thread, so the dialog and dispatch run there; each event shows the
     * loading dialog and is forwarded unchanged as a MicSetInfoIntent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CantoSetInfoEvent) {
        LogUtil.i(TAG) { "CantoSettingMicEvent:" }
        showLoadingDialog(true)
        viewModel.dispatch(CantoIntent.MicSetInfoIntent(event))
    }

    private fun initCantoManager() {
    }

    // Coefficient calculation is not performed; the arrays are left unchanged
    fun canto(
        audioEffectConfig: AudioEffectConfig,
        coeffs: FloatArray,
        numStages: ByteArray
    ) {
    }

    private fun setupBottomNavigationPadding() {
        // If the activity has no such view the padding step is skipped.
        val bottomNavigation: View = requireActivity().findViewById(R.id.blur_bottom_menu) ?: return
        // Making the bar clickable lets it consume taps so they do not fall through to the page
        // underneath.
        bottomNavigation.isClickable = true
        // 布局完成后按底部导航栏高度设置内边距
        bottomNavigation.post {
            if (view != null && isAdded) {
                val height = bottomNavigation.height
                binding.cantoPage.setPadding(0, 0, 0, height)
            }
        }
    }
}
