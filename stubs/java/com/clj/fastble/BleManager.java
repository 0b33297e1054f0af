/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves. Written from the calls
 * this app makes, not from the library: LE scan through BluetoothLeScanner, connect through
 * connectGatt, notify through setCharacteristicNotification and the CCC descriptor, writes split by
 * the write size, reads and MTU requests, all over android.bluetooth. Results reach the callbacks
 * on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"MissingPermission", "deprecation"})
public class BleManager {

    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 23 bytes of default ATT MTU less the 3 header bytes. */
    private static final int DEFAULT_SPLIT_WRITE_NUM = 20;

    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new LinkedHashMap<>();

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000L;
    private int operateTimeout = 5000;
    private int splitWriteNum = DEFAULT_SPLIT_WRITE_NUM;

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback activeScan;
    private Runnable scanTimeout;
    private Runnable pendingScanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (app == null) return;
        context = app.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /** After a failed connect attempt, tries count more times, interval ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0L, interval);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time > 0 ? time : 10000L;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout > 0 ? timeout : 5000;
        return this;
    }

    /** Largest packet a write sends; longer data goes out in several packets. */
    public BleManager setSplitWriteNum(int num) {
        if (num > 0) splitWriteNum = num;
        return this;
    }

    public int getSplitWriteNum() {
        return splitWriteNum;
    }

    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    // ---------------------------------------------------------------- scan

