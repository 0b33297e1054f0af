/*
 * Builds firmware upgrade check results by comparing runtime device versions with a cloud catalog,
 * then publishes them to state flows. loadUpgradeCheckResult gets requests from
 * C6118FirmwareUpgradeCoordinator. If there are no requests or no network, it publishes a
 * runtime-only result. Otherwise it gets the server version map from a 20-second hot catalog or
 * from one shared in-flight fetch, keyed by a normalized package-code snapshot. The catalog fields
 * and the active fetch are guarded by sharedStateLock, while the two flows are written outside it.
 * Each value written to a flow is a copy with its own lists.
 */
package com.syralix.larkc1.c6118.data.firmware

import com.blankj.utilcode.util.NetworkUtils
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.util.LogUtil
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** C6118 云升级适配层，负责版本比较、共享缓存和 UI 状态发布。 */
object C6118LegacyUpgradeInfoAdapter {

    /**
     * Starts as a default result and is written by publishLatestUpgradeCheckResult and
     * clearCachedReadyUpgradeCheckResult, so it holds the newest result whatever its refresh
     * state.
     */
    private val latestUpgradeCheckResultState = MutableStateFlow(C6118UpgradeCheckResult())
    val latestUpgradeCheckResultFlow: StateFlow<C6118UpgradeCheckResult> =
        latestUpgradeCheckResultState

    /**
     * Only READY results are written here, so the last successful comparison survives later
     * WAITING_DEVICE_INFO, NO_NETWORK or CLOUD_FETCH_FAILED results; null means none yet or
     * cleared.
     */
    private val cachedReadyUpgradeCheckResultState =
        MutableStateFlow<C6118UpgradeCheckResult?>(null)
    private val sharedStateLock = Any()
    /**
     * Snapshot, catalog and timestamp make up the hot cache and are written together under the
     * lock; a null snapshot never equals a real one, so reads after clearing always miss.
     */
    private var latestCatalogRequestSnapshot: List<String>? = null
    private var latestCatalog: Map<C6118FirmwareTarget, DownloadResponse> = emptyMap()
    private var latestCatalogCachedAtMs: Long = 0L
    /**
     * Callers whose snapshot equals this fetch's snapshot await it instead of starting their own
     * request.
     */
    private var activeCloudFetch: ActiveCloudFetch? = null
    /**
     * The catalog is fresh while now minus cachedAt is at most this; cached at 1000 ms, a read at
     * 21000 hits and one at 21001 misses.
     */
    private var catalogHotWindowMs: Long = 20_000L
    private var clockProvider: () -> Long = {
        System.currentTimeMillis()
    }
    private var networkAvailableProvider: () -> Boolean = {
        NetworkUtils.isConnected()
    }
    /**
     * If this throws, the exception reaches every awaiter of the shared deferred and ends as
     * CLOUD_FETCH_FAILED.
     */
    private var upgradeInfoLoader: suspend (List<UpgradeRequest>) -> List<FirmwareInfo> = { requests ->
        HttpRepository.getCommonUpgradeInfoOrThrow(requests)
    }

    /**
     * Uses the same pipeline, so reminder checks also publish, cache and share fetches.
     */
    suspend fun loadReminderCheckResult(): C6118UpgradeCheckResult {
        return loadUpgradeCheckResult()
    }

    /** 读取最近一份已经 ready 的结果。 */
    fun readCachedReadyUpgradeCheckResult(): C6118UpgradeCheckResult? {
        // Returns a copy so the caller's lists are separate from the cached ones.
        return cachedReadyUpgradeCheckResultState.value?.copyForSharing()
    }

    /** 清理升级缓存与共享结果，并取消进行中的云端请求。 */
    fun clearCachedReadyUpgradeCheckResult() {
        latestUpgradeCheckResultState.value = C6118UpgradeCheckResult()
        cachedReadyUpgradeCheckResultState.value = null
        // The deferred is detached under the lock and cancelled after the lock is released; its
        // completion handler then takes the lock, sees activeCloudFetch is null and does nothing.
        val deferredToCancel = synchronized(sharedStateLock) {
            latestCatalogRequestSnapshot = null
            latestCatalog = emptyMap()
            latestCatalogCachedAtMs = 0L
            activeCloudFetch?.deferred.also {
                activeCloudFetch = null
            }
        }
        deferredToCancel?.cancel()
    }

