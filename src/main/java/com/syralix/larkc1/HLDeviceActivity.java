/*
 * Runs the control and firmware-upgrade screen for a USB receiver (RX) and its two transmitters
 * (TX1, TX2). Requests go out as USBDataSendEvent posts on the shared event bus, and replies come
 * back through one onEvent(USBDataReceiveEvent) dispatcher keyed by command id. After storage
 * permission, getDeviceVersion queries the RX and starts a 3-second heartbeat; heartbeat replies
 * refresh batteries, link state and settings, and ask newly online transmitters for their version
 * and serial. Each version reply builds the entity that the next serial reply adds to deviceArr.
 * Cloud versions are compared against deviceArr to fill mUpgradeArr. An upgrade is a reply chain:
 * device id, enter-upgrade, one packet per acknowledgement, then a result that moves to the next
 * queued device or finishes.
 */
package com.syralix.larkc1;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.blankj.utilcode.util.ThreadUtils;
import com.syralix.application.common.compatibility.DeviceCompat;
import com.syralix.application.common.protocol.PostProtocol;
import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.protocol.Product;
import com.syralix.application.common.util.AcToastUtils;
import com.syralix.application.common.util.FastClick;
import com.syralix.application.common.util.FileUtils;
import com.syralix.application.common.util.HexUtil;
import com.syralix.application.common.util.LockHolderUtil;
import com.syralix.application.common.util.SPUtils;
import com.syralix.application.common.util.USBUtils;
import com.syralix.application.common.util.WindowInsetsHelper;
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo;
import com.syralix.application.httpcommon.download.HLNetwork;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.application.httpcommon.entities.UpgradeTypeItem;
import com.syralix.application.httpcommon.http.entites.DeviceUpgradeEntity;
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils;
import com.syralix.application.httpcommon.report.ReportConstant;
import com.syralix.application.httpcommon.update.HUpdater;
import com.syralix.application.httpcommon.utils.FirmwareUpgrade;
import com.syralix.application.httpcommon.utils.Util;
import com.syralix.blemic.device.DeviceConnectVariable;
import com.syralix.blemic.manager.DeviceDataManager;
import com.syralix.blemic.widget.UpdateAppHelper;
import com.syralix.larkc1.utils.AudioRecordUtils;
import com.syralix.larkc1.utils.CollectUtil;
import com.syralix.larkc1.widget.GreenBatteryView;
import com.syralix.larkc1.widget.HlSingleVolumeView;
import com.syralix.stat.StatHelper;
import com.syralix.usbmic.events.DeviceAttachedEvent;
import com.syralix.usbmic.events.DeviceDetachedEvent;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.syralix.usbmic.events.USBDataSendEvent;
import com.syralix.usbmic.protocol.Pro_get_devid;
import com.syralix.usbmic.protocol.Pro_get_heart;
import com.syralix.usbmic.protocol.Pro_get_noise;
import com.syralix.usbmic.protocol.Pro_get_sn;
import com.syralix.usbmic.protocol.Pro_get_speaker;
import com.syralix.usbmic.protocol.Pro_get_version;
import com.syralix.usbmic.protocol.Pro_get_voice;
import com.syralix.usbmic.protocol.Pro_get_voice_lock;
import com.syralix.usbmic.protocol.Pro_rx_upgrade;
import com.syralix.usbmic.protocol.Pro_set_noise;
import com.syralix.usbmic.protocol.Pro_set_noise_status;
import com.syralix.usbmic.protocol.Pro_set_restart;
import com.syralix.usbmic.protocol.Pro_set_shutdown_time;
import com.syralix.usbmic.protocol.Pro_set_speaker;
import com.syralix.usbmic.protocol.Pro_set_voice;
import com.syralix.usbmic.protocol.Pro_set_voice_lock;
import com.syralix.usbmic.protocol.Pro_set_voice_mode;
import com.syralix.usbmic.protocol.Pro_tx_upgrade;
import com.syralix.usbmic.protocol.Pro_upgrade_response;
import com.syralix.usbmic.protocol.Pro_upload_device;
import com.syralix.util.LogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles its own button clicks and receives bus events through the overridden onEvent methods;
 * mEventBus and mUpdater come from the superclass and carry every device request and every cloud
 * check.
 */