    public void scan(final BleScanCallback callback) {
        if (callback == null) return;
        final BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            log("scan not started: " + (scanner == null ? "Bluetooth off" : "already scanning"));
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        final Map<String, BleDevice> found = new LinkedHashMap<>();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                handler.post(() -> onAdvertisement(this, result, found, callback));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(() -> {
                    if (activeScan != this) return;
                    log("scan failed: " + errorCode);
                    finishScan(found, callback);
                });
            }
        };
        activeScan = scanCallback;
        scanState = BleScanState.STATE_SCANNING;
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(null, settings, scanCallback);
        scanTimeout = () -> {
            if (activeScan == scanCallback) finishScan(found, callback);
        };
        // Kept with the scan so that cancelScan reports to the callback of the scan it ends.
        pendingScanEnd = () -> finishScan(found, callback);
        if (scanRule.getScanTimeOut() > 0) handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        handler.post(() -> callback.onScanStarted(true));
    }

    private void onAdvertisement(ScanCallback source, ScanResult result, Map<String, BleDevice> found,
                                 BleScanCallback callback) {
        if (activeScan != source || result == null || result.getDevice() == null) return;
        ScanRecord record = result.getScanRecord();
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                record != null ? record.getBytes() : null, result.getTimestampNanos());
        callback.onLeScan(device);
        if (!found.containsKey(device.getMac())) {
            found.put(device.getMac(), device);
            callback.onScanning(device);
        }
    }

    /** Ends the running scan, if any; its callback then gets onScanFinished with what it found. */
    public void cancelScan() {
        if (scanState != BleScanState.STATE_SCANNING || pendingScanEnd == null) return;
        pendingScanEnd.run();
    }

    private void finishScan(Map<String, BleDevice> found, BleScanCallback callback) {
        ScanCallback scanCallback = activeScan;
        if (scanCallback == null) return;
        activeScan = null;
        pendingScanEnd = null;
        if (scanTimeout != null) handler.removeCallbacks(scanTimeout);
        scanTimeout = null;
        scanState = BleScanState.STATE_IDLE;
        BluetoothLeScanner scanner = bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (IllegalStateException e) {
                log("stop scan: " + e.getMessage());
            }
        }
        callback.onScanFinished(new ArrayList<>(found.values()));
    }

    // ---------------------------------------------------------------- connection

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (callback == null) throw new IllegalArgumentException("BleGattCallback can not be null");
        if (bleDevice == null || bleDevice.getDevice() == null) {
            handler.post(() -> callback.onConnectFail(bleDevice, new OtherException("Not Found Device Exception Occurred!")));
            return null;
        }
        if (!isBlueEnable()) {
            handler.post(() -> callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable!")));
            return null;
        }
        Link old = links.remove(bleDevice.getMac());
        if (old != null) old.close();
        Link link = new Link(bleDevice, callback);
        links.put(bleDevice.getMac(), link);
        return link.connect(reConnectCount);
    }

    public boolean isConnected(BleDevice bleDevice) {
        Link link = bleDevice != null ? links.get(bleDevice.getMac()) : null;
        return link != null && link.connected;
    }

    /** True while the manager holds a link object (connecting or connected) for the device. */
    public boolean isBleBluetoothNonNull(BleDevice bleDevice) {
        return bleDevice != null && links.get(bleDevice.getMac()) != null;
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = bleDevice != null ? links.get(bleDevice.getMac()) : null;
        if (link != null) link.disconnect();
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) link.disconnect();
    }

    /** Cancels the scan, closes every link and forgets them. */
    public void destroy() {
        cancelScan();
        for (Link link : new ArrayList<>(links.values())) link.close();
        links.clear();
    }

    // ---------------------------------------------------------------- operations

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        if (callback == null) throw new IllegalArgumentException("BleNotifyCallback can not be null");
        Link link = connectedLink(bleDevice);
        BluetoothGattCharacteristic characteristic = link != null ? link.characteristic(serviceUuid, notifyUuid) : null;
        if (characteristic == null) {
            handler.post(() -> callback.onNotifyFailure(new OtherException(link == null
                    ? "This device not connect!" : "this characteristic not support notify!")));
            return;
        }
        link.enableNotify(characteristic, callback);
    }

    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        Link link = connectedLink(bleDevice);
        BluetoothGattCharacteristic characteristic = link != null ? link.characteristic(serviceUuid, notifyUuid) : null;
        return characteristic != null && link.disableNotify(characteristic);
    }

    public void read(BleDevice bleDevice, String serviceUuid, String readUuid, BleReadCallback callback) {
        if (callback == null) throw new IllegalArgumentException("BleReadCallback can not be null");
        Link link = connectedLink(bleDevice);
        BluetoothGattCharacteristic characteristic = link != null ? link.characteristic(serviceUuid, readUuid) : null;
        if (characteristic == null) {
            handler.post(() -> callback.onReadFailure(new OtherException(link == null
                    ? "This device not connect!" : "this characteristic not support read!")));
            return;
        }
        link.read(characteristic, callback);
    }

    /**
     * Sends data in packets of at most getSplitWriteNum() bytes, one after the other; the callback
     * hears of each packet. withResponse chooses the GATT write type.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, boolean withResponse,
                      BleWriteCallback callback) {
        if (callback == null) throw new IllegalArgumentException("BleWriteCallback can not be null");
        if (data == null || data.length == 0) {
            handler.post(() -> callback.onWriteFailure(new OtherException("data is Null!")));
            return;
        }
        Link link = connectedLink(bleDevice);
        BluetoothGattCharacteristic characteristic = link != null ? link.characteristic(serviceUuid, writeUuid) : null;
        if (characteristic == null) {
            handler.post(() -> callback.onWriteFailure(new OtherException(link == null
                    ? "This device not connect!" : "this characteristic not support write!")));
            return;
        }
        link.write(characteristic, split(data, splitWriteNum), withResponse, callback);
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        if (callback == null) throw new IllegalArgumentException("BleMtuChangedCallback can not be null");
        Link link = connectedLink(bleDevice);
        if (link == null) {
            handler.post(() -> callback.onSetMTUFailure(new OtherException("This device not connect!")));
            return;
        }
        if (mtu > 512 || mtu < 23) {
            handler.post(() -> callback.onSetMTUFailure(new OtherException("requiredMtu should be in 23..512")));
            return;
        }
        link.requestMtu(mtu, callback);
    }

    static List<byte[]> split(byte[] data, int size) {
        List<byte[]> packets = new ArrayList<>();
        for (int from = 0; from < data.length; from += size) {
            packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + size)));
        }
        return packets;
    }

    private Link connectedLink(BleDevice bleDevice) {
        Link link = bleDevice != null ? links.get(bleDevice.getMac()) : null;
        return link != null && link.connected ? link : null;
    }

    private void log(String message) {
        if (logEnabled) Log.d(TAG, message);
    }

    /** One device's GATT link and the operations waiting for its answers. */
    private final class Link extends BluetoothGattCallback {
        private final BleDevice device;
        private final BleGattCallback gattCallback;
        private final Map<UUID, BleNotifyCallback> notifyCallbacks = new LinkedHashMap<>();
        private BluetoothGatt gatt;
        private boolean connected;
        private boolean activeDisconnect;
        private int retriesLeft;
        private Runnable connectTimeout;

        private BleNotifyCallback pendingNotify;
        private BleReadCallback pendingRead;
        private BleMtuChangedCallback pendingMtu;
        private WriteJob pendingWrite;
        private Runnable operationTimeout;

        Link(BleDevice device, BleGattCallback gattCallback) {
            this.device = device;
            this.gattCallback = gattCallback;
        }

        BluetoothGatt connect(int retries) {
            retriesLeft = retries;
            handler.post(gattCallback::onStartConnect);
            return open();
        }

        private BluetoothGatt open() {
            BluetoothDevice remote = device.getDevice();
            gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? remote.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                    : remote.connectGatt(context, false, this);
            connectTimeout = () -> connectFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            handler.postDelayed(connectTimeout, connectOverTime);
            if (gatt == null) {
                handler.post(() -> connectFailed(new BleException(BleException.ERROR_CODE_GATT, "connectGatt returned null")));
            }
            return gatt;
        }

        /** Runs on the main thread; retries while tries are left, then reports the failure. */
        private void connectFailed(BleException exception) {
            if (connected || links.get(device.getMac()) != this) return;
            handler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            if (retriesLeft > 0) {
                retriesLeft--;
                log("reconnect " + device.getMac() + ", tries left " + retriesLeft);
                handler.postDelayed(() -> {
                    if (links.get(device.getMac()) == this) open();
                }, reConnectInterval);
                return;
            }
            links.remove(device.getMac());
            gattCallback.onConnectFail(device, exception);
        }

        void disconnect() {
            activeDisconnect = true;
            if (gatt == null) {
                links.remove(device.getMac());
                return;
            }
            if (!connected) {
                handler.removeCallbacks(connectTimeout);
                links.remove(device.getMac());
                gatt.disconnect();
                gatt.close();
                gattCallback.onDisConnected(true, device, gatt, 0);
                return;
            }
            gatt.disconnect();
        }

        void close() {
            handler.removeCallbacks(connectTimeout);
            clearOperation();
            connected = false;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            if (gatt == null || serviceUuid == null || characteristicUuid == null) return null;
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
        }

        // ---- operations (one at a time, each with operateTimeout)

        void enableNotify(BluetoothGattCharacteristic characteristic, BleNotifyCallback callback) {
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                handler.post(() -> callback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail")));
                return;
            }
            notifyCallbacks.put(characteristic.getUuid(), callback);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                handler.post(callback::onNotifySuccess);
                return;
            }
            byte[] value = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            pendingNotify = callback;
            startTimeout(() -> {
                pendingNotify = null;
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            });
            if (!writeDescriptor(descriptor, value)) {
                pendingNotify = null;
                clearOperation();
                handler.post(() -> callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail")));
            }
        }

        boolean disableNotify(BluetoothGattCharacteristic characteristic) {
            notifyCallbacks.remove(characteristic.getUuid());
            boolean done = gatt.setCharacteristicNotification(characteristic, false);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (done && descriptor != null) {
                done = writeDescriptor(descriptor, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            return done;
        }

        private boolean writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
            }
            descriptor.setValue(value);
            return gatt.writeDescriptor(descriptor);
        }

        void read(BluetoothGattCharacteristic characteristic, BleReadCallback callback) {
            pendingRead = callback;
            startTimeout(() -> {
                pendingRead = null;
                callback.onReadFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            });
            if (!gatt.readCharacteristic(characteristic)) {
                pendingRead = null;
                clearOperation();
                handler.post(() -> callback.onReadFailure(new OtherException("gatt readCharacteristic fail")));
            }
        }

        void write(BluetoothGattCharacteristic characteristic, List<byte[]> packets, boolean withResponse,
                   BleWriteCallback callback) {
            pendingWrite = new WriteJob(characteristic, packets, withResponse, callback);
            pendingWrite.sendNext();
        }

        void requestMtu(int mtu, BleMtuChangedCallback callback) {
            pendingMtu = callback;
            startTimeout(() -> {
                pendingMtu = null;
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            });
            if (!gatt.requestMtu(mtu)) {
                pendingMtu = null;
                clearOperation();
                handler.post(() -> callback.onSetMTUFailure(new OtherException("gatt requestMtu fail")));
            }
        }

        private void startTimeout(Runnable onTimeout) {
            clearOperation();
            operationTimeout = onTimeout;
            handler.postDelayed(onTimeout, operateTimeout);
        }

        private void clearOperation() {
            if (operationTimeout != null) handler.removeCallbacks(operationTimeout);
            operationTimeout = null;
        }

        /** The packets of one write, sent one after another as the stack confirms each. */
        private final class WriteJob {
            final BluetoothGattCharacteristic characteristic;
            final List<byte[]> packets;
            final boolean withResponse;
            final BleWriteCallback callback;
            int next;

            WriteJob(BluetoothGattCharacteristic characteristic, List<byte[]> packets, boolean withResponse,
                     BleWriteCallback callback) {
                this.characteristic = characteristic;
                this.packets = packets;
                this.withResponse = withResponse;
                this.callback = callback;
            }

            void sendNext() {
                byte[] packet = packets.get(next);
                startTimeout(() -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!")));
                int type = withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
                boolean started;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    started = gatt.writeCharacteristic(characteristic, packet, type) == BluetoothGatt.GATT_SUCCESS;
                } else {
                    characteristic.setWriteType(type);
                    characteristic.setValue(packet);
                    started = gatt.writeCharacteristic(characteristic);
                }
                if (!started) handler.post(() -> fail(new OtherException("gatt writeCharacteristic fail")));
            }

            void written(int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    return;
                }
                clearOperation();
                byte[] packet = packets.get(next);
                next++;
                if (next >= packets.size()) pendingWrite = null;
                callback.onWriteSuccess(next, packets.size(), packet);
                if (next < packets.size() && pendingWrite == this) sendNext();
            }

            void fail(BleException exception) {
                if (pendingWrite != this) return;
                clearOperation();
                pendingWrite = null;
                callback.onWriteFailure(exception);
            }
        }

        // ---- BluetoothGattCallback: answers come on a binder thread and move to the main thread

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (links.get(device.getMac()) != this) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!connected && !g.discoverServices()) {
                        connectFailed(new OtherException("GATT discover services exception occurred!"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    if (!connected) {
                        connectFailed(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                        return;
                    }
                    links.remove(device.getMac());
                    close();
                    gattCallback.onDisConnected(activeDisconnect, device, g, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (links.get(device.getMac()) != this || connected) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connectFailed(new BleException(BleException.ERROR_CODE_GATT, "GATT discover services exception occurred!"));
                    return;
                }
                handler.removeCallbacks(connectTimeout);
                connected = true;
                gattCallback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            final byte[] data = value != null ? value.clone() : null;
            handler.post(() -> {
                BleNotifyCallback callback = notifyCallbacks.get(characteristic.getUuid());
                if (callback != null) callback.onCharacteristicChanged(data);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                BleNotifyCallback callback = pendingNotify;
                if (callback == null) return;
                pendingNotify = null;
                clearOperation();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onNotifySuccess();
                } else {
                    notifyCallbacks.values().remove(callback);
                    callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                if (pendingWrite != null) pendingWrite.written(status);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            final byte[] data = value != null ? value.clone() : null;
            handler.post(() -> {
                BleReadCallback callback = pendingRead;
                if (callback == null) return;
                pendingRead = null;
                clearOperation();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onReadSuccess(data);
                } else {
                    callback.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                BleMtuChangedCallback callback = pendingMtu;
                if (callback == null) return;
                pendingMtu = null;
                clearOperation();
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onMtuChanged(mtu);
                } else {
                    callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                }
            });
        }
    }
}
