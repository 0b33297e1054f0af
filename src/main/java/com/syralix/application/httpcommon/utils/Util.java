/*
 * Static helpers shared across the app that read device state from HlDevice and the build flavor.
 * The flavor is read once by reflection when the class loads, and the flavor checks compare
 * against it. Version and serial-number getters format HlDevice values into string resources, with
 * fallbacks for missing data. Other helpers compare dotted version strings, parse numbers
 * leniently, choose the server URL from a mode kept in the disk cache, and test the product id.
 * toJsonString wraps Jackson serialization.
 */
package com.syralix.application.httpcommon.utils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.syralix.application.common.protocol.Product;
import com.syralix.application.common.util.Utils;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.application.httpcommon.http.HttpConst;
import com.syralix.larkc1.shared_resource.R;

import java.io.File;
import java.util.Objects;
import java.util.Random;

public class Util {

    public final static int EASTER_EGG_THRESHOLD = 5;
    public static final int EASTER_EGG_CLICKED_COUNT = 1000;
    public static final int EASTER_EGG_CLICKED_TIME = 1001;
    public static final int EASTER_EGG_TIMEOUT = 5000;
    private static final String INVALID_VERSION = "0.0.0.0";
    public static final String PRIVATE_POLICY_VERSION_KEY = "PRIVATE_POLICY_VERSION_KEY";
    public static final int LATEST_POLICY_VERSION = 227;
    public static final String PRIVATE_KEY = "PRIVATE_KEY";
    //海外版
    private static final String FLAVOR_OVERSEAS = "overseas";
    //国内版本
    private static final String FLAVOR_CHINA = "china";
    private static final String FLAVOR_EAGLES = "eagles";
    /**
     * Set once in the static initializer from the main module's BuildConfig.FLAVOR.
     */
    public static String flavor;

    static {
        try {
            flavor = (String) Objects.requireNonNull(Utils.Companion.getMainModuleBuildConfig().getClass().getField("FLAVOR").get(null));
        } catch (Exception e) {

            // Any failure during class loading surfaces as ExceptionInInitializerError, leaving
            // Util unusable for the rest of the process.
            throw new RuntimeException(e);
        }
    }

    public static boolean isEagles() {
        return FLAVOR_EAGLES.equals(flavor);
    }

    public static boolean isOverseas() {
        return FLAVOR_OVERSEAS.equals(flavor);
    }


    /**
     * Returns the same route for every flavor; the isOverseas call does not affect the result.
     */
    public static String getMainPath() {
        isOverseas();
        return "/app/HLMainActivity";
    }

    public static boolean isChina() {
        return FLAVOR_CHINA.equals(flavor);
    }

    /**
     * Statistics are allowed only in the china flavor.
     */
    public static boolean allowStat() {
        return isChina();
    }

    public static String getSoftVersion(int channel) {
        return fixVersion(HlDevice.INSTANCE.getVersion(channel));
    }

    public static String getHardwareVersion(int channel) {
        return fixVersion(HlDevice.INSTANCE.getHardwareVersion(channel));
    }

    public static String getSn(int channel) {
        return fixSN(HlDevice.INSTANCE.getSn(channel));
    }

