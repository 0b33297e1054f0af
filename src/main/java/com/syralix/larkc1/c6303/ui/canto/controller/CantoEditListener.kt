/*
 * Callbacks from the canto edit UI, reporting a new effect config, an updated edit-entry list, a
 * reset that carries both, or new equalizer coefficients with their stage counts.
 */
package com.syralix.larkc1.c6303.ui.canto.controller

import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity

interface CantoEditListener {

    fun onCantoConfigChange(config: AudioEffectConfig)

    fun onCantoEditChange(list: List<CantoEditEntity>)

    fun onResetConfigChange(config: AudioEffectConfig,list: List<CantoEditEntity>)

    fun onEqCoefficientsChange(coeffs: FloatArray, numStages: ByteArray)
}
