/*
 * Namespace for integer-coded enums used in firmware upgrades: OTA order, display order, progress
 * state, upgrade target type, external TX index and upgrade result. Each entry carries an Int
 * value, and every enum except EpTxTYPE reserves -1 for its unknown entry.
 */
package com.syralix.larkc1.c6303.ui.setting.entity

class OtaInfoEnum {
    enum class DeviceOtaOrder(val value: Int) {
        UNKNOWN_ORDER(-1),
        RC_ORDER(1),
        MIC_ORDER(2),
        EP_ORDER(3),
        TX_ORDER(4),
        SOUND_CARD_SLAVE_ORDER(5),
        SOUND_CARD_MASTER_ORDER(6);
    }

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
        BOX_ORDER(9);
    }

    /**
     * Value order is not the order of entries by name: DOWN_START is 8 and OTA_START is 7, both
     * above the success and failure codes.
     */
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
        OTA_FAILURE_LB(9);
    }

    /**
     * Numbering differs from transformToDeviceType: here 1 is TX and 2 is EAR, while there 1 is
     * EAR and 3 is TX.
     */
    enum class DeviceUpgradeType(val value: Int) {
        TYPE_UNKNOWN(-1),// 未知
        TYPE_RX(0),// rx升级
        TYPE_TX(1),// tx升级
        TYPE_EAR(2),// ear升级
        TYPE_RX_SLAVE(3),// rx 从设备
        TYPE_CONTROL(4),
        TYPE_BOX(5);
    }


    enum class EpTxTYPE(val value: Int) {
        EP_TX_1(1),
        EP_TX_2(2),
        EP_TX_3(3);
    }


    /**
     * Success here is 0, whereas in DeviceUpgradeState OTA_SUCCESS is 3.
     */
    enum class OtaUpgradeState(val value: Int) {
        STATE_UNKNOWN(-1),
        STATE_SUCCESS(0),
        STATE_FAILURE(1),
        STATE_FAILURE_LOW_BATTERY(2);
    }
}
