/*
 * Declares the remote calls for device data: reading a device's bind details, binding it,
 * reporting extra device info and registering it. Each call is a suspend function that returns a
 * response wrapper.
 */
package com.syralix.larkc1.c6201.data.datasource.remote

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.device.DevExtInfoListRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailResponse
import com.syralix.application.httpcommon.http.entites.device.DeviceBindRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceRegisterRequest

internal interface DeviceInfoRemoteDataSource {
    suspend fun getDeviceBindDetailInfo(body: DeviceBindDetailRequest): BaseResponse<DeviceBindDetailResponse>
    suspend fun bindDevice(body: DeviceBindRequest): BaseResponse<String>
    suspend fun reportDeviceExtInfo(body: DevExtInfoListRequest): BaseResponse<String>
    /**
     * Returns the wrapper type from the http-common entities package rather than the account-repo
     * one the other three calls use, so callers must unwrap this result separately.
     */
    suspend fun registerDevice(body: DeviceRegisterRequest): com.syralix.application.httpcommon.http.entites.BaseResponse<Any>
}
