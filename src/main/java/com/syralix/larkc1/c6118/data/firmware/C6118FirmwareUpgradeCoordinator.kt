/*
 * Works out firmware upgrades for a receiver (RX) and two transmitters (TX1, TX2) from the shared
 * runtime device snapshot in C6118DeviceInfoRuntimeData. generateUpgradeRequests turns the local
 * versions into server queries. buildServerVersionMap reduces the server's firmware list to the
 * newest TX and RX package. buildUpgradeCheckResult compares those packages with the devices to
 * produce display rows and the OTA list. validateEntry then gates starting the upgrade on that
 * result, battery and connection state. Version text is handled two ways: toVersionInt flattens it
 * to an integer used as a readiness check, while compareVersionNames does ordered comparison
 * through HexUtil.
 */
package com.syralix.larkc1.c6118.data.firmware

import com.blankj.utilcode.util.Utils
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.HexUtil
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.update.UpgradeSnResolver
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceInfoRuntimeData
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDeviceInfo
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import java.util.Locale

internal object C6118FirmwareUpgradeCoordinator {

    private const val TAG = "C6118LegacyUpgrade"

    /**
     * Battery level at or below which a device counts as low in resolveLowBatteryDeviceName when
     * callers pass it; the check is inclusive, so exactly 10 is low.
     */
    const val ENTRY_BATTERY_THRESHOLD = 10

    private const val PACKAGE_CODE_TX = "6118TX"

    private const val PACKAGE_CODE_RX = "6118RX"

    private const val PACKAGE_CODE_CAMERA_RX = "6118CAMRX"

    /**
     * Precomputed once so server package codes can be matched case-insensitively in
     * buildServerVersionMap.
     */
    private val PACKAGE_CODE_TX_NORMALIZED = PACKAGE_CODE_TX.lowercase(Locale.ROOT)

    /**
     * Kept as a function value so every string lookup goes through one place; the default reads
     * from the application context.
     */
    private var stringResolver: (Int, Array<out Any>) -> String = { resId, args ->
        Utils.getApp().getString(resId, *args)
    }

    fun generateUpgradeRequests(): List<UpgradeRequest> {
        val deviceMap = C6118DeviceInfoRuntimeData.currentDeviceInfoMap()
        val rxVersion = deviceMap[C6118RuntimeDevice.RX.deviceType]?.swVersion
        val tx1Version = deviceMap[C6118RuntimeDevice.TX1.deviceType]?.swVersion
        val tx2Version = deviceMap[C6118RuntimeDevice.TX2.deviceType]?.swVersion

        // Waits until device info has arrived: no requests go out while RX, or any online TX,
        // still reports no usable version, so the server is never queried with partial data.
        if (!isVersionReady(rxVersion)) return emptyList()
        if (C6118DeviceInfoRuntimeData.isTx1Online && !isVersionReady(tx1Version)) return emptyList()
        if (C6118DeviceInfoRuntimeData.isTx2Online && !isVersionReady(tx2Version)) return emptyList()

        return buildList {
            buildUpgradeRequest(C6118RuntimeDevice.RX, rxVersion)?.let {
                LogUtil.i(TAG) { "generateUpgradeRequests add rx request: packageCode=${it.packageCode} versionValue=${it.versionValue}" }
                add(it)
            }
            if (C6118DeviceInfoRuntimeData.isTx1Online) {
                buildUpgradeRequest(C6118RuntimeDevice.TX1, tx1Version)?.let {
                    LogUtil.i(TAG) { "generateUpgradeRequests add tx1 request: packageCode=${it.packageCode} versionValue=${it.versionValue}" }
                    add(it)
                }
            }
            if (C6118DeviceInfoRuntimeData.isTx2Online) {
                buildUpgradeRequest(C6118RuntimeDevice.TX2, tx2Version)?.let {
                    LogUtil.i(TAG) { "generateUpgradeRequests add tx2 request: packageCode=${it.packageCode} versionValue=${it.versionValue}" }
                    add(it)
                }
            }
        }
    }

