/*
 * Asks for a transmitter id with command 0x08. sendData saves a one-byte device index as reserved
 * data before getData builds the frame. receiveData keeps the first reply byte as the id.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;
import com.syralix.util.LogUtil;

public class Pro_get_devid extends Protocol {
    private byte[] devId;

    public byte[] getDevId() {
        return devId;
    }

    public void setDevId(byte[] devId) {
        this.devId = devId;
    }

    @Override
    public byte[] sendData() {
        // TX1 -> 1, TX2 -> 2, anything else -> 0
        int deviceIndex = 2;
        switch (getDeviceType()) {
            case HL_DEVICE_TYPE_TX2:
                break;
            case HL_DEVICE_TYPE_TX1:
                deviceIndex = 1;
                break;
            default:
                deviceIndex = 0;
                break;
        }
        byte deviceByte = USBUtils.toByte(deviceIndex);
        byte[][] reserved = new byte[1][];
        byte[] reservedFirst = reserved[0] = new byte[]{deviceByte};
        LogUtil.INSTANCE.d("278851", () -> "\u83b7\u53d6" + (int) reservedFirst[0] + "infoid");
        // The reserved data is a single row holding only the index byte, saved before getData
        // builds the frame on the next line.
        saveReserved(reserved);
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {

        // Expects at least one reply byte. Only data[0] is kept, in a new one-byte array, so later
        // changes to data do not touch devId.
        LogUtil.INSTANCE.d("278851", () -> "receiveData: " + data[0] + getDeviceType());
        byte[] nearDeviceId = new byte[1];
        System.arraycopy(data, 0, nearDeviceId, 0, 1);
        this.setDevId(nearDeviceId);
    }

    @Override
    protected byte getCmd() {
        return 0x08;
    }
}
