/*
 * Base for fixed-size command frames exchanged with a receiver or transmitter. An outgoing message
 * is built by calling saveReserved to set the payload, then getData, which writes a 64-byte frame:
 * two marker bytes, the command from the subclass's getCmd, a device byte, a two-byte payload
 * length and the payload from offset 6. For incoming data, parse reads the same layout, records
 * the command, device and length, copies the payload and passes it to the subclass's receiveData.
 * Sending and parsing share the payload, commandData and deviceType fields, so one instance should
 * not build and parse at the same time.
 */
package com.syralix.application.common.protocol;

import com.syralix.application.common.util.NumberUtil;
import com.syralix.application.common.util.USBUtils;

public abstract class Protocol implements BaseProtocol {
    private final static String TAG = "Protocol";

    /**
     * Marker bytes 0 and 1, command byte 2, device byte 3, length bytes 4 and 5.
     */
    public static final int HEAD_LENGTH = 6;
    /**
     * Set by the caller before getData to choose the outgoing device byte, and overwritten by
     * parse from a reply.
     */
    protected HLDeviceType deviceType;  // 设备类型
    protected byte commandData; // 发送或接收的命令
    /**
     * Holds the outgoing payload from saveReserved, or the last parsed incoming payload. Each
     * replaces the other.
     */
    protected byte[] payload;    // 载荷的数据
    /**
     * Length field of the last frame parse read, stored even when parse then rejects the frame.
     */
    protected int receiveLength = 0;   // 接收数据的长度

    public Protocol() {
        deviceType = HLDeviceType.HL_DEVICE_TYPE_RX;
        receiveLength = 0;
    }

