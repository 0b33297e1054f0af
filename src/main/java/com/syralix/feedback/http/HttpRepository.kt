/*
 * Wraps a lazily created HttpService with suspend calls for feedback tickets, history, uploads,
 * app logs, media and video lists, likes, products and manuals. Every method runs its service call
 * inside runCatching, logs the outcome, and folds it into a nullable result. Most return the
 * payload only when the code equals HttpConst.CODE_OK and otherwise null, while some return the
 * whole response or turn an exception into a response through CommonException. The signed calls
 * first obtain a sign key through getSignKey, which caches it in signKey after the first code 200
 * reply. They then hash key, timestamp and JSON body with makeSignStr and send the hash and
 * timestamp inside a BaseSignRequest.
 */
package com.syralix.feedback.http

import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.syralix.feedback.http.entites.AddBean
import com.syralix.feedback.http.entites.AddFeedbackResponse
import com.syralix.feedback.http.entites.AddLikeRecord
import com.syralix.feedback.http.entites.BaseRequest
import com.syralix.feedback.http.entites.BaseResponse
import com.syralix.feedback.http.entites.BaseSignRequest
import com.syralix.feedback.http.entites.HistoryDetailBean
import com.syralix.feedback.http.entites.HistoryFeedbackBean
import com.syralix.feedback.http.entites.HistoryFeedbackRequest
import com.syralix.feedback.http.entites.LikeRecordStatus
import com.syralix.feedback.http.entites.LikeStatusResponse
import com.syralix.feedback.http.entites.LogReportAppRequest
import com.syralix.feedback.http.entites.MediaListRequest
import com.syralix.feedback.http.entites.MediaListResponse
import com.syralix.feedback.http.entites.ProductList
import com.syralix.feedback.http.entites.ProductListResponse
import com.syralix.feedback.http.entites.ProductManualListRequest
import com.syralix.feedback.http.entites.ProductManualListResponse
import com.syralix.feedback.http.entites.RadioVideoListRequest
import com.syralix.feedback.http.entites.RadioVideoListResponse
import com.syralix.feedback.http.entites.SignKeyResponse
import com.syralix.feedback.http.entites.SingleVideoItemRequest
import com.syralix.feedback.http.entites.SingleVideoItemResponse
import com.syralix.feedback.http.entites.SubmitFeedbackResponse
import com.syralix.feedback.http.entites.UploadBeanResponse
import com.syralix.feedback.http.entites.UploadPolicyResponse
import com.syralix.feedback.http.entites.VideoCancelLikeResponse
import com.syralix.feedback.http.entites.VideoLabelRequest
import com.syralix.feedback.http.entites.VideoLabelResponse
import com.syralix.feedback.http.entites.VideoLikeStatusResponse
import com.syralix.feedback.http.exception.CommonException
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.feedback.util.name
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.source
import java.util.Locale

class HttpRepository {

    companion object {
        const val TAG = "HttpRepository"
    }

    /**
     * Built on first access and then shared by every call of this instance.
     */
    private val service: HttpService by lazy { HttpService.create() }

    /**
     * Only getSignKey writes this and nothing here resets it, so once a key is cached it is reused
     * for every later signed request of this instance.
     */
    private var signKey: String? = null

    /**
     * 视频接口
     */
    suspend fun getMediaList(position: String): MediaListResponse? {
        // Without a key no signed request can be built, so this returns null before any media
        // request is sent.
        val keyResponse = getSignKey() ?: return null
        val body = MediaListRequest(position, FeedbackUtils.getClientType())
        val timesTamp = System.currentTimeMillis()
        // The same timestamp goes into the hash and into the request below, so the two must come
        // from this one value. The body here is serialized with Gson, unlike reportAppLog and
        // getUploadConfiguration, which use the sorted Jackson toJson.
        val signStr = makeSignStr(
            keyResponse.data,
            timesTamp,
            GsonUtils.toJson(body)
        )
        val request = BaseSignRequest<MediaListRequest>(signStr, timesTamp, body)
        // Both a thrown exception and a reply whose code is not CODE_OK end in the shared null
        // return; only the exception is printed.
        val result = runCatching {
            service.getMediaList(getDefaultHeader(), request)
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            Log.d(TAG, "getMediaList: $response")
            if (response.code == HttpConst.CODE_OK) {
                return response.data
            }
        }
        result.exceptionOrNull()?.printStackTrace()
        return null
    }