    /**
     * Both branches use the same format string with a different channel order: 4, 2, 1 for
     * PRODUCT_6501_PRO and 2, 4, 1 otherwise. Each serial number first passes through fixSN.
     */
    public static String getSnInfo() {
        if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501_PRO) {
            return Utils.getContext().getString(R.string.device_sn_info, getSn(4), getSn(2), getSn(1));
        } else {
            return Utils.getContext().getString(R.string.device_sn_info, getSn(2), getSn(4), getSn(1));
        }
    }

    /**
     * Uses the same channel order as getSnInfo, followed by the latest and latest TX versions
     * after fixLatestVersion.
     */
    public static String getVersionInfo() {
        if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501_PRO) {
            return Utils.getContext().getString(R.string.device_version_info, getSoftVersion(4), getSoftVersion(2), getSoftVersion(1), getLatestVersion(), getLatestTXVersion());
        } else {
            return Utils.getContext().getString(R.string.device_version_info, getSoftVersion(2), getSoftVersion(4), getSoftVersion(1), getLatestVersion(), getLatestTXVersion());
        }
    }

    /**
     * Takes the same arguments as getVersionInfo; only the format resource differs.
     */
    public static String getUpgradeInfo() {
        if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501_PRO) {
            return Utils.getContext().getString(R.string.device_upgrade_info, getSoftVersion(4), getSoftVersion(2), getSoftVersion(1), getLatestVersion(), getLatestTXVersion());
        } else {
            return Utils.getContext().getString(R.string.device_upgrade_info, getSoftVersion(2), getSoftVersion(4), getSoftVersion(1), getLatestVersion(), getLatestTXVersion());
        }
    }

    public static String getPackageDescription() {
        return HlDevice.INSTANCE.getPackageDescription();
    }

    public static String getLatestVersion() {
        return fixLatestVersion(HlDevice.INSTANCE.getLatestVersion());
    }

    public static String getLatestTXVersion() {
        return fixLatestVersion(HlDevice.INSTANCE.getLatestTXVersion());
    }

    private static String fixLatestVersion(String version) {
        if (isEmpty(version) || INVALID_VERSION.equals(version)) {
            return Utils.getContext().getString(R.string.none);
        }
        return version;
    }

    private static String fixVersion(String version) {
        if (isEmpty(version) || INVALID_VERSION.equals(version)) {
            return Utils.getContext().getString(R.string.unknown);
        }
        return version;
    }

    /**
     * For 6501 and 6902 a missing serial number becomes a fixed prefix plus five random
     * characters, drawn again on every call, so two calls for the same channel differ. Other
     * products show "unknown".
     */
    private static String fixSN(String sn) {
        if (isEmpty(sn) || INVALID_VERSION.equals(sn)) {
            if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501 || HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6902) {
                sn = "HL728628" + generate();
                return sn;
            }
            return Utils.getContext().getString(R.string.unknown);
        }
        return sn;
    }

    public static boolean isEmpty(String str) {
        // A string of only whitespace counts as empty.
        return str == null || "".equals(str.trim());
    }

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int LENGTH = 5;

    /**
     * Draws five characters independently from a 62-character alphabet with a new Random each
     * call; results are not guaranteed unique.
     */
    public static String generate() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            int randomIndex = random.nextInt(CHARACTERS.length());
            char randomChar = CHARACTERS.charAt(randomIndex);
            sb.append(randomChar);
        }
        return sb.toString();
    }

    /**
     * 判断是否是新的版本
     */
    public static boolean isNew6501(String version) {
        if (isEmpty(version)) return false;
        String[] split = version.split("\\.");
        if (split.length < 4) return false;
        return Integer.parseInt(split[2]) >= 4;
    }

    /**
     * 判断是否是新的版本
     */
    public static boolean isNew6301(String version) {
        if (isEmpty(version)) return false;
        String[] split = version.split("\\.");
        if (split.length < 4) return false;
        return Integer.parseInt(split[0]) >= 2 && Integer.parseInt(split[3]) >= 32;
    }

    public static boolean isNewVersion(String currentVersion, String version) {
        if (isEmpty(currentVersion) || isEmpty(version)) return false;
        String[] currentVs = currentVersion.split("\\.");
        String[] vs = version.split("\\.");
        if (currentVs.length < 4 || vs.length < 4) return false;
        for (int i = 0; i < vs.length; i++) {
            int firstItem = Integer.parseInt(currentVs[i]);
            int secondItem = Integer.parseInt(vs[i]);
            if (firstItem > secondItem) return true;
            if (firstItem < secondItem) return false;
        }
        return false;
    }

    public static long toLong(String id) {
        // Returns 0 for blank or unparsable input, e.g. "12a" gives 0, so a result of 0 may also
        // mean failure.
        if (isEmpty(id)) return 0;
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toInt(String id) {
        if (isEmpty(id)) return 0;
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getTestModeName() {
        int index = getTestMode();
        // A stored mode outside HTTP_APIS falls back to 0; getBaseUrl applies the same rule, so
        // the name and URL come from the same index.
        if (!isValidMode(index)) {
            index = 0;
        }
        return HttpConst.HTTP_API_NAMES.get(index);
    }

    public static String getBaseUrl() {
        int index = getTestMode();
        if (!isValidMode(index)) {
            index = 0;
        }

        return HttpConst.HTTP_APIS.get(index);
    }

    private static boolean isValidMode(int index) {
        return index >= 0 && index < HttpConst.HTTP_APIS.size();
    }

    public static int getTestMode() {
        // The mode is stored as a string under "SERVICE_MODE" with default "0"; a non-numeric
        // stored value makes parseInt throw.
        String mode = CacheDiskUtils.getInstance().getString("SERVICE_MODE", "0");
        return Integer.parseInt(mode);
    }

    public static void setTestMode(int mode) {
        // An out-of-range mode is stored as 0, keeping the saved value inside the range getBaseUrl
        // accepts.
        if (!isValidMode(mode)) {
            mode = 0;
        }
        CacheDiskUtils.getInstance().put("SERVICE_MODE", String.valueOf(mode));
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(new File(filePath));
    }

    public static boolean isFileExists(File file) {
        // True only for an existing regular file; directories give false.
        return file != null && file.isFile() && file.exists();
    }

    public static boolean isBleDevice() {
        // Only the 6701 box counts as BLE; is6701UsbDevice covers the other two 6701 ids.
        return HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6701_BOX;
    }

    public static boolean isClassicDevice() {
        return HlDevice.INSTANCE.getProductId() == Product.PRODUCT_OWS_EAR || HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6201_EAR;
    }

    public static boolean is6301Device() {
        return HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6301_CAMERA || HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6301_MOBILE;
    }

    public static boolean is6701Device() {
        return HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6701_BOX || HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6701_CAMERA || HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6701_MOBILE;
    }

    public static boolean is6701UsbDevice() {
        return HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6701_CAMERA || HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6701_MOBILE;
    }

    public static boolean is6701UsbMobileDevice() {
        return HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6701_MOBILE;
    }

    public static String toJsonString(Object obj, boolean prettyPrint, boolean includeNonNull, boolean ordered) {
        // Null input returns null without serializing; each call builds a new ObjectMapper.
        if (obj == null) return null;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // With includeNonNull false, NON_EMPTY drops null and empty values; with true,
            // USE_DEFAULTS applies.
            if (!includeNonNull)
                objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
            else
                objectMapper.setSerializationInclusion(JsonInclude.Include.USE_DEFAULTS);

            // When ordered is set, bean properties and map keys are written in alphabetical order.
            if (ordered) {
                objectMapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
                objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
            } else {
                objectMapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, false);
                objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, false);
            }

            if (prettyPrint) {
                return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj);
            } else {
                return objectMapper.writeValueAsString(obj);
            }
        } catch (JsonProcessingException e) {
            // Serialization errors are rethrown unchecked, so callers need no checked-exception
            // handling.
            throw new RuntimeException(e);
        }
    }
}
