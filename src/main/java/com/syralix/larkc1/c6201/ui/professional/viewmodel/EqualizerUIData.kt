/*
 * Holds the editable equalizer state for one screen: one point list for the single curve, two
 * lists for the middle and side curves, and an output gain. Each list starts with
 * DeviceControlLimit.EQ_POINT_COUNT default points, so callers can index up to that count without
 * growing the list. The view model edits these points in place or swaps in point objects supplied
 * by the device.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.protocol.core.sound.constant.DeviceControlLimit
import com.syralix.protocol.core.sound.data.HLSoundIIRParamEntity

//处理专业eq页面的数据状态
/**
 * 合并了单人模式与群聊模式的状态。
 */
class EqualizerUIData {

    /**
     * Used when the screen is not in mid/side mode.
     */
    var singlePoints: MutableList<HLSoundIIRParamEntity>
    var middlePoints: MutableList<HLSoundIIRParamEntity>
    var sidePoints: MutableList<HLSoundIIRParamEntity>
    //音量
    var outGain: Float = 0f


    init {
        // 初始化专业模式eq的点数
        singlePoints = mutableListOf<HLSoundIIRParamEntity>().apply {
            repeat(DeviceControlLimit.EQ_POINT_COUNT) { index ->
                add(
                    HLSoundIIRParamEntity()
                )
            }
        }
        //群聊主发声模式eq的点数
        middlePoints = mutableListOf<HLSoundIIRParamEntity>().apply {
            repeat(DeviceControlLimit.EQ_POINT_COUNT) { index ->
                add(
                    HLSoundIIRParamEntity()
                )
            }
        }

        //群聊侧发声模式eq的点数
        sidePoints = mutableListOf<HLSoundIIRParamEntity>().apply {
            repeat(DeviceControlLimit.EQ_POINT_COUNT) { index ->
                add(
                    HLSoundIIRParamEntity()
                )
            }
        }
    }

}
