/*
 * Holds integer codes for track kinds; All is 11, apart from the 0 to 3 run.
 */
package com.syralix.larkc1.c6201.data.database.entity

object TrackType {
    const val VOCAL1: Int = 0
    const val VOCAL2: Int = 1

    const val INSTRUMENT: Int = 2
    const val ACCOMPANIMENT: Int = 3

    const val All: Int = 11
}
