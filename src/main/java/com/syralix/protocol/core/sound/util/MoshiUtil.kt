package com.syralix.protocol.core.sound.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * One shared Moshi for the JSON copies of presets and music styles. The entities carry
 * @JsonClass(generateAdapter = true), so their generated adapters are used.
 */
object MoshiUtil {

    private val moshi: Moshi = Moshi.Builder().build()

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
