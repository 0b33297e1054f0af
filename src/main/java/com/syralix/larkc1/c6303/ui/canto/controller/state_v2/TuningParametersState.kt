/*
 * Runs the parameter tuning step, where the edit view offers recording, saving or leaving. Both
 * recording buttons run the same guard: the controller's audio permission check, then a microphone
 * check. If both pass, the page moves to RECORD_READY; otherwise a toast is shown. Cancel and the
 * back icon end the page through finish(), and save opens the name dialog. Entry picks which
 * recording button to show from the controller's isMeRecord flag, and exit pauses the edit view's
 * audio.
 */
package com.syralix.larkc1.c6303.ui.canto.controller.state_v2

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.shared_resource.R

class TuningParametersState(private val stateController: PageStateV2Controller) : IState {
    override fun getStateType(): PageState = PageState.TUNING_PARAMETERS
    
    override fun init() {
        // 重新录制
        stateController.getEditView()?.binding?.llRerecord?.setOnClickListener {
            // 录音设备检查放在录音按钮点击事件中
            if (!stateController.checkAndRequestAudioPermission()) {
                // When the check returns false, the click ends without a state change or a toast.
                return@setOnClickListener
            }
            
            if (Device6303DataManager.isMicConnected()) {
                stateController.switchState(PageState.RECORD_READY)
            } else {
                ToastUtils.showShort(
                    stateController.context.getString(R.string.please_connect_mic)
                )
            }
        }
        
        // 录制自己声音
        stateController.getEditView()?.binding?.llRecordMySound?.setOnClickListener {
            // 录音设备检查放在录音按钮点击事件中
            if (!stateController.checkAndRequestAudioPermission()) {
                return@setOnClickListener
            }
            
            if (Device6303DataManager.isMicConnected()) {
                stateController.switchState(PageState.RECORD_READY)
            } else {
                ToastUtils.showShort(
                    stateController.context.getString(R.string.please_connect_mic)
                )
            }
        }
        
        // 取消
        stateController.getEditView()?.setOnCancelListener { stateController.finish() }
        
        // 保存
        stateController.getEditView()?.setOnSaveClickListener { stateController.showCantoEditNameDialog() }
        
        stateController.getEditView()?.binding?.ivBackHome?.setOnClickListener { stateController.finish() }
    }
    
    override fun onEnter() {
        stateController.callback?.onStateChange(getStateType())
        stateController.getEditView()?.visibility = View.VISIBLE
        // The label is reset to the record-my-voice string on every entry.
        stateController.getEditView()?.binding?.tvRecordMySound?.text = stateController.context.getString(R.string.record_my_voice)
        // When isMeRecord is true, the re-record button is shown and llRecordSound is hidden; when
        // it is false, the reverse holds, so only one of them is visible.
        if (stateController.isMeRecord) {
            stateController.getEditView()?.binding?.llRerecord?.visibility = View.VISIBLE
            stateController.getEditView()?.binding?.llRecordSound?.visibility = View.GONE
        }else{
            stateController.getEditView()?.binding?.llRerecord?.visibility = View.GONE
            stateController.getEditView()?.binding?.llRecordSound?.visibility = View.VISIBLE
        }
    }
    
    override fun onExit() {
        stateController.getEditView()?.visibility = View.GONE
        // Audio in the edit view is paused whenever the page leaves tuning, whichever state comes
        // next.
        stateController.getEditView()?.pauseAudio()
    }
    
    override fun canSwitchTo(targetState: PageState): Boolean {
        return targetState == getStateType()
    }
}
