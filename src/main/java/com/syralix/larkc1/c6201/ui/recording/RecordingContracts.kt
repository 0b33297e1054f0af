/*
 * Shared helpers for the recording screens: they build upload and share payloads, turn cloud asset
 * rows into list UI models, clean and de-duplicate recording names, and decide whether a download
 * may start. All name handling goes through normalizeRecordingName, so validation, renaming and
 * upload naming compare the same trimmed text. The functions keep no state of their own and share
 * only the precompiled regexes.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.application.httpcommon.http.entites.AssociateFileRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.ui.recording.adapter.CloudRecordingFileAdapter
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val RECORDING_FILE_TYPE = 7
const val RECORDING_LOCAL_FILE_LIMIT = 50
private const val RECORDING_NEW_ENTRY_DATA_ID = ""

const val RECORDING_REQUEST_KEY_LOCAL_REFRESH = "recording_local_refresh"
const val RECORDING_REQUEST_KEY_CLOUD_REFRESH = "recording_cloud_refresh"
const val RECORDING_REQUEST_KEY_CLOSE_LOCAL_SWIPE_MENU = "recording_close_local_swipe_menu"
const val RECORDING_REQUEST_KEY_CLOSE_CLOUD_SWIPE_MENU = "recording_close_cloud_swipe_menu"

const val RECORDING_NAME_MAX_LENGTH = 20
/**
 * 100 MiB, which is 104,857,600 bytes.
 */
const val RECORDING_MIN_REQUIRED_STORAGE_BYTES: Long = 100L * 1024 * 1024

/**
 * Splits a name such as "Song(3)" into the base "Song" and the counter 3.
 */
private val RECORDING_SUFFIX_PATTERN = Regex("""^(.*)\((\d+)\)$""")
private val RECORDING_TRAILING_TIMESTAMP_PATTERN = Regex("""_(\d{14})$""")
private val RECORDING_DUPLICATE_SUFFIX_AT_END_PATTERN = Regex("""\(\d+\)$""")

fun buildRecordingAssociateRequest(requestId: String, recordingName: String): AssociateFileRequest {
	return AssociateFileRequest(
		requestId = requestId,
		uploadType = RECORDING_FILE_TYPE.toString(),
		businessId = null,
		businessName = resolveRecordingUploadBusinessName(recordingName),
		dataId = RECORDING_NEW_ENTRY_DATA_ID,
	)
}

fun buildRecordingSharePayload(assetId: String): Map<String, Any> {
	return linkedMapOf(
		"assetId" to assetId,
		"fileType" to RECORDING_FILE_TYPE,
	)
}

fun mapRecordingCloudFile(item: MusicStyleAssetsListRows): CloudRecordingFileAdapter.CloudRecordingFileUiModel {
	// substringBeforeLast keeps the whole name when there is no dot. If dropping the extension
	// leaves a blank title, as with ".wav", the full asset name is used instead.
	val title = normalizeRecordingName(item.assetName.substringBeforeLast(".")).ifBlank {
		normalizeRecordingName(item.assetName)
	}
	val cloudUpdateTime = formatRecordingCloudUpdateTime(item.updateTime)
	return CloudRecordingFileAdapter.CloudRecordingFileUiModel(
		id = item.assetId,
		title = title,
		subtitle = cloudUpdateTime,
		fileUrl = item.fileUrl.orEmpty(),
		rawItem = item,
	)
}

fun normalizeRecordingName(rawName: String): String {
	return PresetNameFormatter.normalizePresetName(rawName).trim()
}

/**
 * Strips the trailing "_" plus 14-digit segments but keeps the last one, unless stripping them all
 * exposes a "(n)" suffix. With T for 14 digits, "Take_T" is unchanged, "Take(2)_T" becomes
 * "Take(2)" and "Take_T_T" becomes "Take_T".
 */
fun resolveRecordingUploadBusinessName(rawName: String): String {
	val normalized = normalizeRecordingName(rawName)
	val timestampSegmentCount = countTrailingTimestampSegments(normalized)
	if (timestampSegmentCount == 0) {
		return normalized
	}

	val removedForChild = removeTrailingTimestampSegments(normalized, timestampSegmentCount)
	if (removedForChild.contains(RECORDING_DUPLICATE_SUFFIX_AT_END_PATTERN)) {
		return removedForChild
	}

	if (timestampSegmentCount == 1) {
		return normalized
	}

	return removeTrailingTimestampSegments(normalized, timestampSegmentCount - 1)
}

fun isRecordingNameValid(rawName: String): Boolean {
	val normalizedName = normalizeRecordingName(rawName)
	return normalizedName.isNotEmpty() && normalizedName.length <= RECORDING_NAME_MAX_LENGTH
}

fun resolveRecordingRenameCandidate(requestedName: String, existingNames: Set<String>): String {
	val normalizedRequestedName = normalizeRecordingName(requestedName)
	// A name that is already taken or is longer than 20 characters goes on to the suffix loop. So
	// a free 25-character name still becomes its first 17 characters plus "(1)".
	if (normalizedRequestedName !in existingNames && normalizedRequestedName.length <= RECORDING_NAME_MAX_LENGTH) {
		return normalizedRequestedName
	}

	val matchedSuffix = RECORDING_SUFFIX_PATTERN.matchEntire(normalizedRequestedName)
	val baseName = matchedSuffix?.groupValues?.get(1)?.trimEnd().orEmpty().ifBlank { normalizedRequestedName }
	// Counting resumes after an existing suffix, so "Song(3)" tries "Song(4)" first. A plain name
	// starts at 1.
	var index = matchedSuffix?.groupValues?.getOrNull(2)?.toIntOrNull()?.plus(1) ?: 1
	while (true) {
		val suffix = "($index)"
		// The base is cut so that base plus suffix never exceeds 20 characters. With "(12)" the
		// base keeps at most 16.
		val candidate = baseName.take((RECORDING_NAME_MAX_LENGTH - suffix.length).coerceAtLeast(0)) + suffix
		if (candidate !in existingNames) {
			return candidate
		}
		index += 1
	}
}

fun evaluateRecordingDownloadGuard(
	localCount: Int,
	hasEnoughStorage: Boolean,
): RecordingDownloadGuardResult {
	// The count limit is checked first, so at 50 local files it is the result even when storage is
	// also short.
	if (localCount >= RECORDING_LOCAL_FILE_LIMIT) {
		return RecordingDownloadGuardResult.COUNT_LIMIT_REACHED
	}
	if (!hasEnoughStorage) {
		return RecordingDownloadGuardResult.INSUFFICIENT_STORAGE
	}
	return RecordingDownloadGuardResult.ALLOWED
}

private fun countTrailingTimestampSegments(value: String): Int {
	var result = value
	var count = 0
	while (RECORDING_TRAILING_TIMESTAMP_PATTERN.find(result) != null) {
		// The pattern is anchored at the end, so each pass strips the last remaining segment.
		result = result.replaceFirst(RECORDING_TRAILING_TIMESTAMP_PATTERN, "")
		count += 1
	}
	return count
}

private fun removeTrailingTimestampSegments(value: String, count: Int): String {
	var result = value
	repeat(count.coerceAtLeast(0)) {
		result = result.replaceFirst(RECORDING_TRAILING_TIMESTAMP_PATTERN, "")
	}
	return result
}

private fun formatRecordingCloudUpdateTime(updateTime: Long): String {
	// Reads updateTime as epoch milliseconds and formats it with the default locale and time zone.
	return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(updateTime))
}
