/*
 * Decodes the heartbeat reply into TX1/TX2 link flags, their battery levels, a 16-bit value and an
 * optional noise value. The request is a frame with no payload.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_get_heart extends Protocol{
    private Boolean tx1Status;
    private Boolean tx2Status;
    private int tx1BatteryValue = 0;    //tx1电量
    private int tx2BatteryValue = 0;     //tx2电量
    private int noiseValue = 0;          //降噪值
    private int uvValue = 0;
    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
     // A reply shorter than six bytes changes nothing, so both Boolean flags stay null until a
     // full reply arrives.
     if(data.length>=6) {
         tx1Status=data[0] == 1;
         tx2Status=data[1] == 1;
         tx1BatteryValue = USBUtils.toInt(data[2]);
         tx2BatteryValue = USBUtils.toInt(data[3]);
         // Big-endian 16-bit value: bytes 0x01, 0x2C give 1*256 + 44 = 300.
         uvValue = USBUtils.toInt(data[4]) * 256 + USBUtils.toInt(data[5]);
     }
        // The seventh byte is optional, so a six-byte reply keeps the previous noise value.
        if(data.length>=7){
         noiseValue=USBUtils.toInt(data[6]);
     }

    }

    public Boolean getTx1Status() {
        return tx1Status;
    }

    public Boolean getTx2Status() {
        return tx2Status;
    }

    public int getUvValue() {
        return uvValue;
    }

    public int getTx1BatteryValue() {
        return tx1BatteryValue;
    }

    public int getTx2BatteryValue() {
        return tx2BatteryValue;
    }

    public int getNoiseValue() {
        return noiseValue;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_HEARTINFO;
    }
}
