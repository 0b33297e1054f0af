/*
 * Caches the share-detail lookup for each share code in memory, so a later screen can read with
 * peek what an earlier preload fetched. preload returns any cached entry, otherwise calls the
 * server and stores a Success or Error entry. Failures are cached as well, so that code is not
 * requested again until clear removes it.
 */
package com.syralix.larkc1.c6201.util.share

import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareDetailResponse
import com.syralix.util.LogUtil
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

internal object ShareDisplayPreloadStore {
    /**
     * A response code equal to this sets isNoShareExists on the Error entry; other failure codes
     * leave it false.
     */
    private const val ERROR_CODE_NO_SHARE = 5_000_111

    private val cache = ConcurrentHashMap<String, Entry>()

    sealed class Entry {
        data class Success(val detail: MusicStyleShareDetailResponse) : Entry()
        data class Error(
            val message: String?,
            val isNoShareExists: Boolean
        ) : Entry()
    }

    suspend fun preload(code: String): Entry {
        cache[code]?.let {
            LogUtil.i("PresetShareFlow") {
                "preload: cache hit, code=$code, entry=${it::class.java.simpleName}"
            }
            return it
        }

        // Exceptions from the request become an Error entry instead of propagating. Cancellation
        // is rethrown, so the calling coroutine still stops and nothing is cached for that code.
        val result = try {
            val response = HttpRepository.getMusicStyleShareDetail(code)
            val detail = response.data
            if (response.isSuccess && detail != null) {
                Entry.Success(detail as MusicStyleShareDetailResponse)
            } else {
                Entry.Error(
                    message = response.msg,
                    isNoShareExists = response.code == ERROR_CODE_NO_SHARE
                )
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Entry.Error(
                message = throwable.message,
                isNoShareExists = false
            )
        }

        LogUtil.i("PresetShareFlow") {
            "preload: request done, code=$code, entry=${result::class.java.simpleName}, cacheSize=${cache.size + 1}"
        }
        // The entry is stored only after the request finishes, so peek returns null while a
        // preload is still in flight.
        cache[code] = result
        return result
    }

    fun peek(code: String): Entry? {
        return cache[code].also {
            LogUtil.i("PresetShareFlow") {
                "peek: code=$code, entry=${it?.let { entry -> entry::class.java.simpleName } ?: "null"}"
            }
        }
    }

    /**
     * A null or blank code returns without touching the cache.
     */
    fun clear(code: String?) {
        if (code.isNullOrBlank()) {
            LogUtil.i("PresetShareFlow") {
                "clear: skip blank code"
            }
            return
        }
        LogUtil.i("PresetShareFlow") {
            "clear: code=$code, cacheSizeBefore=${cache.size}"
        }
        cache.remove(code)
    }
}
