/*
 * Gathers the integer codes of the sound protocol into nested enums, each pairing a name with the
 * number stored in its field (value, type, gainSup or ledBrightness). Because the class is
 * abstract and its constructor private, nothing creates an instance, and callers reach only the
 * nested types and the companion constants. Two enums add lookups: AudioStreamType turns raw
 * numbers back into streams and into a side-compressor selector, and DeviceBindStatus turns a raw
 * number into a bind state.
 */
package com.syralix.protocol.core.sound.constant

abstract class DeviceControlConstant private constructor() {
    enum class AudioStreamType(val value: Int) {
        /**
         * getAudioStreamType has no branch for -1, so decoding -1 gives TYPE_VOCAL_TRACK_ONE
         * rather than this entry.
         */
        TYPE_VOCAL_TRACK_AUTO(-1),  //人声混音流
        TYPE_VOCAL_TRACK_ONE(0),  //人声混音流
        TYPE_VOCAL_TRACK_TWO(1),  //人声混音流
        TYPE_INS(2),  //乐器流
        TYPE_ACC(3),  //伴奏流
        TYPE_PRE_BUS(4),  //预总线流
        TYPE_BUS(5),  //总线流
        TYPE_SPACE_EFFECTOR(6),  //空间效果器流
        TYPE_PIPELINE(7);
    
        companion object {
            /**
             * Moves the two numbered vocal tracks up by one: TYPE_VOCAL_TRACK_ONE (value 0) gives
             * 1 and TYPE_VOCAL_TRACK_TWO (value 1) gives 2. Every other stream gives 0, including
             * TYPE_VOCAL_TRACK_AUTO.
             */
            fun toSideCompressInputSel(value: AudioStreamType): Int {
                return when (value) {
                    TYPE_VOCAL_TRACK_ONE -> 1
                    TYPE_VOCAL_TRACK_TWO -> 2
                    else -> 0
                }
            }
    
            /**
             * Reverses value for 0 to 7. Any other number, such as -1 or 8, falls back to
             * TYPE_VOCAL_TRACK_ONE, so the result is never null and an unknown code cannot be told
             * apart from 0.
             */
            fun getAudioStreamType(value: Int): AudioStreamType {
                return when (value) {
                    0 -> TYPE_VOCAL_TRACK_ONE
                    1 -> TYPE_VOCAL_TRACK_TWO
                    2 -> TYPE_INS
                    3 -> TYPE_ACC
                    4 -> TYPE_PRE_BUS
                    5 -> TYPE_BUS
                    6 -> TYPE_SPACE_EFFECTOR
                    7 -> TYPE_PIPELINE
                    else -> TYPE_VOCAL_TRACK_ONE
                }
            }
        }
    }

    enum class SetResult(val value: Int) {
        SUCCESS(0),  //0x00：执行成功；
        FAIL(1);
    }

    enum class NoiseSwitchStatus(val value: Int) {
        CLOSE(0),  //关闭
        OPEN(1);
    }

    enum class Device6303Type(val value: Int) {
        DEVICE_UNKNOWN(-1),  //未知
        RX(0),  //接收端
        EAR(1),  //耳机侧
        RX_SUB(2),  //接收端从机
        TX(3),  //发射端
        HOT_SHOE(4);
    }

    //新手专业模式设置
    enum class BeginnerProfessionModeSetting(val value: Int) {
        BEGINNER_MODE(0),  //新手
        PROFESSION_MODE(1);
    }

    //语言指南播放控制
    enum class BeginnerGuideTtsPlayCtrl(val value: Int) {
        STOP(0),  //停止
        START(1);
    }

    enum class MusicStyleStatus(val value: Int) {
        CLOSE(0),
        OPEN(1);
    }

    //MusicStyleSetType(新手/专业)
    enum class MusicStyleSetType(val value: Int) {
        NOVICE(0),
        PROFESSION(1);
    }

    //MusicNatureType(官方/自定义)
    enum class MusicNatureType(val value: Int) {
        OFFICIAL(0),  //官方模板
        CUSTOM(1);
    }

    enum class SendResult(val value: Int) {
        SUCCESS(0),  //0x00：执行成功
        /**
         * Declaration order does not follow value: SENDING has ordinal 1 but value 2, so
         * comparisons must use value, not ordinal.
         */
        SENDING(2),
        FAIL(1);
    }

    enum class Protocol6201Status(val value: Int) {
        CLOSE(0),
        OPEN(1);
    }

    //MIC采样类型设置
    enum class MicSamplingType(val type: Int) {
        SAMPLE_24_BIT(0),
        SAMPLE_32_BIT(1);
    }

