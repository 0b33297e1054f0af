/*
 * Flow collector that ignores the content of each emitted wireless-data value and only asks the
 * owning fragment to refresh its ear UI.
 */
package com.syralix.larkc1.c6303.ui.equipment.controller

import com.syralix.larkc1.c6303.ui.equipment.entity.BluetoothWirelessData
import kotlinx.coroutines.flow.FlowCollector

class BluetoothWirelessCollector(private val owner: EquipmentFragment)  :
    FlowCollector<BluetoothWirelessData> {

    override suspend fun emit(value: BluetoothWirelessData) {
        owner.updateEarUI()
    }

}
