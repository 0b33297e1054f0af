package com.syralix.larkc1.c6201.ui.professional.de_esser

import com.syralix.application.common.util.HlStepUtil
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * What: 将阈值显示值格式化为固定一位小数步长文本。
 */
fun formatDeEsserThresholdDisplayValue(value: Float): String {
    val step = 0.1f
    return HlStepUtil.formatValue(value, step)
}

/**
 * What: 解析当前语言可接受的小数分隔符集合。
 */
fun resolveDeEsserThresholdDecimalSeparators(
    locale: Locale = Locale.getDefault()
): Set<Char> {
    val systemSeparator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
    // The '.' is always accepted, so typing "2.5" works even where the locale uses ','.
    return if (systemSeparator == '.') {
        setOf('.')
    } else {
        linkedSetOf('.', systemSeparator)
    }
}

/**
 * What: 将当前语言小数分隔符归一化为 '.'。
 */
fun normalizeDeEsserThresholdInput(
    rawInput: String,
    locale: Locale = Locale.getDefault()
): String {
    // Blank input stays empty, so it is never turned into a separator.
    val trimmed = rawInput.trim()
    if (trimmed.isEmpty()) return trimmed
    val acceptedSeparators = resolveDeEsserThresholdDecimalSeparators(locale)
    return buildString(trimmed.length) {
        trimmed.forEach { char ->
            append(if (char in acceptedSeparators) '.' else char)
        }
    }
}
