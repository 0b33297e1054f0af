/*
 * Builds the lists of connected and paired 6303 transmitters and receivers from the latest
 * heartbeat snapshot, reads their online state and battery, and checks their firmware against the
 * server. checkDeviceVersions writes each device's current version into its VersionData, then
 * takes the remote list either from the module cache or from getServiceVersionList.
 * getServiceVersionList first waits up to two seconds for serial numbers. The remote 4T4R and 2T2R
 * packages are then matched to each device type, and the per-device and hot-shoe upgrade flags are
 * computed. The result goes to startPreDownloadFirmware. The module-level deviceFirmwareList is
 * replaced on every check and is what getDeviceFirmwareList hands out, while the timestamp helpers
 * keep the newest remote updateTimestamp in SPUtils.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.util.FileUtils
import com.syralix.application.common.util.HexUtil
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.downer.HttpDownloader
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLFirmwareVerItemEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import java.io.File
import java.util.Locale

// ============================================================================
// region 常量与缓存
// ============================================================================

const val LOW_BATTERY = 6

const val VERSION_2T2R = "2.0.0.0"

/** 本地缓存的远端固件版本列表 */
private val deviceFirmwareList: MutableList<Firmware6303Info> = mutableListOf()

/** 拉取远端固件列表前等待设备 SN 收集齐的最长时间 */
private const val SN_COLLECT_TIMEOUT_MS = 2000L

/**
 * With the 2000 ms timeout this allows roughly twenty checks of the serial-number map before
 * awaitDeviceSnCollected gives up.
 */
private const val SN_COLLECT_POLL_INTERVAL_MS = 100L

// endregion

// ============================================================================
// region 工具函数
// ============================================================================

/**
 * 获取远端获取到的最新版本信息
 */
fun getDeviceFirmwareList(): MutableList<Firmware6303Info> = deviceFirmwareList

/**
 * 获取版本字符串
 *
 * @return 版本字符串
 */
fun HLFirmwareVerItemEntity.getVersionString(): String {
    return version.joinToString(".") { versionByte ->
        versionByte.toInt().and(0xFF).toString()
    }
}

/**
 * 计算文件的校验和
 */
fun File.calculateSum32(): Long {
    // Adds every byte as an unsigned value and keeps only the low 32 bits of the total, e.g. bytes
    // 0xFF and 0x01 give 256; an empty file gives 0.
    var checksum = 0L
    // forEachBlock reuses one buffer, so only the first size bytes of each block are valid;
    // take(size) keeps stale bytes from a shorter final block out of the sum.
    forEachBlock { buffer, size ->
        buffer.take(size).forEach { byte ->
            checksum += (byte.toLong() and 0xFF)
        }
    }
    return checksum and 0xFFFFFFFFL
}

/**
 * 提取版本号中的数字
 *
 * 将形如 "V1.2.3" 或 "1.2.3" 的版本号字符串解析为整数列表
 *
 * @param version 版本号字符串
 * @return 版本号各部分的整数值列表
 */
fun extractVersionNumbers(version: String): List<Int> {
    // Strips at most one leading "V" and then one leading "v". Parts that are not integers are
    // dropped silently, so "V1.2.beta" gives [1, 2] and "" gives an empty list.
    val cleanVersion = version.removePrefix("V").removePrefix("v")
    val parts = cleanVersion.split(".")
    return parts.mapNotNull { it.toIntOrNull() }.toMutableList()
}

/**
 * 判断是否需要升级
 *
 * 比较服务器版本号与设备当前版本号，如果服务器版本更高则返回true。
 * 版本号格式为 "x.y.z"，逐段比较大小
 *
 * @param cloudVersion  服务器最新版本号
 * @param deviceVersion 设备当前版本号
 * @return 是否需要升级
 */
