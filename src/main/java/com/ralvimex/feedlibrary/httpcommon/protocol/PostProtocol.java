/*
 * Collects the constant codes of a device message protocol: message-kind values, one-byte command
 * ids, and small int codes for set results, upgrade answers, charge state and device type. It also
 * defines a five-state connection enum. It holds no logic, so a value's meaning depends entirely
 * on the code that compares against it.
 */
package com.ralvimex.feedlibrary.httpcommon.protocol;

public class PostProtocol {
    /**
     * ANONYMOUS is package-private while the other kinds are public. Each kind value has its low
     * five bits clear: 0x20, 0x40, 0xA0, 0xC0.
     */
    static final int ANONYMOUS = 0X00;
    public static final int REQ = 0X20;
    public static final int RESP = 0X40;
    public static final int PUSH = 0XA0;
    public static final int PUSH_ACK = 0XC0;

    /**
     * Declared as byte because every value, 0x62 at most, fits a signed byte without a cast.
     * GET_MAC 0x04 is listed after GET_BATTERY 0x05, but declaration order has no effect.
     */
    public static final class Command {
        public static final byte GET_SOFTWARE_VERSION = 0X01;
        public static final byte GET_HARDWARE_VERSION = 0X02;
        public static final byte GET_DEVICE_STATUS = 0X03;
        public static final byte GET_BATTERY = 0X05;
        public static final byte GET_MAC = 0X04;
        public static final byte GET_UV = 0X06;
        public static final byte GET_DEVICE_ID = 0X07;
        public static final byte GET_DEVICE_SN = 0X08;
        public static final byte UPDATE_START = 0X41;
        public static final byte UPDATE_TRANSFER = 0X42;
        public static final byte UPDATE_FINISH = 0X43;
        public static final byte GET_TX_GAIN = 0X21;
        public static final byte SET_TX_GAIN = 0X22;
        public static final byte HEART_BEAT = 0X61;
        public static final byte REBOOT = 0X62;
        public static final byte GET_NOISE_REDUCTION = 0X23;
        public static final byte SET_NOISE_REDUCTION = 0X24;
        public static final byte GET_LOW_CUT = 0X25;
        public static final byte SET_LOW_CUT = 0X26;
        public static final byte GET_MUTE = 0X27;
        public static final byte SET_MUTE = 0X28;
        public static final byte GET_AUDIO_MODE = 0X29;
        public static final byte SET_AUDIO_MODE = 0X2A;
        public static final byte GET_SPEAKER_PLAY_MODE = 0X2B;
        public static final byte SET_SPEAKER_PLAY_MODE = 0X2C;
        public static final byte GET_RX_UAC_GAIN = 0X2D;
        public static final byte SET_RX_UAC_GAIN = 0X2E;
        public static final byte GET_RX_EARPHONE_GAIN = 0X2F;
        public static final byte SET_RX_EARPHONE_GAIN = 0X30;
        public static final byte GET_RX_CAMERA_GAIN = 0X31;
        public static final byte SET_RX_CAMERA_GAIN = 0X32;
    }

    /**
     * Here 0 means failed and 1 means success.
     */
    public static final class SetResponse {
        public static final int FAILED = 0;
        public static final int SUCCESS = 1;
    }

    /**
     * No explicit codes are attached, so any numeric form would come from ordinal(), running from
     * 0 for NOT_CONNECTED to 4 for PAIRING. Reordering the constants would change those numbers.
     */
    public enum ConnectStatus {
        NOT_CONNECTED,
        CONNECTED_TX1,
        CONNECTED_TX2,
        CONNECTED_TX,
        PAIRING
    }

    /**
     * The polarity is the reverse of SetResponse: 0 means yes and 1 means no, so these values must
     * not be read as booleans.
     */
    public static final class UpgradeResponse {
        public static final int YES = 0;
        public static final int NO = 1;
    }

    public static final class ChargeStatus {
        public static final int NOT_CHARGING = 0;
        public static final int CHARGING = 1;
        public static final int CHARGED = 2;
        public static final int FULL_CHARGED = 3;
    }

    /**
     * The codes are not contiguous: 3 is unused, and TX3 and TX4 come after PHONE at 9 and 10.
     */
    public static final class DeviceType {
        public static final int RX = 1;
        public static final int TX1 = 2;
        public static final int TX2 = 4;
        public static final int BOX = 5;
        public static final int TX = 6;
        public static final int OWS_EAR = 7;
        public static final int PHONE = 8;
        public static final int TX3 = 9;
        public static final int TX4 = 10;
    }
}
