/*
 * Retrofit interface for the signing, upgrade and media endpoints, resolved against the base URL
 * that ServiceCreator picks. The sign key comes from a plain GET. Each POST carries a BaseRequest
 * envelope with the sign and timestamp, and its reply comes wrapped in BaseResponse.
 */
package com.syralix.larkc1.http

import com.syralix.larkc1.http.entites.BaseRequest
import com.syralix.larkc1.http.entites.BaseResponse
import com.syralix.larkc1.http.entites.DownloadRequest
import com.syralix.larkc1.http.entites.DownloadResponse
import com.syralix.larkc1.http.entites.MediaListRequest
import com.syralix.larkc1.http.entites.MediaListResponse
import com.syralix.larkc1.http.entites.SignKeyResponse
import com.syralix.larkc1.http.entites.UpgradeRequest
import com.syralix.larkc1.http.entites.UpgradeResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface HttpService {
    companion object {
        /**
         * Builds a new Retrofit instance on each call, so callers keep the result.
         */
        fun create(): HttpService {
            return ServiceCreator.create(HttpService::class.java)
        }
    }

    @GET("/api/v1/sign/getSignKey")
    suspend fun getSignKey(): SignKeyResponse

    @POST("/api/v1/upgrade/checkBatchUpgrade")
    suspend fun checkUpgrade(@Body body: BaseRequest<List<UpgradeRequest>>): BaseResponse<List<UpgradeResponse>>

    @POST("/api/v1/upgrade/getDownloadUrl")
    suspend fun getDownloadUrl(@Body body: BaseRequest<DownloadRequest>): BaseResponse<DownloadResponse>

    @POST("/api/v1/app/res/media/list")
    suspend fun getMediaList(@Body body: BaseRequest<MediaListRequest>): BaseResponse<MediaListResponse>
}
