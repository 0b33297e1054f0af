/*
 * Wraps HttpRepository calls for firmware and app upgrade checks, remote configs, media lists,
 * splash duration and file uploads, and reports each result through a listener. checkUpdate
 * replaces firmwareArray and publishes a new deviceUpgradeEntity. downloadOTA later reads
 * firmwareArray, so it has files to fetch only after a checkUpdate has finished. getMedias and
 * getSplashDuration run in the shared updaterScope and keep their Jobs, so a new call cancels the
 * previous one and cancelPendingTasks cancels both. checkUpdate, checkAppUpdate and getConfigs
 * launch in fresh scopes that nothing here cancels, and they invoke their listeners on an IO
 * thread.
 */
package com.syralix.application.httpcommon.update

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.syralix.application.common.about.AppUpdateStatus
import com.syralix.application.common.util.FileUtils
import com.syralix.application.common.util.LockHolderUtil
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.download.DownLoadManager
import com.syralix.application.httpcommon.download.DownloadListener
import com.syralix.application.httpcommon.download.HLNetwork
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.entities.UpgradeTypeItem
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.DeviceUpgradeEntity
import com.syralix.application.httpcommon.http.entites.FileItem
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult
import com.syralix.application.httpcommon.utils.FirmwareUpgrade
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.Pair

class HUpdater {
    /**
     * Carries no data: after the callback, callers read deviceUpgradeEntity, which is null when
     * the server returned no firmware.
     */
    fun interface UpgradeCheckListener {
        fun onCheckUpgradeResult()
    }
    fun interface FunctionConfigListener {
        fun onConfigResult(configList: List<Pair<String,Boolean>>?)
    }
    fun interface UpgradeAppCheckListener {
        /**
         * appVersionInfo is null on a network error, on the S8801 skip, and whenever no request
         * was made.
         */
        fun onCheckAppUpgradeResult(status: AppUpdateStatus, appVersionInfo: UpgradeResponse?)
    }

    fun interface IOtaResultListener {
        fun onDownloadResult()
    }

    interface AppConfigurationListener{
        fun onMediaDataGetError()
        fun onMediaDataResult(mediaList: ArrayList<MediaItem>)
    }

    interface SplashDurationListener {
        fun onSplashDurationResult(durationSeconds: Long?)
    }

    interface UploadResultListener {
        fun onUploadResult(result: UploadFile6201Response)
    }

    interface AccountFilesListener {
        fun onAccountFilesResult(fileList: List<FileItem>)
    }

    companion object {
        private const val TAG = "HttpRepo"
        private const val SPLASH_DURATION_VALUE_KEY = "splash.ad.duration"
    }

    /**
     * checkUpdate writes this under LockHolderUtil.LOCK, so readers should take the same lock.
     */
    var deviceUpgradeEntity: DeviceUpgradeEntity? = null
    private var mediaJob: Job? = null
    private var splashDurationJob: Job? = null

    /**
     * Each checkUpdate replaces this list rather than appending to it, and downloadOTA downloads
     * its entries.
     */
    internal var firmwareArray: MutableList<FirmwareInfo> = mutableListOf()
    /**
     * The SupervisorJob keeps one failed or cancelled media or splash request from cancelling the
     * other.
     */
    private val updaterScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    suspend fun uploadMusicFile(musicStyle: HLMusicStyleEntity, filePath: String, isCustomizeMusicStyle: Boolean): UploadFile6201Response? {
        return HttpRepository.uploadMusicFile(musicStyle,filePath,isCustomizeMusicStyle)
    }

    suspend fun uploadMusicFileWithResult(
        musicStyle: HLMusicStyleEntity,
        filePath: String,
        isCustomizeMusicStyle: Boolean,
        scenario: String? = null
    ): UploadMusicFileResult {
        return HttpRepository.uploadMusicFileWithResult(musicStyle, filePath, isCustomizeMusicStyle, scenario)
    }

    /**
     * 通用文件上传
     * @param filePath 文件路径
     * @param uploadType 文件类型
     * @param businessId 业务ID
     * @param businessName 业务名称
     * @param dataId 数据ID
     */
    suspend fun uploadAccountFileWithResult(
        filePath: String,
        uploadType: String,
        businessId: String? = null,
        businessName: String? = null,
        dataId: String? = null
    ): UploadMusicFileResult {
        return HttpRepository.uploadAccountFileWithResult(filePath, uploadType, businessId, businessName, dataId)
    }

