/*
 * Two-column grid layout whose vertical scrolling is always disabled, for a list that must not
 * scroll.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NonScrollGridLayoutManager(context: Context) : GridLayoutManager(context, 2) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