fun checkDeviceUpgrade(cloudVersion: String?, deviceVersion: String?): Boolean {
    // Lowercasing first lets replace drop every "v", wherever it appears, e.g. "V1.2.3" becomes
    // "1.2.3"; null inputs stay null and are passed on as null.
    val cloud = cloudVersion?.lowercase(Locale.getDefault())?.replace("v", "")
    val device = deviceVersion?.lowercase(Locale.getDefault())?.replace("v", "")
    LogUtil.i("checkDeviceUpgrade") { "cloudVersion: $cloud, deviceVersion: $device" }
    // A positive compareVersions result means the cloud version is newer, e.g. cloud "V1.0.3"
    // against device "1.0.2" gives true. Any exception is logged and counted as no upgrade.
    return runCatching {
        HexUtil.compareVersions(cloud, device) > 0
    }.onFailure { e ->
        LogUtil.e("checkDeviceUpgrade") {
            "compareVersions failed cloud=$cloud device=$device err=${e.message}"
        }
    }.getOrDefault(false)
}

// endregion

// ============================================================================
// region 设备列表（已连接/已配对）
// ============================================================================

/**
 * 获取已连接设备列表
 *
 * @return 已连接的设备列表
 */
fun getDeviceConnectedList(): List<VersionData> {
    // Adds the RX entries first, then the TX entries, each in the order the heartbeat maps
    // iterate; if there is no heartbeat yet, the list is empty.
    val deviceList = mutableListOf<VersionData>()
    // RX = main rx也就是realtime rx，其余rx是RX_SUB

    val rxStatusMap = Device6303DataManager.heartBeatDataFlow.value?.rxConnectStatus
    rxStatusMap?.forEach { (index, connected) ->
        LogUtil.i("VersionUtil") { "rxConnectStatus = deviceId: $index, status: $connected" }
        if (connected) {
            val rxDeviceId = Device6303DataManager.rxIndexToDeviceId(index.toByte())
            // Names are 1-based, so index 0 becomes rxName + "1"; only the entry whose index
            // equals mainRxId is marked as the real-time selection.
            deviceList.add(
                VersionData(
                    deviceId = rxDeviceId,
                    deviceName = Device6303DataManager.rxName + (index + 1), // 因为是从0开始的
                    type = getRxType(index),
                    isRealTimeSelected = getRxType(index) == DeviceControlConstant.Device6303Type.RX
                )
            )
        }
    }

    val txStatusMap = Device6303DataManager.heartBeatDataFlow.value?.txConnectStatus
    txStatusMap?.forEach { (index, connected) ->
        LogUtil.i("VersionUtil") { "txConnectStatus = deviceId: $index, status: $connected" }
        if (connected) {
            val txDeviceId = Device6303DataManager.txIndexToDeviceId(index.toByte())
            deviceList.add(
                VersionData(
                    deviceId = txDeviceId,
                    deviceName = Device6303DataManager.txName + (index + 1),
                    type = DeviceControlConstant.Device6303Type.TX
                )
            )
        }
    }
    return deviceList
}

/**
 * 根据索引判断 RX 类型
 *
 * @param deviceId 设备索引
 * @return Device6303Type
 */
fun getRxType(deviceId: Int): DeviceControlConstant.Device6303Type {
    // Callers here pass the status-map index, not a converted device id. With no heartbeat the
    // comparison is against null and is false, so every RX is then reported as RX_SUB.
    val isMainRx =
        deviceId == Device6303DataManager.heartBeatDataFlow.value?.mainRxId?.toInt()
    return if (isMainRx) DeviceControlConstant.Device6303Type.RX else DeviceControlConstant.Device6303Type.RX_SUB
}

/**
 * 获取设备列表
 *
 * @return 已配对的设备列表
 */
