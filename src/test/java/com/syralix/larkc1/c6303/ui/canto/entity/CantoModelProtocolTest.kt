package com.syralix.larkc1.c6303.ui.canto.entity

import com.syralix.application.httpcommon.entities.AudioEffectConfig
import com.syralix.application.httpcommon.entities.Compress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A vocal model as it is synced to and applied on the device: the protocol entity built from a
 * local model, and the effect configuration read back from a device model.
 */
@RunWith(RobolectricTestRunner::class)
class CantoModelProtocolTest {

    private fun model() = CantoDataEntity(
        name = "My voice",
        selectConfig = CantoEditEntity(
            effectConfig = AudioEffectConfig(
                templateId = "tpl-1",
                type = 3,
                compress = Compress(enable = false, threshold = -12.0, ratio = 4.0, attack = 3.0, release = 10.0, gain = 0.0),
            ),
            coeffs = listOf(1f, -1.9f, 0.9f, 1.9f, -0.9f),
            numStages = 1,
        ),
    )

    @Test
    fun syncedModelCarriesNameTemplateAndEqStages() {
        val protocol = model().toModAlgBelTProtocol()
        assertEquals("My voice", protocol.belUiH.baseName)
        assertEquals("tpl-1", protocol.belUiH.templateId)
        assertEquals(3, protocol.belUiH.templateType.toInt())
        assertEquals(listOf(1f, -1.9f, 0.9f, 1.9f, -0.9f), protocol.belDspH.modEq.coeffs)
        assertEquals(1, protocol.belDspH.modEq.m.toInt())
        assertTrue(protocol.belDspH.belEqEnable)
        assertFalse(protocol.belDspH.belCompressEnable)
        assertEquals(-12f, protocol.belDspH.modCompress.thresholdDb)
    }

    @Test
    fun deviceModelReadsBackAsItsEffectConfig() {
        val config = model().toModAlgBelTProtocol().toAudioEffectConfig()
        assertEquals("tpl-1", config.templateId)
        assertEquals(3, config.type)
        assertEquals(false, config.compress?.enable)
        assertEquals(4.0, config.compress?.ratio)
        assertEquals(10.0, config.compress?.release)
    }
}
