/*
 * Keeps music style state shared across screens, each piece in a private field or MutableStateFlow
 * exposed as a read-only StateFlow, with every setter writing both so getters and collectors
 * agree. The runtime backup is stored and handed out only as deep copies made by a Moshi JSON
 * round trip, while the device snapshot and original device backup are kept as given. The IfAbsent
 * stores accept only the first non-null value and the update methods replace it. Only clearCache
 * returns the snapshot and backups to null, so a new session should call it before storing again.
 */
package com.syralix.larkc1.c6201.state

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Music style shared cache center
 */
object MusicStyleCacheStore {

    /**
     * Shared default used for the initial backup and by clearCache; clearCache stores a copy of it
     * when the copy succeeds, so edits to the stored backup normally leave this instance
     * unchanged.
     */
    private val emptyRuntimeData = MusicStyleRuntimeData(HLMusicStyleEntity(HLMusicInfo(), HLMusicCoreInfo()))

    // Currently selected preset
    private val _selectedPresetId = MutableStateFlow("")
    val selectedPresetId: StateFlow<String> = _selectedPresetId.asStateFlow()


    // Music style switch status
    private val _musicStyleOpenStatus = MutableStateFlow<Int?>(null)
    val musicStyleOpenStatus: StateFlow<Int?> = _musicStyleOpenStatus.asStateFlow()

    // Runtime backup data Local cache
    private var runtimeBackData: MusicStyleRuntimeData = emptyRuntimeData
    private val _runtimeBackupFlow =
        MutableStateFlow<MusicStyleRuntimeData>(runtimeBackData)
    val runtimeBackupFlow: StateFlow<MusicStyleRuntimeData> = _runtimeBackupFlow.asStateFlow()

    // Device runtime snapshot data
    private var deviceRuntimeSnapshot: MusicStyleRuntimeData? = null
    private var deviceOriginalBackupData: MusicStyleRuntimeData? = null
    private val _deviceRuntimeSnapshotFlow =
        MutableStateFlow<MusicStyleRuntimeData?>(deviceRuntimeSnapshot)
    val deviceRuntimeSnapshotFlow: StateFlow<MusicStyleRuntimeData?> =
        _deviceRuntimeSnapshotFlow.asStateFlow()
    private val _deviceOriginalBackupFlow =
        MutableStateFlow<MusicStyleRuntimeData?>(deviceOriginalBackupData)
    val deviceOriginalBackupFlow: StateFlow<MusicStyleRuntimeData?> =
        _deviceOriginalBackupFlow.asStateFlow()

    // Whether the device preset card is hidden after a prompt
    private val _deviceCardSuppressed = MutableStateFlow(false)
    val deviceCardSuppressed: StateFlow<Boolean> = _deviceCardSuppressed.asStateFlow()

    /**
     * Set the current style ID
     */
    fun setSelectedPresetId(presetId: String?) {
        _selectedPresetId.value = presetId.orEmpty()
    }

    /**
     * Set the switch state of music style
     */
    fun setMusicStyleOpenStatus(status: Int?) {
        _musicStyleOpenStatus.value = status
    }

    /**
     * Whether the music style is open
     */
    fun isMusicStyleOpen(): Boolean {
        val status = _musicStyleOpenStatus.value
        // A null status, as left by clearCache, counts as closed.
        return status != null && status == DeviceControlConstant.MusicStyleStatus.OPEN.value
    }

    /**
     * Save the Deep Backup of the runtime data
     */
    fun storeRuntimeBackup(source: MusicStyleRuntimeData): MusicStyleRuntimeData? {
        // If the copy fails, nothing is stored and null is returned, so the previous backup and
        // flow value stay in place.
        val copied = deepCopyRuntimeData(source) ?: return null
        runtimeBackData = copied
        _runtimeBackupFlow.value = copied
        return copied
    }

    /**
     * Deep copy runtime data
     */
    fun copyRuntimeData(source: MusicStyleRuntimeData): MusicStyleRuntimeData? {
        return deepCopyRuntimeData(source)
    }

    /**
     * Get a deep copy of the runtime backup data
     */
    fun getRuntimeBackupData(): MusicStyleRuntimeData {
        // Returns a fresh copy on each call so callers can edit it without changing the cache; it
        // throws only when the JSON round trip fails.
        return copyRuntimeData(runtimeBackData)
            ?: throw IllegalStateException("Backup data not initialized")
    }

    /**
     * Store the snapshot of style
     */
    fun storeDeviceRuntimeSnapshotIfAbsent(snapshot: MusicStyleRuntimeData?): Boolean {
        // Only the first non-null snapshot is kept, stored by reference; later calls return false
        // until clearCache sets it back to null.
        if (deviceRuntimeSnapshot == null && snapshot != null) {
            deviceRuntimeSnapshot = snapshot
            _deviceRuntimeSnapshotFlow.value = snapshot
            return true
        }
        return false
    }

    /**
     * Get the snapshot of style
     */
    fun getDeviceRuntimeSnapshot(): MusicStyleRuntimeData? {
        return deviceRuntimeSnapshot
    }