    enum class AudioRecordPlayOption(val value: Int) {
        PLAY_EVT(0),
        RECORD_EVT(1),
        NORMAL_EVT(2);
    }

    enum class Audio35PortDirection(val value: Int) {
        INPUT(0),
        OUTPUT(1);
    }

    enum class Audio35PortTrack(val value: Int) {
        CONTINUE_HISTORY(0),  //继承先前
        EVERY_REMIND(1);
    }

    //普通录音监听轨道设置
    enum class AudioMonitorType(val value: Int) {
        SOURCE_MONITOR(0),
        TRACK_MONITOR(1),
        EFFECTED_SIGNAL_MONITORING(2);
    }

    enum class MicConnectIndexType(val value: Int) {
        MIC_ONE_CONNECT_INDEX(0),  //1麦
        MIC_TWO_CONNECT_INDEX(1),  //2麦
        MIC_BOTH_CONNECT_INDEX(2),  //双麦
        MIC_NONE_CONNECT_INDEX(3);
    }

    //Mic增益
    enum class MicGain(val gainSup: Int) {
        /**
         * gainSup holds the decibel figure in hex: 0x14 is 20, 0x1A is 26 and 0x20 is 32.
         */
        GAIN_SUP_20_DB(0x14),
        GAIN_SUP_26_DB(0x1A),
        GAIN_SUP_32_DB(0x20);
    }

    enum class LedStatus(val ledBrightness: Int) {
        /**
         * ledBrightness is a level index, not a percentage, so FIFTY sends 1 and ONE_HUNDRED sends
         * 2.
         */
        ZERO(0),
        FIFTY(1),
        ONE_HUNDRED(2);
    }

    enum class LedDeviceType(val value: Int) {
        SOUND_CARD(0),
        TX_ONE(1),
        TX_TWO(2);
    }

    enum class TrackStreamInSoloStatus(val value: Int) {
        CLOSE(0),
        OPEN(1);
    }

    enum class TrackStreamInMuteStatus(val value: Int) {
        CLOSE(0),
        OPEN(1);
    }

    enum class TrackStreamOutMuteStatus(val value: Int) {
        NOT_MUTE(0),
        MUTE(1);
    }

    //简约模式
    enum class SimpleModeSwitchType(val value: Int) {
        UN_SELECTED(0),
        SELECTED(1);
    }

    enum class DeviceBindStatus(val value: Int) {
        BOUND(0),
        UNBOUND(1);

        companion object {
            /**
             * Any number other than 0 or 1 also returns UNBOUND, so an unrecognised code counts as
             * not bound.
             */
            fun fromValue(value: Int): DeviceBindStatus {
                when (value) {
                    0 -> return BOUND
                    1 -> return UNBOUND
                }
                return UNBOUND
            }
        }
    }

    enum class HeartBleEarConnectState(val value: Int) {
        NOT_CONNECT(0),
        LEFT_CONNECT(1),
        RIGHT_CONNECT(2),
        BOTH_CONNECT(3);
    }

    //OWS耳机是否打开转发MUTE
    enum class OwsMuteStatus(val value: Int) {
        CLOSE(0),  //关闭
        OPEN(1);
    }

    //系统
    enum class System6303Type(val value: Int) {
        TYPE_4T4R(0),  // 4T4R
        TYPE_2T2R(1);
    }

    //设备ID
    enum class DeviceType(val value: Int) {
        /**
         * The IDs run from 0x00 to 0x09 without gaps, and -1 lies outside that range.
         */
        DEVICE_UNKNOWN(-1),  // 未知
        SOUND_CARD_MASTER(0x00),  //声卡主机
        REMOTE_CONTROL(0x01),  //遥控器
        SOUND_CARD_SLAVE(0x02),  //声卡从机
        EP1(0x03),  //接收端1
        EP2(0x04),  //接收端2
        TX1(0x05),  //Mic1
        TX2(0x06),  //Mic2
        BOX(0x07),  //充电盒
        MIC1(0x08),  //MIC1
        MIC2(0x09);
    }

    enum class OtaSetResult(val value: Int) {
        SUCCESS(0x00),
        FAIL(0x01),
        LowBatt(0x02);
    }

    enum class NoiseGateSwitchStatus(val value: Int) {
        CLOSE(0),
        OPEN(1);
    }

    companion object {
        const val MAX_TRACK_COUNT = 30
        /**
         * Because the value is 11, a check of level >= this value admits 11% and above and rejects
         * 10% and below, as the trailing comment requires.
         */
        const val MINIMUM_BATTERY_LEVEL = 11 //在小于等于10%时，不能升级
    }
}
