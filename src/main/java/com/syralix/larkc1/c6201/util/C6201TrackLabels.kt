/*
 * Stateless lookups that pick one of two string resources by isDualVocal. When the flag is false,
 * track one and track two get the same label.
 */
package com.syralix.larkc1.c6201.util

import android.content.Context
import com.syralix.larkc1.shared_resource.R

/**
 * C6201 track labels.
 *
 * Dual vocal setups show numbered labels ("Vocal 1/2"), otherwise "Vocal".
 */
object C6201TrackLabels {

    fun vocalTrackOne(context: Context, isDualVocal: Boolean): String =
        if (isDualVocal) context.getString(R.string.vocal_1) else context.getString(R.string.vocal)

    fun vocalTrackTwo(context: Context, isDualVocal: Boolean): String =
        if (isDualVocal) context.getString(R.string.vocal_2) else context.getString(R.string.vocal)

    /**
     * FX labels follow the same rule with the vocal_fx resources.
     */
    fun vocalFxTrackOne(context: Context, isDualVocal: Boolean): String =
        if (isDualVocal) context.getString(R.string.vocal_fx_1) else context.getString(R.string.vocal_fx)

    fun vocalFxTrackTwo(context: Context, isDualVocal: Boolean): String =
        if (isDualVocal) context.getString(R.string.vocal_fx_2) else context.getString(R.string.vocal_fx)
}
