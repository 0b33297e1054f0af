/*
 * Keeps two process-wide lists for the sound-effect screens: a category list held only in memory,
 * and a tone file info list mirrored to SharedPreferences as Gson JSON under KEY_SP_FILE. Reads of
 * the tone list fill memory from SP lazily when the memory list is empty. A failed parse clears
 * both copies. Writes replace memory and SP together. getLocalToneFileInfos reads SP on its own
 * without touching memory, so the two read paths can disagree until the next set or clear.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.state

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.protocol.core.sound.data.HlAgreeToneFileAppEntity

/**
 * Being an object, both caches are shared by every caller in the process.
 */
object SoundHelper {
    /**
     * 分类音高列表缓存（只存内存，不持久化）
     */
    private val categoryListCache = mutableListOf<MusicStyleChannelRows>()

    /**
     * 按位置获取分类的channelId，越界时返回null
     */
    fun getChannelIdByPosition(position: Int) = categoryListCache.getOrNull(position)?.channelId

    /**
     * 文件号信息列表缓存（存SP）
     */
    private val toneFileInfosCache = mutableListOf<HlAgreeToneFileAppEntity>()

    /**
     * 获取AllGenre 音乐列表缓存
     */
    fun getCategoryList(): List<MusicStyleChannelRows> = categoryListCache.toList()

    /**
     * 设置AllGenre音乐列表缓存
     */
    fun setCategoryList(list: List<MusicStyleChannelRows>) {
        // Clearing before adding replaces the whole list rather than merging, so duplicates from
        // earlier calls never build up.
        categoryListCache.clear()
        categoryListCache.addAll(list)
    }

    /**
     * 获取文件号信息列表
     * 优先从内存缓存获取，如果内存缓存没有则从SP获取
     */
    fun getToneFileInfos(): List<HlAgreeToneFileAppEntity> {
        // 如果内存缓存为空，尝试从SP加载
        if (toneFileInfosCache.isEmpty()) {
            // If SP holds nothing or cannot be parsed, memory stays empty and every later call
            // repeats the SP read.
            loadToneFileInfosFromLocal()
        }
        // Returns a copy, so callers cannot change the cache through the result.
        return toneFileInfosCache.toList()
    }

    /**
     * 设置文件号信息列表
     * 同时更新内存缓存和SP
     */
    fun setToneFileInfos(list: List<HlAgreeToneFileAppEntity>) {
        // 更新内存缓存
        toneFileInfosCache.clear()

        // Memory is already cleared here and is refilled only after the SP write, so an exception
        // from serialization or the write leaves memory empty and the next read reloads from SP.
        val json = GsonUtils.toJson(list)
        // 更新SP
        SPUtils.getInstance("").put(KEY_SP_FILE, json)
        toneFileInfosCache.addAll(list)
    }

    /**
     * 从SP加载文件号信息列表到内存缓存，解析失败时清除SP和内存缓存
     */
    private fun loadToneFileInfosFromLocal() {
        try {
            // A missing key yields the empty default, which leaves memory untouched and is not
            // treated as an error.
            val json = SPUtils.getInstance("").getString(KEY_SP_FILE, "")
            if (json.isNullOrEmpty()) {
                return
            }

            // 使用Gson解析JSON列表
            val type = object : TypeToken<List<HlAgreeToneFileAppEntity>>() {}.type

            val list = GsonUtils.fromJson<List<HlAgreeToneFileAppEntity>>(json, type)


            // A null parse result leaves the current memory list as it was.
            if (list != null) {
                // 更新内存缓存
                toneFileInfosCache.clear()
                toneFileInfosCache.addAll(list)
            }
        } catch (e: Exception) {
            // Any parse or read exception drops the stored JSON as well as memory, so a corrupt
            // entry is read only once.
            e.printStackTrace()
            // 清理SP数据
            SPUtils.getInstance("").remove(KEY_SP_FILE)
            // 清理内存缓存
            toneFileInfosCache.clear()
        }
    }


    /**
     * 清理文件号列表缓存（清除SP和内存中的缓存）
     */
    fun clearLocalToneFileInfos() {
        // Clears both copies, so the next getToneFileInfos returns an empty list until
        // setToneFileInfos is called.
        SPUtils.getInstance("").remove(KEY_SP_FILE)
        toneFileInfosCache.clear()
    }

    /**
     * 从SP获取文件号信息列表
     * 直接从SP读取，不更新内存缓存
     */
    fun getLocalToneFileInfos(): List<HlAgreeToneFileAppEntity> {
        // Unlike loadToneFileInfosFromLocal, a failure here returns an empty list and leaves both
        // SP and memory as they are.
        return try {
            val json = SPUtils.getInstance("").getString(KEY_SP_FILE, "")
            if (json.isNullOrEmpty()) {
                return emptyList()
            }

            val type = object : TypeToken<List<HlAgreeToneFileAppEntity>>() {}.type
            val list = GsonUtils.fromJson<List<HlAgreeToneFileAppEntity>>(json, type)
            list ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * The single key shared by every SP read, write and remove in this object.
     */
    const val KEY_SP_FILE = "key_sp_file"
}