    /**
     * 工单相关的接口
     */
    suspend fun getAddFeedback(addBean: AddBean): SubmitFeedbackResponse? = runCatching {
            // The service reply is handed back as is, whatever its code. Because runCatching,
            // onSuccess and onFailure are inline, the returns inside them leave getAddFeedback
            // directly.
            val time = System.currentTimeMillis()
            val headers = getHeaders()
            service.getAddFeedBackBean(headers,addBean)
        }.onSuccess {
            Log.d(TAG, "success addFeedback: $it")
            return it
        }.onFailure {
            Log.e(TAG, "failure addFeedback: $it")
            // An exception becomes a SubmitFeedbackResponse built by CommonException, so callers
            // get a response object rather than null.
            return CommonException.build(it).toSubmitFeedbackResponse()
        }.getOrNull()

    suspend fun reportAppLog(body: LogReportAppRequest): BaseResponse<Any?>? {
        val keyResponse = getSignKey() ?: return null

        // The body is hashed after going through toJson, so its keys are sorted and its null
        // fields dropped before signing.
        val timesTamp = System.currentTimeMillis()
        val signStr = makeSignStr(keyResponse.data, timesTamp, toJson(body))
        val request = BaseSignRequest<LogReportAppRequest>(signStr, timesTamp, body)
        // The reply is returned whatever its code. Only a missing key gives null, and an exception
        // is turned into a response through CommonException.toResponse.
        return runCatching {
            val headers = getHeaders()
            service.reportAppLog(headers,request)
        }.onSuccess {
            Log.d(TAG, "success reportAppLog: $it")
            return it
        }.onFailure {
            Log.e(TAG, "failure reportAppLog: $it")
            return CommonException.build(it).toResponse()
        }.getOrNull()
    }

    /**
     * This is an unsigned, authorized request. processStatus may be null and is passed through as
     * is. The data comes back only when the code is CODE_OK.
     */
    suspend fun getHistoryFeedback(
        pageSize: Int, pageNum: Int, processStatus: Int?
    ): HistoryFeedbackBean? {
        val request = HistoryFeedbackRequest(pageSize, pageNum, processStatus)
        val time = System.currentTimeMillis()

        kotlin.runCatching {
            val headers = getHeaders()
            service.getHistoryFeedbackBean(
                headers, request
            )
        }.onSuccess {
            Log.d(TAG, "getHistoryFeedback: $it")
            // A reply with any other code falls through to the null return just like an exception,
            // so callers cannot tell the two apart.
            if (it.code == HttpConst.CODE_OK) {
                Log.i(TAG, "getHistoryFeedback: it.data = ${it.data}")
                return it.data
            }
        }.onFailure {
            it.printStackTrace()
        }
        return null
    }

