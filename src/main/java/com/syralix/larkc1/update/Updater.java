/*
 * Runs a firmware over-the-air upgrade for one USB device. checkUpdate fetches server metadata
 * through FirmwareUpgrade, stores the package file and version in an OtaEntry, records the latest
 * version in the HlDevice singleton, and then asks checkVersion to tell the listener if any target
 * needs upgrading. doUpgrade uses the package already on disk or downloads it first, and
 * startUpgrade then sizes it in packets and opens a FileSeeker. The caller pulls chunks with
 * seekOtaPack and reports each target's outcome through setUpgradeResult, so a check must finish
 * before doUpgrade, and startUpgrade must run before seekOtaPack.
 */
package com.syralix.larkc1.update;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.syralix.larkc1.download.FirmwareDownloadInfo;
import com.syralix.larkc1.download.HLNetwork;
import com.syralix.larkc1.entities.HlDevice;
import com.syralix.larkc1.utils.FirmwareUpgrade;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Updater {

    public static final String HL_CLOUD_ENTITY = "HL_CLOUD_ENTITY";
    private static final String HL_LAST_DEVICE = "HL_LAST_DEVICE";
    private static final int UPGRADE_SUCCESS = 1;
    private static final int MAX_PROGRESS = 100;

    /**
     * Set before the server request and cleared in its callback, so overlapping checkUpdate calls
     * are ignored while one is in flight.
     */
    private volatile boolean isChecking = false;

    private final FirmwareUpgrade mFirmwareUpgrade;
    private UsbDevice mUsbDevice;

    private FileSeeker mFileSeeker;
    private FirmwareDownloadInfo mFirmwareInfo;
    /**
     * Placeholder whose file is named "empty" under OTA_PATH, so otaFile is never null before a
     * check has completed.
     */
    private OtaEntry mOtaEntry = new OtaEntry(null, "");
    private UpdateListener mListener;

    public Updater(Context context, UsbDevice usbDevice, UpdateListener l) {
        this.mUsbDevice = usbDevice;
        mFirmwareUpgrade = new FirmwareUpgrade(context);
        // The product id goes both to FirmwareUpgrade, where it picks the cloud metadata URL, and
        // to the shared HlDevice state.
        mFirmwareUpgrade.setProduct(usbDevice.getProductId());
        HlDevice.INSTANCE.setProductId(usbDevice.getProductId());
        mListener = l;
    }

    public void checkUpdate() {
        if (!isChecking) {
            isChecking = true;
            // The callback gets a FirmwareDownloadInfo on a match, or a String for an error or no
            // match; only the first changes any state.
            mFirmwareUpgrade.checkServerInfo(HLNetwork.OTA_PATH, (response) -> {
                if (response instanceof FirmwareDownloadInfo) {
                    mFirmwareInfo = (FirmwareDownloadInfo) response;
                    String version = mFirmwareInfo.getVersion();
                    String otaUrl = mFirmwareInfo.getOtaUrl();
                    // Takes the text after the last slash, e.g. ".../fw/c1.bin" gives "c1.bin";
                    // with no slash lastIndexOf is -1 and the whole URL is used.
                    String name = otaUrl.substring(otaUrl.lastIndexOf("/") + 1);
                    File file = new File(HLNetwork.OTA_PATH, name);
                    mOtaEntry = new OtaEntry(file, version);

                    // 记录最新版本
                    HlDevice.INSTANCE.setLatestVersion(version);
                    checkVersion();
                }
                // Cleared for every response type, so a later checkUpdate can retry.
                isChecking = false;
            });
        }
    }

    /**
     * Does nothing without a listener, and reports only when HlDevice counts at least one target
     * to upgrade, passing the last fetched info.
     */
    public void checkVersion() {
        if (mListener == null) {
            return;
        }

        if (HlDevice.INSTANCE.getUpgradeCount() > 0) {
            mListener.onFindNewVersion(mFirmwareInfo);
        }
    }

    public void doUpgrade() {
        // A package already on disk is reused, which skips the download.
        if (mOtaEntry.otaFile.exists()) {
            startUpgrade();
        } else {
            // Sends the current maxProgress, which is 100 unless an earlier startUpgrade changed
            // it, then resets the shown progress to 0.
            mListener.onStartDownload(mOtaEntry.maxProgress);
            mListener.onDownloadProgress(0);
            mFirmwareUpgrade.downloadOTA(mFirmwareInfo.getOtaUrl(), (result -> {
                if (result instanceof Boolean && (Boolean) result) {
                    startUpgrade();
                } else if (mListener != null) {
                    mListener.onUpgraded(false);
                }
            }));
        }
    }

    private void startUpgrade() {
        // Recomputed here because the entry was built with size 0 if the file did not exist yet.
        mOtaEntry.otaFileSize = mOtaEntry.calcOtaPackSize(mOtaEntry.otaFile.getPath());
        mFileSeeker = new FileSeeker(mOtaEntry.otaFile);
        // Total progress spans every target, e.g. 3 packets and 2 targets give 6.
        mOtaEntry.maxProgress = mOtaEntry.otaFileSize * HlDevice.INSTANCE.getUpgradeCount();
        if (mListener != null) mListener.onStartUpgrade(mOtaEntry.maxProgress);
    }

    /**
     * Only result 1 counts as success and stores the latest version for that target type; any
     * other result leaves its version unchanged.
     */
    public void setUpgradeResult(int type, int result) {
        if (result == UPGRADE_SUCCESS) {
            HlDevice.INSTANCE.setVersion(type, HlDevice.INSTANCE.getLatestVersion());
        }
    }

    /**
     * Returns the next chunk of at most 1024 bytes, or null at the end; mFileSeeker is set only by
     * startUpgrade.
     */
    public byte[] seekOtaPack() {
        return mFileSeeker.seek();
    }

    public OtaEntry getOatEntry() {
        return mOtaEntry;
    }


    static class OtaEntry {

        File otaFile;
        String version = "";
        int otaFileSize;

        int maxProgress = MAX_PROGRESS;
        int progress = 0;

        public OtaEntry(File otaFile, String version) {
            if (otaFile == null) {
                otaFile = new File(HLNetwork.OTA_PATH, "empty");
            }

            this.otaFile = otaFile;
            this.version = version;
            this.otaFileSize = otaFile.exists() ? calcOtaPackSize(this.otaFile.getPath()) : 0;
        }

        /**
         * Read failures give 0 packets instead of throwing.
         */
        private int calcOtaPackSize(String path) {
            int result = 0;
            try {
                result = FirmwareUpgrade.getPkgCount(path);
            } catch (IOException e) {
                // ignore
            }
            return result;
        }
    }

    public interface UpdateListener {
        void onFindNewVersion(FirmwareDownloadInfo info);
        void onDownloaded(String path);
        void onUpgradeProgress(int p);
        void onUpgraded(boolean isSuccess);
        void onDownloadProgress(int progress);
        void onStartDownload(int max);
        void onStartUpgrade(int max);
    }

    /**
     * Reads the package sequentially, and index holds the offset of the next unread byte.
     */
    static class FileSeeker {

        private static final int DEFAULT_SIZE = 1024;
        private RandomAccessFile accessFile;
        private long index = 0;
        private long length = 0;

        /**
         * If opening fails, accessFile stays null and every seek returns null.
         */
        public FileSeeker(File file) {
            try {
                this.accessFile = new RandomAccessFile(file, "r");
                this.length = accessFile.length();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public byte[] seek() {
            if (accessFile != null) {
                try {
                    byte[] bytes;
                    // For a 2500-byte file the reads are 1024, 1024 and 452 bytes, and then 0,
                    // which ends the stream with null.
                    int readLength = (int) Math.min(DEFAULT_SIZE, (length - index));

                    if (readLength <= 0) {
                        // 取包结束
                        return null;
                    }

                    bytes = new byte[readLength];
                    accessFile.seek(index);

                    int readBytes = accessFile.read(bytes);
                    // Advances by the bytes actually read, not by the buffer size.
                    index += readBytes;
                    return bytes;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
