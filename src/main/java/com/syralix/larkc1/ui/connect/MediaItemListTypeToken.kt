package com.syralix.larkc1.ui.connect

import com.google.gson.reflect.TypeToken
import com.syralix.application.httpcommon.http.entites.MediaItem

/**
 * 媒体项列表的TypeToken
 */
internal class MediaItemListTypeToken : TypeToken<ArrayList<MediaItem>>()
