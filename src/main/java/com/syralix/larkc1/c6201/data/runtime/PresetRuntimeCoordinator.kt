package com.syralix.larkc1.c6201.data.runtime

import android.content.Context
import com.syralix.larkc1.c6201.data.runtime.operator.Operator
import com.syralix.larkc1.c6201.state.MusicStyleCacheStore
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeStore
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSoundBusEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMSEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundReverbEntity
import com.syralix.protocol.core.sound.data.HLSoundReverbSwitchEntity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackAccEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackInstEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundAccEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundPreBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundVoiceEntity
import com.syralix.protocol.core.sound.data.MusicStyleType
import com.syralix.protocol.core.sound.data.toLegacy
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The C6201 preset runtime: the style being edited (legacy and V2 forms), its backup, the selected
 * preset and where the selection came from, the device snapshot and the scene switches that other
 * screens hand on. The stored values live in MusicStyleRuntimeStore and MusicStyleCacheStore; the
 * operators edit one part of the runtime core and return this object so edits can be chained.
 */
object PresetRuntimeCoordinator {
    private const val TAG = "PresetRuntimeCoordinator"
    private const val RESET_READBACK_ATTEMPTS = 3

    /** Where the selected preset came from. */
    enum class PresetSelectionSource {
        UNKNOWN,
        DEVICE,
        DEVICE_CARD,
        MY_PRESET,
        RECOMMENDED,
        LIBRARY,
        GUIDE,
        USER_CUSTOM,
        OTHER
    }

    /** Outcome of comparing a device readback with the runtime a reset sent. */
    enum class ResetReadbackDecision {
        NOT_PENDING,
        MATCHED,
        MISMATCHED,
        EXHAUSTED
    }

    private data class SelectionRecord(val presetId: String, val source: PresetSelectionSource)

    // ================= runtime (legacy form) =================
    val runtimeData: StateFlow<MusicStyleRuntimeData> = MusicStyleRuntimeStore.runtimeData

    @JvmName("currentRuntimeMusicStyle")
    fun getRuntimeData(): HLMusicStyleEntity = MusicStyleRuntimeStore.currentRuntimeData()

    val runtimeMusicStyle: HLMusicStyleEntity
        @JvmName("runtimeMusicStyle") get() = getRuntimeData()

    fun getRuntimeData_2(): HLMusicStyleEntity = getRuntimeData()

    fun setRuntimeData(musicStyle: HLMusicStyleEntity) {
        MusicStyleRuntimeStore.setRuntimeData(MusicStyleRuntimeData(musicStyle))
    }

    fun setRuntimeData(runtime: MusicStyleRuntimeData) {
        MusicStyleRuntimeStore.setRuntimeData(runtime)
    }

    fun copyRuntimeData(): MusicStyleRuntimeData? = MusicStyleCacheStore.copyRuntimeData(runtimeData.value)

    fun copyRuntimeData(musicStyle: HLMusicStyleEntity): MusicStyleRuntimeData? =
        MusicStyleCacheStore.copyRuntimeData(MusicStyleRuntimeData(musicStyle))

    fun copyRuntimeData(runtime: MusicStyleRuntimeData): MusicStyleRuntimeData? =
        MusicStyleCacheStore.copyRuntimeData(runtime)

    // ================= backup =================
    val runtimeBackupFlow: StateFlow<MusicStyleRuntimeData> = MusicStyleCacheStore.runtimeBackupFlow

    val runtimeBackupData: MusicStyleRuntimeData
        @JvmName("runtimeBackup") get() = getRuntimeBackupData()

    fun getRuntimeBackupData(): MusicStyleRuntimeData = MusicStyleCacheStore.getRuntimeBackupData()

    fun setRuntimeBackUpData(musicStyle: HLMusicStyleEntity) {
        MusicStyleCacheStore.storeRuntimeBackup(MusicStyleRuntimeData(musicStyle))
    }

    fun setRuntimeBackUpData(runtime: MusicStyleRuntimeData) {
        MusicStyleCacheStore.storeRuntimeBackup(runtime)
    }

    // ================= runtime (V2 form) =================
    private val _runtimeDataV2 = MutableStateFlow<HLMusicStyleEntityV2?>(null)
    val runtimeDataV2: StateFlow<HLMusicStyleEntityV2?> = _runtimeDataV2.asStateFlow()

    val runtimeMusicStyleV2: HLMusicStyleEntityV2?
        @JvmName("runtimeMusicStyleV2") get() = _runtimeDataV2.value

    @JvmName("currentRuntimeMusicStyleV2")
    fun getRuntimeDataV2(): HLMusicStyleEntityV2? = _runtimeDataV2.value

    fun setRuntimeDataV2(musicStyle: HLMusicStyleEntityV2?) {
        _runtimeDataV2.value = musicStyle
    }

    var runtimeBackupDataV2: HLMusicStyleEntityV2? = null
        private set

    @JvmName("runtimeBackupV2")
    fun getRuntimeBackupDataV2(): HLMusicStyleEntityV2? = runtimeBackupDataV2

