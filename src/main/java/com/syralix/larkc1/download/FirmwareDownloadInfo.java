/*
 * Holds the firmware download URL and version for one device, plus a separate URL and version for
 * the TX1 part. The version getters turn missing values into empty strings or fall back to the
 * version the device reports.
 */
package com.syralix.larkc1.download;

import android.util.Log;

import com.syralix.application.common.protocol.PostProtocol;
import com.syralix.larkc1.entities.HlDevice;

public class FirmwareDownloadInfo {

    private String deviceId;
    private String otaUrl;
    private String version;
    private String txOtaUrl;
    private String txOtaVersion;

    public FirmwareDownloadInfo(String deviceId, String otaUrl, String version) {
        this.deviceId = deviceId;
        this.otaUrl = otaUrl;
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOtaUrl() {
        return otaUrl;
    }

    public void setOtaUrl(String otaUrl) {
        this.otaUrl = otaUrl;
    }

    public String getVersion() {
        // Null and empty both yield "", so this getter never returns null.
        if (version != null && !version.isEmpty()) {
            return version;
        }
        return "";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTxOtaUrl(String txOtaUrl) {
        this.txOtaUrl = txOtaUrl;
    }

    public String getTxOtaUrl() {
        return txOtaUrl;
    }

    public void setTxOtaVersion(String txOtaVersion) {
        this.txOtaVersion = txOtaVersion;
    }

    public String getTxOtaVersion() {
        Log.d("278851", "getTxOtaVersion: " + HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1) + "  hahaha" + txOtaVersion);
        // Returns "" only when both values are null. A non-empty stored txOtaVersion wins;
        // otherwise the TX1 version from HlDevice is returned, which is null when that value is
        // null and txOtaVersion is empty.
        if (HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1) == null && txOtaVersion == null) {
            return "";
        }
        if (txOtaVersion != null && !txOtaVersion.isEmpty()) {
            return txOtaVersion;
        } else {
            return HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1);
        }
    }
}
