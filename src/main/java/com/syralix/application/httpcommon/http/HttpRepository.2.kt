package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.AssociateFileRequest
import com.syralix.application.httpcommon.http.entites.UploadConfigResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import java.io.File
import kotlinx.coroutines.sync.Mutex

object HttpRepository {

    private const val FUNCTION_OPEN_STATUS = 1
    private const val OTA_ROLLBACK_REQUEST_VERSION = 1000
    private const val TAG = "HttpRepo"

    @Volatile
    private var signKey: String? = null

    private val signKeyMutex = Mutex()

    /**
     * Created on first use, so the service is not built until a call needs it.
     */
    private val service: HttpService by lazy {
        HttpService.create()
    }

    suspend fun uploadMusicFile(
        musicStyle: HLMusicStyleEntity,
        filePath: String,
        isCustomizeMusicStyle: Boolean,
    ): UploadFile6201Response? {
        // Returns only the response; callers needing the full result use
        // uploadMusicFileWithResult.
        return uploadMusicFileWithResult(musicStyle, filePath, isCustomizeMusicStyle).response
    }

    suspend fun uploadMusicFileWithResult(
        musicStyle: HLMusicStyleEntity,
        filePath: String,
        isCustomizeMusicStyle: Boolean,
        scenario: String? = null,
    ): UploadMusicFileResult {
        // The request is built only to derive uploadType, businessId, businessName and dataId; its
        // empty requestId is never sent.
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
        // The scenario travels to the server only when dataId is null or empty; a preset update
        // with a dataId always sends scenario as null.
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
        // Each step depends on the one before: the sign key feeds the config request, the config
        // supplies the host and requestId for upload and association. Any failure returns a result
        // with a null response rather than throwing.
        val sign = getSignKey() ?: run {
            LogUtil.e(TAG) { "PresetSwitchTrace: upload aborted at getSignKey, sign=null" }
            return UploadMusicFileResult(null)
        }
        // configType 2 is the same value getRecordingUploadConfig passes, so every account file
        // upload here uses that config.
        val uploadPolicy = getUploadConfig(sign = sign.data, configType = 2) ?: run {
            LogUtil.e(TAG) { "PresetSwitchTrace: upload aborted at getUploadPolicy, config=null" }
            return UploadMusicFileResult(null)
        }
        val uploaded = uploadFile(uploadConfigResponse = uploadPolicy, filePath = filePath)
        if (!uploaded) {
            LogUtil.e(TAG) { "PresetSwitchTrace: upload aborted at uploadFile, host=${uploadPolicy.host}, file=${File(filePath).name}" }
            return UploadMusicFileResult(null)
        }
        // The requestId from the upload config, not the empty one built in
        // uploadMusicFileWithResult, ties the association to the file just uploaded.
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
        // A null sign key yields null without requesting the config.
        val sign = getSignKey() ?: return null
        return getUploadConfig(sign = sign.data, configType = configType)
    }

    /**
     * 获取“录音文件上传”业务配置。
     * 等价于 [getAccountUploadConfig] + configType=2。
     */
    suspend fun getRecordingUploadConfig(): UploadConfigResponse? {
        return getAccountUploadConfig(configType = 2)
    }

    /**
     * 通用账号文件上传完成后的资源关联接口。
     */
    suspend fun associateAccountFileWithResult(body: AssociateFileRequest): UploadMusicFileResult {
        return associateFileWithResult(body)
    }

}
