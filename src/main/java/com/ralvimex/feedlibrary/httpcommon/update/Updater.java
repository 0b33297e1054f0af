/*
 * Runs a firmware update for a USB device and reports each stage to an UpdateListener. checkUpdate
 * fetches server info through FirmwareUpgrade and builds an OtaEntry for the local package path.
 * doUpgrade then starts from that file if it exists, or downloads it first. startUpgrade opens a
 * FileSeeker, after which the caller pulls chunks with seekOtaPack and passes device replies to
 * setUpgradeResult, which turns them into progress and result callbacks. The download branch of
 * doUpgrade reads mFirmwareInfo, so checkUpdate must have delivered a response first.
 */
package com.ralvimex.feedlibrary.httpcommon.update;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.ralvimex.feedlibrary.httpcommon.download.FirmwareDownloadInfo;
import com.ralvimex.feedlibrary.httpcommon.utils.FirmwareUpgrade;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Updater {

    public static final String HL_CLOUD_ENTITY = "HL_CLOUD_ENTITY";
    private static final String HL_LAST_DEVICE = "HL_LAST_DEVICE";

    private static final int MAX_PROGRESS = 100;
    private static final int UPGRADE_SUCCESS = 1;

    private UpdateListener mListener;
    private FileSeeker mFileSeeker;

    /**
     * Volatile so that clearing the flag inside the response callback is seen by later callers;
     * while true, further checkUpdate calls do nothing.
     */
    private volatile boolean isChecking = false;
    /**
     * Placeholder entry so that doUpgrade and getOatEntry have a non-null entry before any server
     * response.
     */
    private OtaEntry mOtaEntry = new OtaEntry(null, "");
    private FirmwareDownloadInfo mFirmwareInfo;
    private FirmwareUpgrade mFirmwareUpgrade;
    private UsbDevice mUsbDevice;

    public interface UpdateListener {

        void onFindNewVersion(FirmwareDownloadInfo firmwareDownloadInfo);

        void onStartDownload(int max);

        void onDownloadProgress(int progress);

        void onDownloaded(String path);

        void onStartUpgrade(int max);

        void onUpgradeProgress(int progress);

        void onUpgraded(boolean success);
    }

    public Updater(Context context, UsbDevice usbDevice, UpdateListener listener) {
        mUsbDevice = usbDevice;
        mFirmwareUpgrade = new FirmwareUpgrade(context);
        mListener = listener;
    }


    public void checkVersion() {

    }

    public void doUpgrade() {
        // An already present package skips the download entirely.
        if (mOtaEntry.otaFile.exists()) {
            startUpgrade();
        } else {
            mListener.onStartDownload(mOtaEntry.maxProgress);
            mListener.onDownloadProgress(0);
            // Only a Boolean true status starts the upgrade; false or any other status ends here
            // with no further listener call.
            mFirmwareUpgrade.downloadOTA(mFirmwareInfo.getOtaUrl(), status -> {
                if (status instanceof Boolean) {
                    if ((Boolean) status)
                        startUpgrade();
                }
            });
        }
    }

    private void startUpgrade() {
        // Recomputed because the entry may have been built before the download, when its size was
        // set to 0.
        mOtaEntry.otaFileSize = mOtaEntry.calcOtaPackSize(mOtaEntry.otaFile.getPath());
        mFileSeeker = new FileSeeker(mOtaEntry.otaFile);
        if (mListener != null)
            mListener.onStartUpgrade(mOtaEntry.maxProgress);
    }

    public void setUpgradeResult(int what, int arg1) {
        switch (what) {
            case MessageQueue.FunctionList.to_upgrade:
                // Integer percentage of the count from getPkgCount: for example, arg1 of 7 out of
                // 30 gives 700 / 30 = 23.
                mListener.onUpgradeProgress(arg1 * 100 / mOtaEntry.otaFileSize);
                break;
            case MessageQueue.FunctionList.upgrade_status:
                // Success is reported only when arg1 equals 1; any other value means failure.
                mListener.onUpgraded(arg1 == UPGRADE_SUCCESS);
        }
    }

    public byte[] seekOtaPack() {
        // Requires startUpgrade to have run, since mFileSeeker is created there.
        return mFileSeeker.seek();
    }

    public OtaEntry getOatEntry() {
        return mOtaEntry;
    }


    public void checkUpdate() {
        if (!isChecking) {
            isChecking = true;
            // The flag is cleared for any response, so a reply that is not FirmwareDownloadInfo
            // still allows a later check.
            mFirmwareUpgrade.checkServerInfo("/.upgrade", response -> {
                if (response instanceof FirmwareDownloadInfo) {
                    mFirmwareInfo = (FirmwareDownloadInfo) response;
                    // The new entry points at the local download path derived from the OTA URL and
                    // carries the server version.
                    mOtaEntry = new OtaEntry(new File(FirmwareUpgrade.getDownloadPath(mFirmwareInfo.getOtaUrl())), mFirmwareInfo.getVersion());
                    checkVersion();
                }
                isChecking = false;
            });
        }
    }

    /**
     * Reads a file front to back in chunks of at most 1024 bytes, keeping the next offset in
     * index.
     */
    static class FileSeeker {
        private static final int DEFAULT_SIZE = 1024;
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

        public byte[] seek() {
            if (accessFile != null) {
                try {
                    // The final chunk is shorter: a 2500-byte file yields 1024, 1024 and 452
                    // bytes, then null.
                    int len = (int) Math.min(DEFAULT_SIZE, length - index);
                    if (len <= 0) {
                        //长度用尽
                        return null;
                    }
                    byte[] buffer = new byte[len];
                    accessFile.seek(index);
                    int readCount = accessFile.read(buffer);
                    // Advances by the bytes actually read, not by the buffer length.
                    index += readCount;
                    return buffer;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    }


    static class OtaEntry {
        String version = "";
        int maxProgress = MAX_PROGRESS;
        int progress = 0;
        File otaFile;
        int otaFileSize;

        public OtaEntry(File otaFile, String version) {
            // Substitutes a fixed path so that otaFile is never null.
            if (otaFile == null) {
                otaFile = new File("/.upgrade", "empty");
            }
            this.otaFile = otaFile;
            this.version = version;
            // The size is the count returned by getPkgCount, and 0 when the file is absent.
            otaFileSize = otaFile.exists() ? calcOtaPackSize(this.otaFile.getPath()) : 0;
        }

        private int calcOtaPackSize(String path) {
            try {
                return FirmwareUpgrade.getPkgCount(path);
            } catch (IOException e) {
                // A read failure is treated as an empty package.
                return 0;
            }
        }
    }

}
