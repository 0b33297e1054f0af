package com.syralix.sound.ui_component.flow_layout

import android.view.View
import android.view.ViewGroup

/**
 * Supplies the item views of an [HlFlowLayout] and their initial checked state.
 */
abstract class FlowAdapter {
    abstract fun getCount(): Int

    abstract fun getView(parent: ViewGroup, position: Int): View

    open fun isChecked(position: Int): Boolean = false
}