    /** Kept apart from the runtime as the V1 backup is (a JSON copy): edits of the runtime leave it. */
    fun setRuntimeBackUpDataV2(musicStyle: HLMusicStyleEntityV2?) {
        runtimeBackupDataV2 = musicStyle?.let { MoshiUtil.objectAdapter(HLMusicStyleEntityV2::class.java).run { fromJson(toJson(it)) } }
    }

    /** The simple-mode EQ values of the V2 runtime, sent before an EQ change that moved them. */
    val v2SimpleModeEqValPayload: HLSimpleModeEqValEntity?
        get() = _runtimeDataV2.value?.coreInfo?.eqVal

    // ================= preset switch =================
    /** A switched preset becomes the runtime, its backup and the selected id. */
    fun applyPresetSwitch(musicStyle: HLMusicStyleEntity) {
        setRuntimeData(musicStyle)
        setRuntimeBackUpData(musicStyle)
        setSelectedPresetId(musicStyle.info.musicId)
    }

    fun applyPresetSwitchV2(musicStyle: HLMusicStyleEntityV2) {
        setRuntimeDataV2(musicStyle)
        setRuntimeBackUpDataV2(musicStyle)
    }

    /** Official presets are every style not saved by the user (the user's own are CUSTOMIZE). */
    fun isOfficialMusicStyle(musicStyle: HLMusicStyleEntity): Boolean =
        musicStyle.info.musicType != MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType

    /** Takes the cloud cover and colours when they belong to the runtime preset and differ. */
    fun updateRuntimeCoverIfChanged(musicStyle: HLMusicStyleEntity) {
        val current = getRuntimeData()
        val musicId = current.info.musicId
        if (musicId.isNullOrBlank() || musicId != musicStyle.info.musicId) return
        val info = musicStyle.info
        val cover = info.pictureUrl?.takeIf { it.isNotBlank() } ?: current.info.pictureUrl
        val color = info.previewDominantColor?.takeIf { it.isNotBlank() } ?: current.info.previewDominantColor
        val brightness = info.previewColorBrightness ?: current.info.previewColorBrightness
        if (cover == current.info.pictureUrl && color == current.info.previewDominantColor &&
            brightness == current.info.previewColorBrightness
        ) return
        setRuntimeData(
            current.copy(
                info = current.info.copy(
                    pictureUrl = cover,
                    previewDominantColor = color,
                    previewColorBrightness = brightness
                )
            )
        )
    }

    // ================= selection =================
    val selectedPresetId: StateFlow<String> = MusicStyleCacheStore.selectedPresetId

    fun setSelectedPresetId(presetId: String?) = MusicStyleCacheStore.setSelectedPresetId(presetId)

    private val _selectedPresetSource = MutableStateFlow(PresetSelectionSource.UNKNOWN)
    val selectedPresetSource: StateFlow<PresetSelectionSource> = _selectedPresetSource.asStateFlow()

    fun setSelectedPresetSource(source: PresetSelectionSource) {
        _selectedPresetSource.value = source
    }

    private var customEntry: SelectionRecord? = null
    private var lastUnapplied: SelectionRecord? = null
    private var lastCanceled: SelectionRecord? = null
    private val lastAppliedByScene = mutableMapOf<String, String>()
    private var currentChannelKey: String? = null

    /**
     * An adjustment turns the runtime into the user's own settings: the preset it started from is
     * kept so a reset can select it again.
     */
    fun enterUserCustomByAdjustment() {
        val source = _selectedPresetSource.value
        if (source == PresetSelectionSource.USER_CUSTOM) return
        recordCustomEntryPreset(source, selectedPresetId.value)
        setSelectedPresetId("")
        setSelectedPresetSource(PresetSelectionSource.USER_CUSTOM)
    }

    fun recordCustomEntryPreset(source: PresetSelectionSource, presetId: String?) {
        customEntry = presetId?.takeIf { it.isNotBlank() }?.let { SelectionRecord(it, source) }
    }

    /** Selects again the preset the user customised from; false when none was recorded. */
    fun restoreSelectionAfterReset(): Boolean {
        val entry = customEntry ?: return false
        customEntry = null
        setSelectedPresetId(entry.presetId)
        setSelectedPresetSource(entry.source)
        return true
    }

    /**
     * With nothing selected, the runtime preset becomes the selection again, unless the user is
     * customising or has just cancelled or left that preset unapplied.
     */
    fun tryRestoreSelectionFromRuntime(musicId: String?): Boolean {
        if (musicId.isNullOrBlank() || selectedPresetId.value.isNotBlank()) return false
        if (_selectedPresetSource.value == PresetSelectionSource.USER_CUSTOM) return false
        if (musicId == lastUnapplied?.presetId || musicId == lastCanceled?.presetId) return false
        setSelectedPresetId(musicId)
        return true
    }