    suspend fun loadUpgradeCheckResult(): C6118UpgradeCheckResult {
        val requests = C6118FirmwareUpgradeCoordinator.generateUpgradeRequests()
        // Empty requests means device versions are not known yet, so nothing is sent to the cloud.
        if (requests.isEmpty()) {
            LogUtil.i(TAG) { "skip cloud fetch because runtime device versions are not ready" }
            return publishLatestUpgradeCheckResult(
                buildRuntimeOnlyUpgradeCheckResult(
                    C6118UpgradeRefreshState.WAITING_DEVICE_INFO
                )
            )
        }

        if (!networkAvailableProvider()) {
            LogUtil.i(TAG) { "skip cloud fetch because network disconnected" }
            return publishLatestUpgradeCheckResult(
                buildRuntimeOnlyUpgradeCheckResult(
                    C6118UpgradeRefreshState.NO_NETWORK
                )
            )
        }

        // Lowercased, deduplicated and sorted, so ["B","a","b"] and ["a","B"] both give ["a","b"]
        // and share a cache entry and a fetch.
        val requestSnapshot = buildRequestSnapshot(requests)
        // 打印云端请求快照和本地请求版本。
        LogUtil.i(TAG) {
            "cloud fetch requestSnapshot=$requestSnapshot localRequests=${toLocalRequestSummary(requests)}"
        }
        return try {
            val serverVersionMap = resolveServerVersionMap(requests, requestSnapshot)
            publishLatestUpgradeCheckResult(buildReadyUpgradeCheckResult(serverVersionMap))
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            // The hot catalog is not used here; the cached ready flow still holds the last READY
            // result.
            LogUtil.w(TAG) {
                "loadUpgradeCheckResult failed without stale cache fallback: ${throwable.message}"
            }
            publishLatestUpgradeCheckResult(
                buildRuntimeOnlyUpgradeCheckResult(
                    C6118UpgradeRefreshState.CLOUD_FETCH_FAILED
                )
            )
        }
    }

    private suspend fun resolveServerVersionMap(
        requests: List<UpgradeRequest>,
        requestSnapshot: List<String>,
    ): Map<C6118FirmwareTarget, DownloadResponse> {
        readHotCatalogIfFresh(requestSnapshot)?.let { return it }

        // Joining or starting in one synchronized block keeps two callers with equal snapshots
        // from both starting fetches; an active fetch for a different snapshot is replaced as
        // active but keeps running.
        val fetchDeferred = synchronized(sharedStateLock) {
            activeCloudFetch
                ?.takeIf { it.requestSnapshot == requestSnapshot }
                ?.deferred
                ?: startSharedCloudFetchLocked(
                    requests = requests,
                    requestSnapshot = requestSnapshot,
                    callerContext = coroutineContext,
                ).deferred
        }
        // Awaited outside the lock, so other callers can join while this one suspends.
        return fetchDeferred.await()
    }

    private fun readHotCatalogIfFresh(requestSnapshot: List<String>): Map<C6118FirmwareTarget, DownloadResponse>? {
        return synchronized(sharedStateLock) {
            if (latestCatalogRequestSnapshot == requestSnapshot &&
                (clockProvider() - latestCatalogCachedAtMs) <= catalogHotWindowMs
            ) {
                latestCatalog
            } else {
                null
            }
        }.also { hotCatalog ->
            if (hotCatalog != null) {
                LogUtil.i(TAG) {
                    "cloud catalog hot cache hit requestSnapshot=$requestSnapshot targets=${hotCatalog.keys}"
                }
            }
        }
    }

    /**
     * Must be called while holding sharedStateLock, because it assigns activeCloudFetch without
     * locking.
     */
    private fun startSharedCloudFetchLocked(
        requests: List<UpgradeRequest>,
        requestSnapshot: List<String>,
        callerContext: CoroutineContext,
    ): ActiveCloudFetch {
        // Removing the caller's Job and adding a SupervisorJob keeps the caller's dispatcher but
        // detaches the fetch, so cancelling the starting caller does not cancel it for other
        // awaiters; the lazy start lets the fetch be registered first.
        val deferred = CoroutineScope(callerContext.minusKey(Job) + SupervisorJob())
            .async(start = CoroutineStart.LAZY) {
                val firmwareList = upgradeInfoLoader(requests)
                LogUtil.i(TAG) {
                    "cloud fetch success requestSnapshot=$requestSnapshot firmwares=${toFirmwareSummary(firmwareList)}"
                }
                // The catalog and its timestamp are stored only when loading succeeds, and the
                // timestamp is taken after loading.
                C6118FirmwareUpgradeCoordinator.buildServerVersionMap(firmwareList).also { catalog ->
                    synchronized(sharedStateLock) {
                        latestCatalogRequestSnapshot = requestSnapshot
                        latestCatalog = catalog
                        latestCatalogCachedAtMs = clockProvider()
                    }
                }
            }

        val fetch = ActiveCloudFetch(requestSnapshot = requestSnapshot, deferred = deferred)
        activeCloudFetch = fetch
        deferred.invokeOnCompletion {
            synchronized(sharedStateLock) {
                // Identity check so an older fetch finishing late does not clear a newer active
                // fetch.
                if (activeCloudFetch?.deferred === deferred) {
                    activeCloudFetch = null
                }
            }
        }
        // Started only after the completion handler is attached, so its cleanup cannot be missed.
        deferred.start()
        return fetch
    }

