package com.syralix.application.common.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Key/value settings of the app in SharedPreferences: one file per name, "" for the app's default
 * file. The language selection (the LocalManageUtil codes, -1 for none yet) is kept here too.
 * Utils.init must have run before the first call.
 */
class SPUtils private constructor(spName: String) {

    companion object {
        private const val DEFAULT_SP_NAME = "spUtils"
        private const val KEY_SELECT_LANGUAGE = "select_language"
        private const val KEY_LAST_LANGUAGE = "last_language"
        private const val KEY_LANGUAGE_MANUALLY_SET = "language_manually_set"
        private const val KEY_TOKEN = "token"

        private val instances = HashMap<String, SPUtils>()

        /** The default file; Java reaches it as `SPUtils.Companion.getInstance()`. */
        val instance: SPUtils
            get() = getInstance("")

        fun getInstance(spName: String = ""): SPUtils {
            val name = spName.ifBlank { DEFAULT_SP_NAME }
            return synchronized(instances) {
                instances.getOrPut(name) { SPUtils(name) }
            }
        }
    }

    private val sp: SharedPreferences =
        Utils.getContext().getSharedPreferences(spName.ifBlank { DEFAULT_SP_NAME }, Context.MODE_PRIVATE)

    fun put(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun put(key: String, value: Float) {
        sp.edit().putFloat(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Set<String>?) {
        sp.edit().putStringSet(key, value).apply()
    }

    @JvmOverloads
    fun getString(key: String, defaultValue: String? = ""): String? = sp.getString(key, defaultValue)

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = -1): Int = sp.getInt(key, defaultValue)

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)

    @JvmOverloads
    fun getFloat(key: String, defaultValue: Float = -1f): Float = sp.getFloat(key, defaultValue)

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    fun getStringSet(key: String): Set<String>? = sp.getStringSet(key, null)

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    /** The language the user (or the first system sync) chose, a LocalManageUtil code; -1 before any. */
    val selectLanguage: Int
        get() = sp.getInt(KEY_SELECT_LANGUAGE, -1)

    fun saveLanguage(select: Int) {
        sp.edit().putInt(KEY_SELECT_LANGUAGE, select).apply()
    }

    /** Keeps the selection before a change. */
    fun saveLastLanguage(select: Int) {
        sp.edit().putInt(KEY_LAST_LANGUAGE, select).apply()
    }

    /** Records that the user picked the language in the settings, so system syncs no longer count. */
    fun saveLanguageManuallySet() {
        sp.edit().putBoolean(KEY_LANGUAGE_MANUALLY_SET, true).apply()
    }

    /** True once the first system language sync stored its token. */
    val isHasToken: Boolean
        get() = !sp.getString(KEY_TOKEN, null).isNullOrEmpty()

    fun setToken(token: String) {
        sp.edit().putString(KEY_TOKEN, token).apply()
    }
}
