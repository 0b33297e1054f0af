/*
 * Declares the Retrofit API for the app's server. Each suspend method maps one HTTP route, and
 * Retrofit turns a call into a request and the decoded body into the return value. Callers build
 * the per-request headers themselves and pass them through the HeaderMap parameters, and many
 * bodies are wrapped in BaseRequest before sending. Results come back in two different
 * BaseResponse types: the one imported from the account repo package and the fully qualified one
 * from the entites package. The caller has to unwrap the type that matches each route. Instances
 * come from the companion create, which hands this interface to ServiceCreator.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.entities.VoiceResponse
import com.syralix.application.httpcommon.http.entites.AssociateFileRequest
import com.syralix.application.httpcommon.http.entites.BaseFileResponse
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ConfigKey
import com.syralix.application.httpcommon.http.entites.ConfigKeyResponseDetail
import com.syralix.application.httpcommon.http.entites.ConfigListRequest
import com.syralix.application.httpcommon.http.entites.ConfigResponse
import com.syralix.application.httpcommon.http.entites.DeviceMacBindInfo
import com.syralix.application.httpcommon.http.entites.DeviceMacReport
import com.syralix.application.httpcommon.http.entites.DownloadRequest
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.MediaListRequest
import com.syralix.application.httpcommon.http.entites.MediaListResponse
import com.syralix.application.httpcommon.http.entites.ProductManualInfoRequest
import com.syralix.application.httpcommon.http.entites.ProductManualInfoResponse
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.application.httpcommon.http.entites.UploadConfigResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.account.CommunityUserHomeResponse
import com.syralix.application.httpcommon.http.entites.account.MemberUserInfoResponse
import com.syralix.application.httpcommon.http.entites.account.SignInPlanItemResponse
import com.syralix.application.httpcommon.http.entites.device.DevExtInfoListRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailResponse
import com.syralix.application.httpcommon.http.entites.device.DeviceBindRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceRegisterRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.DeleteOrSortRemoteCollections
import com.syralix.application.httpcommon.http.entites.musicstyle.FineTunedPresetRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicCustomAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteUpdateRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchCollectionRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleUserAssetsCollections
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.RecommendedPresetRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * @Description: HTTP业务服务特征
 */
interface HttpService {

    /**
     * Posts to the same upgrade check route as the overload below, but sends no header map.
     */
    @POST("/api/v1/upgrade/checkUpgrade")
    suspend fun checkUpgrade(@Body body: BaseRequest<UpgradeRequest>): com.syralix.application.httpcommon.http.entites.BaseResponse<UpgradeResponse>

