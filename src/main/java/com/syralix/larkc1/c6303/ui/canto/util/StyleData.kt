/*
 * Supplies the audio-effect presets for the canto screens. JSON presets are read from app assets,
 * parsed with Gson, kept in an in-memory map keyed by file name, and handed out only as copies. A
 * fixed list of eight style entries describes the default choices. Once the map holds a name,
 * later calls skip the asset entirely. A failed read returns null and caches nothing.
 */
package com.syralix.larkc1.c6303.ui.canto.util

import android.content.Context
import com.google.gson.Gson
import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity
import com.syralix.larkc1.shared_resource.R
import java.io.IOException

object StyleData {
    private val gson = Gson()

    /**
     * Public and mutable, so entries put here by other code are returned by
     * parseStyleDataFromAsset as if they had been loaded from assets.
     */
    val styleDataMap = mutableMapOf<String, AudioEffectConfig>()

    fun parseStyleDataFromAsset(
        context: Context,
        fileName: String
    ): AudioEffectConfig? {
        // A hit returns a fresh copy, so edits by one caller never reach the map or other callers.
        val cached = styleDataMap[fileName]
        if (cached != null) {
            return cached.copyConfig()
        }

        // For fileName "pure_vocals_0" this opens json/pure_vocals_0.json under assets, so callers
        // pass the name without folder or extension.
        val assetPath = "json/$fileName.json"
        return try {
            val jsonString = context.assets.open(assetPath)
                .bufferedReader()
                .use { it.readText() }

            val config = gson.fromJson(jsonString, AudioEffectConfig::class.java)
            // The parsed object itself is stored, and only a copy is returned, so callers can
            // never change the cached instance.
            styleDataMap[fileName] = config
            config.copyConfig()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    // Deep copy so callers cannot modify the cached config
    private fun AudioEffectConfig.copyConfig(): AudioEffectConfig {
        // copy() alone would share the nested objects, so each nested section and every EQ band is
        // copied too. Null sections stay null.
        return copy(
            compress = compress?.copy(),
            exciter = exciter?.copy(),
            eqBands = eqBands?.map { it.copy() },
            esser = esser?.copy(),
            lufs = lufs?.copy()
        )
    }

    /**
     * Only the first entry passes true as its first argument. Type values run 0, 1, 2, 3, 5, 6, 8,
     * 9, and each entry's string argument ends with the same number as its type.
     */
    val defaultStyleList = listOf<CantoEditEntity>(
        CantoEditEntity(
            true,
            AudioEffectConfig(type = 0),
            "pure_vocals_0",
            R.string.canto_model_scene_title_1,
            R.string.canto_model_scene_desc_1,
            R.string.canto_model_common,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_common_1
        ),
        CantoEditEntity(
            false,
            AudioEffectConfig(type = 1),
            "vocal_enhancement_1",
            R.string.canto_model_scene_title_2,
            R.string.canto_model_scene_desc_2,
            R.string.canto_model_common,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_common_2,
        ),
        CantoEditEntity(
            false,
            AudioEffectConfig(type = 2),
            "deep_resonant_2",
            R.string.solid_and_substantial,
            R.string.solid_and_substantial_desc,
            R.string.canto_model_male,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_male_1,
        ),
        CantoEditEntity(
            false,
            AudioEffectConfig(type = 3),
            "textured_magnetic_3",
            R.string.canto_model_scene_title_4,
            R.string.canto_model_scene_desc_4,
            R.string.canto_model_male,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_male_2,
        ),
        CantoEditEntity(
            false,
            AudioEffectConfig(type = 5),
            "bright_eyed_boy_5",
            R.string.canto_model_scene_title_6,
            R.string.canto_model_scene_desc_6,
            R.string.canto_model_male,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_male_4,
        ),

        CantoEditEntity(
            false,
            AudioEffectConfig(type = 6),
            "sweet_and_adorable_6",
            R.string.plump_and_full,
            R.string.plump_and_full_desc,
            R.string.canto_model_female,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_female_1,
        ),
        CantoEditEntity(
            false,
            AudioEffectConfig(type = 8),
            "clear_and_vibrant_8",
            R.string.canto_model_scene_title_9,
            R.string.canto_model_scene_desc_9,
            R.string.canto_model_female,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_female_4,
        ),
        CantoEditEntity(
            false,
            AudioEffectConfig(type = 9),
            "rich_texture_9",
            R.string.canto_model_scene_title_10,
            R.string.canto_model_scene_desc_10,
            R.string.canto_model_female,
            com.syralix.larkc1.c6303.R.mipmap.bg_canto_female_3,
        ),
    )
}
