/*
 * Declares a closed family of state objects for the compressor screen, each carrying one kind of
 * update: a compressor entity with a warning-page flag, RMS floats, cutout padding, a connection
 * flag, three VU integers, or a monitor mode paired with a stream type. Because the parent is
 * sealed, a when over these seven subclasses can be exhaustive without an else branch.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity

sealed class ProfessionCompressUiState : IUiState {
    /**
     * Has no fields but is a class rather than an object, so every instance is a new value and two
     * instances never compare equal.
     */
    class ShowLoading : ProfessionCompressUiState()                                     //加载中
    class CompressData(val data: HLSoundCompressEntity, val showWarningPage: Boolean) :
        ProfessionCompressUiState()                                                     //Compress数据回调
    class RMSData(
        val leftData: Float,
        val rightData: Float,
        val diffData: Float
    ) :
        ProfessionCompressUiState()                    //RMS数据
    class DisplayCutoutChange(
        val immersiveMode: Boolean,
        val cutoutPaddingLeft: Int,
        val cutoutPaddingRight: Int
    ) : ProfessionCompressUiState()          //刘海屏宽度变化
    class MicConnectState(val connect: Boolean) : ProfessionCompressUiState()            //介质连接状态
    class VuChainVocal(val vuIn: Int, val vuOut: Int, val vuDiff: Int) :
        ProfessionCompressUiState()  //3个声道的数值，如果不需要的可以置为0

    /**
     * Carries the monitor mode and stream type in one object, so both arrive in a single update.
     */
    class UpdateStreamMonitorState(val type: EffectMonitorMode, val streamType: AudioStreamType) : ProfessionCompressUiState()

}
