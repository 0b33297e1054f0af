package com.syralix.protocol.core.sound.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * One shared Moshi for the JSON copies of presets and music styles. Entities with
 * @JsonClass(generateAdapter = true) use their generated adapters; the others (HLSoundReverbEntity and
 * the rest with no adapter in the tree) are written by reflection.
 */
object MoshiUtil {

    private val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    fun <T> objectAdapter(clazz: Class<T>): JsonAdapter<T> {
        return moshi.adapter(clazz)
    }

    fun <T> listAdapter(clazz: Class<T>): JsonAdapter<List<T>> {
        return moshi.adapter(Types.newParameterizedType(List::class.java, clazz))
    }

    /**
     * Gives an empty string when the value cannot be written, so callers can fall back to another
     * form.
     */
    fun toJson(value: Any, type: Class<*>): String {
        return try {
            @Suppress("UNCHECKED_CAST")
            moshi.adapter(type as Class<Any>).toJson(value)
        } catch (e: Exception) {
            ""
        }
    }
}
