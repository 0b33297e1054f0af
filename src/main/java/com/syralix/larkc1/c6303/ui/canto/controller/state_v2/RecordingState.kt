/*
 * Runs the active recording step. On entry it shows the shared record view, its stop button and a
 * loading image that Glide loads from a mipmap resource, and on exit it hides all three. Pressing
 * stop asks the controller's audio recorder to stop and passes the resulting file's absolute path
 * to the controller's finishRecord.
 */
package com.syralix.larkc1.c6303.ui.canto.controller.state_v2

import android.view.View
import com.bumptech.glide.Glide
import com.syralix.larkc1.c6303.R

class RecordingState(private val stateController: PageStateV2Controller) : IState {
    override fun getStateType(): PageState = PageState.RECORDING
    
    override fun init() {
        // 录制结束
        stateController.getRecordView()?.binding?.llCantoRecordStop?.setOnClickListener {
            // 停止内部录音机实例
            stateController.audioRecorder?.stopRecording { file ->
                val recordFilePath = file.absolutePath
                stateController.finishRecord(recordFilePath)
            }
        }
    }
    
    override fun onEnter() {
        stateController.callback?.onStateChange(getStateType())
        stateController.getRecordView()?.visibility = View.VISIBLE
        stateController.getRecordView()?.binding?.llCantoRecordStop?.visibility = View.VISIBLE
        // 显示进度View
        stateController.getRecordView()?.binding?.ivVoiceprintLoading?.visibility = View.VISIBLE
        // 启动加载动画
        stateController.getRecordView()?.binding?.ivVoiceprintLoading?.let {
            val loadingGif = Glide.with(stateController.context)
                .load(R.mipmap.ic_voiceprint_loading)
            
            loadingGif.into(it)
        }
        
    }
    
    override fun onExit() {
        stateController.getRecordView()?.visibility = View.GONE
        stateController.getRecordView()?.binding?.llCantoRecordStop?.visibility = View.GONE
        // The loading image is hidden here as well, because onEnter made it visible separately
        // from the container.
        stateController.getRecordView()?.binding?.ivVoiceprintLoading?.visibility = View.GONE
    }
    
    override fun canSwitchTo(targetState: PageState): Boolean {
        return targetState == PageState.RECORDING
    }
}
