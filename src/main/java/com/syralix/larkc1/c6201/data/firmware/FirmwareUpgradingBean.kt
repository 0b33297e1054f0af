/*
 * Holds one device's firmware upgrade record: its device type, OTA order, display order, upgrade
 * state, device info entity, EP/TX slot and target version name.
 */
package com.syralix.larkc1.c6201.data.firmware

import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceOtaOrder
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceShowOrder
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceUpgradeState
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.EpTxTYPE
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

/**
 * Every field is a var with a default (an unknown entry, EP_TX_1, an empty string, or null for
 * entity), so the bean can be built with no arguments and filled in later.
 */
data class FirmwareUpgradingBean(
    var deviceType: DeviceType = DeviceType.DEVICE_UNKNOWN,
    var otaOrder: DeviceOtaOrder = DeviceOtaOrder.UNKNOWN_ORDER,
    var showOrder: DeviceShowOrder = DeviceShowOrder.UNKNOWN_ORDER,
    var upgradingState: DeviceUpgradeState = DeviceUpgradeState.UNKNOWN_STATE,
    var entity: HLSoundDeviceInfoEntity? = null,
    var epTxType: EpTxTYPE = EpTxTYPE.EP_TX_1,
    var targetVersionName: String = ""
)
