package com.syralix.application.httpcommon.http

import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ProductManualInfoRequest
import com.syralix.application.httpcommon.http.entites.ProductManualInfoResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.device.DevExtInfoListRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailResponse
import com.syralix.application.httpcommon.http.entites.device.DeviceBindRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.DeleteOrSortRemoteCollections
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteUpdateRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleUserAssetsCollections
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameResponse
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.util.LogUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

object HttpRepository {
    suspend fun getProductManualInfo(accessKey: String): BaseResponse<ProductManualInfoResponse> {
        val key = getSignKey()
        val body = ProductManualInfoRequest(accessKey)
        val currentTimeMillis = System.currentTimeMillis()
        // If the key call returns null or has no data, signing goes ahead with an empty key rather
        // than aborting.
        val signStr = key?.data ?: ""
        val encryptValue = GsonUtils.toJson(body)
        // The signature covers the timestamp and the JSON of the body. The same currentTimeMillis
        // must then go into BaseRequest, or the server-side check would see a different time than
        // the one signed.
        val sign = makeSignStr(signStr, currentTimeMillis, encryptValue)
        // The signed body object is sent as-is inside BaseRequest, so it must serialize to the
        // same JSON that was signed.
        val request = BaseRequest(sign, currentTimeMillis, body)
        LogUtil.d("HttpRepo") { "callApi:" }
        // NonCancellable lets the request finish even if the caller's coroutine is cancelled, so a
        // sent request is not dropped halfway; the caller still gets the result once it resumes.
        return withContext(Dispatchers.IO + NonCancellable) {
            api.productManualInfo(body = request, headers = getDefaultHeader())
        }
    }
    private suspend fun <T> refreshToken(
        ignoreAuthError: Boolean = false,
        api: suspend CoroutineScope.() -> BaseResponse<T>
    ): BaseResponse<T> {
        // The api block runs only when the refresh reports success; otherwise no request is made.
        val refresh = AccountManager.refreshTokenWithLock()
        return if (refresh) {
            withContext(Dispatchers.IO) {
                api()
            }
        } else {
            LogUtil.e("HttpRepo") { "callApi: token is null ignoreAuthError = $ignoreAuthError" }
            // With ignoreAuthError true, the failure is only logged and no login page is shown.
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            // Returns a local 401 with null data, so callers handle a failed refresh through the
            // same path as a server auth rejection.
            BaseResponse(401, null, "", "", 0)
        }
    }

    private suspend fun <T> callApi(
        ignoreAuthError: Boolean = false,
        api: suspend CoroutineScope.() -> BaseResponse<T>
    ): BaseResponse<T> {
        LogUtil.d("HttpRepo") { "callApi:" }
        // Every wrapped call runs on the IO dispatcher and ignores cancellation, so each one below
        // finishes once started. An exception thrown inside api() comes back through await() and
        // then out of withContext to the caller.
        return withContext(Dispatchers.IO + NonCancellable) {
            val responseDeferred = async {
                api()
            }
            // Awaiting right away makes this behave like a plain sequential call; the async block
            // adds no parallelism.
            val response = responseDeferred.await()
            return@withContext response
        }
    }

    /**
     * This is the only builder here that adds an Authorization header, taken from the current
     * account token.
     */
    internal fun getAccountHeaders(): Map<String, String> {
        return buildMap {
            put("Authorization", getAccountTokenParams())
            put("Content-Type", "application/json")
            put("Accept-Language", getAppLanguage())
            put(
                "X-Client-Type",
                HttpConst.HTTP_TERMINAL_TYPE
            )
        }
    }

     /**
      * There is no Authorization header here, so endpoints that use these headers are called
      * without the account token.
      */
     internal fun getDefaultHeader(): Map<String, String> {
        return buildMap {
            put("Content-Type", "application/json")
            put(
                "X-Client-Type",
                HttpConst.HTTP_TERMINAL_TYPE
            )
            put("Accept-Language", getAppLanguage())
            val appContextLanguage = LanguageUtils.getAppContextLanguage()
            val language = getAppLanguage()
            Log.d("getAppLanguage", "当前语言${appContextLanguage},修改后的语言字符串=$language")
        }
    }