    fun recordLastUnappliedPreset(
        presetId: String,
        source: PresetSelectionSource? = null,
        selectionSource: PresetSelectionSource? = null
    ) {
        lastUnapplied = SelectionRecord(presetId, source ?: selectionSource ?: PresetSelectionSource.UNKNOWN)
    }

    fun recordLastCanceledPresetSelection(
        presetId: String,
        source: PresetSelectionSource? = null,
        selectionSource: PresetSelectionSource? = null
    ) {
        lastCanceled = SelectionRecord(presetId, source ?: selectionSource ?: PresetSelectionSource.UNKNOWN)
    }

    /** Leaving the preset list normally drops the records of cancelled and unapplied presets. */
    fun clearConfusionStateOnCleanExit() {
        lastUnapplied = null
        lastCanceled = null
    }

    fun recordLastAppliedPresetForScene(scene: String?, presetId: String?) {
        if (scene.isNullOrBlank() || presetId.isNullOrBlank()) return
        lastAppliedByScene[scene] = presetId
        currentChannelKey = scene
    }

    fun lastAppliedPresetIdForScene(scene: String?): String? = scene?.let { lastAppliedByScene[it] }

    fun getCurrentChannelKey(): String? = currentChannelKey

    // ================= music style switch =================
    val musicStyleOpenStatus: StateFlow<Int?> = MusicStyleCacheStore.musicStyleOpenStatus

    fun setMusicStyleOpenStatus(status: Int?) = MusicStyleCacheStore.setMusicStyleOpenStatus(status)

    val isMusicStyleOpen: Boolean
        @JvmName("musicStyleOpen") get() = MusicStyleCacheStore.isMusicStyleOpen()

    fun isMusicStyleOpen(): Boolean = MusicStyleCacheStore.isMusicStyleOpen()

    // ================= selected audio stream =================
    var selectAudioStreamType: DeviceControlConstant.AudioStreamType =
        DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE

    @JvmName("selectAudioStream")
    fun setSelectAudioStreamType(type: DeviceControlConstant.AudioStreamType) {
        selectAudioStreamType = type
    }

    @JvmName("selectedAudioStream")
    fun getSelectAudioStreamType(): DeviceControlConstant.AudioStreamType = selectAudioStreamType

    // ================= device snapshot and card =================
    val deviceRuntimeSnapshotFlow: StateFlow<MusicStyleRuntimeData?> = MusicStyleCacheStore.deviceRuntimeSnapshotFlow
    val deviceOriginalBackupFlow: StateFlow<MusicStyleRuntimeData?> = MusicStyleCacheStore.deviceOriginalBackupFlow
    val deviceCardSuppressed: StateFlow<Boolean> = MusicStyleCacheStore.deviceCardSuppressed

    val deviceRuntimeSnapshot: MusicStyleRuntimeData?
        @JvmName("deviceSnapshot") get() = MusicStyleCacheStore.getDeviceRuntimeSnapshot()

    fun getDeviceRuntimeSnapshot(): MusicStyleRuntimeData? = MusicStyleCacheStore.getDeviceRuntimeSnapshot()

    val deviceOriginalBackup: MusicStyleRuntimeData?
        @JvmName("deviceBackup") get() = MusicStyleCacheStore.getDeviceOriginalBackup()

    fun getDeviceOriginalBackup(): MusicStyleRuntimeData? = MusicStyleCacheStore.getDeviceOriginalBackup()

    fun storeDeviceRuntimeSnapshotIfAbsent(snapshot: MusicStyleRuntimeData?): Boolean =
        MusicStyleCacheStore.storeDeviceRuntimeSnapshotIfAbsent(snapshot)

    fun updateDeviceRuntimeSnapshot(snapshot: MusicStyleRuntimeData?) =
        MusicStyleCacheStore.updateDeviceRuntimeSnapshot(snapshot)

    fun updateDeviceRuntimeSnapshotCover(musicStyle: HLMusicStyleEntity) =
        MusicStyleCacheStore.updateDeviceRuntimeSnapshotCover(musicStyle)

    fun storeDeviceOriginalBackupIfAbsent(snapshot: MusicStyleRuntimeData?) =
        MusicStyleCacheStore.storeDeviceOriginalBackupIfAbsent(snapshot)

    fun updateDeviceOriginalBackup(snapshot: MusicStyleRuntimeData?) =
        MusicStyleCacheStore.updateDeviceOriginalBackup(snapshot)

    fun updateDeviceOriginalBackup(musicStyle: HLMusicStyleEntity) =
        MusicStyleCacheStore.updateDeviceOriginalBackup(copyRuntimeData(musicStyle))

    fun suppressDeviceCardAfterPrompt() = MusicStyleCacheStore.suppressDeviceCardAfterPrompt()

    /** The card is hidden the same way when the list judges it hidden. */
    fun suppressDeviceCardAfterJudgeHidden() = MusicStyleCacheStore.suppressDeviceCardAfterPrompt()

    fun restoreDeviceCardVisibility() = MusicStyleCacheStore.restoreDeviceCardVisibility()

