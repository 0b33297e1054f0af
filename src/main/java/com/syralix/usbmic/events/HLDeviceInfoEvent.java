/*
 * Decodes a six-byte status payload into two status flags, two battery readings, and one two-byte
 * value.
 */
package com.syralix.usbmic.events;

import com.syralix.application.common.util.USBUtils;

public class HLDeviceInfoEvent {

    private Boolean tx1Status;
    private Boolean tx2Status;
    private int tx1BatteryValue;
    private int tx2BatteryValue;
    private int uvValue;

    /**
     * A payload shorter than six bytes is ignored: both status getters then return null and the
     * int getters return 0. A null array throws NullPointerException at data.length.
     */
    public HLDeviceInfoEvent(byte[] data) {
        if (data.length >= 6) {
            this.tx1Status = data[0] == 0x01;
            this.tx2Status = data[1] == 0x01;

            tx1BatteryValue = USBUtils.toInt(data[2]);
            tx2BatteryValue = USBUtils.toInt(data[3]);

            // Byte 4 is the high part and byte 5 the low part. For example, if toInt yields 1 and
            // 44, uvValue is 1*256+44 = 300.
            uvValue = USBUtils.toInt(data[4]) * 256 + USBUtils.toInt(data[5]);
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
