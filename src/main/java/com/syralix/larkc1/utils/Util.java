package com.syralix.larkc1.utils;

import android.content.Context;

import com.syralix.larkc1.c6303.util.BaseApplication;
import com.syralix.larkc1.shared_resource.R;
import com.syralix.larkc1.entities.HlDevice;

import java.util.Random;

public class Util {
    private static final String INVALID_VERSION = "0.0.0.0";
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int LENGTH = 5;

    private static final String FLAVOR_CHINA = "china";
    private static final String FLAVOR_OVERSEAS = "overseas";
    private static Context context = BaseApplication.INSTANCE.getMyApplication();

    /**
     * idx selects a device entry, and the info builders below ask for indexes 2, 4 and 1 in that
     * order to fill the format arguments.
     */
    public static String getSoftVersion(int idx) {
        String version = HlDevice.INSTANCE.getVersion(idx);
        return fixVersion(version);
    }


    public static String getHardwareVersion(int idx) {
        String hardwareVersion = HlDevice.INSTANCE.getHardwareVersion(idx);
        return fixVersion(hardwareVersion);
    }

    public static String getSn(int idx) {
        String sn = HlDevice.INSTANCE.getSn(idx);
        return fixSN(sn);
    }

    public static String getSnInfo() {
        String version = context.getString(R.string.device_sn_info,
                Util.getSn(2),
                Util.getSn(4),
                Util.getSn(1));
        return version;
    }

    /**
     * Same arguments as getUpgradeInfo, which differs only in the string resource it formats.
     */
    public static String getVersionInfo() {
        String version = context.getString(R.string.device_version_info,
                Util.getSoftVersion(2),
                Util.getSoftVersion(4),
                Util.getSoftVersion(1),
                Util.getLatestVersion(),
                Util.getLatestTXVersion());
        return version;
    }

    public static String getUpgradeInfo() {
        String version = context.getString(R.string.device_upgrade_info,
                Util.getSoftVersion(2),
                Util.getSoftVersion(4),
                Util.getSoftVersion(1),
                Util.getLatestVersion(),
                Util.getLatestTXVersion());
        return version;
    }

    public static String getLatestVersion() {
        String latestVersion = HlDevice.INSTANCE.getLatestVersion();
        return fixLatestVersion(latestVersion);
    }

    public static String getLatestTXVersion() {
        String latestVersion = HlDevice.INSTANCE.getLatestTXVersion();
        return fixLatestVersion(latestVersion);
    }

    /**
     * Latest versions fall back to the "none" text, while installed versions in fixVersion fall
     * back to "unknown".
     */
    private static String fixLatestVersion(String version) {
        if (isEmpty(version) || INVALID_VERSION.equals(version)) {
            return context.getString(R.string.none);
        }
        return version;
    }

    /**
     * 修正版本号
     */
    private static String fixVersion(String version) {
        if (isEmpty(version) || INVALID_VERSION.equals(version)) {
            return context.getString(R.string.unknown);
        }
        return version;
    }

    /**
     * 修正设备号
     */
    private static String fixSN(String sn) {
        // The fixed prefix plus 5 random characters is made on every call and never stored, so
        // repeated calls for the same missing serial give different values.
        if (isEmpty(sn) || INVALID_VERSION.equals(sn)) {
            sn = "HL728628" + generate();
        }
        return sn;
    }

    /**
     * A null string or one holding only whitespace counts as empty.
     */
    public static boolean isEmpty(String content) {
        return content == null || "".equals(content.trim());
    }

    /**
     * Picks 5 characters from the 62-character alphabet, with repeats possible, using an unseeded
     * java.util.Random.
     */
    public static String generate() {
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder( LENGTH );
        for( int i = 0; i < LENGTH; i++ )
            sb.append( CHARACTERS.charAt( rnd.nextInt(CHARACTERS.length()) ) );
        return sb.toString();
    }

    public static boolean isChina(){
        return true;
    }

    public static boolean isOverseas(){
        return false;
    }
}
