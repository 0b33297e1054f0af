package com.syralix.larkc1.deprecated.messenger;

import com.syralix.application.common.protocol.PostProtocol;
import com.syralix.application.common.util.HexUtil;
import com.syralix.application.common.util.USBUtils;
import com.syralix.larkc1.presenter.DevicePresenter;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.syralix.usbmic.events.USBDataSendEvent;
import com.syralix.util.LogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Builds request mails for the device and dispatches incoming responses to the presenter. Outgoing
 * bytes go out as USBDataSendEvent on the default EventBus. Incoming bytes arrive as
 * USBDataReceiveEvent on that same bus.
 */
public class Messenger {

    public static final int SETTING_ON = 0x01;

    private static final String TAG = "Messenger";

    private EventBus mEventBus;

    private DevicePresenter mPresenter;

    private volatile boolean isBatch = false;

    private BatchMail mBatchMail = new BatchMail();

    private static final int MAX_BATCH_COUNT = 4;

    /**
     * Registers with the default EventBus at once, so release() must be called or the bus keeps
     * this instance and its presenter reachable.
     */
    public Messenger(DevicePresenter presenter) {
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        mPresenter = presenter;
    }

    public void release() {
        mEventBus.unregister(this);
    }

    /**
     * Turning batching off flushes whatever is still cached, so mails queued while batching was on
     * are not left behind.
     */
    public void setBatch(boolean enable) {
        isBatch = enable;
        if (!isBatch) {
            sendCachedMail();
        }
    }