    fun checkUpdate(listener: UpgradeCheckListener, isRollback: Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            // isRollback fetches the list from getConfigInfo instead of getUpgradeInfo, and both
            // branches build the entity the same way.
            val list = if (isRollback) HttpRepository.getConfigInfo() else HttpRepository.getUpgradeInfo()
            firmwareArray = list.toMutableList()
            LogUtil.d(TAG) { "list = $list" }
            // The entity is created only for a non-empty list, and forEach runs only when there
            // are elements, so the !! below always sees a non-null entity.
            val entity = if (list.isNotEmpty()) DeviceUpgradeEntity() else null
            list.forEach {
                val downloadPath = it.info.fileUrl
                it.info.apply {
                    val packageCode = this.packageCode
                    // Keyed by packageCode, so a later item with the same code overwrites the
                    // earlier entry.
                    entity?.upgradeTypeMap?.put(
                        packageCode, UpgradeTypeItem(
                            packageCode, this.upgradeType, this.advised
                        )
                    )
                }
                // The first matching branch wins, and only RX and TX ignore case. For example,
                // "rx_box" fills the RX fields and never the BOX fields, while "box" matches no
                // branch.
                if (it.info.packageCode.contains("RX", true)) {
                    entity!!.rxOatUrl = it.info.fileUrl
                    entity.rxVersion = it.info.versionName
                    entity.rxPackageDescription = it.info.packageDescription
                } else if (it.info.packageCode.contains("TX", true)) {
                    entity!!.txOtaUrl = it.info.fileUrl
                    entity.txVersion = it.info.versionName
                } else if (it.info.packageCode.contains("BOX")) {
                    entity!!.boxOatUrl = it.info.fileUrl
                    entity.boxVersion = it.info.versionName
                    // The BOX, OWS and 6201EAR branches also write rxPackageDescription, so the
                    // last matching item in the list decides its value.
                    entity.rxPackageDescription = it.info.packageDescription

                } else if (it.info.packageCode.contains("OWS")) {
                    entity?.owsEarOtaUrl = it.info.fileUrl
                    entity?.owsEarVersion = it.info.versionName
                    entity?.rxPackageDescription = it.info.packageDescription

                } else if (it.info.packageCode.contains("6201EAR")) {
                    // 6201EAR packages share the OWS earphone fields, so if both appear, whichever
                    // comes later wins.
                    entity?.owsEarOtaUrl = it.info.fileUrl
                    entity?.owsEarVersion = it.info.versionName
                    entity?.rxPackageDescription = it.info.packageDescription
                }
            }
            LogUtil.i(TAG) { "checkUpdate: entity.upgradeTypeMap--->${entity?.upgradeTypeMap}" }
            synchronized(LockHolderUtil.LOCK) {
                deviceUpgradeEntity = entity
            }
            listener.onCheckUpgradeResult()
        }
    }

    fun checkAppUpdate(listener: UpgradeAppCheckListener, hasDev: Boolean = false) {
        // Skip the app upgrade check on S8801 hosts.
        if (ProductBuildUtil.isS8801Host()) {
            LogUtil.i(TAG) { "checkAppUpdate: S8801 host, skip app upgrade check" }
            listener.onCheckAppUpgradeResult(AppUpdateStatus.APP_UPDATE_LATEST, null)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (NetworkUtils.isAvailable() == false) {
                listener.onCheckAppUpgradeResult(AppUpdateStatus.APP_UPDATE_NET_ERROR, null)
            } else {
                // VERSION_CODE and APPLICATION_ID are read by reflection from
                // mainModuleBuildConfig. If that config is null, no request is made and the result
                // below is APP_UPDATE_ERROR_COMMON.
                val versionCode = Utils.mainModuleBuildConfig?.let { it.javaClass.getField("VERSION_CODE").get(it) as Int }
                val applicationId = Utils.mainModuleBuildConfig?.let { it.javaClass.getField("APPLICATION_ID").get(it) as String }
                val response = applicationId?.let {
                    HttpRepository.getAppUpgradeInfo(it, versionCode!!, hasDev)
                }

                // A null response or a missing versionValue becomes 0. For example, a server value
                // of 120 against a local 118 gives NEED, and 118 against 118 gives LATEST.
                val responseVersion = response?.versionValue ?: 0
                LogUtil.d(TAG) { "checkAppUpdate: $responseVersion" }
                if (responseVersion > 0) {
                    if (responseVersion > versionCode!!) {
                        listener.onCheckAppUpgradeResult(AppUpdateStatus.APP_UPDATE_NEED, response)
                    } else {
                        listener.onCheckAppUpgradeResult(AppUpdateStatus.APP_UPDATE_LATEST, response)
                    }
                } else {
                    listener.onCheckAppUpgradeResult(AppUpdateStatus.APP_UPDATE_ERROR_COMMON, response)
                }
            }
        }
    }

    fun getConfigs(configKeyList: List<String>, listener: FunctionConfigListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // The list reaches the listener unchanged, even when it is null.
            val list = HttpRepository.getConfigListInfo(configKeyList)
            LogUtil.d(TAG) { "getConfigs: $list" }
            listener.onConfigResult(list)
        }
    }

    fun getMedias(mediaPosition : String,listener: AppConfigurationListener){
        // Cancels the request still running, so a call superseded by a newer getMedias does not
        // reach its listener with stale data.
        mediaJob?.cancel()
        // The listener is held until the request ends (callers pass anonymous listeners that
        // nothing else holds); cancelPendingTasks drops it earlier.
        mediaJob = updaterScope.launch {
            val list = arrayListOf<MediaItem>()
            val response = HttpRepository.getMediaList(mediaPosition)
            // A null response is reported as an error, while a response with null items still
            // reports an empty list.
            val currentListener = listener
            if (response != null){
                LogUtil.d(TAG) { "getDeviceGainInfo: ${response.items}" }
                // Items are copied into a new ArrayList, and null items yield an empty list.
                response.items?.forEach {
                    list.add(it)
                }
                currentListener.onMediaDataResult(list)
            }else{
                LogUtil.e(TAG) { "getDeviceGainInfo error response == null" }
                currentListener.onMediaDataGetError()
            }
        }
    }

    fun getSplashDuration(listener: SplashDurationListener) {
        splashDurationJob?.cancel()
        splashDurationJob = updaterScope.launch {
            val configResponse = HttpRepository.getSplashDurationConfig()
            // Only the configValue under this one fixed key is used, and the rest of the response
            // is logged but ignored.
            val configValue = configResponse?.get("MomaSoundSplashDuration")?.configValue
            val durationSeconds = parseSplashDurationSeconds(configValue)
            LogUtil.d(TAG) { "getSplashDuration configResponse: $configResponse" }
            LogUtil.d(TAG) {
                "getSplashDuration configKey=MomaSoundSplashDuration configValue=$configValue durationSeconds=$durationSeconds"
            }
            // Delivered on an IO thread, with null when the config is missing or unparsable.
            listener.onSplashDurationResult(durationSeconds)
        }
    }

    /**
     * configValue is a JSON object whose numbers Gson reads as Double, and toLong truncates them.
     * For example, {"splash.ad.duration": 3.7} gives 3. A missing key gives null, and malformed
     * JSON is logged and also gives null.
     */
    private fun parseSplashDurationSeconds(configValue: String?): Long? {
        if (configValue.isNullOrBlank()) {
            return null
        }
        return runCatching {
            val durationMap = GsonUtils.fromJson<Map<String, Double>>(
                configValue,
                object : TypeToken<Map<String, Double>>() {}.type
            )
            durationMap?.get(SPLASH_DURATION_VALUE_KEY)?.toLong()
        }.onFailure { throwable ->
            LogUtil.e(TAG) {
                "parseSplashDurationSeconds error=${throwable.message}, configValue=$configValue"
            }
        }.getOrNull()
    }

    /**
     * Affects only the media and splash requests, and clearing the fields lets a later call start
     * without cancelling anything.
     */
    fun cancelPendingTasks() {
        mediaJob?.cancel()
        mediaJob = null
        splashDurationJob?.cancel()
        splashDurationJob = null
    }

    /**
     * 下载OTA文件
     */
    fun downloadOTA(listener: IOtaResultListener) {
        // Runs on a cached pool thread that blocks until every firmware file is accounted for.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Unit>() {
            @Throws(
                InterruptedException::class
            )
            override fun doInBackground() {
                // The count equals the number of firmware entries, and each entry counts down
                // exactly once: when its file already exists, when it finishes, or when it fails.
                // With an empty list the count is 0 and await returns at once.
                val countDownLatch = CountDownLatch(firmwareArray.size)
                firmwareArray.forEach { firmwareInfo ->
                    val downloadFilePath = FirmwareUpgrade.getDownloadPath(firmwareInfo.info.fileUrl)
                    // The file path comes from FirmwareUpgrade.getDownloadPath for the same URL,
                    // and an existing file is not downloaded again.
                    if (!FileUtils.isFileExists(downloadFilePath)) {
                        DownLoadManager.getInstance().load(firmwareInfo.info.fileUrl, HLNetwork.OTA_PATH, object :
                            DownloadListener {
                                override fun onStart() {
                                }

                                override fun onProgress(progress: Int) {
                                    LogUtil.d(TAG) { "onProgress: $progress" }
                                }

                                override fun onFinish(path: String) {
                                    LogUtil.d(TAG) { "onFinish: $path" }
                                    countDownLatch.countDown()
                                }

                                override fun onFail(errorInfo: String) {
                                    LogUtil.d(TAG) { "onFail: $errorInfo" }
                                    // A failure counts down like a success, so the final callback
                                    // does not mean that every file was downloaded.
                                    countDownLatch.countDown()
                                }
                            })
                    } else countDownLatch.countDown()
                }
                // Waits with no timeout, so the task finishes only after every listener has called
                // onFinish or onFail.
                countDownLatch.await()
            }

            override fun onSuccess(result: Unit?) {
                // Receives no per-file status, so callers must check the downloaded files
                // themselves.
                listener.onDownloadResult()
            }
        })
    }

}
