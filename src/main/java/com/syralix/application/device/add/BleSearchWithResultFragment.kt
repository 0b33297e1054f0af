/*
 * Scans for nearby BLE devices and shows the matching ones in a two-column grid. onStart checks
 * Bluetooth: it either asks the user to enable it (onActivityResult then starts the scan) or
 * starts the scan directly. Each scan clears the shared BleDeviceCollection and restarts the scan
 * service with a ScanResultListener, whose callbacks call updateSearchListView. That method
 * filters the collection by product name and switches between the searching, retry and result
 * views. EventBus events open and close a loading dialog that closes itself after a timeout, and
 * lifecycle methods pair the registrations: BLE receiver in onStart/onStop, EventBus and scopes
 * ending in onDestroy.
 */
package com.syralix.application.device.add

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.device.add.databinding.FragmentBleAddSearchResultBinding
import com.syralix.application.device.add.event.CancelDialogEvent
import com.syralix.application.device.add.event.DeviceEvent
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.ble.core.model.BleDeviceInfo
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.ble.core.model.ProductLine
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.core.scan.BleDeviceCollection
import com.syralix.comm.ble.core.scan.DeviceScanServiceImpl
import com.syralix.comm.ble.core.scan.IDeviceScanListener
import com.syralix.comm.ble.core.scan.IDeviceScanService
import com.syralix.comm.ble.data.BleConfigInfo
import com.syralix.comm.ble.listener.IBleReceiverCallback
import com.syralix.hlog.loggable.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnimationUtils
import unnamed.BleSnDevice
import unnamed.MomaDevice

class BleSearchWithResultFragment : Fragment() {

    /**
     * Set in onCreateView; every later access uses safe calls, so view updates that arrive before
     * inflation are skipped instead of throwing.
     */
    var mBinding: FragmentBleAddSearchResultBinding? = null

    private var cleanAdapter: CleanAdapter? = null
    /**
     * Must be given its scan configuration in onViewCreated before startScanBle runs; onStart
     * comes after onViewCreated, which keeps that order.
     */
    private var deviceScan: IDeviceScanService = DeviceScanServiceImpl()
    /**
     * Built on first use, because requireContext() throws if the fragment is not attached when the
     * property initializes.
     */
    private val loadingDialog by lazy {
        LoadingDialog(requireContext())
    }
    /**
     * Runs the loading dialog timeout on the main thread; cancelled in onDestroy so a pending
     * timeout cannot touch a dismissed fragment.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentBleAddSearchResultBinding.inflate(inflater, container, false)
        return mBinding!!.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scan filter for the 6701 product, using the service UUID bytes and serial-number count
        // from the companion object; the other two arguments are passed as they stand.
        val scanConfigInfo = BleConfigInfo.BleScanConfigInfo(
            listOf(2),
            10001,
            SCAN_UUID_6701,
            SN_COUNT_6701
        )
        deviceScan.init(scanConfigInfo)
        // onViewCreated can run again when the view is recreated for the same fragment instance,
        // and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mBinding?.titleBarView?.setOnTitleBarListener(ViewCreatedTitleBarListener())

        // Stays hidden while searching; only showSearchSuccessView makes the rescan button
        // visible.
        mBinding?.ivResearch?.visibility = View.INVISIBLE
        // A manual rescan spins the icon for 2000 ms and empties the grid before the fresh scan
        // fills it again.
        mBinding?.ivResearch?.setOnClickListener {
            mBinding?.ivResearch?.startAnimation(
                AnimationUtils.getRotateAnimationByCenter(2000)
            )
            cleanAdapter?.clear()
            startScanBle(false)
        }

        mBinding?.searchDevice?.ivSearchingScaning?.let {
            Glide.with(requireActivity()).asGif().load(R.drawable.ble_searching)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(it)
        }
        mBinding?.ivHelpPoint?.setOnClickListener { showHelpDialog() }
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the fragment becomes visible, so returning to the screen checks
        // Bluetooth again and restarts the scan.
        selectBleConnect()
        context?.let {
            DeviceHandleManager.registerBleReceiver(
                it,
                bleStatusReceiver
            )
        }
    }



    /**
     * Clears the collection first so only devices from this scan are listed. The stop-then-start
     * runs on the IO scope, so a scan already in progress is ended before the new listener is
     * attached.
     */
    private fun startScanBle(isTotalShow: Boolean) {
        showSearchingView()
        BleDeviceCollection.clearScanDeviceList()
        coroutineScope.launch {
            deviceScan.stopScan()
            deviceScan.startScan(ScanResultListener(this@BleSearchWithResultFragment))
        }
    }

