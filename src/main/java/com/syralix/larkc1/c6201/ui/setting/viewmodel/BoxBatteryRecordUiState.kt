/*
 * Immutable snapshot of paged box battery records, their reported total and the loading flag.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.protocol.core.sound.entity.ProtocolData

data class BoxBatteryRecordUiState(
    val records: List<ProtocolData.BoxBatteryRecord> = emptyList(),
    val total: Int = 0,
    val loading: Boolean = false
)