    /** Forgets everything read from the device: after a disconnect the next device starts clean. */
    fun clearDeviceRuntimeCache() {
        MusicStyleCacheStore.clearCache()
        MusicStyleRuntimeStore.clearRuntimeData()
        _runtimeDataV2.value = null
        runtimeBackupDataV2 = null
        _selectedPresetSource.value = PresetSelectionSource.UNKNOWN
        customEntry = null
        lastUnapplied = null
        lastCanceled = null
        pendingReset = null
        _pendingLibraryPresetSceneSwitch.value = null
        _pendingRemotePresetSceneSwitch.value = null
        _remotePresetSwitchLoading.value = false
    }

    // ================= scene switches handed to the home screen =================
    private val _pendingLibraryPresetSceneSwitch = MutableStateFlow<Int?>(null)
    val pendingLibraryPresetSceneSwitch: StateFlow<Int?> = _pendingLibraryPresetSceneSwitch.asStateFlow()

    private val _pendingRemotePresetSceneSwitch = MutableStateFlow<Int?>(null)
    val pendingRemotePresetSceneSwitch: StateFlow<Int?> = _pendingRemotePresetSceneSwitch.asStateFlow()

    private val _remotePresetSwitchLoading = MutableStateFlow(false)
    val remotePresetSwitchLoading: StateFlow<Boolean> = _remotePresetSwitchLoading.asStateFlow()

    fun requestLibraryPresetSceneSwitch(workMode: Int?) {
        _pendingLibraryPresetSceneSwitch.value = workMode
    }

    fun consumeLibraryPresetSceneSwitch() {
        _pendingLibraryPresetSceneSwitch.value = null
    }

    fun requestRemotePresetSceneSwitch(workMode: Int?) {
        _pendingRemotePresetSceneSwitch.value = workMode
    }

    fun consumeRemotePresetSceneSwitch() {
        _pendingRemotePresetSceneSwitch.value = null
    }

    fun showRemotePresetSwitchLoading() {
        _remotePresetSwitchLoading.value = true
    }

    fun hideRemotePresetSwitchLoading() {
        _remotePresetSwitchLoading.value = false
    }

    // ================= reset readback =================
    private class PendingReset(val expected: HLMusicStyleEntityV2, var attempts: Int = 0)

    private var pendingReset: PendingReset? = null

    /** A reset was sent: the next device readbacks are compared with what it should leave. */
    fun beginResetVerification(expected: HLMusicStyleEntityV2?) {
        pendingReset = expected?.let { PendingReset(it) }
    }

    /**
     * MATCHED or NOT_PENDING take the readback as it is; MISMATCHED asks for another readback;
     * after RESET_READBACK_ATTEMPTS mismatches the check gives up (EXHAUSTED).
     */
    fun verifyResetReadback(readback: HLMusicStyleEntityV2?): ResetReadbackDecision {
        val pending = pendingReset ?: return ResetReadbackDecision.NOT_PENDING
        val expectedCore = pending.expected.toLegacy().coreInfo
        val readCore = readback?.toLegacy()?.coreInfo
        if (expectedCore.isSameCore(readCore)) {
            pendingReset = null
            return ResetReadbackDecision.MATCHED
        }
        pending.attempts++
        if (pending.attempts >= RESET_READBACK_ATTEMPTS) {
            LogUtil.w(TAG) { "reset readback still differs after ${pending.attempts} reads" }
            pendingReset = null
            return ResetReadbackDecision.EXHAUSTED
        }
        return ResetReadbackDecision.MISMATCHED
    }

    fun resetTraceSummary(coreInfo: HLMusicCoreInfoV2?): String {
        if (coreInfo == null) return "core=null"
        return "spaceSwitch=${coreInfo.reverbSwitch.spaceSwitch}, preBusSwitch=${coreInfo.reverbSwitch.preBusSwitch}, " +
            "spaceSrcSel=${coreInfo.spaceSrcSel}, busSwitch=${coreInfo.busSwitch}"
    }

    // ================= mic copy =================
    /**
     * Copies the applying track of mic micIndex (0 or 1) over the applying track of the other mic,
     * keeping the target's identity. False when the runtime has no core or either mic no track.
     */
    fun copyApplyingMicTrack(micIndex: Int): Boolean {
        val style = getRuntimeData()
        val core = style.coreInfo ?: return false
        val copied = copyMicTracks(core.vocal1Track, core.vocal2Track, micIndex) ?: return false
        setRuntimeData(style.copy(coreInfo = core.copy(vocal1Track = copied.first, vocal2Track = copied.second)))
        return true
    }

    fun copyApplyingMicTrackV2(micIndex: Int): Boolean {
        val style = getRuntimeDataV2() ?: return false
        val core = style.coreInfo ?: return false
        val copied = copyMicTracks(core.vocal1Track, core.vocal2Track, micIndex) ?: return false
        setRuntimeDataV2(style.copy(coreInfo = core.copy(vocal1Track = copied.first, vocal2Track = copied.second)))
        return true
    }

