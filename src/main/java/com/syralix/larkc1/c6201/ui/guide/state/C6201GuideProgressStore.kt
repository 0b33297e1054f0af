/*
 * Persists the onboarding guide's progress in one SPUtils store so the guide can resume and report
 * how long it was watched. Version 1 keeps a stage number, a clamped main-page index and a start
 * timestamp. Version 2 keeps its own timestamp plus the chosen scene and voice strings, and both
 * versions share completion flags. The mark methods set the stage and start the timer, and the
 * consume methods read and delete the timestamp to yield a duration. The completion methods set
 * flags and drop the timestamp, so a duration must be consumed before completion is marked or it
 * is lost.
 */
package com.syralix.larkc1.c6201.ui.guide.state

import com.syralix.application.common.util.SPUtils

object C6201GuideProgressStore {
    /**
     * Stage values stored under KEY_GUIDE_STAGE and returned by getGuideStage, ordered welcome,
     * steps, main.
     */
    const val GUIDE_STAGE_WELCOME = 0
    const val GUIDE_STAGE_STEPS = 1
    const val GUIDE_STAGE_MAIN = 2
    const val EXTRA_GUIDE_V2_HOME_SCENE = "guide_v2_home_scene"
    const val GUIDE_V2_SCENE_CHAT = "chat"
    const val GUIDE_V2_SCENE_KARAOKE = "karaoke"
    const val GUIDE_V2_SCENE_INSTRUMENT = "instrument"
    const val GUIDE_V2_VOICE_MALE = "male"
    const val GUIDE_V2_VOICE_FEMALE = "female"

    // 持久化存储引导进度的键名，引导进度阶段的标记键名，引导主页面的当前页码标记键名。
    private const val KEY_GUIDE_STAGE = "guide_progress_stage"
    private const val KEY_GUIDE_PAGE = "guide_progress_page"

    // 持久化记录当前引导观看的开始时间，引导曝光时长
    private const val KEY_GUIDE_VIEW_START_TIME = "guide_view_start_time"
    private const val KEY_GUIDE_V2_VIEW_START_TIME = "guide_view_start_time_v2"

    // V2 引导的角色、音色选择
    private const val KEY_GUIDE_V2_SCENE_SELECTION = "guide_v2_scene_selection"
    private const val KEY_GUIDE_V2_VOICE_SELECTION = "guide_v2_voice_selection"

    // 主页面的页码范围限制，确保不会出现超出预期的页码值。
    private const val GUIDE_MAIN_PAGE_MIN = 0
    /**
     * Used by normalizeGuideMainPage, so a saved or returned page always lies between 0 and 2
     * inclusive.
     */
    private const val GUIDE_MAIN_PAGE_MAX = 2

    /**
     * 检查是否已经完成过引导流程
     */
    fun hadSawGuide(): Boolean {
        return SPUtils.getInstance("").getBoolean("HAVE_SAW_GUIDE", false)
    }

    /**
     * 标记用户进入引导流程，记录引导进度的起始阶段，并重置观看计时。
     */
    fun markWelcomeStage() {
        // Entering the welcome stage always restarts the timer and the page, unlike the steps and
        // main stages, which keep an existing start time.
        SPUtils.getInstance("").put(KEY_GUIDE_STAGE, GUIDE_STAGE_WELCOME)
        SPUtils.getInstance("").put(KEY_GUIDE_PAGE, GUIDE_MAIN_PAGE_MIN)
        resetGuideViewStartTime()
    }

    /**
     * 标记用户进入了引导的步骤阶段
     */
    fun markStepsStage() {
        SPUtils.getInstance("").put(KEY_GUIDE_STAGE, GUIDE_STAGE_STEPS)
        // The timer starts only when none is stored, so time counted since the welcome stage keeps
        // running.
        ensureGuideViewStartTime()
    }

    /**
     * 标记用户进入了引导的主要内容阶段，并记录当前页码。
     * @param currentPage 当前页码，范围限制在 0 到 2 之间。
     */
    fun markMainStage(currentPage: Int) {
        SPUtils.getInstance("").put(KEY_GUIDE_STAGE, GUIDE_STAGE_MAIN)
        // The page is clamped before it is stored, so markMainStage(3) stores 2.
        saveGuideMainCurrentPage(currentPage)
        ensureGuideViewStartTime()
    }

