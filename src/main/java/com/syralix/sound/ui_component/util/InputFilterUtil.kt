/*
 * Input filter that checks each inserted character against the given regex, or else against a
 * default set of letters, digits, CJK punctuation, full-width forms, curly quotes and printable
 * ASCII.
 */
package com.syralix.sound.ui_component.util

import android.text.InputFilter
import android.text.Spanned

class InputFilterUtil(
    private val regex: Regex? = null
) : InputFilter {
    private val allowedRegex = """[\p{L}0-9\u3000-\u303f\uff00-\uffef\u2018-\u2019\u201c-\u201d\u0021-\u007e]""".toRegex()

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        for (i in start until end) {
            val char = source[i].toString()

            if (!(regex ?: allowedRegex).matches(char)) {
                // One failing character makes the filter return an empty string, which drops the
                // whole insertion, valid characters included.
                return ""
            }
        }
        return null
    }
}
