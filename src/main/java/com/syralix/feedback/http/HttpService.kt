/*
 * Declares the backend's Retrofit endpoints for app logs, uploads, feedback, likes and product
 * media as suspend functions, so every call must run in a coroutine. Because each returns its body
 * type directly, an HTTP or transport failure is thrown rather than returned. Most calls take a
 * header map that the caller builds for each request, and some wrap their payload in
 * BaseSignRequest. Paths start with a slash, so Retrofit resolves them from the host root and
 * drops any path in the base URL.
 */
package com.syralix.feedback.http

import com.syralix.feedback.http.entites.AddBean
import com.syralix.feedback.http.entites.AddFeedbackResponse
import com.syralix.feedback.http.entites.AddLikeRecord
import com.syralix.feedback.http.entites.BaseHistoryResponse
import com.syralix.feedback.http.entites.BaseListResponse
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

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Url

interface HttpService {

    /**
     * The only call with neither a header map nor a body.
     */
    @GET("/api/v1/sign/getSignKey")
    suspend fun getSignKey(): SignKeyResponse

    /**
     * Typed as BaseResponse<Any?>, so callers get the wrapper's fields but no typed payload.
     */
    @POST("/api/v1/log/report/app")
    suspend fun reportAppLog(
        @HeaderMap headers: Map<String, String>,
        @Body body: BaseSignRequest<LogReportAppRequest>
    ): BaseResponse<Any?>

    @Multipart
    @POST
    suspend fun uploadFile(
        @Url host: String,
        @PartMap body: Map<String?, @JvmSuppressWildcards RequestBody?>?,
        @Part file: MultipartBody.Part?
    ): UploadBeanResponse

    /**
     * This path must stay equal to the one checked in ServiceCreate's uploadPolicyRequestLogger,
     * or this request is no longer logged there.
     */
    @POST("/api/v1/oss/upload/policy")
    suspend fun getUploadPolicy(
        @HeaderMap headers: Map<String, String>,
        @Body request: BaseSignRequest<Int>
    ): BaseResponse<UploadPolicyResponse>

    /**
     * Returns SubmitFeedbackResponse itself rather than a BaseResponse wrapper.
     */
    @POST("/daas/api/v1/feedback")
    suspend fun getAddFeedBackBean(
        @HeaderMap headers: Map<String, String>,
        @Body body: AddBean
    ): SubmitFeedbackResponse


    @POST("/daas/api/v1/feedback/myList")
    suspend fun getHistoryFeedbackBean(
        @HeaderMap headers: Map<String, String>,
        @Body body: HistoryFeedbackRequest
    ): BaseHistoryResponse<HistoryFeedbackBean?>

    @GET("/daas/api/v1/feedback/{id}")
    suspend fun getDealHistoryBean(
        @Path("id") id: String,
        @HeaderMap headers: Map<String, String>
    ): BaseResponse<HistoryDetailBean?>

    /**
     * Answers with AddFeedbackResponse, unlike getLikeButtonStatus on the same likeRecord prefix,
     * which uses a BaseResponse wrapper.
     */
    @POST("/api/v1/likeRecord/addLikeRecord")
    suspend fun getAddLikeRecord(
        @HeaderMap headers: Map<String, String>,
        @Body body: AddLikeRecord
    ): AddFeedbackResponse

    @POST("/api/v1/likeRecord/getInfo")
    suspend fun getLikeButtonStatus(
        @HeaderMap headers: Map<String, String>,
        @Body body: LikeRecordStatus
    ): BaseResponse<LikeStatusResponse>

    //点赞视频
    @POST("/api/v1/applets/res/product/video/like")
    suspend fun getVideoAddLikeRecord(
        @HeaderMap headers: Map<String, String>,
        @Body body: SingleVideoItemRequest
    ): BaseResponse<SingleVideoItemResponse>

    //取消点赞
    @POST("/api/v1/applets/res/product/video/removelike")
    suspend fun getVideoCancelLike(
        @HeaderMap headers: Map<String, String>,
        @Body body: SingleVideoItemRequest
    ): BaseResponse<VideoCancelLikeResponse>


    //不喜欢视频
    @POST("/api/v1/applets/res/product/video/dislike")
    suspend fun getVideoUnLikeRecord(
        @HeaderMap headers: Map<String, String>,
        @Body body: SingleVideoItemRequest
    ): BaseResponse<SingleVideoItemResponse>


    // 获取产品信息接口
    @POST("/api/v1/applets/res/product/list")
    suspend fun getProductList(
        @HeaderMap headers: Map<String, String>,
        @Body body: ProductList
    ): BaseListResponse<ProductListResponse>

    //获取产品视频详情列表接口
    @POST("/api/v1/applets/res/videoList")
    suspend fun getRadioVideoList(
        @HeaderMap headers: Map<String, String>,
        @Body body: RadioVideoListRequest
    ): BaseResponse<RadioVideoListResponse>

    //获取产品视频单个详情列表接口
    @POST("/api/v1/applets/res/product/video/details")
    suspend fun getRadioVideoStatus(
        @HeaderMap headers: Map<String, String>,
        @Body body: SingleVideoItemRequest
    ): BaseResponse<SingleVideoItemResponse>

    /**
     * Unlike the other video calls, which send a SingleVideoItemRequest body, this one puts the
     * video id in the path as an Int and sends no body.
     */
    @GET("/api/v1/applets/res/product/video/likeDetails/{videoId}")
    suspend fun getVideoLikeStatus(
        @Path("videoId") id: Int,
        @HeaderMap headers: Map<String, String>
    ): BaseResponse<VideoLikeStatusResponse>

    //获取视频分类列表接口
    @POST("/api/v1/applets/res/product/video/category/aggrList")
    suspend fun getVideoLabelList(
        @HeaderMap headers: Map<String, String>,
        @Body body: VideoLabelRequest
    ): BaseListResponse<VideoLabelResponse>


    //获取说明书列表
    @POST("/api/v1/applets/res/product/manualItemList")
    suspend fun getProductManualList(
        @HeaderMap headers: Map<String, String>,
        @Body body: ProductManualListRequest
    ): BaseResponse<ProductManualListResponse>


    /**
     * Uses the /api/v1/app/ prefix rather than /applets/ and, like reportAppLog and
     * getUploadPolicy, wraps its body in BaseSignRequest.
     */
    @POST("/api/v1/app/res/media/list")
    suspend fun getMediaList(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseSignRequest<MediaListRequest>
    ): BaseResponse<MediaListResponse>


    companion object {

        // Each call builds a new Retrofit proxy with the base URL read at that moment, but every
        // proxy shares one OkHttpClient; a kept instance won't see later base URL changes.
        fun create(): HttpService = ServiceCreate.create(HttpService::class.java)
    }

}
