/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: what a scan reports.
 * Written from the app's own calls.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback extends BleBaseCallback {

    /** The scan was started, or could not be (adapter off or absent). */
    public abstract void onScanStarted(boolean success);

    /** Every advertisement received, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** The first advertisement of each device in this scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** The scan ended, by its time limit or by cancelScan; the devices seen, one entry each. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
