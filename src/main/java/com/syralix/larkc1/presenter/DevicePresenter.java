/*
 * Drives a USB-connected receiver (RX) and its two transmitters (TX1, TX2) through a Messenger.
 * Each public get/set method forwards one request to the messenger, and replies come back through
 * the matching onResponse method, which either stores the value in HlDevice.INSTANCE or passes it
 * to the IView. init() starts a Handler heartbeat, and the first heartbeat reply sets mInited and
 * sends one batched burst of queries. Firmware upgrade is a callback chain: start, send packs one
 * by one from the Updater until it returns null, then signal completion. release() stops the
 * heartbeat before releasing the messenger.
 */
package com.syralix.larkc1.presenter;

import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.blankj.utilcode.util.NetworkUtils;
import com.syralix.application.common.protocol.PostProtocol;
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.application.httpcommon.update.Updater;
import com.syralix.application.httpcommon.utils.Util;
import com.syralix.larkc1.HLUpgradeView;
import com.syralix.larkc1.IView;
import com.syralix.larkc1.deprecated.messenger.Mapping;
import com.syralix.larkc1.deprecated.messenger.Messenger;
import com.syralix.util.LogUtil;

public class DevicePresenter {

    private static final String TAG = "DevicePresenter";
    /**
     * Delays in milliseconds for Handler.postDelayed: 500 between heartbeats until the first reply
     * arrives, 3000 after that.
     */
    private static final int HEART_INIT_INTERVAL = 500;
    private static final int HEART_BEAT_INTERVAL = 3000;

    private IView mView;
    private Messenger messenger;
    private Updater mUpdater;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so both
     * runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Written in onResponseHeartBeat and read by the runnables; volatile makes the write visible
     * to them whichever thread runs them.
     */
    private volatile boolean mInited = false;

