/*
 * Callback pair the mic-application dialog invokes, passing the shown entry and the tapped mic
 * position.
 */
package com.syralix.larkc1.c6303.ui.canto.dialog

import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity

interface ApplicationDialogClickListener {
    fun onApplication(data: CantoListEntity?, position: Int)
    fun onCancelApplication(data: CantoListEntity?, position: Int)
}