    /**
     * Only packages whose code matches TX, or the RX code for the current product, are kept;
     * anything else in the list is ignored, and several entries for one target collapse to the
     * highest versionName.
     */
    fun buildServerVersionMap(
        firmList: List<FirmwareInfo>,
    ): Map<C6118FirmwareTarget, DownloadResponse> {
        val result = linkedMapOf<C6118FirmwareTarget, DownloadResponse>()
        // Resolved per call because the RX package code depends on the connected product id.
        val rxPackageCodeNormalized = currentRxPackageCode().lowercase(Locale.ROOT)
        firmList.forEach { firmware ->
            val packageCodeNormalized = firmware.info.packageCode.lowercase(Locale.ROOT)
            when (packageCodeNormalized) {
                PACKAGE_CODE_TX_NORMALIZED -> result.mergeHigherVersion(
                    target = C6118FirmwareTarget.TX,
                    candidate = firmware.info,
                )

                rxPackageCodeNormalized -> result.mergeHigherVersion(
                    target = C6118FirmwareTarget.RX,
                    candidate = firmware.info,
                )
            }
        }
        return result
    }

    fun buildUpgradeCheckResult(
        serverVersionMap: Map<C6118FirmwareTarget, DownloadResponse>,
    ): C6118UpgradeCheckResult {
        val deviceMap = C6118DeviceInfoRuntimeData.currentDeviceInfoMap()
        val txResponse = serverVersionMap[C6118FirmwareTarget.TX]
        val rxResponse = serverVersionMap[C6118FirmwareTarget.RX]
        val versions = mutableListOf<C6118VersionDisplayItem>()

        val tx1Info = deviceMap[C6118RuntimeDevice.TX1.deviceType]
        val tx2Info = deviceMap[C6118RuntimeDevice.TX2.deviceType]
        val rxInfo = deviceMap[C6118RuntimeDevice.RX.deviceType]

        // TX1 and TX2 share the single TX server package; each needs an upgrade only if online,
        // known, and strictly older than it, and an unparseable version compares as equal, so it
        // yields false.
        val tx1NeedsUpgrade = C6118DeviceInfoRuntimeData.isTx1Online &&
            tx1Info != null &&
            txResponse != null &&
            isVersionGreater(txResponse.versionName, tx1Info.swVersion)
        val tx2NeedsUpgrade = C6118DeviceInfoRuntimeData.isTx2Online &&
            tx2Info != null &&
            txResponse != null &&
            isVersionGreater(txResponse.versionName, tx2Info.swVersion)
        // RX has no online flag here and is always treated as connected, matching the hard-coded
        // isOnline = true below.
        val rxNeedsUpgrade = rxInfo != null &&
            rxResponse != null &&
            isVersionGreater(rxResponse.versionName, rxInfo.swVersion)

        // Rows are added in fixed order TX1, TX2, RX, independent of which ones need upgrades.
        versions.add(
            C6118VersionDisplayItem(
                device = C6118RuntimeDevice.TX1,
                displayName = string(R.string.c6118_mic1),
                versionText = displayVersion(tx1Info?.swVersion, C6118DeviceInfoRuntimeData.isTx1Online),
                needsUpgrade = tx1NeedsUpgrade,
                isOnline = C6118DeviceInfoRuntimeData.isTx1Online,
            )
        )
        versions.add(
            C6118VersionDisplayItem(
                device = C6118RuntimeDevice.TX2,
                displayName = string(R.string.c6118_mic2),
                versionText = displayVersion(tx2Info?.swVersion, C6118DeviceInfoRuntimeData.isTx2Online),
                needsUpgrade = tx2NeedsUpgrade,
                isOnline = C6118DeviceInfoRuntimeData.isTx2Online,
            )
        )
        versions.add(
            C6118VersionDisplayItem(
                device = C6118RuntimeDevice.RX,
                displayName = string(R.string.c6118_rx),
                versionText = displayVersion(rxInfo?.swVersion, true),
                needsUpgrade = rxNeedsUpgrade,
                isOnline = true,
            )
        )

        return C6118UpgradeCheckResult(
            otaList = buildUpgradeableTargets(
                txServer = txResponse,
                rxServer = rxResponse,
                tx1Version = tx1Info?.swVersion,
                tx2Version = tx2Info?.swVersion,
                rxVersion = rxInfo?.swVersion,
                tx1NeedsUpgrade = tx1NeedsUpgrade,
                tx2NeedsUpgrade = tx2NeedsUpgrade,
                rxNeedsUpgrade = rxNeedsUpgrade,
            ),
            versionItems = versions,
        )
    }

    fun shouldShowReminderDot(result: C6118UpgradeCheckResult): Boolean = result.hasUpgradeableTarget()

