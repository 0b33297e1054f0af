/*
 * Callback with one method that receives a CantoListEntity, which may be null.
 */
package com.syralix.larkc1.c6303.ui.canto.dialog

import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity

interface EditDialogClickListener {

    fun onApplicationClick(data: CantoListEntity?)

}
