/*
 * Actions the live-control screen sends to its view model: initial load, key presses with a type
 * and optional position, volume levels and VU stop.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.application.common.base.IUiIntent

sealed interface LiveControlIntent : IUiIntent {
    class InitData : LiveControlIntent

    /** 按键：type 为按键类型，pos 为可选位置 */
    class PressKey(val type: Int, val pos: Int? = null) : LiveControlIntent

    class TwsVol(val volume: Int) : LiveControlIntent

    /** 停止 VU 电平 */
    object OnStopVu : LiveControlIntent

    /** 混响音量 */
    class Reverb(val volume: Float) : LiveControlIntent
}
