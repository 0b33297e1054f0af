/*
 * Wraps the app's HTTP backend in one singleton object that uses a lazily created service for its
 * calls. Many request bodies are signed by hashing a server-issued sign key together with a
 * timestamp and the body's JSON. The key is fetched once under a mutex and cached in a volatile
 * field, so later signed calls reuse it. Account-bound calls go through callApi, which runs on the
 * IO dispatcher, turns thrown errors into error responses and retries once after a token refresh
 * on a 401. Firmware flows chain sign key, batch upgrade check and batch download links, while
 * uploads chain sign key, upload policy, multipart post and file association.
 */
package com.syralix.application.httpcommon.http

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.reflect.TypeToken
import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.entities.VoiceResponse
import com.syralix.application.httpcommon.http.entites.AssociateFileRequest
import com.syralix.application.httpcommon.http.entites.BaseFileResponse
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ConfigKey
import com.syralix.application.httpcommon.http.entites.ConfigKeyResponseDetail
import com.syralix.application.httpcommon.http.entites.ConfigListRequest
import com.syralix.application.httpcommon.http.entites.ConfigResponse
import com.syralix.application.httpcommon.http.entites.DeviceMacBindInfo
import com.syralix.application.httpcommon.http.entites.DeviceMacReport
import com.syralix.application.httpcommon.http.entites.DownloadBasicRequest
import com.syralix.application.httpcommon.http.entites.DownloadRequest
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.MediaListRequest
import com.syralix.application.httpcommon.http.entites.MediaListResponse
import com.syralix.application.httpcommon.http.entites.ProductManualInfoRequest
import com.syralix.application.httpcommon.http.entites.ProductManualInfoResponse
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.application.httpcommon.http.entites.UploadConfigResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult
import com.syralix.application.httpcommon.http.entites.device.DevExtInfoListRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailResponse
import com.syralix.application.httpcommon.http.entites.device.DeviceBindRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.DeleteOrSortRemoteCollections
import com.syralix.application.httpcommon.http.entites.musicstyle.FineTunedPresetRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicCustomAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteUpdateRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchCollectionRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleUserAssetsCollections
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.RecommendedPresetRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameResponse
import com.syralix.application.httpcommon.update.UpgradeSnResolver
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import java.io.File
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * 网络请求数据仓库
 */
object HttpRepository {
    /**
     * Sends the rename with the account headers through callApi, so a 401 triggers one token
     * refresh and a retry; no sign key is involved.
     */
    suspend fun updateMusicStyleName(
        body: UpdateMusicStyleNameRequest
    ): BaseResponse<UpdateMusicStyleNameResponse> {
        return callApi {
            service.updateMusicStyleName(accountHeaders, body)
        }
    }

