/*
 * Builds the firmware upgrade screen's list entries from OTA info and picks the transmitter label
 * shown for each entry. toUpgradingBeans copies device type, OTA order and EP TX type into new
 * beans whose show order and upgrade state start as unknown. resolveTxDisplayName then turns a
 * bean, the two mic type codes and three names supplied by the caller into a label, using the
 * private mic type lookup.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradingBean
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

object FirmwareUpgradeDisplayResolver {

    /**
     * Keeps the input order, and an empty list gives an empty mutable list that the caller can add
     * to or sort.
     */
    fun toUpgradingBeans(otaList: List<FirmwareOtaInfoBean>): MutableList<FirmwareUpgradingBean> {
        return otaList.map { item ->
            FirmwareUpgradingBean(
                item.deviceType,
                item.otaOrder,
                OtaInfoEnum.DeviceShowOrder.UNKNOWN_ORDER,
                OtaInfoEnum.DeviceUpgradeState.UNKNOWN_STATE,
                epTxType = item.epTxType,
            )
        }.toMutableList()
    }

    fun resolveTxDisplayName(
        upgradingBean: FirmwareUpgradingBean,
        mic1Type: Int,
        mic2Type: Int,
        condenserName: String,
        dynamicName: String,
        defaultMicName: String,
    ): String {
        // EP_TX_3 beans show both mics whatever their device type; for example, mic1Type 0x01 and
        // mic2Type 0x05 give condenserName + "1 / " + defaultMicName + "2".
        if (upgradingBean.epTxType == OtaInfoEnum.EpTxTYPE.EP_TX_3) {
            val micType1 = resolveMicTypeName(
                micType = mic1Type,
                condenserName = condenserName,
                dynamicName = dynamicName,
                defaultMicName = defaultMicName,
            ) + "1"
            val micType2 = resolveMicTypeName(
                micType = mic2Type,
                condenserName = condenserName,
                dynamicName = dynamicName,
                defaultMicName = defaultMicName,
            ) + "2"
            return "$micType1 / $micType2"
        }

        // TX1 uses mic1Type, TX2 uses mic2Type, and any other device type gets defaultMicName.
        return when (upgradingBean.deviceType) {
            DeviceControlConstant.DeviceType.TX1 -> resolveMicTypeName(
                micType = mic1Type,
                condenserName = condenserName,
                dynamicName = dynamicName,
                defaultMicName = defaultMicName,
            )

            DeviceControlConstant.DeviceType.TX2 -> resolveMicTypeName(
                micType = mic2Type,
                condenserName = condenserName,
                dynamicName = dynamicName,
                defaultMicName = defaultMicName,
            )

            else -> defaultMicName
        }
    }

    private fun resolveMicTypeName(
        micType: Int,
        condenserName: String,
        dynamicName: String,
        defaultMicName: String,
    ): String {
        // Any code other than 0x01 or 0x02 falls back to defaultMicName.
        return when (micType) {
            0x01 -> condenserName
            0x02 -> dynamicName
            else -> defaultMicName
        }
    }
}
