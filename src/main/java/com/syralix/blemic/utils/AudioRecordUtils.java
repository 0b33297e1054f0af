/*
 * Measures microphone loudness and shows it live on a BleSingleVolumeView, either as one mono
 * level or as separate left and right levels. getNoiseLevel first makes sure RECORD_AUDIO is
 * granted: it asks for it when missing and calls itself again once granted. It then creates or
 * reuses an AudioRecord for the requested mode and starts one worker thread. The worker reads PCM
 * samples, turns their RMS into decibels relative to full scale, posts the result to the UI thread
 * and pauses about 50 ms before the next read. stop() ends the loop and hands the recorder to a
 * shared background executor for release. mAudioRecord is shared between callers and the worker
 * and is swapped only under this object's monitor.
 */
package com.syralix.blemic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syralix.application.common.base.BaseDialog;
import com.syralix.application.common.util.PermissionUtil;
import com.syralix.blemic.widget.BleSingleVolumeView;
import com.syralix.larkc1.shared_resource.R;
import com.syralix.util.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音工具类，获取音频分贝数
 */
public class AudioRecordUtils {
    private static final String TAG = "AudioRecord";
    /**
     * channelMode value that selects mono at 8 kHz; any other value selects stereo at 16 kHz.
     */
    static final int VOCAL_TRACT_MONO = 0; // 单声道模式
    /**
     * Mode of the current mAudioRecord, compared in getNoiseLevel to decide whether the recorder
     * must be rebuilt; it is updated even when setup produced no recorder.
     */
    private int currentChannelMode = VOCAL_TRACT_MONO; // 跟踪当前通道模式

    /**
     * The current recorder, or null when none was built, after stop, after release, or when
     * construction failed; read and replaced under synchronized(this).
     */
    AudioRecord mAudioRecord;
    static final int SAMPLE_RATE_IN_HZ = 8000; // 8kHz 采样率（单声道）
    static final int SAMPLE_RATE_IN_HZ_STEREO = 16000; // 16kHz 采样率（双声道）
    /**
     * Minimum buffer size in bytes from the platform, computed once at class load; the same number
     * is used as the recorder's buffer size and as the short count of each mono read.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Stereo counterpart of BUFFER_SIZE, for 16 kHz two-channel 16-bit input.
     */
    static final int BUFFER_SIZE_STEREO = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ_STEREO, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

    // 创建单线程执行器用于释放资源
    private static final ExecutorService RELEASE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Used only as the monitor for the worker's timed wait; nothing in this class notifies it, so
     * each wait lasts the full 50 ms unless the thread is interrupted.
     */
    Object mLock;

    private Thread mThread;

    private Activity mActivity;
    private BleSingleVolumeView mSingleVolumeView;
    /**
     * 判断是否获取电平值
     */
    volatile boolean isGetVoiceRun;
    /**
     * Built on first need in showPermissionDialog and reused afterwards.
     */
    private BaseDialog permissionDialog;

    /**
     * Only stores collaborators and creates the wait lock; nothing records until getNoiseLevel is
     * called.
     */
    public AudioRecordUtils(Activity activity, BleSingleVolumeView hlSingleVolumeView, PermissionCallback permissionCallback) {
        this.mActivity = activity;
        mLock = new Object();
        this.mSingleVolumeView = hlSingleVolumeView;
        this.mPermissionCallback = permissionCallback;
    }

    public void stop() {
        // The flag is cleared first so the worker loop exits at its next check; the interrupt cuts
        // short the worker's 50 ms wait.
        isGetVoiceRun = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }

        // 使用同步代码块确保线程安全
        AudioRecord audioRecord;
        // Detaching the recorder under the lock means a concurrent getNoiseLevel builds a fresh
        // one, and the worker's own finally-release finds a mismatch and does nothing.
        synchronized (this) {
            audioRecord = mAudioRecord;
            mAudioRecord = null;
        }

