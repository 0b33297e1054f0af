/*
 * Retrofit endpoints for multipart upload and streamed download; each takes a full URL and
 * per-call headers and returns the raw response without parsing it.
 */
package com.syralix.application.httpcommon.http.transfer

import com.syralix.application.httpcommon.http.downer.DownloadServiceCreator
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

interface HttpTransferService {
    @Multipart
    @POST
    suspend fun uploadMultipart(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Part parts: List<MultipartBody.Part>
    ): Response<ResponseBody>

    /**
     * Streaming leaves the body unbuffered, so large files are not held in memory; the caller must
     * read and close it.
     */
    @Streaming
    @GET
    suspend fun downloadFile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Response<ResponseBody>

    companion object {
        fun create(): HttpTransferService = DownloadServiceCreator.create(HttpTransferService::class.java)
    }
}
