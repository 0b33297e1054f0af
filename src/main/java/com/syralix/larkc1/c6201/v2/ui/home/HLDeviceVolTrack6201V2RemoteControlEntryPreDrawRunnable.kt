/*
 * Runnable that restores the remote control entry's position and then updates its dock side. This
 * order lets the dock side follow the restored position.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import android.view.View
import android.widget.ImageView

/**
 * 遥控入口绘制前的位置恢复与停靠侧更新（setupRemoteControlEntry 中的 doOnPreDraw）。
 */
class HLDeviceVolTrack6201V2RemoteControlEntryPreDrawRunnable(
    private val view: View,
    private val activity: HLDeviceVolTrack6201V2Activity,
    private val entry: ImageView
) : Runnable {
    override fun run() {
        activity.restoreRemoteControlEntryPosition(entry)
        activity.updateRemoteControlEntryDockSide(entry)
    }
}
