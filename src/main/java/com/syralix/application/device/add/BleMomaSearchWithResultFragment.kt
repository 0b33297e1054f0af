/*
 * Runs a Bluetooth LE device search screen that checks Bluetooth and location, starts a scan
 * through ServiceManager.bleService(), and switches among searching, retry and result layouts.
 * Each time the fragment starts, selectBleConnect runs its checks and then startScanBle, which
 * hands the service a listener from bleScanListener. The public updateSearchListView reads the
 * service's discovered devices and either fills the result dialog or shows the retry layout.
 * Picking a device in that dialog posts ConnectEvent and DeviceConnectEvent on EventBus. This
 * fragment also receives DeviceConnectEvent and shows a loading dialog with a timeout, which a
 * later CancelDialogEvent closes.
 */
package com.syralix.application.device.add

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.LocationServiceUtil
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.device.add.databinding.FragmentBleMomaAddSearchResultBinding
import com.syralix.application.device.add.event.CancelDialogEvent
import com.syralix.application.device.add.event.ConnectEvent
import com.syralix.application.device.add.event.DeviceConnectEvent
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.BluetoothUtils
import com.syralix.util.IntentStartActivityForResultLauncher
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class BleMomaSearchWithResultFragment : Fragment() {

    companion object {
        private const val TAG = "BleMomaSearchWithResultFragment"
        const val SN_COUNT_6701 = 7
        /**
         * Time in milliseconds that the loading dialog may stay up. If it is still showing after
         * 10000 ms, showLoadingDialog stops the scan and switches to the connect error view.
         */
        private const val CONNECT_LOAD_TIME_OUT = 10000L
        val SCAN_UUID_6701 = byteArrayOf(0xE7.toByte(), 0xFE.toByte())
    }


    private lateinit var mBinding: FragmentBleMomaAddSearchResultBinding
    private var cleanAdapter: CleanAdapter? = null
    /**
     * Assigned only in onViewCreated, so every show*View method and onDestroy need onViewCreated
     * to have run first.
     */
    lateinit var ivResearch: ImageView
    /**
     * Held weakly, so the dialog can be collected once the fragment manager lets it go;
     * showSearchSuccessView then finds null and builds a new one.
     */
    private var bleSearchResultDialogRef: WeakReference<BleSearchListDialog>? = null
    var openBlueLauncher: IntentStartActivityForResultLauncher? = null

    /**
     * Set to true in onDestroy and never reset.
     */
    var isDestroy = false

    /**
     * Created on first access, which is any showLoadingDialog call, because both branches read
     * isShowing.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Built the first time location services are found off. After the user returns from the
     * settings screen, onStart runs selectBleConnect again and rechecks.
     */
    private val locationEnableDialog: BaseDialog by lazy {
        BaseDialog(requireContext()).apply {
            setTitle(getString(R.string.enable_location))
            setMessage(getString(R.string.search_need_location_enable))
            setNegativeButton(getString(R.string.dialog_cancel)) { dismiss() }
            setPositiveButton(getString(R.string.device_go_setting)) {
                dismiss()
                LocationServiceUtil.openLocationSettings(requireContext())
            }
        }
    }

    /**
     * Reads a static value on DeviceBlueAddActivity; only showHelpDialog uses it.
     */
    private fun getCurrentDeviceType() = DeviceBlueAddActivity.CURRENT_DEVICE_TYPE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentBleMomaAddSearchResultBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with each view and unregistered when that view is destroyed, so a view
        // recreated from the back stack registers once.
        EventBus.getDefault().register(this)
        WindowInsetsHelper.setStatusBarInsets(mBinding.titleBar.root)
        WindowInsetsHelper.setNavigationBarInsetsPadding(mBinding.rvSearchResult)

        // On RESULT_OK the whole check chain runs again, so a location check that was skipped
        // while Bluetooth was off happens now.
        openBlueLauncher = BluetoothUtils.createOpenBluetoothSettingLauncher(this) {
            if (it.resultCode == Activity.RESULT_OK) selectBleConnect()
        }

        // Initialize title bar
        mBinding.titleBar.apply {
            tvTitleBarTitle.text = getString(R.string.search_device)
            tvTitleBarTitle.isSelected = true
            tvTitleBarTitle.setHorizontallyScrolling(true)

            // Back closes the hosting DeviceBlueAddActivity, not only this fragment.
            ivTitleBarBack.setOnClickListener {
                ActivityUtils.finishActivity(DeviceBlueAddActivity::class.java)
            }

            // Add refresh and help buttons
            layoutTitleBarActions.apply {
                ivResearch = ImageView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = resources.getDimensionPixelSize(R.dimen.common_10dp)
                        marginEnd = resources.getDimensionPixelSize(R.dimen.common_10dp)
                    }
                    setImageResource(com.syralix.application.device.add.R.mipmap.ic_device_refresh)
                    // Starts INVISIBLE so it keeps its space in the title bar; each show*View
                    // method makes it visible.
                    visibility = View.INVISIBLE
                    setOnClickListener {
                        // Old results are dropped before rescanning, and the listener is built
                        // with isReSearch set to true.
                        cleanAdapter?.clear()
                        selectBleConnect(true)
                    }
                }
                addView(ivResearch)

                addView(ImageView(requireContext()).apply {
                    setImageResource(com.syralix.application.device.add.R.mipmap.ic_help_point)
                })
            }
        }

        // Initialize search animation
        mBinding.searchDevice.ivSearchingScaning.let {
            Glide.with(requireActivity()).asGif()
                .load(com.syralix.application.device.add.R.drawable.lc_ble_sacn_ic)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(it)
        }

        // The collector runs while the view lifecycle is at least CREATED and is cancelled when
        // the view is destroyed, so each recreated view starts one fresh collector.
        context?.let { context ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewCreatedCollector(context, this@BleMomaSearchWithResultFragment)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the Bluetooth prompt, from location settings or
        // from the background starts a new scan.
        selectBleConnect()
    }

    /**
     * Checks run in order: Bluetooth first, then location services, then the scan. With both off,
     * only the Bluetooth prompt appears; the location check happens after RESULT_OK comes back.
     * With location off, the retry layout gets its location-disabled text and the settings dialog
     * opens.
     */
    private fun selectBleConnect(
        isReSearch: Boolean = false
    ) {
        if (!BluetoothUtils.isBluetoothEnabled(activity)) {
            openBlueLauncher?.launch()
            return
        }
        if (!LocationServiceUtil.isLocationServiceEnabled(requireContext())) {
            showRetryView(false)
            locationEnableDialog.show()
            return
        }
        startScanBle(isReSearch)
    }

    private fun startScanBle(isReSearch: Boolean = false) {
        // The searching layout is shown before the scan starts.
        showSearchingView()
        ServiceManager.bleService().startBleScan(bleScanListener(isReSearch, this), true)
    }

    /**
     * A non-empty device list shows results even while the scan is still running, and each call
     * replaces the list. An empty list changes the screen only when isFinished is true. If the
     * context is null, the location flag defaults to true.
     */
    fun updateSearchListView(isFinished: Boolean) {
        ServiceManager.bleService().getDiscoveredDevices().let {
            if (it.isNotEmpty()) {
                LogUtil.e(TAG) { "onScanList::${it.size}" }
                if (!isDetached) showSearchSuccessView(it)
            } else if (isFinished) {
                LogUtil.e(TAG) { "No moma device" }
                showRetryView(context?.run { LocationServiceUtil.isLocationServiceEnabled(this) } ?: true)
            }
        }
    }

    /**
     * The searching layout, retry layout and result list share one area and are swapped by
     * visibility. INVISIBLE keeps each layout's space.
     */
    private fun showSearchingView() {
        ivResearch.visibility = View.VISIBLE
        mBinding.linSearchingRetry.root.visibility = View.INVISIBLE
        mBinding.rvSearchResult.visibility = View.INVISIBLE
        mBinding.tvDeviceResult.visibility = View.INVISIBLE
        mBinding.searchDevice.root.visibility = View.VISIBLE
        mBinding.layoutConnectError.root.visibility = View.INVISIBLE
        mBinding.searchDevice.tvSearchingTitle.text = getString(R.string.searching_device_ble_near)
    }

    private fun showRetryView(isLocationServiceEnabled: Boolean = true) {
        // The factory picks the texts and the button action from the location flag.
        val retryUiModel = BleSearchRetryUiModelFactory.create(isLocationServiceEnabled)
        ivResearch.apply {
            animation?.cancel()
            visibility = View.VISIBLE
        }
        mBinding.linSearchingRetry.root.visibility = View.VISIBLE
        mBinding.rvSearchResult.visibility = View.INVISIBLE
        mBinding.tvDeviceResult.visibility = View.INVISIBLE
        mBinding.searchDevice.root.visibility = View.INVISIBLE
        mBinding.layoutConnectError.root.visibility = View.INVISIBLE
        mBinding.linSearchingRetry.tvSearchingTitle.text = getString(retryUiModel.titleRes)
        mBinding.linSearchingRetry.tvSearchingCheck.text = getString(retryUiModel.descriptionRes)
        mBinding.linSearchingRetry.tvSearchingCheckTip1.text = getString(retryUiModel.tip1Res)
        mBinding.linSearchingRetry.tvSearchingCheckTip2.text = getString(retryUiModel.tip2Res)
        mBinding.linSearchingRetry.tvRetry.apply {
            text = getString(retryUiModel.actionTextRes)
            setOnClickListener {
                // RETRY_SCAN runs the full check chain again instead of scanning directly.
                // OPEN_LOCATION_SETTINGS relies on onStart to scan again after the user comes
                // back.
                when (retryUiModel.action) {
                    BleSearchRetryAction.RETRY_SCAN -> selectBleConnect()
                    BleSearchRetryAction.OPEN_LOCATION_SETTINGS -> LocationServiceUtil.openLocationSettings(requireContext())
                }
            }
        }
    }

    private fun showSearchSuccessView(devicesList: List<SyraLixBleDeviceInfo>) {
        ivResearch.apply {
            visibility = View.VISIBLE
        }
        // The RecyclerView stays INVISIBLE and the searching animation stays visible, so found
        // devices appear in the dialog.
        mBinding.linSearchingRetry.root.visibility = View.INVISIBLE
        mBinding.rvSearchResult.visibility = View.INVISIBLE
        mBinding.tvDeviceResult.visibility = View.INVISIBLE
        mBinding.searchDevice.root.visibility = View.VISIBLE
        mBinding.layoutConnectError.root.visibility = View.INVISIBLE

        // The adapter is built once per view: a two-column grid with update animations off. The
        // item decoration is added only here, so repeated updates do not stack decorations.
        // onDestroyView sets cleanAdapter to null, so the next view builds its own.
        if (cleanAdapter == null) {
            cleanAdapter = CleanAdapter(this)
            cleanAdapter?.let {
                it.registerHolders(DeviceSearchResultHolder::class.java)
                mBinding.rvSearchResult.adapter = it
                mBinding.rvSearchResult.layoutManager =
                    GridLayoutManager(mBinding.rvSearchResult.context, 2)
                CleanAdapterHelper.closeUpdateAnimator(mBinding.rvSearchResult)
            }
            mBinding.rvSearchResult.addItemDecoration(searchResultItemDecoration())
        }

        // The same wrapped list goes to the adapter and to the dialog.
        val deviceMutableList =
            devicesList.map { ic -> DeviceShowInfo(ic) }.toMutableList()
        cleanAdapter?.setData(deviceMutableList)

        var dialog = bleSearchResultDialogRef?.get()
        // A collected reference or a dialog that is being removed is dropped, so a new dialog is
        // built below.
        if (dialog?.isRemoving == true || dialog == null) {
            LogUtil.i(TAG) { "Dialog is being removed or recycled, creating new instance" }
            bleSearchResultDialogRef = null
        }

        if (bleSearchResultDialogRef?.get() == null) {
            // A null selection or a null bleDevice posts nothing. Because this fragment subscribes
            // to DeviceConnectEvent, a selection also opens the loading dialog.
            dialog = BleSearchListDialog { deviceShowInfo ->
                deviceShowInfo?.bleDevice?.let {
                    EventBus.getDefault().post(ConnectEvent(0, it))
                    EventBus.getDefault().post(DeviceConnectEvent(it))
                }
            }
            bleSearchResultDialogRef = WeakReference(dialog)
        }

        dialog?.let {
            // A dialog that is already added just gets the new list, which avoids showing the same
            // fragment twice under one tag. It is added at once, so a second device found before the
            // next frame does not add it again.
            if (!it.isAdded) {
                it.showNow(parentFragmentManager, "bleSearchResultDialog")
                // The list is set 50 ms after showNow. The coroutine uses the view lifecycle
                // scope, so it is cancelled if the view is destroyed first.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(50L)
                    bleSearchResultDialogRef?.get()?.let { dialogRef ->
                        if (isDetached) return@launch
                        dialogRef.setBleDeviceList(deviceMutableList)
                    }
                }
            } else {
                it.setBleDeviceList(deviceMutableList)
            }
        }
    }

    /**
     * Public. It dismisses the result dialog and shows the retry layout in its location-enabled
     * form.
     */
    fun showConnectErrorView() {
        AcToastUtils.showShortToast(getString(R.string.ble_connect_error))
        bleSearchResultDialogRef?.get()?.dismiss()
        showRetryView()
    }

    /**
     * POSTING delivers on the thread that posted the event, so the UI work runs on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: DeviceConnectEvent) {
        LogUtil.i(TAG) { "onMessageEvent:: ${event.device.productInfo.deviceType}" }
        showLoadingDialog(true)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: CancelDialogEvent) {
        LogUtil.i(TAG) { "onMessageEvent:: CancelDialogEvent isSuccess = ${event.isSuccess}" }
        showLoadingDialog(false, event.isSuccess)
    }

    private fun showLoadingDialog(isShow: Boolean, isSuccess: Boolean = false) {
        LogUtil.i(TAG) { "showLoadingDialog: $isShow, isSuccess: $isSuccess" }
        // The isShowing guard stops a repeated DeviceConnectEvent from starting a second timeout.
        // Example: shown at 0 ms and no CancelDialogEvent by 10000 ms gives a stopped scan, a
        // connect-fail toast and then showConnectErrorView, which shows its own toast. A
        // CancelDialogEvent that arrives first dismisses the dialog, so the timeout check finds it
        // hidden and does nothing.
        if (isShow && !loadingDialog.isShowing) {
            loadingDialog.show()
            viewLifecycleOwner.lifecycleScope.launch {
                delay(CONNECT_LOAD_TIME_OUT)
                if (loadingDialog.isShowing) {
                    ServiceManager.bleService().stopBleScan()
                    AcToastUtils.showShortToast(getString(R.string.toast_connect_fail))
                    loadingDialog.dismiss()
                    showConnectErrorView()
                }
            }
        } else if (!isShow && loadingDialog.isShowing) {
            loadingDialog.dismiss()
            if (!isSuccess) showConnectErrorView()
        }
    }

    /**
     * Cached after the first call, so the display mode chosen then is kept even if the device type
     * changes later.
     */
    private var mHelpDialog: PromptDialog? = null

    private fun showHelpDialog() {
        // The two 6201 RX products get HIDE_FIRST; every other type gets ALL.
        val mode =
            if (getCurrentDeviceType() == Product.PRODUCT_6201_RX_MAIN || getCurrentDeviceType() == Product.PRODUCT_6201_RX_SUB)
                PromptDialog.DisplayMode.HIDE_FIRST
            else
                PromptDialog.DisplayMode.ALL
        if (mHelpDialog == null) {
            mHelpDialog = PromptDialog(requireContext(), mode).apply {
                setImgVisible(true)
                setTextPromptVisible(true)
                setMessage(null)
                setNegativeButtonVisible(false)
                setPositiveButton(getString(R.string.got_it_btn)) {
                    dismiss()
                }
            }
        }
        mHelpDialog?.let {
            if (!it.isShowing) it.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated.
        EventBus.getDefault().unregister(this)
        // dismissAllowingStateLoss lets the dialog close even after state may have been saved. The
        // adapter is detached from the RecyclerView before the reference is dropped.
        bleSearchResultDialogRef?.get()?.dismissAllowingStateLoss()
        bleSearchResultDialogRef = null
        cleanAdapter?.clear()
        mBinding.rvSearchResult.adapter = null
        cleanAdapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroy = true
        // The scan is stopped only when the fragment itself is destroyed, so it keeps running
        // across view recreation.
        ServiceManager.bleService().stopBleScan()
        ivResearch.animation?.cancel()
        EventBus.getDefault().unregister(this)
        bleSearchResultDialogRef = null
    }
}
