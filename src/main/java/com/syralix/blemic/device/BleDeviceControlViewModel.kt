/*
 * Turns UI intents into command frames for a wireless microphone system and receives the device's
 * replies as UI states. Each command is built as bytes by BleMicCmd, then either written over BLE
 * through DeviceHandleManager or posted on the EventBus as a USBDataSendEvent, chosen per call by
 * ServiceManager.bleService().isBle(). Connection and notify listeners are wrapped in
 * callbackFlows collected in viewModelScope, and each status or notification is mapped to a UI
 * state through sendUiState. A firmware upgrade first sends a start frame carrying file size,
 * packet size and CRC32, retried once a second over USB, and startUploadListener then streams the
 * file. A heart looper polls heartbeats through a ProtocolSender6201, and AddListener or
 * RegisterDataCallback must be dispatched before connecting for connect results and replies to
 * reach the UI.
 */
package com.syralix.blemic.device

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.syralix.application.common.base.BaseViewModel
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.util.EventLooper
import com.syralix.application.common.util.NumberUtil
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.callback.BleConnectCallback
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.BleConnectState
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.usb.callback.UsbConnectCallback
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.operation.BleMicCmd
import com.syralix.blemic.operation.BleMicCommUtil
import com.syralix.blemic.operation.BoxOption
import com.syralix.blemic.operation.CommOption
import com.syralix.blemic.operation.MicCompositeInfo
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.blemic.operation.upgrade.BleFileUpload
import com.syralix.blemic.operation.upgrade.OnBleUpgradeListener
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.listener.IDeviceConnectListener
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.usbmic.events.USBDataSendEvent
import com.syralix.util.LogUtil
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.MomaDevice

/**
 * Intents arrive through processUserIntent, which tests them in a long if/else chain where the
 * first matching type wins; results come back asynchronously as IUiState values through
 * sendUiState, not as return values.
 */
