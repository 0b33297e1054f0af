/*
 * Constants for a device message protocol: frame kinds, device-type codes, connection states,
 * reply codes, one-byte command IDs and charge states. Everything here is static and final, and
 * nothing in this class builds or parses frames.
 */
package com.syralix.larkc1.messenger;

public class PostProtocol {

    /**
     * Frame kinds differ only in their upper bits (0x20, 0x40, 0xA0, 0xC0), and ANONYMOUS is 0.
     * They are package-private, so only the messenger package sees them.
     */
    static final int ANONYMOUS = 0;
    static final int REQ = 0x20;
    static final int RESP = 0x40;
    static final int PUSH_ACK = 0xc0;
    static final int PUSH = 0xa0;

    /**
     * Device types are single bits, so they combine with bitwise OR: TX is TX1 | TX2, that is 2 |
     * 4 = 6. A mask test such as (type & TX1) != 0 therefore matches both TX1 and TX.
     */
    public static final class DeviceType {
        public static final int RX = 1;
        public static final int TX1 = 2;
        public static final int TX2 = 4;
        public static final int PHONE = 8;
        public static final int TX = 6;
    }

    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes any ordinal values
     * that are stored or compared.
     */
    public enum ConnectStatus{
        NOT_CONNECTED,
        CONNECTED_TX1,
        CONNECTED_TX2,
        CONNECTED_TX,
        PAIRING;
    }

    /**
     * Upgrade replies use 0 for yes, while SetResponse uses 1 for success, so the two code sets
     * cannot be swapped.
     */
    public static final class UpgradeResponse {
        public static final int YES = 0;
        public static final int NO = 1;
    }

    public static final class SetResponse {
        public static final int FAILED = 0;
        public static final int SUCCESS = 1;
    }

    /**
     * Commands fall into ranges by high nibble: 0x01–0x08 queries, 0x21–0x32 get/set pairs where
     * each setter is its getter plus one, 0x41–0x43 update steps and 0x61–0x62 maintenance. All of
     * them fit a signed byte without a cast.
     */
    public static final class Command {
        public static final byte GET_SOFTWARE_VERSION = 0x01;
        public static final byte GET_HARDWARE_VERSION = 0x02;
        public static final byte GET_DEVICE_STATUS = 0x03;
        public static final byte GET_MAC = 0x04;
        public static final byte GET_BATTERY = 0x05;
        public static final byte GET_UV = 0x06;
        public static final byte GET_DEVICE_ID = 0x07;
        public static final byte GET_DEVICE_SN = 0x08;

        public static final byte UPDATE_START = 0x41;
        public static final byte UPDATE_TRANSFER = 0x42;
        public static final byte UPDATE_FINISH = 0x43;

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


        public static final byte HEART_BEAT = 0x61;
        //REBOOT RX-DEVICE
        public static final byte REBOOT = 0x62;
    }

    public static final class ChargeStatus {
        public static final int NOT_CHARGING = 0;
        public static final int CHARGING = 1;
        public static final int CHARGED = 2;
        public static final int FULL_CHARGED = 3;
    }

}
