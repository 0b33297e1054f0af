/*
 * Checks the server for newer firmware, then prepares the local package that is streamed to the
 * USB device during an upgrade. checkUpdate asks FirmwareUpgrade for the descriptor, builds an
 * OtaEntry for the matching local file and stores the latest version in HlDevice. The listener
 * hears of a new version only when HlDevice reports a positive upgrade count. doUpgrade downloads
 * the package if it is missing, and startUpgrade then sizes it and opens a FileSeeker. The caller
 * pulls chunks through seekOtaPack and reports results per channel through setUpgradeResult, so
 * checkUpdate must finish before doUpgrade, and startUpgrade must run before seekOtaPack.
 */
package com.syralix.application.httpcommon.update;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.syralix.application.common.protocol.Product;
import com.syralix.application.common.util.Utils;
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo;
import com.syralix.application.httpcommon.download.HLNetwork;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.application.httpcommon.utils.FirmwareUpgrade;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Objects;

public class Updater {

    /**
     * Reads the file opened once in the constructor as a run of chunks of at most 1 KB, keeping
     * the next offset in index. If opening fails, accessFile stays null and every seek returns
     * null.
     */
    static class FileSeeker {

        private static final int DEFAULT_SIZE = 1024;//1KB

        private RandomAccessFile accessFile;
        private long index = 0;
        private long length = 0;

