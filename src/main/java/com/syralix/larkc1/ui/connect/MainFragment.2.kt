package com.syralix.larkc1.ui.connect

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.device.add.DeviceShowInfo
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.blemic.earphone.device.BleDeviceSpp
import com.syralix.blemic.earphone.factory.IBleDevice
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.larkc1.viewmodel.MainViewModel
import com.syralix.util.BluetoothUtils
import com.syralix.util.IntentStartActivityForResultLauncher
import com.syralix.util.LogUtil
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus

class MainFragment : BaseFragment<FragmentHlConnectBinding>() {

    companion object

    private var mUpdater: HUpdater? = null
    private var hlUsbDevice: UsbDevice? = null
    private var mClassicConnector: BleDeviceBase? = null
    private var classicList = mutableListOf<DeviceShowInfo>()
    private lateinit var cleanAdapter: CleanAdapter
    private var openBlueLauncher: IntentStartActivityForResultLauncher? = null

    private val mOnDiscoveryListener = object : IBleDevice.OnDiscoveryListener {
        override fun onBleDeviceIsFound(devices: MutableList<DeviceShowInfo>?) {}
        override fun onDiscoveryStatusChanged(discoveryStatus: Int) {}
        // A null list keeps the previous classicList. The list is refreshed, the pull-to-refresh
        // spinner is stopped and the guide check is posted on every completion, even with no
        // result.
        override fun onDiscoveryCompleted(pedometerDeviceList: MutableList<DeviceShowInfo>?) {
            if (pedometerDeviceList != null) {
                //配对过的设备
                classicList = pedometerDeviceList
            }
            LogUtil.i("MainFragment") { "onDiscoveryCompleted pedometerDeviceList : $pedometerDeviceList" }
            updateDeviceListUI(hlUsbDevice)
            binding.devicesRefresh.finishRefresh()
            EventBus.getDefault().post(DeviceConnectGuideStartCheckEvent())
        }

    }
    private val mOnConnectionListener = object : IBleDevice.OnConnectionListener {
        override fun onDataAvailable(
            mustAnswer: Boolean,
            value: ByteArray?,
            byteValue: Byte,
            dataType: Byte,
            command: Byte
        ) {}

        override fun onFelicaDataAvailable(
            mustAnswer: Boolean,
            state: Int,
            result: ByteArray?
        ) {}

        override fun onConnectionStateChanged(
            connectionState: Int,
            deviceInfo: DeviceShowInfo?
        ) {
        }

    }
    /**
     * Suspends until the user taps a button and resumes with true for confirm and false for
     * cancel. The isActive check keeps a late tap from resuming a coroutine that was already
     * cancelled or resumed, which would otherwise throw.
     */
    private suspend fun confirmDelete(): Boolean = suspendCancellableCoroutine { cont ->
        val dialog = BaseDialog(requireContext())
        dialog.setTitle(getString(SharedR.string.title_delete_device))
        dialog.setMessage(getString(SharedR.string.content_delete_device))
        dialog.setNegativeButton(
            getString(SharedR.string.dialog_cancel)
        ) {
            if (cont.isActive) cont.resume(false)
            dialog.dismiss()
        }
        dialog.setPositiveButton(
            getString(SharedR.string.dialog_confirm)
        ) {
            if (cont.isActive) cont.resume(true)
            dialog.dismiss()
        }
        dialog.show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mUpdater = HUpdater()
        if (DeviceDataManager.isShutdown()) {
            DeviceConnectVariable.setIsDeviceRebooting(false)
        }
        // Any earlier connector is released before a new one is built, so a recreated fragment
        // never leaves a second receiver or profile proxy registered.
        releaseClassicConnector()
        // The application context is passed so the connector, which is shared through
        // DeviceDataManager, does not hold on to this fragment's activity.
        mClassicConnector = BleDeviceSpp(requireContext().applicationContext).apply {
            setOnDiscoveryListener(mOnDiscoveryListener)
        }
        mClassicConnector?.setOnConnectionListener(mOnConnectionListener)
        DeviceDataManager.setClassicConnector(mClassicConnector)
        // The receiver and profile proxy are only requested after both listeners are attached and
        // the connector is published, so early callbacks find them in place.
        mClassicConnector?.registerReceiver()
        mClassicConnector?.getProfileProxy()
    }


