/*
 * Lists the actions the remote control panel accepts: initial load, key presses with an optional
 * position, wireless volume, reverb level and stopping VU.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.application.common.base.IUiIntent

interface RemoteControlPanelIntent: IUiIntent {
    class InitData():RemoteControlPanelIntent
    class PressKey(val type:Int, val pos:Int? = null):RemoteControlPanelIntent
    class TwsVol(val volume:Int):RemoteControlPanelIntent
    class Reverb(val volume:Float):RemoteControlPanelIntent
    object OnStopVu :RemoteControlPanelIntent
}
