/*
 * Downloads a style JSON, parses it with Gson into HLMusicCoreInfo and wraps the outcome in
 * MusicStyleMapper.MusicStyleResult, all on the IO dispatcher. Success holds the entity after
 * filterTrackListIfNameIsEmpty has run on it. HTTP failures hold the status code and message, and
 * thrown exceptions hold a null code.
 */
package com.syralix.larkc1.c6201.data.mapper

import com.blankj.utilcode.util.GsonUtils
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

private const val TAG = "MusicStyleRequestManage"

internal suspend fun fetchAudioEntity(
    url: String
): MusicStyleMapper.MusicStyleResult<HLMusicCoreInfo> {
    return withContext(Dispatchers.IO) {
        try {
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()

            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val json = response.body?.string()
                    LogUtil.d(TAG) { "Downloaded JSON from URL: $url" }

                    // Parse errors are not caught here. They fall to the outer catch and become an
                    // Error with a null code.
                    val entities = GsonUtils.fromJson(json, HLMusicCoreInfo::class.java)
                    // The list of non-empty vocal1Track names is built only inside this debug log
                    // lambda.
                    LogUtil.d(TAG) {
                        val logoutEntity =
                            entities.vocal1Track.filter { track ->
                                track.trackName.isNotEmpty()
                            }.map { it.trackName }
                        "audioEntity = ${logoutEntity}"
                    }

                    LogUtil.d(TAG) { "Successfully parsed entities from URL" }
                    // This is called only for its effect on entities. Its return value is ignored,
                    // so the same object goes into Success.
                    MusicStyleMapper.filterTrackListIfNameIsEmpty(entities)
                    return@withContext MusicStyleMapper.MusicStyleResult.Success(entities)
                } else if (response.code == 403 && response.message == "Forbidden") {
                    // 链接过期
                    LogUtil.w(TAG) { "Preset file url expired: $url" }
                    // A 403 whose message is exactly Forbidden is logged as a warning, but the
                    // returned Error has the same shape as any other HTTP failure.
                    return@withContext MusicStyleMapper.MusicStyleResult.Error(code = response.code, message = response.message)
                } else {
                    LogUtil.e(TAG) { "Failed to download file from URL: $url, response code: ${response.code}" }
                    // For example, a 404 Not Found returns Error(code = 404, message = "Not
                    // Found").
                    return@withContext MusicStyleMapper.MusicStyleResult.Error(code = response.code, message = response.message)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Error downloading file from URL: $url" }, { e })
            // When the exception has no message, the text falls back to "Download failed".
            return@withContext MusicStyleMapper.MusicStyleResult.Error(code = null, message = e.message ?: "Download failed")
        }
    }
}
