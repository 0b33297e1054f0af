/*
 * Base activity for a screen that works with one USB device passed in the launch intent. onCreate
 * reads that device, records its product id in DeviceEntity and HlDevice, registers with the
 * default EventBus, binds USBHIDService and registers a USB broadcast receiver; onDestroy releases
 * HlDevice, unbinds the service and unregisters the receiver. EventBus registration follows the
 * visible lifecycle instead, dropped in onStop and restored in onStart. Button groups are rows of
 * views whose tags hold integers; onClickBtnGroup keeps one child selected and forwards a changed
 * value to the abstract handler picked by the parent group's id.
 */
package com.syralix.larkc1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.syralix.application.httpcommon.entities.DeviceEntity;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.application.httpcommon.update.HUpdater;
import com.syralix.hollylanguagehelper.HollyLanguageHelper;
import com.syralix.application.common.util.NumberUtil;
import com.syralix.usbmic.core.USBHIDService;
import com.syralix.usbmic.events.DeviceAttachedEvent;
import com.syralix.usbmic.events.DeviceDetachedEvent;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.syralix.util.LogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDeviceActivity extends AppCompatActivity {
    private final static String TAG = "BaseDeviceActivity";
    /**
     * Returned by getBtnTag when a view has no numeric tag; onClickBtnGroup ignores any click that
     * yields it.
     */
    private final static int INVALID_TAG = Integer.MIN_VALUE;

    protected EventBus mEventBus;
    protected UsbDevice mDevice;
    protected DeviceEntity mDeviceEntity;
    protected HUpdater mUpdater;

    /**
     * Only the disconnect side acts: if the bound service goes away the activity finishes, while a
     * successful connection needs no handling here.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.INSTANCE.d(TAG, () -> "Service disconnected!!!");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Precondition: the launching intent must carry a UsbDevice under "device"; without it
        // mDevice is null and the next line throws.
        mDevice = intent.getParcelableExtra("device");
        mDeviceEntity = new DeviceEntity(mDevice.getProductId());

        // Shared device state is set from the product id here and cleared by HlDevice.release() in
        // onDestroy.
        HlDevice.INSTANCE.setProductId(mDevice.getProductId());
        mEventBus = EventBus.getDefault();
        // Registered here; unregistered in onStop and registered again in onStart on restart.
        mEventBus.register(this);
        // BIND_AUTO_CREATE starts the service if needed; this binding is paired with unbindService
        // in onDestroy.
        bindService(new Intent(this, USBHIDService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        registerUsbReceiver();
        mUpdater = new HUpdater();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, when the activity is already registered, and
        // EventBus throws if the same subscriber registers twice, so the check is needed.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events posted while the activity is stopped are not delivered to it.
        mEventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HlDevice.INSTANCE.release();
        unbindService(mServiceConnection);
        unregisterReceiver();
    }

    /**
     * Requests nothing: it calls the subclass's onStoragePermissionGranted at once, and the
     * activity argument is not read.
     */
    public void verifyStoragePermissions(Activity activity) {
        onStoragePermissionGranted();
    }

    /**
     * Reads a view's tag as an int; for example a tag "2" gives 2, while a null view, a missing
     * tag or a tag NumberUtil.isDecimal rejects gives INVALID_TAG.
     */
    private int getBtnTag(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && NumberUtil.isDecimal(tag.toString())) {
                return Integer.parseInt(tag.toString());
            }
        }
        return INVALID_TAG;
    }

    /**
     * Sets selection from code: each child is selected only when its tag equals value, so value 1
     * in a group tagged 0, 1, 2 selects just the middle child. Unlike onClickBtnGroup, this calls
     * no handler.
     */
    public void onBtnGroupValueChanged(int viewGroupId, int value) {
        try {
            ViewGroup viewGroup = findViewById(viewGroupId);
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tmpView = viewGroup.getChildAt(i);
                tmpView.setSelected(getBtnTag(tmpView) == value);
            }
        } catch (Resources.NotFoundException e) {

        }
    }

    /**
     * Click handler for a child of a button group: it selects the clicked view, clears its
     * siblings and remembers the tag of the child selected before, then runs the group's handler
     * only when the new tag is numeric and differs from that old one.
     */
    public void onClickBtnGroup(View view) {
        int vgId = 0;
        int oldValue = INVALID_TAG;
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            vgId = viewGroup.getId();
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tmpView = viewGroup.getChildAt(i);
                // If several children were selected, the last one in order supplies oldValue.
                if (tmpView.isSelected()) {
                    oldValue = getBtnTag(tmpView);
                }
                tmpView.setSelected(view == tmpView);
            }
        }
        int newValue = getBtnTag(view);
        // Example: tags 0, 1, 2 with 1 selected; clicking 2 gives old 1 and new 2 and dispatches
        // 2, while clicking 1 again dispatches nothing.
        if (newValue == INVALID_TAG || newValue == oldValue) {
            return;
        }
        // Any other group id dispatches nothing; with no parent, vgId stays 0 and oldValue stays
        // INVALID_TAG.
        if (vgId == R.id.voice_view_group) {
            onClickVolumeGroup(newValue);
        } else if (vgId == R.id.noise_reduction_btn_group) {
            onClickNoiseReductionGroup(newValue);
        } else if (vgId == R.id.sound_mode_btn_group) {
            onClickAudioModeGroup(newValue);
        }
    }

    /**
     * 注册 USB 设备插拔接收器
     */
    private void registerUsbReceiver() {
        // Listens for the permission action named here and for device detachment; registered in
        // onCreate and removed in onDestroy.
        IntentFilter filter = new IntentFilter("com.google.android.HID.action.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From Android O onward the receiver is registered as not exported, so only system
        // broadcasts and this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 注销 USB 设备插拔接收器
     */
    private void unregisterReceiver() {
        // Wraps Context.unregisterReceiver(mReceiver); a second call without a new registration
        // throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast goes to the analytics auto-track helper before any handling.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Only detachment is acted on, and only by logging; the permission action and any
            // other action fall through.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                LogUtil.INSTANCE.d(TAG, () -> "onReceive --> usb detached");
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is the one returned by HollyLanguageHelper.attach rather
        // than newBase itself.
        super.attachBaseContext(HollyLanguageHelper.attach(newBase));
    }

    /**
     * Called by onClickBtnGroup for the sound mode group with the clicked child's tag.
     */
    public abstract void onClickAudioModeGroup(int newValue);

    public abstract void onClickNoiseReductionGroup(int newValue);

    public abstract void onClickVolumeGroup(int newValue);

    public abstract void onClickLowCutControlGroup(int newValue);

    /**
     * Subclasses handle these events through the EventBus registration kept by onCreate, onStart
     * and onStop.
     */
    @Subscribe
    public abstract void onEvent(USBDataReceiveEvent event) throws IOException;

    @Subscribe
    public abstract void onEvent(DeviceDetachedEvent event);

    @Subscribe
    public abstract void onEvent(DeviceAttachedEvent event);

    public abstract void onStoragePermissionGranted();

}
