/*
 * Parses the status reply of command 0x10, where each extra byte adds one more field. The fields
 * are the link state and battery of two transmitters, a 16-bit value, noise, voice level, lock,
 * mode, shutdown time, two packed button settings and a light flag. sendData only sends the frame
 * getData builds, and callers read results through the getters after receiveData.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;
import com.syralix.usbmic.data.DeviceBtnCustom;

public class Pro_get_heart extends Protocol {
    /**
     * Defaults stand until a reply long enough to hold the field arrives. Fields are never reset,
     * so a reused instance keeps values from an earlier, longer reply.
     */
    private int voiceLevel = -1;
    private int voiceLock = 0;
    private int voiceMode = 0;
    private int shutdownTime = 0;
    private boolean lightStatus = false;
    /**
     * Boxed, so these stay null until a reply of six or more bytes is parsed.
     */
    private Boolean tx1Status;
    private Boolean tx2Status;
    private int uvValue;
    private int tx1BatteryValue;
    private int tx2BatteryValue;
    private int noiseValue;
    private DeviceBtnCustom.BtnCustomBean btnCustomBean1;
    private DeviceBtnCustom.BtnCustomBean btnCustomBean2;

    public Pro_get_heart() {

    }

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Bytes 0 to 5 are read together, and since every later check needs more bytes, a shorter
        // reply changes nothing at all.
        if (data.length >= 6) {
            // A transmitter counts as on only for the exact value 0x01, and any other byte gives
            // false.
            tx1Status = data[0] == 0x01;
            tx2Status = data[1] == 0x01;
            tx1BatteryValue = USBUtils.toInt(data[2]);
            tx2BatteryValue = USBUtils.toInt(data[3]);

            // Bytes 4 and 5 form a big-endian 16-bit value: with toInt values 1 and 44 the result
            // is 1*256+44 = 300.
            uvValue = USBUtils.toInt(data[4]) * 256 + USBUtils.toInt(data[5]);
        }
        if (data.length >= 7) {
            noiseValue = USBUtils.toInt(data[6]);
        }

        if (data.length >= 8) {
            voiceLevel = USBUtils.toInt(data[7]);
        }

        if (data.length >= 9) {
            voiceLock = USBUtils.toInt(data[8]);
        }

        if (data.length >= 10) {
            voiceMode = USBUtils.toInt(data[9]);
        }

        if (data.length >= 11) {
            shutdownTime = USBUtils.toInt(data[10]);
        }

        if (data.length >= 12) {
            // Only the first two values from parseByte are used, and both colours are left NOT_SET
            // because this reply carries none.
            int[] btnCustom = USBUtils.parseByte(data[11]);
            btnCustomBean1 = new DeviceBtnCustom.BtnCustomBean(1,
                    btnCustom[0],
                    btnCustom[1],
                    DeviceBtnCustom.LightColor.NOT_SET.getType(),
                    DeviceBtnCustom.LightColor.NOT_SET.getType());
        }
        if (data.length >= 13) {
            int[] btnCustom = USBUtils.parseByte(data[12]);
            btnCustomBean2 = new DeviceBtnCustom.BtnCustomBean(2,
                    btnCustom[0],
                    btnCustom[1],
                    DeviceBtnCustom.LightColor.NOT_SET.getType(),
                    DeviceBtnCustom.LightColor.NOT_SET.getType());
        }

        if (data.length >= 14) {
            // Inverted flag: a zero byte gives true and any other value gives false.
            lightStatus = USBUtils.toInt(data[13]) == 0;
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

    public int getVoiceLevel() {
        return voiceLevel;
    }

    public int getVoiceLock() {
        return voiceLock;
    }

    public int getVoiceMode() {
        return voiceMode;
    }

    public int getShutdownTime() {
        return shutdownTime;
    }

    public DeviceBtnCustom.BtnCustomBean getBtnCustomBean1() {
        return btnCustomBean1;
    }

    public DeviceBtnCustom.BtnCustomBean getBtnCustomBean2() {
        return btnCustomBean2;
    }

    public boolean getLightStatus() {
        return lightStatus;
    }

    @Override
    protected byte getCmd() {
        return 0x10;
    }
}