    /**
     * Removes from the list returned by scanDeviceList any device whose name differs from the
     * product_6701 string. For example, with [A named product_6701, B named otherwise], B is
     * removed and only A is shown. An empty list during scanning changes nothing, so the searching
     * view stays; an empty list at the end shows the retry view.
     */
    fun updateSearchListView(isFinished: Boolean) {
        val list = BleDeviceCollection.scanDeviceList
        LogUtil.i(TAG, "updateSearchListView---list: $list")
        val temp = list.toMutableList()
        // Loops over a copy so that removing from the original list does not throw a
        // ConcurrentModificationException.
        for (momaDevice in temp) {
            if (momaDevice.deviceInfo.name != getString(com.syralix.application.common.R.string.product_6701)) {
                list.remove(momaDevice)
            }
        }

        if (list.isNotEmpty()) {
            LogUtil.e(TAG, "onScanList::" + list.size)
            showSearchSuccessView(list)
        } else if (isFinished) {
            LogUtil.e(TAG, "No moma device")
            showRetryView()
        }
    }

    /**
     * The searching, retry and result views each set the same five views, so exactly one state is
     * visible after any of them runs.
     */
    private fun showSearchingView() {
        mBinding?.ivResearch?.visibility = View.INVISIBLE
        mBinding?.linSearchingRetry?.root?.visibility = View.INVISIBLE
        mBinding?.rvSearchResult?.visibility = View.INVISIBLE
        mBinding?.tvDeviceResult?.visibility = View.INVISIBLE
        mBinding?.searchDevice?.root?.visibility = View.VISIBLE
        mBinding?.searchDevice?.tvSearchingTitle?.text =
            getString(com.syralix.larkc1.shared_resource.R.string.searching_device_near)
    }

    fun showRetryView() {
        mBinding?.ivResearch?.visibility = View.INVISIBLE
        mBinding?.linSearchingRetry?.root?.visibility = View.VISIBLE
        mBinding?.rvSearchResult?.visibility = View.INVISIBLE
        mBinding?.tvDeviceResult?.visibility = View.INVISIBLE
        mBinding?.searchDevice?.root?.visibility = View.INVISIBLE
        // Retry goes through the Bluetooth check again rather than scanning directly, so a
        // disabled adapter prompts the user first.
        mBinding?.linSearchingRetry?.tvRetry?.setOnClickListener { selectBleConnect() }
    }

    private fun showSearchSuccessView(devicesList: MutableList<MomaDevice>) {
        mBinding?.ivResearch?.visibility = View.VISIBLE
        mBinding?.linSearchingRetry?.root?.visibility = View.INVISIBLE
        mBinding?.rvSearchResult?.visibility = View.VISIBLE
        mBinding?.tvDeviceResult?.visibility = View.VISIBLE
        mBinding?.searchDevice?.root?.visibility = View.INVISIBLE
        // The adapter, grid layout and item decoration are set up only on the first results; later
        // calls only replace the data.
        if (cleanAdapter == null) {
            cleanAdapter = CleanAdapter(this)
            cleanAdapter?.registerHolders(DeviceSearchResultHolder::class.java)
            mBinding?.rvSearchResult?.let { recyclerView ->
                recyclerView.adapter = cleanAdapter
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
                CleanAdapterHelper.closeUpdateAnimator(recyclerView)
                recyclerView.addItemDecoration(searchResultItemDecoration())
            }
        }
        val showList: MutableList<DeviceShowInfo> = arrayListOf()
        for (momaDevice in devicesList) {
            // Devices whose info is not a BleSnDevice, or whose device type maps to no SOUND
            // product, are dropped from the grid.
            val device = (momaDevice.deviceInfo as? BleSnDevice)?.bleDevice ?: continue
            val product = ProductDeviceID.fromProductLineDeviceId(ProductLine.SOUND, momaDevice.deviceType) ?: continue
            // A missing name becomes an empty string, and a missing scan record becomes an empty
            // byte array.
            showList.add(DeviceShowInfo(SyraLixBleDeviceInfo(BleDeviceInfo(
                device.name ?: "", device.mac, momaDevice.deviceInfo.deviceSn, product.productId,
                device.scanRecord ?: byteArrayOf(), device, product
            ))))
        }
        // Each shown item carries the device with the product its device type names, for the holder registered above.
        cleanAdapter!!.setData(showList)
    }

