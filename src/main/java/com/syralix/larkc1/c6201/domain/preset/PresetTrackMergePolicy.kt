/*
 * Merges a runtime track list into a server track list, with the same steps for voice, instrument
 * and accompaniment tracks. Server order is kept. The runtime track flagged isApplying either
 * replaces the server entry with the same trackId and trackName or, when none matches, causes all
 * unmatched runtime tracks to be appended. buildTracksToAdd then appends remaining runtime tracks
 * with name clashes renamed. With no applying runtime track, a copy of the server list is
 * returned.
 */
package com.syralix.larkc1.c6201.domain.preset

import com.syralix.protocol.core.sound.data.HLSoundTrackAccEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackInstEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.util.LogUtil

object PresetTrackMergePolicy {
    private const val TAG = "PresetTrackMergePolicy"

    fun mergeVoiceTracks(
        runtimeTrack: List<HLSoundTrackVoiceEntity>,
        serverTrack: List<HLSoundTrackVoiceEntity>
    ): List<HLSoundTrackVoiceEntity> {
        val result = serverTrack.toMutableList()
        val applyingVoice = runtimeTrack.firstOrNull { it.isApplying }
        // A match needs both trackId and trackName equal; with no applying track the predicate is
        // always false, giving -1.
        val serverApplyingIndex = result.indexOfFirst {
            applyingVoice != null && it.trackId == applyingVoice.trackId && it.trackName == applyingVoice.trackName
        }
        LogUtil.d(TAG) { "mergeVoiceTracks serverApplyingIndex=$serverApplyingIndex" }
        if (applyingVoice != null) {
            if (serverApplyingIndex != -1) {
                // The runtime object takes the server entry's position, so local state of the
                // applying track wins over the server copy.
                result[serverApplyingIndex] = applyingVoice
            } else {
                // This adds the applying track plus every runtime track with no server match, in
                // runtime order.
                result += runtimeTrack.filter { local ->
                    result.none { it.trackId == local.trackId && it.trackName == local.trackName }
                }
            }
            // Non-applying runtime tracks already matched by id and name are skipped, so the
            // server version of them is kept.
            result += buildTracksToAdd(
                result = result,
                runtimeTracks = runtimeTrack.filterNot { it.isApplying },
                trackName = { it.trackName },
                trackId = { it.trackId },
                rename = { track, name -> track.copy(trackName = name) }
            )
            // This clears the flag on the entity objects themselves, including ones from the input
            // lists, then restores it on the applying track so it alone is flagged.
            result.forEach { it.isApplying = false }
            applyingVoice.isApplying = true
        }
        return result.toList()
    }

    /**
     * Same steps as mergeVoiceTracks for instrument tracks, without the debug log.
     */
    fun mergeInstrumentTracks(
        runtimeTrack: List<HLSoundTrackInstEntity>,
        serverTrack: List<HLSoundTrackInstEntity>
    ): List<HLSoundTrackInstEntity> {
        val result = serverTrack.toMutableList()
        val applyingInst = runtimeTrack.firstOrNull { it.isApplying }
        val serverApplyingIndex = result.indexOfFirst {
            applyingInst != null && it.trackId == applyingInst.trackId && it.trackName == applyingInst.trackName
        }
        if (applyingInst != null) {
            if (serverApplyingIndex != -1) {
                result[serverApplyingIndex] = applyingInst
            } else {
                result += runtimeTrack.filter { local ->
                    result.none { it.trackId == local.trackId && it.trackName == local.trackName }
                }
            }
            result += buildTracksToAdd(
                result = result,
                runtimeTracks = runtimeTrack.filterNot { it.isApplying },
                trackName = { it.trackName },
                trackId = { it.trackId },
                rename = { track, name -> track.copy(trackName = name) }
            )
            result.forEach { it.isApplying = false }
            applyingInst.isApplying = true
        }
        return result.toList()
    }

    /**
     * Same steps as mergeVoiceTracks for accompaniment tracks.
     */
    fun mergeAccompanimentTracks(
        runtimeTrack: List<HLSoundTrackAccEntity>,
        serverTrack: List<HLSoundTrackAccEntity>
    ): List<HLSoundTrackAccEntity> {
        val result = serverTrack.toMutableList()
        val applyingAcc = runtimeTrack.firstOrNull { it.isApplying }
        val serverApplyingIndex = result.indexOfFirst {
            applyingAcc != null && it.trackId == applyingAcc.trackId && it.trackName == applyingAcc.trackName
        }
        if (applyingAcc != null) {
            if (serverApplyingIndex != -1) {
                result[serverApplyingIndex] = applyingAcc
            } else {
                result += runtimeTrack.filter { local ->
                    result.none { it.trackId == local.trackId && it.trackName == local.trackName }
                }
            }
            result += buildTracksToAdd(
                result = result,
                runtimeTracks = runtimeTrack.filterNot { it.isApplying },
                trackName = { it.trackName },
                trackId = { it.trackId },
                rename = { track, name -> track.copy(trackName = name) }
            )
            result.forEach { it.isApplying = false }
            applyingAcc.isApplying = true
        }
        return result.toList()
    }

    // Tracks whose name clashes with a different track get a free "(n)" suffix.
    private fun <T> buildTracksToAdd(
        result: List<T>,
        runtimeTracks: List<T>,
        trackName: (T) -> String,
        trackId: (T) -> Any?,
        rename: (T, String) -> T
    ): List<T> {
        val tracksToAdd = mutableListOf<T>()
        runtimeTracks.forEach { local ->
            val sameTrackExists = result.any {
                trackId(it) == trackId(local) && trackName(it) == trackName(local)
            }
            // A track already in result with the same id and name is skipped; return@forEach moves
            // to the next runtime track.
            if (sameTrackExists) return@forEach
            var finalName = trackName(local)
            var track = local
            // Renaming starts only when a track in result has the same name but another id; a
            // clash only with an earlier added track keeps the name.
            if (result.any { trackName(it) == finalName && trackId(it) != trackId(local) }) {
                var suffix = 1
                finalName = "${trackName(local)}($suffix)"
                // Example: result holds "Piano" and "Piano(1)" with other ids, so local "Piano"
                // finds "Piano(1)" taken and becomes "Piano(2)".
                while (result.any { trackName(it) == finalName } || tracksToAdd.any { trackName(it) == finalName }) {
                    suffix++
                    finalName = "${trackName(local)}($suffix)"
                }
                // rename builds a copy, so the runtime entity keeps its old name.
                track = rename(local, finalName)
            }
            tracksToAdd += track
        }
        return tracksToAdd
    }
}
