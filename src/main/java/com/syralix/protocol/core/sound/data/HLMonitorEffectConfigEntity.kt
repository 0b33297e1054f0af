/*
 * Holds a set of on/off effect flags that Moshi serializes to and from JSON. Each EQ flag is
 * paired with a ten-entry Boolean list, while the three de-esser flags have no list.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills any property missing from the JSON with its Kotlin default. Each new
 * instance gets its own ten-false list, so mutating one entity's lists never affects another's.
 */
@JsonClass(generateAdapter = true)
data class HLMonitorEffectConfigEntity(
    var eq1Vc1: Boolean = false,
    var eq1Vc1Monitor: MutableList<Boolean> = MutableList(10) { false },
    var eq2Vc1: Boolean = false,
    var eq2Vc1Monitor: MutableList<Boolean> = MutableList(10) { false },

    var eq1Vc2: Boolean = false,
    var eq1Vc2Monitor: MutableList<Boolean > = MutableList(10) { false },
    var eq2Vc2: Boolean = false,
    var eq2Vc2Monitor: MutableList<Boolean> = MutableList(10) { false },

    var eqIns1: Boolean = false,
    var eqIns1Monitor: MutableList<Boolean> = MutableList(10) { false },
    var eqIns2: Boolean = false,
    var eqIns2Monitor: MutableList<Boolean> = MutableList(10) { false },

    var eqPreBus: Boolean = false,
    var eqPreBusMonitor: MutableList<Boolean> = MutableList(10) { false },
    var eqBus: Boolean = false,
    var eqBusMonitor: MutableList<Boolean> = MutableList(10) { false },
    var msEqMiddle: Boolean = false,
    var msEqMiddleMonitor: MutableList<Boolean> = MutableList(10) { false },
    var msEqSide: Boolean = false,
    var msEqSideMonitor: MutableList<Boolean> = MutableList(10) { false },

    var deEsserVocal1: Boolean = false,
    var deEsserVocal2: Boolean = false,
    var deEsserPreBus: Boolean = false,
)
