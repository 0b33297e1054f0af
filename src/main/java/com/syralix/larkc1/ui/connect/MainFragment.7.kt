package com.syralix.larkc1.ui.connect

import android.bluetooth.BluetoothAdapter
import android.hardware.usb.UsbDevice
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.model.SyraLixClassicDeviceInfo
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.data.helper.VideoDownloadHelper
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.utils.MediaUtils
import com.syralix.larkc1.utils.OpenPageHelper
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.util.IntentStartActivityForResultLauncher
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import java.io.IOException
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragment<FragmentHlConnectBinding>() {

    companion object {
        private const val TAG = "MainFragment"
        private const val CACHED_BANNER_SP_KEY = "MEDIA_LIST_MAIN"
    }

    private val videoDownloadHelper = VideoDownloadHelper()
    
    private var deviceBannerMediaItems: ArrayList<MediaItem>? = null
    private var noDeviceBannerMediaItems: ArrayList<MediaItem>? = null
    private var hasRequestedDeviceBanner = false
    private var hasRequestedNoDeviceBanner = false
    private var lastKnownEmptyDeviceState: Boolean? = null
    private var noDeviceVideoBannerItem: MediaItem? = null
    var hlUsbDevice: UsbDevice? = null
    private var isDestroyed = false
    private var mClassicConnector: BleDeviceBase? = null
    private var mUpdater: HUpdater? = null
    private var openBlueLauncher: IntentStartActivityForResultLauncher? = null

    private fun openBannerLink(mediaItem: MediaItem?) {
        if (mediaItem?.videoUrl.isNullOrEmpty() && !mediaItem?.linkUrl.isNullOrEmpty()) {
            WebViewManager.go(mediaItem?.linkUrl)
        }
    }

    private fun updateBgBanners(urls: ArrayList<MediaItem>?) {
        if (!isAdded) return
        var videoPath : String? = null

        // Cleared before choosing new media, so a failed or image-only load does not leave the
        // previous video item selected.
        noDeviceVideoBannerItem = null

        if (urls != null && !urls.isNullOrEmpty()) {
            val videoList = MediaUtils.getVideoList(urls)
            var selectedMediaItem: MediaItem? = null

            if (videoList.size > 0) {
                for (mediaItem in videoList) {
                    val path = videoDownloadHelper.getVideoPath(mediaItem)
                    if (!TextUtils.isEmpty(path)) {
                        videoPath = path
                        selectedMediaItem = mediaItem
                        break
                    }
                }

                // All videos are queued for download even when one is already cached, so later
                // calls can find local paths. Only the first cached video is played now.
                videoDownloadHelper.downloadVideo(videoList)
                if (!videoPath.isNullOrEmpty()) {
                    playVideo(videoPath, selectedMediaItem)
                }
                // Once any video exists in the list, images are never shown, even if no video has
                // been downloaded yet.
                return
            }

            // Posted to the UI thread because media callbacks may arrive off the main thread. The
            // fragment is checked again, since it may be gone by the time this runs.
            ThreadUtils.runOnUiThread {
                if (isDestroyed || !isAdded) return@runOnUiThread

                val imageList = MediaUtils.getImageList(urls)
                if (imageList.size > 0) {
                    binding.connectNoDevAd.visibility = View.VISIBLE
                    binding.noDevIndicator.visibility = View.VISIBLE
                    binding.videoView.visibility = View.INVISIBLE
                    binding.connectNoDevAd.setUrlSources(imageList, binding.noDevIndicator)
                }
            }
        }
    }

    private fun requestBannerForCurrentState(forceRefresh: Boolean = false) {
        // A device state reported by an explicit event takes priority. Falling back to the
        // no-device banner's visibility is used only before any state is known.
        requestBannerForState(
            isEmptyDev = lastKnownEmptyDeviceState ?: (binding.clNoDevBanner.visibility == View.VISIBLE),
            forceRefresh = forceRefresh
        )
    }

    private fun requestBannerForState(isEmptyDev: Boolean, forceRefresh: Boolean = false) {
        if (isEmptyDev) {
            requestNoDeviceBanner(forceRefresh)
        } else {
            requestDeviceBanner(forceRefresh)
        }
    }

    private fun requestDeviceBanner(forceRefresh: Boolean = false) {
        if (forceRefresh) {
            hasRequestedDeviceBanner = false
        }

        // Cached items are shown immediately while a fresh request may still be pending, so the
        // banner never waits on the network.
        deviceBannerMediaItems?.takeIf { it.isNotEmpty() }?.let { cachedItems ->
            if (isDeviceBannerActive()) {
                updateBanners(ArrayList(cachedItems))
            }
        }

        // Only one request per session unless forceRefresh is set. An error callback resets the
        // flag, so the next call retries.
        if (hasRequestedDeviceBanner) {
            return
        }
        hasRequestedDeviceBanner = true
        mUpdater!!.getMedias("p00003", object : HUpdater.AppConfigurationListener {
            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                deviceBannerMediaItems = ArrayList(mediaList)
                // The result is stored even when the device banner is not active, so it can be
                // shown later from memory without a new request.
                if (!isDestroyed && isDeviceBannerActive()) {
                    updateBanners(ArrayList(mediaList))
                }
            }

            override fun onMediaDataGetError() {
                hasRequestedDeviceBanner = false
            }
        })
    }

    private fun requestNoDeviceBanner(forceRefresh: Boolean = false) {
        if (forceRefresh) {
            hasRequestedNoDeviceBanner = false
        }

        // The no-device list is cached in preferences as JSON, so it survives restarts. Device
        // banners are cached only in memory.
        loadCachedNoDeviceBannerMediaList()?.takeIf { it.isNotEmpty() }?.let { cachedItems ->
            noDeviceBannerMediaItems = cachedItems
            if (isNoDeviceBannerActive()) {
                updateBgBanners(ArrayList(cachedItems))
            }
        }

        if (hasRequestedNoDeviceBanner) {
            return
        }
        hasRequestedNoDeviceBanner = true
        mUpdater!!.getMedias("p00048", object : HUpdater.AppConfigurationListener {
            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                noDeviceBannerMediaItems = ArrayList(mediaList)
                // The raw result is persisted before display. An empty list is also stored, and it
                // then reads back as empty and is skipped.
                SPUtils.getInstance().put(CACHED_BANNER_SP_KEY, GsonUtils.toJson(mediaList))
                if (!isDestroyed && isNoDeviceBannerActive()) {
                    updateBgBanners(ArrayList(mediaList))
                }
            }

            override fun onMediaDataGetError() {
                hasRequestedNoDeviceBanner = false
            }
        })
    }

    /**
     * Returns null when nothing has been cached. The result can also be null or empty if the
     * stored JSON holds no items.
     */
    private fun loadCachedNoDeviceBannerMediaList(): ArrayList<MediaItem>? {
        val cachedJson = SPUtils.getInstance().getString(CACHED_BANNER_SP_KEY)
        if (TextUtils.isEmpty(cachedJson)) {
            return null
        }
        return GsonUtils.fromJson(cachedJson, object : TypeToken<ArrayList<MediaItem>>() {}.type)
    }

    private fun isNoDeviceBannerActive(): Boolean {
        return lastKnownEmptyDeviceState ?: (binding.clNoDevBanner.visibility == View.VISIBLE)
    }

    /**
     * Exactly one banner type is active at a time, defined as the negation of the no-device state.
     */
    private fun isDeviceBannerActive(): Boolean = !isNoDeviceBannerActive()

    private fun playVideo(videoUrl: String?, mediaItem: MediaItem?) {
        // Reading metadata from a file blocks, so it runs on a plain thread, and only the view
        // changes are posted to the UI thread.
        Thread {
            if (!TextUtils.isEmpty(videoUrl)) {
                val uri = Uri.parse(videoUrl)
                val metaRetriever = MediaMetadataRetriever()
                try {
                    try {
                        metaRetriever.setDataSource(videoUrl)
                    } catch (e: IllegalArgumentException) {
                        LogUtil.e(TAG) { e.toString() }
                    }
                    val screenWidth = ScreenUtil.getScreenWidth(requireActivity());
                    val screenHeight = ScreenUtil.getScreenHeight(requireActivity());

                    var videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    var videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

                    // When metadata is missing, the screen size stands in, so the aspect becomes
                    // the screen's own. This also covers the case where setDataSource failed and
                    // was only logged.
                    var videoWidthNum = videoWidth?.toInt() ?: screenWidth;
                    var videoHeightNum =  videoHeight?.toInt() ?: screenHeight;

                    videoWidth?.toInt()
                    videoHeight?.toInt()
                    val aspectVideo = videoWidthNum.toFloat() / videoHeightNum

                    val finalVideoWidth = videoWidthNum
                    val finalVideoHeight = videoHeightNum
                    ThreadUtils.runOnUiThread {
                        binding.connectNoDevAd.visibility = View.INVISIBLE
                        binding.noDevIndicator.visibility = View.INVISIBLE
                        binding.videoView.visibility = View.VISIBLE
                        // The clicked video item is recorded only once playback is actually set
                        // up. updateBgBanners clears it beforehand, so a stale item is never
                        // linked.
                        noDeviceVideoBannerItem = mediaItem
                        binding.videoView.setVideoURI(uri)
                        val videoLayoutParams: ViewGroup.LayoutParams = binding.videoView.layoutParams
                        val constraintParams: ConstraintLayout.LayoutParams = videoLayoutParams as ConstraintLayout.LayoutParams
                        constraintParams.dimensionRatio = "$finalVideoWidth:$finalVideoHeight"
                        constraintParams.width = screenWidth;
                        // Height follows the video's aspect ratio at full screen width. A
                        // 1080-wide screen with a 9:16 video (aspect 0.5625) gives a height of
                        // 1920.
                        constraintParams.height = (screenWidth / aspectVideo).toInt()
                        if (constraintParams.height < screenHeight) {
                            constraintParams.width = (screenHeight * aspectVideo).toInt()
                            constraintParams.height = screenHeight;
                        }
                        binding.videoView.layoutParams = constraintParams;
                        binding.videoView.setOnPreparedListener { mp ->
                            mp?.setVolume(0f, 0f)
                            binding.videoView.start()
                        }
                        binding.videoView.setOnCompletionListener { mp ->
                            mp?.setVolume(0f, 0f)
                            binding.videoView.start()
                        }
                        // Returning true marks every playback error as handled, so the platform
                        // error dialog never appears over the home screen.
                        binding.videoView.setOnErrorListener { mp, what, extra -> true }
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG) { e.toString() }
                } finally {
                    try {
                        metaRetriever.release()
                    } catch (e: IOException) {
                        LogUtil.e(TAG) { e.toString() }
                    }

                }
            }
        }.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        LogUtil.w("DeviceMainItemHolder") { "eventId ${event.eventId}" }
        when (event.eventId) {
            1020 -> {
                val syraLixClassicDeviceInfo =
                    event.data as SyraLixClassicDeviceInfo
                showLoadingDialog(true)
                mClassicConnector?.connect(syraLixClassicDeviceInfo.bluetoothDevice)
            }
            1007 -> {
                refreshDeviceDeleteUI(true)
            }

            1008 -> {
                refreshSelectedDevice()
            }
            1017 -> {
                LogUtil.w("DeviceMainItemHolder") { "[usb-home-nav] message MessageCommonEvent.USB_DEVICE_ATTACHED" }
                requestPermission()
            }
            1001 -> {
                clearUsbPreferredAutoBleSuppression("manual_go_to_ble")
                consumeAutoRouteStateForManualNavigation("manual_go_to_ble")
                connectBleDevice(event.data as SyraLixBleDeviceInfo)
            }

            // While a firmware upgrade recovery is pending, automatic USB navigation is refused
            // and the list is shown instead.
            1002 -> if (FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()) {
                LogUtil.i(TAG) { "[dfu-usb-home] 首页自动 usb 已拦截 reason=upgrade_recovery_pending" }
                updateDeviceListUI(null)
                return
            } else {
                markUsbPreferredAutoBleSuppression("manual_go_to_usb")
                consumeAutoRouteStateForManualNavigation("manual_go_to_usb")
                val deviceInfo = event.data as DeviceHomeShowInfo
                val productType = deviceInfo.type
                val activity = context
                // Home products are checked first, then upgrade products, then any page intent.
                // The first match navigates, and all paths need a recognised USB device.
                if (null != hlUsbDevice && activity != null && ServiceManager.c6201().isHomeProduct(productType)) {
                    if (shouldBlockAutoDevicePageNavigation("event_go_to_usb")) return
                    // BLE is turned off before opening a USB page, and is flagged for reconnection
                    // afterwards, so both links are never active together.
                    ServiceManager.bleService().setBle(false)
                    ServiceManager.c6201().startHome(activity, productType, deviceInfo.deviceSn ?: getCurrentUsbDeviceSn())
                    DeviceConnectVariable.setIsBleNeedReconnect(true)
                    DeviceConnectVariable.setIsDeviceRebooting(false)
                    return
                }

                if (null != hlUsbDevice && activity != null && ServiceManager.c6201().isUpgradeProduct(productType)) {
                    if (shouldBlockAutoDevicePageNavigation("event_go_to_usb")) return
                    ServiceManager.bleService().setBle(false)
                    ServiceManager.c6201().startFirmwareUpgrade(activity, productType)
                    DeviceConnectVariable.setIsBleNeedReconnect(true)
                    DeviceConnectVariable.setIsDeviceRebooting(false)
                    return
                }

                val intent = if (activity != null) OpenPageHelper.obtainUsbPageIntent(activity, productType) else null
                if (null != hlUsbDevice && null != intent) {
                    if (shouldBlockAutoDevicePageNavigation("event_go_to_usb")) return
                    ServiceManager.bleService().setBle(false)
                    intent.putExtra("device", hlUsbDevice)
                    ActivityUtils.startActivity(intent)
                    DeviceConnectVariable.setIsBleNeedReconnect(true)
                    DeviceConnectVariable.setIsDeviceRebooting(false)
                } else {
                    updateDeviceListUI(null)
                }
            }

            1004 -> {
                val state = event.source as Boolean
                LogUtil.i(TAG) { "resolveUsbState|state: ${state}" }
                val device = event.data as UsbDevice
                if (state) {
                    when (device.productId) {
                        // Only these product ids are kept as the current USB device. Any other
                        // attached device clears it, so USB navigation stays disabled.
                        1, 7, 8, 1026, 1027, 1029, 1030, 1041, 1042, 11, 12, 13 -> hlUsbDevice = device
                        else -> hlUsbDevice = null
                    }
                } else {
                    hlUsbDevice = null
                }
            }
            1003 ->
                openBlueLauncher?.launch()

            1011 -> {
                runOnIo {
                    if (NormalPermissionUtils.isApi31PermissionIntegrity()) {
                        val bleMacList = SPUtils.getInstance(AppUtils.getAppPackageName()).getString("BLE_MAC_KEY")
                        if (bleMacList != null) {
                            val mDeviceBleSet = GsonUtils.fromJson<ArrayList<String>>(bleMacList ,object : TypeToken<ArrayList<String>>() {}.type)
                            if (mDeviceBleSet is ArrayList<*>) {
                                // The assert only takes effect when JVM assertions are enabled.
                                // Otherwise an empty list fails at last().
                                assert(mDeviceBleSet.isNotEmpty());
                                // The most recently stored MAC is the one reconnected.
                                val lastDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceBleSet.last() as String?)
                                ConnectBleWorker.getInstance().addDeviceMac(lastDevice);
                            }
                        }
                    }
                }
            }
        }
    }
}
