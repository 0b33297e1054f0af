/*
 * Lays out device battery items in one left-to-right row that the list itself cannot scroll.
 */
package com.syralix.larkc1.c6201.ui.remote

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 仅用于设备电量 RecyclerView：禁止内层横向滚动。
 */
class LiveControlBatteryLayoutManager(activity: LiveControlActivity) :
    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {

    override fun canScrollHorizontally(): Boolean = false
}