    /**
     * Re-runs initBatch every 1000 ms and reschedules itself only while mInited is still false.
     */
    private Runnable mInitRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mInited) {
                initBatch();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Reschedules itself on every run, so it repeats until stopHeartBeat removes it. The delay is
     * chosen on each pass, so it drops from 500 ms to 3000 ms as soon as mInited turns true.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            mHandler.postDelayed(this,
                mInited ? HEART_BEAT_INTERVAL : HEART_INIT_INTERVAL);
        }
    };

    public DevicePresenter(IView view, UsbDevice device) {
        mView = view;
        messenger = new Messenger(this);
        // Instance field initializers run before the constructor body, so updateListener is
        // already set here even though it is declared further down.
        mUpdater = new Updater(view.getContext(), device, updateListener);
    }

    public void init() {
        startHeartBeat();
    }

    /**
     * The queries are sent with the messenger in batch mode. startBatch must come before them and
     * stopBatch after them.
     */
    private void initBatch() {
        startBatch();
        // 降噪
        getNoiseReduction();
        // 音量
        getVolume();
        // 音频模式
        getAudioMode();

        // 发射端扬声器播放
        getSpeakerPlayMode();

        // 固件版本
        getSoftwareVersion(PostProtocol.DeviceType.RX);
        getSoftwareVersion(PostProtocol.DeviceType.TX1);
        getSoftwareVersion(PostProtocol.DeviceType.TX2);

        getHardwareVersion(PostProtocol.DeviceType.RX);

        // SN
        getDeviceSn(PostProtocol.DeviceType.RX);
        getDeviceSn(PostProtocol.DeviceType.TX1);
        getDeviceSn(PostProtocol.DeviceType.TX2);
        stopBatch();
    }

    private void startBatch() {
        messenger.setBatch(true);
    }

    private void stopBatch() {
        messenger.setBatch(false);
    }

    /**
     * The heartbeat is stopped first so no queued heartbeat reaches a messenger that has already
     * been released.
     */
    public void release() {
        stopHeartBeat();
        messenger.release();
    }

    public void getSoftwareVersion(int deviceId) {
        messenger.getSoftwareVersion(deviceId);
    }

    public void onResponseSoftwareVersion(int deviceId, String version) {
        HlDevice.INSTANCE.setVersion(deviceId, version);
        // Runs once for each version reply. The three software-version requests in initBatch
        // therefore trigger three version checks.
        mUpdater.checkVersion();
    }

    public void getHardwareVersion(int deviceId) {
        messenger.getHardwareVersion(deviceId);
    }

    public void onResponseHardwareVersion(int deviceId, String version) {
        HlDevice.INSTANCE.setHardwareVersion(deviceId, version);
    }

    public void getDeviceStatus() {
        messenger.getDeviceStatus();
    }

    /**
     * Asks a transmitter for its version only when HlDevice has none stored yet. CONNECTED_TX
     * covers both transmitters, and any other status does nothing.
     */
    public void onResponseDeviceStatus(PostProtocol.ConnectStatus status) {
        switch (status) {
            case CONNECTED_TX1:
                if (Util.isEmpty(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1))) {
                    getSoftwareVersion(PostProtocol.DeviceType.TX1);
                }
                break;
            case CONNECTED_TX2:
                if (Util.isEmpty(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX2))) {
                    getSoftwareVersion(PostProtocol.DeviceType.TX2);
                }
                break;
            case CONNECTED_TX:
                if (Util.isEmpty(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1))) {
                    getSoftwareVersion(PostProtocol.DeviceType.TX1);
                }
                if (Util.isEmpty(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX2))) {
                    getSoftwareVersion(PostProtocol.DeviceType.TX2);
                }
                break;
            default:
                break;
        }
    }

    public void getMacAddress(int deviceId) {
        messenger.getMacAddress(deviceId);
    }

    public void onResponseMacAddress(int deviceId, String address) {
    }

    public void getBatteryCapacity(int deviceId) {
        messenger.getBatteryCapacity(deviceId);
    }

    public void onResponseBatteryCapacity(int deviceId, int level) {
        mView.onGetBattery(deviceId, level);
    }

    public void getUV() {
        messenger.getUV();
    }

    public void onResponseUV(byte[] data) {

    }

    public void getDeviceId() {
        messenger.getDeviceId();
    }

    public void onResponseDeviceId(int deviceId) {
        // Shifting left by one doubles the id, for example 2 becomes 4, before the upgrade starts.
        int jtDeviceId = deviceId << 1;
        startUpgrade(jtDeviceId);
    }

    public void getDeviceSn(int deviceId) {
        messenger.getDeviceSn(deviceId);
    }

    public void onResponseDeviceSn(int deviceId, String sn) {
        HlDevice.INSTANCE.setSn(deviceId, sn);
    }

    public void getRxGain(int deviceId) {
        messenger.getRxGain(deviceId);
    }

    public void setRxGain(int deviceId, int gain) {
        messenger.setRxGain(deviceId, gain);
    }

    public void getNoiseReduction() {
        messenger.getNoiseReduction();
    }

    public void onResponseNoiseReduction(int noiseReduction) {
        mView.onGetNoiseReduction(noiseReduction);
    }

    public void setNoiseReduction(int gain) {
        messenger.setNoiseReduction(gain);
    }

    public void getLowCut() {
        messenger.getLowCut();
    }

    public void onResponseLowCut(int lowCut) {
        mView.onGetLowCut(lowCut);
    }

    public void setLowCut(int fre) {
        messenger.setLowCut(fre);
    }

    public void getMuteMode(int deviceId) {
        messenger.getMute(deviceId);
    }

    public void onResponseMuteMode(int deviceId, boolean mute) {
        mView.onGetMuteMode(deviceId, mute);
    }

    public void setMuteMode(int deviceId, int mute) {
        messenger.setMute(deviceId, mute);
    }

    public void getAudioMode() {
        messenger.getAudioMode();
    }

    public void onResponseAudioMode(int audioMode) {
        mView.onGetAudioMode(audioMode);
    }

    public void setAudioMode(int mode) {
        messenger.setAudioMode(mode);
    }

    public void getSpeakerPlayMode() {
        messenger.getSpeakerPlayMode();
    }

    public void onResponseSpeakerPlayMode(boolean played) {
        mView.onGetSpeakerPlayMode(played);
    }

    public void setSpeakerPlayMode(int mode) {
        messenger.setSpeakerPlayMode(mode);
    }

    public void getTxGain(int deviceId) {
        messenger.getTxGain(deviceId);
    }

    public void setTxGain(int deviceId, int gain) {
        messenger.setTxGain(deviceId, gain);
    }

    /**
     * Id 6 carries both gains in one reply: with data {10, 12}, device 2 gets 10 and device 4 gets
     * 12. A reply for id 4 alone still reads data[1], so it needs at least two bytes.
     */
    public void onResponseTxGain(int deviceId, byte[] data) {
        switch (deviceId) {
            case 6:
                mView.onGetDeviceGain(2, data[0]);
                mView.onGetDeviceGain(4, data[1]);
                break;
            case 2:
                mView.onGetDeviceGain(deviceId, data[0]);
                break;
            case 4:
                mView.onGetDeviceGain(deviceId, data[1]);
                break;
            default:
                break;
        }
    }

    /**
     * The view hears the result first in every case. A failed set asks the messenger to reset that
     * command for that device. A successful cmd 44 also warns the view before the reboot.
     */
    public void onSetResponse(int cmd, int device, boolean result) {
        LogUtil.INSTANCE.d(TAG, () -> String.format("cmd = %d, device = %d, result = %b", cmd, device, result));
        mView.onSetResponse(result);
        if (result) {
            // 44 is the reboot command
            if (cmd == 44) {
                mView.onPreReboot();
            }
        } else {
            messenger.resetSetting(cmd, device);
        }
    }

    public void startUpgrade(int devId) {
        messenger.startUpgrade(devId);
    }

    /**
     * Only a result of 0 starts the transfer, by sending the first pack from the Updater. Any
     * other result ends the chain here.
     */
    public void onResponseStartUpgrade(int device, int result) {
        if (result == 0) {
            byte[] data = mUpdater.seekOtaPack();
            transUpgradePack(device, data);
        }
    }

    public void transUpgradePack(int devId, byte[] data) {
        messenger.transUpgradePack(devId, data);
    }

    /**
     * Each positive acknowledgement pulls the next pack. A null pack means the image is used up,
     * so completion is sent instead. A result of zero or below stops the chain with no further
     * call.
     */
    public void onResponseTransUpgradePack(int device, int result) {
        if (result > 0) {
            byte[] data = mUpdater.seekOtaPack();
            if (data == null) {
                upgradeComplete(device);
            } else {
                transUpgradePack(device, data);
            }
        }
    }

    public void onResponseUpgradeCompleted(int device, int result) {
        mUpdater.setUpgradeResult(device, result);
    }

    public void upgradeComplete(int device) {
        messenger.upgradeComplete(device);
    }

    public void sendHeartBeat() {
        messenger.sendHeartBeat();
    }

    public void reboot() {
        messenger.reboot();
    }

    public void getVolume() {
        messenger.getVolume();
    }

    /**
     * The raw device volume goes through Mapping.Volume before the view sees it.
     */
    public void onResponseVolume(int currentVolume) {
        int volume = Mapping.Volume.INSTANCE.getVolume(currentVolume);
        mView.onGetVolume(volume);
    }

    public void setVolume(int volume) {
        messenger.setVolume(volume);
    }

    /**
     * The network check is asynchronous. Only when the network is available is the heartbeat
     * stopped and the update check run, and nothing here restarts the heartbeat.
     */
    public void checkUpdate() {
        NetworkUtils.isAvailableAsync(result -> {
            if (result) {
                stopHeartBeat();
                mUpdater.checkUpdate();
            }
        });
    }

    public void doUpgrade() {
        mUpdater.doUpgrade();
    }

    private Updater.UpdateListener updateListener = new Updater.UpdateListener() {
        @Override
        public void onFindNewVersion(FirmwareDownloadInfo info) {
            mView.onFindNewVersion();
        }

        @Override
        public void onDownloaded(String path) {

        }

        @Override
        public void onStartDownload(int max) {
            // Each new download sets the bar's maximum to the download size and resets its
            // progress to zero. If there is no upgrade view, this step is skipped.
            HLUpgradeView upgradeView = mView.getUpgradeView();
            if (upgradeView != null) {
                upgradeView.setMaxProgress(max);
                upgradeView.setUpgradeProgress(0, 0, 0);
            }
        }

        @Override
        public void onDownloadProgress(int progress) {
            mView.getUpgradeView();
        }

        @Override
        public void onStartUpgrade(int max) {
            HLUpgradeView upgradeView = mView.getUpgradeView();
            if (upgradeView != null) {
                upgradeView.setMaxProgress(max);
            }
        }

        @Override
        public void onUpgradeProgress(int progress) {

        }

        @Override
        public void onUpgraded(boolean success) {

        }
    };

    private void startHeartBeat() {
        mHandler.post(heartBeatRunnable);
    }

    /**
     * mInited is set before initBatch runs. Later replies therefore skip the batch, and the
     * heartbeat switches to the 3000 ms interval.
     */
    public void onResponseHeartBeat(byte[] data) {
        if (!mInited) {
            mInited = true;
            initBatch();
        }
    }

    /**
     * Removes only pending posts of the heartbeat runnable; mInitRunnable is not affected.
     */
    private void stopHeartBeat() {
        mHandler.removeCallbacks(heartBeatRunnable);
    }

    public void onChargeStatusChanged(int deviceId, int status) {

    }

    public void onMessageReceived() {

    }

}