class BleDeviceControlViewModel :
    BaseViewModel<BleDeviceControlViewModel.BleDeviceControlIntent>() {

    /**
     * Each class here carries only the raw values for one command; processUserIntent narrows Int
     * fields to single bytes with toByte(), so values outside -128..255 wrap.
     */
    sealed interface BleDeviceControlIntent : IUiIntent {
        /**
         * Routing rule: a momaDevice whose deviceType is C6701_INLAND, a null bleDevice, or a
         * bleDevice with productId PRODUCT_6701_BOX goes through DeviceHandleManager; any other
         * bleDevice goes through ServiceManager.bleService().
         */
        class ConnectDeviceIntent(
            val context: Context,
            val momaDevice: MomaDevice,
            val bleDevice: SyraLixBleDeviceInfo? = null
        ) :
            BleDeviceControlIntent

        /**
         * connectType is matched against DeviceConnectVariable.ConnectType ordinals, so the
         * default 0 selects whichever entry is declared first. momaDevice must be non-null when
         * the BLE ordinal is used and nothing is connected, because on6701AddListener asserts it
         * with !!.
         */
        class AddListener(
            val context: Context,
            val momaDevice: MomaDevice?,
            val connectType: Int = 0,
            val bleDevice: SyraLixBleDeviceInfo? = null
        ) :
            BleDeviceControlIntent


        /**
         * Only momaDevice.deviceInfo.address is read, and unPairDevice merely logs it; the
         * disconnect itself drops both transports, whatever device is passed.
         */
        class DisconnectDeviceIntent(
            val context: Context,
            val momaDevice: MomaDevice,
            val bleDevice: SyraLixBleDeviceInfo? = null
        ) :
            BleDeviceControlIntent

        /**
         * deviceType is sent as one byte and this command is always posted as a USB event, even
         * while BLE is active.
         */
        class FirmwareTranDevice(val deviceType: Int) : BleDeviceControlIntent

        /**
         * An empty path or a missing file produces DeviceUpgradeState(0, 0) instead of a start
         * frame.
         */
        class StartDeviceOTA(val fwFilePath: String) : BleDeviceControlIntent

        /**
         * true starts the heart loop with an immediate first poll; false pauses it so it can be
         * resumed later.
         */
        class DeviceInfoQuery(val start: Boolean) : BleDeviceControlIntent
        object GetBoxBatteryIntent : BleDeviceControlIntent

        object GetTxBatteryIntent : BleDeviceControlIntent

        object GetRxBatteryIntent : BleDeviceControlIntent

        object GetVoiceGainIntent : BleDeviceControlIntent

        object GetVocalTractIntent : BleDeviceControlIntent

        object GetMicLockIntent : BleDeviceControlIntent

        //情景模式查询
        object GetTcSwitchIntent : BleDeviceControlIntent

        object GetTcModeIntent : BleDeviceControlIntent

        object GetInputFpsIntent : BleDeviceControlIntent

        object GetTimingIntent : BleDeviceControlIntent

        object GetStartZeroTimingIntent : BleDeviceControlIntent

        object GetTxIdentifyIntent : BleDeviceControlIntent

        object GetMicQuantityIntent : BleDeviceControlIntent

        object GetWirelessMonitorIntent : BleDeviceControlIntent

        object GetEarphonePairIntent : BleDeviceControlIntent

        object GetEarphoneMonitorIntent : BleDeviceControlIntent

        object GetEarphoneVolumeIntent : BleDeviceControlIntent

        object GetRecordNoiseIntent : BleDeviceControlIntent


        /**
         * Starts one USB and one BLE notify collector in viewModelScope, each running until the
         * scope is cancelled or its flow ends.
         */
        object RegisterDataCallback : BleDeviceControlIntent

        /**
         * Sent through DeviceHandleManager.write in both transport modes, unlike most commands
         * here.
         */
        object StartOTAUpgradeIntent : BleDeviceControlIntent
        /**
         * Like StartOTAUpgradeIntent, this query always goes out as a DeviceHandleManager write.
         */
        object GetOTAVersionIntent : BleDeviceControlIntent


        //查询设备总体信息
        object GetDeviceAllInfoIntent : BleDeviceControlIntent

        //获取设备的心跳包
        object GetHeartInfoIntent : BleDeviceControlIntent

        //输出开关
        class SetRxOutSwitchIntent(val isOpen: Boolean) : BleDeviceControlIntent

        //采样率
        class SetRxSamplingIntent(val sampleType: Int) : BleDeviceControlIntent

        //设备锁
        class SetMicLockIntent(val isOpen: Boolean) : BleDeviceControlIntent

        /**
         * The reply is expected through the notify path; this intent itself only sends the query
         * frame.
         */
        object GetNoiseLevelIntent : BleDeviceControlIntent

        //降噪等级
        class SetNoiseLevelIntent(val isOpen: Boolean, val noiseType: Int) : BleDeviceControlIntent

        //语音增益
        class SetVoiceGainIntent(
            val gainType: Int, val gainLevel: Int, val gainMic1: Int, val gainMic2: Int,
            val gainMic3: Int, val gainMic4: Int
        ) : BleDeviceControlIntent

        //声道设置
        class SetVocalTractIntent(val tractType: Int) : BleDeviceControlIntent

        //恢复出厂设置
        class SendResetFactoryIntent(val deviceDes: Int, val controlCmd: Int) :
            BleDeviceControlIntent

        //设置时间
        class SynchronizeSystemTimeIntent(var systemTime: Long) : BleDeviceControlIntent

        //设备版本
        class GetDeviceVersionIntent(val deviceType: Int) : BleDeviceControlIntent

        //情景模式设置
        class SetTcSwitchIntent(val isOpen: Boolean) : BleDeviceControlIntent

        /**
         * tcMode is narrowed to one byte with toByte(); for example 257 becomes 1.
         */
        class SetTcModeIntent(val tcMode: Int) : BleDeviceControlIntent

        /**
         * inputFps is sent as a single byte, so a rate value above 127 arrives as a negative
         * signed byte but keeps its low 8 bits.
         */
        class SetInputFpsIntent(val inputFps: Int) : BleDeviceControlIntent

        /**
         * The timing mode is sent as a one-byte payload built in processUserIntent.
         */
        class SetTimingIntent(val timingMode: Int) : BleDeviceControlIntent

        /**
         * All seven values are packed in declaration order into a seven-byte payload, deviceId
         * first and owsCompre last, each narrowed to one byte.
         */
        class SetCameraGainIntent(
            val deviceId: Int,
            val cameraOffset: Int,
            val cameraCompre: Int,
            val earOffset: Int,
            val earCompre: Int,
            val owsOffset: Int,
            val owsCompre: Int
        ) : BleDeviceControlIntent

        /**
         * isOpen becomes the single byte 1 (IS_OPEN) or 0 (IS_CLOSE).
         */
        class SetTxIdentifyIntent(val isOpen: Boolean) : BleDeviceControlIntent

        /**
         * Same 1/0 encoding as SetTxIdentifyIntent, sent through setMicQuantity.
         */
        class SetMicQuantityIntent(val isOpen: Boolean) : BleDeviceControlIntent

        //手机Rx配对
        object SetMobileRxPairIntent : BleDeviceControlIntent

        /**
         * monitorType goes out as one byte, and setWirelessMonitor always posts it as a USB event.
         */
        class SetWirelessMonitorIntent(val monitorType: Int) : BleDeviceControlIntent

        //去耳机端配对
        class SetEarphonePairIntent(val pairStatus: Int) : BleDeviceControlIntent

        //耳机监听
        class SetEarphoneMonitorIntent(val monitorStatus: Int) : BleDeviceControlIntent

        //耳机音量
        class SetEarphoneVolumeIntent(val level: Int) : BleDeviceControlIntent

        //录制降噪
        class SetRecordNoiseIntent(val isOpen: Boolean) : BleDeviceControlIntent

        //设置声卡输出
        class SetUacModeIntent(val outputMode: Int) : BleDeviceControlIntent

        /**
         * Sent via getUacMode, which picks the USB event or a BLE write by isBle().
         */
        object GetUacModeIntent : BleDeviceControlIntent

        //查询输出开关
        object GetRxOutSwitchIntent : BleDeviceControlIntent

        object GetRxSamplingIntent : BleDeviceControlIntent

    }


    /**
     * The nested classes implement IUiState directly and do not extend this sealed class, so it
     * acts only as a namespace; an `is BleDeviceControlUiState` check will not match them.
     */
    sealed class BleDeviceControlUiState {
        /**
         * Emitted from connectListener6701 for every connect status, and also directly by
         * ConnectDeviceIntent when the requested device is already connected.
         */
        class ConnectDeviceStatus(val status: DeviceConnectVariable.ConnectStatus) : IUiState
        class BoxBatteryState(val batteryLevel: Int) : IUiState
        /**
         * Carries one status entry per transmitter as parsed into MicDeviceInfo.TxSingleStatus.
         */
        class TxBatteryState(val txList: List<MicDeviceInfo.TxSingleStatus>) : IUiState
        class RxBatteryState(val batteryLevel: Int) : IUiState

        class GetUacModeState(val uacMode: Int) : IUiState


        /**
         * cmdType is kept next to the value so a consumer can tell which kind of reply produced
         * the state.
         */
        class RxSamplingState(
            val cmdType: Int,
            val sampleType: Int
        ) : IUiState

        class RxOutSwitchState(
            val cmdType: Int,
            val isOpen: Boolean
        ) : IUiState

        class MicLockState(
            val cmdType: Int,
            val isOpen: Boolean
        ) : IUiState

        class NoiseLevelState(
            val cmdType: Int,
            val isOpen: Boolean,
            val noiseType: Int
        ) : IUiState

        class VoiceGainState(
            val cmdType: Int,
            val gainType: Int,
            val gainLevel: Int,
            val gainMic1: Int,
            val gainMic2: Int,
            val gainMic3: Int,
            val gainMic4: Int
        ) : IUiState

        class VocalTractState(val cmdType: Int, val tractType: Int) : IUiState

        /**
         * Reports only a success flag; the payload sent by SendResetFactoryIntent is not echoed
         * back in it.
         */
        class ResetFactoryState(val isSuccess: Boolean) : IUiState

        class TcModeSwitchState(val cmdType: Int, val data: Int) : IUiState
        class TcModeState(val cmdType: Int, val data: Int) : IUiState
        class TimingModeState(val cmdType: Int, val data: Int) : IUiState
        class InputFpsState(val cmdType: Int, val data: Int) : IUiState

        /**
         * A start time split into hour, minute, second and frame fields.
         */
        class GetZeroTimingStartState(
            val hour: Int,
            val minute: Int,
            val second: Int,
            val frame: Int
        ) : IUiState

        class TxIdentifyState(val cmdType: Int, val data: Int) : IUiState
        class MicQuantityState(val cmdType: Int, val data: Int) : IUiState

        class MobileRxPairState(val cmdType: Int, val data: Int) : IUiState

        class WirelessMonitorState(val cmdType: Int, val data: Int) : IUiState

        class EarphonePairState(val cmdType: Int, val data: Int) : IUiState
        class EarphoneMonitorState(val cmdType: Int, val data: Int) : IUiState
        class EarphoneVolumeState(val cmdType: Int, val data: Int) : IUiState
        class RecordNoiseState(val cmdType: Int, val data: Int) : IUiState

        class SetResponseState(val isSuccess: Boolean) : IUiState
        /**
         * processUserIntent emits (0, 0) when the firmware path is empty or the file does not
         * exist.
         */
        class DeviceUpgradeState(val state: Int, val progress: Int) : IUiState
        class OTAFirmwareVersion(val otaVersion: String?) : IUiState
        class StartOTAUpgradeState(val isSuccess: Boolean) : IUiState
        /**
         * On DISCONNECT an empty MicCompositeInfo() is sent, so the UI shows default values
         * instead of the last device's data.
         */
        class DeviceAllInfoState(val compositeInfo: MicCompositeInfo) : IUiState
        /**
         * Produced by notifyData for ProtocolData.HeartBeatData from either the USB or the BLE
         * notify flow.
         */
        class DeviceHeartBeatInfo(val heartBeatData: HLSoundHeartEntity) : IUiState
        class DeviceVersionInfoState(val deviceVersionInfo: MicDeviceInfo.DeviceVersionResponse) :
            IUiState

        /**
         * The response is nullable, matching updateTxOnlineStatus, which ignores a null response.
         */
        class HeartInfoState(val heartInfoResponse: MicDeviceInfo.HeartInfoResponse?) : IUiState
    }

    companion object {

        /**
         * Caps both OTA retry loops: a counter value of 1 through 15 sends a frame, so at most 15
         * sends per counter, spaced ASK_INTERVAL_TIME apart.
         */
        private const val MAX_ASK_COUNT = 15
        private const val USB_MTU_LENGTH = 64
        /**
         * Delay in milliseconds between retries of the start and end firmware-transfer frames.
         */
        private const val ASK_INTERVAL_TIME = 1000L

        /**
         * Byte value sent for an enabled switch; IS_CLOSE below is the disabled value.
         */
        private const val IS_OPEN = 1

        private const val IS_CLOSE = 0

        private const val TAG = "BleDeviceControlViewModel"
    }

    /**
     * Holds the ConnectResultCallback currently registered with DeviceHandleManager, so it can be
     * removed before a replacement is added or when DISCONNECT arrives.
     */
    var connectListener: IDeviceConnectListener? = null//用于控制连接状态
    /**
     * Holds the single notify listener this ViewModel has registered; notifyResultCallBack removes
     * the old one before adding a new one.
     */
    var deviceNotifyListener: IDeviceNotifyListener? = null//用于获取数据指令
    /**
     * Despite its name, this holds the generic-path collector started by onOtherAddListener;
     * connectResultCallBack and the DISCONNECT branch cancel it.
     */
    var connectResultJob6201: Job? = null
    /**
     * Last online state seen for each transmitter. All four start false, so the first heartbeat
     * that reports a mic online counts as a change.
     */
    var tx1Status = false
    var tx2Status = false
    var tx3Status = false
    var tx4Status = false
    override suspend fun onCreate() {

    }

    /**
     * Supplies the connect-result flow for the generic BLE path and the BLE notify flow used by
     * setupBleDataCallback.
     */
    private val bleConnectCallback: BleConnectCallback = BleConnectCallback()
    /**
     * Supplies the USB notify flow collected by setupUsbDataCallback.
     */
    private val usbConnectCallback: UsbConnectCallback = UsbConnectCallback()
    /**
     * Builds every command frame sent from this class; the same bytes are used whether they go
     * over BLE or into a USBDataSendEvent.
     */
    val bleMicCmd: BleMicCmd = BleMicCmd()
    var otaFilePath = ""
    /**
     * Nullable because onCleared sets it to null; afterwards startUploadListener and stopAllTask
     * do nothing through their ?. calls.
     */
    var bleFileUpload: BleFileUpload? = BleFileUpload()
    /**
     * USB traffic leaves this class only as USBDataSendEvent posts on the default EventBus, so a
     * subscriber elsewhere has to deliver them.
     */
    val mEventBus: EventBus = EventBus.getDefault()
    /**
     * fsBytes, fpsBytes and crcBytes are filled with 4-byte values by StartDeviceOTA before any
     * start frame is built. Until then each holds a single zero byte.
     */
    var fsBytes: ByteArray = byteArrayOf(0)
    var fpsBytes: ByteArray = byteArrayOf(0)
    var crcBytes: ByteArray = byteArrayOf(0)
    /**
     * Retry counters for the start and end firmware-transfer loops; each loop increments its own
     * counter on every attempt and stops past MAX_ASK_COUNT.
     */
    var askCount = 0
    var askEndCount = 0
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the ViewModel, so
     * the delayed retries run on that thread.
     */
    val handler: Handler = Handler()

    /**
     * Example: starting with askCount at 0, calls 1 through 15 each post the 12-byte start frame
     * and schedule the next call one second later, and the 16th call raises askCount to 16 and
     * sends nothing, ending the chain. The counter is not reset in this method.
     */
    fun sendStartOTACmdByTime() {
        askCount++
        if (askCount <= MAX_ASK_COUNT) {
            LogUtil.d(TAG) { "handleUserIntent: askCount: $askCount" }
            // The frame is rebuilt from fsBytes + fpsBytes + crcBytes on each attempt, so it
            // always uses the values from the most recent StartDeviceOTA.
            viewModelScope.launch {
                mEventBus.post(
                    USBDataSendEvent(
                        bleMicCmd.startFirmwareTran(
                            (fsBytes + fpsBytes + crcBytes)
                        )
                    )
                )
                // The next attempt is scheduled from inside the coroutine, after the post, and
                // re-enters this method through the Handler.
                handler.postDelayed(
                    { sendStartOTACmdByTime() },
                    ASK_INTERVAL_TIME
                )
            }
        }
    }

    /**
     * Same retry scheme as sendStartOTACmdByTime with its own counter, askEndCount; the payload is
     * the fixed single byte 1.
     */
    fun sendEndOTACmdByTime() {
        askEndCount++
        if (askEndCount <= MAX_ASK_COUNT) {
            LogUtil.d(TAG) { "handleUserIntent: askEndCount: $askEndCount" }
            viewModelScope.launch {
                mEventBus.post(
                    USBDataSendEvent(
                        bleMicCmd.endFirmwareTran(
                            byteArrayOf(
                                1.toByte()
                            )
                        )
                    )
                )
                handler.postDelayed(
                    { sendEndOTACmdByTime() },
                    ASK_INTERVAL_TIME
                )
            }
        }
    }

    /**
     * The lifecycle hooks required by BaseViewModel carry no work here; all setup happens through
     * intents and the init block.
     */
    override suspend fun onStart() {

    }

    override suspend fun onResume() {

    }

    override suspend fun onPause() {

    }

    override suspend fun onStop() {

    }

    /**
     * BoxOption is initialised only when DeviceHandleManager reports no connection, so a live
     * connection is never re-initialised. A connectType matching neither ordinal initialises
     * nothing, but both listeners are still registered.
     */
    private fun on6701AddListener(momaDevice: MomaDevice?, connectType: Int = 0) {
        if (DeviceHandleManager.isConnect().not()) {
            val boxOption = BoxOption()
            when {
                connectType == DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE.ordinal -> {
                    // The !! asserts a non-null momaDevice; a null device with the BLE connect
                    // type throws here, before any listener is registered.
                    boxOption.init(CommOption.BleInit(momaDevice!!))
                }

                connectType == DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal -> {
                    boxOption.init(CommOption.UsbInit)
                }
            }
        }
        // Both listeners are re-registered on every call, and each helper removes the previous
        // listener before adding its own.
        connectListener6701()
        notifyListener6701()
    }


    /**
     * Maps each DeviceConnectState from connectResultCallBack to a ConnectDeviceStatus UI state.
     * The flow is built with callbackFlow, so registration happens when collection starts inside
     * this coroutine.
     */
    private fun connectListener6701() {
        viewModelScope.launch {
            connectResultCallBack()
                .onEach {
                    LogUtil.i(TAG) {
                        "connectListener6701:  onEach: $it "
                    }
                    when (it.status) {
                        DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS -> {
                            sendUiState {
                                BleDeviceControlUiState.ConnectDeviceStatus(
                                    DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS
                                )
                            }
                        }

                        DeviceConnectVariable.ConnectStatus.DISCONNECT -> {

                            // Cancels the generic-path collector and detaches the 6701 connect
                            // listener, so neither path keeps reporting after a disconnect until
                            // AddListener registers again.
                            connectResultJob6201?.cancel()
                            connectListener?.let {
                                DeviceHandleManager.removeConnectListener(it)
                            }
                            // The empty composite info is sent before DISCONNECT so the UI has
                            // cleared its device values when it reacts to the status.
                            sendUiState { BleDeviceControlUiState.DeviceAllInfoState(MicCompositeInfo()) }
                            sendUiState {
                                BleDeviceControlUiState.ConnectDeviceStatus(
                                    DeviceConnectVariable.ConnectStatus.DISCONNECT
                                )
                            }
                        }

                        // A failed attempt leaves the listener registered, unlike DISCONNECT, so a
                        // retry needs no new AddListener.
                        DeviceConnectVariable.ConnectStatus.CONNECT_FAIL -> {

                            sendUiState {
                                BleDeviceControlUiState.ConnectDeviceStatus(
                                    DeviceConnectVariable.ConnectStatus.CONNECT_FAIL
                                )
                            }
                        }

                        else -> {
                        }
                    }
                }.collect {
                    // Reached once per status after onEach has handled it; only logs.
                    LogUtil.i(TAG) { "connectListener6701:  collect: $it " }
                }
        }

    }

    /**
     * Every notification becomes the UI state of its kind (handleDeviceControlCbState).
     */
    private fun notifyListener6701() {
        // Runs until viewModelScope is cancelled, because the notify callbackFlow never closes on
        // its own.
        viewModelScope.launch {
            notifyResultCallBack().onEach {
                LogUtil.i(TAG) { "notifyListener6701 onEach $it " }
                handleDeviceControlCbState(it)
            }
                .collect {
                    LogUtil.i(TAG) { "notifyListener6701 collect " }
                }
        }
    }


    /**
     * Generic BLE path: cancels any earlier job and connect listener before collecting, so only
     * one collector runs; OtherAddCollector turns each connect status into the UI's.
     */
    private fun onOtherAddListener() {
        connectResultJob6201?.cancel()
        connectListener?.let {
            DeviceHandleManager.removeConnectListener(it)
        }
        // The job is kept in connectResultJob6201 so the 6701 path can cancel it when it takes
        // over or sees a disconnect.
        connectResultJob6201 = viewModelScope.launch {
            bleConnectCallback.connectResultCallBack().collect(OtherAddCollector(this@BleDeviceControlViewModel))
        }
    }

    /**
     * Handles exactly one intent per call. Only StartDeviceOTA exits early with return; every
     * other branch falls through to the end.
     */
    override suspend fun processUserIntent(intent: BleDeviceControlIntent) {
        if (intent is BleDeviceControlIntent.AddListener) {
            // Example: momaDevice of type C6701_INLAND with a non-null bleDevice still takes the
            // 6701 path; momaDevice null with a bleDevice of another product takes
            // onOtherAddListener.
            if (
                (intent.momaDevice?.deviceType == ProductDeviceID.SOUND.C6701_INLAND.deviceType) ||
                intent.bleDevice == null || intent.bleDevice.productInfo.productId == Product.PRODUCT_6701_BOX
            ) {
                on6701AddListener(intent.momaDevice, intent.connectType)
            } else {
                onOtherAddListener()
            }
        } else if (intent is BleDeviceControlIntent.RegisterDataCallback) {
            // Registers both notify collectors regardless of the current transport; each collector
            // labels its data with its own DeviceDataType.
            setupDeviceNotifyCallback()
        } else if (intent is BleDeviceControlIntent.DeviceInfoQuery) {
            if (intent.start) {
                startHeartLoop()
            } else {
                stopHeartLoop()
            }
        } else if (intent is BleDeviceControlIntent.ConnectDeviceIntent) {
            LogUtil.i(TAG) {
                "ConnectDeviceIntent start"
            }
            // Uses the same routing condition as AddListener, so the two must change together or
            // the listener and the connection would be set up on different paths.
            if (
                (intent.momaDevice.deviceType == ProductDeviceID.SOUND.C6701_INLAND.deviceType) ||
                intent.bleDevice == null || intent.bleDevice.productInfo.productId == Product.PRODUCT_6701_BOX
            ) {
                // Disconnects the device held by the generic BLE service first, so it and
                // DeviceHandleManager do not both hold a connection.
                if (ServiceManager.bleService().isConnected()) {
                    ServiceManager.globalService().deviceInfo().bleDevice?.let {
                        ServiceManager.bleService().disconnectDevice(it)
                    }
                }
                if (DeviceHandleManager.isConnect().not()) {
                    // connect() takes no device; intent.momaDevice is used only for the
                    // isSameDevice check below.
                    DeviceHandleManager.connect()
                } else {
                    if (!DeviceHandleManager.isSameDevice(intent.momaDevice)) {
                        LogUtil.i(TAG) {
                            " Not isSameDevice anew connect"
                        }
                        // Switching devices is done as disconnect then connect, in that order.
                        DeviceHandleManager.disconnect()
                        DeviceHandleManager.connect()
                    } else {
                        LogUtil.i(TAG) {
                            "ConnectDeviceIntent device is already connect"
                        }
                        // No connect is issued for the same device, so the success status is
                        // emitted here instead of through the connect listener.
                        viewModelScope.launch {
                            sendUiState {
                                BleDeviceControlUiState.ConnectDeviceStatus(
                                    DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS
                                )
                            }
                        }
                    }
                }
            } else {
                // In this branch bleDevice is known non-null from the routing condition, so the
                // let block always runs; DeviceHandleManager is disconnected first so the two
                // paths do not overlap.
                intent.bleDevice?.let {
                    DeviceHandleManager.disconnect()
                    if (ServiceManager.bleService().isConnected().not()) {
                        ServiceManager.bleService().connectDevice(it)
                    } else {
                        if (ServiceManager.bleService().isSameDevice(it).not()) {
                            // Same order as the 6701 path: the current connection is dropped
                            // before connecting to the other device.
                            ServiceManager.bleService().disconnectDevice(it)
                            ServiceManager.bleService().connectDevice(it)
                        } else {
                            LogUtil.i(TAG) {
                                "ConnectDeviceIntent device is already connect"
                            }
                            viewModelScope.launch {
                                sendUiState {
                                    BleDeviceControlUiState.ConnectDeviceStatus(
                                        DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else if (intent is BleDeviceControlIntent.DisconnectDeviceIntent) {
            LogUtil.i(TAG) {
                "DisconnectDeviceIntent start "
            }
            // The address reaches unPairDevice only for its log line.
            unPairDevice(intent.momaDevice.deviceInfo.address)
        } else if (intent is BleDeviceControlIntent.FirmwareTranDevice) {
            // Posted as a USB event in both modes; deviceType is narrowed to one byte.
            mEventBus.post(USBDataSendEvent(bleMicCmd.firmwareTranDevice(byteArrayOf(intent.deviceType.toByte()))))
        } else if (intent is BleDeviceControlIntent.StartDeviceOTA) {
            // The path is stored before validation, so otaFilePath keeps even an empty or missing
            // path.
            otaFilePath = intent.fwFilePath
            if (TextUtils.isEmpty(otaFilePath)) {
                LogUtil.e(TAG) {
                    "startFirmwareTran otaFilePath is null"
                }
                viewModelScope.launch {
                    sendUiState {
                        BleDeviceControlUiState.DeviceUpgradeState(
                            0,
                            0
                        )
                    }
                }
                return
            }
            // A non-empty path whose file does not exist gets the same DeviceUpgradeState(0, 0) as
            // an empty one.
            if (!FileUtils.isFileExists(otaFilePath)) {
                LogUtil.e(TAG) {
                    "startFirmwareTran otaFilePath is not exist$otaFilePath"
                }
                viewModelScope.launch {
                    sendUiState {
                        BleDeviceControlUiState.DeviceUpgradeState(
                            0,
                            0
                        )
                    }
                }
                return
            }

            // The whole file is read into memory to measure and checksum it. Example: a
            // 10,000-byte file on BLE gives fsBytes = intToByte4(10000), fpsBytes =
            // intToByte4(BLE_PACKET_SIZE) and crcBytes from the CRC32 of all 10,000 bytes, 12
            // bytes in all.
            otaFilePath.let {
                val file = File(it)
                val bytes = file.readBytes()
                fsBytes = NumberUtil.intToByte4(bytes.size)
                // The packet size in the start frame follows the active transport: BLE_PACKET_SIZE
                // when isBle(), USB_PACKET_SIZE otherwise.
                fpsBytes = NumberUtil.intToByte4(
                    if (ServiceManager.bleService().isBle()) BleFileUpload.BLE_PACKET_SIZE else BleFileUpload.USB_PACKET_SIZE
                )
                // The CRC is narrowed with toInt() so it goes through the same 4-byte encoding as
                // the size fields.
                crcBytes = NumberUtil.intToByte4(
                    BleMicCommUtil.crc32Calculate(bytes).toInt()
                )

                // BLE sends the start frame once through DeviceHandleManager, while USB hands it
                // to the timed retry loop.
                if (ServiceManager.bleService().isBle()) {
                    DeviceHandleManager.write(
                        bleMicCmd.startFirmwareTran(
                            (fsBytes + fpsBytes + crcBytes)
                        ),
                        object : IDeviceWriteListener {
                            override fun onSuccess(data: DeviceData) {}
                            override fun onFailed(errorCode: Int, errorMsg: String) {}
                        }
                    )
                } else {
                    sendStartOTACmdByTime()
                }
                return
            }
        } else if (intent is BleDeviceControlIntent.GetHeartInfoIntent) {
            getHeartInfo()
        } else if (intent is BleDeviceControlIntent.GetDeviceAllInfoIntent) {
            getDeviceAllInfo()
        } else if (intent is BleDeviceControlIntent.SetRxOutSwitchIntent) {
            LogUtil.i(TAG) {
                ("SetRxOutSwitchIntent: " + intent.isOpen)
            }
            // Maps the flag to 1 or 0 in a one-byte payload.
            setRxOutSwitch(byteArrayOf((if (intent.isOpen) IS_OPEN else IS_CLOSE).toByte()))
        } else if (intent is BleDeviceControlIntent.SetRxSamplingIntent) {
            LogUtil.i(TAG) {
                ("SetRxSamplingIntent: " + intent.sampleType)
            }
            // sampleType is truncated to its low 8 bits; for example 300 (0x12C) is sent as 0x2C,
            // which is 44.
            setRxSampling(byteArrayOf(intent.sampleType.toByte()))
        } else if (intent is BleDeviceControlIntent.SetMicLockIntent) {
            LogUtil.i(TAG) {
                ("SetMicLockIntent: " + intent.isOpen)
            }
            setMicLock(byteArrayOf((if (intent.isOpen) IS_OPEN else IS_CLOSE).toByte()))
        } else if (intent is BleDeviceControlIntent.GetNoiseLevelIntent) {
            getNoiseLevel()
        } else if (intent is BleDeviceControlIntent.SetNoiseLevelIntent) {
            LogUtil.i(TAG) {
                ("SetNoiseLevelIntent: " + intent.isOpen + ", " + intent.noiseType)
            }
            // The payload is two bytes, the on/off flag followed by noiseType.
            val list: MutableList<Byte> = mutableListOf()
            list.add((if (intent.isOpen) IS_OPEN else IS_CLOSE).toByte())
            list.add(intent.noiseType.toByte())
            // Target 2 is always sent first; over USB it is the only target.
            setNoiseLevel(list.toByteArray(), 2)
            // On BLE the same payload then goes to targets 3 and 4, and in four-mic mode also to
            // 10 and 11, 200 ms apart. Example: four-mic BLE makes five writes over about 800 ms.
            // The follow-ups run in a coroutine, so processUserIntent returns after the first
            // write.
            if (ServiceManager.bleService().isBle()) {
                viewModelScope.launch {
                    delay(200)
                    setNoiseLevel(list.toByteArray(), 3)
                    delay(200)
                    setNoiseLevel(list.toByteArray(), 4)
                    if (DeviceDataManager.is6701FourMicMode()) {
                        delay(200)
                        setNoiseLevel(list.toByteArray(), 10)
                        delay(200)
                        setNoiseLevel(list.toByteArray(), 11)
                    }
                }
            }

        } else if (intent is BleDeviceControlIntent.SetVoiceGainIntent) {
            LogUtil.i(TAG) {
                ("SetVoiceGainIntent: " + intent.gainType + ", " + intent.gainLevel + ", " +
                        intent.gainMic1 + ", " + intent.gainMic2 + ", " + intent.gainMic3 + ", " + intent.gainMic4)
            }
            // In four-mic mode the payload is six bytes including gainMic3 and gainMic4; otherwise
            // it is four bytes and those two values are dropped.
            setVoiceGainLevel(
                if (DeviceDataManager.is6701FourMicMode()) {
                    byteArrayOf(
                        intent.gainType.toByte(),
                        intent.gainLevel.toByte(),
                        intent.gainMic1.toByte(),
                        intent.gainMic2.toByte(),
                        intent.gainMic3.toByte(),
                        intent.gainMic4.toByte()
                    )
                } else {
                    byteArrayOf(
                        intent.gainType.toByte(),
                        intent.gainLevel.toByte(),
                        intent.gainMic1.toByte(),
                        intent.gainMic2.toByte()
                    )
                }
            )
        } else if (intent is BleDeviceControlIntent.SetVocalTractIntent) {
            LogUtil.i(TAG) {
                ("SetVocalTractIntent: " + intent.tractType)
            }
            setVocalTractLevel(byteArrayOf(intent.tractType.toByte()))
        } else if (intent is BleDeviceControlIntent.SendResetFactoryIntent) {
            LogUtil.i(TAG) {
                ("SendResetFactoryIntent: " + intent.deviceDes + "," + intent.controlCmd)
            }
            // Payload is two bytes, deviceDes then controlCmd.
            val list: MutableList<Byte> = mutableListOf()
            list.add(intent.deviceDes.toByte())
            list.add(intent.controlCmd.toByte())
            // Uses the same target fan-out and 200 ms spacing as SetNoiseLevelIntent: target 2
            // always, then 3 and 4 on BLE, then 10 and 11 on BLE in four-mic mode.
            sendResetFactory(list.toByteArray(), 2)
            if (ServiceManager.bleService().isBle()) {
                viewModelScope.launch {
                    delay(200)
                    sendResetFactory(list.toByteArray(), 3)
                    delay(200)
                    sendResetFactory(list.toByteArray(), 4)
                    if (DeviceDataManager.is6701FourMicMode()) {
                        delay(200)
                        sendResetFactory(list.toByteArray(), 10)
                        delay(200)
                        sendResetFactory(list.toByteArray(), 11)
                    }
                }
            }
        } else if (intent is BleDeviceControlIntent.SynchronizeSystemTimeIntent) {
            LogUtil.i(TAG) {
                ("SynchronizeSystemTime: " + intent.systemTime)
            }
            // The time value is encoded as 8 bytes; the !! throws if longToByte8 returns null.
            val systemTimeToByte = NumberUtil.longToByte8(intent.systemTime)!!
            synchronizeSystemTime(systemTimeToByte)

        } else if (intent is BleDeviceControlIntent.GetDeviceVersionIntent) {
            LogUtil.i(TAG) {
                ("GetDeviceVersionIntent: " + intent.deviceType)
            }
            // The device type is sent as one byte; updateTxOnlineStatus sends the same request
            // with TX1 to TX4 type values.
            getDeviceVersion(byteArrayOf(intent.deviceType.toByte()))
        } else if (intent is BleDeviceControlIntent.GetOTAVersionIntent) {
            getOTAVersion()
        } else if (intent is BleDeviceControlIntent.StartOTAUpgradeIntent) {
            startOTAUpgrade()
        } else if (intent is BleDeviceControlIntent.SetTcSwitchIntent) {
            LogUtil.i(TAG) {
                ("SetTcSwitchIntent: " + intent.isOpen)
            }
            // Switches use the same 1/0 byte encoding through IS_OPEN and IS_CLOSE.
            setTcSwitch(byteArrayOf((if (intent.isOpen) IS_OPEN else IS_CLOSE).toByte()))
        } else if (intent is BleDeviceControlIntent.SetTcModeIntent) {
            setTcMode(byteArrayOf(intent.tcMode.toByte()))
        } else if (intent is BleDeviceControlIntent.SetInputFpsIntent) {
            setInputFps(byteArrayOf(intent.inputFps.toByte()))
        } else if (intent is BleDeviceControlIntent.SetTimingIntent) {
            setTimingMode(byteArrayOf(intent.timingMode.toByte()))
        } else if (intent is BleDeviceControlIntent.SetUacModeIntent) {
            setUacMode(byteArrayOf(intent.outputMode.toByte()))
        } else if (intent is BleDeviceControlIntent.GetTcSwitchIntent) {
            getTcModeSwitch()
        } else if (intent is BleDeviceControlIntent.GetTcModeIntent) {
            getTcMode()
        } else if (intent is BleDeviceControlIntent.GetInputFpsIntent) {
            getInputFps()
        } else if (intent is BleDeviceControlIntent.GetTimingIntent) {
            getTimingMode()
        } else if (intent is BleDeviceControlIntent.GetUacModeIntent) {
            getUacMode()
        } else if (intent is BleDeviceControlIntent.SetCameraGainIntent) {
            // Byte order in the payload follows the constructor order of SetCameraGainIntent.
            setCameraGain(
                byteArrayOf(
                    intent.deviceId.toByte(),
                    intent.cameraOffset.toByte(),
                    intent.cameraCompre.toByte(),
                    intent.earOffset.toByte(),
                    intent.earCompre.toByte(),
                    intent.owsOffset.toByte(),
                    intent.owsCompre.toByte()
                )
            )
        } else if (intent is BleDeviceControlIntent.GetStartZeroTimingIntent) {
            getStartZeroTiming()
        } else if (intent is BleDeviceControlIntent.SetTxIdentifyIntent) {
            setTxIdentify(byteArrayOf((if (intent.isOpen) IS_OPEN else IS_CLOSE).toByte()))
        } else if (intent is BleDeviceControlIntent.GetTxIdentifyIntent) {
            getTxIdentify()
        } else if (intent is BleDeviceControlIntent.SetMicQuantityIntent) {
            setMicQuantity(byteArrayOf((if (intent.isOpen) IS_OPEN else IS_CLOSE).toByte()))
        } else if (intent is BleDeviceControlIntent.GetMicQuantityIntent) {
            getMicQuantity()
        } else if (intent is BleDeviceControlIntent.SetMobileRxPairIntent) {
            // setMobileRxPair sends only when the transport is not BLE; over BLE this intent sends
            // nothing.
            setMobileRxPair()
        } else if (intent is BleDeviceControlIntent.GetWirelessMonitorIntent) {
            getWirelessMonitor()
        } else if (intent is BleDeviceControlIntent.SetWirelessMonitorIntent) {
            // The wireless-monitor, earphone and record-noise setters below always post USB
            // events, whatever the transport.
            setWirelessMonitor(byteArrayOf(intent.monitorType.toByte()))
        } else if (intent is BleDeviceControlIntent.GetEarphonePairIntent) {
            getEarphonePair()
        } else if (intent is BleDeviceControlIntent.SetEarphonePairIntent) {
            setEarphonePair(byteArrayOf(intent.pairStatus.toByte()))
        } else if (intent is BleDeviceControlIntent.GetEarphoneMonitorIntent) {
            getEarphoneMonitor()
        } else if (intent is BleDeviceControlIntent.SetEarphoneMonitorIntent) {
            setEarphoneMonitor(byteArrayOf(intent.monitorStatus.toByte()))
        } else if (intent is BleDeviceControlIntent.GetEarphoneVolumeIntent) {
            getEarphoneVolume()
        } else if (intent is BleDeviceControlIntent.SetEarphoneVolumeIntent) {
            setEarphoneVolume(byteArrayOf(intent.level.toByte()))
        } else if (intent is BleDeviceControlIntent.GetRecordNoiseIntent) {
            getRecordNoise()
        } else if (intent is BleDeviceControlIntent.SetRecordNoiseIntent) {
            setRecordNoise(byteArrayOf((if (intent.isOpen) IS_OPEN else IS_CLOSE).toByte()))
        }
    }


    /**
     * For each transmitter, a heartbeat flag that differs from the stored status is saved, shown
     * through DeviceDataManager, and followed by a version request for that TX. When the mic came
     * online on a 6701 USB mobile device, the phone's current time is also sent. Example: stored
     * tx1Status false and mic1IsOnline true triggers all three; the next heartbeat that still
     * reports true triggers nothing.
     */
    fun updateTxOnlineStatus(heartInfoResponse: MicDeviceInfo.HeartInfoResponse?) {
        heartInfoResponse?.let {
            if (it.mic1IsOnline != tx1Status) {
                tx1Status = it.mic1IsOnline
                DeviceDataManager.showDeviceConnectStatusIfNeeded(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1,
                    it.mic1IsOnline
                )
                // The version is requested on every change, including a transmitter going offline;
                // only the time sync is limited to coming online.
                getDeviceVersion(byteArrayOf(DeviceConnectVariable.DeviceType.TX1.type.toByte()))
                if (Util.is6701UsbMobileDevice() && heartInfoResponse.mic1IsOnline) {
                    val systemTimeToByte =
                        NumberUtil.longToByte8(System.currentTimeMillis())!!
                    synchronizeSystemTime(systemTimeToByte)
                }
            }
            if (it.mic2IsOnline != tx2Status) {
                tx2Status = it.mic2IsOnline
                DeviceDataManager.showDeviceConnectStatusIfNeeded(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2,
                    it.mic2IsOnline
                )
                getDeviceVersion(byteArrayOf(DeviceConnectVariable.DeviceType.TX2.type.toByte()))
                if (Util.is6701UsbMobileDevice() && heartInfoResponse.mic2IsOnline) {
                    val systemTimeToByte =
                        NumberUtil.longToByte8(System.currentTimeMillis())!!
                    synchronizeSystemTime(systemTimeToByte)
                }
            }
            // mic3IsOnline and mic4IsOnline are nullable; a null value leaves tx3Status or
            // tx4Status unchanged and sends nothing for that transmitter.
            it.mic3IsOnline?.let { mic3 ->
                if (mic3 != tx3Status) {
                    tx3Status = mic3
                    DeviceDataManager.showDeviceConnectStatusIfNeeded(
                        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3,
                        mic3
                    )
                    getDeviceVersion(byteArrayOf(DeviceConnectVariable.DeviceType.TX3.type.toByte()))
                    if (Util.is6701UsbMobileDevice() && mic3) {
                        val systemTimeToByte =
                            NumberUtil.longToByte8(System.currentTimeMillis())!!
                        synchronizeSystemTime(systemTimeToByte)
                    }
                }
            }

            it.mic4IsOnline?.let { mic4 ->
                if (mic4 != tx4Status) {
                    tx4Status = mic4
                    DeviceDataManager.showDeviceConnectStatusIfNeeded(
                        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4,
                        mic4
                    )
                    getDeviceVersion(byteArrayOf(DeviceConnectVariable.DeviceType.TX4.type.toByte()))
                    if (Util.is6701UsbMobileDevice() && mic4) {
                        val systemTimeToByte =
                            NumberUtil.longToByte8(System.currentTimeMillis())!!
                        synchronizeSystemTime(systemTimeToByte)
                    }
                }
            }
        }
    }

    /**
     * Drops both transports: DeviceHandleManager when connected and every device in the BLE
     * service. deviceSn is used only in the background log.
     */
    private fun unPairDevice(deviceSn: String) {
        if (DeviceHandleManager.isConnect()) {
            DeviceHandleManager.disconnect()
        }
        if (ServiceManager.bleService().isConnected()) {
            ServiceManager.bleService().disconnectAllDevice()
        }
        // The background task only logs and returns true, and onSuccess has no body.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                LogUtil.i(TAG) { "unPairDevice: $deviceSn" }
                return true
            }

            override fun onSuccess(result: Boolean?) {
            }
        })
    }

    /**
     * Sends only when the transport is not BLE; the heart loop's ProtocolSender6201 serves both
     * transports.
     */
    private fun getHeartInfo() {
        LogUtil.i(TAG) {
            "GetHeartInfoIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(
                USBDataSendEvent(
                    bleMicCmd.getHeartInfo()
                )
            )
        }
    }

    /**
     * Shows the send pattern shared by the helpers below: the same bleMicCmd frame is either
     * posted as a USBDataSendEvent or written through DeviceHandleManager. Write results are not
     * acted on, and any reply arrives through the notify listener.
     */
    private fun getDeviceAllInfo() {
        LogUtil.i(TAG) {
            "GetDeviceAllInfoIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getMicBoxAllInfo()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getMicBoxAllInfo(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Payload is the single 1/0 byte built in processUserIntent.
     */
    private fun setRxOutSwitch(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetRxOutSwitchIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setRxOutSwitchStatus(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setRxOutSwitchStatus(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Payload is the single sampling byte from SetRxSamplingIntent.
     */
    private fun setRxSampling(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetRxSamplingIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setRxSamplingStatus(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setRxSamplingStatus(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * One-byte 1/0 lock payload, sent through the transport reported by isBle().
     */
    private fun setMicLock(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetMicLockIntent start--- isBle: " + ServiceManager.bleService().isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setMicLockStatus(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setMicLockStatus(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * A query with no payload; its reply surfaces through the notify path.
     */
    private fun getNoiseLevel() {
        LogUtil.i(TAG) {
            ("GetNoiseLevelIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getNoiseLevelStatus()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getNoiseLevelStatus(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * target is passed through to bleMicCmd unchanged; processUserIntent calls this with 2, 3, 4,
     * 10 and 11.
     */
    private fun setNoiseLevel(data: ByteArray, target: Int) {
        LogUtil.i(TAG) {
            ("SetNoiseLevelIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(
                USBDataSendEvent(
                    bleMicCmd.setNoiseLevelStatus(
                        data,
                        target
                    )
                )
            )
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setNoiseLevelStatus(data, target),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * The payload length varies by mode, six bytes in four-mic mode and four otherwise; this
     * method forwards whatever it receives.
     */
    private fun setVoiceGainLevel(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetVoiceGainIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setVoiceGainStatus(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setVoiceGainStatus(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Forwards the one-byte channel value from SetVocalTractIntent.
     */
    private fun setVocalTractLevel(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetVocalTractIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setVocalTractStatus(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setVocalTractStatus(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Called once per target by SendResetFactoryIntent, with the same two-byte payload each time.
     */
    private fun sendResetFactory(data: ByteArray, target: Int) {
        LogUtil.i(TAG) {
            ("sendResetFactory start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.resetFactory(data, target)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.resetFactory(data, target),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Expects the 8-byte encoding from longToByte8; both the intent and updateTxOnlineStatus
     * supply it.
     */
    private fun synchronizeSystemTime(data: ByteArray) {
        LogUtil.i(TAG) {
            ("synchronizeSystemTime start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.sendPhoneSystemTime(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.sendPhoneSystemTime(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Takes a one-byte device type and is called both from GetDeviceVersionIntent and on each
     * transmitter status change.
     */
    private fun getDeviceVersion(data: ByteArray) {
        LogUtil.i(TAG) {
            ("GetDeviceVersion start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getDeviceVersion(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getDeviceVersion(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Has no USB branch, so the request is written through DeviceHandleManager even when isBle()
     * is false.
     */
    private fun getOTAVersion() {
        DeviceHandleManager.write(bleMicCmd.getOTAVersion(), object : IDeviceWriteListener {
            override fun onSuccess(data: DeviceData) {}
            override fun onFailed(errorCode: Int, errorMsg: String) {}
        })
    }

    /**
     * Like getOTAVersion, this always writes through DeviceHandleManager.
     */
    private fun startOTAUpgrade() {
        DeviceHandleManager.write(bleMicCmd.startOTAUpgrade(), object : IDeviceWriteListener {
            override fun onSuccess(data: DeviceData) {}
            override fun onFailed(errorCode: Int, errorMsg: String) {}
        })
    }

    /**
     * One-byte 1/0 payload, with USB or BLE chosen by isBle() at call time.
     */
    private fun setTcSwitch(data: ByteArray) {
        LogUtil.i(TAG) {
            "SetTcSwitchIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setTcSwitch(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setTcSwitch(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Forwards the one-byte tcMode value.
     */
    private fun setTcMode(data: ByteArray) {
        LogUtil.i(TAG) {
            "SetTcModeIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setTcMode(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setTcMode(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Forwards the one-byte frame-rate value.
     */
    private fun setInputFps(data: ByteArray) {
        LogUtil.i(TAG) {
            "SetInputFpsIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setInputFps(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setInputFps(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Forwards the one-byte timing mode.
     */
    private fun setTimingMode(data: ByteArray) {
        LogUtil.i(TAG) {
            "SetTimingModeIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setTimingMode(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setTimingMode(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Query without payload; setTcSwitch is its setter counterpart.
     */
    private fun getTcModeSwitch() {
        LogUtil.i(TAG) {
            "GetTcModeSwitchIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getTcModeSwitch()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getTcModeSwitch(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Query without payload; pairs with setTcMode.
     */
    private fun getTcMode() {
        LogUtil.i(TAG) {
            "GetTcModeIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getTcMode()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getTcMode(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Query without payload; pairs with setInputFps.
     */
    private fun getInputFps() {
        LogUtil.i(TAG) {
            "GetInputFpsIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getInputFps()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getInputFps(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Query without payload; pairs with setTimingMode.
     */
    private fun getTimingMode() {
        LogUtil.i(TAG) {
            "GetTimingModeIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getTimingMode()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getTimingMode(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * The reply is expected to become GetZeroTimingStartState through the notify path.
     */
    private fun getStartZeroTiming() {
        LogUtil.i(TAG) {
            "GetStartZeroTimingIntent start"
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getStartZeroTiming()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getStartZeroTiming(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * One-byte 1/0 payload from SetTxIdentifyIntent.
     */
    private fun setTxIdentify(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetTxIdentifyIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setTxIdentify(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setTxIdentify(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Query without payload; pairs with setTxIdentify.
     */
    private fun getTxIdentify() {
        LogUtil.i(TAG) {
            ("GetTxIdentifyIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getTxIdentify()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getTxIdentify(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Forwards the one-byte output mode from SetUacModeIntent.
     */
    private fun setUacMode(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetUacMode start--- isBle: " + ServiceManager.bleService().isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setUacModeStatus(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setUacModeStatus(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Query without payload; GetUacModeState carries the result.
     */
    private fun getUacMode() {
        LogUtil.i(TAG) {
            ("GetUacModeIntent start--- isBle: " + ServiceManager.bleService().isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getUacModeStatus()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getUacModeStatus(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Forwards the seven-byte camera gain payload unchanged.
     */
    private fun setCameraGain(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetCameraGainIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setCameraGainStatus(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setCameraGainStatus(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }


    /**
     * One-byte 1/0 payload; the transport is chosen per call.
     */
    private fun setMicQuantity(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetMicQuantityIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setMicQuantity(data)))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.setMicQuantity(data),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Query without payload; pairs with setMicQuantity.
     */
    private fun getMicQuantity() {
        LogUtil.i(TAG) {
            ("GetMicQuantityIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.getMicQuantity()))
        } else {
            DeviceHandleManager.write(
                bleMicCmd.getMicQuantity(),
                object : IDeviceWriteListener {
                    override fun onSuccess(data: DeviceData) {}
                    override fun onFailed(errorCode: Int, errorMsg: String) {}
                }
            )
        }
    }

    /**
     * Has no BLE branch, so nothing is sent while isBle() is true.
     */
    private fun setMobileRxPair() {
        LogUtil.i(TAG) {
            ("SetMobileRxPairIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        if (ServiceManager.bleService().isBle().not()) {
            mEventBus.post(USBDataSendEvent(bleMicCmd.setMobileRxPair()))
        }
    }

    /**
     * The log line reports isBle(), but the method does not branch on it: the frame is always
     * posted as a USB event.
     */
    private fun getWirelessMonitor() {
        LogUtil.i(TAG) {
            ("GetWirelessMonitorIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.getWirelessMonitor()))
    }

    /**
     * Posts the one-byte monitor type as a USB event in every mode.
     */
    private fun setWirelessMonitor(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetWirelessMonitorIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.setWirelessMonitor(data)))
    }

    /**
     * Posted as a USB event regardless of transport, like every earphone command below.
     */
    private fun getEarphonePair() {
        LogUtil.i(TAG) {
            ("GetEarphonePairIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.getEarphonePair()))
    }

    /**
     * The one-byte pair status goes out only as a USB event.
     */
    private fun setEarphonePair(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetEarphonePairIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.setEarphonePair(data)))
    }

    /**
     * Query posted only as a USB event.
     */
    private fun getEarphoneMonitor() {
        LogUtil.i(TAG) {
            ("GetEarphoneMonitorIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.getEarphoneMonitor()))
    }

    /**
     * The one-byte monitor status goes out only as a USB event.
     */
    private fun setEarphoneMonitor(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetEarphoneMonitorIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.setEarphoneMonitor(data)))
    }

    /**
     * Query posted only as a USB event.
     */
    private fun getEarphoneVolume() {
        LogUtil.i(TAG) {
            ("GetEarphoneVolumeIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.getEarphoneVolume()))
    }

    /**
     * The one-byte volume level goes out only as a USB event.
     */
    private fun setEarphoneVolume(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetEarphoneVolumeIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.setEarphoneVolume(data)))
    }

    /**
     * Query posted only as a USB event.
     */
    private fun getRecordNoise() {
        LogUtil.i(TAG) {
            ("GetRecordNoiseIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.getRecordNoiseStatus()))
    }

    /**
     * The one-byte 1/0 flag goes out only as a USB event.
     */
    private fun setRecordNoise(data: ByteArray) {
        LogUtil.i(TAG) {
            ("SetRecordNoiseIntent start--- isBle: " + ServiceManager.bleService()
                .isBle())
        }
        mEventBus.post(USBDataSendEvent(bleMicCmd.setRecordNoiseStatus(data)))
    }

    /**
     * Registration runs when collection starts. It cancels the generic-path job, replaces any
     * earlier connect listener with a ConnectResultCallback bound to this flow's producer, and
     * awaitClose keeps the flow open. The listener is removed only when replaced or on DISCONNECT,
     * not when the flow closes.
     */
    private fun connectResultCallBack() = callbackFlow<MicDeviceInfo.DeviceConnectState> {
        connectResultJob6201?.cancel()
        connectListener?.let {
            DeviceHandleManager.removeConnectListener(it)
        }
        connectListener = ConnectResultCallback(this)
        DeviceHandleManager.addConnectListener(connectListener as IDeviceConnectListener)
        awaitClose { }
    }

    /**
     * Keeps one notify listener per ViewModel by removing the previous one before adding a
     * NotifyResultCallBackListener tied to this producer; the flow stays open until its collector
     * is cancelled.
     */
    private fun notifyResultCallBack() = callbackFlow<DeviceControlCbState> {
        deviceNotifyListener?.let {
            DeviceHandleManager.removeNotifyListener(it)
        }
        deviceNotifyListener = NotifyResultCallBackListener(this)
        DeviceHandleManager.addNotifyListener(deviceNotifyListener as IDeviceNotifyListener)
        awaitClose { }
    }

    /**
     * Builds a flow of upgrade states while the file is streamed. Each chunk goes out over BLE or
     * as a USB send event on the EventBus (BleDeviceControlViewModelUploadListener). The chunk size handed to the uploader
     * is the fastble split-write size minus 26. For example, a split-write size of 244 gives
     * 218-byte chunks. The flow only ends when the collector cancels it, because awaitClose does
     * nothing on close.
     */
    internal fun startUploadListener(fileStream: FileInputStream) =
        callbackFlow<DeviceUpgradeCbState> {
            val mtu = BleManager.getInstance().splitWriteNum
            // A one-slot mutable holder starting with an empty USBDataSendEvent, handed to the
            // upload listener together with the producer and this ViewModel.
            val usbDataSendEvent = Ref.ObjectRef<USBDataSendEvent>().apply { element = USBDataSendEvent() }
            LogUtil.i(TAG) { "startUploadListener mtu:: $mtu" }
            // When bleFileUpload has been cleared, no task starts and the flow stays open without
            // emitting.
            bleFileUpload?.startTask(
                fileStream,
                mtu - 26,
                BleDeviceControlViewModelUploadListener(this, this@BleDeviceControlViewModel, usbDataSendEvent)
            )
            awaitClose { }
        }

    /**
     * Stops the current upload task through the same call onCleared uses, but keeps the uploader,
     * so a later upload can still start.
     */
    fun stopAllTask() {
        LogUtil.d(TAG) {
            "stopAllTask: : stopAllTask"
        }
        bleFileUpload?.stopTask()
    }

    /**
     * Picks the sender from the active transport each time it is called; the cast throws
     * ClassCastException if the service returns another sender type.
     */
    fun obtainMessenger(): ProtocolSender6201 {
        return if (ServiceManager.bleService().isBle()) ServiceManager.bleService()
            .obtainSender6201() as ProtocolSender6201
        else ServiceManager.usbService().obtainUsbSender6201() as ProtocolSender6201
    }

    /**
     * Declared before the init block because Kotlin runs property initialisers and init blocks in
     * source order; init would otherwise see it uninitialised.
     */
    private val heartLooper: EventLooper = EventLooper()

    init {
        heartLooper.setLooperEvent(object : EventLooper.LooperEvent {
            // Each tick re-evaluates obtainMessenger, so the poll follows a transport switch
            // without restarting the loop.
            override suspend fun onExecute(): Boolean {
                obtainMessenger().getHeartInfo()
                return true
            }
        })
    }

    /**
     * DeviceInfoQuery calls this with the default, so the first heartbeat query runs without
     * waiting for an interval.
     */
    fun startHeartLoop(immediate: Boolean = true) {
        heartLooper.start(immediate)
    }

    /**
     * Pauses instead of destroying, so startHeartLoop can resume the same looper; destroy happens
     * only in onCleared.
     */
    fun stopHeartLoop() {
        heartLooper.pause()
    }

    /**
     * The USB collector is launched first, then the BLE one; both are active at once and their
     * data is told apart by DeviceDataType.
     */
    private fun setupDeviceNotifyCallback() {
        setupUsbDataCallback()
        setupBleDataCallback()
    }

    private fun setupBleDataCallback() {
        viewModelScope.launch {
            bleConnectCallback.notifyResultCallBack().collect {
                notifyData(it, DeviceDataType.BLE)
            }
        }
    }

    private fun setupUsbDataCallback() {
        viewModelScope.launch {
            usbConnectCallback.notifyResultCallBack().collect {
                notifyData(it, DeviceDataType.USB)
            }
        }
    }

    /**
     * Only HeartBeatData becomes a UI state; every other protocol result is dropped here, from
     * either transport.
     */
    fun notifyData(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.HeartBeatData -> {
                sendUiState { BleDeviceControlUiState.DeviceHeartBeatInfo(result.heartBeatData) }
            }
            else -> {

            }
        }
    }

    /**
     * Stops any upload, drops the uploader so the ?. calls become no-ops, and destroys the heart
     * looper; the viewModelScope collectors end with the scope.
     */
    override fun onCleared() {
        super.onCleared()
        bleFileUpload?.stopTask()
        bleFileUpload = null
        heartLooper.destroy()
    }
}