    /**
     * Adds client OS, device model and app version for endpoints that want device details, for
     * example X-Client-OS = "Android" followed by the SDK version name.
     */
    private fun getHeaders(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["Content-Type"] = "application/json"
        map["Accept-Language"] = getAppLanguage()
        map["X-Client-OS"] = "Android${DeviceUtils.getSDKVersionName()}"
        map["X-Client-Model"] = DeviceUtils.getModel()
        map["X-App-Version"] = AppUtils.getAppVersionName()
        return map
    }
    private fun getLanguage(): String {
        val locale = LanguageUtils.getAppContextLanguage()
        // A locale with a country gives for example "en_US"; one without a country gives just
        // "en".
        return if (locale.country.isNullOrEmpty()){
            "${locale.language}"
        }else{
            "${locale.language}_${locale.country}"
        }
    }
    private suspend fun getCurrentCountry(): String {
        return withContext(Dispatchers.IO) {
            // Falls back to an empty string when the default locale has no country.
            Locale.getDefault().country ?: ""
        }
    }

    /**
     * 添加到收藏
     */
    suspend fun addAssetsToCollections(body: AssetsToCollectionsRequest): BaseResponse<AssetsToCollectionsResponse> =
        callApi {
            // Each collection, style and device call below goes through callApi with
            // getDefaultHeader, so it runs on IO, ignores cancellation and carries no
            // Authorization header.
            api.addAssetsToCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 获取收藏列表
     */
    suspend fun searchAssetsToCollections(body: MusicStyleFavoriteListRequest): BaseResponse<MusicStyleUserAssetsCollections> =
        callApi {
            api.assetsToCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 更新收藏
     */
    suspend fun updateAssetsToCollections(body: MusicStyleFavoriteUpdateRequest): BaseResponse<Long> =
        callApi {
            api.updateAssetsToCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 删除收藏
     */
    suspend fun deleteAssetsFromCollections(body: DeleteOrSortRemoteCollections): BaseResponse<String> =
        callApi {
            api.deleteAssetsFromCollections(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 调整收藏顺序
     */
    suspend fun assetsCollectionsOrder(body: DeleteOrSortRemoteCollections): BaseResponse<String> =
        callApi {
            api.assetsCollectionsOrder(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     * 修改音乐风格名称
     */
    suspend fun updateMusicStyleName(body: UpdateMusicStyleNameRequest): BaseResponse<UpdateMusicStyleNameResponse> =
        callApi {
            api.updateMusicStyleName(
                body = body,
                headers = getDefaultHeader()
            )
        }

    /**
     *获取音乐风格分享链接
     */
    suspend fun getMusicStyleShareLink(body: MusicStyleShareLinkRequest): BaseResponse<MusicStyleShareLinkResponse> =
        callApi {
            api.getMusicStyleShareLink(
                body = body,
                headers = getDefaultHeader()
            )
        }


    /**
     *获取音乐风格分享详情
     */
    suspend fun getMusicStyleShareDetail(code: String): BaseResponse<MusicStyleShareDetailResponse> =
        callApi {
            api.getMusicStyleShareDetail(
                code = code,
                headers = getDefaultHeader()
            )
        }


    /**
     *保存分享详情到我的
     */
    suspend fun saveMusicStyleToMine(body: MusicStyleShareSaveMyRequest): BaseResponse<UploadFile6201Response> =
        callApi {
            // The share code is passed separately as well as inside the body, because the endpoint
            // takes it as its own parameter.
            api.saveMusicStyleToMine(
                code = body.code,
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun getFileList(body: C6201FileListRequest): BaseResponse<MusicStyleAssetsListResponse> =
        callApi {
            // The file list request uses the same wrapper and default headers as the collection
            // calls above.
            api.getFileList(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun modifyPresetListSort(body: PresetSortListRequest): BaseResponse<PresetSortListResponse> =
        callApi {
            api.modifyPresetListSort(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun getDeviceBindDetailInfo(body: DeviceBindDetailRequest): BaseResponse<DeviceBindDetailResponse> =
        callApi {
            api.getDeviceBindDetailInfo(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun bindDevice(body: DeviceBindRequest): BaseResponse<String> =
        callApi {
            // Binding uses the default headers, so no account token is attached to this request.
            api.bindDevice(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun reportDeviceExtInfo(body: DevExtInfoListRequest): BaseResponse<String> =
        callApi {
            api.reportDeviceExtInfo(
                body = body,
                headers = getDefaultHeader()
            )
        }

    suspend fun deleteAccountFiles(body: AccountFileDeleteListRequest): BaseResponse<String> =
        callApi {
            api.deleteAccountFiles(
                body = body,
                headers = getDefaultHeader()
            )
        }
}
