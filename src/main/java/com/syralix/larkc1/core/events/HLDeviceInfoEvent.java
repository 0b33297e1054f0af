/*
 * Decodes a device status report of at least six bytes. Bytes 0 and 1 become channel flags, true
 * only when the byte equals 1. Bytes 2 and 3 are battery values, and bytes 4 and 5 form one UV
 * value with byte 4 as the high part. Shorter arrays leave both flags null and the ints zero, and
 * bytes past index 5 are ignored.
 */
package com.syralix.larkc1.core.events;

import com.syralix.application.common.util.USBUtils;

public class HLDeviceInfoEvent {
    //每一位表示通道的通断情况
    private Boolean tx1Status;
    private Boolean tx2Status;
    //每一位表示TX1的电量值
    private int tx1BatteryValue;
    //每一位表示TX2的电量值
    private int tx2BatteryValue;
    //两字节组成的一个值，每一位表示UV的值
    private int uvValue;//b0为高字节，b1为低字节

    public HLDeviceInfoEvent(byte[] result){
        if (result.length>=6){
            this.tx1Status= result[0]==1;
            this.tx2Status= result[1]==1;
            this.tx1BatteryValue= USBUtils.toInt(result[2]);
            this.tx2BatteryValue= USBUtils.toInt(result[3]);
            // With toInt results 1 and 44, the value is 1*256+44 = 300.
            this.uvValue=USBUtils.toInt(result[4])*256+USBUtils.toInt(result[5]);
        }
    }

    public Boolean getTx1Status() {
        return tx1Status;
    }

    public Boolean getTx2Status() {
        return tx2Status;
    }

    public int getTx1BatteryValue() {
        return tx1BatteryValue;
    }

    public int getTx2BatteryValue() {
        return tx2BatteryValue;
    }

    public int getUvValue() {
        return uvValue;
    }

}
