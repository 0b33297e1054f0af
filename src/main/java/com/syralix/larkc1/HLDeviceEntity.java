/*
 * Holds device details built from a Pro_get_version reply: the device type and version text, plus
 * an id byte array and serial number set later.
 */
package com.syralix.larkc1;

import android.content.Context;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.usbmic.protocol.Pro_get_version;

public class HLDeviceEntity {

    public HLDeviceEntity(Pro_get_version pro_get_version, Context context) {
        this.deviceType = pro_get_version.getDeviceType();
        // compareTo orders strings character by character, so "3.1.0" sorts before "4.4.4.4." and
        // is kept, "5.0" sorts after it and is replaced by the device_unknownd string, and "10.0"
        // starts with '1' and is kept.
        if (pro_get_version.getmVersionStr().compareTo("4.4.4.4.") <= 0){
            this.deviceVersion = pro_get_version.getmVersionStr();
        }else {
            this.deviceVersion = context.getString(com.syralix.larkc1.shared_resource.R.string.device_unknownd);
        }
    }

    private Protocol.HLDeviceType deviceType;

    /**
     * The array is stored and returned as given, with no copy.
     */
    private byte[] deviceId;

    private String deviceSN;

    private String deviceVersion;

    private long deviceVersionCode;

    public Protocol.HLDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Protocol.HLDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public byte[] getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(byte[] deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }
}
