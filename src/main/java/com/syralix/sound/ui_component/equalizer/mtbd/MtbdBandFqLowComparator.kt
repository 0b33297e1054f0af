/*
 * Orders pairs by the fqLow of their BandData, ascending, ignoring the first element, so two bands
 * with the same fqLow compare as equal.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

/**
 * Band FqLow 比较器，用于按 fqLow 排序
 */
internal class MtbdBandFqLowComparator : Comparator<Pair<*, BandData>> {
    override fun compare(
        o1: Pair<*, BandData>,
        o2: Pair<*, BandData>
    ): Int {
        return o1.second.fqLow.compareTo(o2.second.fqLow)
    }
}
