/*
 * Integer-coded enums for firmware OTA upgrades, nested in one holder class; each constant carries
 * an Int value, and every enum except EpTxTYPE has a -1 unknown entry.
 */
package com.syralix.larkc1.c6201.data.firmware

class OtaInfoEnum {
    /**
     * Value is not the ordinal here: STATE_SUCCESS has ordinal 1 but value 0.
     */
    enum class OtaUpgradeState(val value: Int) {
        STATE_UNKNOWN(-1),
        STATE_SUCCESS(0),
        STATE_FAILURE(1),
        STATE_FAILURE_LOW_BATTERY(2),
    }

    enum class DeviceOtaOrder(val value: Int) {
        UNKNOWN_ORDER(-1),
        RC_ORDER(1),
        MIC_ORDER(2),
        EP_ORDER(3),
        TX_ORDER(4),
        SOUND_CARD_SLAVE_ORDER(5),
        SOUND_CARD_MASTER_ORDER(6),
    }


    /**
     * After UNKNOWN_ORDER, value equals ordinal; for example, MIC1_ORDER has ordinal 2 and value
     * 2.
     */
    enum class DeviceShowOrder(val value: Int) {
        UNKNOWN_ORDER(-1),
        SOUND_CARD_ORDER(1),
        MIC1_ORDER(2),
        MIC2_ORDER(3),
        TX1_ORDER(4),
        TX2_ORDER(5),
        RC_ORDER(6),
        EP1_ORDER(7),
        EP2_ORDER(8),
        BOX_ORDER(9),
    }

    enum class DeviceUpgradeState(val value: Int) {
        UNKNOWN_STATE(-1),
        DOWN_SUCCESS(1),
        DOWN_FAILURE(2),
        OTA_SUCCESS(3),
        OTA_FAILURE(4),
        OTA_UPGRADING(5),
        OTA_DOWNLOADING(6),
        OTA_START(7),
        DOWN_START(8),
        OTA_FAILURE_LB(9)
    }

    enum class DeviceUpgradeType(val value: Int) {
        TYPE_UNKNOWN(-1),
        TYPE_RX(0),//接收机
        TYPE_TX(1),//发射机
        TYPE_EAR(2),//耳机
        TYPE_RX_SLAVE(3),//RX从机
        TYPE_CONTROL(4),//遥控器
        TYPE_BOX(5)//充电仓

    }

    /**
     * There is no unknown entry, so FirmwareUpgradingBean defaults this field to EP_TX_1.
     */
    enum class EpTxTYPE(val value: Int) {
        EP_TX_1(1),
        EP_TX_2(2),
        EP_TX_3(3),
    }


}
