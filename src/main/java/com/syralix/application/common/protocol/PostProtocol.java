/*
 * Named numeric codes for a device message protocol: frame kinds, one-byte command codes, charge,
 * set and upgrade reply values, device type codes, and a connection state enum. The class holds
 * only constants and one enum, with no logic.
 */
package com.syralix.application.common.protocol;

public class PostProtocol {
    /**
     * Package-private, unlike the other frame kinds, so only code in this package can refer to it.
     */
    static final int ANONYMOUS = 0x00;  // 匿名

    public static final int REQ = 0x20;    // 请求
    /**
     * The push kinds are the request and response values with the high bit set: 0x20 | 0x80 = 0xa0
     * and 0x40 | 0x80 = 0xc0.
     */
    public static final int PUSH = 0xa0;    // 推送
    public static final int RESP = 0x40;   // 应答
    public static final int PUSH_ACK = 0xc0;    // 推送应答，TX1和TX2同时发，TX4和TX3同时发

    public static final class Command {
        /**
         * Command codes are bytes so each fits one frame byte. 0x01 to 0x08 are plain queries.
         */
        public static final byte GET_SOFTWARE_VERSION = 0x01;
        public static final byte GET_HARDWARE_VERSION = 0x02;
        public static final byte GET_DEVICE_STATUS = 0x03;
        public static final byte GET_MAC = 0x04;
        public static final byte GET_BATTERY = 0x05;
        public static final byte GET_UV = 0x06;
        public static final byte GET_DEVICE_ID = 0x07;
        public static final byte GET_DEVICE_SN = 0x08;


        /**
         * From here to 0x32 the codes come in get/set pairs where the set code is the get code
         * plus one, e.g. GET_MUTE 0x27 and SET_MUTE 0x28.
         */
        public static final byte GET_TX_GAIN = 0x21;
        public static final byte SET_TX_GAIN = 0x22;

        public static final byte GET_NOISE_REDUCTION = 0x23;
        public static final byte SET_NOISE_REDUCTION = 0x24;

        public static final byte GET_LOW_CUT = 0x25;
        public static final byte SET_LOW_CUT = 0x26;

        public static final byte GET_MUTE = 0x27;
        public static final byte SET_MUTE = 0x28;

        public static final byte GET_AUDIO_MODE = 0x29;
        public static final byte SET_AUDIO_MODE = 0x2A;

        public static final byte GET_SPEAKER_PLAY_MODE = 0x2B;
        public static final byte SET_SPEAKER_PLAY_MODE = 0x2C;

        public static final byte GET_RX_UAC_GAIN = 0x2D;
        public static final byte SET_RX_UAC_GAIN = 0x2E;

        public static final byte GET_RX_EARPHONE_GAIN = 0x2F;
        public static final byte SET_RX_EARPHONE_GAIN = 0x30;

        public static final byte GET_RX_CAMERA_GAIN = 0x31;
        public static final byte SET_RX_CAMERA_GAIN = 0x32;


        /**
         * Three consecutive codes for the firmware update exchange, followed by two device control
         * codes at 0x61 and 0x62.
         */
        public static final byte UPDATE_START = 0x41;
        public static final byte UPDATE_TRANSFER = 0x42;
        public static final byte UPDATE_FINISH = 0x43;

        public static final byte HEART_BEAT = 0x61;
        public static final byte REBOOT = 0x62;

    }

    public static final class ChargeStatus {
        /**
         * Charge state values as ints, ranging from 0 to 3.
         */
        public static final int NOT_CHARGING = 0x00;    //未充电
        public static final int CHARGING = 0x01;        //充电中
        public static final int CHARGED = 0x02;         //已充满
        public static final int FULL_CHARGED = 0x03;         //未插入充电,已经充满电
    }

    public static final class SetResponse {
        /**
         * Here 1 means success and 0 means failure.
         */
        public static final int FAILED = 0x00;      // 设置失败
        public static final int SUCCESS = 0x01;     // 设置成功
    }

    public static final class UpgradeResponse {
        /**
         * The opposite sense from SetResponse: 0 means the upgrade may start and 1 means it is
         * refused. One test for success cannot serve both reply types.
         */
        public static final int YES = 0x00;     // 开始升级
        public static final int NO = 0x01;      // 禁止升级，如低电量
    }

    public static final class DeviceType {
        /**
         * Distinct codes, not bit flags. BOX sits at 0x05 between TX2 at 0x04 and TX at 0x06, and
         * 0x03 is unused.
         */
        public static final int RX = 0x01;          // 接收器
        public static final int TX1 = 0x02;         // 左发射器
        public static final int TX2 = 0x04;         // 右发射器
        public static final int BOX = 0x05;         // 充电盒，6201
        public static final int TX = 0x06;          // 发射器，6201
        public static final int OWS_EAR = 0x07;     // 骨传导耳机
        public static final int PHONE = 0x08;       // 手机
        public static final int TX3 = 0x09;         // 三代发射器
        public static final int TX4 = 0x0A;         // 三代发射器
    }

    /**
     * Carries no wire codes, unlike the constant classes above, so its values are only named
     * states.
     */
    public enum ConnectStatus {
        NOT_CONNECTED,
        CONNECTED_TX1,
        CONNECTED_TX2,
        CONNECTED_TX,
        PAIRING
    }
}
