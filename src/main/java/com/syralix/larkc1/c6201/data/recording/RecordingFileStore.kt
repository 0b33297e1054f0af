/*
 * Keeps WAV voice recordings on disk, one directory per user under a "recording" folder of the
 * preferred root: the external files directory when it exists or can be created, otherwise the
 * internal one. A new recording is written to a fixed pending file in "recording/temp", and
 * finalizePendingRecording then moves it into the user's directory under a cleaned, de-duplicated
 * name. Which recording is applied for a user is stored as a bare file name in AppliedStateStore,
 * keyed by the StrUtil.MD5 value of the user id. Rename, delete and lookup keep that entry matched
 * to the files on disk, and findAppliedRecording first moves in any recording from the older flat
 * layout.
 */
package com.syralix.larkc1.c6201.data.recording

import android.content.Context
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.StrUtil
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.shared_resource.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecordingFileStore(
    private val rootDirectoryProvider: RootDirectoryProvider,
    private val appliedStateStore: AppliedStateStore,
    private val timestampLabelProvider: () -> String = {
        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
    },
    private val defaultFilePrefix: String = DEFAULT_FILE_PREFIX_FALLBACK,
) {

    // External root may be null, so internalFilesRoot must always return a usable fallback
    // directory.
    interface RootDirectoryProvider {
        fun externalFilesRoot(): File?

        fun internalFilesRoot(): File
    }

    // Holds only a file name, not a path, so a stored name is resolved against the user's
    // directory; passing null clears the entry.
    interface AppliedStateStore {
        fun getAppliedFileName(userIdMd5: String): String?

        fun setAppliedFileName(userIdMd5: String, fileName: String?)
    }

    // Returns the same path on every call and does not create the file itself; it is null when no
    // root or temp directory can be made.
    fun createPendingRecordingFile(): File? {
        val tempDirectory = preferredTempDirectory() ?: return null
        if (!tempDirectory.exists() && !tempDirectory.mkdirs()) {
            return null
        }
        return File(tempDirectory, PENDING_FILE_NAME)
    }

    // Scans the temp folder under every candidate root, not only the preferred one, because the
    // pending file sits under whichever root was preferred when it was created. Returns true if at
    // least one delete succeeded; a missing folder gives a null listing and is skipped.
    fun clearTempFiles(): Boolean {
        var removedAny = false
        candidateRoots().forEach { root ->
            File(root, RELATIVE_TEMP_DIR).listFiles()?.forEach { file ->
                if (file.delete()) {
                    removedAny = true
                }
            }
        }
        return removedAny
    }

    @JvmOverloads
    fun finalizePendingRecording(
        userId: String,
        preferredDisplayName: String,
        tempFile: File,
        shouldMarkApplied: Boolean = false,
    ): File? {
        // Returns null without touching any file when the id is blank or nothing was recorded.
        if (userId.isBlank() || !tempFile.exists()) {
            return null
        }

        val userDirectory = userDirectory(userId) ?: return null
        // A name made only of illegal characters or whitespace cleans down to blank and falls back
        // to the default prefix.
        val baseName = sanitizeDisplayName(preferredDisplayName).ifBlank {
            normalizedDefaultFilePrefix()
        }
        // Never overwrites: if "Song.wav" already exists, the recording lands as "Song(1).wav".
        val targetFile = resolveUniqueFile(File(userDirectory, "$baseName.wav"))
        if (!moveFile(tempFile, targetFile)) {
            return null
        }

        // Marking happens after the move, so the stored name is the final de-duplicated one.
        if (shouldMarkApplied) {
            markAppliedRecording(userId, targetFile)
        }
        return targetFile
    }

    fun renameRecording(
        userId: String,
        sourceFile: File,
        requestedDisplayName: String,
    ): File? {
        if (!sourceFile.exists()) {
            return null
        }

        val userIdMd5 = userIdMd5(userId)
        // Read before the move, because afterwards the source name no longer exists; the check
        // compares names only.
        val wasApplied = appliedStateStore.getAppliedFileName(userIdMd5) == sourceFile.name
        val sanitizedBaseName = sanitizeDisplayName(requestedDisplayName).ifBlank {
            sourceFile.nameWithoutExtension
        }
        val parent = sourceFile.parentFile ?: return null
        // Passing sourceFile lets a name that matches the file's own resolve to itself instead of
        // gaining a "(1)" suffix.
        val targetFile = resolveUniqueFile(
            File(parent, "$sanitizedBaseName.wav"),
            sourceFile = sourceFile,
        )
        // Same resulting path means nothing changes, so the original is returned without moving.
        if (targetFile.absolutePath == sourceFile.absolutePath) {
            return sourceFile
        }
        if (!moveFile(sourceFile, targetFile)) {
            return null
        }
        // Points the applied entry at the new name so the recording stays applied after renaming.
        if (wasApplied) {
            markAppliedRecording(userId, targetFile)
        }
        return targetFile
    }

    fun deleteRecording(
        userId: String,
        sourceFile: File,
    ): Boolean {
        if (userId.isBlank()) {
            return false
        }

        val userIdMd5 = userIdMd5(userId)
        // An already missing file still counts as deleted, and its applied entry is still cleared.
        val wasApplied = appliedStateStore.getAppliedFileName(userIdMd5) == sourceFile.name
        if (sourceFile.exists() && !sourceFile.delete()) {
            return false
        }
        if (wasApplied) {
            appliedStateStore.setAppliedFileName(userIdMd5, null)
        }
        return true
    }

    fun markAppliedRecording(
        userId: String,
        file: File?,
    ) {
        appliedStateStore.setAppliedFileName(userIdMd5(userId), file?.name)
    }

    fun findAppliedRecording(userId: String): File? {
        if (userId.isBlank()) {
            return null
        }

        // Runs first so that a legacy file is in the user directory before lookup; the migrated
        // file is not itself marked applied.
        migrateLegacyRecordingIfNeeded(userId)
        val directory = userDirectory(userId, createIfMissing = false) ?: return null
        val userIdMd5 = userIdMd5(userId)
        val appliedFileName = appliedStateStore.getAppliedFileName(userIdMd5).orEmpty()
        if (appliedFileName.isNotBlank()) {
            val appliedFile = File(directory, appliedFileName)
            if (appliedFile.exists()) {
                return appliedFile
            }
            // A stored name whose file is gone is cleared, so later calls skip this check.
            appliedStateStore.setAppliedFileName(userIdMd5, null)
        }

        return null
    }

    fun listLocalRecordings(userId: String): List<File> {
        // createIfMissing is false so that listing never creates an empty user directory.
        val directory = userDirectory(userId, createIfMissing = false) ?: return emptyList()
        return directory.listRecordingFiles()
    }

    fun hasSufficientStorage(requiredBytes: Long): Boolean {
        // Zero or negative sizes count as satisfied without touching the filesystem.
        if (requiredBytes <= 0L) {
            return true
        }
        // Only the preferred root's free space is checked; resolving it may create that root.
        val preferredRoot = preferredRoot() ?: return false
        return preferredRoot.usableSpace >= requiredBytes
    }

    fun buildDefaultDisplayName(
        preferredUserName: String?,
        userId: String,
    ): String {
        return normalizedDefaultFilePrefix()
    }

    private fun normalizedDefaultFilePrefix(): String {
        return defaultFilePrefix.trim().ifBlank { DEFAULT_FILE_PREFIX_FALLBACK }
    }

    private fun preferredRoot(): File? {
        val externalRoot = rootDirectoryProvider.externalFilesRoot()
        if (externalRoot != null && ensureDirectory(externalRoot)) {
            return externalRoot
        }
        val internalRoot = rootDirectoryProvider.internalFilesRoot()
        return if (ensureDirectory(internalRoot)) internalRoot else null
    }

    private fun preferredTempDirectory(): File? {
        val root = preferredRoot() ?: return null
        return File(root, RELATIVE_TEMP_DIR)
    }

    private fun userDirectory(
        userId: String,
        createIfMissing: Boolean = true,
    ): File? {
        val root = preferredRoot() ?: return null
        // Example layout: <root>/recording/<StrUtil.MD5 value of the id>.
        val directory = File(root, "$RELATIVE_RECORDING_DIR/${userIdMd5(userId)}")
        return when {
            // Yields null when the directory can neither be found nor created.
            createIfMissing -> directory.takeIf(::ensureDirectory)
            directory.exists() -> directory
            else -> null
        }
    }

    private fun candidateRoots(): List<File> {
        val roots = buildList {
            rootDirectoryProvider.externalFilesRoot()?.let(::add)
            add(rootDirectoryProvider.internalFilesRoot())
        }
        // Removes duplicates by absolute path, so a root that both providers return is scanned
        // once.
        return roots
            .distinctBy { it.absolutePath }
    }

    // Moves a recording from the old flat "recordings" layout into the per-user directory.
    private fun migrateLegacyRecordingIfNeeded(userId: String): File? {
        candidateRoots().forEach { root ->
            val legacyFile = File(root, "recordings/6201_voice_recording_$userId.wav")
            if (!legacyFile.exists()) {
                return@forEach
            }
            // If the user directory cannot be made, migration stops for all remaining roots.
            val targetDirectory = userDirectory(userId) ?: return null
            val targetFile = resolveUniqueFile(File(targetDirectory, legacyFile.name))
            // The first successful move ends the search; a failed move moves on to the next root.
            if (moveFile(legacyFile, targetFile)) {
                return targetFile
            }
        }
        return null
    }

    // Appends or increments a "(n)" suffix until the name is free or belongs to sourceFile.
    private fun resolveUniqueFile(
        targetFile: File,
        sourceFile: File? = null,
    ): File {
        if (!targetFile.exists() || targetFile.absolutePath == sourceFile?.absolutePath) {
            return targetFile
        }

        val nameWithoutExtension = targetFile.nameWithoutExtension
        val extension = targetFile.extension
        // Example: target "Take(2).wav" gives base "Take" and suffix 3, so the first candidate is
        // "Take(3).wav"; plain "Take.wav" starts at "Take(1).wav".
        val matcher = DUPLICATE_SUFFIX_PATTERN.matchEntire(nameWithoutExtension)
        val baseName = matcher?.groupValues?.get(1) ?: nameWithoutExtension
        var suffix = matcher?.groupValues?.getOrNull(2)?.toIntOrNull()?.plus(1) ?: 1

        while (true) {
            val candidateName = buildString {
                append(baseName)
                append("(")
                append(suffix)
                append(")")
                if (extension.isNotBlank()) {
                    append(".")
                    append(extension)
                }
            }
            val candidate = File(targetFile.parentFile, candidateName)
            // A candidate equal to sourceFile counts as free, so renaming "A(1).wav" to "A" while
            // "A.wav" exists returns the source itself.
            if (!candidate.exists() || candidate.absolutePath == sourceFile?.absolutePath) {
                return candidate
            }
            suffix++
        }
    }

    private fun moveFile(
        source: File,
        target: File,
    ): Boolean {
        target.parentFile?.mkdirs()
        // renameTo can fail, for example between external and internal storage, so the code falls
        // back to copy with overwrite; the result then depends on deleting the source.
        return if (source.renameTo(target)) {
            true
        } else {
            source.copyTo(target, overwrite = true)
            source.delete()
        }
    }

    // Normalizes first, then strips the characters \ / : * ? " < > |, collapses runs of whitespace
    // to one space and trims.
    private fun sanitizeDisplayName(value: String): String {
        return PresetNameFormatter.normalizePresetName(value)
            .replace(ILLEGAL_FILE_CHARS_REGEX, "")
            .replace("\\s+".toRegex(), " ")
            .trim()
    }

    private fun ensureDirectory(directory: File): Boolean {
        return directory.exists() || directory.mkdirs()
    }

    private fun userIdMd5(userId: String): String = StrUtil.MD5(userId)

    companion object {
        private const val RELATIVE_RECORDING_DIR = "recording"
        private const val RELATIVE_TEMP_DIR = "recording/temp"
        private const val PENDING_FILE_NAME = "voice_recording_temp.wav"
        private const val DEFAULT_FILE_PREFIX_FALLBACK = "录音文件"
        private const val SP_KEY_PREFIX = "recording_applied_file_"
        private val ILLEGAL_FILE_CHARS_REGEX = Regex("""[\\/:*?"<>|]""")
        // Group 1 is everything before a trailing "(digits)" and group 2 is the digits.
        private val DUPLICATE_SUFFIX_PATTERN = Regex("""^(.*)\((\d+)\)$""")

        // Wires the store to Context file directories, SPUtils preferences and the localized
        // default prefix.
        fun from(context: Context): RecordingFileStore {
            return RecordingFileStore(
                rootDirectoryProvider = object : RootDirectoryProvider {
                    override fun externalFilesRoot(): File? = context.getExternalFilesDir(null)

                    override fun internalFilesRoot(): File = context.filesDir
                },
                appliedStateStore = object : AppliedStateStore {
                    override fun getAppliedFileName(userIdMd5: String): String? {
                        // Stored blank values read as null, so an absent key and an empty value
                        // behave the same.
                        return SPUtils.getInstance("").getString("$SP_KEY_PREFIX$userIdMd5", "")
                            ?.ifBlank { null }
                    }

                    override fun setAppliedFileName(userIdMd5: String, fileName: String?) {
                        // A null or blank name removes the key rather than storing an empty value.
                        if (fileName.isNullOrBlank()) {
                            SPUtils.getInstance("").remove("$SP_KEY_PREFIX$userIdMd5")
                        } else {
                            SPUtils.getInstance("").put("$SP_KEY_PREFIX$userIdMd5", fileName)
                        }
                    }
                },
                defaultFilePrefix = context.getString(R.string.c6201_recording_files),
            )
        }
    }
}

// Newest first, only .wav files.
private fun File.listRecordingFiles(): List<File> {
    // A directory that cannot be listed yields an empty list; only regular files count, and the
    // ".wav" match ignores case.
    return listFiles { file ->
        file.isFile && file.extension.equals("wav", ignoreCase = true)
    }?.sortedWith { left, right ->
        right.lastModified().compareTo(left.lastModified())
    }.orEmpty()
}
