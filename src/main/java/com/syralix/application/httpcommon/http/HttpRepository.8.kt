package com.syralix.application.httpcommon.http

import com.blankj.utilcode.util.GsonUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.http.entites.AssociateFileRequest
import com.syralix.application.httpcommon.http.entites.BaseFileResponse
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.BaseResponse
import com.syralix.application.httpcommon.http.entites.MediaListRequest
import com.syralix.application.httpcommon.http.entites.MediaListResponse
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.UploadConfigResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 网络请求数据仓库
 */
object HttpRepository {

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
        // The file is streamed as application/octet-stream under the form field "file", using its
        // local name.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        try {
            val uploadService = getService()
            val baseFileResponse = uploadService.uploadFile(uploadConfigResponse.host, formDataMap, part)
            // Only code 200 counts as a successful upload. Any other code, or any exception, makes
            // this return false.
            if (baseFileResponse.code == 200) {
                return true
            }
            LogUtil.e("HttpRepo") { "PresetSwitchTrace: uploadFile oss code=${baseFileResponse.code}, msg=${baseFileResponse.msg}" }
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

    private suspend fun associateFileWithResult(body: AssociateFileRequest): UploadMusicFileResult {
        val headMap = HashMap<String, String>()
        // Default headers go in first, then the token is added on top of them.
        headMap.putAll(getDefaultHeader())
        headMap.putHeadToken()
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
            // The response is set only for code 200. Other codes still return their code and msg
            // so callers can see the rejection. An exception returns a result with a null
            // response.
            return UploadMusicFileResult(
                response = if (associateFile.code == 200) associateFile.data as UploadFile6201Response? else null,
                code = associateFile.code,
                msg = associateFile.msg
            )
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo", { "PresetSwitchTrace: associateFile onFailure" }, { e })
            e.printStackTrace()
        }
        return UploadMusicFileResult(response = null)
    }

    private fun buildPresetAssociateFileRequest(
        requestId: String,
        uploadType: String,
        musicStyle: HLMusicStyleEntity,
        isCustomizeMusicStyle: Boolean
    ): AssociateFileRequest {
        // A custom style sends an empty businessId, so the musicId goes in the dataId slot
        // instead. A preset with a non-empty musicId sends it as businessId and leaves dataId
        // null.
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
        // Without a sign key the request cannot be signed, so the media list is skipped and null
        // is returned.
        val signKeyResponse = getSignKey() ?: return null

        val mediaListRequest = MediaListRequest(position, HttpConst.HTTP_TERMINAL_TYPE)
        val timestamp = System.currentTimeMillis()
        // The signature covers the sign key data, this timestamp and the JSON of the request. The
        // same timestamp goes into BaseRequest so both sides sign the same values.
        val requestParams = makeSignStr(signKeyResponse.data, timestamp, GsonUtils.toJson(mediaListRequest))
        val body = BaseRequest(requestParams, timestamp, mediaListRequest)
        val headMap = HashMap<String, String>()
        val language = SPUtils.getInstance("").selectLanguage
        // A selectLanguage of 0 maps to zh_CN, and every other value falls back to en.
        headMap["Accept-Language"] = if (language == 0) "zh_CN" else "en"
        try {
            val mediaListApi = getService().getMediaList(headMap, body)
            LogUtil.d("HttpRepo") { "getMediaList: $mediaListApi" }
            // Any non-200 code, like a thrown error, makes this return null.
            if (mediaListApi.code == 200) return mediaListApi.data
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "getMediaList: onFailure $e" }
            e.printStackTrace()
        }
        return null
    }

}
