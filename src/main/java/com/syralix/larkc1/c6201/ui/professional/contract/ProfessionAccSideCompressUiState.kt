/*
 * Describes the states pushed to a side compression screen: compressor data with a warning-page
 * flag, a loading marker, cutout padding for immersive layout, mic connection, stream monitor mode
 * and VU meter readings. Being sealed, every state can be matched exhaustively by the receiver.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity

sealed class ProfessionAccSideCompressUiState : IUiState {

    class CompressData(val data: HLSoundCompressEntity, val showWarningPage: Boolean) :
        ProfessionAccSideCompressUiState()

    class ShowLoading : ProfessionAccSideCompressUiState()

    class DisplayCutoutChange(
        val immersiveMode: Boolean, val cutoutPaddingLeft: Int, val cutoutPaddingRight: Int
    ) : ProfessionAccSideCompressUiState()

    class MicConnectState(val connect: Boolean) :
        ProfessionAccSideCompressUiState()

    class UpdateStreamMonitorState(
        val type: EffectMonitorMode, val streamType: DeviceControlConstant.AudioStreamType
    ) : ProfessionAccSideCompressUiState()

    /**
     * Carries left and right input and output levels plus two difference values, all as Int.
     */
    class VuChainVocalComplex(
        val inLeft: Int,
        val inRight: Int,
        val outLeft: Int,
        val outRight: Int,
        val vuInDiff: Int,
        val vuOutDiff: Int
    ) : ProfessionAccSideCompressUiState()
}
