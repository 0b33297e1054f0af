/*
 * Runs the record-ready step of the Canto page by wiring the back and start buttons of the
 * controller's record view and showing or hiding its start button. Start must pass the
 * controller's audio permission check and then a microphone check before the page moves to
 * RECORDING and recording begins. Back cancels recording and returns to parameter tuning.
 */
package com.syralix.larkc1.c6303.ui.canto.controller.state_v2

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.shared_resource.R

class RecordState(private val stateController: PageStateV2Controller) : IState {
    override fun getStateType(): PageState = PageState.RECORD_READY
    
    override fun init() {
        // 返回
        stateController.getRecordView()?.binding?.ivCreateCantoBack?.setOnClickListener {
            stateController.cancelRecord()  // 取消可能正在进行的录音
            stateController.switchState(PageState.TUNING_PARAMETERS)
        }
        
        // 开始录音
        stateController.getRecordView()?.binding?.llCantoRecordStart?.setOnClickListener {
            // 录音设备检查放在录音按钮点击事件中
            if (!stateController.checkAndRequestAudioPermission()) {
                return@setOnClickListener
            }
            
            // With no microphone connected the page stays in this state and only a short toast is
            // shown.
            if (Device6303DataManager.isMicConnected()) {
                stateController.switchState(PageState.RECORDING)
                stateController.record()
            } else {
                ToastUtils.showShort(
                    stateController.context.getString(R.string.please_connect_mic)
                )
            }
        }
    }
    
    override fun onEnter() {
        stateController.callback?.onStateChange(getStateType())
        stateController.getRecordView()?.visibility = View.VISIBLE
        stateController.getRecordView()?.binding?.llCantoRecordStart?.visibility = View.VISIBLE
    }
    
    override fun onExit() {
        // The record view container is shared with RecordingState, which shows it again on entry,
        // so here both the container and this state's start button are hidden.
        stateController.getRecordView()?.visibility = View.GONE
        stateController.getRecordView()?.binding?.llCantoRecordStart?.visibility = View.GONE
    }
    
    override fun canSwitchTo(targetState: PageState): Boolean {
        return targetState == getStateType()
    }
}