        public FileSeeker(File file) {
            try {
                accessFile = new RandomAccessFile(file, "r");
                length = accessFile.length();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 在固定位置读取
         */
        public byte[] seek() {
            if (accessFile != null) {
                try {
                    // Example: a 2500-byte file yields chunks of 1024, 1024 and 452 bytes, then
                    // size 0 and null, which marks the end.
                    int size = (int) Math.min(DEFAULT_SIZE, length - index);
                    if (size <= 0) return null;
                    byte[] bytes = new byte[size];
                    accessFile.seek(index);
                    int read = accessFile.read(bytes);
                    // Advancing by the count actually read keeps the next seek aligned with the
                    // data already returned.
                    index += read;
                    return bytes;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static final String HL_CLOUD_ENTITY = "HL_CLOUD_ENTITY";
    private static final String HL_LAST_DEVICE = "HL_LAST_DEVICE";
    private static final int UPGRADE_SUCCESS = 1;
    private static final int MAX_PROGRESS = 100;
    private FirmwareDownloadInfo mFirmwareInfo;
    /**
     * Starts as a placeholder entry (a file named "empty" under OTA_PATH and a blank version), so
     * mOtaEntry is never null before a check completes.
     */
    private OtaEntry mOtaEntry = new OtaEntry(null, "");
    private UsbDevice mUsbDevice;
    private UpdateListener mListener;

    private FirmwareUpgrade mFirmwareUpgrade;

    private FileSeeker mFileSeeker;

    public Updater(Context context, UsbDevice device, UpdateListener listener) {
        mUsbDevice = device;
        mFirmwareUpgrade = new FirmwareUpgrade(context);

        boolean isDebug;
        try {
            // DEBUG is read by reflection from the main module's BuildConfig; any failure,
            // including a null value, aborts construction with a RuntimeException.
            isDebug = (Boolean) Objects.requireNonNull(Utils.Companion.getMainModuleBuildConfig().getClass().getField("DEBUG").get(null));
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
        // Debug builds always query the server as PRODUCT_6902, and release builds use the USB
        // device's product id. HlDevice gets the real id in both cases.
        if (isDebug) {
            mFirmwareUpgrade.setProduct(Product.PRODUCT_6902);
        } else {
            mFirmwareUpgrade.setProduct(device.getProductId());
        }

        HlDevice.INSTANCE.setProductId(device.getProductId());
        mListener = listener;
    }

    /**
     * volatile so that the clear done inside the server callback is seen by later checkUpdate
     * calls on other threads.
     */
    private volatile boolean isChecking = false;

    public void checkUpdate() {
        // Calls made while a check is pending are dropped, not queued.
        if (!isChecking) {
            isChecking = true;
            mFirmwareUpgrade.checkServerInfo(HLNetwork.OTA_PATH, response -> {
                if (response instanceof FirmwareDownloadInfo) {
                    mFirmwareInfo = (FirmwareDownloadInfo) response;
                    String version = mFirmwareInfo.getVersion();
                    String otaUrl = mFirmwareInfo.getOtaUrl();
                    // The local name is the last path segment of the OTA URL, e.g. ".../pkg.bin"
                    // gives "pkg.bin" under OTA_PATH. doUpgrade tests for this file to skip the
                    // download.
                    int lastIndex = otaUrl.lastIndexOf("/");
                    String name = otaUrl.substring(lastIndex + 1);
                    File otaFile = new File(HLNetwork.OTA_PATH, name);
                    mOtaEntry = new OtaEntry(otaFile, version);

                    HlDevice.INSTANCE.setLatestVersion(version);

                    checkVersion();
                }
                // Cleared for every response, including error strings, so a failed check can be
                // retried.
                isChecking = false;
            });
        }
    }

    public void checkVersion() {
        if (mListener != null && HlDevice.INSTANCE.getUpgradeCount() > 0) mListener.onFindNewVersion(mFirmwareInfo);
    }

    /**
     * 升级
     */
    public void doUpgrade() {

        // An existing package file is reused without downloading it again.
        if (mOtaEntry.otaFile.exists()) {
            startUpgrade();
        } else {
            //下载文件
            mListener.onStartDownload(mOtaEntry.maxProgress);
            mListener.onDownloadProgress(0);
            mFirmwareUpgrade.downloadOTA(mFirmwareInfo.getOtaUrl(), response -> {
                // Only Boolean true moves on to the upgrade; anything else is reported as
                // onUpgraded(false).
                if ((response instanceof Boolean) && (boolean) response) {
                    startUpgrade();
                } else if (mListener != null) {
                    mListener.onUpgraded(false);
                }
            });
        }
    }

    private void startUpgrade() {

        // The count is in 63-byte packets, computed and cached by FirmwareUpgrade.getPkgCount.
        mOtaEntry.otaFileSize = mOtaEntry.calcOtaPackSize(mOtaEntry.otaFile.getPath());
        // A new seeker each time makes reading restart from offset 0.
        mFileSeeker = new FileSeeker(mOtaEntry.otaFile);
        // Example: 3 packets times an upgrade count of 2 gives 6 progress steps passed to
        // onStartUpgrade.
        mOtaEntry.maxProgress = mOtaEntry.otaFileSize * HlDevice.INSTANCE.getUpgradeCount();

        if (mListener != null) {
            mListener.onStartUpgrade(mOtaEntry.maxProgress);
        }
    }

    public void setUpgradeResult(int channel, int error) {

        // Only code 1 counts as success; the channel's stored version then becomes the latest
        // version from the last check. Other codes leave it unchanged.
        if (error == UPGRADE_SUCCESS) {//升级成功
            HlDevice.INSTANCE.setVersion(channel, HlDevice.INSTANCE.getLatestVersion());
        }
    }

    public byte[] seekOtaPack() {
        return mFileSeeker.seek();
    }

    public OtaEntry getOatEntry() {
        return mOtaEntry;
    }

    public interface UpdateListener {
        void onFindNewVersion(FirmwareDownloadInfo firmwareInfo);

        void onStartDownload(int length);

        void onDownloadProgress(int progress);

        void onDownloaded(String name);

        void onStartUpgrade(int length);

        void onUpgradeProgress(int progress);

        void onUpgraded(boolean result);
    }

    /**
     * Holds the local package file, its version, its packet count and the progress bounds shared
     * between the check and upgrade steps.
     */
    static class OtaEntry {
        File otaFile;
        String version = "";

        int maxProgress = MAX_PROGRESS;
        int progress = 0;
        int otaFileSize;

        public OtaEntry(File otaFile, String version) {
            if (otaFile == null) {
                otaFile = new File(HLNetwork.OTA_PATH, "empty");
            }
            this.otaFile = otaFile;
            this.version = version;
            // The packet count is computed at once only if the file already exists; otherwise it
            // stays 0 until startUpgrade.
            this.otaFileSize = otaFile.exists() ? calcOtaPackSize(this.otaFile.getPath()) : 0;
        }

        private int calcOtaPackSize(String filePath) {
            try {
                // An IOException is mapped to 0 packets, so building an entry never fails on an
                // unreadable file.
                return FirmwareUpgrade.getPkgCount(filePath);
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
