/*
 * Holds what a caller needs to upgrade each device part: a version string and a download URL for
 * tx, rx, box and ows ear, plus an rx package description. It also keeps a thread-safe map from
 * string keys to UpgradeTypeItem. The fields are read and written only through plain getters and
 * setters, so the class itself applies no checks.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites;

import com.ralvimex.feedlibrary.httpcommon.entities.UpgradeTypeItem;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceUpgradeEntity {

    /**
     * Every string field starts as "" rather than null, so a getter returns null only after a
     * setter has been passed null.
     */
    private String txVersion = "";
    private String txOtaUrl = "";
    private String rxVersion = "";
    private String rxOatUrl = "";
    private String boxVersion = "";
    private String boxOatUrl = "";
    private String owsEarVersion = "";
    private String owsEarOtaUrl = "";
    private String rxPackageDescription = "";

    /**
     * The map has no setter. getUpgradeTypeMap hands out this same instance, so callers add and
     * remove entries in place. Any thread can do so, and ConcurrentHashMap rejects null keys and
     * null values.
     */
    private ConcurrentHashMap<String, UpgradeTypeItem> upgradeTypeMap = new ConcurrentHashMap<>();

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

    public String getBoxVersion() {
        return boxVersion;
    }

    public void setBoxVersion(String boxVersion) {
        this.boxVersion = boxVersion;
    }

    public String getBoxOatUrl() {
        return boxOatUrl;
    }

    public void setBoxOatUrl(String boxOatUrl) {
        this.boxOatUrl = boxOatUrl;
    }

    public String getOwsEarVersion() {
        return owsEarVersion;
    }

    public void setOwsEarVersion(String owsEarVersion) {
        this.owsEarVersion = owsEarVersion;
    }

    public String getOwsEarOtaUrl() {
        return owsEarOtaUrl;
    }

    public void setOwsEarOtaUrl(String owsEarOtaUrl) {
        this.owsEarOtaUrl = owsEarOtaUrl;
    }

    public String getRxPackageDescription() {
        return rxPackageDescription;
    }

    public void setRxPackageDescription(String rxPackageDescription) {
        this.rxPackageDescription = rxPackageDescription;
    }

    public ConcurrentHashMap<String, UpgradeTypeItem> getUpgradeTypeMap() {
        return upgradeTypeMap;
    }
}
