/*
 * Base for every command type: subclasses supply the command byte and decode the payload, while
 * this class builds outgoing frames and splits incoming ones. getData writes a fixed 64-byte
 * frame: start bytes 0xAA 0xDD, the command, a device tag, a two-byte payload length, and the
 * payload from offset 6. parse reads the same layout, picks the device type from the tag, sets
 * receiveLength and payload, and then calls the subclass's receiveData. payload, receiveLength,
 * deviceType and commandData are mutable, and each send or parse overwrites them.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.NumberUtil;
import com.syralix.application.common.util.USBUtils;

public abstract class Protocol {


    public enum HLDeviceType {
        HL_DEVICE_TYPE_RX, HL_DEVICE_TYPE_TX1, HL_DEVICE_TYPE_TX2
    }

    public static final int HEAD_LENGTH = 6;//协议头6个字节

    public static final int HIP_6501_GET_DEVVERSION = 0x03;      //获取设备硬件信息

    public static final int HIP_6501_HEARTINFO = 0x10;   //获取心跳信息

    public static final int HIP_6501_GET_VOLICE_LEVEL = 0x04;    //获取音量

    public static final int HIP_6501_SET_VOLICE_LEVEL = 0x05;   //设置音量

    public static final int HIP_6501_GET_NOISE_LEVEL = 0x11;    //获取降噪

    public static final int HIP_6501_SET_NOISE_LEVEL = 0x06;   //设置降噪

    public static final int HIP_6501_GET_DEVINFOID = 0x08;      //获取设备id信息

    public static final int HIP_6501_SET_TXENTERUPGRADE = 0x09;         //接收端发TX升级帧

    public static final int HIP_6501_SET_RXENTERUPGRADE = 0x0D;         //主控端发RX升级帧

    public static final int HIP_6501_RESTARTRXDEVICE = 0x0C;         //重启RX

    public static final int HIP_6501_UPGRADEDEVICE_RES = 0x0E;         //传输升级文件

    public static final int HIP_6501_DEVWARNING = 0x0A;         //警告信息

    public static final int HIP_6501_DEVUPGRADERESULT = 0x0B;         //设备升级状态

    public static final int HIP_6501_SET_DEVUPGRADE = 0x55;      //UI端发送的按钮升级帧

    public static final int HIP_6501_GET_SPEAKER_STATUS = 0x13;   //获取扬声器状态

    public static final int HIP_6501_SET_SPEAKER_STATUS = 0x12;   //设置扬声器状态

    public static final int HIP_6501_GET_DEVICE_SN = 0x15;  //获取序列码
    //协议头部，起始符，类型及数据，数据命令长度表示
    //数据帧组成，起始符+内容命令+数据长度+数据内容

    protected HLDeviceType deviceType = HLDeviceType.HL_DEVICE_TYPE_RX;//用于将发送的帧中反馈给接收端是哪里的

    /**
     * Bytes after the header: saveReserved sets them before sending, and parse replaces them on
     * receipt.
     */
    protected byte[] payload;
    /**
     * Payload length of the last parsed frame; Pro_get_version reads it inside receiveData.
     */
    protected int receiveLength = 0;

    /**
     * Command byte of the last frame built by getData or read by parse.
     */
    protected byte commandData;

    /**
     * Each subclass returns its command byte here; getData writes it at index 2 and stores it in
     * commandData.
     */
    protected abstract byte getCmd();

    /**
     * 发送帧，由子类去写
     */
    public abstract byte[] sendData();

    /**
     * 接收帧
     */
    public abstract void receiveData(byte[] data);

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
     * 数据帧组成，起始符+内容命令+数据长度+数据内容
     */
    public byte[] getData() {
        int payloadSize = 0;
        if(payload != null){
            payloadSize = payload.length;
        }
        // Frame size is fixed at 64 and unused bytes stay 0. A payload over 58 bytes makes the
        // payload copy throw, since 6 + 59 > 64.
        byte[] data = new byte[64];
        data[0] = USBUtils.toByte(Integer.decode("0xaa"));
        data[1] = USBUtils.toByte(Integer.decode("0xdd"));
        data[2] = getCmd();
        // Outgoing tags are 64, 65 and 66 (0x40–0x42) for RX, TX1 and TX2, while parse expects
        // 0x80–0x82 on incoming frames.
        switch (deviceType) {
            case HL_DEVICE_TYPE_RX:
                data[3] = USBUtils.toByte(64);
                break;
            case HL_DEVICE_TYPE_TX1:
                data[3] = USBUtils.toByte(65);
                break;
            case HL_DEVICE_TYPE_TX2:
                data[3] = USBUtils.toByte(66);
                break;
            default:break;
        }

        // With no payload, the length bytes stay 0 and nothing is copied after the header.
        if (payload != null) {
            System.arraycopy(NumberUtil.intToByte2(payload.length), 0, data, 4, 2);
        }
        if (payload != null) {
            System.arraycopy(payload, 0, data, HEAD_LENGTH, payload.length);
        }
        // Sets commandData to this type's command, the same field parse later fills from byte 2 of
        // a reply.
        commandData=getCmd();
        return data;
    }

    /**
     * 保存发送的数据信息
     */
    public void saveReserved(byte[]... data) {
        // Concatenates the arrays in argument order into a new payload, replacing any earlier one;
        // for example {1,2} and {3} give {1,2,3}. No arguments give an empty payload, which
        // getData frames with length 0, and a null element throws NullPointerException.
        int totalLength = 0;
        for (int i = 0; i < data.length; i++) {
            totalLength += data[i].length;
        }
        payload = new byte[totalLength];
        for (int i = 0, k = 0; i < data.length; i++) {
            byte copy[] = data[i];
            System.arraycopy(copy, 0, payload, k, copy.length);
            k += copy.length;
        }
    }

    /**
     * A null frame is ignored. A frame shorter than the six header bytes plus the declared payload
     * throws ArrayIndexOutOfBoundsException.
     */
    public void parse(byte[] data) throws IllegalArgumentException {
        if (data == null){
            return;
        }
        commandData = data[2];
        int devType = USBUtils.toInt(data[3]);
        // An unknown tag leaves deviceType as it was, which is RX on a fresh instance.
        switch (devType){
            case 0x80:
                deviceType=HLDeviceType.HL_DEVICE_TYPE_RX;
                break;
            case 0x81:
                deviceType=HLDeviceType.HL_DEVICE_TYPE_TX1;
                break;
            case 0x82:
                deviceType=HLDeviceType.HL_DEVICE_TYPE_TX2;
                break;
        }
        byte sendLength[] = new byte[2];
        System.arraycopy(data, 4, sendLength, 0, 2);
        // Length bytes 0 and 5, for example, give receiveLength 5, and exactly that many bytes are
        // copied from offset 6.
        receiveLength = USBUtils.toInt(sendLength[0]) * 16 + USBUtils.toInt(sendLength[1]);
        payload = new byte[receiveLength];
        System.arraycopy(data, HEAD_LENGTH, payload, 0, payload.length);
        // receiveData runs last, after payload, receiveLength, commandData and deviceType are set,
        // so subclasses may read any of them.
        receiveData(payload);
    }
}