fun getDevicePairedList(): List<VersionData> {
    // Unlike getDeviceConnectedList, this lists TX before RX, leaves out the receiver the app is
    // currently on, and never sets isRealTimeSelected.
    val deviceList = mutableListOf<VersionData>()

    // 获取TX设备列表
    val txStatusMap = Device6303DataManager.heartBeatDataFlow.value?.txConnectStatus
    txStatusMap?.forEach { (index, connected) ->
        LogUtil.i("VersionUtil") { "txConnectStatus = deviceId: $index, status: $connected" }
        if (connected) {
            val txDeviceId = Device6303DataManager.txIndexToDeviceId(index.toByte())
            deviceList.add(
                VersionData(
                    deviceId = txDeviceId,
                    deviceName = Device6303DataManager.txName + (index + 1),
                    type = DeviceControlConstant.Device6303Type.TX
                )
            )
        }
    }

    // 获取RX设备列表（跳过当前RX）
    val rxStatusMap = Device6303DataManager.heartBeatDataFlow.value?.rxConnectStatus
    rxStatusMap?.forEach { (index, connected) ->
        if (index == Device6303DataManager.heartBeatDataFlow.value?.currentRxDeviceId?.toInt()) {
            return@forEach
        }
        LogUtil.i("VersionUtil") { "rxConnectStatus = deviceId: $index, status: $connected" }
        if (connected) {
            val rxDeviceId = Device6303DataManager.rxIndexToDeviceId(index.toByte())
            deviceList.add(
                VersionData(
                    deviceId = rxDeviceId,
                    deviceName = Device6303DataManager.rxName + (index + 1),
                    type = getRxType(index),
                )
            )
        }
    }
    return deviceList
}

// endregion

// ============================================================================
// region 设备状态与电量
// ============================================================================

/**
 * 获取TX设备的在线状态
 *
 * @param position 设备ID
 * @return 是否在线
 */
fun getTxOnline(position: Int): Boolean {
    val txStatusMap = Device6303DataManager.heartBeatDataFlow.value?.txConnectStatus
    // The TX device id is turned into a map index before the lookup; an unknown index or a missing
    // heartbeat gives false.
    return txStatusMap?.get(Device6303DataManager.txDeviceIdToIndex(position)) ?: false
}

/**
 * 获取RX设备的在线状态
 *
 * @param position 设备ID
 * @return 是否在线
 */
fun getRxOnline(position: Int): Boolean {
    val rxStatusMap = Device6303DataManager.heartBeatDataFlow.value?.rxConnectStatus
    // The RX lookup uses position directly as the map key, with no id-to-index conversion.
    return rxStatusMap?.get(position) ?: false
}

/**
 * 获取TX设备电量
 *
 * @param deviceId 设备ID
 * @return 电池电量
 */
fun getTxBattery(deviceId: Int): Int {
    val batteryList = Device6303DataManager.heartBeatDataFlow.value
    // After conversion, indexes 0–3 select tx1Battery to tx4Battery. Any other index, or a missing
    // heartbeat, reads as 0.
    return when (Device6303DataManager.txDeviceIdToIndex(deviceId)) {
        0 -> batteryList?.tx1Battery?.toInt() ?: 0
        1 -> batteryList?.tx2Battery?.toInt() ?: 0
        2 -> batteryList?.tx3Battery?.toInt() ?: 0
        3 -> batteryList?.tx4Battery?.toInt() ?: 0
        else -> 0
    }
}

/**
 * 获取RX设备电量
 *
 * @param position 设备ID
 * @return 电池电量
 */
fun getRxBattery(position: Int): Int {
    val batteryList = Device6303DataManager.heartBeatDataFlow.value
    // position is used as the RX index directly, so 0–3 map to rx1Battery to rx4Battery and
    // anything else gives 0.
    return when (position) {
        0 -> batteryList?.rx1Battery?.toInt() ?: 0
        1 -> batteryList?.rx2Battery?.toInt() ?: 0
        2 -> batteryList?.rx3Battery?.toInt() ?: 0
        3 -> batteryList?.rx4Battery?.toInt() ?: 0
        else -> 0
    }
}

// endregion

// ============================================================================
// region 远端固件列表
// ============================================================================

/**
 * 检查设备版本
 * 读取各设备当前版本，匹配远端 4t4r 与 2t2r 固件，计算各设备及热靴是否需要升级
 *
 * @param data 设备版本信息响应实体
 * @param deviceUpdateList 待检查的设备列表
 * @param useCache 是否优先使用缓存的远端固件列表
 */
