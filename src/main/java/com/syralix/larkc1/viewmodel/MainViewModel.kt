/*
 * Turns user intents into connection actions and UI states for a sound device reached over BLE or
 * USB. processUserIntent sends each request down one of two paths. The 6701 path drives
 * DeviceHandleManager and listens through a callbackFlow. The other path drives the BLE service
 * from ServiceManager and collects states from bleConnectCallback. Incoming BLE and USB data both
 * pass through notifyData, which emits heartbeat and device-info states and can fill in a missing
 * USB serial number. connectListener and connectResultJob6201 are shared by the two listener
 * paths, so each path tears down the other's collector before it starts.
 */
package com.syralix.larkc1.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.syralix.application.common.base.BaseViewModel
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.EventLooper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.callback.BleConnectCallback
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.BleConnectState
import com.syralix.application.service.model.ConnectStatus
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.usb.callback.UsbConnectCallback
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.blemic.db.BleMicDb
import com.syralix.blemic.db.DeviceConnectEntity
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.operation.BoxOption
import com.syralix.blemic.operation.CommOption
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.MomaDevice

/**
 * Connection states, heartbeats and device info all reach the UI through the inherited sendUiState
 * as the IUiState classes nested in MainUiState.
 */
class MainViewModel : BaseViewModel<MainViewModel.MainIntent>() {

    /**
     * 用户意图（用户行为）
     */
    sealed interface MainIntent : IUiIntent {
        /**
         * 连接设备意图
         */
        class ConnectDeviceIntent(val context:Context, val momaDevice:MomaDevice, val bleDevice: SyraLixBleDeviceInfo? = null) : MainIntent

        /**
         * 断开设备意图
         */
        class DisconnectDeviceIntent (val context:Context, val momaDevice:MomaDevice, val bleDevice: SyraLixBleDeviceInfo? = null) : MainIntent

        /**
         * 开始监听设备状态
         */
        object RegisterDataCallback : MainIntent

        /**
         * 开始请求设备信息
         */
        class DeviceInfoQuery (val start: Boolean) : MainIntent

        /**
         * 添加监听器
         */
        class AddListener(val context:Context, val momaDevice: MomaDevice?, val connectType: Int = 0, val bleDevice: SyraLixBleDeviceInfo? = null) : MainIntent

    }

    /**
     * UI状态
     */
    sealed class MainUiState {
        // 连接设备状态
        class ConnectDeviceStatus(val status: DeviceConnectVariable.ConnectStatus) : IUiState

        // 心跳信息
        class DeviceHeartBeatInfo(val heartBeatData: HLSoundHeartEntity) : IUiState

        // 设备信息
        class DeviceInfoState(val deviceInfoData: HLSoundDeviceInfoEntity) : IUiState
    }

    companion object{
        /**
         * connectResultCallBack logs under the same literal text instead of using this constant.
         */
        private const val TAG = "BleDeviceControlViewModel"
    }
    /**
     * One instance serves two roles: its connection-state flow feeds onOtherAddListener, and its
     * notify flow feeds setupBleDataCallback.
     */
    private val bleConnectCallback: BleConnectCallback = BleConnectCallback()
    /**
     * Only its notify flow is used, by setupUsbDataCallback.
     */
    private val usbConnectCallback: UsbConnectCallback = UsbConnectCallback()
    /**
     * Holds the listener most recently registered by connectResultCallBack, so that later calls
     * can remove it from DeviceHandleManager before registering another.
     */
    var connectListener : IDeviceConnectListener? = null
    /**
     * Holds the coroutine launched by onOtherAddListener that collects BLE-service connection
     * states; it is cancelled both there and in connectResultCallBack.
     */
    var connectResultJob6201 : Job? = null
    var deviceNotifyListener : IDeviceNotifyListener? = null

    /**
     * 心跳事件循环器
     */
    private var heartLooper: EventLooper

    /**
     * The looper is only configured here; it stays idle until startHeartLoop is called.
     */
    init {
        // 初始化心跳事件循环器
        heartLooper = EventLooper().apply {
            setLooperEvent(object : EventLooper.LooperEvent {
                // obtainMessenger is called on every run, so a switch between BLE and USB takes
                // effect on the next heartbeat request.
                override suspend fun onExecute(): Boolean {
                    obtainMessenger().getHeartInfo()
                    return true
                }
            })
        }
    }