    /**
     * Retrofit adds every map entry as a request header, so the keys and values the caller puts in
     * the HashMap are exactly the headers sent. Retrofit rejects a null map, key or value with an
     * IllegalArgumentException. Kotlin picks this overload over the one above only when a map is
     * passed. Both overloads share the route, the BaseRequest wrapper and the response type.
     */
    @POST("/api/v1/upgrade/checkUpgrade")
    suspend fun checkUpgrade(
        @HeaderMap header: java.util.HashMap<String, String>,
        @Body upgradeRequest: BaseRequest<UpgradeRequest>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<UpgradeResponse>

    /**
     * Like the single checkUpgrade overload above, this one posts to the same route as the
     * headered overload below, but sends no header map.
     */
    @POST("/api/v1/upgrade/checkBatchUpgrade")
    suspend fun checkBatchUpgrade(@Body body: BaseRequest<List<UpgradeRequest>>): com.syralix.application.httpcommon.http.entites.BaseResponse<List<UpgradeResponse>>

    /**
     * Batch form of the headered upgrade check. The body is one BaseRequest holding a list of
     * UpgradeRequest entries, and the response wraps a list of UpgradeResponse. An empty list is
     * still sent as a request. Nothing here checks the list length or ties response entries to
     * request entries by position.
     */
    @POST("/api/v1/upgrade/checkBatchUpgrade")
    suspend fun checkBatchUpgrade(
        @HeaderMap header: java.util.HashMap<String, String>,
        @Body upgradeRequest: BaseRequest<List<UpgradeRequest>>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<List<UpgradeResponse>>

    /**
     * 上传文件
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url url: String,
        @PartMap params: HashMap<String, RequestBody>,
        @Part file: MultipartBody.Part?
    ): BaseFileResponse<String?>


    /**
     * Both getConfigList declarations post to the same route but decode different shapes. This one
     * sends ConfigKey items and returns the account repo BaseResponse holding a map from key to
     * ConfigKeyResponseDetail. Generic body types erase to plain BaseRequest on the JVM. The two
     * declarations can therefore coexist only because the header parameter is Map here and HashMap
     * below.
     */
    @POST("/api/v1/config/getConfigList")
    suspend fun getConfigList(
        @HeaderMap map: Map<String, String>,
        @Body configKeyRequestContent: BaseRequest<List<ConfigKey>>
    ): BaseResponse<Map<String, ConfigKeyResponseDetail>>

    /**
     * Kotlin's overload resolution picks this form when the call passes a HashMap and a list of
     * ConfigListRequest. This form decodes into the entites BaseResponse with ConfigResponse
     * values. Passing a plain Map or a ConfigKey list instead lands on the form above. Changing
     * either argument type therefore changes which response model the call resolves to.
     */
    @POST("/api/v1/config/getConfigList")
    suspend fun getConfigList(
        @HeaderMap header: java.util.HashMap<String, String>,
        @Body configListContent: BaseRequest<List<ConfigListRequest>>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<Map<String, ConfigResponse>>

    //app通知服务器开始下载升级包
    @POST("/api/v1/upgrade/getDownloadUrl")
    suspend fun getDownloadUrl(
        @Body downloadRequest: BaseRequest<DownloadRequest>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<DownloadResponse>

    //app通知服务器开始批量下载升级包
    @POST("/api/v1/upgrade/getBatchDownloadUrl")
    suspend fun getBatchDownloadUrl(
        @Body downloadRequest: BaseRequest<List<DownloadRequest>>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<List<DownloadResponse>>

    //获取上传策略
    @POST("/api/v1/oss/upload/policy")
    suspend fun getUploadPolicy(
        @Body uploadRequest: BaseRequest<Int>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<UploadConfigResponse>

    /**
     * This is the only route here with neither a header map nor a body, so the GET carries no
     * per-call headers. The result is SignKeyResponse itself rather than a BaseResponse wrapper,
     * so the caller reads its fields directly.
     */
    @GET("/api/v1/sign/getSignKey")
    suspend fun getSignKey(): SignKeyResponse

    /**
     * Retrofit's plain DELETE annotation does not allow a request body. The generic HTTP
     * annotation with hasBody set to true is used instead, which lets AccountFileDeleteListRequest
     * travel as the body of a DELETE. That request is sent bare, without a BaseRequest wrapper,
     * and the reply is the account repo BaseResponse.
     */
    @HTTP(method = "DELETE", path = "/api/v1/account/storage/files/remove", hasBody = true)
    suspend fun deleteAccountFiles(
        @HeaderMap headerMap: Map<String, String>,
        @Body body: AccountFileDeleteListRequest
    ): BaseResponse<String>

    //查询媒体列表
    @POST("/api/v1/app/res/media/list")
    suspend fun getMediaList(
        @HeaderMap headerMap: java.util.HashMap<String, String>,
        @Body mediaListContent: BaseRequest<MediaListRequest>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<MediaListResponse>

    //乐器应用查询产品说明书
    @POST("/api/v1/app/res/media/by_key")
    suspend fun getInstrumentInfo(
        @HeaderMap headerMap: Map<String, String>,
        @Body productManualInfoRequest: BaseRequest<ProductManualInfoRequest>
    ): BaseResponse<ProductManualInfoResponse>

    // 绑定
    @POST("/api/v1/account/dev/bind")
    suspend fun bindDevice(
        @HeaderMap headerMap: Map<String, String>,
        @Body loginIdRequest: DeviceBindRequest
    ): BaseResponse<String>

    /**
     * Uses the /app-api prefix rather than /api/v1, like the community home and sign-in plan
     * routes. It is a GET whose only input is the header map, so nothing in the call itself
     * identifies which member's info is returned.
     */
    @GET("/app-api/member/user/get")
    suspend fun getMemberUserInfo(@HeaderMap headerMap: Map<String, String>): BaseResponse<MemberUserInfoResponse>

    /**
     * 获取设备绑定信息
     */
    @POST("/api/v1/account/dev/details")
    suspend fun getDeviceBindDetails(
        @HeaderMap headerMap: Map<String, String>,
        @Body body: DeviceBindDetailRequest
    ): BaseResponse<DeviceBindDetailResponse>

    /**
     * 查询设备MAC地址绑定信息
     */
    @POST("/api/v1/dev-mac/query")
    suspend fun getDeviceMacBindInfo(
        @HeaderMap headerMap: HashMap<String, String>,
        @Body deviceMacBindInfoRequest: BaseRequest<DeviceMacBindInfo.Request>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<DeviceMacBindInfo.Response>

    /**
     * 上报设备MAC地址
     */
    @POST("/api/v1/dev-mac/report")
    suspend fun reportDeviceMac(
        @HeaderMap headerMap: HashMap<String, String>,
        @Body deviceMacReportRequest: BaseRequest<DeviceMacReport.Request>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<DeviceMacReport.Response>

    /**
     * 查询社区用户主页信息
     */
    @GET("/app-api/promotion/community-follow/userHome")
    suspend fun getCommunityUserHome(@HeaderMap headerMap: Map<String, String>): BaseResponse<CommunityUserHomeResponse>

    /**
     * 注册设备
     */
    @POST("/api/v1/device/register")
    suspend fun registerDevice(
        @HeaderMap headerMap: Map<String, String>,
        @Body body: BaseRequest<DeviceRegisterRequest>
    ): com.syralix.application.httpcommon.http.entites.BaseResponse<Any>

    /**
     * 设备上报扩展信息
     */
    @POST("/api/v1/device/ext-info/report")
    suspend fun reportDeviceExtInfo(
        @HeaderMap headerMap: Map<String, String>,
        @Body request: DevExtInfoListRequest
    ): BaseResponse<String>

    //查询签到计划列表
    @GET("/app-api/member/sign-in/record/getPlanList")
    suspend fun getSignInPlanList(
        @HeaderMap headerMap: Map<String, String>,
    ): BaseResponse<List<SignInPlanItemResponse>>

    /**
     * 创建记录，关联到云存储
     */
    @POST("/api/v1/account/storage/files/associate")
    suspend fun associateFile(
        @HeaderMap headerMap: HashMap<String, String>,
        @Body body: AssociateFileRequest
    ): BaseFileResponse<UploadFile6201Response>

    //新增收藏曲风
    @POST("/api/v1/accounts/favorites/add/music-style")
    suspend fun addAssetsToCollections(
        @HeaderMap headerMap: Map<String, String>,
        @Body collectionsId: AssetsToCollectionsRequest
    ): BaseResponse<AssetsToCollectionsResponse>


    //取消或删除用户已收藏
    @POST("/api/v1/accounts/favorites/delete")
    suspend fun deleteAssetsFromCollections(
        @HeaderMap headerMap: Map<String, String>,
        @Body userFavoritesIds: DeleteOrSortRemoteCollections
    ): BaseResponse<String>

    //收藏排序[调整收藏顺序]
    @POST("/api/v1/accounts/favorites/order")
    suspend fun assetsCollectionsOrder(
        @HeaderMap headerMap: Map<String, String>,
        @Body userFavoritesIds: DeleteOrSortRemoteCollections
    ): BaseResponse<String>

    //修改预设名字
    @POST("/api/v1/account/storage/files/music-style/modify-name")
    suspend fun updateMusicStyleName(
        @HeaderMap headerMap: Map<String, String>,
        @Body updateMusicStyleNameRequest: UpdateMusicStyleNameRequest
    ): BaseResponse<UpdateMusicStyleNameResponse>

    //生成曲风分享链接
    @POST("/api/v1/account/share/create2")
    suspend fun getMusicStyleShareLink(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleShareLinkRequest: MusicStyleShareLinkRequest
    ): BaseResponse<MusicStyleShareLinkResponse>

    // 曲风预设排序
    @POST("/api/v1/account/storage/files/modify-sort")
    suspend fun modifyPresetListSort(
        @HeaderMap headerMap: Map<String, String>,
        @Body presetSortListRequest: PresetSortListRequest
    ): BaseResponse<PresetSortListResponse>
    // 精调预设
    @POST("/api/v1/cms/assets/fineTunedPreset")
    suspend fun getFineTunedPreset(
        @HeaderMap headerMap: Map<String, String>,
        @Body fineTunedPresetRequest: BaseRequest<FineTunedPresetRequest>
    ): BaseResponse<MusicStyleAssetsListResponse>
    // 获取推荐预设
    @POST("/api/v1/cms/assets/recommendedPreset")
    suspend fun getRecommendedPreset(
        @HeaderMap headerMap: Map<String, String>,
        @Body fineTunedPresetRequest: BaseRequest<RecommendedPresetRequest>
    ): BaseResponse<MusicStyleAssetsListResponse>

    // 曲风频道列表
    @POST("/api/v1/cms/channel/list")
    suspend fun getMusicStyleChannelList(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleChannelListRequest: BaseRequest<MusicStyleChannelListRequest>
    ): BaseResponse<MusicStyleChannelListResponse>

    // 曲风资源分页列表
    @POST("/api/v1/cms/assets/page")
    suspend fun getMusicStyleAssetsList(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleChannelListRequest: BaseRequest<MusicStyleAssetsListRequest>
    ): BaseResponse<MusicStyleAssetsListResponse>

    // 曲风资源搜索
    @POST("/api/v1/cms/assets/search/page")
    suspend fun getMusicStyleSearchAssetsList(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleSearchAssetsListRequest: BaseRequest<MusicStyleSearchAssetsListRequest>
    ): BaseResponse<MusicStyleAssetsListResponse>

    //曲风收藏列表
    @POST("/api/v1/accounts/favorites/page/music-style")
    suspend fun queryFavoritesList(
        @HeaderMap headerMap: Map<String, String>,
        @Body userAssetsCollections: MusicStyleFavoriteListRequest
    ): BaseResponse<MusicStyleUserAssetsCollections>

    //曲风收藏列表修改
    @POST("/api/v1/accounts/favorites/sync/music-style")
    suspend fun updateAssetsToCollections(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleFavoriteUpdateRequest: MusicStyleFavoriteUpdateRequest
    ): BaseResponse<Long>

    //文件夹元素搜索接口
    @POST("/api/v1/cms/channel/search/page")
    suspend fun getMusicStyleSearchCollectionList(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleSearchCollectionRequest: BaseRequest<MusicStyleSearchCollectionRequest>
    ): BaseResponse<MusicStyleChannelListResponse>

    // 曲风频道语义树
    @POST("/api/v1/cms/channel/semanticTree")
    suspend fun getMusicStyleChannelTree(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleChannelListRequest: BaseRequest<MusicStyleChannelListRequest>
    ): BaseResponse<List<MusicStyleChannelRows>>

    /**
     *  获取我的曲风预设列表
     */
    @POST("/api/v1/account/storage/files/music-style/my-preset-list")
    suspend fun getFileList(
        @HeaderMap headerMap: Map<String, String>,
        @Body musicStyleCreateMyRequest: C6201FileListRequest
    ): BaseResponse<MusicStyleAssetsListResponse>

    /**
     *  获取曲风预设详情
     */
    @POST("/api/v1/account/storage/files/music-style/details")
    suspend fun getMusicCustomAssetsDetail(
        @HeaderMap headerMap: Map<String, String>,
        @Body detailRequest: MusicCustomAssetsDetailRequest
    ): BaseResponse<MusicStyleAssetsDetailResponse>

    /**
     * The official asset detail route wraps its request in BaseRequest, while the custom preset
     * detail just above sends its request bare. Both decode into the same
     * MusicStyleAssetsDetailResponse, so callers can handle either source the same way once the
     * call returns.
     */
    @POST("/api/v1/cms/assets/detail")
    suspend fun getMusicOfficialAssetsDetail(
        @HeaderMap headerMap: Map<String, String>,
        @Body detailRequest: BaseRequest<MusicOfficialAssetsDetailRequest>
    ): BaseResponse<MusicStyleAssetsDetailResponse>

    // [获取解析后曲风分享信息的接口]
    @GET("/api/v1/account/share/view/{code}")
    suspend fun getMusicStyleShareDetail(
        @Path(value = "code") code :String,
    ): BaseResponse<MusicStyleShareDetailResponse>

    // [保存到我的/保存到文件]
    @POST("/api/v1/account/share/save")
    suspend fun saveMusicStyleShareToMine(
        @HeaderMap headerMap: Map<String, String>,
        @Body code :MusicStyleShareSaveMyRequest
    ): BaseResponse<UploadFile6201Response>

    /**
     * 按ID获取语音模板
     */
    @POST("voice/template/get-by-id")
    suspend fun testVoiceTemplateGetById(@Body id: Long): Response<List<VoiceResponse>>

    /**
     * Both voice routes, this one and get-by-id above with its bare Long body, lack a leading
     * slash. Retrofit therefore resolves them relative to the base URL including its path, while
     * the slash-prefixed routes resolve from the host root. The nested Float array is serialized
     * by the configured converter, null cells included. Because the method returns Response, a
     * non-2xx status does not throw. The caller must check isSuccessful, and the body may be null.
     */
    @POST("voice/template/test-all")
    suspend fun testVoiceTemplate(@Body featureMatrix: Array<Array<Float?>>): Response<List<VoiceResponse>>

    /**
     * Gives callers HttpService.create() so they do not reach ServiceCreator directly.
     */
    companion object {
        fun create(): HttpService {
            // Every call goes straight to ServiceCreator.create with this interface's class.
            // Whether the returned instance or its client is reused between calls is decided
            // there, not here.
            return ServiceCreator.create(
                HttpService::class.java
            )
        }
    }
}
