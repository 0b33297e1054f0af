/*
 * Declares the remote calls behind music style features. These cover browsing and searching
 * channels and assets, reading asset details, managing the user's collections, sharing and
 * renaming styles, and deleting account files. They also cover listing and reordering the user's
 * presets and fetching manuals and recommended or fine-tuned presets. Every call is a suspend
 * function returning the account-repo BaseResponse wrapper, so it must run inside a coroutine and
 * every result is unwrapped the same way.
 */
package com.syralix.larkc1.c6201.data.datasource.remote

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.ProductManualInfoResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.DeleteOrSortRemoteCollections
import com.syralix.application.httpcommon.http.entites.musicstyle.FineTunedPresetRequest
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

/**
 * HttpMusicStyleRemoteDataSource implements this interface by forwarding each call to
 * HttpRepository.
 */
interface MusicStyleRemoteDataSource {
    /**
     * Tree and list share one request type. The tree form returns a list of rows, while the list
     * form returns one response object.
     */
    suspend fun getMusicStyleChannelTree(body: MusicStyleChannelListRequest): BaseResponse<List<MusicStyleChannelRows>>
    suspend fun getMusicStyleChannelList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse>
    /**
     * Collection search yields the same response type as the channel list.
     */
    suspend fun getMusicStyleSearchCollectionList(body: MusicStyleSearchCollectionRequest): BaseResponse<MusicStyleChannelListResponse>
    suspend fun getMusicStyleAssetsList(body: MusicStyleAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse>
    /**
     * Asset search yields the same response type as the asset listing, as do the preset calls
     * further down.
     */
    suspend fun getMusicStyleSearchAssetsList(body: MusicStyleSearchAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse>

    /**
     * Official assets are fetched with a request body and custom ones by id only; both yield the
     * same detail type.
     */
    suspend fun getMusicOfficialAssetsDetail(body: MusicOfficialAssetsDetailRequest): BaseResponse<MusicStyleAssetsDetailResponse>

    suspend fun getMusicCustomAssetsDetail(id: String): BaseResponse<MusicStyleAssetsDetailResponse>

    suspend fun addAssetsToCollections(body: AssetsToCollectionsRequest): BaseResponse<AssetsToCollectionsResponse>
    suspend fun searchAssetsToCollections(body: MusicStyleFavoriteListRequest): BaseResponse<MusicStyleUserAssetsCollections>
    /**
     * The interface leaves the meaning of the returned Long to implementations and callers.
     */
    suspend fun updateAssetsToCollections(body: MusicStyleFavoriteUpdateRequest): BaseResponse<Long>
    /**
     * Delete and reorder share one request type, so an implementation tells them apart by method,
     * not by body.
     */
    suspend fun deleteAssetsFromCollections(body: DeleteOrSortRemoteCollections): BaseResponse<String>
    suspend fun assetsCollectionsOrder(body: DeleteOrSortRemoteCollections): BaseResponse<String>
    suspend fun getMusicStyleShareLink(body: MusicStyleShareLinkRequest): BaseResponse<MusicStyleShareLinkResponse>
    /**
     * Takes a share code string rather than a request object.
     */
    suspend fun getMusicStyleShareDetail(code: String): BaseResponse<MusicStyleShareDetailResponse>
    suspend fun updateMusicStyleName(body: UpdateMusicStyleNameRequest): BaseResponse<UpdateMusicStyleNameResponse>
    /**
     * Saving a shared style returns an upload-file response type rather than a collection type.
     */
    suspend fun addMusicStyleShareToMyCollection(body: MusicStyleShareSaveMyRequest): BaseResponse<UploadFile6201Response>
    suspend fun deleteAccountFiles(body: AccountFileDeleteListRequest): BaseResponse<String>
    /**
     * A user's own presets come back in the same list type as the official asset listings.
     */
    suspend fun getMyPresetStyles(body: C6201FileListRequest): BaseResponse<MusicStyleAssetsListResponse>
    suspend fun modifyPresetListSort(body: PresetSortListRequest): BaseResponse<PresetSortListResponse>
    /**
     * The body parameter is a plain String, not a request object.
     */
    suspend fun getProductManualInfo(body: String): BaseResponse<ProductManualInfoResponse>
    suspend fun getRecommendedPreset(body: RecommendedPresetRequest): BaseResponse<MusicStyleAssetsListResponse>
    /**
     * Fine-tuned presets have their own request type but share the asset list response.
     */
    suspend fun getFineTunedPreset(body: FineTunedPresetRequest): BaseResponse<MusicStyleAssetsListResponse>
}
