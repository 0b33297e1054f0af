/*
 * Plain holder for the version string and download URL of a TX and an RX firmware image. Every
 * field starts as an empty string instead of null, so each getter returns a non-null value until a
 * setter stores null.
 */
package com.syralix.larkc1.http.entites;

public class DeviceUpgradeEntity {
    private String txVersion = "";
    private String txOtaUrl = "";
    private String rxVersion = "";
    private String rxOatUrl = "";

    public DeviceUpgradeEntity() {
    }

    public String getTxVersion() {
        return txVersion;
    }

    public void setTxVersion(String txVersion) {
        this.txVersion = txVersion;
    }

    public String getTxOtaUrl() {
        return txOtaUrl;
    }

    public void setTxOtaUrl(String txOtaUrl) {
        this.txOtaUrl = txOtaUrl;
    }

    public String getRxVersion() {
        return rxVersion;
    }

    public void setRxVersion(String rxVersion) {
        this.rxVersion = rxVersion;
    }

    public String getRxOatUrl() {
        return rxOatUrl;
    }

    public void setRxOatUrl(String rxOatUrl) {
        this.rxOatUrl = rxOatUrl;
    }
}
