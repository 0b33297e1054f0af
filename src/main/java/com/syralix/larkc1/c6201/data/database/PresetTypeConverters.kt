/*
 * Serializes HLMusicCoreInfo and HLMusicCoreInfoV2 to JSON strings for Room columns and parses
 * them back, using one Moshi adapter per type taken from MoshiUtil. Each direction maps null to
 * null, and every exception is caught and printed, so a conversion never throws into the DAO that
 * calls it.
 */
package com.syralix.larkc1.c6201.data.database

import androidx.room.TypeConverter
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.protocol.core.sound.util.MoshiUtil

/**
 * 销光类型转换器
 */
class PresetTypeConverters {

    /**
     * HLMusicCoreInfo转String
     */
    @TypeConverter
    fun fromMusicStyleEntity(value: HLMusicCoreInfo?): String? {
        // On a serialization error this returns an empty string rather than null, so the DAO binds
        // the column as text instead of NULL.
        return value?.let {
            try {
                // indent("") writes the JSON without indentation or line breaks.
                MoshiUtil.objectAdapter(HLMusicCoreInfo::class.java).indent("").toJson(it)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * String转HLMusicCoreInfo
     */
    @TypeConverter
    fun toMusicStyleEntity(value: String?): HLMusicCoreInfo? {
        return value?.let {
            try {
                MoshiUtil.objectAdapter(HLMusicCoreInfo::class.java).fromJson(it)
            } catch (e: Exception) {
                e.printStackTrace()
                // Malformed JSON also yields null, so a caller cannot tell it apart from a stored
                // NULL column.
                null
            }
        }
    }


    /**
     * HLMusicCoreInfoV2转String
     */
    @TypeConverter
    fun fromMusicCoreInfoV2(value: HLMusicCoreInfoV2?): String? {
        return value?.let {
            try {
                MoshiUtil.objectAdapter(HLMusicCoreInfoV2::class.java).indent("").toJson(it)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * String转HLMusicCoreInfoV2
     */
    @TypeConverter
    fun toMusicCoreInfoV2(value: String?): HLMusicCoreInfoV2? {
        return value?.let {
            try {
                MoshiUtil.objectAdapter(HLMusicCoreInfoV2::class.java).fromJson(it)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
