/*
 * Abstract base for command objects. A subclass supplies its command byte, its receiveData
 * decoding and its sendData encoding. The base keeps shared state: a device type defaulting to RX,
 * a receive length, a command byte, and a payload that saveReserved builds. getData and parse have
 * fixed default behavior, and the class also carries a table of HIP_* int command codes.
 */
package com.ralvimex.feedlibrary.httpcommon.protocol;

public abstract class Protocol implements BaseProtocol {
    /**
     * UNKNOWN is last, so the ordinals of the real device types stay 0 to 6.
     */
    public enum HLDeviceType {
        HL_DEVICE_TYPE_RX,
        HL_DEVICE_TYPE_TX1,
        HL_DEVICE_TYPE_TX2,
        HL_DEVICE_TYPE_TX3,
        HL_DEVICE_TYPE_TX4,
        HL_DEVICE_TYPE_BOX,
        HL_DEVICE_TYPE_OWS_EAR,
        HL_DEVICE_TYPE_UNKNOWN
    }

    protected abstract byte getCmd();

    protected byte[] payload;
    protected HLDeviceType deviceType = HLDeviceType.HL_DEVICE_TYPE_RX;
    /**
     * No setter exists in this class, so only subclass code can change it from 0.
     */
    protected int receiveLength = 0;

    protected byte commandData;

    public void setDeviceType(HLDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public HLDeviceType getDeviceType() {
        return deviceType;
    }

    public byte getCommandData() {
        return commandData;
    }

    public void setCommandData(byte commandData) {
        this.commandData = commandData;
    }

    public int getReceiveLength() {
        return receiveLength;
    }

    /**
     * Returns a new zero-filled 64-byte array on each call. It does not reflect payload or any
     * other field.
     */
    @Override
    public byte[] getData() {
        return new byte[64];
    }

    /**
     * The base version accepts any input and changes nothing, so a subclass that needs decoding
     * must override it.
     */
    @Override
    public void parse(byte[] data) throws IllegalArgumentException {

    }

    @Override
    public abstract void receiveData(byte[] data);

    @Override
    public abstract byte[] sendData();

    /**
     * 用于储存原始数据包中，需要保留的部分字段
     */
    @Override
    public void saveReserved(byte[]... fields) {
        // Sums the field lengths first so payload is allocated once, then copies the fields in
        // argument order. For example, {1,2} and {3} give a 3-byte payload {1,2,3}. Each call
        // replaces the previous payload; no arguments yield an empty array, and a null field
        // throws NullPointerException.
        int length = 0;
        for (int i = 0; i < fields.length; i++) {
            length += fields[i].length;
        }
        payload = new byte[length];
        int p = 0;
        for (int i = 0; i < fields.length; i++) {
            System.arraycopy(fields[i], 0, payload, p, fields[i].length);
            p += fields[i].length;
        }
    }

    public static final int HEAD_LENGTH = 6;

    /**
     * These codes are plain ints, unlike the byte commands in PostProtocol. All values in this
     * table are distinct, and they are not declared in numeric order.
     */
    public static final int HIP_6501_GET_VOLICE_LEVEL = 4;
    public static final int HIP_6501_GET_DEVVERSION = 3;
    public static final int HIP_6501_SET_VOLICE_LEVEL = 5;
    public static final int HIP_6501_SET_NOISE_LEVEL = 6;
    public static final int HIP_6501_GET_DEVINFOID = 8;
    public static final int HIP_6501_GET_DEVICE_SN = 21; //get device sn
    public static final int HIP_6501_SET_TXENTERUPGRADE = 9; // request TX enter upgrade stage
    public static final int HIP_6501_SET_DEVUPGRADE = 85; // request device upgrade
    public static final int HIP_6501_UPGRADEDEVICE_RES = 14;
    public static final int HIP_6501_DEVWARNING = 10;
    public static final int HIP_6501_DEVUPGRADERESULT = 11;
    public static final int HIP_6501_RESTARTRXDEVICE = 12;
    public static final int HIP_6501_SET_RXENTERUPGRADE = 13;
    public static final int HIP_6501_HEARTINFO = 16;
    public static final int HIP_6501_GET_NOISE_LEVEL = 17;
    public static final int HIP_6501_SET_SPEAKER_STATUS = 18;
    public static final int HIP_6501_GET_SPEAKER_STATUS = 19;

    public static final int HIP_6301_SET_NOISE_STATUS = 25;

    public static final int HIP_6301_GET_VOICE_LOCK = 53;
    public static final int HIP_6301_SET_VOICE_LOCK = 52;

    // Voice Mode Command
    public static final int HIP_6302_SET_VOICE_MODE = 24;

    // Shutdown time
    public static final int HIP_6302_SET_SHUTDOWN_TIME = 54;

    // Button Custom Function
    public static final int HIP_6302_GET_BTN_CUSTOM = 56;
    public static final int HIP_6302_SET_BTN_CUSTOM = 55;

    // Set Light
    public static final int HIP_6302_SET_LIGHT = 57;
}
