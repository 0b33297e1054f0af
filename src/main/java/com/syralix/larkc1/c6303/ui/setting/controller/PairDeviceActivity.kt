package com.syralix.larkc1.c6303.ui.setting.controller

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.larkc1.c6303.databinding.ActivityCancelPairDevice6303Binding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.setting.adapter.CancelPairDevice6303Adapter
import com.syralix.larkc1.c6303.viewmodel.CancelPairDevice6303ViewModel
import com.syralix.larkc1.c6303.viewmodel.CancelPairDeviceIntent
import com.syralix.larkc1.c6303.viewmodel.CancelPairDeviceUiState
import com.syralix.larkc1.c6303.viewmodel.VersionData
import com.syralix.larkc1.c6303.viewmodel.getDevicePairedList
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.sound.ui_component.dialog.CommonTitleDialog
import com.syralix.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/paired-device")
class PairDeviceActivity :
    BaseUSBActivity<ActivityCancelPairDevice6303Binding, CancelPairDevice6303ViewModel>(
        ActivityCancelPairDevice6303Binding::inflate
    ) {

    private var cancelPairDevice6303Adapter: CancelPairDevice6303Adapter? = null
    private var cancelPairDeviceTxAdapter: CancelPairDevice6303Adapter? = null
    private var pairState = 0
    var deviceList = mutableListOf<VersionData>()
    var deviceTxList = mutableListOf<VersionData>()
    private var rotateJob: Job? = null
    var deleteDialog: CommonTitleDialog? = null
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * This scope is tied to the activity's lifetime rather than to lifecycleScope; onDestroy
     * cancels it, which stops the spinner loop and any pending dialog timeout.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pairing UI on entry when the last heartbeat already reports pairing, before
        // any new heartbeat arrives.
        if (Device6303DataManager.heartBeatDataFlow.value?.pairState == TYPE_PAIRING) {
            startPair()
        }
        // With no heartbeat yet, the state counts as unpaired, so onStop will not send a stop
        // request.
        pairState = Device6303DataManager.heartBeatDataFlow.value?.pairState?: TYPE_UNPAIR
    }

    override fun onStart() {
        super.onStart()
        viewModel.dispatch(CancelPairDeviceIntent.StartHeartBeat)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(CancelPairDeviceIntent.StopHeartBeat)
        // Leaving the screen while pairing ends the pairing session, so it never keeps running
        // with no UI to cancel it.
        if (pairState == TYPE_PAIRING) {
            stopPair()
        }
    }

    override fun initView() {
        cancelPairDevice6303Adapter = CancelPairDevice6303Adapter(object : CancelPairDevice6303Adapter.OnItemPairDeviceClickListener {
            override fun onItemClick(id: Int) {
                showDeleteDialog(id)
            }
        })
        cancelPairDeviceTxAdapter = CancelPairDevice6303Adapter(object : CancelPairDevice6303Adapter.OnItemPairDeviceClickListener {
            override fun onItemClick(id: Int) {
                showDeleteDialog(id)
            }
        })

        binding.rvDeviceList.apply {
            adapter = cancelPairDevice6303Adapter
            // With the item animator off, the full list refresh on every heartbeat does not flash
            // the rows.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@PairDeviceActivity)
        }
        binding.rvDeviceListTx.apply {
            adapter = cancelPairDeviceTxAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@PairDeviceActivity)
        }

        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        binding.llPairHelp.setOnClickListener {
            startActivity(Intent(this@PairDeviceActivity, PairGuideActivity::class.java))
        }
        binding.llPairCancel.setOnClickListener {
            stopPair()
        }
        binding.btnPairStart.setOnClickListener {

            startPair()

            // The UI switches to pairing before the request is sent; later heartbeats then confirm
            // pairing or reset the UI.
            viewModel.dispatch(CancelPairDeviceIntent.StartPairDevice)
        }
    }

    fun showDeleteDialog(data: Int) {
        if (deleteDialog == null) {
            deleteDialog = CommonTitleDialog(this)
        }

        // The dialog object is reused; when it is already showing, another tap is ignored, so the
        // dialog is never set up twice.
        if (deleteDialog?.isShowing == true) {
            return
        }

        deleteDialog?.apply {
            setTitle(getString(R.string.delete_confirm))
            setContent(getString(R.string.setting_pair_delete_confirm))

            setNegativeButton(getString(R.string.dialog_cancel)) {
                dismiss()
            }

            // The dialog captures the id of the tapped item, and the loading dialog stays up until
            // it times out or the activity is destroyed.
            setPositiveButton(getString(R.string.dialog_confirm)) {
                viewModel.dispatch(CancelPairDeviceIntent.CancelPairDevice(data))
                showLoadingDialog(true)
                dismiss()
            }
            show()
        }
    }

    fun startLoadingAnim() {
        // Returns early while a spin is running, so repeated heartbeats reporting pairing never
        // stack extra rotation loops.
        if (rotateJob?.isActive == true) return
        LogUtil.i(TAG) { "startLoadingAnim" }
        rotateJob = mainScope.launch {
            var angle = 0f
            while (isActive) {
                // Steps 6 degrees every 16 ms, about one turn per second at 60 frames; the modulo
                // keeps the angle within 0 to 354.
                angle = (angle + 6) % 360
                binding.ivPairLoading.rotation = angle
                delay(16)
            }
        }
    }

    fun stopLoadingAnim() {
        rotateJob?.cancel()
        rotateJob = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog if it is still showing, before mainScope is cancelled and
        // its timeout coroutine is dropped.
        showLoadingDialog(false)
        mainScope.cancel()
    }

    private fun showLoadingDialog(isShow: Boolean) {
        // The isShowing check means only the first call within a showing period starts a timeout
        // coroutine.
        if (isShow && !loadingDialog.isShowing) {
            loadingDialog.show()

            // Dismiss the loading dialog automatically after a timeout
            mainScope.launch {
                // If no delete result arrives, the dialog closes by itself after 2.5 s; the
                // failure toast in initFlow is the only error signal.
                delay(2500L)
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
            return
        }

        if (!isShow && loadingDialog.isShowing) {
            loadingDialog.dismiss()

        }

    }

    override fun initData() {

    }

    override fun initFlow() {
        lifecycleScope.launch {
            viewModel.uiStateFlow.collect { it ->
                when (it) {
                    is CancelPairDeviceUiState.DeletePairState -> {
                        LogUtil.i(TAG) { "DeletePairState ${it.isSuc}" }
                        if (!it.isSuc) {
                            ToastUtils.showLong(getString(R.string.setting_pair_delete_fail))
                        }
                    }

                }
            }
        }

        lifecycleScope.launch {
            // CREATED keeps collecting while the activity is stopped, so the lists and pairState
            // stay current even behind other screens.
            this@PairDeviceActivity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                Device6303DataManager.heartBeatDataFlow.collect {
                    it?.let { heartBeat ->
                        val deviceInfoList = getDevicePairedList()
                        LogUtil.i(TAG) { "getDeviceInfo: ${deviceInfoList.size} isMainRx: ${heartBeat.isMainRx} " }
                        // pairState is overwritten on every heartbeat, so the value onStop checks
                        // is the one from the latest heartbeat.
                        pairState = heartBeat.pairState
                        deviceInfoList.forEach {
                            it.mainRx = heartBeat.isMainRx
                        }
                        // Both lists are rebuilt from scratch on every heartbeat; the adapters
                        // receive these same list instances.
                        deviceList.clear()
                        deviceTxList.clear()
                        deviceInfoList.forEach {
                            when (it.type) {
                                DeviceControlConstant.Device6303Type.TX -> {
                                    deviceTxList.add(it)
                                }

                                else -> {
                                    deviceList.add(it)
                                }
                            }
                        }
                        //将Rx放到首位展示
                        val index = deviceList.indexOfFirst {
                            it.type == DeviceControlConstant.Device6303Type.RX
                        }
                        // An index of 0 means the RX item is already first, and -1 means there is
                        // none; only a later position needs moving.
                        if (index > 0) {
                            val rxItem = deviceList.removeAt(index)
                            deviceList.add(0, rxItem)
                        }

                        cancelPairDevice6303Adapter?.updateDataList(deviceList)
                        cancelPairDeviceTxAdapter?.updateDataList(deviceTxList)

                        if (deviceList.isEmpty() && deviceTxList.isEmpty()) {
                            binding.llEmptyView.visibility = View.VISIBLE
                            binding.nsvContent.visibility = View.GONE
                        } else {
                            binding.llEmptyView.visibility = View.GONE
                            binding.nsvContent.visibility = View.VISIBLE
                        }
                        // Only the UI is reset here, with no stop request, because the device
                        // already reports that it is unpaired.
                        if (pairState == TYPE_UNPAIR) {
                            stopPairUI()
                        } else if (pairState == TYPE_PAIRING) {
                            startPair()
                        }
                        if (heartBeat.isMainRx) {
                            // The pair button is hidden once the lists hit these counts: 3 in the
                            // main list and 4 TX for 4T4R, otherwise 1 and 2.
                            if (heartBeat.is4t4r() && deviceList.size == 3 && deviceTxList.size == 4) {
                                binding.llPairBtn.visibility = View.INVISIBLE
                            } else if (!heartBeat.is4t4r() && deviceList.size == 1 && deviceTxList.size == 2) {
                                binding.llPairBtn.visibility = View.INVISIBLE
                            } else {
                                binding.llPairBtn.visibility = View.VISIBLE
                            }
                        } else {
                            binding.llPairBtn.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }

    }

    private fun stopPair() {
        viewModel.dispatch(CancelPairDeviceIntent.StopPairDevice)
        stopPairUI()
    }

    private fun stopPairUI() {
        binding.btnPairStart.visibility = View.VISIBLE
        binding.llPairCancel.visibility = View.GONE
        stopLoadingAnim()
    }

    private fun startPair() {
        binding.btnPairStart.visibility = View.GONE
        binding.llPairCancel.visibility = View.VISIBLE
        startLoadingAnim()
    }


    companion object {
        const val TYPE_UNPAIR = 0
        const val TYPE_PAIRING = 1
    }

}
