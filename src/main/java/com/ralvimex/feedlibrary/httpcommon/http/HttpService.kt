/*
 * Declares the Retrofit endpoints of the device API as suspend functions. Every endpoint but
 * getSignKey sends a BaseRequest body and gets back a BaseResponse. getSignKey takes no body and
 * returns SignKeyResponse directly. The upgrade and config calls take a header map like the media
 * call. The two download-URL calls send no extra headers. Instances come from create(), which
 * hands the interface to ServiceCreator.
 */
package com.ralvimex.feedlibrary.httpcommon.http

import com.ralvimex.feedlibrary.httpcommon.http.entites.BaseRequest
import com.ralvimex.feedlibrary.httpcommon.http.entites.BaseResponse
import com.ralvimex.feedlibrary.httpcommon.http.entites.ConfigListRequest
import com.ralvimex.feedlibrary.httpcommon.http.entites.ConfigResponse
import com.ralvimex.feedlibrary.httpcommon.http.entites.DownloadRequest
import com.ralvimex.feedlibrary.httpcommon.http.entites.DownloadResponse
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaListRequest
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaListResponse
import com.ralvimex.feedlibrary.httpcommon.http.entites.SignKeyResponse
import com.ralvimex.feedlibrary.httpcommon.http.entites.UpgradeRequest
import com.ralvimex.feedlibrary.httpcommon.http.entites.UpgradeResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Each path starts with "/", so Retrofit resolves it from the host root and drops any path part of
 * the base URL.
 */
internal interface HttpService {
    /**
     * 获取签名
     */
    @GET("/api/v1/sign/getSignKey")
    suspend fun getSignKey(): SignKeyResponse

    /**
     * 获取媒体列表
     */
    @POST("/api/v1/app/res/media/list")
    suspend fun getMediaList(
        @HeaderMap headers: HashMap<String, String>,
        @Body request: BaseRequest<MediaListRequest>
    ): BaseResponse<MediaListResponse>

    /**
     * 获取配置列表
     */
    @POST("/api/v1/config/getConfigList")
    suspend fun getConfigList(
        @HeaderMap headers: HashMap<String, String>,
        @Body request: BaseRequest<List<ConfigListRequest>>
    ): BaseResponse<Map<String, ConfigResponse>>

    /**
     * 检查升级
     */
    @POST("/api/v1/upgrade/checkUpgrade")
    suspend fun checkUpgrade(
        @HeaderMap headers: HashMap<String, String>,
        @Body request: BaseRequest<UpgradeRequest>
    ): BaseResponse<UpgradeResponse>

    /**
     * 批量检查升级
     */
    @POST("/api/v1/upgrade/checkBatchUpgrade")
    suspend fun checkBatchUpgrade(
        @HeaderMap headers: HashMap<String, String>,
        @Body request: BaseRequest<List<UpgradeRequest>>
    ): BaseResponse<List<UpgradeResponse>>

    /**
     * 获取下载链接
     */
    @POST("/api/v1/upgrade/getDownloadUrl")
    suspend fun getDownloadUrl(
        @Body request: BaseRequest<DownloadRequest>
    ): BaseResponse<DownloadResponse>

    /**
     * 批量获取下载链接
     */
    @POST("/api/v1/upgrade/getBatchDownloadUrl")
    suspend fun getBatchDownloadUrl(
        @Body request: BaseRequest<List<DownloadRequest>>
    ): BaseResponse<List<DownloadResponse>>

    companion object {
        // HttpRepository calls this once, through its lazy service property.
        fun create(): HttpService =
            ServiceCreator.create(HttpService::class.java)
    }
}
