/*
 * Drives the settings screen for one attached USB microphone receiver. User taps on switches and
 * button groups go to a DevicePresenter, and the presenter reports device state back through the
 * IView callbacks, which update the bound views. A live microphone level meter runs from creation
 * until destroy, detach or upgrade. The upgrade flow runs from a version flag on the upgrade
 * button, through a confirm dialog, to the presenter. A reboot request shows a loading dialog, and
 * dismissing it reboots the device and closes the screen.
 */
package com.syralix.larkc1.deprecated;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils;
import com.syralix.application.httpcommon.report.ReportConstant;
import com.syralix.larkc1.BaseDeviceActivity;
import com.syralix.larkc1.HLUpgradeView;
import com.syralix.larkc1.IView;
import com.syralix.larkc1.R;
import com.syralix.larkc1.databinding.ActivityHldevice6902Binding;
import com.syralix.larkc1.deprecated.audio.AudioRecordAgent;
import com.syralix.larkc1.presenter.DevicePresenter;
import com.syralix.larkc1.utils.ShyToast;
import com.syralix.larkc1.widget.HlToast;
import com.syralix.larkc1.widget.LoadingDialog;
import com.syralix.usbmic.events.DeviceAttachedEvent;
import com.syralix.usbmic.events.DeviceDetachedEvent;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.syralix.util.LogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class HLDevice6902Activity extends BaseDeviceActivity implements IView, View.OnClickListener {
    private static final String TAG = "HLDevice6902Activity";
    private DevicePresenter mPresenter;

    private final static int TAG_INIT = 0;
    /**
     * View.setTag(int, Object) needs an app resource id as its key, so the upgrade button's own id
     * is reused as the key for the new-version flag that onFindNewVersion sets and the click
     * handler reads.
     */
    private final static int TAG_UPDATE = R.id.device_upgrade;
    private ActivityHldevice6902Binding mBinding;
    // 升级框
    private HLUpgradeView mUpgradeView;
    // 加载Dialog
    private LoadingDialog mLoadDialog;

    /**
     * Reports microphone level from start in onCreate until stop in onDestroy, on device detach,
     * or before an upgrade.
     */
    private AudioRecordAgent mAudioRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityHldevice6902Binding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.includeBasicSetting.voiceOutgoingSwitch.setOnClickListener(this);

        // mDevice comes from BaseDeviceActivity; the presenter keeps this activity as its view and
        // answers through the onGet... callbacks below.
        mPresenter = new DevicePresenter(this, mDevice);
        //采集麦克风音量值
        mAudioRecord = new AudioRecordAgent(this, (volume, maxAmplitude) -> runOnUiThread(
                () -> mBinding.uvProgress.setVolume(volume, maxAmplitude)));

        // The recorder built above hands each level to the meter through runOnUiThread, so the
        // view is only touched on the main thread; presenter init runs before recording starts.
        mPresenter.init();

        mAudioRecord.start();
        LogUtil.INSTANCE.d(TAG, () -> "Activity onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.release();
        mAudioRecord.stop();
        HlToast.INSTANCE.release();
    }

    @Override
    @Subscribe
    public void onEvent(DeviceDetachedEvent event) {
        // A detached receiver ends the screen: the presenter and recorder are released here and
        // finish() closes the activity, whose onDestroy then makes the same release and stop
        // calls.
        mPresenter.release();
        mAudioRecord.stop();
        finish();
    }

    @Override
    public void onClickVolumeGroup(int volume) {
        LogUtil.INSTANCE.d(TAG, () -> "onClickVolume volume = " + volume);
        mPresenter.setVolume(volume);
        // Each volume change also sends one analytics count with an empty extra value;
        // requireNonNull throws if the report helper returns no instance.
        Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance()).report(ReportConstant.INSTANCE.getADJUST_VOLUME_COUNT(), "");
    }

    @Override
    public void onClickNoiseReductionGroup(int id) {
        mPresenter.setNoiseReduction(id);
        Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance()).report(ReportConstant.INSTANCE.getADJUST_NOISE_REDUCTION_LEVEL_COUNT(), "");
    }

    @Override
    public void onClickAudioModeGroup(int id) {
        mPresenter.setAudioMode(id);
    }

    @Override
    public void onClickLowCutControlGroup(int id) {
        mPresenter.setLowCut(id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_upgrade) {
            onClickVersionInfoBtn();
        } else if (id == R.id.voice_outgoing_switch) {
            boolean isChecked = isSwitchButtonChecked(v);
            // A checked switch maps to play mode 1; unchecked, or a view that is not a
            // CompoundButton, maps to 0.
            mPresenter.setSpeakerPlayMode(isChecked ? 1 : 0);
            Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance()).report(ReportConstant.INSTANCE.getOPEN_PHONE_SPEAKER_COUNT(), "");
        }
        // Runs for every click, including ids not handled above, so each tap is passed to the
        // analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFindNewVersion() {
        // Marks the button so the next tap opens the dialog in need-upgrade mode, and swaps in the
        // upgrade icon.
        mBinding.deviceUpgrade.setTag(TAG_UPDATE, true);
        mBinding.deviceUpgrade.setImageResource(R.mipmap.device_upgrade);
    }

    private void onClickVersionInfoBtn() {
        // Nothing is shown until the asynchronous network check answers; with no network, only a
        // short toast appears.
        NetworkUtils.isAvailableAsync(isAvailable -> {
            if (isAvailable) {
                // A tap while the dialog is already open is ignored, so dialogs do not stack.
                if (mUpgradeView != null && mUpgradeView.isShowing) return;

                //  获取是否有新版本标志
                HLUpgradeView.HLUpgradeType hlUpgradeType;
                Object updateTag = mBinding.deviceUpgrade.getTag(TAG_UPDATE);
                // The tag is absent until onFindNewVersion runs, so a null tag means already
                // latest; equals(true) compares against a boxed Boolean.
                boolean existNewVersion = updateTag != null && updateTag.equals(true);
                if (existNewVersion) {
                    hlUpgradeType = HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE;
                } else {
                    hlUpgradeType = HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_ALREADY_LASTEST;
                }

                mUpgradeView = new HLUpgradeView(this, hlUpgradeType);
                mUpgradeView.show(mBinding.scrollView);
                final boolean update = existNewVersion;
                mUpgradeView.setConfirmListener(new HLUpgradeView.HLUpgradeViewConfirmListener() {
                    @Override
                    public void confirmAction() {
                        //  有新版本时先关闭升级框
                        if (update) {
                            mUpgradeView.dismiss();
                        }
                        // doUpgrade runs on confirm in both modes; only the need-upgrade dialog is
                        // dismissed first.
                        doUpgrade();
                    }
                });
            } else {
                ToastUtils.showShort(getString(com.syralix.larkc1.shared_resource.R.string.network_unavailabled));
            }
        });

    }

    /**
     * Returns false for any view that is not a CompoundButton, which turns speaker playback off in
     * onClick.
     */
    private boolean isSwitchButtonChecked(View v) {
        if (v instanceof CompoundButton) {
            CompoundButton switchButton = (CompoundButton) v;
            return switchButton.isChecked();
        }
        return false;
    }

    @Override
    public void onGetBattery(int device, int capacity) {
        // Device code 2 fills the first mic's label and gauge, and 4 fills the second's; any other
        // code is ignored.
        switch (device) {
            case 2:
                // For example, capacity 80 is formatted into the battery_vol string and also set
                // as the gauge progress.
                mBinding.mic1Battery.setText(getString(com.syralix.larkc1.shared_resource.R.string.battery_vol, capacity));
                mBinding.mic1BatteryImg.setProgress(capacity);
                break;
            case 4:
                mBinding.mic2Battery.setText(getString(com.syralix.larkc1.shared_resource.R.string.battery_vol, capacity));
                mBinding.mic2BatteryImg.setProgress(capacity);
                break;
        }
    }

    @Override
    public void onGetDeviceGain(int device, int value) {
        LogUtil.INSTANCE.d("Device", () -> "onGetDeviceGain device = " + device + ", gain = " + value);
    }

    @Override
    public void onGetLowCut(int value) {

    }

    @Override
    public void onGetNoiseReduction(int value) {
        LogUtil.INSTANCE.d("Device", () -> "noise = " + value);
        // Selects the button in the noise-reduction group that matches the value the device
        // reported.
        onBtnGroupValueChanged(R.id.noise_reduction_btn_group, value);
    }

    @Override
    public void onGetAudioMode(int value) {
        onBtnGroupValueChanged(R.id.sound_mode_btn_group, value);
    }

    @Override
    public void onGetSpeakerPlayMode(boolean isOpen) {
        // setChecked only changes the shown state and does not fire the click listener, so this
        // does not send the mode back to the device.
        mBinding.includeBasicSetting.voiceOutgoingSwitch.setChecked(isOpen);
    }

    @Override
    public void onGetMuteMode(int device, boolean isOpen) {

    }

    @Override
    public void onGetVolume(int value) {
        onBtnGroupValueChanged(R.id.voice_view_group, value);
    }

    @Override
    public void onSetResponse(boolean isSuccess) {
        if (isSuccess) {
            // Set results reported by the presenter end here as a short success or failure toast.
            ShyToast.makeText(HLDevice6902Activity.this, com.syralix.larkc1.shared_resource.R.string.device_set_success, HlToast.LENGTH_SHORT, HlToast.MODE_SUCCESS);
        } else {
            ShyToast.makeText(HLDevice6902Activity.this, com.syralix.larkc1.shared_resource.R.string.device_set_fail, HlToast.LENGTH_SHORT, HlToast.MODE_FAILED);
        }
    }

    private void doUpgrade() {
        // Recording is stopped before the presenter upgrade and is not restarted anywhere in this
        // class.
        mAudioRecord.stop();
        mPresenter.doUpgrade();
    }

    private void showRebootLoadingDialog() {
        // Built once on first use; later calls show the same dialog with the same dismiss
        // listener.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(this);
            mLoadDialog.setOnDismissListener(dialogInterface -> {
                // Closing the loading dialog, however it is dismissed, asks the device to reboot
                // and then closes this screen.
                mPresenter.reboot();
                finish();
            });
        }
        mLoadDialog.show();
    }

    @Override
    public void onPreReboot() {
        // IView hook that only opens the reboot loading dialog.
        showRebootLoadingDialog();
    }

    @Override
    public void onStateChanged(int device, int state) {

    }

    @Override
    public HLUpgradeView getUpgradeView() {
        // Null until the version button has been tapped while a network is available.
        return mUpgradeView;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onStoragePermissionGranted() {
    }

    @Override
    @Subscribe
    public void onEvent(DeviceAttachedEvent event) {
        // 6902 插入不需要做任何操作
    }

    @Override
    @Subscribe
    public void onEvent(USBDataReceiveEvent event) throws IOException {

    }
}
