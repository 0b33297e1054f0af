/*
 * Asks a device for its ID and reads a one-byte answer. sendData puts a one-byte payload naming
 * the target (TX2 as 2, TX1 as 1, anything else 0) through saveReserved and then frames it with
 * getData. receiveData keeps only the first payload byte.
 */
package com.syralix.larkc1.protocol;

import android.util.Log;

import com.syralix.application.common.util.USBUtils;

public class Pro_get_devid extends Protocol{

    private byte[] devId;

    public byte[] getDevId() {
        return devId;
    }

    public void setDevId(byte[] devId) {

        this.devId = devId;
    }

    @Override
    public byte[] sendData() {
        byte devType;
        switch (getDeviceType()){
            case HL_DEVICE_TYPE_TX2:
                devType=USBUtils.toByte(2);
                break;
            case HL_DEVICE_TYPE_TX1:
                devType=USBUtils.toByte(1);
                break;
            default:
                devType=USBUtils.toByte(0);
                break;
        }
        byte[] devTypeBytes= {devType};
        Log.d("278851" , "获取" +devTypeBytes[0]+"infoid");
        saveReserved(devTypeBytes);
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // An empty payload throws ArrayIndexOutOfBoundsException here, before devId is touched;
        // bytes after the first are ignored.
        Log.d("278851" ,"receiveData: " + data[0]+getDeviceType()) ;

        devId = new byte[1];
        System.arraycopy(data,0,devId ,0, 1);
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_GET_DEVINFOID;
    }
}