    /**
     * SupervisorJob keeps a failed scan launch from cancelling the scope, so later rescans can
     * still launch; the scope is cancelled in onDestroy.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A DeviceEvent opens the loading dialog; POSTING delivers it on the thread that posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: DeviceEvent) {
        LogUtil.i(TAG, "onMessageEvent:: " + event.deviceType)
        showLoadingDialog(true)
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(event: CancelDialogEvent) {
        LogUtil.i(TAG, "onMessageEvent:: CancelDialogEvent")
        showLoadingDialog(false)
    }

    /**
     * Shows the dialog only if it is not already showing, so repeated events start a single
     * timeout. If the dialog is still open after CONNECT_LOAD_TIME_OUT (10000 ms), a
     * connection-failure toast appears and the dialog is dismissed.
     */
    private fun showLoadingDialog(show: Boolean) {
        LogUtil.i(TAG, "showLoadingDialog: $show")
        if (show && !loadingDialog.isShowing) {
            loadingDialog.show()
            mainScope.launch {
                delay(CONNECT_LOAD_TIME_OUT)
                if (loadingDialog.isShowing) {
                    val text = getString(com.syralix.larkc1.shared_resource.R.string.toast_connect_fail)
                    AcToastUtils.showShortToast(text)
                    loadingDialog.dismiss()
                }
            }
        } else if (!show && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    private var mHelpDialog: PromptDialog? = null

    /**
     * The dialog is created once and reused on later taps, and is shown only when it is not
     * already visible.
     */
    private fun showHelpDialog() {
        if (mHelpDialog == null) {
            mHelpDialog = PromptDialog(
                requireContext()
            ).apply {
                setImgVisible(true)
                setTextPromptVisible(true)
                setMessage(null)
                setNegativeButtonVisible(false)
                setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.got_it_btn), GotItAction(this))
            }
        }
        if (!mHelpDialog!!.isShowing) {
            mHelpDialog!!.show()
        }
    }

    /**
     * Pairs with the registration in onStart, so Bluetooth on/off callbacks reach the fragment
     * only while it is started.
     */
    override fun onStop() {
        super.onStop()
        context?.let {
            DeviceHandleManager.unRegisterBleReceiver(
                it,
                bleStatusReceiver
            )
        }
    }

    /**
     * Stops the scan and cancels both scopes, so no scan callback or dialog timeout runs against
     * the destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding?.ivResearch?.animation?.cancel()
        deviceScan.stopScan()
        EventBus.getDefault().unregister(this)
        coroutineScope.cancel()
        mainScope.cancel()
    }

    /**
     * When Bluetooth is present but off, the scan waits for the user's answer in onActivityResult;
     * otherwise it starts at once.
     */
    private fun selectBleConnect() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter!!.isEnabled) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            } else {
                startScanBle(true)
            }
        } else {// 手机不支持蓝牙功能
            startScanBle(true)
        }
    }

    private var bluetoothAdapter: BluetoothAdapter? = null
    private var classicList: MutableList<MomaDevice> = mutableListOf()

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action: String? = intent?.action

            when (action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device: BluetoothDevice? =
                        intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    Log.v(
                        TAG,
                        "Bluetooth device found, device name: ${device?.name}, device address: ${device?.address}"
                    )
                    if (ActivityCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The device name cannot be read without the connect permission
                        return
                    }
                    if (device?.name == "A6701-OWS") {
                        classicList.add(
                            MomaDevice(
                                101, ClassicDevice(
                                    device,
                                    device.address
                                )
                            )
                        )
                        Log.i(TAG, "onReceive: classicList: $classicList")
                    }
                }

                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    Log.v(TAG, "Bluetooth discovery started!")
                }

                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    Log.v(TAG, "Bluetooth discovery finished!")
                }
            }
        }
    }

    private val bleStatusReceiver: IBleReceiverCallback = object : IBleReceiverCallback {
        override fun bleStateOn() {
        }

        override fun bleStateOff() {
            // Turning Bluetooth off while the screen is visible ends the search state and offers a
            // retry.
            showRetryView()
        }
    }

    /**
     * Only an accepted enable request starts the scan; if the user declines, the current view
     * stays as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                startScanBle(true)
            }
        }
    }


    companion object {
        private const val TAG = "BleAddSearchingFragment"
        const val REQUEST_ENABLE_BT = 1

        const val SN_COUNT_6701 = 7
        val SCAN_UUID_6701 = byteArrayOf(0xE7.toByte(), 0xFE.toByte())

        /**
         * Loading dialog timeout in milliseconds: 10000 ms is 10 seconds.
         */
        private const val CONNECT_LOAD_TIME_OUT = 10000L
    }
}

/** The title bar's back arrow closes the add screen. */
private class ViewCreatedTitleBarListener : OnTitleBarListener {
    /**
     * The cast yields null when the title bar's context is not an Activity, and then nothing is
     * closed.
     */
    override fun onLeftClick(titleBar: TitleBar) {
        (titleBar.context as? android.app.Activity)?.finish()
    }
}

/** Each device found and the end of the scan refresh the fragment's list; the end shows the retry view when none was found. */
private class ScanResultListener(private val fragment: BleSearchWithResultFragment) : IDeviceScanListener {
    override fun onScanStarted(success: Boolean) {}

    /**
     * The device argument is ignored; the whole shared collection is re-read and filtered on each
     * found device.
     */
    override fun onScanning(bleDevice: MomaDevice?) {
        fragment.updateSearchListView(false)
    }

    /**
     * The finished result list is ignored as well; passing true lets an empty filtered list show
     * the retry view.
     */
    override fun onScanFinished(scanResultList: MutableList<MomaDevice>) {
        fragment.updateSearchListView(true)
    }
}

/** "Got it" closes the help dialog. */
private class GotItAction(private val dialog: PromptDialog) : () -> Unit {
    override fun invoke() = dialog.dismiss()
}