    /**
     *  6701
     */
    private fun on6701AddListener(momaDevice: MomaDevice?, connectType: Int = 0) {
        // BoxOption is initialised only while DeviceHandleManager reports no connection. A
        // connectType matching neither the BLE nor the USB ordinal leaves it uninitialised.
        if (!DeviceHandleManager.isConnect()){
            val option = BoxOption()
            if (connectType == DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE.ordinal){
                // The BLE type requires a non-null momaDevice; with null, the !! throws
                // NullPointerException.
                option.init(CommOption.BleInit(momaDevice!!))
            }else if (connectType == DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal){
                option.init(CommOption.UsbInit)
            }
        }
        // The connect listener is registered whether or not initialisation ran above.
        connectListener6701()
    }

    private fun connectListener6701(){
        // Each call launches a new collector in viewModelScope; connectResultCallBack removes the
        // previously stored listener, so only the newest one stays registered with
        // DeviceHandleManager.
        viewModelScope.launch {
            // onEach turns every DeviceConnectState into a ConnectDeviceStatus; the empty collect
            // only drives the flow.
            connectResultCallBack().onEach {
                LogUtil.d("BleConnectCallback"){"connectListener6701 ${it.status}"}
                sendUiState { _ ->
                    MainUiState.ConnectDeviceStatus(it.status)
                }
            }
            .collect {}
        }
    }

    private fun onOtherAddListener()  {
        // Stops the 6701 path (its listener) and any earlier run of this method, so only the
        // BLE-service states reach the UI.
        connectResultJob6201?.cancel()
        connectListener?.let {
            DeviceHandleManager.removeConnectListener(it)
        }
        connectResultJob6201 = viewModelScope.launch {
            bleConnectCallback.connectResultCallBack().collect{ it:BleConnectState ->
                sendUiState { _ ->
                    MainUiState.ConnectDeviceStatus(
                        when(it.status){
                            // Maps the service ConnectStatus one to one; as a when expression it
                            // must cover every ConnectStatus value, so a new value will not
                            // compile until it is mapped here.
                            ConnectStatus.CONNECT_SUCCESS -> DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS
                            ConnectStatus.CONNECT_FAIL -> DeviceConnectVariable.ConnectStatus.CONNECT_FAIL
                            ConnectStatus.DISCONNECT -> DeviceConnectVariable.ConnectStatus.DISCONNECT
                        }
                    )
                }
            }
        }
    }
    /**
     * 处理用户意图的抽象方法
     */
    override suspend fun processUserIntent(intent: MainIntent) {
        when(intent){
            is MainIntent.AddListener -> {
                // The 6701 path is taken for the C6701 inland device type, for a missing
                // bleDevice, or for the 6701 box product. For example, AddListener(context, null)
                // with the default bleDevice goes there. The null check before it also makes the
                // productInfo access safe.
                if (intent.momaDevice?.deviceType == ProductDeviceID.SOUND.C6701_INLAND.deviceType
                    || intent.bleDevice == null || intent.bleDevice.productInfo.productId == Product.PRODUCT_6701_BOX){
                    on6701AddListener(intent.momaDevice, intent.connectType)
                }else {
                    onOtherAddListener()
                }
            }
            is MainIntent.RegisterDataCallback -> {
                // Each intent launches a fresh pair of collectors; nothing here cancels earlier
                // ones.
                setupDeviceNotifyCallback()
            }

            is MainIntent.DeviceInfoQuery -> {
                // For 6303 products the loop is stopped whatever the start flag says.
                if(Product.is6303(HlDevice.productId)){
                    stopHeartLoop()
                }else{
                    if (intent.start) {
                        startHeartLoop()
                    } else {
                        stopHeartLoop()
                    }
                }
            }
            // 连接设备意图
            is MainIntent.ConnectDeviceIntent -> {
                LogUtil.i(TAG){"ConnectDeviceIntent start"}
                if (intent.momaDevice?.deviceType == ProductDeviceID.SOUND.C6701_INLAND.deviceType
                    || intent.bleDevice == null || intent.bleDevice.productInfo.productId == Product.PRODUCT_6701_BOX) {
                    // 先断开已连接的 BLE 设备
                    if (ServiceManager.bleService().isConnected()){
                        ServiceManager.globalService().deviceInfo().bleDevice?.let {
                            ServiceManager.bleService().disconnectDevice(it)
                        }
                    }
                    // Not connected means connect; a different device means disconnect then
                    // reconnect; the same device triggers no new connection, so success is emitted
                    // directly.
                    if (!DeviceHandleManager.isConnect()){
                        DeviceHandleManager.connect()
                    }else{
                        if (!DeviceHandleManager.isSameDevice(intent.momaDevice)){
                            LogUtil.i(TAG){" Not isSameDevice anew connect"}
                            DeviceHandleManager.disconnect()
                            DeviceHandleManager.connect()
                        }else{
                            LogUtil.i(TAG){"ConnectDeviceIntent device is already connect"}
                            viewModelScope.launch {
                                sendUiState {
                                    MainUiState.ConnectDeviceStatus(DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS)
                                }
                            }
                        }
                    }
                    // Returning here keeps the 6701 path out of the BLE-service code below.
                    return
                }
                // Null bleDevice always took the branch above, so this return only narrows the
                // type.
                val bleDeviceInfo = if (intent.bleDevice != null) intent.bleDevice else return
                // SDK断连
                DeviceHandleManager.disconnect()

                // Same pattern as the 6701 path. An already connected device, however, is reported
                // as CONNECT_SUCCESS_NOT_REQUIRE instead of CONNECT_SUCCESS.
                if (!ServiceManager.bleService().isConnected()){
                    ServiceManager.bleService().connectDevice(bleDeviceInfo)
                }else{
                    // 设备已连接 检查是否是同一个设备
                    if (! ServiceManager.bleService().isSameDevice(bleDeviceInfo)){
                        // 不是，则触发断连
                        ServiceManager.bleService().disconnectDevice(bleDeviceInfo)
                        // 再触发重连
                        ServiceManager.bleService().connectDevice(bleDeviceInfo)
                    }else {
                        LogUtil.i(TAG){"ConnectDeviceIntent device is already connect"}
                        // 是
                        viewModelScope.launch {
                            sendUiState {
                                MainUiState.ConnectDeviceStatus(DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS_NOT_REQUIRE)
                            }
                        }
                    }
                }
            }
            // 断开设备意图
            is MainIntent.DisconnectDeviceIntent -> {
                LogUtil.i(TAG){"DisconnectDeviceIntent start "}
                // The device's address is used as the serial key for the stored pairing record.
                unPairDevice(intent.momaDevice.deviceInfo.address)
            }
        }
    }



