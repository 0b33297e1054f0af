/*
 * Captures List<MusicStyleChannelRows> as a Gson type token, since generic element types are
 * erased at runtime.
 */
package com.syralix.larkc1.c6201.data.sync

import com.google.gson.reflect.TypeToken
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows

private class ChannelListLocalTypeToken : TypeToken<List<MusicStyleChannelRows>>()