        if (audioRecord != null) {
            final AudioRecord finalAudioRecord = audioRecord;
            // 异步执行资源释放
            RELEASE_EXECUTOR.execute(() -> {
                try {
                    // The recorder may never have started or may already be stopped, so stop() is
                    // called only while recording; release runs in either case, and any exception
                    // is printed and swallowed.
                    if (finalAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        finalAudioRecord.stop();
                    }
                    finalAudioRecord.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 统一的声音录制方法，通过参数控制单声道或双声道
     *
     * @param channelMode 0=单声道, 其他=双声道
     */
    public void getNoiseLevel(int channelMode) {
        // While a worker is running, any further call returns here, even one with a different
        // channelMode; call stop() first to switch modes.
        if (isGetVoiceRun) {
            return;
        }

        // 检查权限
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The explanatory dialog for this key is shown only if PermissionUtil reports it has
            // not been shown yet.
            if (!PermissionUtil.hasShowPermissionNotifyDialog("permission_notify_recording_tip")) {
                PermissionUtil.showPermissionNotifyDialog(mActivity, "permission_notify_recording_tip");
            }
            // The request result comes back asynchronously, so this call returns at the next
            // return statement without recording, and the grant path starts recording later.
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    LogUtil.INSTANCE.d(TAG, () -> "onGranted: 同意了录音");
                    PermissionUtil.dismissPermissionNotifyDialog();
                    if (mPermissionCallback != null) {
                        mPermissionCallback.onPermissionGranted();
                    }
                    // Re-entering with permission now granted passes the check and reaches the
                    // setup below.
                    getNoiseLevel(channelMode);
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    // A plain denial closes the activity, and a permanent denial shows the
                    // settings dialog; when both lists are non-empty, only the dialog is shown.
                    if (!permissionsDenied.isEmpty() && permissionsDeniedForever.isEmpty()) {
                        PermissionUtil.dismissPermissionNotifyDialog();
                        mActivity.finish();
                    }

                    if (!permissionsDeniedForever.isEmpty()) {
                        // 这里需要跳转设置页面
                        showPermissionDialog();
                    }
                }
            }).request();
            return;
        }
        // This is reached on every call that passes the permission check; after a fresh grant, the
        // callback therefore runs once in onGranted and again here on re-entry.
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionGranted();
        }
        // 使用同步代码块处理状态切换
        synchronized (this) {
            // 如果当前没有录音实例，创建新的录音实例
            if (mAudioRecord == null) {
                // setupAudioRecord may leave mAudioRecord null, for example when the recorder
                // fails to initialise.
                setupAudioRecord(channelMode);
            } else if (currentChannelMode != channelMode) {
                // 如果通道模式变化，重新创建录音实例
                releaseAudioRecord();
                setupAudioRecord(channelMode);
            }
        }

        currentChannelMode = channelMode;

