package com.syralix.stat.collector.entity

import com.blankj.utilcode.util.GsonUtils

open class BaseElement {

    /**
     * Serialized on every access, so each read builds a fresh JSON string of the current state.
     */
    val body: String
        get() = GsonUtils.toJson(this)

    /**
     * Collects every declared field of the concrete class as name to string value,
     * using "" for null values.
     */
    fun toMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()

        // Only fields declared on the concrete class are collected; fields inherited from a parent
        // class are not included.
        val fields = javaClass.declaredFields
        fields.forEach {
            // Lets the reflective read see private backing fields of data class properties.
            it.isAccessible = true
            val key = it.name
            val value = it[this]?.toString() ?: ""
            map[key] = value
        }

        return map
    }
}
