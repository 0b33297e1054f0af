/*
 * Records when the user silenced an upgrade prompt and answers whether that prompt is still
 * silenced. markSilenced stores the current time under a key built from kind, sn, package code,
 * target version and app version, and stores the update timestamp under a companion key.
 * isSilenced reads both back and accepts the record only if the timestamp still matches and less
 * than SILENCE_INTERVAL_MS has passed. Storage and clock are injected, defaulting to SPUtils and
 * System.currentTimeMillis.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.common.util.SPUtils
import java.util.Locale

/**
 * 持久化升级弹窗的静默记录。
 */
class C6201UpgradePromptStateStore(
    private val storage: Storage = SpStorage(),
    private val nowProvider: () -> Long = { System.currentTimeMillis() }
) {
    interface Storage {
        fun getLong(key: String, defaultValue: Long): Long
        fun putLong(key: String, value: Long)
        fun getString(key: String, defaultValue: String): String
        fun putString(key: String, value: String)
    }

    fun isSilenced(key: C6201UpgradeSilenceKey): Boolean {
        val storageKey = storageKey(key)
        val silencedAt = storage.getLong(storageKey, 0L)
        // A missing record reads as 0, so a prompt that was never silenced is shown.
        if (silencedAt <= 0L) {
            return false
        }
        val silencedTimestamp = storage.getString(updateTimestampStorageKey(storageKey), UNKNOWN_VALUE)
        // Blank timestamps become "unknown" here just as markSilenced writes them, so they still
        // match; a newly published update breaks the match.
        if (silencedTimestamp != key.updateTimestamp.ifBlank { UNKNOWN_VALUE }) {
            return false
        }
        val silenceDuration = nowProvider() - silencedAt
        // Silenced at 1,000 with now at 1,000 plus seven days gives exactly SILENCE_INTERVAL_MS,
        // which until excludes; a clock set back gives a negative value, also false.
        return silenceDuration in 0 until SILENCE_INTERVAL_MS
    }

    fun markSilenced(key: C6201UpgradeSilenceKey) {
        val storageKey = storageKey(key)
        storage.putLong(storageKey, nowProvider())
        storage.putString(
            updateTimestampStorageKey(storageKey),
            key.updateTimestamp.ifBlank { UNKNOWN_VALUE }
        )
    }

    // Blank sn or package code become "unknown", so such keys share one record.
    fun storageKey(key: C6201UpgradeSilenceKey): String {
        return listOf(
            KEY_PREFIX,
            key.kind.name.lowercase(Locale.ROOT),
            key.sn.ifBlank { UNKNOWN_VALUE },
            key.packageCode.ifBlank { UNKNOWN_VALUE },
            key.targetVersionValue.toString(),
            key.appVersionCode.toString()
        ).joinToString(separator = "_")
    }

    fun versionedStorageKey(key: C6201UpgradeSilenceKey): String {
        return listOf(
            storageKey(key),
            key.updateTimestamp.ifBlank { UNKNOWN_VALUE }
        ).joinToString(separator = "_")
    }

    private fun updateTimestampStorageKey(baseStorageKey: String): String {
        return "${baseStorageKey}_update_timestamp"
    }

    private class SpStorage : Storage {
        override fun getLong(key: String, defaultValue: Long): Long {
            return SPUtils.getInstance("").getLong(key, defaultValue)
        }

        override fun putLong(key: String, value: Long) {
            SPUtils.getInstance("").put(key, value)
        }

        override fun getString(key: String, defaultValue: String): String {
            return SPUtils.getInstance("").getString(key, defaultValue) ?: defaultValue
        }

        override fun putString(key: String, value: String) {
            SPUtils.getInstance("").put(key, value)
        }
    }

    companion object {
        private const val KEY_PREFIX = "c6201_upgrade_prompt_silence"
        /**
         * Seven days in milliseconds.
         */
        const val SILENCE_INTERVAL_MS = 7L * 24L * 60L * 60L * 1000L
        private const val UNKNOWN_VALUE = "unknown"
    }
}