    /**
     * Checks run in order and the first failure wins: nothing to upgrade, then low battery, then
     * TX firmware pending with both microphones offline; null means the upgrade may start.
     */
    fun validateEntry(
        result: C6118UpgradeCheckResult,
        batteryThreshold: Int,
        productId: Int? = null,
    ): C6118UpgradeEntryError? {
        if (!result.hasUpgradeableTarget()) {
            return C6118UpgradeEntryError.NoUpgradeableTarget
        }

        // Falls back to the globally connected product id when the caller supplies none.
        val lowBatteryDevice = resolveLowBatteryDeviceName(
            batteryThreshold = batteryThreshold,
            productId = productId ?: HlDevice.productId
        )
        if (lowBatteryDevice != null) {
            return C6118UpgradeEntryError.LowBattery(lowBatteryDevice)
        }

        val needsTxFirmware = result.otaList.any { it.target == C6118FirmwareTarget.TX }
        if (
            needsTxFirmware &&
            !C6118DeviceInfoRuntimeData.isTx1Online &&
            !C6118DeviceInfoRuntimeData.isTx2Online
        ) {
            return C6118UpgradeEntryError.DeviceOffline(string(R.string.c6118_mic_generic))
        }

        return null
    }

    fun toMessage(error: C6118UpgradeEntryError): String {
        return when (error) {
            C6118UpgradeEntryError.NoUpgradeableTarget -> string(R.string.c6118_device_latest)
            C6118UpgradeEntryError.NetworkError -> string(R.string.c6118_network_error_update)
            is C6118UpgradeEntryError.LowBattery -> string(
                R.string.c6118_fw_entry_low_battery,
                error.deviceName
            )

            is C6118UpgradeEntryError.DeviceOffline -> string(
                R.string.c6118_fw_entry_device_offline,
                error.deviceName
            )
        }
    }

    /**
     * Collects every online TX at or below the threshold, plus the RX only on the camera product;
     * one hit returns that device's name, two or more return the generic microphone name, none
     * returns null.
     */
    private fun resolveLowBatteryDeviceName(
        batteryThreshold: Int,
        productId: Int,
    ): String? {
        val lowDevices = mutableListOf<String>()
        if (C6118DeviceInfoRuntimeData.isTx1Online &&
            C6118DeviceInfoRuntimeData.tx1Battery <= batteryThreshold
        ) {
            lowDevices.add(string(R.string.c6118_mic1))
        }
        if (C6118DeviceInfoRuntimeData.isTx2Online &&
            C6118DeviceInfoRuntimeData.tx2Battery <= batteryThreshold
        ) {
            lowDevices.add(string(R.string.c6118_mic2))
        }
        // 1042 is the product id of the camera receiver variant
        if (productId == Product.PRODUCT_6118_CAMERA &&
            C6118DeviceInfoRuntimeData.rxCamBattery <= batteryThreshold
        ) {
            lowDevices.add(string(com.syralix.larkc1.c6118.R.string.c6118_rx))
        }
        // E.g. TX1 at 8 and TX2 at 5 with threshold 10 gives two names, so the generic label is
        // returned instead.
        return when (lowDevices.size) {
            0 -> null
            1 -> lowDevices.first()
            else -> string(R.string.c6118_mic_generic)
        }
    }

    /**
     * Emits at most one TX entry and one RX entry, sorted by target order.
     */
    private fun buildUpgradeableTargets(
        txServer: DownloadResponse?,
        rxServer: DownloadResponse?,
        tx1Version: String?,
        tx2Version: String?,
        rxVersion: String?,
        tx1NeedsUpgrade: Boolean,
        tx2NeedsUpgrade: Boolean,
        rxNeedsUpgrade: Boolean,
    ): ArrayList<C6118FirmwareOtaInfoBean> {
        val result = arrayListOf<C6118FirmwareOtaInfoBean>()

        if ((tx1NeedsUpgrade || tx2NeedsUpgrade) && txServer != null) {
            // The reported local TX version is the lowest of TX1 and TX2 after dropping ones that
            // flatten to 0, so the older microphone defines the starting point; if neither is
            // usable it is an empty string.
            val localTxVersion = listOfNotNull(tx1Version, tx2Version)
                .filter { toVersionInt(it, 0) > 0 }
                .minWithOrNull { a, b -> compareVersionNames(a, b) }
                .orEmpty()
            result.add(
                C6118FirmwareOtaInfoBean(
                    target = C6118FirmwareTarget.TX,
                    deviceTypes = arrayListOf<Int>().apply {
                        if (tx1NeedsUpgrade) add(C6118RuntimeDevice.TX1.deviceType)
                        if (tx2NeedsUpgrade) add(C6118RuntimeDevice.TX2.deviceType)
                    },
                    packageCode = txServer.packageCode,
                    versionValue = txServer.versionValue,
                    swVersion = localTxVersion,
                    otaFileUrl = txServer.fileUrl,
                )
            )
        }

        if (rxNeedsUpgrade && rxServer != null) {
            val localRxVersion = rxVersion
            // A needed RX upgrade is still dropped when the local RX version is blank.
            if (!localRxVersion.isNullOrBlank()) {
                result.add(
                    C6118FirmwareOtaInfoBean(
                        target = C6118FirmwareTarget.RX,
                        deviceTypes = arrayListOf(C6118RuntimeDevice.RX.deviceType),
                        packageCode = rxServer.packageCode,
                        versionValue = rxServer.versionValue,
                        swVersion = localRxVersion,
                        otaFileUrl = rxServer.fileUrl,
                    )
                )
            }
        }

        return ArrayList(result.sortedBy { it.target.order })
    }

