/*
 * Holds the software upgrade data fetched over HTTP. It keeps versions and OTA URLs for the tx,
 * rx, box and ear parts, an rx package description, and a map of UpgradeTypeItem entries by string
 * key. The constructor sets every string to "", so a new instance reads as empty rather than null,
 * although the setters accept null.
 */
package com.syralix.application.httpcommon.http.entites;

import com.syralix.application.httpcommon.entities.UpgradeTypeItem;

import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP层请求升级软件版本数据缓存实体类
 */
public class DeviceUpgradeEntity {

    private String txVersion;
    private String txOtaUrl;
    private String rxVersion;
    private String rxOatUrl;
    private String boxVersion;
    private String boxOatUrl;
    private String owsEarVersion;
    private String owsEarOtaUrl;
    private String rxPackageDescription;
    /**
     * The map has no setter; callers fill and read it through getUpgradeTypeMap. Being a
     * ConcurrentHashMap, single puts and gets need no outside locking across threads, but a check
     * followed by an update is not atomic.
     */
    private ConcurrentHashMap<String, UpgradeTypeItem> upgradeTypeMap;

    /**
     * Starting every field empty lets readers compare strings or call isEmpty without a null
     * check, until a setter stores null.
     */
    public DeviceUpgradeEntity() {
        this.txVersion = "";
        this.txOtaUrl = "";
        this.rxVersion = "";
        this.rxOatUrl = "";
        this.boxVersion = "";
        this.boxOatUrl = "";
        this.owsEarVersion = "";
        this.owsEarOtaUrl = "";
        this.rxPackageDescription = "";
        this.upgradeTypeMap = new ConcurrentHashMap<>();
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

    /**
     * This returns the live map, not a copy, so changes made by callers affect every holder of
     * this entity.
     */
    public ConcurrentHashMap<String, UpgradeTypeItem> getUpgradeTypeMap() {
        return upgradeTypeMap;
    }
}
