/*
 * Turns presenter calls into request mails posted on the default EventBus as USBDataSendEvent
 * bytes, and decodes each USBDataReceiveEvent into a RespMail whose command picks the
 * DevicePresenter callback. Every outgoing mail, including acks for pushed setting changes, goes
 * through sendMail. With batching off, sendMail posts each mail at once. With batching on, mails
 * gather in a BatchMail and go out as one concatenated array when the fourth arrives or when
 * batching is switched off. The constructor registers with the bus, so release must be called to
 * stop receiving events.
 */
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

public class Messenger {

    public static final int SETTING_ON = 0x01;

    private static final String TAG = "Messenger";

    private EventBus mEventBus;

    private DevicePresenter mPresenter;

    /**
     * Volatile because sendMail may read it on a different thread from the one that calls
     * setBatch; it only routes mails and is not read under the BatchMail lock.
     */
    private volatile boolean isBatch = false;

    /**
     * Holds the mails that wait while batching is on. Every read and change of its cache happens
     * while synchronized on this object.
     */
    private BatchMail mBatchMail = new BatchMail();

    /**
     * Number of cached mails that triggers an immediate combined send.
     */
    private static final int MAX_BATCH_COUNT = 4;

    public Messenger(DevicePresenter presenter) {
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        mPresenter = presenter;
    }

    public void release() {
        mEventBus.unregister(this);
    }

    /**
     * Turning batching on sends nothing. Turning it off flushes whatever is cached, so no queued
     * mail is left waiting for a fourth one.
     */
    public void setBatch(boolean enable) {
        isBatch = enable;
        if (!isBatch) {
            sendCachedMail();
        }
    }