    /**
     * Offline devices and versions that flatten to 0 (null, empty, no digits) show as "--";
     * otherwise the raw version string is formatted.
     */
    private fun displayVersion(version: String?, isOnline: Boolean): String {
        return if (!isOnline || toVersionInt(version, 0) == 0) {
            "--"
        } else {
            string(R.string.c6118_version_value, version.orEmpty())
        }
    }

    private fun isVersionReady(version: String?): Boolean = toVersionInt(version, 0) > 0

    private fun buildUpgradeRequest(
        device: C6118RuntimeDevice,
        swVersion: String?,
    ): UpgradeRequest? {
        // Zero or negative, including unparseable input, means the device has no usable version
        // and gets no request.
        val versionValue = toVersionInt(swVersion, 0)
        if (versionValue <= 0) return null

        val packageCode = when (device) {
            C6118RuntimeDevice.RX -> currentRxPackageCode()
            C6118RuntimeDevice.TX1, C6118RuntimeDevice.TX2 -> PACKAGE_CODE_TX
        }
        val sn = C6118DeviceInfoRuntimeData.currentDeviceInfoMap()[device.deviceType]?.sn
        return UpgradeRequest(
            deviceSn = UpgradeSnResolver.normalize(sn),
            packageCode = packageCode,
            versionValue = versionValue,
        )
    }

    private fun currentRxPackageCode(): String {
        // 1042 is the product id of the camera receiver variant
        return if (HlDevice.productId == Product.PRODUCT_6118_CAMERA) {
            PACKAGE_CODE_CAMERA_RX
        } else {
            PACKAGE_CODE_RX
        }
    }

    /**
     * Strips everything but digits and dots, then removes the dots, so "V1.2.3" becomes "1.2.3"
     * and then 123; blank or too large for Int returns fallback.
     */
    fun toVersionInt(input: String?, fallback: Int = 0): Int {
        val digitsOnly = input?.replace(Regex("[^0-9.]"), "").orEmpty()
        if (digitsOnly.isBlank()) {
            return fallback
        }
        return digitsOnly
            .split(".")
            .joinToString(separator = "")
            .toIntOrNull() ?: fallback
    }

    /**
     * Strictly greater only; equal versions, or either side missing or not comparable, give false.
     */
    fun isVersionGreater(cloudVersionName: String?, localVersion: String?): Boolean {
        return compareVersionNames(cloudVersionName, localVersion) > 0
    }

    private fun string(resId: Int, vararg args: Any): String {
        return stringResolver(resId, args)
    }

    /**
     * Replaces the stored entry only when the candidate is strictly newer, so on a tie the first
     * entry in the list is kept.
     */
    private fun MutableMap<C6118FirmwareTarget, DownloadResponse>.mergeHigherVersion(
        target: C6118FirmwareTarget,
        candidate: DownloadResponse,
    ) {
        val current = this[target]
        if (current == null || compareVersionNames(candidate.versionName, current.versionName) > 0) {
            this[target] = candidate
        }
    }

    /**
     * Returns 0 when either side is missing or HexUtil throws, so unknown versions are treated as
     * equal instead of failing.
     */
    private fun compareVersionNames(left: String?, right: String?): Int {
        val normalizedLeft = normalizeVersionName(left) ?: return 0
        val normalizedRight = normalizeVersionName(right) ?: return 0
        return runCatching {
            HexUtil.compareVersions(normalizedLeft, normalizedRight)
        }.getOrDefault(0)
    }

    /**
     * Trims and removes one leading "V" or "v" (e.g. " v1.4 " becomes "1.4"); null or blank gives
     * null.
     */
    private fun normalizeVersionName(version: String?): String? {
        return version
            ?.trim()
            .orEmpty()
            .removePrefix("V")
            .removePrefix("v")
            .takeIf { it.isNotBlank() }
    }
}