    // Runs the call; on 401 refreshes the token once and retries, otherwise keeps the first response.
    private suspend inline fun <T> callApi(
        ignoreAuthError: Boolean = false,
        crossinline block: suspend () -> BaseResponse<T>
    ): BaseResponse<T> = withContext(Dispatchers.IO) {
        // A thrown error other than cancellation is logged and turned into a response by
        // ApiException, so the 401 check below always has a response to inspect.
        val response = try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates instead of being turned
            // into an ordinary error response.
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "api call failed: ${e.message}" }
            ApiException.build(e).toResponse()
        }
        // Every code other than 401 is handed back as it is, failures included, and no refresh is
        // attempted for them.
        if (response.code != 401) {
            return@withContext response
        }
        // If the refresh fails, a 401 with null data is built in place of a retry, and the login
        // page opens unless the caller passed ignoreAuthError.
        val retried = if (!AccountManager.refreshTokenWithLock()) {
            LogUtil.e("HttpRepo") { "token refresh failed, ignoreAuthError=$ignoreAuthError" }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse<T>(401, null, "", "", 0L)
        } else {
            // The block runs a second time here, so it must be safe to repeat and must read its
            // headers when it runs. The accountHeaders getter and putHeadToken inside the block
            // both do that. This second call has no try, so an error it throws reaches the caller.
            withContext(Dispatchers.IO) { block() }
        }
        // Only a successful retry replaces the first response. For example, a failed refresh gives
        // the built 401, which is not a success, so the caller gets the server's original 401.
        if (retried.isSuccess()) retried else response
    }

    private const val FUNCTION_OPEN_STATUS = 1
    private const val OTA_ROLLBACK_REQUEST_VERSION = 1000
    /**
     * Several methods log under the literal "HttpRepo", which has the same value as this tag.
     */
    private const val TAG = "HttpRepo"

    /**
     * The cached sign key. It is volatile so that the lock-free fast path in getSignKey sees the
     * value written under the mutex. In this object it is written only after a successful fetch
     * and is never cleared.
     */
    @Volatile
    private var signKey: String? = null

    /**
     * Serializes the first sign-key fetch, so that concurrent callers share one network request.
     */
    private val signKeyMutex = Mutex()

    /**
     * The property's JVM getter is renamed to service(), because the default name getService()
     * would clash with the explicit function below.
     */
    @get:JvmName("service")
    val service: HttpService by lazy {
        // Created on first access and then shared by every call in this object, including those
        // made through the nested api object.
        HttpService.create()
    }

    /**
     * Returns the same lazily created instance as the property.
     */
    fun getService(): HttpService = service

    /** The account-token headers, read afresh on each use. */
    val accountHeaders: Map<String, String>
        /**
         * Rebuilt on each read, so the Authorization value reflects the token held at that moment.
         */
        @JvmName("accountHeaders") get() = getAccountHeaders()

    val defaultHeader: Map<String, String>
        /**
         * Also rebuilt on each read; it carries no token.
         */
        @JvmName("defaultHeader") get() = getDefaultHeader()

    suspend fun uploadMusicFile(
        musicStyle: HLMusicStyleEntity,
        filePath: String,
        isCustomizeMusicStyle: Boolean,
    ): UploadFile6201Response? {
        // Keeps only the associated response and drops the code and message from the full result.
        return uploadMusicFileWithResult(musicStyle, filePath, isCustomizeMusicStyle).response
    }

    suspend fun uploadMusicFileWithResult(
        musicStyle: HLMusicStyleEntity,
        filePath: String,
        isCustomizeMusicStyle: Boolean,
        scenario: String? = null,
    ): UploadMusicFileResult {
        // Built only to derive the businessId, businessName and dataId values. Its empty requestId
        // is never sent, because the real one comes from the upload policy later.
        val associateRequest = buildPresetAssociateFileRequest(
            requestId = "",
            uploadType = "6",
            musicStyle = musicStyle,
            isCustomizeMusicStyle = isCustomizeMusicStyle,
        )
        // A preset update (non-empty dataId) drops the scenario
        if (!associateRequest.dataId.isNullOrEmpty() && !scenario.isNullOrEmpty()) {
            LogUtil.d(TAG) {
                "PresetSwitchTrace: scenario stripped for preset update: dataId=${associateRequest.dataId}, scenario=$scenario"
            }
        }
        // Example: for a customized style the businessId is empty and the musicId becomes the
        // dataId, so the call counts as a preset update and the scenario is sent as null. For an
        // official style the dataId is null and the scenario passes through.
        return uploadAccountFileWithResult(
            filePath = filePath,
            uploadType = associateRequest.uploadType,
            businessId = associateRequest.businessId,
            businessName = associateRequest.businessName,
            dataId = associateRequest.dataId,
            scenario = if (associateRequest.dataId.isNullOrEmpty()) scenario else null,
        )
    }

    /** 通用外部文件上传流程：获取签名、上传配置、上传文件、关联文件。
     *  [businessId]/[businessName]/[dataId]/[scenario] 等字段按业务场景可选传入。 */
    suspend fun uploadAccountFileWithResult(
        filePath: String,
        uploadType: String,
        businessId: String? = null,
        businessName: String? = null,
        dataId: String? = null,
        scenario: String? = null,
    ): UploadMusicFileResult {
        // Each of the three steps below stops the chain on failure and returns a result with no
        // response.
        val sign = getSignKey() ?: run {
            LogUtil.e(TAG) { "PresetSwitchTrace: upload aborted at getSignKey, sign=null" }
            return UploadMusicFileResult(null)
        }
        // Requests upload policy type 2, the same type that getRecordingUploadConfig asks for.
        val uploadPolicy = getUploadConfig(sign = sign.data, configType = 2) ?: run {
            LogUtil.e(TAG) { "PresetSwitchTrace: upload aborted at getUploadPolicy, config=null" }
            return UploadMusicFileResult(null)
        }
        // Returns false both when the storage host answers with a code other than 200 and when the
        // post throws.
        val uploaded = uploadFile(uploadConfigResponse = uploadPolicy, filePath = filePath)
        if (!uploaded) {
            LogUtil.e(TAG) { "PresetSwitchTrace: upload aborted at uploadFile, host=${uploadPolicy.host}, file=${File(filePath).name}" }
            return UploadMusicFileResult(null)
        }
        // The requestId from the upload policy is what links this association to the object that
        // was just uploaded.
        return associateFileWithResult(
            AssociateFileRequest(
                requestId = uploadPolicy.requestId,
                uploadType = uploadType,
                businessId = businessId,
                businessName = businessName,
                dataId = dataId,
                scenario = scenario,
            ),
        )
    }

    /**
     * 仅获取通用账号文件上传配置信息，不负责执行文件上传。
     */
    suspend fun getAccountUploadConfig(configType: Int): UploadConfigResponse? {
        // Returns null when no sign key can be obtained, or when the policy request fails or does
        // not return 200.
        val sign = getSignKey() ?: return null
        return getUploadConfig(sign = sign.data, configType = configType)
    }

    /**
     * 获取“录音文件上传”业务配置。
     * 等价于 [getAccountUploadConfig] + configType=2。
     */
    suspend fun getRecordingUploadConfig(): UploadConfigResponse? {
        // Passes the fixed type 2.
        return getAccountUploadConfig(configType = 2)
    }

    /**
     * 通用账号文件上传完成后的资源关联接口。
     */
    suspend fun associateAccountFileWithResult(body: AssociateFileRequest): UploadMusicFileResult {
        // Exposes the private association step, so that callers who upload by other means can link
        // their file.
        return associateFileWithResult(body)
    }

    /**
     * Returns an empty list at the first step that fails: an empty input, no sign key, a failed
     * upgrade check, no usable responses or a failed download-link request. Failures never throw,
     * except for cancellation.
     */
    suspend fun get6303UpgradeInfo(requestList: List<UpgradeRequest>): ArrayList<Firmware6303Info> {
        val firmwareInfoList = ArrayList<Firmware6303Info>()
        if (requestList.isEmpty()) {
            return firmwareInfoList
        }

        // 1. Get SignKey
        val signKeyResponse = getSignKey() ?: return firmwareInfoList

        // 2. Check Upgrade
        val upgradeList = checkUpgrade(signKeyResponse.data, requestList) ?: return firmwareInfoList
        // Responses are matched to requests by position. A response whose serial number is still
        // empty takes the serial of the caller's request at the same index.
        upgradeList.forEachIndexed { index, response ->
            if (response != null && response.deviceSn.isNullOrEmpty()) {
                response.deviceSn = requestList.getOrNull(index)?.deviceSn
            }
        }

        // 2.1 Keep only the highest version for each package code; on a tie the first one wins.
        val maxUpgradeList = upgradeList
            .filterNotNull()
            .groupBy { it.packageCode }
            .values
            .mapNotNull { items ->
                items.reduceOrNull { current, next ->
                    if ((current.versionValue ?: 0) >= (next.versionValue ?: 0)) current else next
                }
            }
        // Every package-code group keeps exactly one item, so the list is empty only when no
        // non-null response came back. Example: X at version 3, X at version 5 and Y with no
        // version leave X at 5 and Y, with the missing version compared as 0.
        if (maxUpgradeList.isEmpty()) {
            return firmwareInfoList
        }

        // 3. Batch get download info
        val downloadList = getBatchDownloadInfo(signKeyResponse.data, maxUpgradeList) ?: return firmwareInfoList

        // 4. Merge
        downloadList.filterNotNull().forEach { download ->
            val relatedUpgrade = maxUpgradeList.find { it.packageCode == download.packageCode }
            // Downloads whose package code matches no kept upgrade response get type 0, no
            // description and no timestamp.
            val upgradeType = relatedUpgrade?.upgradeType ?: 0
            // A language setting of 0 picks packageDescription and any other value picks
            // packageDescriptionEn. A missing text becomes an empty string.
            val packageDescription =
                if (SPUtils.getInstance("").selectLanguage == 0) {
                    relatedUpgrade?.packageDescription
                } else {
                    relatedUpgrade?.packageDescriptionEn
                } ?: ""
            // The download object is mutated before it is copied, so the description and timestamp
            // set here carry into the copy, which only overrides upgradeType.
            download.packageDescription = packageDescription
            download.updateTimestamp = relatedUpgrade?.updateTimestamp
            val firmwareInfo =
                Firmware6303Info(
                    info = download.copy(upgradeType = upgradeType),
                )
            // One entry per non-null download, in the order the server returned them.
            firmwareInfoList.add(firmwareInfo)
        }
        return firmwareInfoList
    }

    /**
     * Makes a single upgrade-check attempt; any failure ends in an empty list.
     */
    suspend fun getCommonUpgradeInfo(requestList: List<UpgradeRequest>): ArrayList<FirmwareInfo> =
        collectCommonUpgradeInfo(
            requestList = requestList,
            loadUpgradeInfo = { sign, requests -> checkUpgrade(sign, requests) },
        )

    /**
     * maxRetryCount counts attempts, not retries, and the delay runs only between them. The
     * defaults allow at most 5 calls with 4 waits of 1000 ms. checkUpgrade returns null on any
     * error or non-200 code, so every failure is retried, not just timeouts. A count of 0 makes no
     * call and yields an empty list.
     */
    suspend fun getCommonUpgradeInfoWithTimeoutRetry(
        requestList: List<UpgradeRequest>,
        maxRetryCount: Int = 5,
        retryDelayMs: Long = 1000L,
    ): ArrayList<FirmwareInfo> =
        collectCommonUpgradeInfo(
            requestList = requestList,
            loadUpgradeInfo = { sign, requests ->
                var upgradeList: List<UpgradeResponse>? = null
                for (attempt in 0 until maxRetryCount) {
                    upgradeList = checkUpgrade(sign, requests)
                    if (upgradeList != null) {
                        break
                    }

                    if (attempt < maxRetryCount - 1) {
                        delay(retryDelayMs)
                    }
                }
                upgradeList
            },
        )

    /**
     * Shared by both common variants. Unlike the 6303 flow, it keeps every non-null response
     * without picking a highest version per package. It copies only minSupportedAppVersion across,
     * and every entry gets device type 0.
     */
    private suspend fun collectCommonUpgradeInfo(
        requestList: List<UpgradeRequest>,
        loadUpgradeInfo: suspend (String, List<UpgradeRequest>) -> List<UpgradeResponse>?,
    ): ArrayList<FirmwareInfo> {
        val firmwareInfoList = ArrayList<FirmwareInfo>()
        if (requestList.isEmpty()) {
            return firmwareInfoList
        }

        val signKeyResponse = getSignKey() ?: return firmwareInfoList

        val upgradeList = loadUpgradeInfo(signKeyResponse.data, requestList) ?: return firmwareInfoList
        // Fills an empty serial from the caller's request at the same position.
        upgradeList.forEachIndexed { index, response ->
            if (response != null && response.deviceSn.isNullOrEmpty()) {
                response.deviceSn = requestList.getOrNull(index)?.deviceSn
            }
        }

        val validUpgradeList = upgradeList.filterNotNull()
        if (validUpgradeList.isEmpty()) {
            return firmwareInfoList
        }

        // The download links are requested for every valid response. Without the per-package
        // selection of the 6303 flow, a package code that occurs twice is requested twice.
        val downloadList = getBatchDownloadInfo(signKeyResponse.data, validUpgradeList) ?: return firmwareInfoList

        // Matching uses the first upgrade response with the same package code. If two responses
        // share a code, both downloads take the first one's minSupportedAppVersion.
        downloadList.filterNotNull().forEach { download ->
            val relatedUpgrade = validUpgradeList.find { it.packageCode == download.packageCode }
            download.minSupportedAppVersion = relatedUpgrade?.minSupportedAppVersion
            val firmwareInfo =
                FirmwareInfo(
                    deviceType = 0,
                    info = download,
                )
            firmwareInfoList.add(firmwareInfo)
        }
        return firmwareInfoList
    }

    /**
     * Unlike the other upgrade flows, failures surface as exceptions. An empty input throws
     * IllegalArgumentException, and a missing sign key or a non-200 code throws
     * IllegalStateException. Null check data yields an empty list, while null download data
     * throws.
     */
    suspend fun getCommonUpgradeInfoOrThrow(requestList: List<UpgradeRequest>): List<FirmwareInfo> {
        require(requestList.isNotEmpty()) { "requestList must not be empty" }

        // Caches nothing beyond what getSignKey already caches; the same key signs both requests
        // below.
        val signKey = getSignKeyOrThrow()
        // A response without a serial number takes the one of the request at the same position
        val upgradeResponseList = checkUpgradeOrThrow(signKey.data, requestList).mapIndexed { index, response ->
            if (response == null || !response.deviceSn.isNullOrEmpty()) {
                return@mapIndexed response
            }
            response.deviceSn = requestList.getOrNull(index)?.deviceSn
            response
        }.filterNotNull()
        // Reached when the check returned no data or only null items; no download request is made
        // then.
        if (upgradeResponseList.isEmpty()) {
            return emptyList()
        }

        return getBatchDownloadInfoOrThrow(signKey.data, upgradeResponseList)
            .filterNotNull()
            .map { response ->
                val upgradeResponse = upgradeResponseList.firstOrNull {
                    it.packageCode == response.packageCode
                }
                // The selectLanguage value 0 selects the packageDescription text, any other value
                // the packageDescriptionEn text, and an empty string is used when no upgrade
                // response matches.
                response.packageDescription = if (SPUtils.getInstance("").selectLanguage == 0)
                    upgradeResponse?.packageDescription ?: ""
                else
                    upgradeResponse?.packageDescriptionEn ?: ""
                // Advice and upgrade type are copied from the first upgrade response with the same
                // package code, with 0 when there is none.
                response.advised = upgradeResponse?.advised ?: 0
                response.upgradeType = upgradeResponse?.upgradeType ?: 0
                FirmwareInfo(0, response)
            }
    }

    /**
     * Every response must carry packageCode and versionValue. A missing one makes the !! throw a
     * NullPointerException, which this method does not catch.
     */
    private suspend fun getBatchDownloadInfoOrThrow(
        sign: String,
        upgradeResponseList: List<UpgradeResponse>,
    ): List<DownloadResponse> {
        val downloadRequests = upgradeResponseList.map { response ->
            DownloadRequest(
                response.deviceSn,
                response.packageCode!!,
                response.versionValue!!
            )
        }
        // The signature covers this timestamp and the JSON of the same list that becomes the body.
        // If either is changed without the other, the signature no longer matches what is sent.
        val timestamp = System.currentTimeMillis()
        val json = Util.toJsonString(downloadRequests, false, false, true)
        val requestInfo = makeSignStr(sign, timestamp, json)
        val response1 = getService().getBatchDownloadUrl(
            BaseRequest(
                requestInfo,
                timestamp,
                downloadRequests
            )
        )
        // A non-200 code throws, whatever message the server sent, so the caller gets no partial
        // data.
        if (response1.code != 200) {
            throw IllegalStateException("getBatchDownloadUrl failed code=${response1.code}")
        }
        return response1.data ?: throw IllegalStateException("getBatchDownloadUrl returned null data")
    }

    /**
     * Sends the app package and version code as headers. Unlike requestCheckUpgrade, it leaves
     * serial filling to its caller.
     */
    private suspend fun checkUpgradeOrThrow(
        sign: String,
        requestList: List<UpgradeRequest>
    ): List<UpgradeResponse?> {
        val timestamp = System.currentTimeMillis()
        val json = Util.toJsonString(requestList, false, false, true)
        val requestInfo = makeSignStr(sign, timestamp, json)
        val baseRequest = BaseRequest(requestInfo, timestamp, requestList)
        val pkgName = Utils.packageName
        val versionCode = Utils.versionCode
        val headerMap = hashMapOf<String, String>().apply {
            put("APP-PKG-CODE", pkgName)
            put("APP-VERSION-VALUE", versionCode.toString())
        }
        val baseResponse = getService().checkBatchUpgrade(headerMap, baseRequest)
        LogUtil.i("HttpRepo") { "upgrade strict resp = $baseResponse" }
        // Network errors are not caught here either; they propagate to
        // getCommonUpgradeInfoOrThrow.
        if (baseResponse.code != 200) {
            throw IllegalStateException("checkBatchUpgrade failed code=${baseResponse.code}")
        }
        // A 200 without data counts as "no upgrades" rather than as an error.
        return baseResponse.data ?: emptyList()
    }

    private suspend fun getSignKeyOrThrow(): SignKeyResponse {
        LogUtil.d("HttpRepo") { "getSignKeyOrThrow" }
        // Turns the null result of getSignKey into an IllegalStateException.
        return getSignKey() ?: throw IllegalStateException("getSignKey failed")
    }

    private suspend fun getDownloadInfo(
        sign: String,
        deviceSn: String,
        upgradeResponse: UpgradeResponse
    ): DownloadResponse? {
        val downloadRequest = DownloadRequest(
            deviceSn,
            upgradeResponse.packageCode!!,
            upgradeResponse.versionValue!!
        )
        val timestamp = System.currentTimeMillis()

        val json = if (TextUtils.isEmpty(deviceSn))
            GsonUtils.toJson(
                DownloadBasicRequest(

                    downloadRequest.packageCode,
                    downloadRequest.versionValue
                )
            )
        else
            GsonUtils.toJson(downloadRequest)

        val requestInfo = makeSignStr(sign, timestamp, json)
        val baseRequest = BaseRequest(requestInfo, timestamp, downloadRequest)
        // Any failure, including a non-200 code, yields null instead of throwing; a cancellation is
        // rethrown.
        return try {
            val baseResponse: com.syralix.application.httpcommon.http.entites.BaseResponse<DownloadResponse> =
                getService().getDownloadUrl(baseRequest)

            return if (baseResponse.code == 200) baseResponse.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 请求固件升级信息
     */
    suspend fun getUpgradeInfo(): List<FirmwareInfo> {
        val upgradeList: MutableList<FirmwareInfo> = arrayListOf()
        val signKeyResponse = getSignKey() ?: return upgradeList
        // 检查升级
        val requestList = checkUpgrade(signKeyResponse.data)?.filterNotNull() ?: return upgradeList
        // 获取下载信息
        val downloadList = getBatchDownloadInfo(signKeyResponse.data, requestList)?.filterNotNull() ?: return upgradeList
        // Each download takes description, advice and upgrade type from the first upgrade response
        // with the same package code; a download without a match gets an empty description and
        // zeros.
        val infoList = downloadList.map {
            val request = requestList.find { req -> it.packageCode == req.packageCode }
            val descr = if (SPUtils.getInstance("").selectLanguage == 0) {
                request?.packageDescription
            } else {
                request?.packageDescriptionEn
            }
            it.packageDescription = descr ?: ""
            it.advised = request?.advised ?: 0
            it.upgradeType = request?.upgradeType ?: 0
            FirmwareInfo(0, it)
        }.toMutableList()
        upgradeList.addAll(infoList)
        return upgradeList
    }

    /**
     * 获取配置信息
     */
    suspend fun getConfigInfo(): List<FirmwareInfo> {
        val configList: MutableList<FirmwareInfo> = arrayListOf()
        val signKeyResponse = getSignKey() ?: return configList
        val sign = signKeyResponse.data
        val devConfigList = getConfigList(sign)?.filterNotNull()
        // When the config list could not be read, no upgrade check is made and the method returns
        // the empty list.
        val query = if (devConfigList != null) checkUpgrade(sign, devConfigList) else null
        val upgradeList = query?.filterNotNull() ?: return configList
        // Unlike the firmware flows, no description or upgrade type is merged into these entries.
        val result = getBatchDownloadInfo(sign, upgradeList)?.filterNotNull()?.map { FirmwareInfo(0, it) }?.toMutableList() ?: mutableListOf()
        configList.addAll(result)
        return configList
    }

    /**
     * 获取App更新信息
     */
    suspend fun getAppUpgradeInfo(packageCode: String, versionValue: Int, hasDev: Boolean = false): UpgradeResponse? {
        // Returns null when there is no sign key, when the call throws (except on cancellation) or
        // when the code is not 200.
        val signKeyResponse = getSignKey() ?: return null
        val timestamp = System.currentTimeMillis()
        // The request carries no serial, only the given package code and version.
        val upgradeRequest = UpgradeRequest(null, packageCode, versionValue)
        val content = Util.toJsonString(upgradeRequest, false, false, true)
        val sign = makeSignStr(signKeyResponse.data, timestamp, content)
        val request = BaseRequest(sign, timestamp, upgradeRequest)
        val appPkgCode = Utils.packageName
        val appVersionValue = Utils.versionCode.toString()
        val headers = hashMapOf(
            "APP-PKG-CODE" to appPkgCode,
            "APP-VERSION-VALUE" to appVersionValue
        )
        // Without a device only the app headers are sent. With one, the system package code and RX
        // version are added.
        if (hasDev) {
            val type = if (Util.isBleDevice()) {
                5
            } else if (Util.isClassicDevice()) {
                7
            } else if (Util.is6301Device()) {
                // Later non-empty serial numbers take precedence
                var deviceType = 1
                if (HlDevice.getSn(PostProtocol.DeviceType.RX)?.isNotEmpty() == true) {
                    deviceType = 1
                }
                if (HlDevice.getSn(PostProtocol.DeviceType.TX1)?.isNotEmpty() == true) {
                    deviceType = 2
                }
                if (HlDevice.getSn(PostProtocol.DeviceType.TX2)?.isNotEmpty() == true) {
                    deviceType = 4
                }
                // Example: if RX and TX2 have serials but TX1 has none, the type is 4; if only TX1
                // has one, it is 2. With no serial at all it stays 1.
                deviceType
            } else {
                1
            }
            // The chosen type selects only the device code. The version header is always the RX
            // version, whichever type was picked.
            headers["SYS-PKG-CODE"] = HlDevice.getDeviceCode(type)
            headers["SYS-VERSION-VALUE"] = HlDevice.getVersionCode(PostProtocol.DeviceType.RX).toString()
        }
        // runCatching also catches cancellation, so it is rethrown by hand. The return inside
        // getOrElse leaves the whole function with null.
        val response = kotlin.runCatching { getService().checkUpgrade(headers, request) }.getOrElse {
            if (it is CancellationException) throw it
            LogUtil.d(TAG) { "getAppUpgradeInfo error = ${it.message}" }
            return null
        }
        LogUtil.d(TAG) { "getAppUpgradeInfo resp = $response" }
        return if (response.code == 200) {
            response.data
        } else {
            null
        }
    }

    /**
     * These match the literals 5 and 7 used for the same device kinds in getAppUpgradeInfo.
     */
    private const val DEVICE_TYPE_BLE = 5
    private const val DEVICE_TYPE_CLASSIC = 7

    // The slots of a device with two mics and a charging box, by HlDevice type (see
    // HLDeviceType.toDeviceType): TX1, TX2 and the box.
    private const val SN_DEVICE_LEFT = 2
    private const val SN_DEVICE_RIGHT = 4
    private const val SN_DEVICE_CHARGE_BOX = 5

    /**
     * Returns the server's data only for code 200. Any other code, or a thrown error, yields null.
     * A response without packageCode or versionValue throws inside runCatching and so also ends in
     * null.
     */
    private suspend fun getBatchDownloadInfo(sign: String, upgradeResponseList: List<UpgradeResponse>) : List<DownloadResponse>? {
        val result = runCatching {
            val downloadRequest = upgradeResponseList.filterNotNull().map {
                DownloadRequest(it.deviceSn, it.packageCode!!, it.versionValue!!)
            }
            val timestamp = System.currentTimeMillis()
            val json = Util.toJsonString(downloadRequest, false, false, true)
            val baseRequest = BaseRequest(makeSignStr(sign, timestamp, json), timestamp, downloadRequest)
            service.getBatchDownloadUrl(baseRequest)
        }
        // The return inside onSuccess leaves the whole function, because these lambdas are inline;
        // a non-200 code falls through to the final null.
        result.onSuccess { response ->
            if (response.code == 200) {
                return response.data
            }
        }.onFailure {
            // runCatching caught the cancellation as well, so it is rethrown here to keep
            // cancellation working.
            if (it is CancellationException) throw it
            it.printStackTrace()
        }
        return null
    }

    /**
     * Returns null when the request fails; cancellation is rethrown.
     */
    internal suspend fun checkUpgrade(
        sign: String,
        upgradeRequestList: List<UpgradeRequest>? = null
    ): List<UpgradeResponse>? {
        // A non-200 code reaches this point as a null from requestCheckUpgrade, so callers cannot
        // tell it apart from a network failure.
        return runCatching {
            requestCheckUpgrade(sign, upgradeRequestList)
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            error.printStackTrace()
            null
        }
    }

    /**
     * Retries on socket timeouts up to maxRetryCount times, then throws
     * CheckBatchUpgradeTimeoutException.
     */
    internal suspend fun checkUpgradeWithTimeoutRetry(
        sign: String,
        upgradeRequestList: List<UpgradeRequest>?,
        maxRetryCount: Int,
        retryDelayMs: Long,
        ): List<UpgradeResponse>? {
        // maxRetryCount counts retries after the first attempt, so 2 allows up to 3 calls. Any
        // error that is not a timeout is rethrown at once, and a non-200 code returns null without
        // a retry.
        var retryCount = 0
        var lastError: Throwable? = null
        while (true) {
            try {
                return requestCheckUpgrade(sign, upgradeRequestList)
            } catch (error: Throwable) {
                if (error is CancellationException) throw error
                lastError = error
                // A timeout counts even when it is wrapped, because the check walks the whole
                // cause chain.
                if (!isSocketTimeoutError(error)) throw error
                if (retryCount >= maxRetryCount) {
                    break
                }
                retryCount++
                LogUtil.w(TAG) {
                    "checkBatchUpgrade timeout, retry $retryCount/$maxRetryCount after ${retryDelayMs}ms"
                }
                delay(retryDelayMs)
            }
        }
        // Reached only after the retries are used up; the last timeout is kept as the cause.
        throw CheckBatchUpgradeTimeoutException(lastError)
    }

    /**
     * Throws on network errors and returns null on a non-200 code. The body is the caller's list,
     * or requests derived from the device when no list is given.
     */
    private suspend fun requestCheckUpgrade(
        sign: String,
        upgradeRequestList: List<UpgradeRequest>? = null,
    ): List<UpgradeResponse>? {
        val upgradeRequest = buildUpgradeRequestBody(upgradeRequestList)
        val timestamp = System.currentTimeMillis()
        val json = Util.toJsonString(upgradeRequest, false, false, true)
        val request = BaseRequest(makeSignStr(sign, timestamp, json), timestamp, upgradeRequest)
        // The request carries the same app package and version headers that buildUpgradeHeader
        // builds for every check.
        val response = service.checkBatchUpgrade(buildUpgradeHeader(), request)
        LogUtil.i(TAG) { "upgrade resp = $response" }
        if (response.code == 200) {
            // Responses without a serial number take it from the request at the same position.
            response.data?.forEachIndexed { index, item ->
                if (item != null && item.deviceSn.isNullOrEmpty()) {
                    item.deviceSn = upgradeRequest.getOrNull(index)?.deviceSn
                }
            }
            return response.data
        }
        return null
    }

    /**
     * A given list is used as it is, even when it is empty. Otherwise a BLE or classic device gets
     * one request, and a 6301 device gets one for each slot with a non-empty serial. Any other
     * device gets all three slots. Example: a 6301 with left and box serials gives requests for 2
     * and 5.
     */
    private fun buildUpgradeRequestBody(upgradeRequestList: List<UpgradeRequest>?): List<UpgradeRequest> {
        if (upgradeRequestList != null) {
            return upgradeRequestList
        }

        if (Util.isBleDevice()) {
            return listOf(createRequest(DEVICE_TYPE_BLE))
        } else if (Util.isClassicDevice()) {
            return listOf(createRequest(DEVICE_TYPE_CLASSIC))
        }

        val result = ArrayList<UpgradeRequest>()
        if (Util.is6301Device()) {
            HlDevice.getSn(SN_DEVICE_LEFT)?.takeIf { it.isNotEmpty() }?.let {
                result.add(createRequest(SN_DEVICE_LEFT))
            }
            HlDevice.getSn(SN_DEVICE_RIGHT)?.takeIf { it.isNotEmpty() }?.let {
                result.add(createRequest(SN_DEVICE_RIGHT))
            }
            HlDevice.getSn(SN_DEVICE_CHARGE_BOX)?.takeIf { it.isNotEmpty() }?.let {
                result.add(createRequest(SN_DEVICE_CHARGE_BOX))
            }
        } else {
            result.add(createRequest(SN_DEVICE_LEFT))
            result.add(createRequest(SN_DEVICE_RIGHT))
            result.add(createRequest(SN_DEVICE_CHARGE_BOX))
        }
        return result
    }

    /**
     * Identifies the app to the upgrade service by package name and version code.
     */
    private fun buildUpgradeHeader(): HashMap<String, String> {
        val packageCode = Utils.packageName
        val versionCode = Utils.versionCode
        return hashMapOf(
            "APP-PKG-CODE" to packageCode,
            "APP-VERSION-VALUE" to versionCode.toString()
        )
    }

    /**
     * Walks the cause chain, so a timeout wrapped by another exception still counts.
     */
    private fun isSocketTimeoutError(error: Throwable?): Boolean {
        var current = error
        while (current != null) {
            if (current is SocketTimeoutException) return true
            current = current.cause
        }
        return false
    }

    /**
     * Lets callers tell an exhausted series of timeouts apart from other failures, with the last
     * timeout kept as the cause.
     */
    class CheckBatchUpgradeTimeoutException(cause: Throwable?) : Exception(cause)

    /**
     * Reads the 6701OTA entry, whose configValue must be a JSON array of strings, and turns each
     * string into an upgrade request with no serial and version 1000. Example: ["a","b"] gives two
     * requests. A missing entry, a parse error, a failed call or a non-200 code all give null.
     */
    private suspend fun getConfigList(sign: String): List<UpgradeRequest>? {
        val configList = listOf(ConfigListRequest("6701OTA"))
        val timestamp = System.currentTimeMillis()
        /**
         * Signs the GsonUtils JSON of the list; the same list is sent as the body.
         */
        val keyValue = makeSignStr(sign, timestamp, GsonUtils.toJson(configList))
        val request = BaseRequest(keyValue, timestamp, configList)
        val headerMap = HashMap<String, String>().apply {
            put("PRODUCT-MODEL", Product.getProductName(HlDevice.productId))
            put("SYS-VERSION-VALUE", HlDevice.getVersionCode(PostProtocol.DeviceType.RX).toString())
        }
        runCatching {
            getService().getConfigList(headerMap, request)
        }.onSuccess { response ->
            if (response.code == 200) {
                response.data?.let { data ->
                    val config = data["6701OTA"]
                    LogUtil.i("HttpRepo") { "getConfigList: $config" }
                    // This return, like the one below, leaves getConfigList itself, because the
                    // surrounding lambdas are inline.
                    if (config == null) return null
                    return try {
                        val type = object : TypeToken<List<String>>() {}.type
                        val list = GsonUtils.fromJson<List<String>>(config.configValue, type)
                        // A configValue that parses to null also ends in null.
                        list?.map { UpgradeRequest(null, it, 1000) }
                    } catch (e: Exception) {
                        LogUtil.e("HttpRepo") { "Failed to parse configValue: ${e.message}" }
                        null
                    }
                }
            }
        }.onFailure {
            if (it is CancellationException) throw it
            it.printStackTrace()
        }
        return null
    }

    /**
     * 按 key 列表批量拉取配置。
     * @param configKeyList 要查询的配置 key
     * @return 服务端返回的 (configKey, 配置值是否为 1)；获取签名失败或请求失败时返回 null。
     */
    suspend fun getConfigListInfo(configKeyList: List<String>): List<Pair<String, Boolean>>? {
        val sign = getSignKey() ?: return null
        val country = getCurrentCountry()
        val configs = configKeyList.map { ConfigListRequest(it) }
        val timestamp = System.currentTimeMillis()
        val keyValue = makeSignStr(sign.data, timestamp, Util.toJsonString(configs, false, false, true))
        val request = BaseRequest(keyValue, timestamp, configs)
        val headerMap = HashMap<String, String>().apply {
            put("PRODUCT-MODEL", Product.getProductName(HlDevice.productId))
            put("SYS-VERSION-VALUE", HlDevice.getVersionCode(PostProtocol.DeviceType.RX).toString())
            // getCurrentCountry returns a non-null String, so this header is always set, even when
            // it is empty.
            country?.let { put("X-DEVICE-COUNTRY", it) }
        }
        runCatching {
            getService().getConfigList(headerMap, request)
        }.onSuccess { response ->
            if (response.code == 200) {
                response.data?.let { data ->
                    return data.map { (key, config) ->
                        key to (config.configValue?.toIntOrNull() == 1)
                    }
                }
            }
        }.onFailure {
            if (it is CancellationException) throw it
            it.printStackTrace()
        }
        return null
    }

    //region 上传配置
    private suspend fun getUploadConfig(sign: String, configType: Int): UploadConfigResponse? {
        val timestamp = System.currentTimeMillis()
        val keyValue = makeSignStr(sign, timestamp, Util.toJsonString(configType, false, false, true))
        val request = BaseRequest(keyValue, timestamp, configType)
        runCatching {
            getService().getUploadPolicy(request)
        }.onSuccess {
            // Returns the policy only on 200; any other code is logged and ends in null.
            if (it.code == 200) return it.data
            LogUtil.e("HttpRepo") { "PresetSwitchTrace: getUploadPolicy code=${it.code}, msg=${it.msg}" }
        }.onFailure { e ->
            if (e is CancellationException) throw e
            LogUtil.e("HttpRepo", { "PresetSwitchTrace: getUploadPolicy onFailure" }, { e })
            e.printStackTrace()
        }
        return null
    }
    //endregion

    private suspend fun uploadFile(uploadConfigResponse: UploadConfigResponse, filePath: String): Boolean {
        val file = File(filePath)
        val formDataMap: HashMap<String, RequestBody> = hashMapOf(
            "requestId" to uploadConfigResponse.requestId.toRequestBody("text/plain".toMediaTypeOrNull()),
            "OSSAccessKeyId" to (uploadConfigResponse.accessid?.toRequestBody("text/plain".toMediaTypeOrNull()) ?: "".toRequestBody("text/plain".toMediaTypeOrNull())),
            "policy" to (uploadConfigResponse.policy?.toRequestBody("text/plain".toMediaTypeOrNull()) ?: "".toRequestBody("text/plain".toMediaTypeOrNull())),
            "signature" to (uploadConfigResponse.signature?.toRequestBody("text/plain".toMediaTypeOrNull()) ?: "".toRequestBody("text/plain".toMediaTypeOrNull())),
            "key" to (uploadConfigResponse.dir + file.name).toRequestBody("text/plain".toMediaTypeOrNull()),
            "callback" to (uploadConfigResponse.callback?.toRequestBody("text/plain".toMediaTypeOrNull()) ?: "".toRequestBody("text/plain".toMediaTypeOrNull())),
            "success_action_status" to "200".toRequestBody("text/plain".toMediaTypeOrNull())
        )
        // The file is read only when the request is sent, so it must still exist then; a failed
        // read lands in the catch below and yields false.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        try {
            val uploadService = getService()
            val baseFileResponse = uploadService.uploadFile(uploadConfigResponse.host, formDataMap, part)
            if (baseFileResponse.code == 200) {
                return true
            }
            LogUtil.e("HttpRepo") { "PresetSwitchTrace: uploadFile oss code=${baseFileResponse.code}, msg=${baseFileResponse.msg}" }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo", { "PresetSwitchTrace: uploadFile onFailure, host=${uploadConfigResponse.host}" }, { e })
            e.printStackTrace()
        }
        return false
    }

    private suspend fun associateFile(
        requestId: String,
        uploadType: String,
        musicStyle: HLMusicStyleEntity,
        isCustomizeMusicStyle: Boolean
    ): UploadFile6201Response? {
        return associateFileWithResult(
            buildPresetAssociateFileRequest(requestId, uploadType, musicStyle, isCustomizeMusicStyle)
        ).response
    }

    /**
     * Sends the default headers with the account token added. A non-200 code keeps the code and
     * message with a null response, and a thrown error (cancellation apart) gives a result with
     * only a null response.
     */
    private suspend fun associateFileWithResult(body: AssociateFileRequest): UploadMusicFileResult {
        val headMap = HashMap<String, String>()
        headMap.putAll(getDefaultHeader())
        putHeadToken(headMap)
        try {
            val associateFile = getService().associateFile(headMap, body)
            LogUtil.i("HttpRepo") { "PresetSwitchTrace: associateFile code=${associateFile.code}, msg=${associateFile.msg}" }
            if (associateFile.code != 200) {
                LogUtil.e("HttpRepo") {
                    "PresetSwitchTrace: associateFile rejected: code=${associateFile.code}, msg=${associateFile.msg}, " +
                        "request(uploadType=${body.uploadType}, dataId=${body.dataId}, businessId=${body.businessId}, " +
                        "businessName=${body.businessName}, scenario=${body.scenario}, requestId=${body.requestId})"
                }
            }
            return UploadMusicFileResult(
                response = if (associateFile.code == 200) associateFile.data else null,
                code = associateFile.code,
                msg = associateFile.msg
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo", { "PresetSwitchTrace: associateFile onFailure" }, { e })
            e.printStackTrace()
        }
        return UploadMusicFileResult(response = null)
    }

    /**
     * For a customized style the businessId is empty, so the musicId goes in the third argument.
     * For an official style the businessId is the musicId and the third argument is null. A
     * missing musicName becomes an empty string.
     */
    private fun buildPresetAssociateFileRequest(
        requestId: String,
        uploadType: String,
        musicStyle: HLMusicStyleEntity,
        isCustomizeMusicStyle: Boolean
    ): AssociateFileRequest {
        val businessId = if (isCustomizeMusicStyle) "" else musicStyle.info.musicId
        return AssociateFileRequest(
            requestId,
            uploadType,
            if (businessId?.isNotEmpty() == true) null else musicStyle.info.musicId,
            musicStyle.info.musicName ?: "",
            businessId
        )
    }

    /**
     * 获取media列表
     *
     * @param position 位置
     * @return [MediaListResponse]/null
     */
    suspend fun getMediaList(position: String): MediaListResponse? {
        val signKeyResponse = getSignKey() ?: return null

        val mediaListRequest = MediaListRequest(position, HttpConst.HTTP_TERMINAL_TYPE)
        val timestamp = System.currentTimeMillis()
        val requestParams = makeSignStr(signKeyResponse.data, timestamp, GsonUtils.toJson(mediaListRequest))
        val body = BaseRequest(requestParams, timestamp, mediaListRequest)
        val headMap = HashMap<String, String>()
        val language = SPUtils.getInstance("").selectLanguage
        headMap["Accept-Language"] = if (language == 0) "zh_CN" else "en"
        try {
            val mediaListApi = getService().getMediaList(headMap, body)
            LogUtil.d("HttpRepo") { "getMediaList: $mediaListApi" }
            if (mediaListApi.code == 200) return mediaListApi.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "getMediaList: onFailure $e" }
            e.printStackTrace()
        }
        return null
    }

    /**
     * Sends the client headers from getHeaders, which carry no token, and returns true only when
     * the server reports success. An omitted serial is sent as an empty string.
     */
    suspend fun reportDeviceMac(
        mac: String,
        sn: String = ""
    ): Boolean {
        val signKeys = getSignKey() ?: return false
        val productName = Product.getProductNameV2(HlDevice.productId)
        val request = DeviceMacReport.Request(
            productModel = productName,
            mac = mac,
            deviceSn = sn
        )
        val time = System.currentTimeMillis()
        val signStr = makeSignStr(signKeys.data, time, GsonUtils.toJson(request))
        val baseRequest = BaseRequest(signStr, time, request)

        return try {
            getService().reportDeviceMac(getHeaders(), baseRequest).isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    suspend fun getDeviceMacBindInfo(
        mac: String,
    ): DeviceMacBindInfo.Response? {
        // Returns null when no key is available, when the server reports failure, or on any thrown
        // error but a cancellation.
        val signKeys = getSignKey() ?: return null
        val productName = Product.getProductNameV2(HlDevice.productId)
        val request = DeviceMacBindInfo.Request(
            productModel = productName,
            mac = mac
        )
        val time = System.currentTimeMillis()
        val signStr = makeSignStr(signKeys.data, time, GsonUtils.toJson(request))
        val baseRequest = BaseRequest(signStr, time, request)

        return try {
            val response = getService().getDeviceMacBindInfo(getHeaders(), baseRequest)
            if (response.isSuccess()) {
                return response.data
            } else {
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns true when the value parses to 1 and false for any other number. It returns null when
     * the key is missing, the value is not a number, the call fails or there is no sign key.
     * Example: "1" gives true, "0" gives false and "on" gives null.
     */
    suspend fun getPerformanceModeConfig(): Boolean? {
        LogUtil.d("HttpRepo") {
            "getPerformanceModeConfig: "
        }
        // The country is read before the sign key, so it is computed even when the method then
        // returns null.
        val country = getCurrentCountry()
        val signKeys = getSignKey() ?: return null

        val data = listOf(ConfigListRequest(configKey = "EnhancedModeSwitch"))
        val time = System.currentTimeMillis()
        val signStr = makeSignStr(signKeys.data, time, GsonUtils.toJson(data))
        val baseRequest = BaseRequest(signStr, time, data)

        val headerMap = getHeaders()
        headerMap["PRODUCT-MODEL"] = Product.getProductName(HlDevice.productId)
        headerMap["SYS-VERSION-VALUE"] = HlDevice.getVersionCode(PostProtocol.DeviceType.RX).toString()
        if (country != null) {
            headerMap["X-DEVICE-COUNTRY"] = country
        }

        return try {
            val response = getService().getConfigList(headerMap, baseRequest)
            if (response.isSuccess()) {
                @Suppress("UNCHECKED_CAST")
                val configs = response.data as Map<String, ConfigResponse>?
                // Enabled only when the config value parses to 1
                configs?.get("EnhancedModeSwitch")?.configValue?.toIntOrNull()?.equals(1)
            } else {
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    // Runs the operation with a valid sign key, or returns an error response when none can be obtained.
    private suspend fun <T> withValidSign(
        block: suspend (SignKeyResponse) -> BaseResponse<T>
    ): BaseResponse<T> {
        // Without a key the block never runs, and the caller gets code -1 with a message instead.
        val sign = getSignKey()
        if (sign == null) {
            LogUtil.e(TAG) { "Failed to get sign key" }
            return BaseResponse(-1, null, "Failed to get authentication", "", System.currentTimeMillis())
        }
        return block.invoke(sign)
    }

    /**
     * Returns the server's map only on success. The request is signed over Util.toJsonString of
     * the key list and sent with the client headers plus a fixed SYS-PKG-CODE.
     */
    suspend fun getSplashDurationConfig(): Map<String, ConfigKeyResponseDetail>? {
        val sign = getSignKey() ?: return null

        val configKeys = listOf(ConfigKey("MomaSoundSplashDuration"))
        val timestamp = System.currentTimeMillis()
        val signStr = makeSignStr(
            sign = sign.data, timestamp = timestamp, json = Util.toJsonString(configKeys, false, false, true)
        )
        val request = BaseRequest(signStr, timestamp, body = configKeys)
        val headers = getHeaders()
        headers["SYS-PKG-CODE"] = "com.syralix.larkc1"

        LogUtil.d(TAG) { "getSplashDurationConfig request: $request" }
        // Goes through callApi, so thrown errors become error responses and a 401 triggers one
        // refresh and retry; these headers carry no token.
        val result = callApi {
            getService().getConfigList(headers, request)
        }
        LogUtil.d(TAG) { "getSplashDurationConfig response: $result" }
        return if (result.isSuccess) {
            result.data as Map<String, ConfigKeyResponseDetail>?
        } else {
            null
        }
    }

    /**
     * Each request takes its device code from HlDevice, its serial from UpgradeSnResolver and the
     * version 1000.
     */
    private fun createRequest(deviceType: Int): UpgradeRequest {
        val deviceCode = HlDevice.getDeviceCode(deviceType)
        val sn = UpgradeSnResolver.resolve(deviceType)
        return UpgradeRequest(sn, deviceCode, 1000)
    }

    /**
     * The signature is the lowercase MD5 hex of the key, the timestamp, the JSON and the key
     * again. Example: key k, timestamp 1 and JSON {} hash the text k1{}k. The server must rebuild
     * the same string, so all three inputs must match what is sent.
     */
    fun makeSignStr(
        sign: String, timestamp: Long, json: String
    ): String {
        val signStr = "$sign$timestamp$json$sign"
        // The log omits the key and shows only the timestamp and the JSON.
        LogUtil.d(TAG) { "makeSignStr = $timestamp$json" }
        val md5 = EncryptUtils.encryptMD5ToString(signStr)
        return md5.lowercase(Locale.getDefault())
    }

    /**
     * After the first success every call is answered from the cache without locking or network. A
     * failure caches nothing, so the next call tries again.
     */
    suspend fun getSignKey(): SignKeyResponse? {
        LogUtil.d(TAG) { "getSignKey" }
        // The cached key is wrapped in a new response with code 200, so callers cannot tell a
        // cached key from a fresh one.
        signKey?.let { return SignKeyResponse(code = 200, data = it) }
        return signKeyMutex.withLock {
            // why: double-check 防并发初始化，持锁后复查以复用首个并发调用的网络结果，避免重复请求
            signKey?.let { return@withLock SignKeyResponse(code = 200, data = it) }

            // The fetch runs as NonCancellable, so a caller cancelled mid-fetch still lets it
            // finish and store the key for the callers waiting on the lock.
            val result =
                kotlin.runCatching { withContext(NonCancellable) { getService().getSignKey() } }
            if (result.isSuccess) {
                val sign = result.getOrThrow()
                LogUtil.d(TAG) { "sign code = ${sign.code}" }
                // Only a 200 with a non-empty key is cached and returned; anything else gives
                // null.
                if (sign.code == 200L && sign.data.isNotEmpty()) {
                    signKey = sign.data
                    return@withLock sign
                }
            }
            result.exceptionOrNull()?.printStackTrace()
            return@withLock null
        }
    }

    /**
     * Runs the signed step only when a key was obtained; otherwise it returns the -1 response from
     * withValidSign.
     */
    suspend fun getMusicStyleChannelTree(body: MusicStyleChannelListRequest): BaseResponse<List<MusicStyleChannelRows>> =
        withValidSign { sign ->
            MusicStyleChannelTreeSignStep(body)(sign)
        }

    suspend fun getMusicStyleChannelList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse> =
        withValidSign { sign ->
            MusicStyleChannelListSignStep(body)(sign)
        }

    suspend fun getMusicStyleSearchCollectionList(body: MusicStyleSearchCollectionRequest): BaseResponse<MusicStyleChannelListResponse> =
        withValidSign { sign ->
            signedMusicStyleSearchCollectionCall(sign, body)
        }

    /**
     * Unlike the withValidSign methods, this one goes on with an empty sign when none was obtained
     * and lets the server decide.
     */
    suspend fun getMusicStyleAssetsList(body: MusicStyleAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse> {
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        val str = GsonUtils.toJson(body)
        val signStr = makeSignStr(sign, timestamp, str)
        val baseRequest = BaseRequest(signStr, timestamp, body)
        // Default headers only, with no token, although callApi still handles a 401 with a refresh
        // and retry.
        return callApi {
            getService().getMusicStyleAssetsList(getDefaultHeader(), baseRequest)
        }
    }

    /**
     * Stops with the -1 response from withValidSign when no sign key is available.
     */
    suspend fun getRecommendedPreset(body: RecommendedPresetRequest): BaseResponse<MusicStyleAssetsListResponse> {
        return withValidSign {
            recommendedPresetSigned(it, body)
        }
    }

    suspend fun getFineTunedPreset(body: FineTunedPresetRequest): BaseResponse<MusicStyleAssetsListResponse> {
        return withValidSign {
            fineTunedPresetSign(it, body)
        }
    }

    /**
     * Signed the same way as getMusicStyleAssetsList; a missing key is replaced by an empty sign.
     */
    suspend fun getMusicStyleSearchAssetsList(body: MusicStyleSearchAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse> {
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        val str = GsonUtils.toJson(body)
        val signStr = makeSignStr(sign, timestamp, str)
        val baseRequest = BaseRequest(signStr, timestamp, body)
        return callApi {
            getService().getMusicStyleSearchAssetsList(getDefaultHeader(), baseRequest)
        }
    }

    /**
     * Stops with the -1 response from withValidSign when no sign key is available.
     */
    suspend fun getMusicEffectChannelList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse> {
        return withValidSign {
            getMusicEffectChannelListBody(it, body)
        }
    }

    /**
     * Uses the same endpoint as getMusicStyleAssetsList, but signs over the body's own
     * toJsonString output rather than GsonUtils.
     */
    suspend fun getMusicEffectList(body: MusicStyleAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse> {
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        val signStr = makeSignStr(sign, timestamp, body.toJsonString())
        val baseRequest = BaseRequest(signStr, timestamp, body)
        return callApi {
            getService().getMusicStyleAssetsList(getDefaultHeader(), baseRequest)
        }
    }

    /**
     * A missing key is replaced by an empty sign, as in the other unguarded music-style calls.
     */
    suspend fun getMusicStyleAssetsDetail(body: MusicOfficialAssetsDetailRequest): BaseResponse<MusicStyleAssetsDetailResponse> {
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        val str = GsonUtils.toJson(body)
        val signStr = makeSignStr(sign, timestamp, str)
        val baseRequest = BaseRequest(signStr, timestamp, body)
        return callApi {
            getService().getMusicOfficialAssetsDetail(getDefaultHeader(), baseRequest)
        }
    }

    suspend fun getMusicCustomAssetsDetail(id : String): BaseResponse<MusicStyleAssetsDetailResponse> {
        val request = MusicCustomAssetsDetailRequest(id)
        // Custom assets are requested with the default headers plus the account token
        val headers = HashMap<String, String>()
        headers.putAll(getDefaultHeader())
        // ignoreAuthError is true, so a failed token refresh returns a 401 without opening the
        // login page.
        return callApi(true) {
            // Put on each send, so the retry after a token refresh carries the new token.
            putHeadToken(headers)
            musicCustomAssetsDetailCall(headers, request)
        }
    }

    /**
     * Overwrites any earlier value, so calling it again before a retry replaces the old token.
     */
    private fun putHeadToken(hashMap: HashMap<String, String>) {
        hashMap["Authorization"] = getAccountTokenParams()
    }

    fun getAccountTokenParams(): String {
        // An empty string when no account token is held.
        return AccountManager.getAccountToken()?.token ?: ""
    }

    /**
     * Unsigned, and not wrapped in callApi: errors propagate, and the raw Retrofit response is
     * returned for the caller to check.
     */
    suspend fun testVoiceTemplate(featureMatrix:  Array<Array<Float?>>): Response<List<VoiceResponse>>{
        return getService().testVoiceTemplate(featureMatrix)
    }

    suspend fun testVoiceTemplateGetById(id: Long): Response<List<VoiceResponse>>{
        return getService().testVoiceTemplateGetById(id)
    }

    /**
     * Signs with an empty string when no key was obtained. Without callApi there is no 401
     * handling, and thrown errors reach the caller.
     */
    suspend fun getProductManualInfo(accessKey: String): BaseResponse<ProductManualInfoResponse> {
        val key = getSignKey()
        val body = ProductManualInfoRequest(accessKey)
        val currentTimeMillis = System.currentTimeMillis()
        val signStr = key?.data ?: ""
        val encryptValue = GsonUtils.toJson(body)
        val sign = makeSignStr(signStr, currentTimeMillis, encryptValue)
        val request = BaseRequest(sign, currentTimeMillis, body)
        LogUtil.d("HttpRepo") { "callApi:" }
        // NonCancellable lets the request finish even when the caller's coroutine is cancelled
        // while it waits.
        return withContext(Dispatchers.IO + NonCancellable) {
            api.productManualInfo(body = request, headers = getDefaultHeader())
        }
    }
    private suspend fun <T> refreshToken(
        ignoreAuthError: Boolean = false,
        api: suspend CoroutineScope.() -> BaseResponse<T>
    ): BaseResponse<T> {
        val refresh = AccountManager.refreshTokenWithLock()
        return if (refresh) {
            withContext(Dispatchers.IO) {
                api()
            }
        } else {
            LogUtil.e("HttpRepo") { "callApi: token is null ignoreAuthError = $ignoreAuthError" }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse(401, null, "", "", 0)
        }
    }

    /**
     * Includes the current token as Authorization, so every endpoint that goes with these headers
     * acts for the signed-in account.
     */
    internal fun getAccountHeaders(): Map<String, String> {
        return buildMap {
            put("Authorization", getAccountTokenParams())
            put("Content-Type", "application/json")
            put("Accept-Language", getAppLanguage())
            put(
                "X-Client-Type",
                HttpConst.HTTP_TERMINAL_TYPE
            )
        }
    }

     /**
      * The same headers as the account set without Authorization. The two language values below
      * are read only for the log line.
      */
     internal fun getDefaultHeader(): Map<String, String> {
        return buildMap {
            put("Content-Type", "application/json")
            put(
                "X-Client-Type",
                HttpConst.HTTP_TERMINAL_TYPE
            )
            put("Accept-Language", getAppLanguage())
            val appContextLanguage = LanguageUtils.getAppContextLanguage()
            val language = getAppLanguage()
            Log.d("getAppLanguage", "当前语言${appContextLanguage},修改后的语言字符串=$language")
        }
    }

    /**
     * Returned as a mutable HashMap, so callers can add product, version or country headers before
     * sending.
     */
    private fun getHeaders(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["Content-Type"] = "application/json"
        map["Accept-Language"] = getAppLanguage()
        map["X-Client-OS"] = "Android${DeviceUtils.getSDKVersionName()}"
        map["X-Client-Model"] = DeviceUtils.getModel()
        map["X-App-Version"] = AppUtils.getAppVersionName()
        return map
    }
    private fun getLanguage(): String {
        val locale = LanguageUtils.getAppContextLanguage()
        return if (locale.country.isNullOrEmpty()){
            "${locale.language}"
        }else{
            "${locale.language}_${locale.country}"
        }
    }
    /**
     * Never null; an empty String means the default locale has no country.
     */
    private suspend fun getCurrentCountry(): String {
        return withContext(Dispatchers.IO) {
            Locale.getDefault().country ?: ""
        }
    }

    /**
     * 添加到收藏
     */
    suspend fun addAssetsToCollections(body: AssetsToCollectionsRequest): BaseResponse<AssetsToCollectionsResponse> =
        callApi {
            // The collection calls below use the default headers, with no token, and rely on
            // callApi for errors and 401 handling.
            api.addAssetsToCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 获取收藏列表
     */
    suspend fun searchAssetsToCollections(body: MusicStyleFavoriteListRequest): BaseResponse<MusicStyleUserAssetsCollections> =
        callApi {
            api.assetsToCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 更新收藏
     */
    suspend fun updateAssetsToCollections(body: MusicStyleFavoriteUpdateRequest): BaseResponse<Long> =
        callApi {
            api.updateAssetsToCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 删除收藏
     */
    suspend fun deleteAssetsFromCollections(body: DeleteOrSortRemoteCollections): BaseResponse<String> =
        callApi {
            api.deleteAssetsFromCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 调整收藏顺序
     */
    suspend fun assetsCollectionsOrder(body: DeleteOrSortRemoteCollections): BaseResponse<String> =
        callApi {
            api.assetsCollectionsOrder(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     *获取音乐风格分享链接
     */
    suspend fun getMusicStyleShareLink(body: MusicStyleShareLinkRequest): BaseResponse<MusicStyleShareLinkResponse> =
        callApi {
            // Share links go with the account headers, so they are made for the signed-in account.
            api.getMusicStyleShareLink(
                body = body,
                headers = getAccountHeaders()
            )
        }


    /**
     *获取音乐风格分享详情
     */
    suspend fun getMusicStyleShareDetail(code: String): BaseResponse<MusicStyleShareDetailResponse> =
        callApi {
            // The headers are built here, but the route in api ignores them.
            api.getMusicStyleShareDetail(
                code = code,
                headers = getDefaultHeader()
            )
        }


    /**
     *保存分享详情到我的
     */
    suspend fun saveMusicStyleToMine(body: MusicStyleShareSaveMyRequest): BaseResponse<UploadFile6201Response> =
        callApi {
            // The share code is passed separately as well as inside the body, because the endpoint
            // takes it as its own parameter. The copy is saved to the signed-in account (token).
            api.saveMusicStyleToMine(
                code = body.code,
                body = body,
                headers = getAccountHeaders()
            )
        }

    suspend fun getFileList(body: C6201FileListRequest): BaseResponse<MusicStyleAssetsListResponse> =
        callApi {
            // The file list is the account's own, so it goes with the account headers (token).
            api.getFileList(
                body = body,
                headers = getAccountHeaders()
            )
        }

    suspend fun modifyPresetListSort(body: PresetSortListRequest): BaseResponse<PresetSortListResponse> =
        callApi {
            // Sent with the account headers, which carry the token.
            api.modifyPresetListSort(
                body = body,
                headers = getAccountHeaders()
            )
        }

    suspend fun getDeviceBindDetailInfo(body: DeviceBindDetailRequest): BaseResponse<DeviceBindDetailResponse> =
        callApi {
            // Device binding calls go with the default headers, which carry no token.
            api.getDeviceBindDetailInfo(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun bindDevice(body: DeviceBindRequest): BaseResponse<String> =
        callApi {
            // Returns the server's response through callApi, with thrown errors turned into error
            // responses.
            api.bindDevice(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun reportDeviceExtInfo(body: DevExtInfoListRequest): BaseResponse<String> =
        callApi {
            // Same default headers and error handling as bindDevice.
            api.reportDeviceExtInfo(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun deleteAccountFiles(body: AccountFileDeleteListRequest): BaseResponse<String> =
        callApi {
            // Deletion is account-scoped, so it uses the account headers with the token.
            api.deleteAccountFiles(
                body = body,
                headers = getAccountHeaders()
            )
        }

    /** The named-argument calls of the sections above, each passed on to [service]. */
    private object api {
        /**
         * Maps to the service's getInstrumentInfo route with headers first.
         */
        suspend fun productManualInfo(body: BaseRequest<ProductManualInfoRequest>, headers: Map<String, String>) =
            service.getInstrumentInfo(headers, body)

        suspend fun addAssetsToCollections(body: AssetsToCollectionsRequest, headers: Map<String, String>) =
            service.addAssetsToCollections(headers, body)

        /**
         * Maps to the service's queryFavoritesList route.
         */
        suspend fun assetsToCollections(body: MusicStyleFavoriteListRequest, headers: Map<String, String>) =
            service.queryFavoritesList(headers, body)

        suspend fun updateAssetsToCollections(body: MusicStyleFavoriteUpdateRequest, headers: Map<String, String>) =
            service.updateAssetsToCollections(headers, body)

        suspend fun deleteAssetsFromCollections(body: DeleteOrSortRemoteCollections, headers: Map<String, String>) =
            service.deleteAssetsFromCollections(headers, body)

        suspend fun assetsCollectionsOrder(body: DeleteOrSortRemoteCollections, headers: Map<String, String>) =
            service.assetsCollectionsOrder(headers, body)

        suspend fun getMusicStyleShareLink(body: MusicStyleShareLinkRequest, headers: Map<String, String>) =
            service.getMusicStyleShareLink(headers, body)

        // The share view route takes no headers.
        suspend fun getMusicStyleShareDetail(code: String, headers: Map<String, String>) =
            service.getMusicStyleShareDetail(code)

        // The share code also travels inside the body, which is all the save route reads.
        suspend fun saveMusicStyleToMine(code: String, body: MusicStyleShareSaveMyRequest, headers: Map<String, String>) =
            service.saveMusicStyleShareToMine(headers, body)

        suspend fun getFileList(body: C6201FileListRequest, headers: Map<String, String>) =
            service.getFileList(headers, body)

        suspend fun modifyPresetListSort(body: PresetSortListRequest, headers: Map<String, String>) =
            service.modifyPresetListSort(headers, body)

        /**
         * Maps to the service's getDeviceBindDetails route.
         */
        suspend fun getDeviceBindDetailInfo(body: DeviceBindDetailRequest, headers: Map<String, String>) =
            service.getDeviceBindDetails(headers, body)

        suspend fun bindDevice(body: DeviceBindRequest, headers: Map<String, String>) =
            service.bindDevice(headers, body)

        suspend fun reportDeviceExtInfo(body: DevExtInfoListRequest, headers: Map<String, String>) =
            service.reportDeviceExtInfo(headers, body)

        suspend fun deleteAccountFiles(body: AccountFileDeleteListRequest, headers: Map<String, String>) =
            service.deleteAccountFiles(headers, body)
    }
}
