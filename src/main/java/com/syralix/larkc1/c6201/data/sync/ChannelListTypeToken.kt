/*
 * Gives Gson the full List<MusicStyleChannelRows> type that erasure hides from class literals.
 */
package com.syralix.larkc1.c6201.data.sync

import com.google.gson.reflect.TypeToken
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows

private class ChannelListTypeToken : TypeToken<List<MusicStyleChannelRows>>()