    public void setDeviceType(HLDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public HLDeviceType getDeviceType() {
        return this.deviceType;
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
     * 组包格式
     */
    @Override
    public byte[] getData() {
        int payloadLength = 0;
        if (payload != null) {
            payloadLength = payload.length;
        }
        // The frame is always 64 bytes and unused bytes stay zero. The payload can be at most 64 -
        // 6 = 58 bytes; a longer one makes arraycopy throw.
        byte[] bytes = new byte[64];

        // Integer.decode turns the hex strings into 170 and 221 before they are narrowed to bytes.
        bytes[0] = USBUtils.toByte(Integer.decode("0xAA"));
        bytes[1] = USBUtils.toByte(Integer.decode("0xDD"));
        bytes[2] = this.getCmd();
        // Outgoing device codes are 0x40 to 0x42. Any other device type leaves byte 3 at zero. A
        // null deviceType throws NullPointerException at this switch.
        switch (deviceType) {
            case HL_DEVICE_TYPE_RX:
                bytes[3] = USBUtils.toByte(0x40);
                break;
            case HL_DEVICE_TYPE_TX1:
                bytes[3] = USBUtils.toByte(0x41);
                break;
            case HL_DEVICE_TYPE_TX2:
                bytes[3] = USBUtils.toByte(0x42);
                break;
            default:
                break;
        }
        if (payload != null) {
            // Writes the length into bytes 4 and 5 through NumberUtil.intToByte2. With no payload
            // these bytes stay zero.
            System.arraycopy(NumberUtil.intToByte2(payload.length), 0, bytes, 4, 2);
        }
        if (payload != null) {
            System.arraycopy(payload, 0, bytes, HEAD_LENGTH, payload.length);
        }

        // getCmd is called a second time so that getCommandData reports the command of the frame
        // just built.
        commandData = this.getCmd();
        return bytes;
    }

    @Override
    public void saveReserved(byte[]... reservedData) {
        // Joins the arrays in argument order into a new payload that replaces any earlier one. For
        // example, ({1,2},{3}) gives {1,2,3}. With no arguments the payload is empty, and a null
        // element throws NullPointerException.
        int len = 0;
        for (int i = 0; i < reservedData.length; i++) {
            len += reservedData[i].length;
        }
        payload = new byte[len]; //设置载荷
        // 组包数据
        int start = 0;
        for (int i = 0; i < reservedData.length; i++) {
            byte[] newData = reservedData[i];
            System.arraycopy(newData, 0, payload, start, newData.length);
            start += newData.length;
        }
    }

    /**
     * Called twice per getData, so it must return the same byte each time.
     */
    protected abstract byte getCmd(); //组包前，用于设置命令数据


    @Override
    public abstract byte[] sendData(); //组包

    @Override
    public abstract void receiveData(final byte[] payload); //解析payload

    /**
     * 解析数据
     *
     * @param data 需要解析的数据
     */
    @Override
    public boolean parse(byte[] data) throws IllegalArgumentException {
        // Null or short input returns false before any field changes. The second null test can
        // never be true at this point.
        if (data == null) {
            return false;
        }

        if (data == null || data.length < HEAD_LENGTH) {
            return false;
        }

        // commandData is set before the length check, so a frame rejected below still changes it.
        // Replies use device codes 0x80 to 0x82, and any other code leaves deviceType unchanged.
        commandData = data[2];

        // 设置接收数据的 设备和方向
        switch (USBUtils.toInt(data[3])) {
            case 0x80:
                deviceType = HLDeviceType.HL_DEVICE_TYPE_RX;
                break;
            case 0x81:
                deviceType = HLDeviceType.HL_DEVICE_TYPE_TX1;
                break;
            case 0x82:
                deviceType = HLDeviceType.HL_DEVICE_TYPE_TX2;
                break;
        }
        byte[] bytes = new byte[2];
        System.arraycopy(data, 4, bytes, 0, 2);
        // The high byte is multiplied by 16, so the length bytes 0x01 and 0x02 give 16 + 2 = 18.
        int length = USBUtils.toInt(bytes[0]) * 16 + USBUtils.toInt(bytes[1]);
        receiveLength = length;

        // The declared length must fit in the bytes after the six-byte header; for a 64-byte frame
        // that means at most 58. Bytes past the declared length are ignored.
        if (length > (data.length - 6)) {
            return false;
        }
        payload = new byte[length];
        System.arraycopy(data, 6, payload, 0, length);
        // Any exception from receiveData turns into a false return. The payload and commandData
        // have already been updated by then.
        try {
            receiveData(payload);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Only RX, TX1 and TX2 have device codes in getData and parse. The other values can only come
     * from setDeviceType.
     */
    public enum HLDeviceType {
        HL_DEVICE_TYPE_RX,
        HL_DEVICE_TYPE_TX1,
        HL_DEVICE_TYPE_TX2,
        HL_DEVICE_TYPE_TX3,
        HL_DEVICE_TYPE_TX4,
        HL_DEVICE_TYPE_BOX,
        HL_DEVICE_TYPE_OWS_EAR,
        HL_DEVICE_TYPE_UNKNOWN;

        public boolean isRX() {
            return this == HL_DEVICE_TYPE_RX;
        }

        /**
         * True for all four transmitter kinds. BOX, OWS_EAR and UNKNOWN fall under neither isRX
         * nor isTX.
         */
        public boolean isTX() {
            return this == HL_DEVICE_TYPE_TX1 || this == HL_DEVICE_TYPE_TX2
                    || this == HL_DEVICE_TYPE_TX3 || this == HL_DEVICE_TYPE_TX4;
        }

        public boolean isBox() {
            return this == HL_DEVICE_TYPE_BOX;
        }
    }

    // ----------------------
    // 6501 接收器协议
    // ----------------------
    public static final int HIP_6501_GET_DEVVERSION = 0x03;
    /**
     * These command codes are ints, while getCmd returns a byte, so a subclass using them must
     * cast. All of them fit in one byte.
     */
    public static final int HIP_6501_GET_VOLICE_LEVEL = 0x04;
    public static final int HIP_6501_SET_VOLICE_LEVEL = 0x05;
    public static final int HIP_6501_SET_NOISE_LEVEL = 0x06;


    public static final int HIP_6501_GET_DEVINFOID = 0x08;    // 获取设备信息

    public static final int HIP_6501_SET_TXENTERUPGRADE = 0x09;    // 通知发射端设备进入升级模式
    public static final int HIP_6501_DEVWARNING = 0x0A;            // 发射端低电量告警
    public static final int HIP_6501_DEVUPGRADERESULT = 0x0B;
    public static final int HIP_6501_RESTARTRXDEVICE = 0x0C;
    public static final int HIP_6501_SET_RXENTERUPGRADE = 0x0D;   // 通知接收器进入升级模式

    public static final int HIP_6501_UPGRADEDEVICE_RES = 0x0E;    // App通知接收器收到是否进入升级模式

    public static final int HIP_6501_HEARTINFO = 0x10;

    public static final int HIP_6501_GET_NOISE_LEVEL = 0x11;

    public static final int HIP_6501_SET_SPEAKER_STATUS = 0x12;   // 设置TX Speaker 开关状态
    public static final int HIP_6501_GET_SPEAKER_STATUS = 0x13;   // 获取TX Speaker 状态

    public static final int HIP_6501_GET_DEVICE_SN = 0x15;    // 获取设备序列号
    /**
     * 0x55 stands apart from the 0x03 to 0x15 range used by the other 6501 commands.
     */
    public static final int HIP_6501_SET_DEVUPGRADE = 0x55;


    // ----------------------
    // 6301 TX
    // ----------------------
    public static final int HIP_6301_SET_NOISE_STATUS = 0x19;

    // ----------------------
    // 6302
    // ----------------------
    public static final int HIP_6302_SET_VOICE_MODE = 0x18;

    // ----------------------
    //全局命令
    // ----------------------
    public static final int HIP_6301_SET_VOICE_LOCK = 0x34;
    /**
     * The global commands from 0x34 to 0x39 have consecutive values, whatever model prefix their
     * names carry.
     */
    public static final int HIP_6301_GET_VOICE_LOCK = 0x35;

    public static final int HIP_6302_SET_SHUTDOWN_TIME = 0x36;
    public static final int HIP_6302_SET_BTN_CUSTOM = 0x37;
    public static final int HIP_6302_GET_BTN_CUSTOM = 0x38;
    public static final int HIP_6302_SET_LIGHT = 0x39;

}
