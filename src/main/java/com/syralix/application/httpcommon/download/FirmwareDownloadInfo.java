/*
 * Holds firmware update data for one device: a main OTA URL and version, plus separate URLs and
 * versions for the TX, box and ear parts. Most members are plain accessors. getVersion turns a
 * missing version into an empty string. getTxOtaVersion also checks the TX1 version that HlDevice
 * reports, so its result depends on that shared device state as well as this object.
 */
package com.syralix.application.httpcommon.download;

import com.syralix.application.common.protocol.PostProtocol;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.util.LogUtil;

public class FirmwareDownloadInfo {
    private String deviceId;
    private String otaUrl;
    private String version;

    private String txOtaUrl;
    private String txOtaVersion;

    private String boxOtaVersion;
    private String boxOtaUrl;

    private String earOtaVersion;
    private String earOtaUrl;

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

        // Both null and empty come back as "", so callers never get null from this getter.
        return (null != version && !version.isEmpty()) ? version :  "";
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
        LogUtil.INSTANCE.d("278851", () -> "getTxOtaVersion: " + HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1) + "  hahaha" + txOtaVersion);
        // There are three outcomes. If HlDevice has no TX1 version and none is stored here, the
        // result is "". A non-empty stored value is returned as it is. In every other case, such
        // as a stored "" or a stored null while the device reports a version, the result is null,
        // so callers must handle both "" and null.
        if (HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1) == null && txOtaVersion == null){
            return "";
        }else if (txOtaVersion != null && !txOtaVersion.isEmpty()) {
            return txOtaVersion;
        }else {
            return null;
        }
    }

    public String getBoxOtaVersion() {
        return boxOtaVersion;
    }

    public void setBoxOtaVersion(String boxOtaVersion) {
        this.boxOtaVersion = boxOtaVersion;
    }

    public String getBoxOtaUrl() {
        return boxOtaUrl;    }

    public void setBoxOtaUrl(String boxOtaUrl) {
        this.boxOtaUrl = boxOtaUrl;
    }

    public String getEarOtaVersion() {
        return earOtaVersion;
    }

    public void setEarOtaVersion(String earOtaVersion) {
        this.earOtaVersion = earOtaVersion;
    }

    public String getEarOtaUrl() {
        return earOtaUrl;
    }

    public void setEarOtaUrl(String earOtaUrl) {
        this.earOtaUrl = earOtaUrl;
    }
}