public class HLDeviceActivity extends BaseDeviceActivity implements View.OnClickListener {
    /**
     * RX firmware threshold for the 6301 camera and mobile products: only when the stored RX
     * version passes Util.isNewVersion against it do those products get the noise switch and, for
     * the camera variants, the volume-lock button.
     */
    private static final String SPEC_VERSION = "2.0.0.31";
    private static final String TAG = "HLDeviceActivity";
    /**
     * A second, separately inflated copy of the screen layout, used only as the anchor view handed
     * to HLUpgradeView.show; it is not the view set by setContentView.
     */
    private ScrollView mLayout;
    /**
     * One dialog reused for upgrade prompts, progress, results and the speaker restart countdown;
     * it stays null until the upgrade button is used or a speaker change succeeds, which is why
     * several handlers null-check it first.
     */
    private HLUpgradeView mUpgradeView;
    private Button mNoiseBtn;
    private Button mLowNoiseBtn, mStrongNoiseBtn;
    private Button mMonoBtn, mStereoBtn;
    private Button mQuarterShutBtn, mNeverShutBtn;
    private RelativeLayout voiceModeLayout, shutdownTimeLayout;
    private Switch mOutSwitch;
    private Switch mNoiseSwitch;
    private LinearLayout mNoiseBottom;
    private TextView mBattery1Value, mBattery2Value;
    private ImageView mBatteryImg, mBatteryImg2;
    private ImageView mAdImageView;
    private GreenBatteryView greenBatteryView1, greenBatteryView2;
    /**
     * Firmware file of the device being upgraded, opened on first packet read and reset to null on
     * every upgrade result so the next device reopens whichever file getUpdateOTAUrl picks then.
     */
    private RandomAccessFile randomAccessFile;
    private TextView mtitle;
    /**
     * True while at least one device is queued for upgrade; it selects the upgrade icon and
     * decides whether the dialog's confirm starts an upgrade or just closes.
     */
    private Boolean mNeedUpdate = false;
    /**
     * Last TX link states taken from the heartbeat; only a change triggers version/serial queries
     * or cleanup, and both false blocks the noise-level and volume commands.
     */
    private Boolean tx1Status = false, tx2Status = false;
    private IndicatorSeekBar mSeekBar;
    private ImageButton imageButton;
    private HlSingleVolumeView mSingleVolumeView;
    private AudioRecordUtils audioRecordUtils;
    private ImageButton mVoiceLock;
    /**
     * Both flags are recomputed on each version reply from the stored RX version, so they are
     * false until the first RX version arrives.
     */
    private boolean isNew6301Camera;
    private boolean isNew6301CameraOrMobile;
    /**
     * Read once in onCreate and compared against Product constants to choose visible controls, the
     * TX1/TX2 screen swap and the firmware source.
     */
    private int productId;
    /**
     * deviceArr holds online devices whose version and serial have arrived; mUpdateArr holds the
     * ones whose cloud version compares higher. Both keep at most one entry per device type, and
     * mUpdateArr shrinks as each device finishes upgrading.
     */
    private ArrayList<HLDeviceEntity> mUpdateArr, deviceArr;
    private FirmwareUpgrade mFirmwareUpgrade;
    /**
     * Cloud targets: version/otaUrl for the RX and txOtaVersion/txOtaUrl for the TX. It starts
     * with empty strings and is filled either by the OTA server check or by the updater's
     * DeviceUpgradeEntity.
     */
    private FirmwareDownloadInfo mLastsDeviceInfo;
    private HLDeviceEntity entity;
    private UpdateAppHelper updateHelper;
    /**
     * sendIndex is the next packet index in the current file; totalCount is the packet total
     * across queued devices; mSuccessCount counts devices finished in this run; mUpgradeCount is
     * the queue size when packets were counted, shown as the device count in progress.
     */
    private int sendIndex = 0, totalCount, mSuccessCount = 0, mUpgradeCount;
    private Handler mHandler = new Handler();
    // Heartbeat request, repeated every 3 seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.INSTANCE.d(TAG, () -> "run: Pro_get_heart");
            Pro_get_heart pro_get_heart = new Pro_get_heart();
            pro_get_heart.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
            mEventBus.post(new USBDataSendEvent(pro_get_heart.sendData()));
            // Reposts itself, so it runs until removeCallbacks; it is removed in onStop, on detach
            // and in startCheckUpdate, so no heartbeat request is sent while firmware packets
            // flow.
            mHandler.postDelayed(mRunnable, 3000);
        }
    };
    private Handler mVoiceHandler = new Handler();
    /**
     * Seconds left before the restart command; starts at 3 and drops by one on each mVoiceRunable
     * tick.
     */
    private int mCountdown = 3;
    // Restart countdown shown after the speaker setting succeeded
    private Runnable mVoiceRunable = new Runnable() {
        @Override
        public void run() {
            // Example: the speaker reply posts the first tick after 1 s; the ticks show 2, then 1,
            // and the third reaches 0, closes the dialog and sends Pro_set_restart about 3 s after
            // the reply.
            mCountdown --;
            if (mCountdown <= 0) {
                mUpgradeView.dismiss();
                mVoiceHandler.removeCallbacks(mVoiceRunable);
                Pro_set_restart pro_set_restart = new Pro_set_restart();
                mEventBus.post(new USBDataSendEvent(pro_set_restart.sendData()));
            } else {
                mVoiceHandler.postDelayed(mVoiceRunable, 1000);
                String newMsg = String.format(getResources().getString(com.syralix.larkc1.shared_resource.R.string.device_restart_success_msg), mCountdown);
                mUpgradeView.setRestartMsg(newMsg);
            }
        }
    };
    private List<String> noiseTitleArr;
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statistics start only when the stored PRIVATE_KEY preference is true or
        // Util.isOverseas() holds; onResume and onPause still call StatHelper either way.
        if (SPUtils.Companion.getInstance().getBoolean("PRIVATE_KEY") || Util.isOverseas()) {
            StatHelper.init(this.getApplicationContext());
        }
        setContentView(R.layout.activity_hldevice);
        initEdgeToEdgeAdapter();
        // Static reference read by showSetResult to load the success string; overwritten by each
        // new instance.
        mContext = this;
        productId = HlDevice.INSTANCE.getProductId();
        mtitle = findViewById(R.id.connect_title);
        noiseTitleArr = Arrays.asList(getString(com.syralix.larkc1.shared_resource.R.string.device_noise_level_strong), getString(com.syralix.larkc1.shared_resource.R.string.device_noise_level_normal),
                getString(com.syralix.larkc1.shared_resource.R.string.device_noise_level_low));
        updateHelper = new UpdateAppHelper(this, mUpdater);
        mUpdateArr = new ArrayList<>();
        deviceArr = new ArrayList<>();
        // Empty strings rather than nulls, so the null checks in checkDeviceUpgradeStatus pass and
        // its both-empty test decides whether anything is compared.
        mLastsDeviceInfo = new FirmwareDownloadInfo("", "", "");
        mLayout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.activity_hldevice, null);
        mBattery1Value = findViewById(R.id.mic1_battery);
        mBattery2Value = findViewById(R.id.mic2_battery);
        mBatteryImg = findViewById(R.id.mic1_battery_img);
        mBatteryImg2 = findViewById(R.id.mic2_battery_img);
        mAdImageView = findViewById(R.id.device_ad);
        greenBatteryView1 = findViewById(R.id.battery1);
        greenBatteryView2 = findViewById(R.id.battery2);
        initData();
        mNoiseBottom = findViewById(R.id.noise_level_bottom);
        mStrongNoiseBtn = findViewById(R.id.strong_level);
        mLowNoiseBtn = findViewById(R.id.low_level);
        mNoiseSwitch = findViewById(R.id.noise_level_switch);
        mStrongNoiseBtn.setOnClickListener(this);
        mLowNoiseBtn.setOnClickListener(this);
        mSingleVolumeView = findViewById(R.id.uv_progress);
        audioRecordUtils = new AudioRecordUtils(this, mSingleVolumeView);
        mVoiceLock = findViewById(R.id.voice_lock);
        mVoiceLock.setOnClickListener(this);
        // Must run before any volume reply or heartbeat, because updateVoiceGroupWithIndex reads
        // the tags set here and would fail on an untagged button.
        updateVoiceGroup(productId);
        voiceModeLayout = findViewById(R.id.voice_mode);
        shutdownTimeLayout = findViewById(R.id.shutdown_time);
        // Voice mode and auto-shutdown rows exist only for the two 6302 products; their selected
        // state is then set from each heartbeat.
        if (productId == Product.PRODUCT_6302_MOBILE || productId == Product.PRODUCT_6302_CAMERA) {
            voiceModeLayout.setVisibility(View.VISIBLE);
            shutdownTimeLayout.setVisibility(View.VISIBLE);
        } else {
            voiceModeLayout.setVisibility(View.GONE);
            shutdownTimeLayout.setVisibility(View.GONE);
        }
        mMonoBtn = findViewById(R.id.mono_mode);
        mStereoBtn = findViewById(R.id.stereo_mode);
        mQuarterShutBtn = findViewById(R.id.quarter_time);
        mNeverShutBtn = findViewById(R.id.never_time);
        mMonoBtn.setOnClickListener(this);
        mStereoBtn.setOnClickListener(this);
        mQuarterShutBtn.setOnClickListener(this);
        mNeverShutBtn.setOnClickListener(this);
        mtitle.setText(getString(DeviceCompat.INSTANCE.getDeviceName(productId)));
        mAdImageView.setBackgroundResource(DeviceCompat.INSTANCE.getDeviceAd(productId));
        mOutSwitch = findViewById(R.id.voice_outgoing_switch);
        // isPressed separates a user toggle from the setChecked made by the speaker-status reply,
        // so only real taps send a command. A checked switch sends 0 and an unchecked one sends 1;
        // a successful reply then starts the restart countdown.
        mOutSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                Pro_set_speaker pro_set_speaker = new Pro_set_speaker();
                pro_set_speaker.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
                byte[][] reserve =  new byte[][] {{USBUtils.toByte(isChecked ? 0 : 1)}};
                pro_set_speaker.saveReserved(reserve);
                mEventBus.post(new USBDataSendEvent(pro_set_speaker.sendData()));
                if (isChecked) {
                    Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                            .report(ReportConstant.INSTANCE.getOPEN_PHONE_SPEAKER_COUNT(), "");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // Both directions send the same sendNoiseStatus payload; only the visibility of the level
        // buttons differs, and the heartbeat later syncs the switch to the device's reported noise
        // value.
        mNoiseSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            if (isChecked) {
                mNoiseBottom.setVisibility(View.VISIBLE);
                sendNoiseStatus();
            } else {
                mNoiseBottom.setVisibility(View.GONE);
                sendNoiseStatus();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // When onStoragePermissionGranted is called, it starts the device queries; nothing is sent
        // to the device before that.
        verifyStoragePermissions(this);
        // 6501 products defer the cloud check until the RX version is known (see
        // requestDeviceVersion and the serial reply); other products check right away.
        if (productId != Product.PRODUCT_6501) {
            requestHlCloudVersion();
        }
        // App update check through UpdateAppHelper, separate from the device firmware checks
        // above.
        updateHelper.checkUpdate(true, true);
    }

    /**
     * Lets the window draw behind the system bars, then pads sc_root by the bar insets so no
     * control sits under the status or navigation bar.
     */
    private void initEdgeToEdgeAdapter() {
        EdgeToEdge.enable(this);
        customizeSystemBars();
        View contentView = findViewById(R.id.sc_root);
        WindowInsetsHelper.setSystemBarInsetsPadding(contentView);
    }

    /**
     * Transparent status and navigation bars; passing false to the light-appearance setters gives
     * light bar icons, which suit a dark background.
     */
    private void customizeSystemBars() {
        Window window = getWindow();
        WindowInsetsControllerCompat insetsController =
                WindowCompat.getInsetsController(window,window.getDecorView());
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatHelper.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatHelper.onPageEnd(TAG);
    }

    /**
     * Leaving the screen while the dialog is open marks the device as rebooting for code that
     * reads DeviceConnectVariable, and otherwise clears the mark. Heartbeat and metering stop, and
     * finish() means returning to this screen creates a new instance.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.INSTANCE.d(TAG, () -> "onStop: ");
        if (mUpgradeView != null && mUpgradeView.isShowing) {
            mUpgradeView.dismiss();
            DeviceConnectVariable.Companion.setDeviceRebooting(true);
        } else {
            DeviceConnectVariable.Companion.setDeviceRebooting(false);
        }
        mHandler.removeCallbacks(mRunnable);
        audioRecordUtils.stop();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        imageButton = findViewById(R.id.device_upgrade);
        imageButton.setOnClickListener(this);
    }

    /**
     * Only 6302 cameras and 6301 cameras past SPEC_VERSION show the lock; it is re-run after each
     * version reply because isNew6301Camera can change then.
     */
    private void setVoiceLockVisibility() {
        if (isNew6301Camera || productId == Product.PRODUCT_6302_CAMERA) {
            mVoiceLock.setVisibility(View.VISIBLE);
        } else {
            mVoiceLock.setVisibility(View.GONE);
        }
    }

    /**
     * Single-byte payload 0x02 addressed to the RX; the reply arrives as HIP_6301_SET_NOISE_STATUS
     * and only produces a success toast.
     */
    private void sendNoiseStatus() {
        Pro_set_noise_status pro_set_noise_status = new Pro_set_noise_status();
        pro_set_noise_status.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        byte[][] reserve =  new byte[][] {{USBUtils.toByte(0x02)}};
        pro_set_noise_status.saveReserved(reserve);
        mEventBus.post(new USBDataSendEvent(pro_set_noise_status.sendData()));
    }

    /**
     * The product id is read from HlDevice here, not from the productId field. 6501 goes straight
     * to getDeviceVersion; others pass through requestDeviceVersion, which for non-6501 products
     * also ends in getDeviceVersion.
     */
    @Override
    public void onStoragePermissionGranted() {
        LogUtil.INSTANCE.d(TAG, () -> "onStoragePermissionGranted: ");
        if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501) {
            getDeviceVersion();
        } else {
            requestDeviceVersion();
        }
    }

    /**
     * The updater fetches cloud versions, and its callback compares them while holding
     * LockHolderUtil.LOCK, so checks started from onCreate and from serial replies never change
     * mUpdateArr at the same time.
     */
    private void requestHlCloudVersion() {
        mUpdater.checkUpdate(new HUpdater.UpgradeCheckListener() {
            @Override
            public void onCheckUpgradeResult() {
                synchronized (LockHolderUtil.LOCK) {
                    checkDeviceUpgradeStatus();
                }
            }
        }, false);
    }

    /**
     * For 6501, the RX version must already be stored; if it is empty, nothing is sent. A
     * new-protocol 6501 RX uses the updater check instead; an older one queries the OTA server
     * first and then queries the device whatever the result.
     */
    private void requestDeviceVersion() {
        LogUtil.INSTANCE.d(TAG, () -> "requestDeviceVersion: requestDeviceVersion" + HlDevice.INSTANCE.getProductId());
        if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501) {
            String haveLatestVersion = HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.RX);
            if (haveLatestVersion == null || haveLatestVersion.isEmpty()) {
                return;
            }
            if (Util.isNew6501(haveLatestVersion)) {
                requestHlCloudVersion();
                return;
            }
            mFirmwareUpgrade = new FirmwareUpgrade(this);
            mFirmwareUpgrade.checkServerInfo(HLNetwork.OTA_PATH, new FirmwareUpgrade.ResponseCallback() {
                @Override
                public void response(Object object) {
                    // A String result means the server check failed; mLastsDeviceInfo keeps its
                    // previous values and the device queries still run below.
                    if (object instanceof String) {
                        LogUtil.INSTANCE.d(TAG, () -> "\u8bf7\u6c42\u7248\u672c\u5931\u8d25");
                    } else {
                        FirmwareDownloadInfo deviceUpgradeInfo = (FirmwareDownloadInfo) object;
                        mLastsDeviceInfo = deviceUpgradeInfo;
                        // The server returns one version and URL, so the TX fields are set to the
                        // same values as the RX ones and both device kinds compare against that
                        // single package.
                        mLastsDeviceInfo.setTxOtaVersion(deviceUpgradeInfo.getVersion());
                        mLastsDeviceInfo.setTxOtaUrl(deviceUpgradeInfo.getOtaUrl());
                        LogUtil.INSTANCE.d(TAG, () -> "response: checkServerInfo" + mLastsDeviceInfo.getVersion());
                        HlDevice.INSTANCE.setLatestVersion(mLastsDeviceInfo.getVersion());
                        String latestTxVersion = mLastsDeviceInfo.getTxOtaVersion();
                        if (latestTxVersion == null) {
                            latestTxVersion = "";
                        }
                        HlDevice.INSTANCE.setLastestTXVersion(latestTxVersion);
                    }
                    getDeviceVersion();
                }
            });
        } else {
            getDeviceVersion();
        }
    }

    /**
     * Merges the updater's entity into mLastsDeviceInfo, publishes versions and the RX package
     * description to HlDevice, then compares the cloud versions against each online device. If any
     * device qualifies, it updates the icon and may open the upgrade prompt on the UI thread.
     */
    private void checkDeviceUpgradeStatus() {
        if (mUpdater.getDeviceUpgradeEntity() != null) {
            DeviceUpgradeEntity deviceUpgradeEntity = mUpdater.getDeviceUpgradeEntity();
            // Each null field in the entity keeps the value mLastsDeviceInfo already had, so a
            // partial cloud answer doesn't erase a URL or version from the server check.
            mLastsDeviceInfo.setTxOtaUrl(deviceUpgradeEntity.getTxOtaUrl() == null ? mLastsDeviceInfo.getTxOtaUrl() : deviceUpgradeEntity.getTxOtaUrl());
            mLastsDeviceInfo.setTxOtaVersion(deviceUpgradeEntity.getTxVersion() == null ? mLastsDeviceInfo.getTxOtaVersion() : deviceUpgradeEntity.getTxVersion());
            mLastsDeviceInfo.setVersion(deviceUpgradeEntity.getRxVersion() == null ? mLastsDeviceInfo.getVersion() : deviceUpgradeEntity.getRxVersion());
            mLastsDeviceInfo.setOtaUrl(deviceUpgradeEntity.getRxOatUrl() == null ? mLastsDeviceInfo.getOtaUrl() : deviceUpgradeEntity.getRxOatUrl());
            String latestRxVerion = deviceUpgradeEntity.getRxVersion();
            String haveLatestVersion = (latestRxVerion == null || latestRxVerion.isEmpty()) ? "V" + HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.RX) : deviceUpgradeEntity.getRxVersion();
            if (haveLatestVersion == null) {
                haveLatestVersion = "";
            }
            HlDevice.INSTANCE.setLatestVersion(haveLatestVersion);

            String latestTXVersion = deviceUpgradeEntity.getTxVersion();
            if (latestTXVersion == null) {
                latestTXVersion = "";
            }
            HlDevice.INSTANCE.setLastestTXVersion(latestTXVersion);
            LogUtil.INSTANCE.d(TAG, () -> "checkDeviceUpgradeStatus: rx version: " + deviceUpgradeEntity.getRxVersion() + " rxurl: " + deviceUpgradeEntity.getRxOatUrl() +
                    "\ntx version: " + deviceUpgradeEntity.getTxVersion() + " txurl: " + deviceUpgradeEntity.getTxOtaUrl());
            String packageDescription = deviceUpgradeEntity.getRxPackageDescription();
            if (packageDescription == null) {
                packageDescription = "";
            }
            HlDevice.INSTANCE.setPackageDescription(packageDescription);
        }
        // Nothing is compared while either cloud version is null or both are empty; one empty side
        // still compares, with that side's cloud string empty.
        String cloudRxVersion = mLastsDeviceInfo.getVersion();
        String cloudTxVerion = mLastsDeviceInfo.getTxOtaVersion();
        if (cloudRxVersion == null || cloudTxVerion == null) {
            return;
        }
        if (cloudRxVersion.isEmpty() && cloudTxVerion.isEmpty()) {
            return;
        }
        // Loops over a copy, so changes to deviceArr made elsewhere during the comparison don't
        // affect this pass.
        ArrayList<HLDeviceEntity> tempArr = new ArrayList<>(deviceArr);

        for (int i = 0; i < tempArr.size(); i++) {
            HLDeviceEntity info = tempArr.get(i);
            String cloudVersion = (info.getDeviceType() == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX ? cloudRxVersion : cloudTxVerion).toLowerCase().replace("v","");
            String deviceVersion = info.getDeviceVersion();
            int result = HexUtil.compareVersions(cloudVersion, deviceVersion);
            Protocol.HLDeviceType deviceType = info.getDeviceType();
            LogUtil.INSTANCE.d(TAG, () -> "checkDeviceUpgradeStatus: cloudVerion: " + cloudVersion +
                    " deviceVersion: " + deviceVersion + " result: " + result + ", deviceType: " + deviceType);
            // Only a positive compareVersions result queues the device; zero or negative leaves it
            // out.
            if (result > 0) {
                // Collects the queued types first so a device type is queued once, even though
                // every check pass revisits all online devices.
                ArrayList<Protocol.HLDeviceType> arr = new ArrayList<>();
                for (int j = 0; j < mUpdateArr.size(); j++) {
                    arr.add(mUpdateArr.get(j).getDeviceType());
                }
                if (!arr.contains(info.getDeviceType())) {
                    mUpdateArr.add(info);
                }
                mNeedUpdate = true;
            }
        }
        // Called from the updater callback, so icon changes and the automatic prompt are moved to
        // the UI thread.
        if (mNeedUpdate) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageButton.setImageResource(R.mipmap.device_upgrade);
                    // Forced upgrades open the dialog right away; advised ones at most once a week
                    if (mUpdater.getDeviceUpgradeEntity() != null) {
                        // Each item marked forced sets the FORCE type and clicks the upgrade
                        // button, which opens the prompt through onClick without the close button.
                        ConcurrentHashMap<String, UpgradeTypeItem> typeMap = mUpdater.getDeviceUpgradeEntity().getUpgradeTypeMap();
                        if (typeMap != null && !typeMap.isEmpty()) {
                            typeMap.forEach((String key, UpgradeTypeItem typeItem) -> {
                                if (typeItem.getUpgradeType() == 1) {
                                    DeviceDataManager.INSTANCE.setUpgradeType(DeviceConnectVariable.UpgradeType.FORCE.getType());
                                    imageButton.performClick();
                                }
                            });
                            long advisedDialogShowTime = SPUtils.Companion.getInstance().getLong("advised_dialog_result", 0L);
                            long showInterval = System.currentTimeMillis() - advisedDialogShowTime;
                            // 604800000 ms is 7 × 24 × 3600 × 1000. The stored time is written by
                            // onBackPressed; with no stored value it is 0, so the first advised
                            // prompt shows at once.
                            boolean isShow = showInterval > 604800000L;
                            typeMap.forEach((String key, UpgradeTypeItem typeItem) -> {
                                if (typeItem.getAdvised() == 1 && isShow) {
                                    DeviceDataManager.INSTANCE.setUpgradeType(DeviceConnectVariable.UpgradeType.ADVISED.getType());
                                    imageButton.performClick();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts queued RX and TX devices and multiplies each by the packet count of its downloaded
     * file, adding a term only when that file exists. Example: 2 TX with a 300-packet file and 1
     * RX with 500 packets gives 2 × 300 + 500 = 1100, with mUpgradeCount 3.
     */
    private void calUpgradePkgCout() {
        int rxCount = 0, txCount = 0;
        for (int i = 0; i < mUpdateArr.size(); i++) {
            if (mUpdateArr.get(i).getDeviceType() == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX) {
                rxCount++;
            } else {
                txCount++;
            }
        }
        mUpgradeCount = rxCount + txCount;
        try {
            if (FileUtils.isFileExists(getOtaPath(mLastsDeviceInfo.getTxOtaUrl()))) {
                totalCount = txCount * FirmwareUpgrade.getPkgCount(getOtaPath(mLastsDeviceInfo.getTxOtaUrl()));
            }
            if (FileUtils.isFileExists(getOtaPath(mLastsDeviceInfo.getOtaUrl()))) {
                String otaPath = getOtaPath(mLastsDeviceInfo.getOtaUrl());
                totalCount += rxCount * FirmwareUpgrade.getPkgCount(otaPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends six RX queries in a fixed order (version, noise, volume, speaker, serial, volume
     * lock), starts the heartbeat after 1 s and starts the microphone meter. It also runs on each
     * non-upgrade reattach, re-reading all state.
     */
    private void getDeviceVersion() {
        Pro_get_version pro_get_version = new Pro_get_version();
        pro_get_version.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        mEventBus.post(new USBDataSendEvent(pro_get_version.sendData()));
        Pro_get_noise pro_get_noise = new Pro_get_noise();
        pro_get_noise.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        mEventBus.post(new USBDataSendEvent(pro_get_noise.sendData()));
        Pro_get_voice pro_get_voice = new Pro_get_voice();
        pro_get_voice.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        mEventBus.post(new USBDataSendEvent(pro_get_voice.sendData()));
        Pro_get_speaker pro_get_speaker = new Pro_get_speaker();
        pro_get_speaker.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        mEventBus.post(new USBDataSendEvent(pro_get_speaker.sendData()));
        Pro_get_sn pro_get_sn = new Pro_get_sn();
        pro_get_sn.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        mEventBus.post(new USBDataSendEvent(pro_get_sn.sendData()));
        Pro_get_voice_lock pro_get_voice_lock = new Pro_get_voice_lock();
        pro_get_voice_lock.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        mEventBus.post(new USBDataSendEvent(pro_get_voice_lock.sendData()));
        mHandler.postDelayed(mRunnable, 1000);
        audioRecordUtils.getNoiseLevel();
    }

    /**
     * If both the RX and TX files are already on disk, download is skipped and packets are counted
     * now. Otherwise the bar gets a 0–1000 download range, and the updater (when it has an entity)
     * or FirmwareUpgrade downloads first; every successful path ends in sendDeviceEnterUpgrade.
     */
    private void downloadOTAAndGetDevId() {
        String txOtaPathName = getOtaPath(mLastsDeviceInfo.getTxOtaUrl());
        String otaPathName = getOtaPath(mLastsDeviceInfo.getOtaUrl());
        if (Util.isFileExists(new File(otaPathName)) && Util.isFileExists(txOtaPathName)) {
            mUpgradeView.setUpgradeProgress(0, 0, 0);
            calUpgradePkgCout();
            mUpgradeView.setMaxProgress(totalCount);
            LogUtil.INSTANCE.d(TAG, () -> "downloadOTAAndGetDevId: " + totalCount);
            sendDeviceEnterUpgrade();
            return;
        }
        mUpgradeView.setMaxProgress(1000);
        mUpgradeView.setUpgradeProgress(0, 0, 0);
        if (mUpdater.getDeviceUpgradeEntity() != null) {
            mUpdater.downloadOTA(new HUpdater.IOtaResultListener() {
                @Override
                public void onDownloadResult() {
                    calUpgradePkgCout();
                    mUpgradeView.setMaxProgress(totalCount);
                    sendDeviceEnterUpgrade();
                }
            });
        } else {
            if (mFirmwareUpgrade != null) {
                mFirmwareUpgrade.downloadOTA(mLastsDeviceInfo.getOtaUrl(), new FirmwareUpgrade.ResponseCallback() {
                    @Override
                    public void response(Object object) {
                        // For this call the callback object is a Boolean download result; false
                        // only logs, so the dialog stays in the upgrading state.
                        boolean downloadSuc = (boolean) object;
                        if (downloadSuc) {
                            calUpgradePkgCout();
                            mUpgradeView.setMaxProgress(totalCount);
                            LogUtil.INSTANCE.d(TAG, () -> "downloadOTAAndGetDevId: " + totalCount);
                            sendDeviceEnterUpgrade();
                        } else {
                            LogUtil.INSTANCE.d(TAG, () -> "response: \u4e0b\u8f7d\u5931\u8d25");
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens lazily, so the file chosen is whatever getUpdateOTAUrl returns at the first read after
     * a reset. A missing file leaves the field null, and later reads go to FileUtils with null.
     */
    private RandomAccessFile getRandomAccessFile() {
        if (randomAccessFile == null) {
            try {
                String otaUrl = getUpdateOTAUrl();
                File file = new File(getOtaPath(otaUrl));
                randomAccessFile = new RandomAccessFile(file, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return randomAccessFile;
    }

    // TX firmware is sent first while any TX device still needs an upgrade
    private String getUpdateOTAUrl() {
        // Counts against the current queue, so once the last TX entry is removed after its
        // success, the RX URL is returned for the remaining RX device.
        int txCount = 0;
        for (int i = 0; i < mUpdateArr.size(); i++) {
            if (mUpdateArr.get(i).getDeviceType() != Protocol.HLDeviceType.HL_DEVICE_TYPE_RX) {
                txCount++;
            }
        }
        FirmwareDownloadInfo downloadInfo = mLastsDeviceInfo;
        if (txCount > 0) {
            return downloadInfo.getTxOtaUrl();
        }
        return downloadInfo.getOtaUrl();
    }

    /**
     * Posts packet sendIndex of the current file as raw bytes; if the read fails, an empty array
     * is posted instead. Each acknowledgement (HIP_6501_UPGRADEDEVICE_RES) then sends the
     * following packet.
     */
    private void startSendPkg() {
        Pro_upload_device pro_upload_device = new Pro_upload_device();
        byte[] data = new byte[0];
        try {
            data = FileUtils.getDataWithIndex(getRandomAccessFile(), sendIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mEventBus.post(new USBDataSendEvent(data));
    }

    /**
     * Every queued TX goes before the RX: the first TX entry gets the device-id request, and the
     * first queue entry is used only when no TX remains. mUpgradeArr must not be empty, as get(0)
     * would throw.
     */
    private void sendDeviceEnterUpgrade() {
        ArrayList<HLDeviceEntity> arr = new ArrayList<>();
        for (int i = 0; i < mUpdateArr.size(); i++) {
            HLDeviceEntity entity = mUpdateArr.get(i);
            if (entity.getDeviceType() != Protocol.HLDeviceType.HL_DEVICE_TYPE_RX) {
                arr.add(entity);
            }
        }
        Pro_get_devid pro_get_devid = new Pro_get_devid();
        if (arr.size() > 0) {
            HLDeviceEntity entity = arr.get(0);
            pro_get_devid.setDeviceType(entity.getDeviceType());
            LogUtil.INSTANCE.d("278851", () -> "\u8bbe\u5907\u7c7b\u578b" + entity.getDeviceType());
            mEventBus.post(new USBDataSendEvent(pro_get_devid.sendData()));
        } else {
            pro_get_devid.setDeviceType(mUpdateArr.get(0).getDeviceType());
            mEventBus.post(new USBDataSendEvent(pro_get_devid.sendData()));
        }
    }

    /**
     * Clears pending heartbeats and the meter before any download or packet traffic, then enters
     * the download/device-id chain.
     */
    private void startCheckUpdate() {
        mHandler.removeCallbacks(mRunnable);
        audioRecordUtils.stop();
        downloadOTAAndGetDevId();
    }

    /**
     * Heartbeat and meter stop on any detach. 6501 screens always close; other products stay open
     * only while the dialog is WAITING for the upgraded device to come back. Unregistering first
     * keeps further bus events away from a finishing screen.
     */
    @Subscribe
    @Override
    public void onEvent(DeviceDetachedEvent event) {
        LogUtil.INSTANCE.d(TAG, () -> "onEvent: \u8bbe\u5907\u5df2\u7ecf\u65ad\u5f00\u8fde\u63a5");
        mHandler.removeCallbacks(mRunnable);
        audioRecordUtils.stop();
        if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501) {
            mEventBus.unregister(this);
            finish();
            return;
        }
        if (mUpgradeView != null && mUpgradeView.getmUpgradeType() == HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_WAITING) {
            return;
        }
        mEventBus.unregister(this);
        finish();
    }

    /**
     * A reattach while WAITING means the upgraded device returned: the dialog shows done, and 1 s
     * later it closes and posts a DeviceDetachedEvent so the detach handler above runs. Any other
     * attach re-reads all state through getDeviceVersion.
     */
    @Subscribe
    @Override
    public void onEvent(DeviceAttachedEvent event) {
        LogUtil.INSTANCE.d(TAG, () -> "onEvent: \u8bbe\u5907\u5df2\u7ecf\u8fde\u63a5");
        if (mUpgradeView != null && mUpgradeView.getmUpgradeType() == HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_WAITING) {
            mUpgradeView.switchType(HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    mUpgradeView.dismiss();
                    mEventBus.post(new DeviceDetachedEvent());
                }
            }, 1000);
        } else {
            getDeviceVersion();
        }
    }

    /**
     * Maps a protocol type to the index that HlDevice's version getter and setter take: RX 1, TX1
     * 2, TX2 4; any other type is treated as RX.
     */
    private int getPostProtocolDeviceType(Protocol.HLDeviceType deviceType) {
        switch (deviceType) {
            case HL_DEVICE_TYPE_RX:
                return 1;
            case HL_DEVICE_TYPE_TX1:
                return 2;
            case HL_DEVICE_TYPE_TX2:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Command id selects the branch, and event.getProtocol() is cast to the matching Pro_ class,
     * so each new command needs both a branch and a matching protocol type. The branches follow
     * the dispatcher chains described above.
     */
    @Subscribe
    @Override
    public void onEvent(USBDataReceiveEvent event) throws IOException {
        LogUtil.INSTANCE.d(TAG, () -> "onEvent receive : "+" command = "+ event.getCommand()+", data = "+ HexUtil.bytesToHexString(event.getData()));
        if (event.getCommand() == Protocol.HIP_6501_GET_DEVVERSION) {
            Pro_get_version get_version = (Pro_get_version) event.getProtocol();
            LogUtil.INSTANCE.d(TAG, () -> "HIP_6501_GET_DEVVERSION: " +get_version.getDeviceType()+ " " +get_version.getmVersionStr());
            // The entity field is kept for the serial reply, which adds this object to deviceArr.
            // Version and serial replies must therefore alternate per device, and a serial reply
            // before any version reply finds entity null.
            entity = new HLDeviceEntity(get_version, this);
            if (entity.getDeviceVersion().equals("0.0.0.0")) {
                get_version.setDeviceType(entity.getDeviceType());
                mEventBus.post(new USBDataSendEvent(get_version.sendData()));
            }
            int deviceDapter = getPostProtocolDeviceType(entity.getDeviceType());
            String lastestVersion = HlDevice.INSTANCE.getVersion(deviceDapter);
            // An empty stored version means this device wasn't seen before, so its connected state
            // is shown once, at the screen position that matches the product.
            if ("".equals(lastestVersion)) {
                // Product 11 shows TX1 and TX2 in swapped positions
                Protocol.HLDeviceType deviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_RX;
                switch (entity.getDeviceType()) {
                    case HL_DEVICE_TYPE_RX:
                        deviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_RX;
                        break;
                    case HL_DEVICE_TYPE_TX1:
                        deviceType = productId == Product.PRODUCT_6501_PRO ? Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 : Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1;
                        break;
                    case HL_DEVICE_TYPE_TX2:
                        deviceType = productId == Product.PRODUCT_6501_PRO ? Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1 : Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2;
                        break;
                }
                DeviceCompat.INSTANCE.showDeviceConnectStatus(true, deviceType);
            }
            // Stored before the 6301 flags are recomputed, because they read the RX version back
            // from HlDevice.
            HlDevice.INSTANCE.setVersion(deviceDapter, entity.getDeviceVersion());

            isNew6301Camera = (productId == Product.PRODUCT_6301_CAMERA || productId == Product.PRODUCT_EAGLES_6301_CAMERA) && Util.isNewVersion(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.RX), SPEC_VERSION);
            isNew6301CameraOrMobile = (productId == Product.PRODUCT_6301_CAMERA || productId == Product.PRODUCT_6301_MOBILE || productId == Product.PRODUCT_EAGLES_6301_CAMERA || productId == Product.PRODUCT_EAGLES_6301_MOBILE) && Util.isNewVersion(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.RX), SPEC_VERSION);
            setVoiceLockVisibility();
        } else if (event.getCommand() == Protocol.HIP_6501_HEARTINFO) {
            // Only a change in a TX link state acts. Coming online asks that TX for version and
            // serial; going offline hides it, drops it from both lists, and clears its stored
            // version, serial and MAC.
            Pro_get_heart pro_get_heart = (Pro_get_heart) event.getProtocol();
            Pro_get_version pro_get_version = new Pro_get_version();
            Pro_get_sn pro_get_sn = new Pro_get_sn();
            if (pro_get_heart.getTx1Status() != tx1Status) {
                tx1Status = pro_get_heart.getTx1Status();
                if (pro_get_heart.getTx1Status()) {
                    LogUtil.INSTANCE.d("278851", () -> "onEvent: \u53d1\u9001\u83b7\u53d6TX1 version");
                    pro_get_version.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1);
                    mEventBus.post(new USBDataSendEvent(pro_get_version.sendData()));
                    LogUtil.INSTANCE.d("278851", () -> "onEvent: \u53d1\u9001\u83b7\u53d6TX1 SN");
                    pro_get_sn.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1);
                    mEventBus.post(new USBDataSendEvent(pro_get_sn.sendData()));
                } else {
                    LogUtil.INSTANCE.d("278851", () -> "onEvent: TX\u79bb\u7ebf");
                    Protocol.HLDeviceType deviceType = productId == Product.PRODUCT_6501_PRO ? Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 : Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1;
                    DeviceCompat.INSTANCE.showDeviceConnectStatus(false, deviceType);
                    deleteDeviceFromArrayWithType(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1);
                    HlDevice.INSTANCE.setVersion(PostProtocol.DeviceType.TX1, "");
                    HlDevice.INSTANCE.setSn(PostProtocol.DeviceType.TX1, "");
                    HlDevice.INSTANCE.setMac(PostProtocol.DeviceType.TX1, "");
                }
            }
            // Same edge test for TX2, but the work runs 1 s later on a Timer thread. It reuses the
            // request objects from this beat, whose TX1 bytes were already produced by sendData
            // above.
            if (pro_get_heart.getTx2Status() != tx2Status) {
                tx2Status = pro_get_heart.getTx2Status();
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (pro_get_heart.getTx2Status()) {
                            LogUtil.INSTANCE.d("278851", () -> "onEvent: \u53d1\u9001\u83b7\u53d6TX2 version");
                            pro_get_version.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2);
                            mEventBus.post(new USBDataSendEvent(pro_get_version.sendData()));
                            LogUtil.INSTANCE.d("278851", () -> "onEvent: \u53d1\u9001\u83b7\u53d6TX2 SN");
                            pro_get_sn.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2);
                            mEventBus.post(new USBDataSendEvent(pro_get_sn.sendData()));
                        } else {
                            Protocol.HLDeviceType deviceType = productId == Product.PRODUCT_6501_PRO ? Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1 : Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2;
                            DeviceCompat.INSTANCE.showDeviceConnectStatus(false, deviceType);
                            deleteDeviceFromArrayWithType(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2);
                            HlDevice.INSTANCE.setVersion(PostProtocol.DeviceType.TX2, "");
                            HlDevice.INSTANCE.setSn(PostProtocol.DeviceType.TX2, "");
                            HlDevice.INSTANCE.setMac(PostProtocol.DeviceType.TX2, "");
                        }
                    }
                }, 1000);
            }
            // Screen slot values are chosen per product before the views are filled, so the code
            // below needs no product checks.
            int firstBattery = 0;
            int secondBattery = 0;
            boolean firstConnectStatus = false;
            boolean secondConnectStatus = false;
            // On the Pro product, slot one shows TX2 and slot two shows TX1, the same swap used
            // when showing connect status.
            if (productId == Product.PRODUCT_6501_PRO) {
                firstBattery = pro_get_heart.getTx2BatteryValue();
                secondBattery = pro_get_heart.getTx1BatteryValue();
                firstConnectStatus = pro_get_heart.getTx2Status();
                secondConnectStatus = pro_get_heart.getTx1Status();
            } else {
                firstBattery = pro_get_heart.getTx1BatteryValue();
                secondBattery = pro_get_heart.getTx2BatteryValue();
                firstConnectStatus = pro_get_heart.getTx1Status();
                secondConnectStatus = pro_get_heart.getTx2Status();
            }
            // The "<n>%" text is parsed back by the upgrade confirm listener, so this format must
            // stay a number followed by "%".
            mBattery1Value.setText(String.valueOf(firstBattery) + "%");
            mBattery2Value.setText(String.valueOf(secondBattery) + "%");
            mBattery1Value.setVisibility(firstConnectStatus ? View.VISIBLE : View.INVISIBLE);
            mBattery2Value.setVisibility(secondConnectStatus ? View.VISIBLE : View.INVISIBLE);
            // Example: 57 sets level 0.57 on the green view and hides the plain image; an offline
            // slot hides the green view and shows the unconnected image instead.
            if (firstConnectStatus) {
                greenBatteryView1.setBatteryLevel(firstBattery/100F);
                greenBatteryView1.setVisibility(View.VISIBLE);
                mBatteryImg.setVisibility(View.INVISIBLE);
            } else {
                greenBatteryView1.setVisibility(View.INVISIBLE);
                mBatteryImg.setVisibility(View.VISIBLE);
                mBatteryImg.setImageResource(R.mipmap.device_unconnect);
            }
            if (secondConnectStatus) {
                greenBatteryView2.setBatteryLevel(secondBattery/100F);
                greenBatteryView2.setVisibility(View.VISIBLE);
                mBatteryImg2.setVisibility(View.INVISIBLE);
            } else {
                greenBatteryView2.setVisibility(View.INVISIBLE);
                mBatteryImg2.setVisibility(View.VISIBLE);
                mBatteryImg2.setImageResource(R.mipmap.device_unconnect);
            }
            // Non-6501 heartbeats also carry noise, voice mode and shutdown time, so those
            // controls follow the device every 3 s even after a local tap.
            if (productId != Product.PRODUCT_6501) {
                setNoiseLevelStrong(pro_get_heart.getNoiseValue());
                setVoiceMode(pro_get_heart.getVoiceMode());
                setShutdownTime(pro_get_heart.getShutdownTime());
            }
            if (productId >= 8) {
                LogUtil.INSTANCE.d("6301_CAMERA", () -> "voice level: " + pro_get_heart.getVoiceLevel());
                int level = pro_get_heart.getVoiceLevel();
                // Negative levels are skipped, so the current volume selection stays as it is.
                if (level >= 0) {
                    updateVoiceGroupWithIndex(level);
                }
            }
            // The lock state from the heartbeat overrides any local toggle for the products that
            // show the lock.
            if (isNew6301Camera || productId == Product.PRODUCT_6302_CAMERA) {
                int voiceLockStatus = pro_get_heart.getVoiceLock();
                mVoiceLock.setSelected(voiceLockStatus == 1);
            }
        } else if (event.getCommand() == Protocol.HIP_6501_GET_DEVINFOID) {
            // Stores the id on queued entries of that type, then asks that device to enter upgrade
            // mode: a TX gets its id as the payload, and the RX gets no payload.
            Pro_get_devid get_devid = (Pro_get_devid) event.getProtocol();
            for (int i = 0; i < mUpdateArr.size(); i++) {
                HLDeviceEntity info = mUpdateArr.get(i);
                if (info.getDeviceType() == get_devid.getDeviceType()) {
                    info.setDeviceId(get_devid.getDevId());
                }
            }
            if (get_devid.getDeviceType() != Protocol.HLDeviceType.HL_DEVICE_TYPE_RX) {
                Pro_tx_upgrade pro_tx_upgrade = new Pro_tx_upgrade();
                LogUtil.INSTANCE.d("278851", () -> "\u53d1\u9001\u5347\u7ea7\u547d\u4ee4: " + get_devid.getDeviceType());
                pro_tx_upgrade.setDeviceType(get_devid.getDeviceType());
                byte[][] reserved = new byte[][]{get_devid.getDevId()};
                pro_tx_upgrade.saveReserved(reserved);
                mEventBus.post(new USBDataSendEvent(pro_tx_upgrade.sendData()));
            } else {
                Pro_rx_upgrade pro_rx_upgrade = new Pro_rx_upgrade();
                pro_rx_upgrade.setDeviceType(get_devid.getDeviceType());
                mEventBus.post(new USBDataSendEvent(pro_rx_upgrade.sendData()));
            }
        } else if (event.getCommand() == Protocol.HIP_6501_SET_TXENTERUPGRADE) {
            Pro_tx_upgrade tx_upgrade = (Pro_tx_upgrade) event.getProtocol();
            // Only a successful enter starts packets; sendIndex is 0 at that point, being 0
            // initially and reset after each success. A failed enter stops the chain.
            if (tx_upgrade.getEnterSuccess()) {
                startSendPkg();
            }
        } else if (event.getCommand() == Protocol.HIP_6501_SET_RXENTERUPGRADE) {
            Pro_rx_upgrade rx_upgrade = (Pro_rx_upgrade) event.getProtocol();
            if (rx_upgrade.getEnterSuccess()) {
                startSendPkg();
            }
        } else if (event.getCommand() == Protocol.HIP_6501_UPGRADEDEVICE_RES) {
            // The first packet acknowledgement switches the dialog from its prompt or download
            // state to upgrade progress.
            if (mUpgradeView.getmUpgradeType() != HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING){
                mUpgradeView.switchType(HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING);
            }
            Pro_upload_device upload_device = (Pro_upload_device) event.getProtocol();
            // Example: a 300-packet file with one device done: after packet 10 is acknowledged,
            // sendIndex is 11, progress is 11 + 1 × 300 = 311, labelled device 2 of mUpgradeCount.
            // Once sendIndex reaches 300, nothing more is sent and the device's result follows.
            if (upload_device.getSendStatus()) {
                sendIndex++;
                try {
                    String upgradeOTAUrl = getUpdateOTAUrl();
                    mUpgradeView.setUpgradeProgress(sendIndex + mSuccessCount * FirmwareUpgrade.getPkgCount(getOtaPath(upgradeOTAUrl)) , mSuccessCount + 1, mUpgradeCount);
                    if (sendIndex >= FirmwareUpgrade.getPkgCount(getOtaPath(upgradeOTAUrl))) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // For 6501, a rejected packet is sent again at the unchanged sendIndex.
                if (HlDevice.INSTANCE.getProductId() != Product.PRODUCT_6501) {
                    // Resend from the packet index the device asks for
                    String upgradeOTAUrl = getUpdateOTAUrl();
                    sendIndex = upload_device.getNeedCount();
                    if (sendIndex >= FirmwareUpgrade.getPkgCount(getOtaPath(upgradeOTAUrl))) {
                        return;
                    }
                }
            }
            // Reached after an acknowledged packet that wasn't the last, or after a rejection; it
            // reads and posts the packet at the current sendIndex.
            byte[] data = FileUtils.getDataWithIndex(getRandomAccessFile(), sendIndex);
            LogUtil.INSTANCE.d("278851", () -> "onEvent:HIP_6501_UPGRADEDEVICE_RES " + sendIndex + " totalcount:" + totalCount + "status " + upload_device.getSendStatus() + mSuccessCount);
            mEventBus.post(new USBDataSendEvent(data));
        } else if (event.getCommand() == Protocol.HIP_6501_DEVUPGRADERESULT) {
            // Cleared first, so the next device's packets come from the file that getUpdateOTAUrl
            // picks once the finished device leaves the queue.
            randomAccessFile = null;
            Pro_upgrade_response upgrade_response = (Pro_upgrade_response) event.getProtocol();
            LogUtil.INSTANCE.d("278851", () -> "onEvent: HIP_6501_DEVUPGRADERESULT" + upgrade_response.getUpgradeStatus() + upgrade_response.getDeviceType());
            // On success the packet index restarts for the next device, the finished type leaves
            // the queue, and the run either ends or schedules the next device.
            if (upgrade_response.getUpgradeStatus()) {
                Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                        .report(ReportConstant.INSTANCE.getOTA_UPGRADE_SUC_COUNT(), "");
                sendIndex = 0;
                mSuccessCount++;
                for (int i = 0; i < mUpdateArr.size(); i++) {
                    HLDeviceEntity info = mUpdateArr.get(i);
                    if (info.getDeviceType() == upgrade_response.getDeviceType()) {
                        LogUtil.INSTANCE.d("278851", () -> "mUpdateArr remove: " + info.getDeviceType());
                        mUpdateArr.remove(info);
                    }
                }
                LogUtil.INSTANCE.d("278851", () -> "mUpdateArr\u5269\u4f59\u8bbe\u5907end" + mUpdateArr.size());
                // Queue empty: flags, icon and success count reset. 6501 shows done, restarts the
                // heartbeat after 10 s and closes the dialog after 3 s. Other products wait for
                // the reattach handled in onEvent(DeviceAttachedEvent).
                if (mUpdateArr.size() == 0) {
                    mUpdateArr.clear();
                    mNeedUpdate = false;
                    imageButton.setImageResource(R.mipmap.device_info);
                    mSuccessCount = 0;
                    if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501) {
                        if (mUpgradeView != null) {
                            mUpgradeView.switchType(HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE);
                        }
                        mHandler.postDelayed(mRunnable, 10000);
                        audioRecordUtils.getNoiseLevel();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mUpgradeView.dismiss();
                            }
                        }, 3000);
                    } else {
                        mUpgradeView.switchType(HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_WAITING);
                    }
                } else {
                    // Upgrade the next device after a short delay
                    Timer timer = new Timer();
                    // The delay is 5000 ms, or 25000 ms for 6501; sendDeviceEnterUpgrade then runs
                    // on the Timer thread and starts the next device-id request.
                    int timerOffset = HlDevice.INSTANCE.getProductId() != Product.PRODUCT_6501 ? 5 : 25;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            sendDeviceEnterUpgrade();
                        }
                    }, timerOffset * 1000);
                }
            } else {
                // A failed result is counted, the dialog shows failure and a toast appears; the
                // queue is left as it was, and the upgrade icon stays on.
                Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                        .report(ReportConstant.INSTANCE.getOTA_UPGRADE_FAILED_COUNT(), "");
                mUpgradeView.switchType(HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_FAILED);
                Toast.makeText(this, com.syralix.larkc1.shared_resource.R.string.device_upgrade_faild, Toast.LENGTH_SHORT).show();
            }
        } else if (event.getCommand() == Protocol.HIP_6501_GET_NOISE_LEVEL) {
            // The noise level reply updates the switch, panel and level buttons the same way the
            // heartbeat does.
            Pro_get_noise get_noise = (Pro_get_noise) event.getProtocol();
            setNoiseLevelStrong(get_noise.getNoiseLevel());
        } else if (event.getCommand() == Protocol.HIP_6501_SET_NOISE_LEVEL) {
            Pro_set_noise set_noise = (Pro_set_noise) event.getProtocol();
            showSetResult(set_noise.getSetStatus());
        } else if (event.getCommand() == Protocol.HIP_6501_GET_VOLICE_LEVEL) {
            Pro_get_voice get_voice = (Pro_get_voice) event.getProtocol();
            LogUtil.INSTANCE.d(TAG, () -> "HIP_6501_GET_VOLICE_LEVEL=" + get_voice.getVoiceValue());
            updateVoiceGroupWithIndex(get_voice.getVoiceValue());
        } else if (event.getCommand() == Protocol.HIP_6501_SET_VOLICE_LEVEL) {
            Pro_set_voice set_voice = (Pro_set_voice) event.getProtocol();
            showSetResult(set_voice.getSetStatus());
        } else if (event.getCommand() == Protocol.HIP_6501_GET_SPEAKER_STATUS) {
            Pro_get_speaker get_speaker = (Pro_get_speaker)event.getProtocol();
            // Set programmatically, so the switch listener's isPressed check keeps this from
            // sending a command back.
            mOutSwitch.setChecked(get_speaker.getOpend());
        } else if (event.getCommand() == Protocol.HIP_6501_SET_SPEAKER_STATUS) {
            Pro_set_speaker set_speaker = (Pro_set_speaker)event.getProtocol();
            // A successful speaker change opens the dialog in restart mode, not closable by
            // touching outside it, and starts the countdown that restarts the device.
            if (set_speaker.getSuccess()) {
                mUpgradeView = new HLUpgradeView(this, HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE);
                mUpgradeView.isOutsideTouchable = false;
                String str = String.format(getResources().getString(com.syralix.larkc1.shared_resource.R.string.device_restart_success_msg), mCountdown);
                SpannableString textSp = new SpannableString(str);
                textSp.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, textSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textSp.setSpan(new LeadingMarginSpan.Standard(0, 50), 0, textSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUpgradeView.setRestartMsg(String.valueOf(textSp));
                mUpgradeView.show(mLayout);
                mVoiceHandler.postDelayed(mVoiceRunable, 1000);
            }
        } else if (event.getCommand() == Protocol.HIP_6501_GET_DEVICE_SN) {
            // The RX serial is sent with the RX version to CollectUtil; each TX serial is only
            // stored. Then the current entity joins deviceArr unless its type is already there.
            Pro_get_sn get_sn = (Pro_get_sn) event.getProtocol();
            LogUtil.INSTANCE.d(TAG, () -> "HIP_6501_GET_SN: " + get_sn.getDeviceType() + " " + get_sn.getCurrentSN());
            switch (get_sn.getDeviceType()) {
                case HL_DEVICE_TYPE_RX:
                    HlDevice.INSTANCE.setSn(PostProtocol.DeviceType.RX, get_sn.getCurrentSN());
                    LogUtil.INSTANCE.i(TAG, () -> "RX sn\uff1a" + HlDevice.INSTANCE.getSn(PostProtocol.DeviceType.RX));
                    LogUtil.INSTANCE.i(TAG, () -> "RX version\uff1a" + HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.RX));
                    CollectUtil.collectDeviceElement(this, HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.RX), HlDevice.INSTANCE.getSn(PostProtocol.DeviceType.RX));
                    break;
                case HL_DEVICE_TYPE_TX1:
                    HlDevice.INSTANCE.setSn(PostProtocol.DeviceType.TX1, get_sn.getCurrentSN());
                    break;
                case HL_DEVICE_TYPE_TX2:
                    HlDevice.INSTANCE.setSn(PostProtocol.DeviceType.TX2, get_sn.getCurrentSN());
                    break;
            }
            ArrayList<Protocol.HLDeviceType> arr = new ArrayList<>();
            for (int i = 0; i < deviceArr.size(); i++) {
                arr.add(deviceArr.get(i).getDeviceType());
            }
            if (!arr.contains(entity.getDeviceType())) {
                deviceArr.add(entity);
            }
            boolean isNeedInitDeviceInfo = deviceArr.isEmpty();
            LogUtil.INSTANCE.d(TAG, () -> "onEvent: \u5728\u7ebf\u8bbe\u5907\u6570\u91cf\uff1a" + deviceArr.size() + ", \u5728\u7ebf\u8bbe\u5907\uff1a" + deviceArr);
            // A new-protocol 6501 RX switches to the updater check. Other products re-run the
            // cloud check after every serial reply, so each device that joins deviceArr gets
            // compared.
            if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501
                    && entity.getDeviceType() == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
                    && Util.isNew6501(entity.getDeviceVersion())) {
                requestHlCloudVersion();
                return;
            }
            if (HlDevice.INSTANCE.getProductId() != Product.PRODUCT_6501) {
                if (isNeedInitDeviceInfo) {
                    return;
                }
                requestHlCloudVersion();
            }
        } else if (event.getCommand() == Protocol.HIP_6301_SET_NOISE_STATUS) {
            Pro_set_noise_status pro_set_noise_status = (Pro_set_noise_status) event.getProtocol();
            showSetResult(pro_set_noise_status.getSetStatus());
        } else if (event.getCommand() == Protocol.HIP_6301_SET_VOICE_LOCK) {
            Pro_set_voice_lock set_voice_lock = (Pro_set_voice_lock) event.getProtocol();
            showSetResult(set_voice_lock.getSetStatus());
        } else if (event.getCommand() == Protocol.HIP_6301_GET_VOICE_LOCK) {
            Pro_get_voice_lock get_voice_lock = (Pro_get_voice_lock) event.getProtocol();
            mVoiceLock.setSelected(get_voice_lock.getVoiceLockStatus() == 1);
        } else if (event.getCommand() == Protocol.HIP_6302_SET_VOICE_MODE) {
            Pro_set_voice_mode pro_set_voice_mode = (Pro_set_voice_mode) event.getProtocol();
            showSetResult(pro_set_voice_mode.getSetStatus());
        } else if (event.getCommand() == Protocol.HIP_6302_SET_SHUTDOWN_TIME) {
            Pro_set_shutdown_time pro_set_shutdown_time = (Pro_set_shutdown_time) event.getProtocol();
            showSetResult(pro_set_shutdown_time.getSetStatus());
        }
    }

    /**
     * For products with the noise switch, value 0 turns the switch off and hides the levels, and
     * any other value shows them. Other products hide the switch and always show the levels.
     */
    private void setNoiseLevelStrong(int noiseValue) {
        if (isNew6301CameraOrMobile || productId == Product.PRODUCT_6302_MOBILE || productId == Product.PRODUCT_6302_CAMERA) {
            mNoiseSwitch.setVisibility(View.VISIBLE);
            if (noiseValue == 0) {
                mNoiseSwitch.setChecked(false);
                mNoiseBottom.setVisibility(View.GONE);
            } else {
                mNoiseSwitch.setChecked(true);
                mNoiseBottom.setVisibility(View.VISIBLE);
            }
        } else {
            mNoiseSwitch.setVisibility(View.GONE);
            mNoiseBottom.setVisibility(View.VISIBLE);
        }
        // 1 selects low and 2 selects strong; 0 or any other value selects neither, which the
        // level buttons read as noise turned off.
        mLowNoiseBtn.setSelected(noiseValue == 1);
        mStrongNoiseBtn.setSelected(noiseValue == 2);
    }

    /**
     * 0 selects mono and 1 stereo; any other value selects neither button.
     */
    private void setVoiceMode(int mode) {
        mMonoBtn.setSelected(mode == 0);
        mStereoBtn.setSelected(mode == 1);
    }

    /**
     * 0 selects the quarter button and 1 the never button; other values select neither.
     */
    private void setShutdownTime(int time) {
        mQuarterShutBtn.setSelected(time == 0);
        mNeverShutBtn.setSelected(time == 1);
    }

    /**
     * Local path that FirmwareUpgrade derives from a URL; also used to test whether that firmware
     * is already downloaded.
     */
    private String getOtaPath(String url) {
        return FirmwareUpgrade.getDownloadPath(url);
    }

    @Override
    public void onClickLowCutControlGroup(int index) {

    }

    @Override
    public void onClickNoiseReductionGroup(int index) {

    }

    @Override
    public void onClickAudioModeGroup(int index) {

    }

    @Override
    public void onClickVolumeGroup(int index) {

    }

    /**
     * Dispatches on view id. Each early return reports the click to the auto-track helper itself,
     * because the report at the end is skipped then.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.device_upgrade) {
            LogUtil.INSTANCE.d(TAG, () -> "onClick: device_upgrade");
            // Taps that FastClick.isFastClick flags are dropped before anything is reported or
            // opened.
            if (FastClick.isFastClick(v)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                    .report(ReportConstant.INSTANCE.getWANT_OTA_UPGRADE_DEVICE_COUNT(), "");
            // The upgrade flow needs a network; without one only a disconnected toast is shown.
            if (DeviceDataManager.INSTANCE.isNetworkAvailable(this)) {
                HLUpgradeView.HLUpgradeType type = HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_ALREADY_LASTEST;
                if (mNeedUpdate) {
                    type = HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_NEEDUPGRADE;
                }
                // A new dialog is built when none exists or for a normal user tap. Forced and
                // advised prompts instead refresh an existing dialog, and when they build one they
                // hide its close button, relabel confirm as download-and-install and use a refuse
                // or no-need cancel label.
                if (mUpgradeView == null || DeviceDataManager.INSTANCE.getUpgradeType() == DeviceConnectVariable.UpgradeType.NORMAL.getType()) {
                    mUpgradeView = new HLUpgradeView(this, type);
                    mUpgradeView.isOutsideTouchable = true;
                    if (DeviceDataManager.INSTANCE.getUpgradeType() != DeviceConnectVariable.UpgradeType.NORMAL.getType()) {
                        mUpgradeView.setDelBtnVisibility(false);
                        mUpgradeView.setConfirmBtnText(getString(com.syralix.larkc1.shared_resource.R.string.download_and_install));
                        if (DeviceDataManager.INSTANCE.getUpgradeType() == DeviceConnectVariable.UpgradeType.FORCE.getType()) {
                            mUpgradeView.setCancelBtnText(getString(com.syralix.larkc1.shared_resource.R.string.permission_notify_refuse));
                        } else if (DeviceDataManager.INSTANCE.getUpgradeType() == DeviceConnectVariable.UpgradeType.ADVISED.getType()) {
                            mUpgradeView.setCancelBtnText(getString(com.syralix.larkc1.shared_resource.R.string.dialog_no_need));
                        }
                    }
                    if (!isFinishing()) {
                        mUpgradeView.show(mLayout);
                    }
                } else {
                    mUpgradeView.updateView();
                }
                // Replaced on every open, so the listener always sees the current mNeedUpdate and
                // battery text.
                mUpgradeView.setConfirmListener(() -> {
                    // Example: "45%" splits to "45". A value from 1 to 6 on either mic blocks the
                    // upgrade with a low-battery toast; 0 and 7 both pass.
                    String b1 = mBattery1Value.getText().toString().split("%")[0];
                    String b2 = mBattery2Value.getText().toString().split("%")[0];
                    Integer ba1 = Integer.parseInt(b1), ba2 = Integer.parseInt(b2);
                    if ((ba1 <= 6 && ba1 > 0) || (ba2 <= 6 && ba2 > 0)) {
                        AcToastUtils.Companion.showShortToast(com.syralix.larkc1.shared_resource.R.string.device_low_battery);
                        return;
                    }
                    // With nothing queued, confirm just closes the dialog.
                    if (mNeedUpdate) {
                        mUpgradeView.switchType(HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING);
                        // startCheckUpdate runs only when an upgrade is needed, and it stops the
                        // heartbeat and meters.
                        startCheckUpdate();
                    } else {
                        mUpgradeView.dismiss();
                    }
                });
            } else {
                AcToastUtils.Companion.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.mode_disconnect));
            }
        } else if (vId == R.id.strong_level) {
            // Neither level selected means noise is off, so the tap only shows a notice; 6501
            // skips this check on the strong button only.
            if (HlDevice.INSTANCE.getProductId() != Product.PRODUCT_6501 && !mStrongNoiseBtn.isSelected() && !mLowNoiseBtn.isSelected()) {
                AcToastUtils.Companion.showShortToast(com.syralix.larkc1.shared_resource.R.string.noise_is_closed_notice);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // At least one TX must be online before a noise level is sent.
            if (!tx1Status && !tx2Status) {
                AcToastUtils.Companion.showShortToast(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Selection changes before the reply; the reply only toasts on success, and the next
            // heartbeat resets the buttons to the device's value.
            mStrongNoiseBtn.setSelected(true);
            mLowNoiseBtn.setSelected(false);
            Pro_set_noise pro_set_noise = new Pro_set_noise();
            pro_set_noise.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
            byte[][] reserve =  new byte[][] {{USBUtils.toByte(0x02)}};
            pro_set_noise.saveReserved(reserve);
            mEventBus.post(new USBDataSendEvent(pro_set_noise.sendData()));
            Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                    .report(ReportConstant.INSTANCE.getADJUST_NOISE_REDUCTION_LEVEL_COUNT(), "");
        } else if (vId == R.id.low_level) {
            // Same off-state and online checks as the strong button, with no 6501 exception; the
            // payload below is 0x01 instead of 0x02.
            if (!mStrongNoiseBtn.isSelected() && !mLowNoiseBtn.isSelected()) {
                AcToastUtils.Companion.showShortToast(com.syralix.larkc1.shared_resource.R.string.noise_is_closed_notice);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!tx1Status && !tx2Status) {
                AcToastUtils.Companion.showShortToast(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mLowNoiseBtn.setSelected(true);
            mStrongNoiseBtn.setSelected(false);
            Pro_set_noise pro_set_noise = new Pro_set_noise();
            pro_set_noise.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
            byte[][] reserve =  new byte[][] {{USBUtils.toByte(0x01)}};
            pro_set_noise.saveReserved(reserve);
            mEventBus.post(new USBDataSendEvent(pro_set_noise.sendData()));
            Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                    .report(ReportConstant.INSTANCE.getADJUST_NOISE_REDUCTION_LEVEL_COUNT(), "");
        } else if (vId == R.id.voice_lock) {
            // Flips the selection and sends 1 to lock or 0 to unlock; while it is selected,
            // onClickBtnGroup refuses volume changes.
            if (mVoiceLock != null) {
                if (!mVoiceLock.isSelected()) {
                    mVoiceLock.setSelected(true);
                    Pro_set_voice_lock set_voice_lock = new Pro_set_voice_lock();
                    byte[][] status = {{USBUtils.toByte(1)}};
                    set_voice_lock.saveReserved(status);
                    mEventBus.post(new USBDataSendEvent(set_voice_lock.sendData()));
                } else {
                    mVoiceLock.setSelected(false);
                    Pro_set_voice_lock set_voice_lock = new Pro_set_voice_lock();
                    byte[][] status = {{USBUtils.toByte(0)}};
                    set_voice_lock.saveReserved(status);
                    mEventBus.post(new USBDataSendEvent(set_voice_lock.sendData()));
                }
            }
        } else if (vId == R.id.mono_mode) {
            // The buttons change at once and the command follows; the next 6302 heartbeat
            // overwrites the selection with the device's mode.
            setVoiceMode(0);
            sendVoiceMode(0);
        } else if (vId == R.id.stereo_mode) {
            setVoiceMode(1);
            sendVoiceMode(1);
        } else if (vId == R.id.quarter_time) {
            // Same pattern for auto-shutdown: 0 is the quarter option and 1 never, matching
            // setShutdownTime.
            setShutdownTime(0);
            sendShutTime(0);
        } else if (vId == R.id.never_time) {
            setShutdownTime(1);
            sendShutTime(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Single-byte mode value addressed to the RX; its reply (HIP_6302_SET_VOICE_MODE) only
     * produces a success toast.
     */
    private void sendVoiceMode(int mode) {
        Pro_set_voice_mode set_voice_mode = new Pro_set_voice_mode();
        set_voice_mode.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        byte[][] reserve =  new byte[][] {{USBUtils.toByte(mode)}};
        set_voice_mode.saveReserved(reserve);
        mEventBus.post(new USBDataSendEvent(set_voice_mode.sendData()));
    }

    /**
     * Single-byte shutdown option addressed to the RX; its reply (HIP_6302_SET_SHUTDOWN_TIME) only
     * produces a success toast.
     */
    private void sendShutTime(int time) {
        Pro_set_shutdown_time set_shutdown_time = new Pro_set_shutdown_time();
        set_shutdown_time.setDeviceType(Protocol.HLDeviceType.HL_DEVICE_TYPE_RX);
        byte[][] reserve =  new byte[][] {{USBUtils.toByte(time)}};
        set_shutdown_time.saveReserved(reserve);
        mEventBus.post(new USBDataSendEvent(set_shutdown_time.sendData()));
    }

    // Tags each volume button with the level value it sends
    private void updateVoiceGroup(int productId) {
        LinearLayout voiceGroup = findViewById(R.id.voice_view_group);
        List<Integer> voiceLevels = DeviceCompat.INSTANCE.getVoiceLevels(productId);
        // j counts only ImageButtons, so other children are skipped. getVoiceLevels must return at
        // least as many values as there are buttons, or get(j) throws. Example: levels [1, 3, 5]
        // tag the first three buttons 1, 3 and 5.
        for (int i = 0, j = 0; i < voiceGroup.getChildCount(); i++) {
            View view = voiceGroup.getChildAt(i);
            if (view instanceof ImageButton) {
                view.setTag(voiceLevels.get(j));
                j++;
            }
        }
    }

    /**
     * Compares each button's tag string with the given level. Example: level 3 selects the button
     * tagged 3; a level with no matching tag clears every selection.
     */
    private void updateVoiceGroupWithIndex(Integer index) {
        LinearLayout voiceGroup = findViewById(R.id.voice_view_group);
        for (int i = 0; i < voiceGroup.getChildCount(); i++) {
            View view = voiceGroup.getChildAt(i);
            if (view instanceof ImageButton) {
                ImageButton imageButton = ((ImageButton) view);
                String voiceLevel = imageButton.getTag().toString();
                imageButton.setSelected(voiceLevel.equals(String.valueOf(index)));
            }
        }
    }

    /**
     * 6501 allows volume changes without an online TX; other products need TX1 or TX2 online.
     */
    private boolean isAllowSetVoice() {
        if (HlDevice.INSTANCE.getProductId() == Product.PRODUCT_6501) {
            return true;
        }
        return tx1Status || tx2Status;
    }

    /**
     * Failures are silent: only a true status shows a toast, and control state is not reverted.
     */
    private void showSetResult(boolean status) {
        if (status) AcToastUtils.Companion.showShortToast(mContext
                .getString(com.syralix.larkc1.shared_resource.R.string.device_set_success));
    }

    /**
     * Refuses the change when no allowed TX is online or the volume is locked. Otherwise it
     * selects only the tapped button and sends its numeric tag as the level byte.
     */
    @Override
    public void onClickBtnGroup(View view) {
        if (!isAllowSetVoice()) {
            AcToastUtils.Companion.showShortToast(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip);
            return;
        }
        if (mVoiceLock.isSelected()) {
            AcToastUtils.Companion.showShortToast(com.syralix.larkc1.shared_resource.R.string.device_voice_locked);
            return;
        }
        LinearLayout voiceGroup = findViewById(R.id.voice_view_group);
        for (int i = 0; i < voiceGroup.getChildCount(); i++) {
            View childView = voiceGroup.getChildAt(i);
            if (childView instanceof ImageButton) {
                ((ImageButton) childView).setSelected(childView == view);
            }
        }
        Pro_set_voice set_voice = new Pro_set_voice();
        byte[][] reserve =  new byte[][] {{USBUtils.toByte(Integer.parseInt(view.getTag().toString()))}};
        LogUtil.INSTANCE.d(TAG, () -> "Pro_set_voice" + view.getTag().toString());
        set_voice.saveReserved(reserve);
        mEventBus.post(new USBDataSendEvent(set_voice.sendData()));
        Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                .report(ReportConstant.INSTANCE.getADJUST_VOLUME_COUNT(), "");
    }

    /**
     * Removes the first entry of the given type from each list, which is the only one since both
     * keep one per type. Then it refreshes the upgrade flag and icon on the UI thread, because the
     * TX2 Timer thread also calls this.
     */
    private void deleteDeviceFromArrayWithType(Protocol.HLDeviceType deviceType) {
        for (int i = 0; i < deviceArr.size(); i++) {
            HLDeviceEntity info = deviceArr.get(i);
            if (info.getDeviceType() == deviceType) {
                LogUtil.INSTANCE.d(TAG, () -> "deleteDeviceFromArrayWithType_deviceArr: " + deviceType);
                deviceArr.remove(i);
                break;
            }
        }
        for (int i = 0; i < mUpdateArr.size(); i++) {
            HLDeviceEntity info = mUpdateArr.get(i);
            if (info.getDeviceType() == deviceType) {
                LogUtil.INSTANCE.d(TAG, () -> "deleteDeviceFromArrayWithType: " + deviceType);
                mUpdateArr.remove(i);
                break;
            }
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUpdateArr.size() > 0) {
                    mNeedUpdate = true;
                    imageButton.setImageResource(R.mipmap.device_upgrade);
                } else {
                    mNeedUpdate = false;
                    imageButton.setImageResource(R.mipmap.device_info);
                }
            }
        });
    }

    /**
     * Turns off USB reconnect on back. Leaving while an advised prompt type is active stores the
     * time that checkDeviceUpgradeStatus uses to hold advised prompts for a week.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DeviceConnectVariable.Companion.setIsUsbNeedReconnect(false);
        if (DeviceDataManager.INSTANCE.getUpgradeType() == DeviceConnectVariable.UpgradeType.ADVISED.getType()) {
            SPUtils.Companion.getInstance().put("advised_dialog_result", System.currentTimeMillis());
        }
    }

    /**
     * Reports how many transmitters still have a stored version at exit. Example: TX1 "1.0.2" and
     * TX2 "" count as 1, since an offline TX has its version cleared by the heartbeat handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateHelper.onDestory();
        LinkedHashMap<String, String> numTxKV = new LinkedHashMap<>();
        boolean isTx1Connected = !TextUtils.isEmpty(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX1));
        boolean isTx2Connected = !TextUtils.isEmpty(HlDevice.INSTANCE.getVersion(PostProtocol.DeviceType.TX2));
        int connectedTxCount = (isTx1Connected ? 1 : 0) + (isTx2Connected ? 1 : 0);
        numTxKV.put(ReportConstant.INSTANCE.getNUM_TX(), String.valueOf(connectedTxCount));
        Objects.requireNonNull(HAnalyticsReportUtils.Companion.getInstance())
                .report(ReportConstant.INSTANCE.getTX_CONNECTIONS_NUMBER(), numTxKV);
    }
}
