/*
 * Callback through which the style picker reports the updated selection list.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity

interface CantoSelectStyleViewListener {
    fun onCantoSelectStyleChange(list: List<CantoEditEntity>)
}