    /**
     * 保存当前引导主页面的页码，范围限制在 0 到 2 之间，以便在后续恢复进度时使用。
     * @param currentPage 当前页码。
     */
    fun saveGuideMainCurrentPage(currentPage: Int) {
        SPUtils.getInstance("").put(KEY_GUIDE_PAGE, normalizeGuideMainPage(currentPage))
    }

    /**
     * 获取用户上次在引导主页面的页码。如果没有记录，则默认返回 0。用于在引导进度恢复时确定用户应该继续从哪个页面开始。
     */
    fun getSavedGuideMainPage(): Int {
        // The value is clamped again on read, so anything stored by another path still lands in
        // 0..2; with nothing stored the default 0 is returned.
        return normalizeGuideMainPage(SPUtils.getInstance("").getInt(KEY_GUIDE_PAGE, GUIDE_MAIN_PAGE_MIN))
    }

    /**
     * 消费当前引导观看的计时器，并返回引导观看时长(ms)。如果计时器未启动或已被消费，则返回 null。
     * @param nowMs 当前时间戳。
     */
    fun consumeGuideViewDurationMs(nowMs: Long = System.currentTimeMillis()): Long? {
        val startMs = SPUtils.getInstance("").getLong(KEY_GUIDE_VIEW_START_TIME, 0L)
        // The key is removed before the check, so a second call returns null until a mark method
        // starts the timer again.
        SPUtils.getInstance("").remove(KEY_GUIDE_VIEW_START_TIME)
        if (startMs <= 0L) return null
        // For example, a start of 1,000 and a now of 4,500 give 3,500 ms; a clock set back below
        // the start gives 0 instead of a negative duration.
        return (nowMs - startMs).coerceAtLeast(0L)
    }

    /**
     * 标记用户完成了引导流程，并清除引导观看的计时器起始时间。
     */
    fun markGuideCompleted() {
        // Only the completion flag and the timer are touched; stage and page stay until
        // clearGuideProgress runs.
        SPUtils.getInstance("").put("HAVE_SAW_GUIDE", true)
        clearGuideViewStartTime()
    }

    /**
     * 清除引导进度的记录，包括引导阶段和主页面的页码，以确保下次进入引导时从头开始。
     */
    fun clearGuideProgress() {
        // Leaves the timer and the completion flag as they are.
        SPUtils.getInstance("").remove(KEY_GUIDE_STAGE)
        SPUtils.getInstance("").remove(KEY_GUIDE_PAGE)
    }

    /**
     * 获取当前引导进度的阶段标记值，表示用户所处的引导阶段，如欢迎页面、步骤页面或主要内容页面。
     * 0: 欢迎阶段，1: 步骤阶段，2: 主要内容阶段。根据该值确定用户应该从哪个阶段开始或继续引导流程。
     */
    fun getGuideStage(): Int {
        // Returns the stored number unchecked, or WELCOME when nothing is stored.
        return SPUtils.getInstance("").getInt(KEY_GUIDE_STAGE, GUIDE_STAGE_WELCOME)
    }

    /**
     * 如果当前引导观看的计时器未启动或已被消费，则重置计时器起始时间，以确保正确记录引导的观看时长。
     */
    private fun ensureGuideViewStartTime() {
        if (SPUtils.getInstance("").getLong(KEY_GUIDE_VIEW_START_TIME, 0L) > 0L) return
        resetGuideViewStartTime()
    }

    /**
     * 重置引导观看的计时器起始时间为当前时间戳。
     * @param nowMs 计时起始时间戳。
     */
    private fun resetGuideViewStartTime(nowMs: Long = System.currentTimeMillis()) {
        SPUtils.getInstance("").put(KEY_GUIDE_VIEW_START_TIME, nowMs)
    }

    /**
     * 清除引导观看的计时器起始时间记录。
     */
    private fun clearGuideViewStartTime() {
        SPUtils.getInstance("").remove(KEY_GUIDE_VIEW_START_TIME)
    }

