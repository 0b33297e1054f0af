/*
 * Logs the device serial, version and current Wi-Fi IPv4 address, and for product ids of 7 or more
 * also reports them as a "usageDev" statistics event.
 */
package com.syralix.larkc1.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.stat.StatHelper;
import com.syralix.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CollectUtil {

    private static final String TAG = "CollectUtil";

    public static void collectDeviceElement(Context context, String deviceVersion, String deviceSn) {
        LogUtil.INSTANCE.i(TAG, () -> "Device SN：" + deviceSn);
        LogUtil.INSTANCE.i(TAG, () -> "Device version：" + deviceVersion);
        LogUtil.INSTANCE.i(TAG, () -> "Device location：" + getIp(context));
        // getIp runs again here, so the Wi-Fi state is queried a second time.
        if (HlDevice.INSTANCE.getProductId() >= 7) {
            Map<String, String> map = new HashMap<>();
            map.put("moma_device_sn", deviceSn);
            map.put("device_version", deviceVersion);
            map.put("device_location", getIp(context));
            StatHelper.onEvent("usageDev", map);
        }
    }

    private static String getIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Turns Wi-Fi on if it is off before reading the connection info; the address is whatever
        // the current connection reports at that moment.
        if (!wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo accessPoint = wifiManager.getConnectionInfo();
        return intToIp(accessPoint.getIpAddress());
    }

    /**
     * Splits the packed address into four bytes, lowest byte first, masking after each shift so
     * sign extension of the top byte cannot show; 0x04030201 yields the parts 1, 2, 3 and 4 in
     * that order.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
            + (i >> 24 & 0xFF);
    }
}
