/*
 * Mutable record with public fields and no behaviour; strings start null, batteryThreshold at 30.
 */
package com.syralix.blemic.earphone.factory;

public class RemoteStatus {
    public int batteryThreshold = 30;
    public String boardName;
    public String hardwareRev;
    public String versionName;
    public int versionCode = 0;
    public int featureSupport = 0;
}
