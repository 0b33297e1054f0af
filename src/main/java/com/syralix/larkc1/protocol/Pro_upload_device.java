/*
 * Decodes the device's reply during a firmware file transfer. A nonzero first byte sets
 * sendStatus, and when three or more bytes arrive the next two give needCount. sendData returns an
 * empty array, so this class builds no outgoing frame. MTU_LENGTH is 63, one less than the 64-byte
 * frame that Protocol.getData builds.
 */
package com.syralix.larkc1.protocol;

import android.util.Log;

import com.syralix.application.common.util.USBUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.RandomAccessFile;

public class Pro_upload_device extends Protocol {
    public static final int MTU_LENGTH = 63;
    private static final String TAG = "Pro_upload_device";

    private File mFile;
    private int offset = 0;
    private Boolean sendStatus = true;
    private int needCount = 0;
    private EventBus mEventBus;

    private RandomAccessFile randomAccessFile;

    @Override
    public byte[] sendData() {
        return new byte[0];
    }

    @Override
    public void receiveData(byte[] data) {
        sendStatus = USBUtils.toInt(data[0]) != 0;
        Log.d(TAG, "receiveData: "+sendStatus+data.length);
        // A one- or two-byte reply keeps the earlier needCount. Bytes 1 and 2 are passed together
        // to byte2ArrayToInt.
        if(data.length>=3) {
            byte[] needCountBytes = new byte[2];
            System.arraycopy(data, 1, needCountBytes, 0, 2);
            needCount = USBUtils.byte2ArrayToInt(needCountBytes);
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
        return Protocol.HIP_6501_UPGRADEDEVICE_RES;
    }
}
