/*
 * Event that carries a canto list entry, the kind of setting change, and an edit or delete
 * operation; it defaults to an edited rename.
 */
package com.syralix.larkc1.c6303.ui.canto.event

import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity

data class CantoSetInfoEvent(
    val data: CantoListEntity,
    val type: CantoSetInfoType = CantoSetInfoType.DEVICE_RENAME,
    val opType: CantoSetInfoOpType = CantoSetInfoOpType.EDIT
)
