/*
 * Reads the device's answer during an upload with command 0x0E. sendData returns an empty array
 * rather than a getData frame, and receiveData takes a status byte plus an optional two-byte
 * count.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;
import com.syralix.util.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class Pro_upload_device extends Protocol {

    private static final String TAG = "Pro_upload_device";
    public static final int MTU_LENGTH = 63;

    private Boolean sendStatus = true;
    private int needCount = 0;
    private EventBus mEventBus;

    private File mFile;
    private RandomAccessFile randomAccessFile;
    private int offset = 0;

    @Override
    public byte[] sendData() {
        return new byte[0];
    }

    @Override
    public void receiveData(byte[] data) {
        // Any non-zero first byte counts as success, unlike the exact 1 checks elsewhere, and
        // sendStatus starts true.
        this.sendStatus = USBUtils.toInt(data[0]) != 0;
        LogUtil.INSTANCE.d(TAG, () -> "receiveData: " + sendStatus + data.length);
        // The count sits in bytes 1 and 2 and is read only when both are present. Otherwise
        // needCount keeps its earlier value, which is 0 at first.
        if (data.length >= 3) {
            byte[] countByte = new byte[2];
            System.arraycopy(data, 1, countByte, 0, 2);
            this.needCount = USBUtils.byte2ArrayToInt(countByte);
        }
    }

    public Boolean getSendStatus() {
        return sendStatus;
    }

    public int getNeedCount() {
        return needCount;
    }

    @Override
    protected byte getCmd() {
        return 0x0E;
    }
}