    public void getSoftwareVersion(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_SOFTWARE_VERSION);
        sendMail(mail);
    }

    public void getHardwareVersion(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_HARDWARE_VERSION);
        sendMail(mail);
    }

    public void getDeviceStatus() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_DEVICE_STATUS);
        sendMail(mail);
    }

    public void getMacAddress(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_MAC);
        sendMail(mail);
    }

    public void getBatteryCapacity(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_BATTERY);
        sendMail(mail);
    }

    public void getUV() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_UV);
        sendMail(mail);
    }

    public void getDeviceId() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_DEVICE_ID);
        sendMail(mail);
    }

    public void getDeviceSn(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_DEVICE_SN);
        sendMail(mail);
    }

    /**
     * The same value goes into both payload bytes, and the cast keeps only the low 8 bits, so a
     * gain of 300 is sent as 44.
     */
    public void setRxGain(int deviceType, int gain) {
        byte[] gains = new byte[2];
        gains[0] = (byte) gain;
        gains[1] = (byte) gain;

        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.SET_RX_EARPHONE_GAIN, gains);
        sendMail(mail);
    }

    public void getRxGain(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_RX_EARPHONE_GAIN);
        sendMail(mail);
    }

    public void getTxGain(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_TX_GAIN);
        sendMail(mail);
    }

    /**
     * Two-byte payload built in argument order, always addressed to TX; each int is truncated to
     * its low byte.
     */
    public void setTxGain(int electricity, int gps) {
        byte[] gain = new byte[2];
        gain[0] = (byte) electricity;
        gain[1] = (byte) gps;

        ReqMail mail = new ReqMail(PostProtocol.DeviceType.TX, PostProtocol.Command.SET_TX_GAIN, gain);
        sendMail(mail);
    }

    public void getNoiseReduction() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_NOISE_REDUCTION);
        sendMail(mail);
    }

    public void setNoiseReduction(int noiseReduction) {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_NOISE_REDUCTION, noiseReduction);
        sendMail(mail);
    }

    public void getLowCut() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_LOW_CUT);
        sendMail(mail);
    }

    public void setLowCut(int lowCut) {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_LOW_CUT, lowCut);
        sendMail(mail);
    }

    public void getMute(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_MUTE);
        sendMail(mail);
    }

    public void setMute(int deviceType, int on_off) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.SET_MUTE, on_off);
        sendMail(mail);
    }

    public void getAudioMode() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_AUDIO_MODE);
        sendMail(mail);
    }

    public void setAudioMode(int audioMode) {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_AUDIO_MODE, audioMode);
        sendMail(mail);
    }

    public void getSpeakerPlayMode() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_SPEAKER_PLAY_MODE);
        sendMail(mail);
    }

    public void setSpeakerPlayMode(int speakerPlayMode) {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_SPEAKER_PLAY_MODE, speakerPlayMode);
        sendMail(mail);
    }

    public void startUpgrade(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.UPDATE_START);
        sendMail(mail);
    }

    public void transUpgradePack(int deviceType, byte[] content) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.UPDATE_TRANSFER, content);
        sendMail(mail);
    }

    public void upgradeComplete(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.UPDATE_FINISH);
        sendMail(mail);
    }

    public void sendHeartBeat() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.HEART_BEAT);
        sendMail(mail);
    }

    public void reboot() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.REBOOT);
        sendMail(mail);
    }

    public void getVolume() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_RX_UAC_GAIN);
        sendMail(mail);
    }

    public void setVolume(int volume) {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_RX_UAC_GAIN, volume);
        sendMail(mail);
    }

    /**
     * Maps a SET command to the matching GET request, so the presenter can read back the device's
     * current value, for example after a failed set. deviceType is used only for TX gain and mute,
     * and any command not listed sends nothing.
     */
    public void resetSetting(int cmd, int deviceType) {
        switch (cmd) {
            case PostProtocol.Command.SET_TX_GAIN:
                getTxGain(deviceType);
                break;
            case PostProtocol.Command.SET_NOISE_REDUCTION:
                getNoiseReduction();
                break;
            case PostProtocol.Command.SET_LOW_CUT:
                getLowCut();
                break;
            case PostProtocol.Command.SET_MUTE:
                getMute(deviceType);
                break;
            case PostProtocol.Command.SET_AUDIO_MODE:
                getAudioMode();
                break;
            case PostProtocol.Command.SET_SPEAKER_PLAY_MODE:
                getSpeakerPlayMode();
                break;
            case PostProtocol.Command.SET_RX_UAC_GAIN:
                getVolume();
                break;
        }

    }

    @Subscribe
    public void onEvent(USBDataReceiveEvent event) {
        // fromData gives null for missing, too short or inconsistent data; every presenter call
        // below except onMessageReceived is then skipped.
        RespMail mail = RespMail.fromData(event.getData());
        // bits 0xa0 of the mail type mark a message pushed by the device
        boolean isPush = mail != null && (mail.getMailType() & 0xa0) > 0;
        LogUtil.INSTANCE.d(TAG, () -> "onResponse --> " + HexUtil.bytesToHexString(event.getData()));

        // Called for every received event, even one that did not parse.
        mPresenter.onMessageReceived();

        if (mail != null) {
            switch (mail.cmd) {
                case PostProtocol.Command.GET_SOFTWARE_VERSION:
                    mPresenter.onResponseSoftwareVersion(mail.getDeviceType(), USBUtils.getVersion(mail.getRawContent()));
                    break;
                case PostProtocol.Command.GET_HARDWARE_VERSION:
                    mPresenter.onResponseHardwareVersion(mail.getDeviceType(), USBUtils.getVersion(mail.getRawContent()));
                    break;
                case PostProtocol.Command.GET_DEVICE_STATUS:
                    // The first content byte is used as a ConnectStatus ordinal, so the device
                    // must send a value below the number of constants.
                    mPresenter.onResponseDeviceStatus(PostProtocol.ConnectStatus.values()[mail.getIntContent()]);
                    break;
                case PostProtocol.Command.GET_MAC:
                    mPresenter.onResponseMacAddress(mail.getDeviceType(), "");
                    break;
                case PostProtocol.Command.GET_BATTERY:
                    mPresenter.onResponseBatteryCapacity(mail.getDeviceType(), mail.getIntContent());
                    break;
                case PostProtocol.Command.GET_UV:
                    mPresenter.onResponseUV(mail.getRawContent());
                    break;
                case PostProtocol.Command.GET_DEVICE_ID:
                    mPresenter.onResponseDeviceId(mail.getIntContent());
                    break;
                case PostProtocol.Command.GET_DEVICE_SN:
                    mPresenter.onResponseDeviceSn(mail.getDeviceType(), USBUtils.getSn(mail.getRawContent()));
                    break;
                case PostProtocol.Command.HEART_BEAT:
                    // If the heartbeat payload does not parse, only the raw bytes are forwarded
                    // below and the status, battery, charge and UV callbacks are skipped.
                    HeartBeat beat = HeartBeat.fromData(mail.getRawContent());
                    if (beat != null) {
                        mPresenter.onResponseDeviceStatus(beat.getConnectStatus());
                        mPresenter.onResponseBatteryCapacity(PostProtocol.DeviceType.RX,
                                beat.getCapacity(PostProtocol.DeviceType.RX));
                        mPresenter.onResponseBatteryCapacity(PostProtocol.DeviceType.TX1, beat.getCapacity(PostProtocol.DeviceType.TX1));
                        mPresenter.onResponseBatteryCapacity(PostProtocol.DeviceType.TX2,
                                beat.getCapacity(PostProtocol.DeviceType.TX2));
                        mPresenter.onChargeStatusChanged(PostProtocol.DeviceType.RX,
                                beat.getChargeStatus(PostProtocol.DeviceType.RX));
                        mPresenter.onChargeStatusChanged(PostProtocol.DeviceType.TX1, beat.getChargeStatus(PostProtocol.DeviceType.TX1));
                        mPresenter.onChargeStatusChanged(PostProtocol.DeviceType.TX2,
                                beat.getChargeStatus(PostProtocol.DeviceType.TX2));
                        mPresenter.onResponseUV(beat.getUv());
                    }
                    mPresenter.onResponseHeartBeat(mail.getRawContent());
                    break;
                case PostProtocol.Command.GET_TX_GAIN:
                    mPresenter.onResponseTxGain(mail.getDeviceType(), mail.getRawContent());
                    break;
                case PostProtocol.Command.SET_TX_GAIN:
                case PostProtocol.Command.SET_NOISE_REDUCTION:
                case PostProtocol.Command.SET_LOW_CUT:
                case PostProtocol.Command.SET_MUTE:
                case PostProtocol.Command.SET_AUDIO_MODE:
                case PostProtocol.Command.SET_SPEAKER_PLAY_MODE:
                case PostProtocol.Command.SET_RX_UAC_GAIN:
                case PostProtocol.Command.SET_RX_EARPHONE_GAIN:
                case PostProtocol.Command.SET_RX_CAMERA_GAIN:
                    // A device push of a new setting and the device's reply to our own SET request
                    // share the same command codes, and only the push flag tells them apart.
                    LogUtil.INSTANCE.d(TAG, () -> "isPush = " + isPush);
                    if (isPush) {
                        onPushResponse(mail);
                    } else {
                        // For a reply, a first content byte equal to SETTING_ON (0x01) counts as
                        // success, so 0x01 gives true and 0x00 or an empty payload gives false.
                        boolean result = mail.getIntContent() == SETTING_ON;
                        mPresenter.onSetResponse(mail.cmd, mail.getDeviceType(), result);
                    }
                    break;
                case PostProtocol.Command.GET_NOISE_REDUCTION:
                    mPresenter.onResponseNoiseReduction(mail.getIntContent());
                    break;
                case PostProtocol.Command.GET_LOW_CUT:
                    mPresenter.onResponseLowCut(mail.getIntContent());
                    break;
                case PostProtocol.Command.GET_MUTE:
                    mPresenter.onResponseMuteMode(mail.getDeviceType(), mail.getIntContent() == SETTING_ON);
                    break;
                case PostProtocol.Command.GET_AUDIO_MODE:
                    mPresenter.onResponseAudioMode(mail.getIntContent());
                    break;
                case PostProtocol.Command.GET_SPEAKER_PLAY_MODE:
                    mPresenter.onResponseSpeakerPlayMode(mail.getIntContent() == SETTING_ON);
                    break;
                case PostProtocol.Command.GET_RX_UAC_GAIN:
                    mPresenter.onResponseVolume(mail.getIntContent());
                    break;
                case PostProtocol.Command.UPDATE_START:
                    mPresenter.onResponseStartUpgrade(mail.getDeviceType(), mail.getIntContent());
                    break;
                case PostProtocol.Command.UPDATE_TRANSFER:
                    mPresenter.onResponseTransUpgradePack(mail.getDeviceType(), mail.getIntContent());
                    break;
                case PostProtocol.Command.UPDATE_FINISH:
                    mPresenter.onResponseUpgradeCompleted(mail.getDeviceType(), mail.getIntContent());
                    break;
            }
        }
    }

    /**
     * Forwards a setting the device changed by itself as if it were a GET answer, then
     * acknowledges it. Earphone-gain and camera-gain pushes match no case here but are still
     * acknowledged.
     */
    private void onPushResponse(RespMail mail) {
        switch (mail.cmd) {
            case PostProtocol.Command.SET_TX_GAIN:
                mPresenter.onResponseTxGain(mail.getDeviceType(), mail.getRawContent());
                break;
            case PostProtocol.Command.SET_NOISE_REDUCTION:
                mPresenter.onResponseNoiseReduction(mail.getIntContent());
                break;
            case PostProtocol.Command.SET_LOW_CUT:
                mPresenter.onResponseLowCut(mail.getIntContent());
                break;
            case PostProtocol.Command.SET_MUTE:
                mPresenter.onResponseMuteMode(mail.getDeviceType(), mail.getIntContent() == SETTING_ON);
                break;
            case PostProtocol.Command.SET_AUDIO_MODE:
                mPresenter.onResponseAudioMode(mail.getIntContent());
                break;
            case PostProtocol.Command.SET_SPEAKER_PLAY_MODE:
                mPresenter.onResponseSpeakerPlayMode(mail.getIntContent() == SETTING_ON);
                break;
            case PostProtocol.Command.SET_RX_UAC_GAIN:
                mPresenter.onResponseVolume(mail.getIntContent());
                break;
        }
        // The ack goes through sendMail, so while batching is on it is queued like any other
        // request.
        sendMail(AckMail.fromRespMail(mail));
    }

    /**
     * The only send path for single mails; the isBatch check decides between the batch cache and
     * an immediate post.
     */
    private void sendMail(Mail mail) {
        LogUtil.INSTANCE.d(TAG, () -> "onRequest --> " + mail.toString());
        if (isBatch) {
            sendBatchMail(mail);
        } else {
            mEventBus.post(new USBDataSendEvent(mail.getBytes()));
        }
    }

    private void sendBatchMail(Mail mail) {
        synchronized (mBatchMail) {
            // Flushing at four keeps the cache below the limit on entry, so this guard only stops
            // it from growing past MAX_BATCH_COUNT.
            if (mBatchMail.mCache.size() < MAX_BATCH_COUNT) {
                mBatchMail.addMail(mail);
            }

            // Example: with three mails cached, adding the fourth makes the size 4, so the four
            // are combined and posted, which leaves the cache empty. The nested synchronized in
            // sendCachedMail re-enters the lock this thread already holds.
            if (mBatchMail.mCache.size() == MAX_BATCH_COUNT) {
                LogUtil.INSTANCE.d(TAG, () -> "sendBatch --> size : " + mBatchMail.mCache.size());
                sendCachedMail();
            }
        }
    }

    /**
     * Does nothing when the cache is empty. The cache is combined before it is cleared, because
     * combineMail reads both the list and the running byte count.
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
     * Gathers mails and joins their full byte forms, in the order they were added, into one array.
     */
    static class BatchMail {

        private ArrayList<Mail> mCache = new ArrayList<>();
        /**
         * Running total of getFullyLength over the cached mails, used as the exact size of the
         * combined array.
         */
        int size = 0;

        BatchMail() {
        }

        /**
         * Resets the list and the byte total together, so size always matches the cached mails.
         */
        void clear() {
            mCache.clear();
            size = 0;
        }

        void addMail(Mail mail) {
            mCache.add(mail);
            size += mail.getFullyLength();
        }

        /**
         * Copies getFullyLength bytes of each mail one after another. With mails of 7 and 8 bytes,
         * the result is 15 bytes and the second mail starts at offset 7, so getBytes must return
         * at least that many bytes.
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