    private fun copyMicTracks(
        mic1: List<HLSoundTrackVoiceEntity>,
        mic2: List<HLSoundTrackVoiceEntity>,
        micIndex: Int
    ): Pair<List<HLSoundTrackVoiceEntity>, List<HLSoundTrackVoiceEntity>>? {
        if (micIndex != 0 && micIndex != 1) return null
        val from = if (micIndex == 0) mic1 else mic2
        val to = if (micIndex == 0) mic2 else mic1
        val source = from.getOrNull(selectIndexOf(from) { it.isApplying }) ?: return null
        val targetIndex = selectIndexOf(to) { it.isApplying }
        val target = to.getOrNull(targetIndex) ?: return null
        val copy = source.copy(
            trackId = target.trackId,
            trackName = target.trackName,
            trackType = target.trackType,
            isApplying = target.isApplying,
            isOfficial = target.isOfficial
        )
        val newTo = to.toMutableList().also { it[targetIndex] = copy }
        return if (micIndex == 0) mic1 to newTo else newTo to mic2
    }

    /**
     * Sets the second EQ of a V2 vocal track (0 or 1). With a block, the block gets that track's
     * simple-mode values and returns the new ones (null keeps them); the result tells whether they
     * changed.
     */
    fun updateV2VocalEqSecondAndTimbre(
        trackIndex: Int,
        eqEntity: HLSoundEQEntity,
        block: ((HLSimpleModeEqValEntity.TrackEqVal) -> HLSimpleModeEqValEntity.TrackEqVal?)? = null
    ): Boolean {
        val style = getRuntimeDataV2() ?: return false
        val core = style.coreInfo ?: return false
        val tracks = if (trackIndex == 0) core.vocal1Track else if (trackIndex == 1) core.vocal2Track else return false
        val index = selectIndexOf(tracks) { it.isApplying }
        val track = tracks.getOrNull(index) ?: return false
        val newTracks = tracks.toMutableList().also { it[index] = track.copy(eqSecond = eqEntity) }
        var changed = false
        var eqVal = core.eqVal
        if (block != null) {
            val old = eqVal.trackVal.getOrNull(trackIndex)
            val new = old?.let(block)
            if (old != null && new != null && new != old) {
                eqVal = eqVal.copy(trackVal = eqVal.trackVal.toMutableList().also { it[trackIndex] = new })
                changed = true
            }
        }
        val newCore = if (trackIndex == 0) core.copy(vocal1Track = newTracks, eqVal = eqVal)
        else core.copy(vocal2Track = newTracks, eqVal = eqVal)
        setRuntimeDataV2(style.copy(coreInfo = newCore))
        return changed
    }

    // ================= operators =================
    private fun core(): HLMusicCoreInfo = getRuntimeData().coreInfo ?: HLMusicCoreInfo()

    private fun backupCore(): HLMusicCoreInfo? =
        MusicStyleCacheStore.copyRuntimeData(MusicStyleCacheStore.runtimeBackupFlow.value)?.musicStyle?.coreInfo

    /** Writes a changed core back as a new runtime value, so collectors of runtimeData see it. */
    private fun editCore(block: (HLMusicCoreInfo) -> HLMusicCoreInfo): PresetRuntimeCoordinator {
        val style = getRuntimeData()
        setRuntimeData(style.copy(coreInfo = block(style.coreInfo ?: HLMusicCoreInfo())))
        return this
    }

    private inline fun <T> selectIndexOf(list: List<T>, isApplying: (T) -> Boolean): Int {
        val index = list.indexOfFirst(isApplying)
        return if (index >= 0) index else if (list.isEmpty()) -1 else 0
    }

    private fun <T> List<T>.replaced(index: Int, block: (T) -> T): List<T> {
        if (index !in indices) return this
        return toMutableList().also { it[index] = block(it[index]) }
    }

    private fun voiceTracks(core: HLMusicCoreInfo, trackType: Int): List<HLSoundTrackVoiceEntity> =
        if (trackType == 1) core.vocal2Track else core.vocal1Track

    private fun HLMusicCoreInfo.withVoice(trackType: Int, tracks: List<HLSoundTrackVoiceEntity>): HLMusicCoreInfo =
        if (trackType == 1) copy(vocal2Track = tracks) else copy(vocal1Track = tracks)

