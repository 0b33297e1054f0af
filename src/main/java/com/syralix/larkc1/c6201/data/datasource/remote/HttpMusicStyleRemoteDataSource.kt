/*
 * Implements the music style remote calls by forwarding each request unchanged to the shared
 * HttpRepository object and returning its response as is. No method here transforms input, caches
 * results or handles errors, so any failure or empty result comes back exactly as the repository
 * produces it. Several methods forward to repository calls under different names. When tracing a
 * call into the repository, follow the delegation in each body rather than the method name.
 */
package com.syralix.larkc1.c6201.data.datasource.remote

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.HttpRepository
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
 * Public, unlike the internal device data source, so it can be created outside this module.
 */
class HttpMusicStyleRemoteDataSource : MusicStyleRemoteDataSource {
    /**
     * Resolves to the HttpRepository object on each access, so this class holds no state of its
     * own and one instance can be shared freely.
     */
    private val httpRepo: HttpRepository
        get() = HttpRepository

    override suspend fun getMusicStyleChannelTree(body: MusicStyleChannelListRequest):
            BaseResponse<List<MusicStyleChannelRows>> {
        // Returns a list of channel rows, whereas the channel list call below returns a single
        // response object built from the same request type.
        return httpRepo.getMusicStyleChannelTree(body)
    }

    override suspend fun getMusicStyleChannelList(body: MusicStyleChannelListRequest):
            BaseResponse<MusicStyleChannelListResponse> {
        return httpRepo.getMusicStyleChannelList(body)
    }

    override suspend fun getMusicStyleSearchCollectionList(body: MusicStyleSearchCollectionRequest):
            BaseResponse<MusicStyleChannelListResponse> {
        // Collection search reuses the channel list response type, so search results and channel
        // pages arrive in the same shape.
        return httpRepo.getMusicStyleSearchCollectionList(body)
    }


    override suspend fun getMusicStyleAssetsList(body: MusicStyleAssetsListRequest):
            BaseResponse<MusicStyleAssetsListResponse> {
        return httpRepo.getMusicStyleAssetsList(body)
    }

    override suspend fun getMusicStyleSearchAssetsList(body: MusicStyleSearchAssetsListRequest):
            BaseResponse<MusicStyleAssetsListResponse> {
        // Asset search results share the response type of the plain asset listing above.
        return httpRepo.getMusicStyleSearchAssetsList(body)
    }

    override suspend fun getMusicOfficialAssetsDetail(body: MusicOfficialAssetsDetailRequest):
            BaseResponse<MusicStyleAssetsDetailResponse> {
        // Forwards to the repository's getMusicStyleAssetsDetail with the official-assets request.
        return httpRepo.getMusicStyleAssetsDetail(body)
    }

    override suspend fun getMusicCustomAssetsDetail(id: String):
            BaseResponse<MusicStyleAssetsDetailResponse> {
        // Custom asset detail is looked up by a bare id string, not a request body, and the id is
        // passed through without checks.
        return httpRepo.getMusicCustomAssetsDetail(id)
    }

    override suspend fun addAssetsToCollections(
        body: AssetsToCollectionsRequest
    ): BaseResponse<AssetsToCollectionsResponse> {
        return httpRepo.addAssetsToCollections(body)
    }

    override suspend fun searchAssetsToCollections(
        body: MusicStyleFavoriteListRequest
    ): BaseResponse<MusicStyleUserAssetsCollections> {
        // Looks up the user's asset collections with a favorite list request and returns them as
        // one collections object.
        return httpRepo.searchAssetsToCollections(body)
    }

    override suspend fun updateAssetsToCollections(
        body: MusicStyleFavoriteUpdateRequest
    ): BaseResponse<Long> {
        // Hands back the Long carried in the response without interpreting it.
        return httpRepo.updateAssetsToCollections(body)
    }

    override suspend fun deleteAssetsFromCollections(
        body: DeleteOrSortRemoteCollections
    ): BaseResponse<String> {
        // Delete and reorder take the same request type and differ only in the repository call
        // they reach.
        return httpRepo.deleteAssetsFromCollections(body)
    }

    override suspend fun assetsCollectionsOrder(
        body: DeleteOrSortRemoteCollections
    ): BaseResponse<String> {
        return httpRepo.assetsCollectionsOrder(body)
    }

    override suspend fun getMusicStyleShareLink(
        body: MusicStyleShareLinkRequest
    ): BaseResponse<MusicStyleShareLinkResponse> {
        return httpRepo.getMusicStyleShareLink(body)
    }

    override suspend fun getMusicStyleShareDetail(code: String):
            BaseResponse<MusicStyleShareDetailResponse> {
        // Takes a share code string instead of a request object and passes it on without checks.
        return httpRepo.getMusicStyleShareDetail(code)
    }

    override suspend fun updateMusicStyleName(body: UpdateMusicStyleNameRequest):
            BaseResponse<UpdateMusicStyleNameResponse> {
        return httpRepo.updateMusicStyleName(body)
    }

    override suspend fun addMusicStyleShareToMyCollection(body: MusicStyleShareSaveMyRequest):
            BaseResponse<UploadFile6201Response> {
        // Forwards to saveMusicStyleToMine and returns an upload-file response type rather than a
        // collection type.
        return httpRepo.saveMusicStyleToMine(body)
    }

    override suspend fun deleteAccountFiles(body: AccountFileDeleteListRequest):
            BaseResponse<String> {
        return httpRepo.deleteAccountFiles(body)
    }

    override suspend fun getMyPresetStyles(body: C6201FileListRequest):
            BaseResponse<MusicStyleAssetsListResponse> {
        // Reads the user's presets through the repository's getFileList, which returns the same
        // list type as the official asset listings.
        return httpRepo.getFileList(body)
    }

    override suspend fun modifyPresetListSort(body: PresetSortListRequest):
            BaseResponse<PresetSortListResponse> {
        // Returns the repository's sort response unchanged, so any reordering the server rejects
        // is reported only through that response.
        return httpRepo.modifyPresetListSort(body)
    }

    override suspend fun getProductManualInfo(body: String):
            BaseResponse<ProductManualInfoResponse> {
        // The parameter named body is a plain String passed straight to getProductManualInfo.
        return httpRepo.getProductManualInfo(body)
    }

    override suspend fun getRecommendedPreset(body: RecommendedPresetRequest):
            BaseResponse<MusicStyleAssetsListResponse> {
        // Recommended and fine-tuned presets both come back in the asset list response type, like
        // the listings above.
        return httpRepo.getRecommendedPreset(body)
    }

    override suspend fun getFineTunedPreset(body: FineTunedPresetRequest):
            BaseResponse<MusicStyleAssetsListResponse> {
        return httpRepo.getFineTunedPreset(body)
    }
}
