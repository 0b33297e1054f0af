/*
 * Detects when a matching USB microphone is attached to the system while the app reports no
 * connected USB, BLE or classic device, and shows a feedback banner for that case. start() posts
 * detectRunnable to a main-looper Handler, and each run calls detectOnce, which either resets or
 * advances consecutiveEmptyCount. Clicking the banner's buttons stores timestamps through SPUtils,
 * and isSuppressed reads them later to keep the banner hidden for a day or for thirty days. The
 * runnable and the click listeners both run on the main thread, and they share the counter and the
 * visibility state.
 */
package com.syralix.larkc1.ui.connect

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.databinding.LayoutMicFailBannerBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.core.USBHIDService
import com.syralix.util.LogUtil
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

/**
 * Polls on the main looper once per second and shows the banner when a Syralix USB device is
 * attached but the app holds no connection for six polls in a row.
 */
class MicFailBannerCoordinator(
    context: Context,
    private val bannerBinding: LayoutMicFailBannerBinding,
) {
    companion object {
        private const val TAG = "MicFailBanner"
        private const val SP_NAME = "mic_fail_banner"
        private const val KEY_DISMISS_AT = "key_dismiss_at"
        private const val KEY_FEEDBACK_AT = "key_feedback_at"
        /**
         * With a 1000 ms interval and a trigger of 6, the banner appears about six seconds after
         * the device is first seen unconnected.
         */
        private const val DETECT_INTERVAL_MS = 1000L
        private const val TRIGGER_EMPTY_COUNT = 6
        private const val DISMISS_SUPPRESS_MS = 24 * 60 * 60 * 1000L
        private const val FEEDBACK_SUPPRESS_MS = 30L * 24 * 60 * 60 * 1000L
        private const val TECHNICAL_SUPPORT_URL = "https://helpdesk.example/hc/en-us/requests/new"
    }

    /**
     * The application context is used for system services and string resources; the page context
     * is kept for starting activities.
     */
    private val appContext = context.applicationContext
    private val pageContext = context

    private val spUtils = SPUtils.getInstance(SP_NAME)
    private val handler = Handler(Looper.getMainLooper())

    private var detectStarted = false
    private var consecutiveEmptyCount = 0
    /**
     * The two last-state flags only mark transitions for logging, and start/stop never reset them.
     */
    private var lastHasConnectedAppDevice = false
    private var lastHasSystemUsbDevice = false

    private val detectRunnable = object : Runnable {
        override fun run() {
            // The runnable re-checks detectStarted after detectOnce, so it reschedules itself only
            // while detection is still on.
            if (detectStarted) {
                detectOnce()
                if (detectStarted) {
                    handler.postDelayed(this, DETECT_INTERVAL_MS)
                }
            }
        }
    }

    init {
        // Submitting starts the 30-day feedback suppression, then hides the banner and opens the
        // help channel.
        bannerBinding.tvMicFailSubmit.setOnClickListener {
            spUtils.put(KEY_FEEDBACK_AT, System.currentTimeMillis())
            hideBanner()
            navigateToFeedback()
        }
        bannerBinding.ivMicFailClose.setOnClickListener {
            // Closing starts the 24-hour dismiss suppression.
            spUtils.put(KEY_DISMISS_AT, System.currentTimeMillis())
            hideBanner()
        }
    }

    fun start() {
        // Calling start again while running does nothing, so at most one poll loop exists.
        if (detectStarted) {
            return
        }
        detectStarted = true
        consecutiveEmptyCount = 0
        // Removing callbacks before posting guarantees that only one pending detectRunnable is
        // queued.
        handler.removeCallbacks(detectRunnable)
        handler.postDelayed(detectRunnable, DETECT_INTERVAL_MS)
    }

    fun stop() {
        // Resetting the counter means a later start counts six polls from zero again.
        detectStarted = false
        consecutiveEmptyCount = 0
        handler.removeCallbacks(detectRunnable)
    }

    private fun detectOnce() {
        val hasConnectedAppDevice = hasConnectedAppDevice()
        // Any app connection resets the count and hides a visible banner at once.
        if (hasConnectedAppDevice) {
            if (!lastHasConnectedAppDevice) {
                lastHasConnectedAppDevice = true
                LogUtil.d(TAG) { "app device connected" }
            }
            consecutiveEmptyCount = 0
            autoHideBannerIfShown("app device connected")
            return
        } else if (lastHasConnectedAppDevice) {
            lastHasConnectedAppDevice = false
            LogUtil.d(TAG) { "app device disconnected" }
        }

        val hasSystemUsbDevice = hasSystemSyralixUsbDevice()
        // With no matching USB device, or no UsbManager at all, counting restarts and the banner
        // is hidden.
        if (!hasSystemUsbDevice) {
            if (lastHasSystemUsbDevice) {
                lastHasSystemUsbDevice = false
                LogUtil.d(TAG) { "no syralix usb device in system, reset counting" }
            }
            consecutiveEmptyCount = 0
            autoHideBannerIfShown("usb device removed")
            return
        } else if (!lastHasSystemUsbDevice) {
            lastHasSystemUsbDevice = true
            LogUtil.d(TAG) { "usb device present but not connected, start counting" }
        }

        // The USB device is attached but the app has no connection: show the banner after enough polls
        consecutiveEmptyCount++
        if (consecutiveEmptyCount >= TRIGGER_EMPTY_COUNT && !isSuppressed()) {
            showBannerIfHidden()
        }
    }

    private fun hasConnectedAppDevice(): Boolean {
        val deviceInfo = ServiceManager.globalService().deviceInfo()
        // Any one of the three transport slots being non-null counts as connected.
        return deviceInfo.usbDevice != null || deviceInfo.bleDevice != null || deviceInfo.classicDevice != null
    }

    private fun hasSystemSyralixUsbDevice(): Boolean {
        val usbManager = appContext.getSystemService(Context.USB_SERVICE) as? UsbManager
            ?: return false
        val usbDevices = usbManager.deviceList.values
        return usbDevices.any { usbDevice ->
            matchesUsbManufacturer(usbDevice) || isC6118UsbDevice(usbDevice)
        }
    }

    private fun matchesUsbManufacturer(usbDevice: UsbDevice): Boolean {
        // A device with no manufacturer name cannot match by name, but it can still match by
        // vendor and product ID.
        val manufacturer = usbDevice.manufacturerName ?: return false
        // The brand string depends on Util.isEagles(); a second fixed name is also accepted, and
        // both checks are case-insensitive substring matches.
        val targetManufacturer = if (Util.isEagles()) {
            "EAGLESHERO"
        } else {
            "Syralix"
        }
        return manufacturer.contains(targetManufacturer, ignoreCase = true) || manufacturer.contains("Hollyand", ignoreCase = true)
    }

    private fun isC6118UsbDevice(usbDevice: UsbDevice): Boolean {
        // Matches by vendor and product ID, independent of the manufacturer name.
        return usbDevice.vendorId == USBHIDService.VENDOR_ID && usbDevice.productId == Product.PRODUCT_6118
    }

    private fun showBannerIfHidden() {
        if (bannerBinding.root.visibility != View.VISIBLE) {
            LogUtil.i(TAG) { "show mic fail banner" }
            bannerBinding.root.visibility = View.VISIBLE
        }
    }

    private fun autoHideBannerIfShown(reason: String) {
        if (bannerBinding.root.visibility == View.VISIBLE) {
            LogUtil.i(TAG) { "$reason, auto hide banner" }
            bannerBinding.root.visibility = View.GONE
        }
    }

    /**
     * Unlike autoHideBannerIfShown, this hides without checking visibility and without logging;
     * the click handlers use it.
     */
    private fun hideBanner() {
        bannerBinding.root.visibility = View.GONE
    }

    private fun isSuppressed(): Boolean {
        val now = System.currentTimeMillis()
        // With no stored timestamp the default is 0, so now minus 0 far exceeds both windows and
        // nothing is suppressed.
        val dismissAt = spUtils.getLong(KEY_DISMISS_AT, 0L)
        // For example, a dismissal two hours ago gives 2 h < 24 h, so the banner stays hidden.
        if (now - dismissAt < DISMISS_SUPPRESS_MS) {
            return true
        }
        val feedbackAt = spUtils.getLong(KEY_FEEDBACK_AT, 0L)
        // For example, feedback ten days ago stays within the 30-day window, so the banner remains
        // suppressed even after a later dismissal has expired.
        if (now - feedbackAt < FEEDBACK_SUPPRESS_MS) {
            return true
        }
        return false
    }

    private fun navigateToFeedback() {
        // Non-overseas builds open in-app customer service; overseas builds open the support web
        // page.
        if (!Util.isOverseas()) {
            openCustomerService()
            return
        }
        openTechnicalSupport()
    }

    private fun openCustomerService() {
        val title = appContext.getString(R.string.mine_online_help)
        val consultConfig = ConsultSource("", title, "custom information string")
        // When the customer-service SDK is unavailable, the click only hides the banner and stores
        // the timestamp.
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(pageContext, title, consultConfig)
        }
    }

    private fun openTechnicalSupport() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(TECHNICAL_SUPPORT_URL))
        // The activity is started only if something can handle the VIEW intent, which avoids
        // ActivityNotFoundException; the page context is used, not the application context.
        if (intent.resolveActivity(pageContext.packageManager) != null) {
            pageContext.startActivity(intent)
        }
    }
}