    /**
     * Draws each character uniformly from 62 letters and digits. The default length of 11 gives a
     * string like "aZ3kQ9bX0mP". A length of zero or less gives an empty string.
     */
    fun generateRandomString(length: Int = 11): String {
        val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        return (1..length).map { chars[Random.nextInt(chars.size)] }.joinToString("")
    }
    override fun initView() {
        LogUtil.i("MainFragment") { "initView" }
        // Tied to viewLifecycleOwner, so the callback is removed with the view. In delete mode,
        // back only leaves delete mode and does not finish the activity.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (DeviceDataManager.isDeleteMode()) {
                    refreshDeviceDeleteUI(false)
                } else {
                    activity?.finish()
                }
            }
        })
        cleanAdapter = CleanAdapter(this).apply {
            registerHolders(DeviceBannerHolder::class.java, DeviceMainItemHolder::class.java)
        }
        //注册banner绑定回调，这个回调是用于绑定pager，以及指示器的
        DeviceBannerHolder.setBindCallback { imagePager, indicator ->
            onBannerViewReady(imagePager, indicator)
        }
        binding.rvDeviceList.let { recyclerView ->
            recyclerView.adapter = cleanAdapter

            if (ScreenUtil.isSw600(requireContext())) {
                // 平板：双列展示，banner占满整行
                val spanCount = 2
                val gridLayoutManager = GridLayoutManager(recyclerView.context, spanCount)
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // getOrNull keeps a position past the data from throwing, and it falls
                        // back to one span. A banner row takes both spans so it fills the whole
                        // row.
                        return when (cleanAdapter.allData.getOrNull(position)) {
                            is DeviceBannerInfo -> spanCount
                            else -> 1
                        }
                    }
                }

                recyclerView.layoutManager = gridLayoutManager
                // The count check keeps a second initView on the same RecyclerView from stacking
                // the spacing twice.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        GridSpacingItemDecoration(
                            spanCount,
                            recyclerView.resources.getDimensionPixelSize(R.dimen.home_device_grid_spacing),
                            false
                        )
                    )
                }
            } else {
                // 手机：单列列表
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            }

            CleanAdapterHelper.closeUpdateAnimator(recyclerView)
        }
        updateDeviceListUI(null)

        val addDeviceListener = View.OnClickListener {
            ActivityUtils.startActivity(DeviceModelActivity::class.java)
        }
        binding.ivDeviceAdd.setOnClickListener(addDeviceListener)
        binding.clAddDevice.setOnClickListener(addDeviceListener)

        binding.noDevBannerMaskUp?.setOnTouchListener { _, event -> handleNoDeviceBannerTouch(event) }
        binding.noDevBannerMaskDown?.setOnTouchListener { _, event -> handleNoDeviceBannerTouch(event) }

        binding.ivCloseDeleteMode.setOnClickListener {
            refreshDeviceDeleteUI(false)
        }
        binding.ivDeviceDelete.setOnClickListener {
            lifecycleScope.launch {
                runDeleteFlow()
            }
        }
        // The spinner is stopped at once and the list is rebuilt with only the USB device, because
        // classicList is cleared here. Paired devices come back with the next discovery result.
        binding.devicesRefresh.setOnRefreshListener {
            binding.devicesRefresh.finishRefresh()

            classicList.clear()
            updateDeviceListUI(hlUsbDevice)
        }

        initData()
    }

    fun initData() {
        openBlueLauncher = BluetoothUtils.createOpenBluetoothSettingLauncher(this) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                AcToastUtils.showShortToast(
                    resources.getString(SharedR.string.bluetooth_enable_success)
                )
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                var hint = resources.getString(SharedR.string.bluetooth_enable_failure)
                AcToastUtils.showShortToast(hint)
            }
        }
        val ctx = context
        if (ctx != null) {
            // The view lifecycle owner is read now, while the view exists. repeatOnLifecycle on
            // CREATED restarts the collector whenever the view is created again and stops it when
            // the view is destroyed.
            val owner = viewLifecycleOwner
            owner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    initDataCollector(ctx, this@MainFragment)
                }
            }

        }
        refreshNoDevAdBanner()
        var uris: MutableList<Drawable> = ArrayList()
        // Whether the first ad image is shown depends on Util.isEagles(). The second ad image is
        // always added.
        if (!Util.isEagles())
            uris.add(resources.getDrawable(R.mipmap.connect_ad))
        uris.add(resources.getDrawable(R.mipmap.connect_ad_6301_mobile))
        runWithBanner { pager, indicator ->
            pager.setLocalSources(uris, indicator)
        }
        //冷启动：有待处理的分享请求时走分享路由，否则进入首页自动设备流程
        if (ServiceManager.c6201().hasPendingShareRequest()) {
            evaluatePendingShareRoutingOnStartup()
        } else {
            startHomeAutoDeviceFlowIfNeeded(
                reason = "initial_home_entry",
                allowBleScan = true
            )

        }
        // The data callback is registered last, after the collectors and the startup routing are
        // in place.
        mViewModel.dispatch(MainViewModel.MainIntent.RegisterDataCallback)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes can arrive when there is no view, and the binding must not be
        // touched then.
        if (view == null) return
        refreshNoDevAdBanner()
    }

    private fun refreshNoDevAdBanner() {
        LogUtil.i("MainFragment") {
            "refreshNoDevAdBanner = " + (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        }
        // A landscape screen uses the wide default banner and any other orientation uses the
        // portrait one. The banner holds a single image.
        val res = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            R.mipmap.lc_main_banner_default_sw else R.mipmap.lc_main_banner_defult_ic
        val uris: MutableList<Drawable> = ArrayList()
        uris.add(resources.getDrawable(res))
        binding.connectNoDevAd.setLocalSources(uris, binding.noDevIndicator)
    }

}
