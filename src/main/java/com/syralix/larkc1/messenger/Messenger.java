/*
 * Turns app-level device queries and settings into request mails that are posted on the default
 * EventBus as USBDataSendEvent bytes. It also parses incoming USBDataReceiveEvent bytes into
 * RespMail objects, and the command in each one decides which DevicePresenter callback runs. Every
 * outgoing mail, including acknowledgements of device pushes, passes through sendMail. That method
 * either posts the mail at once or, while batch mode is on, queues it in a shared BatchMail. The
 * queue is sent as one concatenated byte array when it holds four mails or when batch mode is
 * turned off. The instance registers itself on the bus when it is constructed, so release must be
 * called to stop it receiving events.
 */
package com.syralix.larkc1.messenger;

import android.util.Log;

import com.syralix.application.common.protocol.PostProtocol;
import com.syralix.application.common.util.HexUtil;
import com.syralix.application.common.util.USBUtils;
import com.syralix.larkc1.presenter.DevicePresenter;
import com.syralix.larkc1.utils.SLog;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.syralix.usbmic.events.USBDataSendEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Messenger {
    /**
     * Number of queued mails that triggers a batch flush; sendBatchMail flushes as soon as the
     * cache reaches this count, so the cache never holds more.
     */
    private static final int MAX_BATCH_COUNT = 4;

    /**
     * Content value that responses use for an enabled setting; mute, speaker play mode and set
     * acknowledgements become a boolean by comparing against it.
     */
    public final static int SETTING_ON = 1;

    private static final String TAG = "Messenger";

    private DevicePresenter mPresenter;
    private EventBus mEventBus;

    /**
     * Volatile so that a change made by setBatch on one thread is seen by sendMail on any other;
     * the cache itself is guarded separately by locking on mBatchMail.
     */
    private volatile boolean isBatch = false;

    /**
     * Shared queue for batch mode; every read or change of its cache happens inside a synchronized
     * block on this object.
     */
    private BatchMail mBatchMail = new BatchMail();

    public Messenger(DevicePresenter presenter) {
        mEventBus = EventBus.getDefault();
        // Registration succeeds because onEvent carries @Subscribe; from here on the bus holds
        // this instance until release is called.
        mEventBus.register(this);

        mPresenter = presenter;
    }

    public void release() {
        // Pairs with the constructor; without it the default bus keeps delivering events to this
        // instance and keeps it reachable.
        mEventBus.unregister(this);
    }

    public void setBatch(boolean flag) {
        // Turning batch mode off flushes whatever is queued, so mails added since the last
        // four-mail flush go out as one combined packet; turning it on only changes where later
        // mails go.
        isBatch = flag;
        if (!isBatch) {
            sendCachedMail();
        }
    }

    //**************************** Requests ****************************//

    public void getSoftwareVersion(int deviceType) {
        // The two-argument ReqMail carries no payload; the answer arrives later in onEvent under
        // the same command, not as a return value.
        sendMail(new ReqMail(deviceType, PostProtocol.Command.GET_SOFTWARE_VERSION));
    }

    public void getHardwareVersion(int deviceType) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.GET_HARDWARE_VERSION));
    }

    public void getDeviceStatus() {
        // Status is always asked of the RX unit; onEvent maps the reply to a ConnectStatus by its
        // ordinal.
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_DEVICE_STATUS));
    }

    public void getMacAddress(int deviceType) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.GET_MAC));
    }

    public void getBatteryCapacity(int deviceType) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.GET_BATTERY));
    }

    public void getUV() {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_UV));
    }

    public void getDeviceId() {
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_DEVICE_ID);
        sendMail(mail);
    }

    public void getDeviceSn(int deviceType) {
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.GET_DEVICE_SN);
        sendMail(mail);
    }

    public void setRxGain(int deviceType, int level) {
        // The same level goes into both payload bytes, and the cast keeps only the low eight bits,
        // so a level of 300 is sent as 44.
        byte[] data = new byte[2];
        data[0] = (byte) level;
        data[1] = (byte) level;
        ReqMail mail = new ReqMail(deviceType, PostProtocol.Command.SET_RX_EARPHONE_GAIN, data);
        sendMail(mail);
    }

    public void getRxGain(int deviceType) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.GET_RX_EARPHONE_GAIN));
    }

    public void getTxGain(int deviceType) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.GET_TX_GAIN));
    }

    public void setTxGain(int gain1, int gain2) {
        // Unlike setRxGain, each byte carries its own value, and the mail always goes to the TX
        // device type.
        byte[] data = new byte[2];
        data[0] = (byte) gain1;
        data[1] = (byte) gain2;
        ReqMail mail = new ReqMail(PostProtocol.DeviceType.TX, PostProtocol.Command.SET_TX_GAIN, data);
        sendMail(mail);
    }

    public void getNoiseReduction() {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_NOISE_REDUCTION));
    }

    public void setNoiseReduction(int level) {
        // The int overload of ReqMail hands the level to Mail as the config value, unlike the
        // byte-array overload used by the gain setters.
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_NOISE_REDUCTION, level));
    }

    public void getLowCut() {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_LOW_CUT));
    }

    public void setLowCut(int state) {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_LOW_CUT, state));
    }

    public void getMute(int device) {
        sendMail(new ReqMail(device, PostProtocol.Command.GET_MUTE));
    }

    public void setMute(int deviceType, int flag) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.SET_MUTE, flag));
    }

    public void getAudioMode() {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_AUDIO_MODE));
    }

    public void setAudioMode(int mode) {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_AUDIO_MODE, mode));
    }

    public void getSpeakerPlayMode() {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_SPEAKER_PLAY_MODE));
    }

    public void setSpeakerPlayMode(int flag) {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_SPEAKER_PLAY_MODE, flag));
    }

    public void startUpgrade(int deviceType) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.UPDATE_START));
    }

    public void transUpgradePack(int deviceType, byte[] packet) {
        // The packet array becomes the mail payload; in batch mode upgrade chunks are queued and
        // concatenated like any other mail.
        sendMail(new ReqMail(deviceType, PostProtocol.Command.UPDATE_TRANSFER, packet));
    }

    public void upgradeComplete(int deviceType) {
        sendMail(new ReqMail(deviceType, PostProtocol.Command.UPDATE_FINISH));
    }

    public void sendHeartBeat() {
        // The reply is unpacked in onEvent into connection status, battery, charge and UV
        // callbacks.
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.HEART_BEAT));
    }

    public void reboot() {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.REBOOT));
    }

    public void getVolume() {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.GET_RX_UAC_GAIN));
    }

    public void setVolume(int volume) {
        sendMail(new ReqMail(PostProtocol.DeviceType.RX, PostProtocol.Command.SET_RX_UAC_GAIN, volume));
    }

    // Re-reads the current value for the given set command
    public void resetSetting(int setCmd, int deviceId) {
        // deviceId is used only for SET_MUTE and SET_TX_GAIN; every other listed command re-reads
        // the RX setting, and a command with no case sends nothing.
        switch (setCmd) {
            case PostProtocol.Command.SET_RX_UAC_GAIN:
                getVolume();
                break;
            case PostProtocol.Command.SET_SPEAKER_PLAY_MODE:
                getSpeakerPlayMode();
                break;
            case PostProtocol.Command.SET_AUDIO_MODE:
                getAudioMode();
                break;
            case PostProtocol.Command.SET_MUTE:
                getMute(deviceId);
                break;
            case PostProtocol.Command.SET_LOW_CUT:
                getLowCut();
                break;
            case PostProtocol.Command.SET_NOISE_REDUCTION:
                getNoiseReduction();
                break;
            case PostProtocol.Command.SET_TX_GAIN:
                getTxGain(deviceId);
                break;
            default:
                break;
        }
    }

    //**************************** Process Mail ****************************//

    @Subscribe
    public void onEvent(USBDataReceiveEvent event) {
        // fromData returns null for short or truncated data; the event is then still logged and
        // reported through onMessageReceived, but no command is dispatched.
        RespMail mail = RespMail.fromData(event.getData());

        // mail type bits marking a message pushed by the device
        int rt = mail != null ? mail.getMailType() & 0xa0 : 0;
        // A mail whose type has either masked bit set counts as pushed; a null mail counts as not
        // pushed.
        boolean isPush = rt > 0;

        SLog.d("onResponse --> " + HexUtil.bytesToHexString(event.getData()));

        // Runs for every event, even one that fails to parse, and before any command-specific
        // callback.
        mPresenter.onMessageReceived();

        if (mail != null) {
            int cmd = mail.cmd;
            switch (cmd) {
                case PostProtocol.Command.GET_SOFTWARE_VERSION:
                    mPresenter.onResponseSoftwareVersion(mail.getDeviceType(), USBUtils.getVersion(mail.getRawContent()));
                    break;
                case PostProtocol.Command.GET_HARDWARE_VERSION:
                    mPresenter.onResponseHardwareVersion(mail.getDeviceType(), USBUtils.getVersion(mail.getRawContent()));
                    break;
                case PostProtocol.Command.GET_DEVICE_STATUS:
                    PostProtocol.ConnectStatus[] connectStatuses = PostProtocol.ConnectStatus.values();
                    // The first content byte is used as an index into ConnectStatus.values(); an
                    // index below zero or at or past the number of statuses is dropped without a
                    // callback.
                    int statusIndex = mail.getIntContent();
                    if (statusIndex >= 0 && statusIndex < connectStatuses.length) {
                        mPresenter.onResponseDeviceStatus(connectStatuses[statusIndex]);
                    }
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
                case PostProtocol.Command.GET_TX_GAIN:
                    mPresenter.onResponseTxGain(mail.getDeviceType(), mail.getRawContent());
                    break;
                case PostProtocol.Command.GET_NOISE_REDUCTION:
                    mPresenter.onResponseNoiseReduction(mail.getIntContent());
                    break;
                case PostProtocol.Command.GET_LOW_CUT:
                    mPresenter.onResponseLowCut(mail.getIntContent());
                    break;
                case PostProtocol.Command.GET_MUTE:
                    // Any content other than SETTING_ON is reported as not muted, including an
                    // empty payload, which reads as 0.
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
                // setting commands: either pushed by the device or the answer to our set request
                case PostProtocol.Command.SET_TX_GAIN:
                case PostProtocol.Command.SET_NOISE_REDUCTION:
                case PostProtocol.Command.SET_LOW_CUT:
                case PostProtocol.Command.SET_MUTE:
                case PostProtocol.Command.SET_AUDIO_MODE:
                case PostProtocol.Command.SET_SPEAKER_PLAY_MODE:
                case PostProtocol.Command.SET_RX_UAC_GAIN:
                case PostProtocol.Command.SET_RX_EARPHONE_GAIN:
                case PostProtocol.Command.SET_RX_CAMERA_GAIN:
                    Log.d(TAG, "isPush = " + isPush);
                    // A pushed change carries the new value, gets the same callback as the
                    // matching get command, and is acknowledged; a reply to our own set request is
                    // reduced to a success flag and passed to onSetResponse with its command.
                    if (isPush) {
                        onPushResponse(mail);
                    } else {
                        mPresenter.onSetResponse(mail.cmd, mail.getDeviceType(), mail.getIntContent() == SETTING_ON);
                    }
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
                case PostProtocol.Command.HEART_BEAT:
                    // HeartBeat.fromData may return null; the per-field callbacks are then
                    // skipped, but onResponseHeartBeat still receives the raw content.
                    HeartBeat heartBeat = HeartBeat.fromData(mail.getRawContent());
                    if (heartBeat != null) {
                        mPresenter.onResponseDeviceStatus(heartBeat.getConnectStatus());
                        // Battery and charge status are reported separately for RX, TX1 and TX2
                        // from the same packet.
                        mPresenter.onResponseBatteryCapacity(PostProtocol.DeviceType.RX, heartBeat.getCapacity(PostProtocol.DeviceType.RX));
                        mPresenter.onResponseBatteryCapacity(PostProtocol.DeviceType.TX1, heartBeat.getCapacity(PostProtocol.DeviceType.TX1));
                        mPresenter.onResponseBatteryCapacity(PostProtocol.DeviceType.TX2, heartBeat.getCapacity(PostProtocol.DeviceType.TX2));
                        mPresenter.onChargeStatusChanged(PostProtocol.DeviceType.RX, heartBeat.getChargeStatus(PostProtocol.DeviceType.RX));
                        mPresenter.onChargeStatusChanged(PostProtocol.DeviceType.TX1, heartBeat.getChargeStatus(PostProtocol.DeviceType.TX1));
                        mPresenter.onChargeStatusChanged(PostProtocol.DeviceType.TX2, heartBeat.getChargeStatus(PostProtocol.DeviceType.TX2));
                        mPresenter.onResponseUV(heartBeat.getUv());
                    }
                    mPresenter.onResponseHeartBeat(mail.getRawContent());
                    break;
                default:
                    break;
            }
        }
    }

    private void onPushResponse(RespMail respMail) {
        // Mirrors the get cases of onEvent so pushed values reach the presenter as if it had
        // asked; SET_RX_EARPHONE_GAIN and SET_RX_CAMERA_GAIN fall to the default branch and only
        // get the acknowledgement.
        switch (respMail.cmd) {
            case PostProtocol.Command.SET_TX_GAIN:
                mPresenter.onResponseTxGain(respMail.getDeviceType(), respMail.getRawContent());
                break;

            case PostProtocol.Command.SET_NOISE_REDUCTION:
                mPresenter.onResponseNoiseReduction(respMail.getIntContent());
                break;
            case PostProtocol.Command.SET_LOW_CUT:
                mPresenter.onResponseLowCut(respMail.getIntContent());
                break;

            case PostProtocol.Command.SET_MUTE:
                mPresenter.onResponseMuteMode(respMail.getDeviceType(), respMail.getIntContent() == SETTING_ON);
                break;
            case PostProtocol.Command.SET_AUDIO_MODE:
                mPresenter.onResponseAudioMode(respMail.getIntContent());

                break;
            case PostProtocol.Command.SET_SPEAKER_PLAY_MODE:
                mPresenter.onResponseSpeakerPlayMode(respMail.getIntContent() == SETTING_ON);
                break;

            case PostProtocol.Command.SET_RX_UAC_GAIN:
                mPresenter.onResponseVolume(respMail.getIntContent());
                break;
            default:
                break;
        }
        // Every push is acknowledged, whatever its command; the ack goes through sendMail, so in
        // batch mode it waits in the queue with the other mails.
        sendMail(AckMail.fromRespMail(respMail));
    }

    //**************************** Send Mail ****************************//

    private void sendMail(Mail mail) {
        SLog.d("onRequest --> " + mail.toString());
        // In batch mode nothing reaches USB here; the mail waits until the queue fills or
        // setBatch(false) flushes it.
        if (isBatch) {
            sendBatchMail(mail);
        } else {
            mEventBus.post(new USBDataSendEvent(mail.getBytes()));
        }
    }

    private void sendBatchMail(Mail mail) {
        synchronized (mBatchMail) {
            // Checking before adding and flushing at exactly four keeps the cache bounded: the
            // fourth mail is added, then all four are sent, leaving the cache empty.
            if (mBatchMail.mCache.size() < MAX_BATCH_COUNT) {
                mBatchMail.addMail(mail);
            }
            if (mBatchMail.mCache.size() == MAX_BATCH_COUNT) {
                SLog.d("sendBatch --> size : " + mBatchMail.mCache.size());
                // Called while this thread already holds the lock on mBatchMail; Java monitors are
                // reentrant, so the nested synchronized block in sendCachedMail does not deadlock.
                sendCachedMail();
            }
        }
    }

    private void sendCachedMail() {
        synchronized (mBatchMail) {
            if (mBatchMail.mCache.size() > 0) {
                // combineMail must run before clear, because clear empties the cache and zeroes
                // the byte total that combineMail uses to size its array.
                byte[] data = mBatchMail.combineMail();
                SLog.d("sendBatch --> " + HexUtil.bytesToHexString(data));
                mBatchMail.clear();
                mEventBus.post(new USBDataSendEvent(data));
            }
        }
    }

    /**
     * Holds queued mails together with a running total of their full lengths, so combineMail can
     * allocate the output array once.
     */
    static class BatchMail {
        private ArrayList<Mail> mCache = new ArrayList<>();
        /**
         * Sum of getFullyLength over the cached mails, not a mail count; the count comes from
         * mCache.size().
         */
        int size = 0;

        void clear() {
            mCache.clear();
            size = 0;
        }

        void addMail(Mail mail) {
            mCache.add(mail);
            // Example: adding mails with full lengths 8, 8, 10 and 9 leaves size at 35.
            size += mail.getFullyLength();
        }

        private byte[] combineMail() {
            int count = mCache.size();
            byte[] combine = new byte[this.size];
            int position = 0;
            int length;
            // Mails are copied back to back in the order they were queued; with lengths 8, 8, 10
            // and 9 they land at offsets 0, 8, 16 and 26 and fill all 35 bytes.
            for (int i = 0; i < count; i++) {
                Mail mail = mCache.get(i);
                byte[] mailData = mail.getBytes();
                length = mail.getFullyLength();
                System.arraycopy(mailData, 0, combine, position, length);
                position += length;
            }
            return combine;
        }
    }
}
