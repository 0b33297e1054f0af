package com.syralix.larkc1.deprecated.messenger

object Mapping {
    object Volume {
        fun getVolume(volume: Int): Int {
            // Stays 0 when no range matches, so inputs below -10 or above 10 map to 0.
            var realVolume = 0
            // Snap the volume to the nearest supported step; anything outside -10..10 falls back to 0
            when (volume) {
                in -10 until -5 -> realVolume = -6
                in -5 until -2 -> realVolume = -3
                in -2 until 3 -> realVolume = 0
                in 3 until 6 -> realVolume = 3
                in 6 until 9 -> realVolume = 6
                in 9 until 11 -> realVolume = 9
            }
            // Example: 4 falls in 3 until 6 and returns 3; 10 returns 9; -10 returns -6.
            return realVolume
        }
    }
}