    /**
     * 将引导主页面的页码限制在 0 到 2 之间，确保页码值不会超出预期范围。
     * @param page 待规范化的页码值，范围不限。
     */
    private fun normalizeGuideMainPage(page: Int): Int {
        // coerceIn maps -1 to 0 and 5 to 2; values from 0 to 2 pass through.
        return page.coerceIn(GUIDE_MAIN_PAGE_MIN, GUIDE_MAIN_PAGE_MAX)
    }

    // --------------------------版本2的引导-------------------------------
    /**
     * 是否已经完成过版本2的引导流程。
     */
    fun hadSawGuideV2(): Boolean {
        return SPUtils.getInstance("").getBoolean("HAVE_SAW_GUIDE_V2", false)
    }

    /**
     * 标记用户已完成引导流程
     */
    fun markGuideV2Completed() {
        // Setting the version 1 flag too makes hadSawGuide report true after a version 2
        // completion.
        SPUtils.getInstance("").put("HAVE_SAW_GUIDE_V2", true)
        SPUtils.getInstance("").put("HAVE_SAW_GUIDE", true)
        clearV2GuideViewStartTime()
    }

    /**
     * 获取引导观看时长，并清除计时器。如果计时器未启动，则返回 null。
     *
     * @param nowMs 当前时间戳。
     */
    fun consumeGuideV2ViewDurationMs(nowMs: Long = System.currentTimeMillis()): Long? {
        val startMs = SPUtils.getInstance("").getLong(KEY_GUIDE_V2_VIEW_START_TIME, 0L)
        // Uses the same read-then-delete pattern as consumeGuideViewDurationMs, but on the
        // separate version 2 key, so the two timers never affect each other.
        SPUtils.getInstance("").remove(KEY_GUIDE_V2_VIEW_START_TIME)
        if (startMs <= 0L) return null
        return (nowMs - startMs).coerceAtLeast(0L)
    }

    /**
     * 保存角色与音色选择，供后续流程复用。
     */
    fun saveGuideV2Selections(scene: String?, voice: String?) {
        // The V2 guide's watch time starts with its first saved choice; later saves keep that start.
        ensureV2GuideViewStartTime()
        // A null argument leaves the previously saved value in place, so scene and voice can be
        // saved in separate calls.
        if (scene != null) {
            SPUtils.getInstance("").put(KEY_GUIDE_V2_SCENE_SELECTION, scene)
        }
        if (voice != null) {
            SPUtils.getInstance("").put(KEY_GUIDE_V2_VOICE_SELECTION, voice)
        }
    }

    fun getGuideV2SceneSelection(): String? {
        return SPUtils.getInstance("").getString(KEY_GUIDE_V2_SCENE_SELECTION)
    }

    fun getGuideV2VoiceSelection(): String? {
        return SPUtils.getInstance("").getString(KEY_GUIDE_V2_VOICE_SELECTION)
    }

    fun clearGuideV2Selections() {
        // Does not touch the version 2 timer or the completion flags.
        SPUtils.getInstance("").remove(KEY_GUIDE_V2_SCENE_SELECTION)
        SPUtils.getInstance("").remove(KEY_GUIDE_V2_VOICE_SELECTION)
    }

    /**
     * 仅在计时器尚未启动时设置起始时间，后续调用不会覆盖已有的计时器起始时间，以准确记录引导的观看时长。
     */
    private fun ensureV2GuideViewStartTime() {
        // Called only from saveGuideV2Selections, this is the sole path in the store that starts
        // the version 2 timer.
        if (SPUtils.getInstance("").getLong(KEY_GUIDE_V2_VIEW_START_TIME, 0L) > 0L) return
        resetV2GuideViewStartTime()
    }

    /**
     * 重置引导观看的计时器起始时间为当前时间戳。
     * @param nowMs 计时起始时间戳。
     */
    private fun resetV2GuideViewStartTime(nowMs: Long = System.currentTimeMillis()) {
        SPUtils.getInstance("").put(KEY_GUIDE_V2_VIEW_START_TIME, nowMs)
    }

    /**
     * 清除引导观看的计时器起始时间记录。
     */
    private fun clearV2GuideViewStartTime() {
        SPUtils.getInstance("").remove(KEY_GUIDE_V2_VIEW_START_TIME)
    }
}
