/*
 * Describes the button-customization vocabulary for the device: which functions can be assigned,
 * which physical buttons each function may use, which click patterns each button accepts, and the
 * numeric codes for each. A caller can go from a function in MobileBtnFunction or
 * CameraBtnFunction to its allowed BtnOperation list, then to that button's clickList, and map the
 * chosen pair to a KeyOperation type. BtnCustomBean packs the chosen codes into five bytes. The
 * functionName, btnName and clickName fields hold Android string resource ids.
 */
package com.syralix.usbmic.data

import androidx.annotation.Keep
import com.syralix.larkc1.shared_resource.R

@Keep
sealed class DeviceBtnCustom {
    /**
     * Functions for the mobile case, each with the same type code as in BtnFunction and the
     * buttons allowed to trigger it; RX_SELF_LOCK is absent here, so only codes 2 to 4 appear.
     */
    enum class MobileBtnFunction(val type: Int, val functionName: Int, val btnList: List<BtnOperation>) {
        TX_MUTE_ALL(2, R.string.title_tx_mute_all, listOf(BtnOperation.MOBILE_POWER_BTN)),
        TX_MUTE_ALONE(
            3,
            R.string.title_tx_mute_alone,
            listOf(BtnOperation.MOBILE_POWER_BTN, BtnOperation.TX_POWER_BTN)
        ),
        TX_IDENTIFY(4, R.string.title_tx_identify, listOf(BtnOperation.MOBILE_POWER_BTN, BtnOperation.TX_POWER_BTN));
    }

    /**
     * Camera counterpart covering codes 1 to 4; every entry allows both camera buttons, and
     * TX_MUTE_ALONE and TX_IDENTIFY also allow TX_POWER_BTN.
     */
    enum class CameraBtnFunction(val type: Int, val functionName: Int, val btnList: List<BtnOperation>) {
        RX_SELF_LOCK(
            1,
            R.string.title_rx_self_lock,
            listOf(BtnOperation.CAMERA_POWER_BTN, BtnOperation.CAMERA_NOISE_BTN)
        ),
        TX_MUTE_ALL(2, R.string.title_tx_mute_all, listOf(BtnOperation.CAMERA_POWER_BTN, BtnOperation.CAMERA_NOISE_BTN)),
        TX_MUTE_ALONE(
            3,
            R.string.title_tx_mute_alone,
            listOf(BtnOperation.CAMERA_POWER_BTN, BtnOperation.CAMERA_NOISE_BTN, BtnOperation.TX_POWER_BTN)
        ),
        TX_IDENTIFY(
            4,
            R.string.title_tx_identify,
            listOf(BtnOperation.CAMERA_POWER_BTN, BtnOperation.CAMERA_NOISE_BTN, BtnOperation.TX_POWER_BTN)
        );
    }

    /**
     * The same type codes with no button lists, plus NOT_SET as 0; for example, TX_IDENTIFY is 4
     * in all three function enums.
     */
    enum class BtnFunction(val type: Int, val functionName: Int) {
        NOT_SET(0, R.string.set_null),
        RX_SELF_LOCK(1, R.string.title_rx_self_lock),
        TX_MUTE_ALL(2, R.string.title_tx_mute_all),
        TX_MUTE_ALONE(3, R.string.title_tx_mute_alone),
        TX_IDENTIFY(4, R.string.title_tx_identify);
    }

    /**
     * Physical buttons and the click patterns each one accepts; NOT_SET accepts none.
     */
    enum class BtnOperation(val btnName: Int, val clickList: List<ClickOperation>) {
        NOT_SET(R.string.not_set, emptyList()),
        MOBILE_POWER_BTN(
            R.string.mobile_power_btn,
            listOf(ClickOperation.DOUBLE, ClickOperation.TRIPLE)
        ),
        CAMERA_POWER_BTN(
            R.string.camera_power_btn,
            listOf(ClickOperation.SINGLE, ClickOperation.DOUBLE)
        ),
        CAMERA_NOISE_BTN(R.string.camera_noise_btn, listOf(ClickOperation.DOUBLE)),
        TX_POWER_BTN(R.string.tx_power_btn, listOf(ClickOperation.DOUBLE, ClickOperation.TRIPLE));
    }

    enum class ClickOperation(val type: Int, val clickName: Int) {
        NOT_SET(R.string.set_null, R.string.set_null),
        SINGLE(R.string.single_click, R.string.single_click_name),
        DOUBLE(R.string.double_click, R.string.double_click_name),
        TRIPLE(R.string.triple_click, R.string.triple_click_name),
    }

    /**
     * Codes 1 to 7 cover every button and click pair in BtnOperation.clickList exactly once, so
     * each chosen pair maps to one type; for example, TX_POWER_BTN with TRIPLE gives 7.
     */
    enum class KeyOperation(val type: Int, val btnOperation: BtnOperation, val clickOperation: ClickOperation) {
        NOT_SET(0, BtnOperation.NOT_SET, ClickOperation.NOT_SET),

        MOBILE_POWER_BTN_DOUBLE_CLICK(1, BtnOperation.MOBILE_POWER_BTN, ClickOperation.DOUBLE),
        MOBILE_POWER_BTN_TRIPLE_CLICK(2, BtnOperation.MOBILE_POWER_BTN, ClickOperation.TRIPLE),

        CAMERA_POWER_BTN_SINGLE_CLICK(3, BtnOperation.CAMERA_POWER_BTN, ClickOperation.SINGLE),
        CAMERA_POWER_BTN_DOUBLE_CLICK(4, BtnOperation.CAMERA_POWER_BTN, ClickOperation.DOUBLE),

        CAMERA_NOISE_BTN_DOUBLE_CLICK(5, BtnOperation.CAMERA_NOISE_BTN, ClickOperation.DOUBLE),

        TX_POWER_BTN_DOUBLE_CLICK(6, BtnOperation.TX_POWER_BTN, ClickOperation.DOUBLE),
        TX_POWER_BTN_TRIPLE_CLICK(7, BtnOperation.TX_POWER_BTN, ClickOperation.TRIPLE);
    }

    enum class LightColor(val type: Int) {
        NOT_SET(0),
        PURPLE(1),
        YELLOW(2),
    }

    data class BtnCustomBean(
        val functionIndex: Int,
        var customFunction: Int,
        var btnOperation: Int,
        val tx1LightColor: Int,
        val tx2LightColor: Int,
    ) {
        /**
         * toByte keeps only the low 8 bits of each Int, and the bytes are written in declaration
         * order, so field values 1, 3, 6, 1, 2 give [1, 3, 6, 1, 2].
         */
        fun toByteArray(): ByteArray{
            return byteArrayOf(functionIndex.toByte(), customFunction.toByte(), btnOperation.toByte(), tx1LightColor.toByte(), tx2LightColor.toByte())
        }
    }
}
