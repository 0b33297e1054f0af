/*
 * Declares a Retrofit endpoint that fetches any full URL as a raw response body, and builds it
 * through DownloadServiceCreator. @Streaming keeps the body unbuffered, so callers can read its
 * byte stream chunk by chunk.
 */
package com.syralix.application.httpcommon.http.downer

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 *
 * Description : 下载接口
 */
interface HttpDownloadService {


    /*******************************************************协程**********************************************/

    @Streaming
    @GET
    suspend fun downloadFileWithUrlSync(@Url fileUrl: String): ResponseBody

    companion object {
        fun create(): HttpDownloadService {
            return DownloadServiceCreator.create(HttpDownloadService::class.java)
        }
    }
}