    /**
     * The id goes to the service as its own argument beside the headers. The data is returned only
     * on CODE_OK, and null is returned otherwise.
     */
    suspend fun getDetailHistory(id: String): HistoryDetailBean? {
        val time = System.currentTimeMillis()

        kotlin.runCatching {
            val request = BaseRequest<String?>(null)
            val headers = getHeaders()
            service.getDealHistoryBean(
                id, headers
            )
        }.onSuccess {
            Log.d(TAG, "getDetailHistory: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            it.printStackTrace()
        }
        return null
    }

    suspend fun getUploadConfiguration(number: Int): UploadPolicyResponse? {
        val keyResponse = getSignKey() ?: return null
        val timesTamp = System.currentTimeMillis()
        // The signed body is the bare number. For example, number 3 serializes to 3, so the hashed
        // text is key + timestamp + "3" + key.
        val signStr = makeSignStr(keyResponse.data, timesTamp, toJson(number))
        val request = BaseSignRequest<Int>(signStr, timesTamp, number)
        // On CODE_OK the policy data is returned. Any other code or an exception gives null, and
        // the exception is both logged and printed.
        runCatching {
            val headers = getHeaders()
            service.getUploadPolicy(headers,request)
        }.onSuccess {
            Log.d(TAG, "getUploadConfiguration: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            Log.e(TAG, "getUploadConfigurationERROR: $it")
            it.printStackTrace()
        }
        return null
    }

    suspend fun uploadFile(
        host: String, uri: Uri, fileInfo: MutableMap<String, String>
    ): UploadBeanResponse? {
        val requestBodyMap = mutableMapOf<String?, RequestBody?>()
        // Each fileInfo entry becomes a text/plain part under its own key.
        fileInfo.forEach { (t, u) ->
            u?.let { it ->
                it.toRequestBody("text/plain".toMediaTypeOrNull())?.let {
                    requestBodyMap[t] = it
                }
            }
        }
        // The file is streamed from the content resolver only when OkHttp writes the body, so the
        // Uri must still be readable at send time. The body declares no content type and, through
        // RequestBody's default, an unknown length. If openInputStream gives null, nothing is
        // written.
        val requestFile = object : RequestBody() {
            override fun contentType(): MediaType? = null

            override fun writeTo(sink: BufferedSink) {
                Utils.getApp().contentResolver.openInputStream(uri)?.source()?.use {
                    sink.writeAll(it)
                }
            }
        }
        // The part is sent under the form field "file", with uri.name as its file name.
        val requestPart = MultipartBody.Part.createFormData(
            "file", uri.name, requestFile
        )
        // The host is handed to the service as the full target URL of the upload.
        var absUrl = host
        // The upload only proceeds once a sign key can be had, so a failed key fetch returns null
        // before any upload.
        val keyResponse = getSignKey() ?: return null
        return kotlin.runCatching {
            Log.i(TAG, "getUpload: ----返回相应的host = $absUrl----")
            service.uploadFile(
                absUrl, requestBodyMap, requestPart
            )
        }.onSuccess {
            Log.d(TAG, "getUpload: $it")
            return it
        }.onFailure {
            it.printStackTrace()
            // An exception becomes a fixed failure response with code -1001 instead of null.
            return UploadBeanResponse(-1001, "上传失败", "fail", false)
        }.getOrNull()
    }


    suspend fun getLikeRecordStatus(likeRecordStatus: LikeRecordStatus): LikeStatusResponse? {
        // The like-record status data is returned only on CODE_OK. Any other code or an exception
        // gives null, and the exception is also printed.
        runCatching {
            val headers = getHeaders()
            service.getLikeButtonStatus(headers, likeRecordStatus)
        }.onSuccess {
            Log.d(TAG, "success getLikeRecordStatus: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            Log.e(TAG, "failure getLikeRecordStatus: $it")
            it.printStackTrace()
        }
        return null
    }

    /**
     * 添加记录收藏、点赞、分享
     */
    suspend fun getAddLikeRecord(addLikeRecord: AddLikeRecord): AddFeedbackResponse? = runCatching {
            // The reply is returned whatever its code, and an exception becomes an
            // AddFeedbackResponse through CommonException.toAddBeanResponse.
            val headers = getHeaders()
            service.getAddLikeRecord(headers, addLikeRecord)
        }.onSuccess {
            Log.d(TAG, "success getAddLikeRecord: $it")
            return it
        }.onFailure {
            Log.e(TAG, "failure getAddLikeRecord: $it")
            return CommonException.build(it).toAddBeanResponse()
        }.getOrNull()


    suspend fun getRadioVideoList(radioVideoList: RadioVideoListRequest): RadioVideoListResponse? {
        // Its data is returned only on CODE_OK. An exception is logged but not printed or
        // converted, and ends in null.
        runCatching {
            val headers = getHeaders()
            service.getRadioVideoList(headers, radioVideoList)
        }.onSuccess {
            Log.d(TAG, "success getRadioVideoList: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            Log.e(TAG, "failure getRadioVideoList: $it")
        }
        return null
    }

    suspend fun getProductList(productType: ProductList): List<ProductListResponse>? {
        // Its list is returned only on CODE_OK. Any other code or an exception gives null.
        runCatching {
            val headers = getHeaders()
            service.getProductList(headers, productType)
        }.onSuccess {
            Log.d(TAG, "success getProductList: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            Log.e(TAG, "failure getProductList: $it")
        }
        return null
    }

    suspend fun getVideoLabel(productId: Int): List<VideoLabelResponse>? {
        // The product id is wrapped in a VideoLabelRequest. The label list comes back only on
        // CODE_OK, and null otherwise.
        runCatching {
            val headers = getHeaders()
            service.getVideoLabelList(headers, VideoLabelRequest(productId))
        }.onSuccess {
            Log.d(TAG, "success getVideoLabel: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            Log.e(TAG, "failure getVideoLabel: $it")
        }
        return null
    }


    suspend fun getVideoItem(videoId: Int): SingleVideoItemResponse? {
        // The video id is wrapped in a SingleVideoItemRequest and sent to the video status
        // endpoint. The item data comes back only on CODE_OK.
        runCatching {
            val headers = getHeaders()
            service.getRadioVideoStatus(headers, SingleVideoItemRequest(videoId))
        }.onSuccess {
            Log.d(TAG, "success getVideoItem: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            Log.e(TAG, "failure getVideoItem: $it")
        }
        return null
    }

    suspend fun getProductManualList(productManualBean: ProductManualListRequest): ProductManualListResponse? {
        // The manual list data is returned only on CODE_OK. Any other code or an exception gives
        // null.
        runCatching {
            val headers = getHeaders()
            service.getProductManualList(headers, productManualBean)
        }.onSuccess {
            Log.d(TAG, "success getProductManualList: $it")
            if (it.code == HttpConst.CODE_OK) {
                return it.data
            }
        }.onFailure {
            Log.e(TAG, "failure getProductManualList: $it")
        }
        return null
    }


    suspend fun getVideoLike(videoId: Int): BaseResponse<SingleVideoItemResponse>? {
        // Three outcomes are possible: the whole response on CODE_OK, a CommonException-built
        // response on an exception, and null when the server answers with any other code.
        kotlin.runCatching {
            val headers = getHeaders()
            service.getVideoAddLikeRecord(headers, SingleVideoItemRequest(videoId))
        }.onSuccess { response ->
            Log.d(TAG, "success getVideoLike: $response")
            if (response.code == HttpConst.CODE_OK) {
                return response
            }
        }.onFailure { throwable ->
            Log.e(TAG, "failure getVideoLike: $throwable")
            return CommonException.build(throwable).toResponse()
        }
        return null
    }

    /**
     * 视频取消点赞
     */
    suspend fun getVideoUnLike(videoId: Int): BaseResponse<SingleVideoItemResponse>? {
        // This follows the same three outcomes as getVideoLike: the full response on CODE_OK, a
        // converted response on an exception, and null on any other code.
        runCatching {
            val headers = getHeaders()
            service.getVideoUnLikeRecord(headers, SingleVideoItemRequest(videoId))
        }.onSuccess { response ->
            Log.d(TAG, "success getVideoUnLike: $response")
            if (response.code == HttpConst.CODE_OK) {
                return response
            }
        }.onFailure { throwable ->
            Log.e(TAG, "failure getVideoUnLike: $throwable")
            return CommonException.build(throwable).toResponse()
        }
        return null
    }

    /**
     * 获取视频点赞状态
     */
    suspend fun getVideoLikeStatus(videoId: Int): BaseResponse<VideoLikeStatusResponse>? {
        kotlin.runCatching {
            // The video id travels as its own argument rather than inside a request body. The
            // headers are built inside the catch block, so a failure there is converted like a
            // network error.
            service.getVideoLikeStatus(videoId, getHeaders())
        }.onSuccess { response ->
            Log.d(TAG, "success getVideoLikeStatus: $response")
            if (response.code == HttpConst.CODE_OK) {
                return response
            }
        }.onFailure { throwable ->
            Log.e(TAG, "failure getVideoLikeStatus: $throwable")
            return CommonException.build(throwable).toResponse()
        }
        return null
    }

    suspend fun getVideoCancelLike(videoId: Int): BaseResponse<VideoCancelLikeResponse>? {
        // This has the same outcome rules as getVideoUnLike, but with a VideoCancelLikeResponse
        // payload.
        runCatching {
            val headers = getHeaders()
            service.getVideoCancelLike(headers, SingleVideoItemRequest(videoId))
        }.onSuccess { response ->
            Log.d(TAG, "success getVideoCancelLike: $response")
            if (response.code == HttpConst.CODE_OK) {
                return response
            }
        }.onFailure { throwable ->
            Log.e(TAG, "failure getVideoCancelLike: $throwable")
            return CommonException.build(throwable).toResponse()
        }
        return null
    }


    /**
     * This carries no Authorization header. In this class only getMediaList uses it, and it relies
     * on the request signature instead.
     */
    private fun getDefaultHeader(contentType: String = "application/json"): MutableMap<String, String> {
        val headers: MutableMap<String, String> = mutableMapOf()
        headers["Content-Type"] = contentType
        headers["X-Client-Type"] = FeedbackUtils.getClientType()
        headers["Accept-Language"] = FeedbackUtils.getAcceptLanguage()
        return headers
    }


    /**
     * The key wraps the timestamp and JSON on both sides before MD5. For example, key "k",
     * timestamp 1000 and json {"a":1} hash the text k1000{"a":1}k. The hex digest is lowercased,
     * and hex letters lowercase the same in every locale.
     */
    private fun makeSignStr(sign: String, timestamp: Long, json: String): String {
        val encryptStr = sign + timestamp + json + sign
        Log.d(TAG, "makeSignStr timestamp = $timestamp")
        return EncryptUtils.encryptMD5ToString(encryptStr).lowercase(Locale.getDefault())
    }

    /**
     * A cached key is answered with a synthetic code 200 response and no network call. Otherwise
     * the service reply is returned whatever its code, but only code 200 fills the cache, so a
     * failed fetch is retried on the next call. An exception gives null.
     */
    private suspend fun getSignKey(): SignKeyResponse? {
        Log.d(TAG, "getSignKey")
        return if (signKey != null) {
            SignKeyResponse(200, signKey!!)
        } else {
            runCatching {
                service.getSignKey()
            }.onSuccess {
                Log.d(TAG, "sign code = ${it.code}")
                if (it.code == 200L) {
                    signKey = it.data
                }
                return it
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
        }
    }

    private fun <T> toJson(request: T): String {
        // A new mapper is built on each call. With sorted keys and nulls left out, an object with
        // b=2, a=1 and c=null serializes to {"a":1,"b":2}. That gives the same JSON, and so the
        // same signature, for equal content.
        val objectMapper = jacksonObjectMapper().apply {
            // 按照字母顺序排序json的key，保证序列化结果稳定
            configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true)
            // 只序列化非null值
            setSerializationInclusion(JsonInclude.Include.NON_NULL)
        }
        return objectMapper.writeValueAsString(request)
    }


    /**
     * The headers are rebuilt on every call, so the request uses the token FeedbackUtils returns
     * at that moment. The other three headers match getDefaultHeader with its JSON default.
     */
    private fun getHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = mutableMapOf()
        headers["Authorization"] = FeedbackUtils.getToken()
        headers["Content-Type"] = "application/json"
        headers["X-Client-Type"] = FeedbackUtils.getClientType()
        headers["Accept-Language"] = FeedbackUtils.getAcceptLanguage()
        return headers
    }
}