    private fun buildRuntimeOnlyUpgradeCheckResult(
        refreshState: C6118UpgradeRefreshState,
    ): C6118UpgradeCheckResult {
        // Comparing with an empty server map yields local versions without cloud targets, tagged
        // with the given state.
        return C6118FirmwareUpgradeCoordinator
            .buildUpgradeCheckResult(emptyMap())
            .copy(refreshState = refreshState)
    }

    private fun buildReadyUpgradeCheckResult(
        serverVersionMap: Map<C6118FirmwareTarget, DownloadResponse>,
    ): C6118UpgradeCheckResult {
        val result = C6118FirmwareUpgradeCoordinator
            .buildUpgradeCheckResult(serverVersionMap)
            .copy(refreshState = C6118UpgradeRefreshState.READY)
        LogUtil.i(TAG) {
            "upgrade comparison ready cloudVersions=${toCloudVersionSummary(serverVersionMap)} localVersions=${toLocalVersionSummary(result.versionItems)} upgradeTargets=${toUpgradeTargetSummary(result.otaList)}"
        }
        // Only this path fills the cached ready flow.
        cacheReadyUpgradeCheckResult(result)
        return result
    }

    private fun cacheReadyUpgradeCheckResult(result: C6118UpgradeCheckResult) {
        cachedReadyUpgradeCheckResultState.value = result.copyForSharing()
    }

    /** 将最新结果发布到共享的 UI 状态源。 */
    private fun publishLatestUpgradeCheckResult(
        result: C6118UpgradeCheckResult,
    ): C6118UpgradeCheckResult {
        // The flow gets a copy and the caller gets the original object.
        latestUpgradeCheckResultState.value = result.copyForSharing()
        return result
    }

    private data class ActiveCloudFetch(
        val requestSnapshot: List<String>,
        val deferred: Deferred<Map<C6118FirmwareTarget, DownloadResponse>>,
    )

    private fun buildRequestSnapshot(requests: List<UpgradeRequest>): List<String> {
        /**
         * Only packageCode goes into the key, so requests that differ only in version share cached
         * data.
         */
        return requests.map { it.packageCode.lowercase(Locale.ROOT) }.distinct().sorted()
    }

    private fun toLocalRequestSummary(requests: List<UpgradeRequest>): String {
        // 压缩输出本地请求里的关键版本字段。
        return requests.joinToString(
            prefix = "[",
            postfix = "]",
            separator = ","
        ) { request ->
            "${request.packageCode}:${request.versionValue}"
        }
    }

    private fun toFirmwareSummary(firmwares: List<FirmwareInfo>): String {
        // 只保留固件包识别与版本字段。
        return firmwares.joinToString(
            prefix = "[",
            postfix = "]",
            separator = ","
        ) { firmware ->
            "${firmware.info.packageCode}:${firmware.info.versionName}/${firmware.info.versionValue}"
        }
    }

    private fun toCloudVersionSummary(
        serverVersionMap: Map<C6118FirmwareTarget, DownloadResponse>,
    ): String {
        return serverVersionMap.entries.joinToString(
            prefix = "[",
            postfix = "]",
            separator = ","
        ) { (target, response) ->
            "${target.name}:${response.packageCode}:${response.versionName}/${response.versionValue}"
        }
    }

    private fun toLocalVersionSummary(items: List<C6118VersionDisplayItem>): String {
        return items.joinToString(
            prefix = "[",
            postfix = "]",
            separator = ","
        ) { item ->
            "${item.device.name}:${item.versionText}:online=${item.isOnline}:need=${item.needsUpgrade}"
        }
    }

    private fun toUpgradeTargetSummary(targets: List<C6118FirmwareOtaInfoBean>): String {
        return targets.joinToString(
            prefix = "[",
            postfix = "]",
            separator = ","
        ) { target ->
            "${target.target.name}:${target.packageCode}:${target.swVersion}->${target.versionValue}:devices=${target.deviceTypes}"
        }
    }

    /**
     * versionItems gets a new list holding the same items, while each OTA bean is copied with its
     * own deviceTypes list inside a new ArrayList.
     */
    private fun C6118UpgradeCheckResult.copyForSharing(): C6118UpgradeCheckResult {
        return copy(
            versionItems = versionItems.toList(),
            otaList = ArrayList(otaList.map { bean ->
                bean.copy(deviceTypes = ArrayList(bean.deviceTypes))
            }),
        )
    }

    private const val TAG = "C6118LegacyUpgrade"
    private const val CATALOG_HOT_WINDOW_MS = 20_000L
}
