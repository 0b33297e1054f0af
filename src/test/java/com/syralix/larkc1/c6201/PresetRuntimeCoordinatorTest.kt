package com.syralix.larkc1.c6201

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.ResetReadbackDecision
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.data.toV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The C6201 preset runtime: which preset counts as selected and where from, and the edits the
 * professional pages make through its operators.
 */
@RunWith(RobolectricTestRunner::class)
class PresetRuntimeCoordinatorTest {

    @After
    fun clear() = PresetRuntimeCoordinator.clearDeviceRuntimeCache()

    private fun preset(id: String, vocal1: List<HLSoundTrackVoiceEntity> = listOf(HLSoundTrackVoiceEntity(trackType = 0, isApplying = true))) =
        HLMusicStyleEntity(HLMusicInfo(musicId = id, musicName = "Preset $id"), HLMusicCoreInfo(vocal1Track = vocal1))

    @Test
    fun switchingPresetSelectsItAndAdjustingMakesItTheUsersOwnUntilReset() {
        PresetRuntimeCoordinator.applyPresetSwitch(preset("p1"))
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetSelectionSource.MY_PRESET)
        assertEquals("p1", PresetRuntimeCoordinator.selectedPresetId.value)

        PresetRuntimeCoordinator.enterUserCustomByAdjustment()
        assertEquals("", PresetRuntimeCoordinator.selectedPresetId.value)
        assertEquals(PresetSelectionSource.USER_CUSTOM, PresetRuntimeCoordinator.selectedPresetSource.value)
        // A second adjustment keeps the preset the user started from.
        PresetRuntimeCoordinator.enterUserCustomByAdjustment()

        assertTrue(PresetRuntimeCoordinator.restoreSelectionAfterReset())
        assertEquals("p1", PresetRuntimeCoordinator.selectedPresetId.value)
        assertEquals(PresetSelectionSource.MY_PRESET, PresetRuntimeCoordinator.selectedPresetSource.value)
        assertFalse(PresetRuntimeCoordinator.restoreSelectionAfterReset())
    }

    @Test
    fun runtimePresetIsSelectedAgainUnlessTheUserLeftItOrIsCustomising() {
        assertTrue(PresetRuntimeCoordinator.tryRestoreSelectionFromRuntime("p1"))
        assertEquals("p1", PresetRuntimeCoordinator.selectedPresetId.value)

        PresetRuntimeCoordinator.setSelectedPresetId("")
        PresetRuntimeCoordinator.recordLastCanceledPresetSelection("p1", source = PresetSelectionSource.RECOMMENDED)
        assertFalse(PresetRuntimeCoordinator.tryRestoreSelectionFromRuntime("p1"))
        PresetRuntimeCoordinator.recordLastUnappliedPreset("p2", selectionSource = PresetSelectionSource.LIBRARY)
        assertFalse(PresetRuntimeCoordinator.tryRestoreSelectionFromRuntime("p2"))

        PresetRuntimeCoordinator.clearConfusionStateOnCleanExit()
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetSelectionSource.USER_CUSTOM)
        assertFalse(PresetRuntimeCoordinator.tryRestoreSelectionFromRuntime("p1"))
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetSelectionSource.DEVICE)
        assertTrue(PresetRuntimeCoordinator.tryRestoreSelectionFromRuntime("p1"))
    }

    @Test
    fun operatorsEditTheApplyingTrackAndCopyMicOneToMicTwo() {
        val tracks = listOf(
            HLSoundTrackVoiceEntity(trackId = 1, trackName = "a", trackType = 0),
            HLSoundTrackVoiceEntity(trackId = 2, trackName = "b", trackType = 0, isApplying = true)
        )
        PresetRuntimeCoordinator.applyPresetSwitch(preset("p1", tracks))
        assertEquals(1, PresetRuntimeCoordinator.trackVoiceOperator.getSelectIndex(0))

        PresetRuntimeCoordinator.trackVoiceOperator.updateTrackName(0, 1, "lead")
            .trackVoiceOperator.updateApplyStatus(0, 0)
        val edited = PresetRuntimeCoordinator.getRuntimeData().coreInfo!!.vocal1Track
        assertEquals("lead", edited[1].trackName)
        assertEquals(listOf(true, false), edited.map { it.isApplying })

        assertTrue(PresetRuntimeCoordinator.copyApplyingMicTrack(0))
        val mic2 = PresetRuntimeCoordinator.getRuntimeData().coreInfo!!.vocal2Track.single()
        assertEquals(1, mic2.trackType)
        assertEquals(edited[0].eqFirst, mic2.eqFirst)
        assertFalse(PresetRuntimeCoordinator.copyApplyingMicTrack(2))
    }

    @Test
    fun resetReadbackIsRetriedTwiceThenGivenUp() {
        val expected = preset("p1").toV2()
        assertEquals(ResetReadbackDecision.NOT_PENDING, PresetRuntimeCoordinator.verifyResetReadback(expected))

        // A readback without the style never matches what the reset sent.
        PresetRuntimeCoordinator.beginResetVerification(expected)
        assertEquals(ResetReadbackDecision.MISMATCHED, PresetRuntimeCoordinator.verifyResetReadback(null))
        assertEquals(ResetReadbackDecision.MISMATCHED, PresetRuntimeCoordinator.verifyResetReadback(null))
        assertEquals(ResetReadbackDecision.EXHAUSTED, PresetRuntimeCoordinator.verifyResetReadback(null))
        assertEquals(ResetReadbackDecision.NOT_PENDING, PresetRuntimeCoordinator.verifyResetReadback(null))
    }
}
