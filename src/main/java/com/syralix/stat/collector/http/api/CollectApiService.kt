package com.syralix.stat.collector.http.api

import com.syralix.stat.collector.entity.ConfigElement
import com.syralix.stat.collector.http.entity.AesKeyRequestBody
import com.syralix.stat.collector.http.entity.CollectConfigRequest
import com.syralix.stat.collector.http.entity.CollectResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 *  Description: 接口类
 */
interface CollectApiService {
    /**
     * 采集上报接口
     */
    @POST("/api/v2/collect/report")
    fun sendCollectReport(@Body request:String): Call<CollectResponse<String>>

    /**
     * 采集配置接口
     */
    @POST("/api/v1/collect/config")
    fun getCollectConfigElement(@Body request: CollectConfigRequest): Call<CollectResponse<ArrayList<ConfigElement>>>

    /**
     * 获取RSA公钥接口
     * */
    @GET("/api/v1/sign/getRsaKey")
    fun getRsaKey(): Call<AesKeyRequestBody>

    /**
     * 获取签名密钥接口
     * */
    @GET("/api/v1/sign/getSignKey")
    fun getSignKey(): Call<CollectResponse<String>>
}