    public void getSoftwareVersion(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 1);
        sendMail(mail);
    }

    public void getHardwareVersion(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 2);
        sendMail(mail);
    }

    public void getDeviceStatus() {
        ReqMail mail = new ReqMail(1, 3);
        sendMail(mail);
    }

    public void getMacAddress(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 4);
        sendMail(mail);
    }

    public void getBatteryCapacity(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 5);
        sendMail(mail);
    }

    public void getUV() {
        ReqMail mail = new ReqMail(1, 6);
        sendMail(mail);
    }

    public void getDeviceId() {
        ReqMail mail = new ReqMail(1, 7);
        sendMail(mail);
    }

    public void getDeviceSn(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 8);
        sendMail(mail);
    }

    /**
     * The same gain is written to both bytes. For example, gain 300 is cast to byte 44 in each
     * slot.
     */
    public void setRxGain(int deviceType, int gain) {
        byte[] gains = new byte[2];
        gains[0] = (byte) gain;
        gains[1] = (byte) gain;

        ReqMail mail = new ReqMail(deviceType, 48, gains);
        sendMail(mail);
    }

    public void getRxGain(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 47);
        sendMail(mail);
    }

    public void getTxGain(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 33);
        sendMail(mail);
    }

    /**
     * Always addresses device type 6. Each argument is truncated to its low byte.
     */
    public void setTxGain(int electricity, int gps) {
        byte[] gain = new byte[2];
        gain[0] = (byte) electricity;
        gain[1] = (byte) gps;

        ReqMail mail = new ReqMail(6, 34, gain);
        sendMail(mail);
    }

    public void getNoiseReduction() {
        ReqMail mail = new ReqMail(1, 35);
        sendMail(mail);
    }

    public void setNoiseReduction(int noiseReduction) {
        ReqMail mail = new ReqMail(1, 36, noiseReduction);
        sendMail(mail);
    }

    public void getLowCut() {
        ReqMail mail = new ReqMail(1, 37);
        sendMail(mail);
    }

    public void setLowCut(int lowCut) {
        ReqMail mail = new ReqMail(1, 38, lowCut);
        sendMail(mail);
    }

    public void getMute(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 39);
        sendMail(mail);
    }

    public void setMute(int deviceType, int on_off) {
        ReqMail mail = new ReqMail(deviceType, 40, on_off);
        sendMail(mail);
    }

    public void getAudioMode() {
        ReqMail mail = new ReqMail(1, 41);
        sendMail(mail);
    }

    public void setAudioMode(int audioMode) {
        ReqMail mail = new ReqMail(1, 42, audioMode);
        sendMail(mail);
    }

    public void getSpeakerPlayMode() {
        ReqMail mail = new ReqMail(1, 43);
        sendMail(mail);
    }

    public void setSpeakerPlayMode(int speakerPlayMode) {
        ReqMail mail = new ReqMail(1, 44, speakerPlayMode);
        sendMail(mail);
    }

    public void startUpgrade(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 65);
        sendMail(mail);
    }

    public void transUpgradePack(int deviceType, byte[] content) {
        ReqMail mail = new ReqMail(deviceType, 66, content);
        sendMail(mail);
    }

    public void upgradeComplete(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, 67);
        sendMail(mail);
    }

    public void sendHeartBeat() {
        ReqMail mail = new ReqMail(1, 97);
        sendMail(mail);
    }

    public void reboot() {
        ReqMail mail = new ReqMail(1, 98);
        sendMail(mail);
    }

    public void getVolume() {
        ReqMail mail = new ReqMail(1, 45);
        sendMail(mail);
    }

    public void setVolume(int volume) {
        ReqMail mail = new ReqMail(1, 46, volume);
        sendMail(mail);
    }

    /**
     * Maps a set command to its matching get command (set cmd minus 1 for 34..46) so the device's
     * current value is read back. Any other cmd does nothing.
     */
    public void resetSetting(int cmd, int deviceType) {
        switch (cmd) {
            case 34:
                getTxGain(deviceType);
                break;
            case 36:
                getNoiseReduction();
                break;
            case 38:
                getLowCut();
                break;
            case 40:
                getMute(deviceType);
                break;
            case 42:
                getAudioMode();
                break;
            case 44:
                getSpeakerPlayMode();
                break;
            case 46:
                getVolume();
                break;
        }

    }

    @Subscribe
    public void onEvent(USBDataReceiveEvent event) {
        // fromData returns null for short or inconsistent frames. The presenter is still told a
        // message arrived, but nothing is dispatched.
        RespMail mail = RespMail.fromData(event.getData());
        // bits 0xa0 of the mail type mark a message pushed by the device
        boolean isPush = mail != null && (mail.getMailType() & 0xa0) > 0;
        LogUtil.INSTANCE.d(TAG, () -> "onResponse --> " + HexUtil.bytesToHexString(event.getData()));

        mPresenter.onMessageReceived();

        if (mail != null) {
            switch (mail.cmd) {
                case 1:
                    mPresenter.onResponseSoftwareVersion(mail.getDeviceType(), USBUtils.getVersion(mail.getRawContent()));
                    break;
                case 2:
                    mPresenter.onResponseHardwareVersion(mail.getDeviceType(), USBUtils.getVersion(mail.getRawContent()));
                    break;
                case 3:
                    // Uses the content byte directly as an enum ordinal, so a value outside the
                    // ConnectStatus range throws.
                    mPresenter.onResponseDeviceStatus(PostProtocol.ConnectStatus.values()[mail.getIntContent()]);
                    break;
                case 4:
                    mPresenter.onResponseMacAddress(mail.getDeviceType(), "");
                    break;
                case 5:
                    mPresenter.onResponseBatteryCapacity(mail.getDeviceType(), mail.getIntContent());
                    break;
                case 6:
                    mPresenter.onResponseUV(mail.getRawContent());
                    break;
                case 7:
                    mPresenter.onResponseDeviceId(mail.getIntContent());
                    break;
                case 8:
                    mPresenter.onResponseDeviceSn(mail.getDeviceType(), USBUtils.getSn(mail.getRawContent()));
                    break;
                case 97:
                    // The presenter gets the raw heartbeat even when it cannot be parsed. The
                    // per-device fields are only reported for a parsed beat.
                    HeartBeat beat = HeartBeat.fromData(mail.getRawContent());
                    if (beat != null) {
                        mPresenter.onResponseDeviceStatus(beat.getConnectStatus());
                        mPresenter.onResponseBatteryCapacity(1,
                                beat.getCapacity(1));
                        mPresenter.onResponseBatteryCapacity(2, beat.getCapacity(2));
                        mPresenter.onResponseBatteryCapacity(4,
                                beat.getCapacity(4));
                        mPresenter.onChargeStatusChanged(1,
                                beat.getChargeStatus(1));
                        mPresenter.onChargeStatusChanged(2, beat.getChargeStatus(2));
                        mPresenter.onChargeStatusChanged(4,
                                beat.getChargeStatus(4));
                        mPresenter.onResponseUV(beat.getUv());
                    }
                    mPresenter.onResponseHeartBeat(mail.getRawContent());
                    break;
                case 33:
                    mPresenter.onResponseTxGain(mail.getDeviceType(), mail.getRawContent());
                    break;
                // Set commands share a handler. A device-pushed change updates the presenter and
                // is acknowledged. A reply to our own set only reports whether the content byte
                // equals SETTING_ON.
                case 34:
                case 36:
                case 38:
                case 40:
                case 42:
                case 44:
                case 46:
                case 48:
                case 50:
                    LogUtil.INSTANCE.d(TAG, () -> "isPush = " + isPush);
                    if (isPush) {
                        onPushResponse(mail);
                    } else {
                        boolean result = mail.getIntContent() == SETTING_ON;
                        mPresenter.onSetResponse(mail.cmd, mail.getDeviceType(), result);
                    }
                    break;
                case 35:
                    mPresenter.onResponseNoiseReduction(mail.getIntContent());
                    break;
                case 37:
                    mPresenter.onResponseLowCut(mail.getIntContent());
                    break;
                case 39:
                    mPresenter.onResponseMuteMode(mail.getDeviceType(), mail.getIntContent() == SETTING_ON);
                    break;
                case 41:
                    mPresenter.onResponseAudioMode(mail.getIntContent());
                    break;
                case 43:
                    mPresenter.onResponseSpeakerPlayMode(mail.getIntContent() == SETTING_ON);
                    break;
                case 45:
                    mPresenter.onResponseVolume(mail.getIntContent());
                    break;
                case 65:
                    mPresenter.onResponseStartUpgrade(mail.getDeviceType(), mail.getIntContent());
                    break;
                case 66:
                    mPresenter.onResponseTransUpgradePack(mail.getDeviceType(), mail.getIntContent());
                    break;
                case 67:
                    mPresenter.onResponseUpgradeCompleted(mail.getDeviceType(), mail.getIntContent());
                    break;
            }
        }
    }

    /**
     * Pushes for 48 and 50 match no case here but are still acknowledged.
     */
    private void onPushResponse(RespMail mail) {
        switch (mail.cmd) {
            case 34:
                mPresenter.onResponseTxGain(mail.getDeviceType(), mail.getRawContent());
                break;
            case 36:
                mPresenter.onResponseNoiseReduction(mail.getIntContent());
                break;
            case 38:
                mPresenter.onResponseLowCut(mail.getIntContent());
                break;
            case 40:
                mPresenter.onResponseMuteMode(mail.getDeviceType(), mail.getIntContent() == SETTING_ON);
                break;
            case 42:
                mPresenter.onResponseAudioMode(mail.getIntContent());
                break;
            case 44:
                mPresenter.onResponseSpeakerPlayMode(mail.getIntContent() == SETTING_ON);
                break;
            case 46:
                mPresenter.onResponseVolume(mail.getIntContent());
                break;
        }
        // The ack goes through sendMail, so while batching is on it waits in the batch like any
        // request.
        sendMail(AckMail.fromRespMail(mail));
    }

    /**
     * While batching, mails are held and sent together. Otherwise each mail is posted immediately
     * as its own USB frame.
     */
    private void sendMail(Mail mail) {
        LogUtil.INSTANCE.d(TAG, () -> "onRequest --> " + mail.toString());
        if (isBatch) {
            sendBatchMail(mail);
        } else {
            mEventBus.post(new USBDataSendEvent(mail.getBytes()));
        }
    }

    /**
     * A full batch of MAX_BATCH_COUNT is flushed at once. The size check before adding guards the
     * cache if it is ever already full.
     */
    private void sendBatchMail(Mail mail) {
        synchronized (mBatchMail) {
            if (mBatchMail.mCache.size() < MAX_BATCH_COUNT) {
                mBatchMail.addMail(mail);
            }

            if (mBatchMail.mCache.size() == MAX_BATCH_COUNT) {
                LogUtil.INSTANCE.d(TAG, () -> "sendBatch --> size : " + mBatchMail.mCache.size());
                sendCachedMail();
            }
        }
    }

    /**
     * Clears before posting so that a re-entrant send during posting starts a new batch rather
     * than resending these mails.
     */
    private void sendCachedMail() {
        synchronized (mBatchMail) {
            if (mBatchMail.mCache.size() > 0) {
                byte[] content = mBatchMail.combineMail();
                LogUtil.INSTANCE.d(TAG, () -> "sendBatch --> " + HexUtil.bytesToHexString(content));
                mBatchMail.clear();
                mEventBus.post(new USBDataSendEvent(content));
            }
        }
    }

    /**
     * Collects mails and concatenates their full byte forms into one frame. size tracks the total
     * byte length and must change together with mCache.
     */
    static class BatchMail {

        private ArrayList<Mail> mCache = new ArrayList<>();
        int size = 0;

        BatchMail() {
        }

        void clear() {
            mCache.clear();
            size = 0;
        }

        void addMail(Mail mail) {
            mCache.add(mail);
            size += mail.getFullyLength();
        }

        /**
         * Mails are copied in insertion order. The array is sized from the running total, so the
         * copy fits only if getFullyLength stays the same between adding and combining.
         */
        private byte[] combineMail() {
            int count = mCache.size();
            byte[] combined = new byte[size];

            int pos = 0;
            for (int i = 0; i < count; i++) {
                Mail mail = mCache.get(i);
                int length = mail.getFullyLength();
                System.arraycopy(mail.getBytes(), 0, combined, pos, length);
                pos += length;
            }
            return combined;
        }
    }
}
