/*
 * Holds process-wide connection state and the integer codes used with connected devices. The
 * companion object keeps three public reconnect and reboot flags, a toast-silencing deadline, and
 * four factory methods. Each factory builds a fresh map keyed by localized label strings for the
 * serial number, version and MAC of every microphone, the receiver and, in two variants, the box.
 * Each key maps to a new DeviceInfoEntity tagged with the matching Protocol.HLDeviceType. The
 * nested enums pair named states with the numbers they carry, and call order matters only in that
 * suppressConnectToast sets the deadline that shouldSuppressConnectToast later reads.
 */
package com.syralix.blemic.device

import android.content.Context
import com.syralix.application.common.protocol.Protocol
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil

/**
 * 设备连接变量
 *
 * @constructor Create empty Device connect variable
 */
class DeviceConnectVariable {
    companion object {
        // 是否需要重连 BLE
        var isBleNeedReconnect = true

        // 是否需要重连 USB
        var isUsbNeedReconnect = true

        //设备在重启时 连接不关闭设置
        var isDeviceRebooting: Boolean = false

        /**
         * Set is ble need reconnect
         *
         * @param isNeedReconnect
         */
        fun setIsBleNeedReconnect(isNeedReconnect: Boolean) {
            // The property is also public, so a direct assignment elsewhere has the same effect as
            // this setter.
            isBleNeedReconnect = isNeedReconnect
        }

        /**
         * Set is usb need reconnect
         *
         * @param isNeedReconnect
         */
        fun setIsUsbNeedReconnect(isNeedReconnect: Boolean) {
            isUsbNeedReconnect = isNeedReconnect
        }

        /**
         * 设备重启时，不断连
         *
         * @param isRebooting
         */
        fun setIsDeviceRebooting(isRebooting: Boolean) {
            // Only stores the flag; whatever keeps the link open during a reboot must read
            // isDeviceRebooting itself.
            isDeviceRebooting = isRebooting
        }

        /**
         * 暂时静默连接提示的截止时间戳（ms），在该时间之前不弹出连接成功/失败 toast。
         * 由 [suppressConnectToast] 设置。
         */
        @Volatile
        private var silentConnectToastUntilMs: Long = 0L

        /**
         * 暂时禁止连接成功 / 连接失败的 Toast（durationMs 毫秒）。
         * 静默期内连接状态仍正常变更，仅抑制 UI Toast 提示。
         */
        fun suppressConnectToast(durationMs: Long) {
            // The deadline is absolute: with now at 10_000 and durationMs 3_000 it becomes 13_000,
            // and shouldSuppressConnectToast is true until the clock reaches 13_000, since the
            // test is strict. A later call overwrites rather than extends, so a shorter duration
            // can end an earlier window early. Zero or a negative duration silences nothing. A
            // duration large enough to overflow the Long sum wraps the deadline negative, which
            // also silences nothing.
            silentConnectToastUntilMs = System.currentTimeMillis() + durationMs
        }

        /** 当前是否处于 Toast 静默期 */
        fun shouldSuppressConnectToast(): Boolean =
            System.currentTimeMillis() < silentConnectToastUntilMs

        /**
         * mutableMapOf yields a LinkedHashMap, so iteration follows insertion: all serial entries,
         * then versions, then MACs, giving 9 entries for 3 devices × 3 fields. Keys are resolved
         * through the Context, so they follow the current locale, and two labels that translate to
         * the same text would collapse into one entry, the later one winning. Every call and every
         * key gets its own DeviceInfoEntity, even when two keys share a device type.
         */
        fun getTwoMicOneRxNormalMap(context: Context): MutableMap<String, DeviceInfoEntity> {
            return mutableMapOf(
                context.getString(R.string.mic1_sn) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.rx_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.mic1_version) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.rx_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.mic1_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1),
                context.getString(R.string.mic2_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.rx_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),

                ).apply {
                // The log lambda renders the whole map through toString, so the output lists every
                // key and entity in insertion order.
                LogUtil.i("DeviceConnectVariable") { "getTwoMicOneRxNormalMap: init LinkedHashMap----->$this" }
            }
        }

        /**
         * Same layout as the two-mic map but with TX3 and TX4 added and no box, giving 5 devices ×
         * 3 fields = 15 entries.
         */
        fun getFourMicOneRxNormalMap(context: Context): MutableMap<String, DeviceInfoEntity> {
            return mutableMapOf(
                context.getString(R.string.mic1_sn) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.mic3_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3),
                context.getString(R.string.mic4_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4),
                context.getString(R.string.rx_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.mic1_version) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.mic3_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3),
                context.getString(R.string.mic4_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4),
                context.getString(R.string.rx_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.mic1_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1),
                context.getString(R.string.mic2_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.mic3_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3),
                context.getString(R.string.mic4_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4),
                context.getString(R.string.rx_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),

                ).apply {
                LogUtil.i("DeviceConnectVariable") { "getFourMicOneRxNormalMap: init LinkedHashMap----->$this" }
            }
        }

        /**
         * Adds the box to the two-mic layout, with each box row placed after the receiver row of
         * its group, giving 4 devices × 3 fields = 12 entries.
         */
        fun getTwoMicOneRxMap(context: Context): MutableMap<String, DeviceInfoEntity> {
            return mutableMapOf(
                context.getString(R.string.mic1_sn) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.rx_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.box_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX),
                context.getString(R.string.mic1_version) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.rx_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.box_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX),
                context.getString(R.string.mic1_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1),
                context.getString(R.string.mic2_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.rx_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.box_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX),
            ).apply {
                LogUtil.i("DeviceConnectVariable") { "getTwoMicOneRxMap: init LinkedHashMap----->$this" }
            }
        }

        /**
         * The largest layout: four mics, receiver and box, 6 devices × 3 fields = 18 entries,
         * grouped by serial, version, then MAC.
         */
        fun getFourMicOneRxMap(context: Context): MutableMap<String, DeviceInfoEntity> {
            return mutableMapOf(
                context.getString(R.string.mic1_sn) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.mic3_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3),
                context.getString(R.string.mic4_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4),
                context.getString(R.string.rx_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.box_sn) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX),
                context.getString(R.string.mic1_version) to DeviceInfoEntity(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                ),
                context.getString(R.string.mic2_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.mic3_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3),
                context.getString(R.string.mic4_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4),
                context.getString(R.string.rx_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.box_version) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX),
                context.getString(R.string.mic1_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1),
                context.getString(R.string.mic2_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2),
                context.getString(R.string.mic3_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3),
                context.getString(R.string.mic4_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4),
                context.getString(R.string.rx_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX),
                context.getString(R.string.box_mac) to DeviceInfoEntity(Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX),
            ).apply {
                // The returned object is a LinkedHashMap here too, like the other three factories.
                LogUtil.i("DeviceConnectVariable") { "getFourMicOneRxMap: init MutableMap----->$this" }
            }
        }
    }

    /**
     * 状态（成功开启 / 失败关闭）
     */
    enum class Status(val value: Int) {
        /**
         * Code 0 means success and 1 failure, the same mapping CmdSetResult uses.
         */
        SUC_OPEN(0),//成功
        FAIL_CLOSE(1)//失败

    }

    /**
     * type is a var on a singleton enum constant, so assigning it changes the value seen by every
     * user of that constant for the rest of the process; the same holds for each other enum here
     * declared with var.
     */
    enum class CmdSetResult(var type: Int) {
        SUCCESS(0),
        FAILURE(1)
    }

    /**
     * 设备类型
     *
     *  0 - box
     *  1 - rx
     *  2 - tx1
     *  3 - tx2
     *  4 - tx3
     *  5 - tx4
     */
    enum class DeviceType(var type: Int) {
        /**
         * These codes run from 0 for the box up to 5, unlike the ordering of the map entries
         * above, and they are separate from Protocol.HLDeviceType.
         */
        BOX(0),
        RX(1),
        TX1(2),
        TX2(3),
        TX3(4),
        TX4(5),
    }

    /**
     * 命令类型
     */
    enum class CmdType(var type: Int) {
        /**
         * Codes start at 2, so the ordinal (0 or 1) never equals type; convert through type, not
         * ordinal.
         */
        SET_CMD(2),
        GET_CMD(3),
    }

    /**
     * 连接方式枚举类
     */
    enum class ConnectType {
        /**
         * No code is attached, so only the name and declaration order identify a value; reordering
         * the constants changes each ordinal.
         */
        BLE_CONNECT_TYPE,
        USB_CONNECT_TYPE,
        BLUETOOTH_CONNECT_TYPE

    }

    /**
     * 开关状态枚举类
     *
     */
    enum class SwitchStatus(var type: Int) {
        /**
         * OPEN is declared first with code 1, so its ordinal is 0 while its type is 1; CLOSE has
         * ordinal 1 and type 0.
         */
        OPEN(1),//开
        CLOSE(0),//关

    }
    /**
     * RX采样类型枚举类
     *
     */
    enum class RxSamplingType(var type: Int) {
        /**
         * The wider 32-bit format takes code 0 and 24-bit takes code 1.
         */
        SAMPLE_32_BIT(0),//32位
        SAMPLE_24_BIT(1),//24位
    }

    /**
     * 人声增益类型枚举
     */
    enum class VoiceGainType {
        //用户自定义
        CUSTOM_GAIN,
        //算法动态计算
        DYNAMIC_GAIN
    }

    /**
     * 人声增益档位枚举
     */
    enum class VoiceGainLevel(var level: Int) {
        /**
         * Codes rise as the gain weakens: STRONG is 0 and WEAK is 2.
         */
        STRONG_GAIN(0),//强
        MEDIUM_GAIN(1),//中
        WEAK_GAIN(2),//弱
    }

    /**
     * 设备连接状态
     *
     *
     */
    enum class ConnectStatus {
        /**
         * Carries no numeric code; the four states are told apart only by identity.
         */
        CONNECT_SUCCESS,
        CONNECT_SUCCESS_NOT_REQUIRE,
        CONNECT_FAIL,
        DISCONNECT
    }


    /**
     * 左右耳连接状态
     *
     * @param type
     */
    enum class EarConnectStatus(val type: Int) {
        /**
         * ALL_CONNECTED's 3 equals LEFT_CONNECTED's 1 bitwise-or RIGHT_CONNECTED's 2.
         */
        NOT_CONNECTED(0),//未接入
        LEFT_CONNECTED(1),//左接入
        RIGHT_CONNECTED(2),//右接入
        ALL_CONNECTED(3)//均接入
    }

    /**
     * 均衡器type
     */
    enum class EQ(val type: Int) {
        //阴天
        OVERCAST(1),

        //晴朗
        BRIGHT(2),

        //均衡
        BALANCE(3)
    }


    /**
     * 预置
     */
    enum class PRESET(val type: Int) {
        //明亮
        BRIGHT(0),

        //低沉
        LOW(1),

        //均衡
        BALANCE(2)
    }


    /**
     * Voice Reverberation
     *
     * 混响
     */
    enum class Reverb(val type: Int) {
        //第一档
        GEAR_ONE(0),

        //第二档
        GEAR_TWO(1),
        //第三档
        GEAR_THREE(2)
    }

    /**
     * 声道类型
     */
    enum class VocalTractType(var type: Int) {
        /**
         * AudioTrack keeps mixed case, unlike the other constants, so any lookup by name must
         * match that spelling.
         */
        MONO(0),//单声道
        STEREO(1),//立体声
        AudioTrack(2),//AudioTrack
    }


    /**
     * 噪声级别
     */
    enum class NoiseLevel(var type: Int) {
        /**
         * These codes start at 1, while NoiseLevelType below uses 0 for the same names;
         * MEDIUM_NOISE is 2 here and 1 there.
         */
        WEAK_NOISE(1),
        MEDIUM_NOISE(2),
        STRONG_NOISE(3),
    }

    /**
     * 噪声级别type
     */
    enum class NoiseLevelType(var type: Int) {
        /**
         * Same names as NoiseLevel shifted down by one, so converting between the two means adding
         * or subtracting 1.
         */
        WEAK_NOISE(0),
        MEDIUM_NOISE(1),
        STRONG_NOISE(2),
    }


    /**
     * Codes 0 to 2 follow declaration order, so type equals ordinal here.
     */
    enum class TimingMode(val type: Int) {
        //计时模式
        FROM_ZERO(0),
        //时间同步
        REAL_TIME(1),
        //重置时间
        RESET(2),
    }

    /**
     * TC模式
     */
    enum class TcMode(val type: Int) {
        /**
         * type equals ordinal, from 0 to 2.
         */
        MODE_ONE(0),
        MODE_TWO(1),
        MODE_THREE(2)
    }

    /**
     * 耳机型号
     */
    enum class EarPhoneType(val type: Int) {
        //未知类型
        EAR_UNKNOWN(-1),

        //6701
        EAR_6701(1),

        //6201
        EAR_6201(2)
    }

    /**
     * type is a sequential index from 0 to 8, while value is the whole frame rate. FPS_29 and
     * FPS_29_DF both have value 29, as do FPS_30 and FPS_30_DF with 30, so only type tells them
     * apart. A search by value returns the first match, which is the non-DF constant.
     */
    enum class InputFps(val type: Int, val value: Int) {
        FPS_23(0, 23),//23
        FPS_24(1, 24),
        FPS_25(2, 25),
        FPS_29(3, 29),
        FPS_29_DF(4, 29),
        FPS_30(5, 30),
        FPS_30_DF(6, 30),
        FPS_50(7, 50),
        FPS_60(8, 60),
    }

    /**
     * Codes follow declaration order from NORMAL 0 to ADVISED 2.
     */
    enum class UpgradeType(val type: Int) {
        NORMAL(0),
        FORCE(1),
        ADVISED(2)
    }


    /**
     * Code 0 covers both sides, and 1 and 2 pick the receiver or the transmitters alone.
     */
    enum class UpgradeDeviceType(val type: Int) {
        RX_TX_BOTH(0),
        RX_ONLY(1),
        TX_ONLY(2)
    }

    /**
     * UPGRADE_ING uses code 2, after the two final outcomes.
     */
    enum class UpgradeResult(val type: Int) {
        UPGRADE_SUC(0),
        UPGRADE_FAIL(1),
        UPGRADE_ING(2)
    }

    /**
     * No code is attached, so only the names and the declaration order identify these ten states.
     */
    enum class HLUpgradeType {
        HL_UPGRADE_TYPE_ALREADY_LASTEST,
        HL_UPGRADE_TYPE_NEEDUPGRADE,
        HL_UPGRADE_TYPE_UPGRADE_START,
        HL_UPGRADE_TYPE_UPGRADE_DONE,
        HL_UPGRADE_TYPE_UPGRADING,
        HL_UPGRADE_TYPE_FAILED,
        HL_UPGRADE_TYPE_WAITING,
        HL_UPGRADE_TYPE_DEVICE,
        HL_UPGRADE_TYPE_START_FAIL,
        HL_UPGRADE_TYPE_END_FAIL
    }

}
