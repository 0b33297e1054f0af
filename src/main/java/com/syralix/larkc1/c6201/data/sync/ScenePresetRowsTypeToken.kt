/*
 * Holds List<MusicStyleAssetsListRows> as a Gson type token so the element type survives erasure.
 */
package com.syralix.larkc1.c6201.data.sync

import com.google.gson.reflect.TypeToken
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows

private class ScenePresetRowsTypeToken : TypeToken<List<MusicStyleAssetsListRows>>()
