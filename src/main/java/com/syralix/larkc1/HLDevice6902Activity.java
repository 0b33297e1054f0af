/*
 * Drives a USB audio device screen: onCreate wires the view binding, creates a DevicePresenter on
 * the inherited mDevice and an AudioRecordAgent whose level callbacks update the volume meter,
 * then starts both. User actions on buttons and groups are forwarded to the presenter, some
 * followed by an analytics report, while presenter callbacks through IView update battery, button
 * group and switch state. Detaching the device, or dismissing the reboot dialog, ends the
 * activity. The upgrade flow first checks the network, then shows an HLUpgradeView whose confirm
 * stops recording before asking the presenter to upgrade.
 */
package com.syralix.larkc1;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils;
import com.syralix.application.httpcommon.report.ReportConstant;
import com.syralix.larkc1.audio.AudioRecordAgent;
import com.syralix.larkc1.databinding.ActivityHldevice6902Binding;
import com.syralix.larkc1.presenter.DevicePresenter;
import com.syralix.larkc1.utils.SLog;
import com.syralix.larkc1.utils.ShyToast;
import com.syralix.larkc1.widget.HlToast;
import com.syralix.larkc1.widget.LoadingDialog;
import com.syralix.usbmic.events.DeviceAttachedEvent;
import com.syralix.usbmic.events.DeviceDetachedEvent;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class HLDevice6902Activity extends BaseDeviceActivity implements View.OnClickListener, IView {
    private static final int TAG_INIT = 0;
    /**
     * The device_upgrade view ID serves as a tag key, because View.setTag with a key requires a
     * resource ID; onFindNewVersion sets this flag and onClickVersionInfoBtn reads it.
     */
    private static final int TAG_UPDATE = R.id.device_upgrade;
    private ActivityHldevice6902Binding mBinding;
    private DevicePresenter mPresenter;
    private AudioRecordAgent mAudioRecord;
    private HLUpgradeView mUpgradeView;
    private LoadingDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityHldevice6902Binding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.includeBasicSetting.voiceOutgoingSwitch.setOnClickListener(this);
        mPresenter = new DevicePresenter(this, mDevice);
        // Level callbacks are posted with runOnUiThread because the meter view may only be touched
        // on the main thread.
        mAudioRecord = new AudioRecordAgent(this, (channel, level) -> runOnUiThread(() -> {
            mBinding.uvProgress.setVolume(channel, level);
        }));
        mPresenter.init();
        mAudioRecord.start();
        SLog.d("Activity onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The detach handler runs the same release and stop before calling finish, so after a
        // detach they run a second time here.
        mPresenter.release();
        mAudioRecord.stop();
        HlToast.INSTANCE.release();
    }

    @Subscribe
    @Override
    public void onEvent(DeviceAttachedEvent event) {
    }

    @Subscribe
    @Override
    public void onEvent(USBDataReceiveEvent event) throws IOException {
    }

    @Subscribe
    @Override
    public void onEvent(DeviceDetachedEvent event) {
        // Releases the presenter and stops recording at once on detach rather than waiting for
        // onDestroy.
        mPresenter.release();
        mAudioRecord.stop();
        finish();
    }

    @Override
    public void onClickVolumeGroup(int volume) {
        SLog.d("onClickVolume volume = " + volume);
        mPresenter.setVolume(volume);
        // requireNonNull throws if the analytics singleton is null; the volume has already been
        // sent to the presenter by then.
        Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance()).report(ReportConstant.INSTANCE.getADJUST_VOLUME_COUNT(), "");
    }

    @Override
    public void onClickNoiseReductionGroup(int level) {
        mPresenter.setNoiseReduction(level);
        Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance()).report(ReportConstant.INSTANCE.getADJUST_NOISE_REDUCTION_LEVEL_COUNT(), "");
    }

    @Override
    public void onClickAudioModeGroup(int mode) {
        mPresenter.setAudioMode(mode);
    }

    @Override
    public void onClickLowCutControlGroup(int frequency) {
        mPresenter.setLowCut(frequency);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_upgrade) {
            onClickVersionInfoBtn();
        } else if (id == R.id.voice_outgoing_switch) {
            // The switch state after the click maps to 1 when checked and 0 otherwise; a view that
            // is not a CompoundButton always yields 0.
            mPresenter.setSpeakerPlayMode(isSwitchButtonChecked(v) ? 1 : 0);
            Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance()).report(ReportConstant.INSTANCE.getOPEN_PHONE_SPEAKER_COUNT(), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private void onClickVersionInfoBtn() {
        // The check runs asynchronously; its callback chooses between the upgrade dialog and a
        // no-network toast.
        NetworkUtils.isAvailableAsync((isAvailable) -> {
            if (isAvailable) {
                // Keeps a second dialog from opening while one is already showing.
                if (mUpgradeView != null && mUpgradeView.isShowing) return;
                HLUpgradeView.HLUpgradeType upgradeType = HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_ALREADY_LASTEST;
                // Boolean.TRUE.equals treats a missing (null) tag as false, so until
                // onFindNewVersion runs the dialog reports the latest version.
                final boolean newVersion = Boolean.TRUE.equals(mBinding.deviceUpgrade.getTag(TAG_UPDATE));
                if (newVersion) {
                    upgradeType = HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE;
                }
                mUpgradeView = new HLUpgradeView(HLDevice6902Activity.this, upgradeType);
                mUpgradeView.show(mBinding.scrollView);
                mUpgradeView.setConfirmListener(new HLUpgradeView.HLUpgradeViewConfirmListener() {
                    @Override
                    public void confirmAction() {
                        // Only the needs-upgrade dialog is dismissed first; doUpgrade is called in
                        // both cases.
                        if (newVersion) {
                            mUpgradeView.dismiss();
                        }
                        doUpgrade();
                    }
                });
            } else {
                ToastUtils.showShort(getString(com.syralix.larkc1.shared_resource.R.string.network_unavailabled));
            }
        });
    }

    private boolean isSwitchButtonChecked(View v) {
        if (v instanceof CompoundButton) {
            return ((CompoundButton) v).isChecked();
        }
        return false;
    }

    private void doUpgrade() {
        // Recording is stopped before the presenter starts the upgrade and is not restarted here.
        mAudioRecord.stop();
        mPresenter.doUpgrade();
    }

    @Override
    public void onFindNewVersion() {
        mBinding.deviceUpgrade.setTag(TAG_UPDATE, true);
        mBinding.deviceUpgrade.setImageResource(R.mipmap.device_upgrade);
    }


    @Override
    public void onGetBattery(int device, int vol) {
        // Device code 2 updates the first mic's text and progress and code 4 the second; any other
        // code is ignored, e.g. device 3 changes nothing.
        if (device == 2) {
            mBinding.mic1Battery.setText(getString(com.syralix.larkc1.shared_resource.R.string.battery_vol, vol));
            mBinding.mic1BatteryImg.setProgress(vol);
        } else if (device == 4) {
            mBinding.mic2Battery.setText(getString(com.syralix.larkc1.shared_resource.R.string.battery_vol, vol));
            mBinding.mic2BatteryImg.setProgress(vol);
        }
    }

    @Override
    public void onGetDeviceGain(int device, int gain) {
        Log.d("Device", "onGetDeviceGain device = " + device + ", gain = " + gain);
    }
    @Override
    public void onGetNoiseReduction(int noise) {
        Log.d("Device", "noise = " + noise);
        // The reported value selects the matching button in the noise reduction group through the
        // inherited onBtnGroupValueChanged.
        onBtnGroupValueChanged(R.id.noise_reduction_btn_group, noise);
    }

    @Override
    public void onGetLowCut(int lowCut) {

    }

    @Override
    public void onGetAudioMode(int mode) {
        onBtnGroupValueChanged(R.id.sound_mode_btn_group, mode);
    }

    @Override
    public void onGetSpeakerPlayMode(boolean checked) {
        mBinding.includeBasicSetting.voiceOutgoingSwitch.setChecked(checked);
    }

    @Override
    public void onGetVolume(int volume) {
        onBtnGroupValueChanged(R.id.voice_view_group, volume);
    }

    @Override
    public void onSetResponse(boolean result) {
        if (result) {
            ShyToast.makeText(this, com.syralix.larkc1.shared_resource.R.string.device_set_success, HlToast.LENGTH_SHORT, HlToast.MODE_SUCCESS);
        } else {
            ShyToast.makeText(this, com.syralix.larkc1.shared_resource.R.string.device_set_fail, HlToast.LENGTH_SHORT, HlToast.MODE_FAILED);
        }
    }

    @Override
    public void onGetMuteMode(int device, boolean checked) {

    }

    private void showRebootLoadingDialog() {
        // The dialog and its dismiss listener are built once and reused on later reboots; any
        // dismissal tells the presenter to reboot and then finishes the activity.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(this);
            mLoadDialog.setOnDismissListener(dialog -> {
                mPresenter.reboot();
                finish();
            });
        }
        mLoadDialog.show();
    }

    @Override
    public void onPreReboot() {
        showRebootLoadingDialog();
    }

    @Override
    public void onStoragePermissionGranted() {

    }

    @Override
    public HLUpgradeView getUpgradeView() {
        // Stays null until the version button has been used while the network was available.
        return mUpgradeView;
    }

    @Override
    public void onStateChanged(int device, int status) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
