package com.syralix.application.httpcommon.http

import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.entities.VoiceResponse
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.FineTunedPresetRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicCustomAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.RecommendedPresetRequest
import retrofit2.Response

// This file is an excerpt of the HttpRepository object. It holds the signed-request
// functions for music styles, effects and presets, plus the account token helpers
// and the voice template calls. The members it uses from the rest of the object include:
//   fun getService(): HttpService
//   fun makeSignStr(sign: String, timestamp: Long, json: String): String
//   suspend fun getSignKey(): SignKeyResponse?
//   fun getDefaultHeader(): Map<String, String>
object HttpRepository {

    /**
     * Signed call: the body is serialized to JSON, signed with the fetched key and timestamp, then
     * wrapped with the signature and timestamp into a BaseRequest. The timestamp passed to
     * BaseRequest must be the same value used in makeSignStr, or the signature will not match the
     * body sent.
     */
    suspend fun getMusicStyleAssetsList(body: MusicStyleAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse> {
        // If no sign key can be fetched, signing proceeds with an empty key instead of failing
        // here.
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        // The signed string must come from the same serialization as the body that is sent, so
        // switching serializers on one side alone breaks the signature.
        val str = GsonUtils.toJson(body)
        val signStr = makeSignStr(sign, timestamp, str)
        val baseRequest = BaseRequest(signStr, timestamp, body)
        return callApi {
            musicStyleAssetsListCall(baseRequest)
        }
    }

    suspend fun getRecommendedPreset(body: RecommendedPresetRequest): BaseResponse<MusicStyleAssetsListResponse> {
        // Signing for this call is handled inside withValidSign, so the raw body is passed rather
        // than a BaseRequest.
        return withValidSign {
            recommendedPresetCall(body)
        }
    }

    suspend fun getFineTunedPreset(body: FineTunedPresetRequest): BaseResponse<MusicStyleAssetsListResponse> {
        return withValidSign {
            fineTunedPresetCall(body)
        }
    }

    suspend fun getMusicStyleSearchAssetsList(body: MusicStyleSearchAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse> {
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        val str = GsonUtils.toJson(body)
        val signStr = makeSignStr(sign, timestamp, str)
        val baseRequest = BaseRequest(signStr, timestamp, body)
        return callApi {
            musicStyleSearchAssetsListCall(baseRequest)
        }
    }

    suspend fun getMusicEffectChannelList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse> {
        return withValidSign {
            musicEffectChannelListCall(body)
        }
    }

    suspend fun getMusicEffectList(body: MusicStyleAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse> {
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        // Unlike the other signed calls, this one signs body.toJsonString() rather than
        // GsonUtils.toJson, so that method's output must match what is sent.
        val signStr = makeSignStr(sign, timestamp, body.toJsonString())
        val baseRequest = BaseRequest(signStr, timestamp, body)
        return callApi {
            musicEffectListCall(baseRequest)
        }
    }

    suspend fun getMusicStyleAssetsDetail(body: MusicOfficialAssetsDetailRequest): BaseResponse<MusicStyleAssetsDetailResponse> {
        val sign = getSignKey()?.data ?: ""
        val timestamp = System.currentTimeMillis()
        val str = GsonUtils.toJson(body)
        val signStr = makeSignStr(sign, timestamp, str)
        val baseRequest = BaseRequest(signStr, timestamp, body)
        return callApi {
            musicStyleAssetsDetailCall(baseRequest)
        }
    }

    /**
     * Custom assets are not signed; they are authorised by the account token header instead.
     */
    suspend fun getMusicCustomAssetsDetail(id : String): BaseResponse<MusicStyleAssetsDetailResponse> {
        val request = MusicCustomAssetsDetailRequest(id)
        // Custom assets are requested with the default headers plus the account token
        val headers = HashMap<String, String>()
        // Default headers go in first, so an Authorization entry among them is overwritten by the
        // account token.
        headers.putAll(getDefaultHeader())
        putHeadToken(headers)
        // The true flag is the only difference from the signed calls' callApi usage.
        return callApi(true) {
            musicCustomAssetsDetailCall(headers, request)
        }
    }

    private fun putHeadToken(hashMap: HashMap<String, String>) {
        hashMap["Authorization"] = getAccountTokenParams()
    }

    /**
     * Returns an empty string when no account token is present, so callers always get a non-null
     * header value.
     */
    fun getAccountTokenParams(): String {
        return AccountManager.getAccountToken()?.token ?: ""
    }

    /**
     * Sent unsigned and without the extra token header; the feature matrix may hold null entries.
     */
    suspend fun testVoiceTemplate(featureMatrix:  Array<Array<Float?>>): Response<List<VoiceResponse>>{
        return getService().testVoiceTemplate(featureMatrix)
    }

    suspend fun testVoiceTemplateGetById(id: Long): Response<List<VoiceResponse>>{
        return getService().testVoiceTemplateGetById(id)
    }
}