        // When no recorder exists, no thread starts and isGetVoiceRun stays false, so a later call
        // can try again.
        if (mAudioRecord != null) {
            isGetVoiceRun = true;
            // The worker keeps this local reference, so it continues using the same instance even
            // after stop() nulls the field.
            final AudioRecord audioRecord = mAudioRecord;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If startRecording or a read throws IllegalStateException, the catch
                        // below ends the loop and resets the flag.
                        audioRecord.startRecording();

                        while (isGetVoiceRun) {
                            double levelSingle = 0.00d;
                            double levelLeft = 0.00d;
                            double levelRight = 0.00d;

                            if (channelMode == VOCAL_TRACT_MONO) {
                                // 单声道模式
                                short[] buffer = new short[BUFFER_SIZE];
                                int bufferReadResult = audioRecord.read(buffer, 0, BUFFER_SIZE);
                                // Example: BUFFER_SIZE 640 and a read of 640 samples, all of value
                                // 3277, gives an RMS of 3277 and a level of about -20 dB.
                                levelSingle = calculateSingleVolume(buffer, bufferReadResult);
                            } else {
                                // 双声道模式
                                short[] buffer = new short[BUFFER_SIZE_STEREO];
                                int bufferReadResult = audioRecord.read(buffer, 0, BUFFER_SIZE_STEREO);

                                // A read can return zero or a negative error code; in that case
                                // both stereo levels keep their initial 0.00.
                                if (bufferReadResult > 0) {
                                    float sumLeft = 0;
                                    float sumRight = 0;
                                    int countLeft = 0;
                                    int countRight = 0;

                                    // Samples are interleaved as left, right pairs, so the loop
                                    // steps by two; for the samples [100, -200, 300, 400], the
                                    // left sum is 100000 and the right sum is 200000, each from a
                                    // count of 2.
                                    for (int i = 0; i < bufferReadResult; i += 2) {
                                        // 左声道数据 (偶数索引)
                                        sumLeft += buffer[i] * buffer[i];
                                        countLeft++;

                                        // 右声道数据 (奇数索引)
                                        sumRight += buffer[i + 1] * buffer[i + 1];
                                        countRight++;
                                    }
                                    
                                    // 计算左右声道分贝
                                    levelLeft = calculateVolume(sumLeft, countLeft);
                                    levelRight = calculateVolume(sumRight, countRight);
                                }
                            }

                            // 创建final变量，用于在匿名内部类中使用
                            final double finalLevelSingle = levelSingle;
                            final double finalLevelLeft = levelLeft;
                            final double finalLevelRight = levelRight;

                            // When no view was given, the levels are computed and then dropped.
                            if (mSingleVolumeView != null) {
                                // The view is updated on the main thread; mono mode sets
                                // CHANNEL_SINGLE, and stereo mode sets the left and right
                                // channels.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 使用final变量进行UI更新
                                        if (channelMode == VOCAL_TRACT_MONO) {
                                            mSingleVolumeView.setVolume(BleSingleVolumeView.CHANNEL_SINGLE, (float) finalLevelSingle);
                                        } else {
                                            mSingleVolumeView.setVolume(BleSingleVolumeView.CHANNEL_LEFT, (float) finalLevelLeft);
                                            mSingleVolumeView.setVolume(BleSingleVolumeView.CHANNEL_RIGHT, (float) finalLevelRight);
                                        }
                                    }
                                });
                            }

                            synchronized (mLock) {
                                try {
                                    // This wait sets the sampling pace. An interrupt from stop()
                                    // lands here, is printed, and the loop then sees the cleared
                                    // flag and exits.
                                    mLock.wait(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IllegalStateException e) {
                        isGetVoiceRun = false;
                    } finally {
                        // Releases and clears the field only if this recorder is still the current
                        // one; if stop() already detached it, the executor handles the release
                        // instead.
                        releaseAudioRecord(audioRecord);
                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * 释放录音资源
     */
    private synchronized void releaseAudioRecord() {
        // Reentrant: getNoiseLevel already holds this monitor when it calls this during a mode
        // change.
        releaseAudioRecord(mAudioRecord);
    }

    /**
     * 释放指定的录音实例
     *
     * @param audioRecord 要释放的录音实例
     */
    private synchronized void releaseAudioRecord(AudioRecord audioRecord) {
        // The identity check stops an older worker from releasing a newer recorder built by a
        // later getNoiseLevel call.
        if (audioRecord != null && mAudioRecord == audioRecord) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * 设置录音实例
     *
     * @param channelMode 通道模式：0=单声道，其他=双声道
     */
    private void setupAudioRecord(int channelMode) {
        // Without permission, mAudioRecord is left as it is, which is null on both paths that call
        // this method.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Mono uses the MIC source with CHANNEL_IN_DEFAULT at 8 kHz; stereo uses CHANNEL_IN_STEREO
        // at 16 kHz. Both use 16-bit PCM.
        if (channelMode == VOCAL_TRACT_MONO) {
            // 单声道模式
            mAudioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_DEFAULT,
                    AudioFormat.ENCODING_PCM_16BIT,
                    BUFFER_SIZE);
        } else {
            // 双声道模式
            mAudioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE_IN_HZ_STEREO,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    BUFFER_SIZE_STEREO);
        }

        // A recorder that failed to initialise is released at once and the field is cleared, so
        // callers treat it as absent.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            return;
        }
    }

    /**
     * 计算单声道音量
     *
     * @param buffer 音频数据缓冲区
     * @param readBytes 读取的样本数
     * @return 音量分贝值
     */
    private double calculateSingleVolume(short[] buffer, int readBytes) {
        // A long accumulator; each square is at most 32768 squared, which is 2^30. The buffer is a
        // fresh zero-filled array on every pass, so slots beyond the read count add nothing.
        long v = 0;
        for (int i = 0; i < buffer.length; i++) {
            v += buffer[i] * buffer[i];
        }

        return calculateVolume(v, readBytes);
    }

    /**
     * 计算音量的通用方法
     *
     * @param sum 平方和
     * @param readBytes 样本数
     * @return 音量分贝值
     */
    private double calculateVolume(float sum, int readBytes) {
        // RMS is the square root of the mean square.
        double amplitude = Math.sqrt((double) (sum) / readBytes);
        // The level is in dB relative to the 16-bit peak of 32767, so an RMS of 32767 gives 0 dB
        // and 3276.7 gives -20 dB. An RMS of zero is reported as -99 instead of negative infinity.
        double result = amplitude == 0 ? -99.0 : 20 * Math.log10(amplitude / 32767.0);

        return result;
    }

    // 权限回调接口
    public interface PermissionCallback {
        /**
         * Invoked whenever getNoiseLevel passes the permission check, before the recorder is
         * created.
         */
        void onPermissionGranted();
    }

    /**
     * Optional; every use checks it for null.
     */
    private PermissionCallback mPermissionCallback;

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new BaseDialog(mActivity, com.syralix.application.common.R.style.DefaultDialogStyle);
            permissionDialog.setTitle(mActivity.getString(R.string.device_permission_request));
            permissionDialog.setMessage(mActivity.getString(R.string.device_microphone_permission, AppUtils.getAppName()));   //设置录音权限
            // Cancel dismisses the dialog and finishes the activity. Both listeners return null to
            // satisfy BaseDialog's listener return type.
            permissionDialog.setNegativeButton(mActivity.getString(R.string.dialog_cancel), () -> {
                permissionDialog.dismiss();
                // 关闭当前页面
                mActivity.finish();
                return null;
            });
            permissionDialog.setPositiveButton(mActivity.getString(R.string.device_go_setting), () -> {
                permissionDialog.dismiss();
                // Opens this app's details page in system settings, where the user can grant the
                // microphone permission by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                intent.setData(uri);
                // The settings activity is started only if some activity resolves the intent.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent);
                }
                return null;
            });
        }
        // The dialog is not shown again while it is visible, or after the activity is destroyed.
        if (!permissionDialog.isShowing() && !mActivity.isDestroyed()) {
            permissionDialog.show();
        }
    }
}
