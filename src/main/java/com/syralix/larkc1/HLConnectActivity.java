/*
 * Shows a connect screen with a GIF animation and a banner pager while waiting for a USB device.
 * Each onStart starts USBHIDService and registers on an EventBus. Two seconds later a timer thread
 * scans the attached USB devices and posts SelectDeviceEvent(0) when one from the expected
 * manufacturer is present. When a DeviceAttachedEvent arrives, the product ID is recorded and a
 * device screen chosen by that ID is opened. onResume refills the banners from HUpdater, and
 * onStop unregisters from the bus and pauses the pager, so registration happens once per visible
 * period.
 */
package com.syralix.larkc1;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.syralix.application.common.protocol.Product;
import com.syralix.application.httpcommon.http.entites.MediaItem;
import com.syralix.usbmic.events.DeviceAttachedEvent;
import com.syralix.usbmic.events.DeviceDetachedEvent;
import com.syralix.usbmic.events.SelectDeviceEvent;
import com.syralix.usbmic.core.USBHIDService;
import com.syralix.larkc1.entities.HlDevice;
import com.syralix.larkc1.update.HUpdater;
import com.syralix.larkc1.utils.SLog;
import com.syralix.larkc1.widget.ImagePager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HLConnectActivity extends AppCompatActivity {
    private static final String TAG = "HLConnectActivity";

    /**
     * Set in initSeverice, either to a newly installed default bus or to the existing default one.
     * It is registered in onStart and unregistered in onStop.
     */
    private EventBus mEventBus;
    private Intent usbService;
    private ImagePager mImagePager;
    /**
     * Extra key under which the clicked link text is passed to HLPrivateActivity.
     */
    public static final String PRIVATE_INTENT = "PRIVATE_INTENT";
    private HUpdater mUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hl_activity_connect);

        //gif动画
        GifImageView connectAnimation = findViewById(R.id.connect_animation);
        mImagePager = findViewById(R.id.connect_advertisement);

        // Writes "0" only when nothing is cached under this key yet, so a value stored earlier
        // survives restarts.
        if(CacheDiskUtils.getInstance().getString("SERVICE_MODE")==null){
            CacheDiskUtils.getInstance().put("SERVICE_MODE","0");
        }
        //gif
        try {
            // Decoding can throw IOException. The view is then left without a drawable and the
            // activity carries on.
            GifDrawable gifCol = new GifDrawable( getResources(), R.drawable.connect );
            connectAnimation.setImageDrawable(gifCol);

        } catch (IOException e) {
            e.printStackTrace();
        }

        mUpdater = new HUpdater();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Done in onStart rather than onCreate so it pairs with the unregister in onStop each time
        // the screen returns.
        initSeverice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mImagePager.startAnimation();
        // Both callbacks route through updateBanners, which switches to the UI thread itself, so
        // it does not matter which thread calls back.
        mUpdater.getBannerMedias("p00003", new HUpdater.AppConfigurationListener() {
            @Override
            public void onMediaDataGetError() {
                updateBanners(null);
            }

            @Override
            public void onMediaDataResult(ArrayList<String> data) {
                updateBanners(data);
            }
        });
    }

    /**
     * A null list (fetch error) and an empty list both become the single source "", so the pager
     * always receives at least one item. For example, an error gives [""], and three URLs pass
     * through unchanged. For an empty list the caller's list itself is modified.
     */
    private void updateBanners(ArrayList<String> data) {
        if(data==null){
            List<String> sourcess = new ArrayList<>();
            sourcess.add( "" );
            runOnUiThread( () -> {
                // The indicator view is looked up on each call and handed to the pager together
                // with the sources.
                mImagePager.setUrlSources( toMediaItems( sourcess ), findViewById( R.id.indicator ) );

            } );
            return;
        }

        if (data.size() == 0) {
            data.add("");
        }
        runOnUiThread( () -> {
            mImagePager.setUrlSources( toMediaItems( data ), findViewById( R.id.indicator ) );

        } );
    }

    /**
     * The banner pager shows media items; this page's banners are bare image addresses.
     */
    private static ArrayList<MediaItem> toMediaItems(List<String> urls) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String url : urls) {
            // Only the seventh argument carries the URL; every other field is zero, empty or null.
            items.add(new MediaItem(0, "", 0, null, "", null, url, null, ""));
        }
        return items;
    }

    /**
     * Spans the first occurrence of each given string in txt, making it white and clickable; a
     * click opens HLPrivateActivity with that string as the PRIVATE_INTENT extra. For example,
     * "Read Terms and Privacy" with "Terms" and "Privacy" gets spans over [5,10) and [15,22).
     */
    private CharSequence getClickable(String txt, String... strings) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(txt);
        for (int i = 0; i < strings.length; i++) {
            // The anonymous click handler needs an effectively final copy of the loop index.
            final int finalJ = i;

            // Strings not found in txt get no span. Because indexOf is used, a repeated string is
            // linked only at its first position.
            if (txt.contains(strings[i])) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(HLConnectActivity.this, HLPrivateActivity.class);
                        intent.putExtra(PRIVATE_INTENT, strings[finalJ]);
                        startActivity(intent);
                    }
                }, txt.indexOf(strings[i]), txt.indexOf(strings[i]) + strings[i].length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                        txt.indexOf(strings[i]), txt.indexOf(strings[i]) + strings[i].length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return builder;
    }

    private void initSeverice() {
        prepareServices();

        try {
            // installDefaultEventBus throws if a default bus already exists, as on a second
            // onStart. The catch then reuses that bus, so the builder's settings take effect only
            // on the first install.
            mEventBus=EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (EventBusException e) {
            mEventBus=EventBus.getDefault();
        }

        mEventBus.register(this);

        // A new Timer is created on every onStart. The check runs after 2000 ms on the timer's own
        // thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkDeiceStatus();
            }
        },2000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mEventBus != null) {
            mEventBus.unregister(this);
        }

        mImagePager.pauseAnimation();
        Log.d( TAG, "onStop: " );

    }

    /**
     * Repeated calls deliver another start request to the same running service instead of creating
     * a second instance.
     */
    private void prepareServices() {
        //启动后台服务
        usbService = new Intent(this, USBHIDService.class);
        startService(usbService);
    }


    /**
     * 检查设备是否已经插入
     */
    private void checkDeiceStatus() {
        // Selects the first device whose manufacturer name contains "Syralix". Devices without a
        // manufacturer name are skipped.
        UsbManager mUsbManager;
        UsbDevice mUsbDevice = null;
        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        List<String> items=new LinkedList<>();
        for (Iterator<UsbDevice> iterator = mUsbManager.getDeviceList().values().iterator(); iterator.hasNext(); ) {
            UsbDevice device = iterator.next();
            Log.d( TAG, "onCreate: "+device.getDeviceName() );
            if (device.getManufacturerName() != null && device.getManufacturerName().contains("Syralix")) { //顺利拿到USB设备
                mUsbDevice = device;
                items.add("devid" + mUsbDevice.getDeviceId());
               break;
            }
        }
        // Only presence is checked. The posted event carries 0, not the matched device or its ID.
        if (mUsbDevice != null){
            mEventBus.post( new SelectDeviceEvent(0) );
        } else {
           Log.d( TAG, "checkDeiceStatus: 当前设备未接入" );

        }
    }

    /**
     * 设备已断开
     *
     * @param event
     */
    @Subscribe
    public void onEvent(DeviceDetachedEvent event) {
        // Detach is only logged; the screen stays open and nothing is reset.
        Log.d( TAG, "onEvent: 设备已经断开连接" );
    }


    /**
     * 设备已连接，按产品ID打开对应的设备页面
     *
     * @param e
     */
    @Subscribe
    public void onEvent(DeviceAttachedEvent e) {
        Log.d( TAG, "onEvent: 设备已经连接" );
        Intent intent = null;
        UsbDevice device = e.getDevice();
        int productId = device.getProductId();
        int vendorId = device.getVendorId();
        // Stored before the switch, so the ID is recorded even for products that open no screen.
        HlDevice.INSTANCE.setProductId(productId);
        SLog.d(String.format("productId = %d, vendorId = %d", productId, vendorId));

        // Products 6501, 6301 mobile and 6301 camera share HLDeviceActivity, and 6902 opens
        // HLDevice6902Activity. Any other ID leaves intent null, and nothing is started.
        switch (productId){
            case Product.PRODUCT_6501://单发送端接收器和双发送端接收器
            case Product.PRODUCT_6301_MOBILE:
            case Product.PRODUCT_6301_CAMERA:
                 intent = new Intent(this, HLDeviceActivity.class);

                break;
            case Product.PRODUCT_6902://单发双收
                 intent = new Intent(this, HLDevice6902Activity.class);

                break;
        }

        if (intent != null){
            // UsbDevice is Parcelable, so the opened screen receives it under the key "device".
            intent.putExtra("device", device);
            startActivity(intent);
        }
    }
}
