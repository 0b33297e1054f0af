package com.syralix.larkc1.ui.connect

import android.hardware.usb.UsbDevice
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.device.add.DeviceShowInfo
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainFragment : BaseFragment<FragmentHlConnectBinding>()  {

    private var isDestroyed = false  // 标记 Fragment 是否已销毁

    private var classicList: MutableList<DeviceShowInfo> = mutableListOf()

    private var currentPairedSubDevices: List<C6201PairedDeviceInfo>? = null
    private var mClassicConnector: BleDeviceBase? = null


    private fun getCurrentUsbDeviceSn(): String? {
        // 优先 deviceInfoMap，回退 usbService().connectDevice()
        val isBle = ServiceManager.bleService().isBle()
        // In USB mode the master sound-card SN from deviceInfoMap is preferred. The USB service's
        // cached device SN is the fallback, and in BLE mode it is the only source.
        if (!isBle) {
            val deviceInfoMap = deviceInfoRuntimeData.deviceInfoMap.value
            val sn = normalizeDeviceSn(deviceInfoMap?.get(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value)?.sn)
            if (!sn.isNullOrEmpty()) {
                LogUtil.d(TAG) { "getCurrentUsbDeviceSn: 使用来自 DeviceInfo 的 SN: $sn" }
                return sn
            }
        }

        val cachedSn = normalizeDeviceSn(ServiceManager.usbService().connectDevice()?.sn)
        LogUtil.d(TAG) { "getCurrentUsbDeviceSn: 使用 USB 缓存的 SN: $cachedSn" }
        return cachedSn
    }

    private fun currentHeartBeatOwnerDeviceSn(): String? {
        // BLE 模式下使用 bleDevice.deviceSN 作为 SN 来源；
        // 否则使用 getCurrentUsbDeviceSn()。
        return if (ServiceManager.bleService().isBle()) {
            // In BLE mode the SN always comes from the connected BLE device, never from the USB
            // path, so a stale USB SN cannot claim ownership.
            normalizeDeviceSn(ServiceManager.globalService().deviceInfo().bleDevice?.deviceSN)
        } else {
            getCurrentUsbDeviceSn()
        }
    }

    private fun resolve6201PairedDevices(deviceSn: String?): List<C6201PairedDeviceInfo>? {
        val normalizedDeviceSn = normalizeDeviceSn(deviceSn)
        val currentDeviceSn = currentHeartBeatOwnerDeviceSn()
        if (normalizedDeviceSn.isNullOrEmpty() || currentDeviceSn.isNullOrEmpty()) {
            return null
        }
        // Sub-device lists are returned only for the unit that owns the current connection. SNs
        // are compared case-insensitively after normalization, and an unresolvable SN on either
        // side yields null rather than another unit's list.
        return if (normalizedDeviceSn.equals(currentDeviceSn, ignoreCase = true)) {
            currentPairedSubDevices
        } else {
            null
        }
    }

    private fun normalizeDeviceSn(deviceSn: String?): String? {
        // A value that starts with the bytes 0x04 0x01 is treated as a framed SN, and only the
        // text after those two bytes is kept. DOT_MATCHES_ALL lets the captured tail span embedded
        // line breaks.
        val and01FrameRegex = Regex("^\\x04\\x01(.*)$", RegexOption.DOT_MATCHES_ALL)
        val sn = deviceSn?.trim()?.takeIf { it.isNotEmpty() } ?: return null

        val normalized = when {
            sn.length >= 2 -> {
                val prefixMatch = and01FrameRegex.find(sn)?.groupValues?.get(1)?.trim().orEmpty()
                // If the frame tail is empty after trimming, the whole input is used instead, so a
                // bare prefix never normalizes to an empty result by itself.
                val source = prefixMatch.ifEmpty { sn }
                source
                    .filter { it.code >= 0x20 }
                    .uppercase(Locale.ROOT)
            }

            else -> sn.uppercase(Locale.ROOT)
        }.takeIf { it.isNotEmpty() }

        return normalized
    }


    private fun updateDeviceListUI(device: UsbDevice?) {
        LogUtil.d(TAG) { "updateDeviceListUI: device: $device" }

        // Fragment 的视图为空时跳过 UI 更新
        if (view == null) {
            LogUtil.w(TAG) { "updateDeviceListUI: Fragment view is null, skip UI update" }
            return
        }
        
        lifecycleScope.launch(Dispatchers.Main) {
           // 在协程中再次检查视图状态，确保异步操作时视图仍然可用
           if (!isAdded || isDetached || isDestroyed || view == null) {
              return@launch
           }

            val list = ArrayList<DeviceHomeShowInfo>()
            val deviceConnectList = getDeviceConnectList()

            // During firmware-upgrade recovery a connected USB device is hidden from the home
            // list, so no USB card is built for it.
            val isPreventUsb = device != null && FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()
            val usbDeviceShowInfo = if (device != null && ServiceManager.usbService().isConnected() && !isPreventUsb) {
                val usbInfo = createUsbDeviceShowInfo(device)
                usbInfo
            } else {
                null
            }
            
            // 已连接 BLE 设备的卡片键（在循环中填充）
            val connectedSnSet = mutableSetOf<String>()

            // 使用卡片唯一键作为 key
            // BLE 已连接设备 Map
            val connectedBleDevices = mutableMapOf<String, DeviceHomeShowInfo>()
            // BLE 已配对设备 Map
            val pairedBleDevices = mutableMapOf<String, DeviceHomeShowInfo>()

            LogUtil.d(TAG) { "getDeviceConnectList:  ${GsonUtils.toJson(deviceConnectList)}" }

            // 第一步：分别收集 BLE 已连接和已配对设备
            deviceConnectList.forEach { entity ->
                buildBleDeviceShowInfo(entity)?.let { deviceShowInfo ->
                    val cardKey = resolveBleCardUniqueKey(deviceShowInfo)
                    if (deviceShowInfo.isConnect) {
                        // The first entry wins for each card key. Later duplicates from the
                        // connect list are ignored, so the list order decides which info is shown.
                        if (!connectedBleDevices.containsKey(cardKey)) {
                            connectedBleDevices[cardKey] = deviceShowInfo
                            connectedSnSet.add(cardKey)
                        }
                    } else if (!pairedBleDevices.containsKey(cardKey)) {
                        pairedBleDevices[cardKey] = deviceShowInfo
                    }
                }
            }

            // 第二步：合并 C6201 卡片 - 按 SN 合并 USB 和 BLE，生成统一的卡片，确保 C6201(1032) 类型使用合并显示
            val mergedCards = mutableMapOf<String, DeviceHomeShowInfo>()
            val nonC6201BleDevices = mutableMapOf<String, DeviceHomeShowInfo>()
            val nonC6201PairedBleDevices = mutableMapOf<String, DeviceHomeShowInfo>()
            
            // 收集所有 BLE 设备中的 C6201(1032) 卡片（已连接 + 已配对）
            val bleC6201Cards = mutableMapOf<String, DeviceHomeShowInfo>()
            (connectedBleDevices.values + pairedBleDevices.values).forEach { bleDevice ->
                if (bleDevice.type == C6201_PRODUCT_ID) {
                    val normalizedSn = normalizeDeviceSn(bleDevice.deviceSn)
                    LogUtil.i(TAG) { "Found BLE 6201 card, raw SN: ${bleDevice.deviceSn}, normalized SN: $normalizedSn" }
                    if (!normalizedSn.isNullOrEmpty()) {
                        // Unlike the other maps, this one is keyed by normalized SN rather than
                        // card key. Connected cards are iterated before paired ones, so for the
                        // same SN a paired card overwrites a connected one. Cards with no usable
                        // SN are dropped here.
                        bleC6201Cards[normalizedSn] = bleDevice
                    }
                }
            }
            
            // 检查 USB 设备是否是 C6201(1032) 或 C6201S(1033)
            val usbSn = normalizeDeviceSn(usbDeviceShowInfo?.deviceSn)
            // Both 1032 and 1033 arrive over USB as C6201, but the merged card is always typed
            // 1032. BLE-side C6201 matching only looks at type 1032.
            val isUsbC6201 = usbDeviceShowInfo != null && (usbDeviceShowInfo.type == C6201_PRODUCT_ID || usbDeviceShowInfo.type == C6201S_PRODUCT_ID)
            LogUtil.i(TAG) { "USB device: hasDevice=${usbDeviceShowInfo != null}, isC6201=$isUsbC6201, raw SN=${usbDeviceShowInfo?.deviceSn}, normalized SN=$usbSn" }
            LogUtil.i(TAG) { "BLE 6201 cards found: ${bleC6201Cards.size}, SNs: ${bleC6201Cards.keys.joinToString()}" }
            
            // 如果 USB 是 C6201(1032/1033)，且 SN 非空，则与对应的 BLE 卡片合并
            if (isUsbC6201 && !usbSn.isNullOrEmpty()) {
                // 检查是否有对应的 BLE 卡片
                val bleCard = bleC6201Cards[usbSn]
                // The merged card needs a live USB link. BLE only adds the hasBleConnection flag,
                // and it is false when no BLE card shares the SN.
                val hasBleConnection = bleCard?.hasBleConnection == true
                
                LogUtil.i(TAG) { "Creating merged card for SN=$usbSn, hasUsb=true, hasBle=$hasBleConnection, isConnect=true" }
                
                // USB 是必须的，BLE 是可选的
                mergedCards[usbSn] = DeviceHomeShowInfo(
                    connectType = DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE,
                    type = C6201_PRODUCT_ID,
                    macAddress = usbSn,
                    deviceSn = usbSn,
                    isConnect = true,  // USB 必须已连接
                    isMergedCard = true,
                    hasUsbConnection = true,
                    hasBleConnection = hasBleConnection,
                    connectDeviceDataType = DeviceDataType.USB,  // USB 优先
                    pairedDevices = usbDeviceShowInfo!!.pairedDevices
                )
                LogUtil.i(TAG) { "Added merged card to list: SN=$usbSn" }
            } else if (usbDeviceShowInfo != null && !isUsbC6201) {
                // USB 但不是 C6201，直接添加
                LogUtil.i(TAG) { "Adding non-6201 USB device directly" }
                list.add(usbDeviceShowInfo)
            } else if (usbDeviceShowInfo != null && isUsbC6201 && usbSn.isNullOrEmpty()) {
                // USB 是 C6201 但 SN 为空，不合并，单独显示
                LogUtil.i(TAG) { "USB 6201 has empty SN, adding as separate card" }
                list.add(usbDeviceShowInfo)
            }
            
            // 对于 BLE 上的 C6201 卡片，如果还没有对应的合并卡片，则单独添加
            bleC6201Cards.forEach { (sn, bleCard) ->
                if (!mergedCards.containsKey(sn)) {
                    LogUtil.i(TAG) { "Adding BLE 6201 card for SN=$sn (not merged with USB)" }
                    mergedCards[sn] = DeviceHomeShowInfo(
                        connectType = bleCard.connectType,
                        type = bleCard.type,
                        macAddress = bleCard.macAddress,
                        deviceSn = sn,
                        isConnect = bleCard.isConnect,
                        isMergedCard = true,
                        hasUsbConnection = false,
                        hasBleConnection = bleCard.hasBleConnection,
                        connectDeviceDataType = if (bleCard.hasBleConnection) DeviceDataType.BLE else DeviceDataType.USB,
                        pairedDevices = bleCard.pairedDevices
                    )
                }
            }
            
            // 分离非 C6201(1032) 的 BLE 设备
            connectedBleDevices.forEach { (sn, bleDevice) ->
                if (bleDevice.type != C6201_PRODUCT_ID) {
                    nonC6201BleDevices[sn] = bleDevice
                }
            }
            pairedBleDevices.forEach { (sn, bleDevice) ->
                if (bleDevice.type != C6201_PRODUCT_ID) {
                    nonC6201PairedBleDevices[sn] = bleDevice
                }
            }
            
            // 按顺序添加：
            // 1. 合并的 C6201 卡片
            // 2. BLE 已连接设备（非 C6201）
            // 3. BLE 已配对设备（非 C6201）
            list.addAll(mergedCards.values)
            list.addAll(nonC6201BleDevices.values)
            // Keys already shown as connected are skipped among the paired entries, so a device is
            // never listed twice. Both maps use card keys, so the comparison is consistent.
            val bleSnSet = nonC6201BleDevices.keys.toMutableSet()
            // 再添加 BLE 已配对设备，但要过滤掉已在 BLE 已连接列表中的设备
            nonC6201PairedBleDevices.forEach { (sn, bleDevice) ->
                if (!bleSnSet.contains(sn)) {
                    list.add(bleDevice)
                    bleSnSet.add(sn)
                }
            }
            // 收集经典蓝牙设备
            if (checkPermissions()) mClassicConnector?.apply {
                connectedA2DPDevice?.forEach { (type, btDevice) ->
                    LogUtil.i(TAG) { "耳机类型：$type" }
                    val btAddress = getClassicBluetoothAddress(btDevice)
                    if (btAddress.isNullOrEmpty()) {
                        LogUtil.w(TAG) { "Skip connected classic device because bluetooth address is unavailable" }
                    } else if (!classicList.any { it.classicDevice?.address == btAddress }) {
                        addClassicDevice(type, btDevice)
                    }
                }
            }
            // A classic card counts as connected only if its address equals the connector's
            // current device. A null address matches nothing because classicDevice entries are
            // non-null.
            val connectedClassAddress = getClassicBluetoothAddress(mClassicConnector?.connectedDevice)
            classicList.forEach { classicDevice ->
                classicDevice.classicDevice?.let { classicInfo ->
                    list.add(
                        DeviceHomeShowInfo(
                            connectType = DeviceConnectVariable.ConnectType.BLUETOOTH_CONNECT_TYPE,
                            type = classicInfo.productInfo.productId,
                            macAddress = classicInfo.address,
                            isConnect = classicInfo.address == connectedClassAddress
                        )
                    )
                }
            }

            LogUtil.i(TAG) { "updateDeviceListUI list:: ${list.size}" }
            
            // 打印所有卡片信息以便调试
            list.forEachIndexed { index, card ->
                LogUtil.d(TAG) {
                    "  [$index] type=${card.type}, sn=${card.deviceSn}, isMerged=${card.isMergedCard}, hasUsb=${card.hasUsbConnection}, hasBle=${card.hasBleConnection}, isConnect=${card.isConnect}"
                }
            }

            // An empty list leaves the previous adapter data untouched. Only the ad view is
            // toggled.
            if (list.isNotEmpty()) setDeviceData(list)
            changeAdView(list.isEmpty())
        }
    }

    companion object {
        private const val TAG = "MainFragment"

        // 产品ID常量
        private const val C6201_PRODUCT_ID = 1032
        private const val C6201S_PRODUCT_ID = 1033
    }

}