    /**
     * Update the snapshot of style
     */
    fun updateDeviceRuntimeSnapshot(snapshot: MusicStyleRuntimeData?) {
        // A null argument is ignored, so this method cannot clear the snapshot.
        if (snapshot == null) {
            return
        }
        deviceRuntimeSnapshot = snapshot
        _deviceRuntimeSnapshotFlow.value = snapshot
    }

    /**
     * Store the original device backup if none is stored yet
     */
    fun storeDeviceOriginalBackupIfAbsent(snapshot: MusicStyleRuntimeData?) {
        if (deviceOriginalBackupData == null && snapshot != null) {
            deviceOriginalBackupData = snapshot
            _deviceOriginalBackupFlow.value = snapshot
        }
    }

    /**
     * Refresh the original device backup
     */
    fun updateDeviceOriginalBackup(snapshot: MusicStyleRuntimeData?) {
        // Same rule as the snapshot update: null is ignored and the value is stored by reference.
        if (snapshot == null) {
            return
        }
        deviceOriginalBackupData = snapshot
        _deviceOriginalBackupFlow.value = snapshot
    }

    /**
     * Obtain the original device backup
     */
    fun getDeviceOriginalBackup(): MusicStyleRuntimeData? {
        return deviceOriginalBackupData
    }

    /**
     * Update the cover of remote style
     */
    fun updateDeviceRuntimeSnapshotCover(musicStyle: HLMusicStyleEntity) {
        // Nothing changes unless a snapshot exists and its non-blank musicId equals the incoming
        // one.
        val snapshot = deviceRuntimeSnapshot ?: return
        val currentStyle = snapshot.musicStyle
        val currentMusicId = currentStyle.info.musicId
        val newMusicId = musicStyle.info.musicId
        if (currentMusicId.isNullOrBlank()) {
            return
        }
        if (currentMusicId != newMusicId) {
            return
        }
        val currentInfo = currentStyle.info
        val newInfo = musicStyle.info
        // Blank or null incoming values keep the current ones; for example, a current pictureUrl
        // of a.png with an incoming blank one stays a.png, while an incoming b.png replaces it.
        val newCover = newInfo.pictureUrl?.takeIf { it.isNotBlank() } ?: currentInfo.pictureUrl
        val newMainColor = newInfo.previewDominantColor?.takeIf { it.isNotBlank() }
            ?: currentInfo.previewDominantColor
        val newBrightness = newInfo.previewColorBrightness ?: currentInfo.previewColorBrightness
        // Returning here when nothing differs avoids a new emission, because MusicStyleRuntimeData
        // defines no equals and the StateFlow would treat any new instance as a change.
        if (newCover == currentInfo.pictureUrl &&
            newMainColor == currentInfo.previewDominantColor &&
            newBrightness == currentInfo.previewColorBrightness) {
            return
        }
        // Copies are built at each level instead of editing info in place, so the earlier snapshot
        // object, and anyone holding it, keeps its old values.
        val updatedSnapshot = snapshot.copy(
            musicStyle = currentStyle.copy(
                info = currentInfo.copy(
                    pictureUrl = newCover,
                    previewDominantColor = newMainColor,
                    previewColorBrightness = newBrightness
                )
            )
        )
        deviceRuntimeSnapshot = updatedSnapshot
        _deviceRuntimeSnapshotFlow.value = updatedSnapshot
    }

    /**
     * Hide the device card
     */
    fun suppressDeviceCardAfterPrompt() {
        if (_deviceCardSuppressed.value) return
        _deviceCardSuppressed.value = true
    }

    /**
     * Restore device card display
     */
    fun restoreDeviceCardVisibility() {
        if (!_deviceCardSuppressed.value) return
        _deviceCardSuppressed.value = false
    }

    /**
     * Hide the device card or not
     */
    fun isDeviceCardSuppressed(): Boolean {
        return _deviceCardSuppressed.value
    }

    /**
     * Clear the entire cache
     */
    fun clearCache(emptyRuntime: MusicStyleRuntimeData = emptyRuntimeData) {
        // When the copy fails, the given instance itself is stored, so the backup may then share
        // an object with the caller.
        val copied = copyRuntimeData(emptyRuntime) ?: emptyRuntime
        runtimeBackData = copied
        _runtimeBackupFlow.value = copied
        _selectedPresetId.value = ""
        _musicStyleOpenStatus.value = null
        deviceRuntimeSnapshot = null
        deviceOriginalBackupData = null
        _deviceRuntimeSnapshotFlow.value = null
        _deviceOriginalBackupFlow.value = null
        _deviceCardSuppressed.value = false
    }

    /**
     * Deep copy utility method (for data copy)
     */
    private fun deepCopyRuntimeData(source: MusicStyleRuntimeData): MusicStyleRuntimeData? {
        // Serializes source to JSON and parses it back, so the result shares no objects with
        // source for everything the adapters write out.
        return try {
            val json = try {
                MoshiUtil.objectAdapter(MusicStyleRuntimeData::class.java)
                    .indent("").toJson(source)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // A parse failure prints its stack trace and yields null, which callers treat as a
            // failed copy.
            try {
                MoshiUtil.objectAdapter(MusicStyleRuntimeData::class.java)
                    .fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } catch (e: Exception) {
            // Any exception reaching this level is logged and also turned into null.
            LogUtil.e("MusicStyleCacheStore") { "Failed to deep copy runtime data: ${e.message}" }
            null
        }
    }
}
