/*
 * Downloads a JSON document with OkHttp on the IO dispatcher and maps it with Gson into an
 * HLMusicCoreInfo. Each failure that it catches is logged and turned into null.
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

/**
 * 从网络下载音乐风格文件并解析
 */
internal suspend fun fetchMusicCoreInfo(
        url: String
): HLMusicCoreInfo? {
    return withContext(Dispatchers.IO) {
        try {
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()

            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // If the body is missing, this string is null, and whatever Gson returns for
                    // it is passed straight back.
                    val json = response.body?.string()
                    LogUtil.d(TAG) { "Downloaded JSON from URL: $url" }

                    // Parse errors are caught here so the log shows the URL and the message, and
                    // they never reach the outer download handler.
                    try {
                        val entities = GsonUtils.fromJson(json, HLMusicCoreInfo::class.java)
                        LogUtil.d(TAG) { "Successfully parsed entity from URL " }
                        // return@withContext leaves the use block first, so the response is closed
                        // before the value is returned.
                        return@withContext entities
                    } catch (e: Exception) {
                        LogUtil.e(TAG, { "Error parsing entity from URL: $url, error: ${e.message}" }, { e })
                        return@withContext null
                    }
                } else {
                    LogUtil.e(TAG) { "Failed to download file from URL: $url, response code: ${response.code}" }
                    return@withContext null
                }
            }
        } catch (e: Exception) {
            // This also catches an exception from an invalid URL in Request.Builder, as well as
            // network and read errors.
            LogUtil.e(TAG, { "Error downloading file from URL: $url" }, { e })
            return@withContext null
        }
    }
}
