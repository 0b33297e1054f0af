/*
 * Shows built-in sound effect names in English unless the stored language selection counts as
 * Chinese; unknown or blank names pass through unchanged.
 */
package com.syralix.larkc1.c6201.util.formatter

import com.syralix.application.common.util.SPUtils

/**
 * 非中文语言下，将内置音效的中文名映射为英文展示名。
 */
object SoundEffectNameFormatter {

    /**
     * Two keys share one English label, so the mapping cannot be reversed.
     */
    private val builtInEffectEnglishNames: Map<String, String> = mapOf(
        "感谢" to "Thank you",
        "笑声" to "Group Laughter",
        "暖场" to "Warm Up",
        "掌声" to "Applause",
        "仙女出场" to "[SFX] Goddess Entrance",
        "仙女入场" to "[SFX] Goddess Entrance",
        "起哄" to "Crowd Jeering"
    )

    /**
     * Declared inside the object, so callers need the object in scope to use this extension.
     */
    fun String.normalizeBuiltInSoundEffectName(): String {
        if (this.isBlank()) return this
        if (isChineseLanguage()) return this
        return builtInEffectEnglishNames[this] ?: this
    }

    private fun isChineseLanguage(): Boolean {
        val selectLanguage = SPUtils.getInstance("").selectLanguage
        // Only selections 0 and 1 keep the original names.
        return selectLanguage == 0 || selectLanguage == 1
    }
}