    val trackVoiceOperator: Operator.TrackVoiceOperator = object : Operator.TrackVoiceOperator {
        override fun getSelectIndex(trackType: Int): Int = voiceTracks(core(), trackType).indexOfFirst { it.isApplying }
        override fun getSelect(trackType: Int): HLSoundTrackVoiceEntity {
            val tracks = voiceTracks(core(), trackType)
            return tracks.getOrNull(selectIndexOf(tracks) { it.isApplying }) ?: HLSoundTrackVoiceEntity(trackType = trackType)
        }
        override fun get(trackType: Int): List<HLSoundTrackVoiceEntity> = voiceTracks(core(), trackType)
        override fun set(trackType: Int, track: List<HLSoundTrackVoiceEntity>) = editCore { it.withVoice(trackType, track) }
        override fun updateData(trackType: Int, index: Int, block: (HLSoundTrackVoiceEntity) -> HLSoundTrackVoiceEntity) =
            editCore { it.withVoice(trackType, voiceTracks(it, trackType).replaced(index, block)) }
        override fun addTrackAtBegin(context: Context, trackType: Int, track: HLSoundTrackVoiceEntity) =
            editCore { it.withVoice(trackType, listOf(track) + voiceTracks(it, trackType)) }
        override fun addTrackListAtBegin(context: Context, trackType: Int, copyTrackList: List<HLSoundTrackVoiceEntity>) =
            editCore { it.withVoice(trackType, copyTrackList + voiceTracks(it, trackType)) }
        override fun updateMtbdCompress(trackType: Int, index: Int, block: (HLSoundMtbdCompressEntity) -> HLSoundMtbdCompressEntity) =
            updateData(trackType, index) { it.copy(mtbdCompress = block(it.mtbdCompress)) }
        override fun updateCompressFirst(trackType: Int, index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData(trackType, index) { it.copy(compressFirst = block(it.compressFirst)) }
        override fun updateEqFirst(trackType: Int, index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity) =
            updateData(trackType, index) { it.copy(eqFirst = block(it.eqFirst)) }
        override fun updateEqSecond(trackType: Int, index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity) =
            updateData(trackType, index) { it.copy(eqSecond = block(it.eqSecond)) }
        override fun updateSideCompress(trackType: Int, index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData(trackType, index) { it.copy(sideCompress = block(it.sideCompress)) }
        override fun updateVocalDeesser(trackType: Int, index: Int, block: (HLSoundDeEsserEntity) -> HLSoundDeEsserEntity) =
            updateData(trackType, index) { it.copy(vocalDeesser = block(it.vocalDeesser)) }
        override fun updateCompressSecond(trackType: Int, index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData(trackType, index) { it.copy(compressSecond = block(it.compressSecond)) }
        override fun updateTrackName(trackType: Int, index: Int, name: String) =
            updateData(trackType, index) { it.copy(trackName = name) }
        override fun updateTrackPosition(trackType: Int, newOrderList: List<HLSoundTrackVoiceEntity>) = set(trackType, newOrderList)
        override fun updateApplyStatus(trackType: Int, index: Int) = editCore { core ->
            core.withVoice(trackType, voiceTracks(core, trackType).mapIndexed { i, t -> t.copy(isApplying = i == index) })
        }
        override fun resetTrack(trackType: Int, index: Int) = updateData(trackType, index) { track ->
            val original = backupCore()?.let { voiceTracks(it, trackType) }?.firstOrNull { it.trackId == track.trackId }
            (original ?: HLSoundTrackVoiceEntity(trackType = track.trackType)).copy(
                trackId = track.trackId, trackName = track.trackName, isApplying = track.isApplying
            )
        }
    }

    @JvmName("currentTrackVoiceOperator")
    fun getTrackVoiceOperator(): Operator.TrackVoiceOperator = trackVoiceOperator

    val trackInstOperator: Operator.TrackInstOperator = object : Operator.TrackInstOperator {
        override val select: HLSoundTrackInstEntity
            get() = get().let { it.getOrNull(selectIndexOf(it) { t -> t.isApplying }) } ?: HLSoundTrackInstEntity(trackType = 2)
        override val selectIndex: Int get() = get().indexOfFirst { it.isApplying }
        override fun get(): List<HLSoundTrackInstEntity> = core().instTrack
        override fun set(track: List<HLSoundTrackInstEntity>) = editCore { it.copy(instTrack = track) }
        override fun updateData(index: Int, block: (HLSoundTrackInstEntity) -> HLSoundTrackInstEntity) =
            editCore { it.copy(instTrack = it.instTrack.replaced(index, block)) }
        override fun addTrackAtBegin(context: Context, copyTrackList: HLSoundTrackInstEntity) =
            editCore { it.copy(instTrack = listOf(copyTrackList) + it.instTrack) }
        override fun updateCompressFirst(index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData(index) { it.copy(compressFirst = block(it.compressFirst)) }
        override fun updateEqFirst(index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity) =
            updateData(index) { it.copy(eqFirst = block(it.eqFirst)) }
        override fun updateEqSecond(index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity) =
            updateData(index) { it.copy(eqSecond = block(it.eqSecond)) }
        override fun updateSideCompress(index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData(index) { it.copy(sideCompress = block(it.sideCompress)) }
        override fun updateTrackName(index: Int, name: String) = updateData(index) { it.copy(trackName = name) }
        override fun updateTrackPosition(newOrderList: List<HLSoundTrackInstEntity>) = set(newOrderList)
        override fun updateApplyStatus(index: Int, cancelApplyAll: Boolean?) = editCore { core ->
            core.copy(instTrack = core.instTrack.mapIndexed { i, t -> t.copy(isApplying = cancelApplyAll != true && i == index) })
        }
        override fun resetTrack(index: Int) = updateData(index) { track ->
            val original = backupCore()?.instTrack?.firstOrNull { it.trackId == track.trackId }
            (original ?: HLSoundTrackInstEntity(trackType = track.trackType)).copy(
                trackId = track.trackId, trackName = track.trackName, isApplying = track.isApplying
            )
        }
    }

    @JvmName("currentTrackInstOperator")
    fun getTrackInstOperator(): Operator.TrackInstOperator = trackInstOperator

    val trackAccOperator: Operator.TrackAccOperator = object : Operator.TrackAccOperator {
        override val select: HLSoundTrackAccEntity
            get() = get().let { it.getOrNull(selectIndexOf(it) { t -> t.isApplying }) } ?: HLSoundTrackAccEntity(trackType = 3)
        override val selectIndex: Int get() = get().indexOfFirst { it.isApplying }
        override fun get(): List<HLSoundTrackAccEntity> = core().accTrack
        override fun set(track: List<HLSoundTrackAccEntity>) = editCore { it.copy(accTrack = track) }
        override fun updateData(index: Int, block: (HLSoundTrackAccEntity) -> HLSoundTrackAccEntity) =
            editCore { it.copy(accTrack = it.accTrack.replaced(index, block)) }
        override fun addTrackAtBegin(context: Context, copyTrackList: HLSoundTrackAccEntity) =
            editCore { it.copy(accTrack = listOf(copyTrackList) + it.accTrack) }
        override fun updateSideCompress(index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData(index) { it.copy(sideCompress = block(it.sideCompress)) }
        override fun updateTrackName(index: Int, name: String) = updateData(index) { it.copy(trackName = name) }
        override fun updateTrackPosition(newOrderList: List<HLSoundTrackAccEntity>) = set(newOrderList)
        override fun updateApplyStatus(index: Int) = editCore { core ->
            core.copy(accTrack = core.accTrack.mapIndexed { i, t -> t.copy(isApplying = i == index) })
        }
        override fun resetTrack(index: Int) = updateData(index) { track ->
            val original = backupCore()?.accTrack?.firstOrNull { it.trackId == track.trackId }
            (original ?: HLSoundTrackAccEntity(trackType = track.trackType)).copy(
                trackId = track.trackId, trackName = track.trackName, isApplying = track.isApplying
            )
        }
    }

    /** The switches of a vocal channel are those of its applying track. */
    private class VoiceSwitch(private val trackType: Int) : Operator.VoiceSwitchOperator {
        override fun get(): HLSwitchSoundVoiceEntity = trackVoiceOperator.getSelect(trackType).switch
        override fun set(voiceSwitch: HLSwitchSoundVoiceEntity) = updateData { voiceSwitch }
        override fun updateData(block: (HLSwitchSoundVoiceEntity) -> HLSwitchSoundVoiceEntity): PresetRuntimeCoordinator {
            val index = selectIndexOf(trackVoiceOperator.get(trackType)) { it.isApplying }
            return trackVoiceOperator.updateData(trackType, index) { it.copy(switch = block(it.switch)) }
        }
    }

    val voice1SwitchOperator: Operator.VoiceSwitchOperator = VoiceSwitch(0)
    val voice2SwitchOperator: Operator.VoiceSwitchOperator = VoiceSwitch(1)

    val insSwitchOperator: Operator.InsSwitchOperator = object : Operator.InsSwitchOperator {
        override fun get(): HLSwitchSoundMusicalEntity = trackInstOperator.select.switch
        override fun set(insSwitch: HLSwitchSoundMusicalEntity) = updateData { insSwitch }
        override fun updateData(block: (HLSwitchSoundMusicalEntity) -> HLSwitchSoundMusicalEntity) =
            trackInstOperator.updateData(selectIndexOf(trackInstOperator.get()) { it.isApplying }) {
                it.copy(switch = block(it.switch))
            }
    }

    val accSwitchOperator: Operator.AccSwitchOperator = object : Operator.AccSwitchOperator {
        override fun get(): HLSwitchSoundAccEntity = trackAccOperator.select.switch
        override fun set(accSwitch: HLSwitchSoundAccEntity) = updateData { accSwitch }
        override fun updateData(block: (HLSwitchSoundAccEntity) -> HLSwitchSoundAccEntity) =
            trackAccOperator.updateData(selectIndexOf(trackAccOperator.get()) { it.isApplying }) {
                it.copy(switch = block(it.switch))
            }
    }

    val busSwitchOperator: Operator.BusSwitchOperator = object : Operator.BusSwitchOperator {
        override fun get(): HLSwitchSoundBusEntity = core().busSwitch
        override fun set(busSwitch: HLSwitchSoundBusEntity) = editCore { it.copy(busSwitch = busSwitch) }
        override fun updateData(block: (HLSwitchSoundBusEntity) -> HLSwitchSoundBusEntity) =
            editCore { it.copy(busSwitch = block(it.busSwitch)) }
    }

    val busOperator: Operator.BusOperator = object : Operator.BusOperator {
        override fun get(): HLSoundBusEntity = core().busEntity
        override fun set(bus: HLSoundBusEntity) = editCore { it.copy(busEntity = bus) }
        override fun updateData(block: (HLSoundBusEntity) -> HLSoundBusEntity) = editCore { it.copy(busEntity = block(it.busEntity)) }
        override fun updateMsEq(block: (HLSoundMSEQEntity) -> HLSoundMSEQEntity) =
            updateData { bus -> bus.also { it.busMsEq = block(it.busMsEq) } }
        override fun updateCompress(block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData { bus -> bus.also { it.busCompress = block(it.busCompress) } }
        override fun updateDistortion(block: (HLSoundDistortionEntity) -> HLSoundDistortionEntity) =
            updateData { bus -> bus.also { it.busDistortion = block(it.busDistortion) } }
        override fun updateEq(block: (HLSoundEQEntity) -> HLSoundEQEntity) =
            updateData { bus -> bus.also { it.busEq = block(it.busEq) } }
    }

    val reverbOperator: Operator.ReverbOperator = object : Operator.ReverbOperator {
        override fun get(): HLSoundReverbEntity = core().reverbEffector
        override fun set(reverb: HLSoundReverbEntity) = editCore { it.copy(reverbEffector = reverb) }
        override fun updateData(block: (HLSoundReverbEntity) -> HLSoundReverbEntity) =
            editCore { it.copy(reverbEffector = block(it.reverbEffector)) }
        override fun updateDatverb(block: (HLSoundDargonverbEntity) -> HLSoundDargonverbEntity) =
            updateData { r -> r.also { it.datverb = block(it.datverb) } }
        override fun updateDelay(block: (HLSoundDelayEntity) -> HLSoundDelayEntity) =
            updateData { r -> r.also { it.delay = block(it.delay) } }
        override fun updateRoom(block: (HLSoundRoomEntity) -> HLSoundRoomEntity) =
            updateData { r -> r.also { it.room = block(it.room) } }
        override fun updatePreBusDeesser(block: (HLSoundDeEsserEntity) -> HLSoundDeEsserEntity) =
            updateData { r -> r.also { it.preBusDeesser = block(it.preBusDeesser) } }
        override fun updatePreBusSideCompress(block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData { r -> r.also { it.preBusSideCompress = block(it.preBusSideCompress) } }
        override fun updatePreBusCompress(block: (HLSoundCompressEntity) -> HLSoundCompressEntity) =
            updateData { r -> r.also { it.preBusCompress = block(it.preBusCompress) } }
        override fun updatePreBusEq(block: (HLSoundEQEntity) -> HLSoundEQEntity) =
            updateData { r -> r.also { it.preBusEq = block(it.preBusEq) } }
    }

    val spaceSrcSelOperator: Operator.SpaceSrcSelOperator = object : Operator.SpaceSrcSelOperator {
        override fun get(): HLSoundVoiceInsMixEntity = core().spaceSrcSel
        override fun set(voiceSrcSel: HLSoundVoiceInsMixEntity) = editCore { it.copy(spaceSrcSel = voiceSrcSel) }
        override fun updateData(block: (HLSoundVoiceInsMixEntity) -> HLSoundVoiceInsMixEntity) =
            editCore { it.copy(spaceSrcSel = block(it.spaceSrcSel)) }
    }

    val spacePipeLineOperator: Operator.SpacePipeLineOperator = object : Operator.SpacePipeLineOperator {
        override fun get(): HLSoundPipeLineEntity = core().spacePipeLine
        override fun set(spacePipeLine: HLSoundPipeLineEntity) = editCore { it.copy(spacePipeLine = spacePipeLine) }
        override fun updateData(block: (HLSoundPipeLineEntity) -> HLSoundPipeLineEntity) =
            editCore { it.copy(spacePipeLine = block(it.spacePipeLine)) }
    }

    val reverbSwitchOperator: Operator.ReverbSwitchOperator = object : Operator.ReverbSwitchOperator {
        override fun get(): HLSoundReverbSwitchEntity = core().reverbSwitch
        override fun set(reverbSwitch: HLSoundReverbSwitchEntity) = editCore { it.copy(reverbSwitch = reverbSwitch) }
        override fun updateData(block: (HLSoundReverbSwitchEntity) -> HLSoundReverbSwitchEntity) =
            editCore { it.copy(reverbSwitch = block(it.reverbSwitch)) }
        override fun updateSpaceSwitch(block: (HLSwitchSoundSpaceEntity) -> HLSwitchSoundSpaceEntity) =
            updateData { s -> s.also { it.spaceSwitch = block(it.spaceSwitch) } }
        override fun updatePreBusSwitch(block: (HLSwitchSoundPreBusEntity) -> HLSwitchSoundPreBusEntity) =
            updateData { s -> s.also { it.preBusSwitch = block(it.preBusSwitch) } }
    }
}
