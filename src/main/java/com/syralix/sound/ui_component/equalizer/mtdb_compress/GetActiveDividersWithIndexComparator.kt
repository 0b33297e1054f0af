/*
 * Ranks pairs from lowest to highest second value through compareValues; the generic arguments are
 * cast to Pair, so passing anything else throws ClassCastException.
 */
package com.syralix.sound.ui_component.equalizer.mtdb_compress

import java.util.Comparator
import kotlin.comparisons.compareValues

// Orders pairs by their second (frequency) value.
public class GetActiveDividersWithIndexComparator<T> : Comparator<T> {
  public override fun compare(a: T, b: T): Int {
    val a: Pair<*, Float> = a as Pair<*, Float>
    val b: Pair<*, Float> = b as Pair<*, Float>
    return compareValues(a.second, b.second)
  }
}
