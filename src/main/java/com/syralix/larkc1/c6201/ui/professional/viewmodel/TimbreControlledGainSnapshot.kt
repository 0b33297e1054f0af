package com.syralix.larkc1.c6201.ui.professional.viewmodel

/** [TimbreControlledBand] 顺序：低、中、高 */
data class TimbreControlledGainSnapshot(val low: Float?, val mid: Float?, val high: Float?)