    /**
     * These lifecycle overrides are left empty.
     */
    override suspend fun onCreate() {

    }

    override suspend fun onStart() {

    }

    override suspend fun onResume() {

    }

    override suspend fun onPause() {

    }

    override suspend fun onStop() {

    }

    /**
     * Both transports are disconnected synchronously on the caller's thread; the database cleanup
     * then runs on a cached background thread, and its result is ignored.
     */
    private fun unPairDevice(deviceSn: String) {
        // 断开连接
        if (DeviceHandleManager.isConnect()){
            DeviceHandleManager.disconnect()
        }
        if (ServiceManager.bleService().isConnected()){
            ServiceManager.bleService().disconnectAllDevice()
        }
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun onSuccess(result: Boolean) {
            }

            override fun doInBackground(): Boolean {
                // 取消配对
                val entity: DeviceConnectEntity? = BleMicDb.getInstance(Utils.getApp()).deviceConnectDao().queryById(deviceSn)
                // Nothing is deleted when there is no record for the key or the record has no MAC;
                // true is returned either way.
                if (entity == null || TextUtils.isEmpty(entity.deviceMac)) {
                    return true
                }
                BleMicDb.getInstance(Utils.getApp()).deviceConnectDao().delete(entity)
                return true
            }
        })
    }

    /**
     * 监听连接结果
     */
    private fun connectResultCallBack(): Flow<MicDeviceInfo.DeviceConnectState> =
        callbackFlow {
            // Runs when collection starts. It cancels the BLE-service collector and unregisters
            // the previous 6701 listener so that only this listener reports states.
            connectResultJob6201?.cancel()
            connectListener?.let {
                DeviceHandleManager.removeConnectListener(it)
            }
            // Callbacks use trySend, which never suspends the caller. If the channel's buffer is
            // full or the channel is closed, the state is dropped and the failure result is
            // ignored.
            val listener = object : IDeviceConnectListener {
                override fun onStartConnect(momaDevice: MomaDevice) {
                    LogUtil.i(TAG){"onStartConnect"}
                }

                override fun onConnectSuccess(momaDevice: MomaDevice) {
                    LogUtil.e("BleDeviceControlViewModel") { "onConnectSuccess" }
                    trySend(MicDeviceInfo.DeviceConnectState(DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS))
                }

                override fun onDisconnected(momaDevice: MomaDevice, status: Int) {
                    LogUtil.e("BleDeviceControlViewModel") { "onDisconnected" }
                    trySend(MicDeviceInfo.DeviceConnectState(DeviceConnectVariable.ConnectStatus.DISCONNECT))
                }

                override fun onConnectFailed(
                    momaDevice: MomaDevice,
                    errorCode: Int,
                    errorMsg: String
                ) {
                    LogUtil.e("BleDeviceControlViewModel") { "onConnectFailed" }
                    trySend(MicDeviceInfo.DeviceConnectState(DeviceConnectVariable.ConnectStatus.CONNECT_FAIL))
                }
            }
            // Stored before registration so the next connectResultCallBack or onOtherAddListener
            // can remove it.
            connectListener = listener
            DeviceHandleManager.addConnectListener(listener)
            // Keeps the flow open until its collector is cancelled. The empty block does not
            // unregister the listener, so removal happens only through connectListener.
            awaitClose {
            }
        }

    /**
     * 获取ProtocolSender6201
     *
     * return ProtocolSender6201
     */
    fun obtainMessenger() : ProtocolSender6201{
        // The transport is chosen on every call. The cast throws ClassCastException if the service
        // returns a sender of another type.
        return if (ServiceManager.bleService().isBle()){
            ServiceManager.bleService().obtainSender6201() as ProtocolSender6201
        }else{
            ServiceManager.usbService().obtainUsbSender6201() as ProtocolSender6201
        }
    }


    /**
     * 开始心跳事件循环器
     */
    fun startHeartLoop(immediate: Boolean = true) {
        // With the default immediate = true, the request is forwarded to the looper unchanged.
        heartLooper.start(immediate)
    }

    /**
     * 停止心跳事件循环器
     */
    fun stopHeartLoop() {
        // Paused rather than destroyed so DeviceInfoQuery can restart it; the looper is destroyed
        // only in onCleared.
        heartLooper.pause()
    }

    /**
     * 设置设备通知回调
     */
    private fun setupDeviceNotifyCallback(){
        // Both helpers launch their own coroutines, so the USB setup does not delay the BLE one.
        setupUsbDataCallback()
        setupBleDataCallback()
    }

    private fun setupBleDataCallback(){
        viewModelScope.launch {
            bleConnectCallback.notifyResultCallBack().collect {
                notifyData(it,DeviceDataType.BLE)
            }
        }
    }

    private fun setupUsbDataCallback(){
        viewModelScope.launch {
            usbConnectCallback.notifyResultCallBack().collect {
                notifyData(it,DeviceDataType.USB)
            }
        }
    }

    fun notifyData(result:IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.HeartBeatData -> {
                sendUiState { MainUiState.DeviceHeartBeatInfo(result.heartBeatData) }
            }
            is ProtocolData.DeviceInfoData -> {
                LogUtil.i(TAG){"MainViewModel\u6536\u5230\u8bbe\u5907\u4fe1\u606f: ${result.deviceInfoData}"}
                // The runtime coordinator gets every device-info packet before the USB serial
                // check and the UI update.
                DeviceRuntimeCoordinator.updateDeviceInfoList(result.deviceInfoData)

                // 更新 USB 设备的 SN：如果 SN 为空或是默认值 "-"，则使用实际的 SN
                if (result.deviceInfoData.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value &&
                    ServiceManager.usbService().isConnected() &&
                    !ServiceManager.bleService().isBle()) {
                    val usbDevice = ServiceManager.globalService().deviceInfo().usbDevice
                    // A blank incoming serial never overwrites the stored one.
                    if (usbDevice != null && result.deviceInfoData.sn.isNotBlank()) {
                        // For example, an oldSn of "-" or "---" is replaced by an incoming "A12",
                        // while an existing "X9" is kept.
                        val oldSn = usbDevice.sn
                        // 检查 USB 设备的 SN 是否是默认值
                        if (oldSn.isNullOrBlank() || oldSn.all { it == '-' }) {
                            // 更新 USB 设备的 SN
                            LogUtil.i(TAG) { "\u66f4\u65b0 USB \u8bbe\u5907\u7684 SN: $oldSn -> ${result.deviceInfoData.sn}" }
                            usbDevice.sn = result.deviceInfoData.sn
                        }
                    }
                }

                // The UI state carries the unmodified device-info entity.
                sendUiState { MainUiState.DeviceInfoState(result.deviceInfoData) }
            }
            else -> {}
        }
    }

    /**
     * 清理资源
     */
    override fun onCleared() {
        // The looper is destroyed after the base cleanup; it cannot be restarted afterwards.
        super.onCleared()
        heartLooper.destroy()
    }

}
