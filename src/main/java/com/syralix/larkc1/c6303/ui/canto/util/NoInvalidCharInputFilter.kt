/*
 * An InputFilter that cleans each inserted piece of text before it reaches the field. The new
 * range is run through three passes: emoji, symbol and control ranges are removed, then
 * whitespace, and finally every code point is dropped unless it is a letter, a digit, '-', '.' or
 * '_'. filter returns null when nothing changed, so the edit is accepted as typed, or returns the
 * cleaned text to replace it.
 */
package com.syralix.larkc1.c6303.ui.canto.util

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class NoInvalidCharInputFilter : InputFilter {

    private val EMOJI_PATTERN = Pattern.compile(
        // 辅助平面中的表情区间
        "[\\uD83C\\uDF00-\\uD83D\\uDDFF]" + "|[\\uD83E\\uDD00-\\uD83E\\uDDFF]" +
                "|[\\uD83D\\uDE00-\\uD83D\\uDE4F]" + "|[\\uD83D\\uDE80-\\uD83D\\uDEFF]" +
                // 基本平面中的符号区间
                "|[\\u2600-\\u26FF]" + "|[\\u2700-\\u27BF]" +
                "|[\\u2B00-\\u2BFF]" + "|[\\u2300-\\u23FF]" +
                "|[\\u2500-\\u25FF]" + "|[\\u2100-\\u21FF]" +
                // 控制字符（U+0000-U+001F、U+007F-U+009F）
                "|[\\u0000-\\u001F]" + "|[\\u007F-\\u009F]",
        Pattern.UNICODE_CASE
    )

    private val SPACE_RETURN_PATTERN = Pattern.compile("[\\s\\n\\u3000]")

    private fun isAllowedCodePoint(codePoint: Int): Boolean {
        // Character.isLetterOrDigit accepts letters and digits of any script, so Chinese
        // characters pass while punctuation such as '!' is dropped.
        if (Character.isLetterOrDigit(codePoint)) {
            return true
        }
        return codePoint == '-'.code || codePoint == '.'.code || codePoint == '_'.code
    }

    private fun stripDisallowedChars(input: CharSequence): String {
        if (input.isEmpty()) {
            return ""
        }
        val builder = StringBuilder(input.length)
        var index = 0
        // Steps one code point at a time, so a two-char surrogate pair is checked and dropped as a
        // single unit, advancing index by 2.
        while (index < input.length) {
            val codePoint = Character.codePointAt(input, index)
            val charCount = Character.charCount(codePoint)
            if (isAllowedCodePoint(codePoint)) {
                builder.appendCodePoint(codePoint)
            }
            index += charCount
        }
        return builder.toString()
    }

    // 参数与InputFilter接口严格对齐：source=新输入内容，start=内容起始，end=内容结束，dest=当前输入框内容，dstart=光标起始，dend=光标结束
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 空输入返回空串
        if (source == null){
            return ""
        }

        val newChars = source.subSequence(start, end)
        // An empty range, as when text is deleted, returns null so that the deletion goes through
        // unchanged.
        if (newChars.isEmpty()) return null

        val cleanedChars = EMOJI_PATTERN.matcher(newChars)
            .replaceAll("")
            .let { SPACE_RETURN_PATTERN.matcher(it).replaceAll("") }
            .let { stripDisallowedChars(it) }

        // For example, "a b!" becomes "ab" and replaces the input, while "ab_1" comes back
        // unchanged and returns null.
        return if (cleanedChars == newChars.toString()) null else cleanedChars

    }

}