suspend fun checkDeviceVersions(
    data: HLGetFirmwareVerResponseEntity,
    deviceUpdateList: List<VersionData>,
    useCache: Boolean = false
): DeviceVersionCheckResult {
    // 1.判断当前耳机是4t4r还是2t2r
    val is4t4r = Device6303DataManager.heartBeatDataFlow.value?.is4t4r ?: true
    // The passed VersionData objects are changed in place. A device absent from the response gets
    // version "", which is then compared against the cloud version.
    deviceUpdateList.forEach { device ->
        // 2.获取当前设备的版本号（version）
        val deviceVersion =
            data.list.firstOrNull { it.id == device.deviceId }?.getVersionString() ?: ""
        device.version = deviceVersion
        LogUtil.i("checkDeviceVersions") { "device id = ${device.deviceId} version = ${device.version}" }
    }


    // 3.获取远端最新的版本配置
    val serviceVersionList = if (useCache && deviceFirmwareList.isNotEmpty()) {
        LogUtil.i("checkDeviceVersions") { "use cache" }
        deviceFirmwareList.toList()
    } else {
        LogUtil.i("checkDeviceVersions") { "use network" }
        getServiceVersionList()
    }
    // The cache is overwritten with whichever list was used, so an empty network result also
    // empties it.
    deviceFirmwareList.clear()
    deviceFirmwareList.addAll(serviceVersionList)
    LogUtil.i("checkDeviceVersions") { "deviceFirmwareList = ${deviceFirmwareList.size}" }
    serviceVersionList.forEach {
        LogUtil.i("checkDeviceVersions") { "ServiceVersionList $it " }
    }

    // 匹配云端和已配对设备列表
    deviceUpdateList.forEach { device ->
        run {
            serviceVersionList.forEach { firm ->
                run {
                    // Matching is by device type, and a later firmware entry of the same type and
                    // system type overwrites an earlier one. 4T4R entries fill firm, while 2T2R
                    // entries fill only firm2t2r with their info.
                    if (device.type == firm.deviceType) {
                        when (firm.systemType) {
                            DeviceControlConstant.System6303Type.TYPE_4T4R -> {
                                device.firm = firm
                            }

                            DeviceControlConstant.System6303Type.TYPE_2T2R -> {
                                device.firm2t2r = firm.info
                            }
                        }
                    } else {
                        // RX_SUB 设备复用 RX 的固件
                        if (device.type == DeviceControlConstant.Device6303Type.RX_SUB
                            && firm.deviceType == DeviceControlConstant.Device6303Type.RX
                        ) {
                            // The server lists no separate sub-receiver package, so an RX_SUB
                            // device gets a copy of the RX firmware relabelled RX_SUB, and the
                            // shared RX entry itself stays unchanged.
                            val mockRxFirm =
                                firm.copy(deviceType = DeviceControlConstant.Device6303Type.RX_SUB)
                            when (firm.systemType) {
                                DeviceControlConstant.System6303Type.TYPE_4T4R -> {
                                    device.firm = mockRxFirm
                                }

                                DeviceControlConstant.System6303Type.TYPE_2T2R -> {
                                    device.firm2t2r = mockRxFirm.info
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // 4.遍历每个设备，计算是否需要升级
    val deviceFirmwareList = deviceUpdateList.map { deviceInfo ->
        LogUtil.i("checkDeviceVersions") { "deviceUpdateList device = $deviceInfo " }
        (deviceInfo.firm?.copy() ?: Firmware6303Info()).apply {
            // This local list shadows the module cache. Each entry starts from a copy of the
            // matched 4T4R firmware, or an empty Firmware6303Info when none matched, so the device
            // fields set here do not land on the cached objects.
            this.deviceId = deviceInfo.deviceId
            this.deviceType = deviceInfo.type
            this.deviceName = deviceInfo.deviceName
            this.deviceVersion = deviceInfo.version
            this.info2t2r = deviceInfo.firm2t2r
            // 4t4r 对比 4t4r 固件版本，否则对比 2t2r 固件版本
            this.isNeedUpgrade = if (is4t4r) {
                // A 4T4R headset is checked against the 4T4R package version and a 2T2R headset
                // against the 2T2R one. With no match, the cloud version is null and the outcome
                // rests on compareVersions, with failures reading as false.
                checkDeviceUpgrade(deviceInfo.firm?.info?.versionName, deviceInfo.version)
            } else {
                checkDeviceUpgrade(deviceInfo.firm2t2r?.versionName, deviceInfo.version)
            }
        }
    }.toMutableList()
    // 5.计算热靴信息更新
    // 5.1获取当前设备
    val hotShoeData =
        data.list.firstOrNull { it.id == Device6303DataManager.hotShoeDeviceId() }
    // 5.2获取服务器热靴信息
    val firmwareHotShoeInfo =
        serviceVersionList.firstOrNull { it.deviceType == DeviceControlConstant.Device6303Type.HOT_SHOE }
    // 5.3计算热靴版本是否需要更新
    val hotShoeNeedUpdate = run {
        // The hot shoe is checked only when the server returned a HOT_SHOE entry. If the hot shoe
        // is missing from the device response, its version is null.
        if (firmwareHotShoeInfo != null) {
            val hotShoeDeviceVersion = hotShoeData?.getVersionString()
            val hotShoeCloudVersion = firmwareHotShoeInfo.info.versionName
            val hotShoeNeedUpdate =
                checkDeviceUpgrade(hotShoeCloudVersion, hotShoeDeviceVersion)
            LogUtil.i("checkDeviceVersions") { "hot shoe hotShoeNeedUpdate = $hotShoeNeedUpdate cloud = $hotShoeCloudVersion device = $hotShoeDeviceVersion" }
            hotShoeNeedUpdate
        } else {
            false
        }
    }

    // hotShoeFirmware is filled only when an upgrade is needed, and startPreDownloadFirmware
    // relies on this to decide whether to fetch it.
    val checkResult =
        DeviceVersionCheckResult(deviceFirmwareList, if (hotShoeNeedUpdate) firmwareHotShoeInfo else null)
    LogUtil.i("checkDeviceVersions") { "result = $checkResult" }

    // 后台预下载待升级的固件
    startPreDownloadFirmware(checkResult)
    return checkResult
}

/**
 * 获取服务器信息
 *
 * @return 服务器版本信息列表
 */
suspend fun getServiceVersionList(): List<Firmware6303Info> {
    // Blank serial numbers count as unknown, so those requests carry null.
    fun snOf(map: Map<Int, String>, deviceId: Int): String? =
        map[deviceId]?.takeIf { it.isNotBlank() }

    // Waits for serial numbers before reading the heartbeat; if the heartbeat is still null
    // afterwards, an empty list is returned and no request is sent.
    awaitDeviceSnCollected()

    val rttData = Device6303DataManager.heartBeatDataFlow.value
        ?: return arrayListOf()

    val deviceMap = Device6303DataManager.deviceSnMap.value
    // The real-time receiver's serial is found by turning currentRxDeviceId into a device id.
    val snRealTime = snOf(deviceMap, Device6303DataManager.rxIndexToDeviceId(rttData.currentRxDeviceId))

    val upgradeRequests = arrayListOf<UpgradeRequest>()

    // Each device is asked for both its 2T2R and its 4T4R package. The RX pair is always
    // requested, even when its serial is unknown.
    upgradeRequests.add(UpgradeRequest(snRealTime, "6303RX_2T2R", 0))
    upgradeRequests.add(UpgradeRequest(snRealTime, "6303RX", 0))

    // Only TX indexes whose status is true get requests, two per transmitter.
    rttData.txConnectStatus
        .filterValues { it }
        .keys
        .forEach { txIndex ->
            val snTx = snOf(deviceMap, Device6303DataManager.txIndexToDeviceId(txIndex.toByte()))
            upgradeRequests.add(UpgradeRequest(snTx, "6303TX_2T2R", 0))
            upgradeRequests.add(UpgradeRequest(snTx, "6303TX", 0))
        }

    val hotShoeSn = snOf(deviceMap, Device6303DataManager.hotShoeDeviceId())
    // The hot-shoe request is always added, whether or not the hot shoe reported a serial.
    upgradeRequests.add(UpgradeRequest(hotShoeSn, "6303HOT_SHOE", 0))
    return HttpRepository.get6303UpgradeInfo(upgradeRequests).map {
        it.copy().apply {
            // The package code is mapped back to RX, TX or HOT_SHOE. An unknown code keeps
            // whatever deviceType the response already carried.
            this.deviceType = when (this.info.packageCode) {
                "6303RX_2T2R" -> DeviceControlConstant.Device6303Type.RX
                "6303RX" -> DeviceControlConstant.Device6303Type.RX

                "6303TX" -> DeviceControlConstant.Device6303Type.TX
                "6303TX_2T2R" -> DeviceControlConstant.Device6303Type.TX

                "6303HOT_SHOE" -> DeviceControlConstant.Device6303Type.HOT_SHOE
                else -> this.deviceType
            }

            // The codes with the _2T2R suffix become TYPE_2T2R and the plain RX/TX codes become
            // TYPE_4T4R; the hot shoe and unknown codes keep their existing systemType.
            this.systemType = when (this.info.packageCode) {
                "6303RX_2T2R" -> DeviceControlConstant.System6303Type.TYPE_2T2R
                "6303TX_2T2R" -> DeviceControlConstant.System6303Type.TYPE_2T2R

                "6303RX" -> DeviceControlConstant.System6303Type.TYPE_4T4R
                "6303TX" -> DeviceControlConstant.System6303Type.TYPE_4T4R
                else -> this.systemType
            }
        }
    }.toMutableList()
}

/**
 * 需要探测 SN 的设备 ID：已连接设备加上热靴
 */
fun snProbeDeviceIds(): Set<Int> {
    // Collecting into a set removes duplicates, and the hot shoe is always included, even when it
    // is not among the connected devices.
    val ids = getDeviceConnectedList()
        .map { it.deviceId }
        .toMutableSet()
    ids += Device6303DataManager.hotShoeDeviceId()
    return ids
}

private suspend fun awaitDeviceSnCollected() {
    // The hot shoe is taken out again, so the wait depends only on connected TX/RX devices; with
    // none connected, it returns at once.
    val needed = snProbeDeviceIds() - Device6303DataManager.hotShoeDeviceId()
    if (needed.isEmpty()) return
    // The deadline uses wall-clock time and a timeout ends the wait silently. For example, if the
    // last serial arrives at 350 ms, the check after the 400 ms delay returns; otherwise missing
    // serials are later sent as null.
    val deadline = System.currentTimeMillis() + SN_COLLECT_TIMEOUT_MS
    while (System.currentTimeMillis() < deadline) {
        if (needed.all { it in Device6303DataManager.deviceSnMap.value }) return
        delay(SN_COLLECT_POLL_INTERVAL_MS)
    }
}

// endregion

// ============================================================================
// region 远端固件最新版本时间戳管理
// ============================================================================

private const val KEY_LATEST_FIRMWARE_UPDATE_TIME = "latest_firmware_update_time"

/**
 * 从远程固件列表中提取最大的 updateTime
 */
fun getRemoteLatestFirmwareUpdateTime(firmList: List<Firmware6303Info>): Long {
    // Both the 4T4R info and any 2T2R info of each entry are scanned; a null updateTimestamp
    // counts as 0, and an empty list gives 0.
    var maxTimestamp = 0L
    firmList.forEach { item ->
        val urls = listOfNotNull(item.info, item.info2t2r)
        urls.forEach { url ->
            try {
                // A value that fails toLong resets the running maximum to 0, and later entries can
                // raise it again. So for [5, bad, 3] the result is 3.
                val updateTime = url.updateTimestamp?.toLong() ?: 0L
                if (updateTime > maxTimestamp) {
                    maxTimestamp = updateTime
                }
            } catch (e: Exception) {
                // 解析失败时重置为 0
                maxTimestamp = 0L
            }
        }
    }
    return maxTimestamp
}

/**
 * 获取本地存储的最新固件版本时间戳
 */
fun getLatestFirmwareUpdateTimestamp(): Long {
    // Returns 0 when nothing has been stored yet.
    return SPUtils.getInstance().getLong(KEY_LATEST_FIRMWARE_UPDATE_TIME, 0L)
}

/**
 * 保存最新固件版本时间戳到本地
 */
fun saveLatestFirmwareUpdateTimestamp(latestTimestamp: Long) {
    // Only positive values are stored, so a 0 from an empty or unparsable list never replaces a
    // saved timestamp.
    if (latestTimestamp > 0) {
        SPUtils.getInstance().put(KEY_LATEST_FIRMWARE_UPDATE_TIME, latestTimestamp)
        LogUtil.i("VersionUtil") { "save latest firmware updateTime: $latestTimestamp" }
    }
}

// endregion

// ============================================================================
// region 固件预下载
// ============================================================================

/**
 * 通用预下载固件：用于版本检查结果出来后，后台顺序下载待升级的固件
 * 不阻塞UI，不更新进度条，仅后台静默下载
 */
fun startPreDownloadFirmware(result: DeviceVersionCheckResult) {
    val urls = mutableListOf<String>()
    val filePaths = mutableListOf<String>()
    // addedUrls removes duplicate URLs across devices. urls and filePaths are parallel lists that
    // must stay the same length and order for downloadFilesSequentially.
    val addedUrls = mutableSetOf<String>()

    fun addIfNotExists(url: String, filePath: String) {
        // A URL is skipped when it is blank, already queued, or its target file already exists.
        if (url.isNotBlank() && url !in addedUrls && !FileUtils.isFileExists(filePath)) {
            addedUrls.add(url)
            urls.add(url)
            filePaths.add(filePath)
        }
    }

    // 设备固件
    val all = result.deviceFirmwareList
    // Only entries flagged for upgrade are fetched. For each one, both its 4T4R and its 2T2R file
    // are queued, whatever system type the headset uses.
    all.filter { it.isNeedUpgrade }.forEach {
        addIfNotExists(it.info.fileUrl, buildOtaLocalPath(it.info))
        it.info2t2r?.let { info2t2r -> addIfNotExists(info2t2r.fileUrl, buildOtaLocalPath(info2t2r)) }
    }
    // 热靴固件
    var hotShoeFirm = result.hotShoeFirmware
    // This is non-null only when checkDeviceVersions decided the hot shoe needs an upgrade.
    hotShoeFirm?.let {
        addIfNotExists(it.info.fileUrl, buildOtaLocalPath(it.info))
    }

    // When every file is already on disk or no upgrade is pending, no download is started.
    if (urls.isEmpty()) {
        LogUtil.i("preDownloadFirmware") { "固件已存在，无需预下载" }
        return
    }

    LogUtil.i("preDownloadFirmware") { "开始预下载 ${urls.size} 个固件" }
    // The listener only logs; progress and start callbacks are left empty, so nothing is reported
    // to the UI.
    HttpDownloader.downloadFilesSequentially(
        urls,
        filePaths,
        false,
        object : HttpDownloader.SequentialDownloadListener {
            override fun onStart() {}
            override fun onProgress(url: String?, progress: Int) {}
            override fun onFinish(url: String?, path: String?) {
                LogUtil.i("preDownloadFirmware") { "完成: $path" }
            }
            override fun onFail(url: String?, errorInfo: String?) {
                LogUtil.e("preDownloadFirmware") { "失败: $url, $errorInfo" }
            }
            override fun onAllFinish() {
                LogUtil.i("preDownloadFirmware") { "全部预下载完成" }
            }
        }
    )
}

/** 构建OTA固件本地存储路径 */
private fun buildOtaLocalPath(info: DownloadResponse): String {
    // The result has the form <external root>/ota/<packageCode>/<versionValue>.<extension from the
    // URL file name>, so each package version maps to one fixed path, which addIfNotExists checks
    // to avoid downloading again.
    return FileUtils.getExternalRootPath() +
            File.separator + "ota" +
            File.separator + info.packageCode +
            File.separator + "${info.versionValue}.${FileUtils.getFileExtension(DeviceOTAHelper.getFileNameFromUrl(info.fileUrl))}"
}

// endregion
