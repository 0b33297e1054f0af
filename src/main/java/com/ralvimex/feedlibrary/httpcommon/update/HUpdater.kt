/*
 * Fetches media items for a position on an IO-dispatcher coroutine and reports the outcome through
 * AppConfigurationListener. A null response or null item list triggers onMediaDataGetError.
 * Otherwise the items are copied into a new ArrayList and passed to onMediaDataResult. Both
 * callbacks run on the IO thread rather than the caller's.
 */
package com.ralvimex.feedlibrary.httpcommon.update

import android.util.Log
import com.ralvimex.feedlibrary.FeedHelper
import com.ralvimex.feedlibrary.httpcommon.http.HttpRepository
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaItem
import com.ralvimex.feedlibrary.httpcommon.http.entites.MediaListResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HUpdater {
    companion object {
        private const val TAG = "HttpRepo"
    }

    fun getMedias(mediaPosition: String, listener: AppConfigurationListener) {
        // Each call creates its own scope, so concurrent calls run independently.
        CoroutineScope(Dispatchers.IO).launch {
            val list = arrayListOf<MediaItem>()
            val response: MediaListResponse? =
                HttpRepository.getMediaList(mediaPosition, FeedHelper.feedClientType);
            if (response == null || response.items == null) {
                Log.e(TAG, "getDeviceGainInfo error response == null")
                listener.onMediaDataGetError()
            } else {
                Log.d(TAG, "getDeviceGainInfo: ${response.items}");
                // The null check above guarantees items is non-null here.
                response.items!!.forEach {
                    list.add(it)
                }
                listener.onMediaDataResult(list);
            }
        }
    }

    interface AppConfigurationListener {
        fun onMediaDataResult(mediaList: ArrayList<MediaItem>)
        fun onMediaDataGetError()
    }


}
