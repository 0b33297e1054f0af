/*
 * Samples the microphone on a worker thread as 8 kHz 16-bit PCM and turns each buffer into a
 * decibel level, which is logged and pushed to an optional volume view about every 50 ms.
 * getNoiseLevel first makes sure recording permission is granted, then builds the recorder if
 * needed, takes a new run id and starts the worker. stop() only clears a flag that the worker
 * checks. The latest run then releases the recorder, so the next start builds a fresh one. If
 * permission is refused, the activity is closed or a dialog offers the app's system settings page.
 */
package com.syralix.larkc1.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syralix.application.common.base.BaseDialog;
import com.syralix.application.common.util.PermissionUtil;
import com.syralix.larkc1.shared_resource.R;
import com.syralix.larkc1.widget.HlSingleVolumeView;
import com.syralix.util.LogUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AudioRecordUtils {

    private static final String TAG="AudioRecord";

    /**
     * Sample rate for the recorder; BUFFER_SIZE repeats the literal 8000, so the two must change
     * together.
     */
    static final int SAMPLE_RATE_IN_HZ=8000;

    /**
     * Platform minimum buffer size for 8 kHz 16-bit PCM on the default input channel; the same
     * number sizes the recorder's buffer, the short array and each read request.
     */
    static final int BUFFER_SIZE= AudioRecord.getMinBufferSize(8000,AudioFormat.CHANNEL_IN_DEFAULT,AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Created lazily in getNoiseLevel and set back to null by releaseAudioRecord, so each fresh
     * run gets a new recorder; creation and release both hold the instance lock.
     */
    AudioRecord mAudioRecord;

    /**
     * True while sampling is wanted; getNoiseLevel refuses to start while it is set, and the
     * worker loop ends once stop or a failed start clears it.
     */
    boolean isGetVoiceRun;

    /**
     * Only waited on, as a pause of about 50 ms between readings.
     */
    Object mLock;

    /**
     * Bumped on each start; a loop whose id is no longer current leaves the recorder to the newer run.
     */
    private volatile int mRunId;

    private Activity mActivity;


    private BaseDialog permissionDialog;

    private HlSingleVolumeView mSingleVolumeView;

    /**
     * The view may be null, in which case levels are only logged.
     */
    public AudioRecordUtils(Activity activity, HlSingleVolumeView hlSingleVolumeView){
        this.mActivity = activity;
        mLock = new Object();
        this.mSingleVolumeView = hlSingleVolumeView;

    }

    /**
     * The worker notices on its next loop check, at most one read plus a 50 ms pause later, and
     * then releases the recorder.
     */
    public void stop(){
        isGetVoiceRun = false;
    }

    /**
     * May be re-entered from the permission callback once access is granted.
     */
    public void getNoiseLevel() {
        if (isGetVoiceRun) {
            return;
        }
        // Without microphone permission it requests it and returns; the grant callback calls this
        // method again, so recording starts only after a grant.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            // The notice is shown once per key and is dismissed when the request resolves.
            if (!PermissionUtil.hasShowPermissionNotifyDialog("permission_notify_recording_tip")) {
                PermissionUtil.showPermissionNotifyDialog(mActivity, "permission_notify_recording_tip");
            }

            PermissionUtils
                .permission(Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtil.INSTANCE.d(TAG, () -> "onGranted: 同意了录音");
                        PermissionUtil.dismissPermissionNotifyDialog();
                        getNoiseLevel();
                    }

                    @Override
                    public void onDenied(List<String> permissionsNotRequest, List<String> permissionsDenied) {
                        // A non-empty second list with an empty first list closes the activity;
                        // any entry in the first list opens the settings dialog instead.
                        if (!permissionsDenied.isEmpty() && permissionsNotRequest.isEmpty()) {
                            PermissionUtil.dismissPermissionNotifyDialog();
                            mActivity.finish();
                        }
                        if (!permissionsNotRequest.isEmpty()) {
                            showPermissionDialog();
                        }
                    }
                })
                .request();
            return;
        }
        // Double-checked creation under the instance lock, so two quick calls build only one
        // recorder; a recorder that fails to initialize is released and left null, which ends the
        // call just below.
        if (mAudioRecord == null) {
            synchronized (this) {
                if (mAudioRecord == null) {
                    mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);

                    // Drop a recorder that failed to initialize
                    if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        mAudioRecord.release();
                        mAudioRecord = null;
                    }
                }
            }
        }
        final int runId;
        // Checking for null and bumping the run id under the same lock as releaseAudioRecord keeps
        // a finishing worker from releasing the recorder between this check and the new id.
        synchronized (this) {
            if (mAudioRecord == null) {
                return;
            }
            runId = ++mRunId;
        }

        isGetVoiceRun = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAudioRecord != null) {
                    // If starting fails, the run is abandoned: the flag is cleared and the
                    // recorder released, so the next call builds a new one.
                    try {
                        mAudioRecord.startRecording();
                    }catch (IllegalStateException e){
                        isGetVoiceRun = false;
                        releaseAudioRecord();
                        return;
                    }

                    short[] buffer = new short[BUFFER_SIZE];
                    // Also ends when a later call has taken a newer run id; this older thread then
                    // exits without releasing the recorder that the newer run is using.
                    while (isGetVoiceRun && runId == mRunId) {
                        // Blocking read of up to BUFFER_SIZE samples; r, the count actually read,
                        // becomes the divisor in calculateVolume.
                        int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);

                        long v = 0;
                        for (int i = 0; i < buffer.length; i++) {
                            v += buffer[i];
                        }

                        final double volume = calculateVolume(buffer, r);

                        LogUtil.INSTANCE.d(TAG, ()->"db value:" + volume);

                        // Level updates are posted to the UI thread because views may only be
                        // touched there.
                        if (mSingleVolumeView != null){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSingleVolumeView.setVolume((float) volume);
                                }
                            });
                        }
                        // Timed wait used as a pause between readings; an interrupt is printed and
                        // the loop carries on.
                        synchronized (mLock) {
                            try {
                                mLock.wait(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached after stop() or a newer start; only the latest run releases the recorder
                // on this worker thread, and it is rebuilt on the next start.
                synchronized (AudioRecordUtils.this) {
                    if (runId == mRunId) {
                        releaseAudioRecord();
                    }
                }
            }
        }).start();
    }

    /**
     * Used by the failed-start path and at the end of the latest run; being synchronized on the
     * instance, it cannot interleave with creation or the run-id bump, and a second call does
     * nothing once the field is null.
     */
    private synchronized void releaseAudioRecord() {
        if (mAudioRecord != null) {
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * 计算音量大小
     *
     * @param audioData 音频数据
     * @param size      数据大小
     * @return 音量大小
     */
    private double calculateVolume(short[] audioData, int size) {
        // Root-mean-square of the samples over size, as decibels against full scale 32767: with
        // size equal to the buffer length and every sample 3277, ave is 3277 and the level is
        // 20*log10(0.1) = -20 dB, while a full-scale signal gives about 0 dB.
        long sum = 0;
        double ave;

        for (int i = 0; i < audioData.length; i++) {
            // Each square is at most 32768*32768 = 2^30, which fits in an int before it is added
            // to the long sum.
            sum += audioData[i] * audioData[i];
        }
        ave = Math.sqrt((double) sum / size);
        double volume = 20.0 * Math.log10(ave / 32767.0);

        // Silence would give log10(0), negative infinity, so it is reported as -99 instead.
        if (ave == 0) {
            volume = -99;
        }
        return volume;
    }

    /**
     * Built once and reused on later denials.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new BaseDialog(mActivity, com.syralix.application.common.R.style.DefaultDialogStyle);
            permissionDialog.setTitle(mActivity.getString(R.string.device_permission_request));
            permissionDialog.setMessage(mActivity.getString(R.string.device_microphone_permission, AppUtils.getAppName()));
            permissionDialog.setNegativeButton(mActivity.getString(com.syralix.larkc1.shared_resource.R.string.dialog_cancel),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Cancelling closes the activity.
                        permissionDialog.dismiss();
                        mActivity.finish();
                        return null;
                    }
                });
            permissionDialog.setPositiveButton(mActivity.getString(R.string.device_go_setting), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    permissionDialog.dismiss();
                    // Opens this app's system details page as a new task so the microphone can be
                    // granted there; the launch is skipped when nothing resolves the intent, and
                    // the current activity is closed either way.
                    Intent appIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                    if (appIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                        mActivity.startActivity(appIntent);
                    }
                    mActivity.finish();
                    return null;
                }
            });
        }

        // Skips showing when the dialog is already visible or the activity is destroyed.
        if (!permissionDialog.isShowing() && !mActivity.isDestroyed()) {
            permissionDialog.show();
        }
    }


}
