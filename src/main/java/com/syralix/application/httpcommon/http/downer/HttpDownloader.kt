/*
 * Downloads files over HTTP through mRepository, writing each one into a temp path first and
 * moving it to its final path when the transfer succeeds. A single download reports to a
 * DownloadListener, while the two batch entry points fill a queue of pairs or triples and run a
 * chain: each download's completion callback calls the matching next-step function, which polls
 * the next entry until the queue is empty and then calls onAllFinish. Each queue is guarded by
 * synchronizing on the queue itself. Each batch's listener is compared by identity on every step,
 * so a chain whose batch was replaced or cancelled stops. cleanedRootDirs makes folder cleaning
 * happen once per folder per batch, and cancelAllDownloads cancels the running job and clears the
 * queues and listeners.
 */
package com.syralix.application.httpcommon.http.downer

import com.syralix.util.LogUtil
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A singleton, so there is one pair batch and one triple batch at a time; starting a new batch of
 * the same kind stops the older chain after its running download.
 */
object HttpDownloader {
    private const val TAG = "HttpDownloader"

    /** Callbacks for a single file download */
    interface DownloadListener {
        fun onFail(errorInfo: String?)
        fun onStart()
        fun onFinish(path: String?)
        fun onProgress(progress: Int)
    }

    /** Callbacks for a queue of downloads run one after another */
    interface SequentialDownloadListener {
        fun onStart()
        fun onFinish(url: String?, path: String?)
        fun onProgress(url: String?, progress: Int)
        fun onFail(url: String?, errorInfo: String?)
        fun onAllFinish()
    }

    /**
     * Does the actual transfers; each call here passes error, progress and success callbacks that
     * drive the rest of the flow.
     */
    internal val mRepository = HttpDownloadRepository()
    /**
     * Pending (url, target) entries of a pair batch, read and written only under a lock on this
     * deque.
     */
    private val downloadQueuePair = ArrayDeque<Pair<String, String>>()
    /**
     * Pending (url, temp path, real path) entries of a triple batch, locked on this deque in the
     * same way.
     */
    private val downloadQueueTriple = ArrayDeque<Triple<String, String, String>>()
    private var currentDownloadJob: Job? = null
    private var currentListener: SequentialDownloadListener? = null
    /**
     * Identity token of the current pair batch; a chain step whose listener is not this one
     * returns without doing anything.
     */
    private var pairListener: SequentialDownloadListener? = null
    private var tripleListener: SequentialDownloadListener? = null
    private var taskSize = 0
    /** Folders cleaned in the running batch; each is cleaned once, before its first entry */
    private val cleanedRootDirs = ConcurrentHashMap.newKeySet<String>()

    /**
     * Fire-and-forget on a new IO scope; the job is not stored in currentDownloadJob, so
     * cancelAllDownloads does not cancel it.
     */
    fun downloadFile(url: String, outputFile: String, listener: DownloadListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // Besides building the path, this creates the .tmp folder next to the target.
            val tempPath = getTempFilePath(outputFile)

            // Progress is scaled by 100 and truncated, so a percent of 0.457 reaches the listener
            // as 45.
            mRepository.download(
                url = url,
                outputFile = tempPath,
                onError = { e: Throwable ->
                    e.printStackTrace()
                    val tempFile = File(tempPath)
                    if (tempFile.exists()) {
                        // Removes the partial temp file so a failed download leaves nothing under
                        // .tmp.
                        tempFile.delete()
                    }
                    listener.onFail(e.message)
                },
                onProcess = { _: Long, _: Long, percent: Float ->
                    listener.onProgress((percent * 100).toInt())
                },
                onSuccess = { _: File ->
                    // The download lands in a temp file first and is moved to its place when done
                    val success = moveTempFileToTarget(File(tempPath), File(outputFile), listener)
                    if (success) {
                        listener.onFinish(outputFile)
                    } else {
                        // moveTempFileToTarget has already called onFail with the exception
                        // message, so on a failed move this listener gets onFail twice.
                        listener.onFail("Move file failed")
                    }
                }
            )
        }
    }

    /**
     * Pairs fileUrls[i] with targetFiles[i]; temp paths are derived from each target by
     * getTempFilePath.
     */
    fun downloadFilesSequentially(
        fileUrls: List<String>,
        targetFiles: List<String>,
        deleteRootFilesBeforeDownload: Boolean = false,
        listener: SequentialDownloadListener
    ) {
        // On a size mismatch onFail gets an empty url, onStart is never called and any running
        // batch is left as it is.
        if (fileUrls.size != targetFiles.size) {
            LogUtil.e(TAG) { "URLs and target files must have the same size." }
            listener.onFail("", "URLs and target files count mismatch")
            return
        }

        taskSize = fileUrls.size
        // The queue is refilled and cleanedRootDirs reset under one lock, so the new batch cleans
        // its folders again.
        synchronized(downloadQueuePair) {
            downloadQueuePair.clear()
            cleanedRootDirs.clear()
            for (i in fileUrls.indices) {
                downloadQueuePair.addLast(Pair(fileUrls[i], targetFiles[i]))
            }
            // Setting the token with the queue makes an older chain fail the identity check on its
            // next step and stop.
            pairListener = listener
        }

        currentListener = listener
        // With empty lists the listener gets onStart and then onAllFinish at once.
        listener.onStart()
        downloadNextWithAutoTemp(listener, deleteRootFilesBeforeDownload)
    }

    /**
     * One step of the chain: called once to start, then again from every download outcome and from
     * a failed folder cleaning.
     */
    private fun downloadNextWithAutoTemp(
        listener: SequentialDownloadListener,
        deleteRootFilesBeforeDownload: Boolean
    ) {
        LogUtil.w(TAG) { "downloadNextWithAutoTemp. queue size: ${downloadQueuePair.size}" }
        val next = synchronized(downloadQueuePair) {
            // A non-local return from the inline lambda; a stale chain ends here without
            // onAllFinish.
            if (listener !== pairListener) return
            downloadQueuePair.pollFirst()
        }
        if (next == null) {
            listener.onAllFinish()
            return
        }

        val (url, targetFile) = next
        val tempPath = getTempFilePath(targetFile)
        // Runs once per folder in a batch, so files downloaded into it earlier in the batch stay.
        // Only plain files directly in the parent are removed, so the .tmp folder from
        // getTempFilePath survives.
        if (deleteRootFilesBeforeDownload) {
            val targetFileObj = File(targetFile)
            val rootDir = targetFileObj.parentFile
            // add returns false for a folder already cleaned in this batch, so for entries a/x and
            // a/y only the first triggers cleaning; a folder that does not exist is still
            // recorded.
            if (rootDir != null && cleanedRootDirs.add(rootDir.absolutePath) && rootDir.exists()) {
                deleteDirFiles(rootDir) { success ->
                    if (!success) {
                        LogUtil.e(TAG) { "Failed to delete root files for $url" }
                        listener.onFail(url, "Clean root directory failed")
                        // When cleaning fails this entry is skipped, not downloaded, and the chain
                        // moves on to the next one.
                        downloadNextWithAutoTemp(listener, deleteRootFilesBeforeDownload)
                    } else {
                        startDownloadCurrentFile(url, targetFile, tempPath, deleteRootFilesBeforeDownload, listener)
                    }
                }
            } else {
                startDownloadCurrentFile(url, targetFile, tempPath, deleteRootFilesBeforeDownload, listener)
            }
        } else {
            startDownloadCurrentFile(url, targetFile, tempPath, deleteRootFilesBeforeDownload, listener)
        }
    }

    /**
     * The caller supplies both the temp path and the final path for each entry; folder cleaning
     * follows the final path's folder.
     */
    fun downloadFilesSequentially(
        fileUrls: List<String>,
        outputFiles: List<String>,
        realFiles: List<String>,
        deleteRootFilesBeforeDownload: Boolean = false,
        listener: SequentialDownloadListener
    ) {
        if (fileUrls.size != outputFiles.size || fileUrls.size != realFiles.size) {
            LogUtil.e(TAG) { "URLs, output files and real files must have the same size." }
            listener.onFail("", "URLs and files count mismatch")
            return
        }

        taskSize = fileUrls.size
        // cleanedRootDirs is shared with the pair batch, so starting a triple batch also resets
        // the record for a running pair batch.
        synchronized(downloadQueueTriple) {
            downloadQueueTriple.clear()
            cleanedRootDirs.clear()
            for (i in fileUrls.indices) {
                downloadQueueTriple.addLast(
                    Triple(fileUrls[i], outputFiles[i], realFiles[i])
                )
            }
            tripleListener = listener
        }
        currentListener = listener
        listener.onStart()
        downloadNextWithTempAndReal(listener, deleteRootFilesBeforeDownload)
    }

    /**
     * Takes the next (url, temp file, real file) entry from the queue and downloads it.
     * @param listener download callbacks
     * @param deleteRootFilesBeforeDownload whether to delete the files in the real file's directory first
     */
    private fun downloadNextWithTempAndReal(
        listener: SequentialDownloadListener, deleteRootFilesBeforeDownload: Boolean
    ) {
        LogUtil.w(TAG) { "downloadNextWithTempAndReal. queue size: ${downloadQueueTriple.size}" }
        val next = synchronized(downloadQueueTriple) {
            if (listener !== tripleListener) return
            downloadQueueTriple.pollFirst()
        }
        if (next == null) {
            listener.onAllFinish()
            return
        }

        // The given temp path is used as is; getTempFilePath is not called, so no .tmp folder is
        // created here.
        val (url, tempOutputFile, realFile) = next
        if (deleteRootFilesBeforeDownload) {
            val targetFileObj = File(realFile)
            val rootDir = targetFileObj.parentFile
            // Same once-per-folder check as in the pair chain, keyed on the real file's folder.
            if (rootDir != null && cleanedRootDirs.add(rootDir.absolutePath) && rootDir.exists()) {
                deleteDirFiles(rootDir) { success ->
                    if (!success) {
                        LogUtil.e(TAG) { "Failed to delete root files for $url" }
                        listener.onFail(
                            url, "Clean root directory failed"
                        )
                        // A cleaning failure skips this entry and continues with the next one.
                        downloadNextWithTempAndReal(listener, deleteRootFilesBeforeDownload)
                    } else {
                        startDownloadCurrentFileWithTemp(
                            url,
                            tempOutputFile,
                            realFile,
                            listener,
                            deleteRootFilesBeforeDownload
                        )
                    }
                }
            } else {
                startDownloadCurrentFileWithTemp(
                    url,
                    tempOutputFile,
                    realFile,
                    listener,
                    deleteRootFilesBeforeDownload
                )
            }
        } else {
            startDownloadCurrentFileWithTemp(
                url,
                tempOutputFile,
                realFile,
                listener,
                deleteRootFilesBeforeDownload
            )
        }
    }

    /**
     * The job is stored so cancelAllDownloads can cancel it; every outcome below ends by calling
     * downloadNextWithAutoTemp so the chain keeps going.
     */
    private fun startDownloadCurrentFile(
        url: String,
        targetFile: String,
        tempOutputFile: String,
        deleteRootFilesBeforeDownload: Boolean,
        listener: SequentialDownloadListener
    ) {
        currentDownloadJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Reports zero before the transfer starts so the listener sees the new url at
                // once.
                listener.onProgress(url, 0)
                mRepository.download(
                    url = url,
                    outputFile = tempOutputFile,
                    onError = { e: Throwable ->
                        // Report only while the job has not been cancelled
                        if (isActive) {
                            listener.onFail(url, e.message)
                        }
                        val tempFile = File(tempOutputFile)
                        if (tempFile.exists()) {
                            tempFile.delete()
                        }
                        downloadNextWithAutoTemp(listener, deleteRootFilesBeforeDownload)
                    },
                    onProcess = { _: Long, _: Long, percent: Float ->
                        if (isActive) {
                            listener.onProgress(url, (percent * 100).toInt())
                        }
                    },
                    onSuccess = { _: File ->
                        val success = moveTempFileToTarget(File(tempOutputFile), File(targetFile), listener)
                        if (success) {
                            // Reports the final target path, not the temp path.
                            listener.onFinish(url, targetFile)
                        } else {
                            // As in downloadFile, the listener also got an onFail from
                            // moveTempFileToTarget, with an empty url.
                            listener.onFail(url, "Move file failed")
                        }
                        downloadNextWithAutoTemp(listener, deleteRootFilesBeforeDownload)
                    }
                )
            } catch (e: Exception) {
                // Reached when download itself throws, which includes cancellation of this job;
                // the temp file is removed and the chain continues.
                val tempFile = File(tempOutputFile)
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                listener.onFail(url, "Download cancelled: ${e.message}")
                // After cancelAllDownloads pairListener is null, so this call stops at the
                // identity check.
                downloadNextWithAutoTemp(listener, deleteRootFilesBeforeDownload)
            }
        }
    }

    /**
     * Same flow as startDownloadCurrentFile, but the move is done inline, so a failed move yields
     * a single onFail that carries the url.
     */
    private fun startDownloadCurrentFileWithTemp(
        url: String,
        tempOutputFile: String,
        realFile: String,
        listener: SequentialDownloadListener,
        deleteRootFilesBeforeDownload: Boolean
    ) {
        currentDownloadJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                listener.onProgress(url, 0)
                mRepository.download(
                    url = url,
                    outputFile = tempOutputFile,
                    onError = { e: Throwable ->
                        // Report only while the job has not been cancelled
                        if (isActive) {
                            listener.onFail(url, e.message)
                        }
                        downloadNextWithTempAndReal(listener, deleteRootFilesBeforeDownload)
                    },
                    onProcess = { _: Long, _: Long, percent: Float ->
                        if (isActive) {
                            listener.onProgress(url, (percent * 100).toInt())
                        }
                    },
                    onSuccess = { _: File ->
                        val tempFile = File(tempOutputFile)
                        val target = File(realFile)
                        try {
                            // Creates the real file's folder, which may not exist yet.
                            target.parentFile?.mkdirs()
                            // renameTo reports failure by returning false rather than throwing, so
                            // copying is the fallback path.
                            if (!tempFile.renameTo(target)) {
                                // Rename failed, fall back to copying
                                tempFile.copyTo(target, overwrite = true)
                                // The temp file is deleted only after the copy has completed
                                // without throwing.
                                tempFile.delete()
                            }
                            listener.onFinish(url, realFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            listener.onFail(url, "Move file failed: ${e.message}")
                        }
                        downloadNextWithTempAndReal(listener, deleteRootFilesBeforeDownload)
                    }
                )
            } catch (e: Exception) {
                val tempFile = File(tempOutputFile)
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                // Unlike the pair chain, the exception message is not included here.
                listener.onFail(url, "Download cancelled")
                downloadNextWithTempAndReal(listener, deleteRootFilesBeforeDownload)
            }
        }
    }

    /**
     * Cancellation is cooperative: the job is cancelled, and the cleared tokens make any later
     * callback from it end its chain.
     */
    fun cancelAllDownloads() {
        try {
            // Only the last started batch job is tracked; single downloads and folder cleaning
            // coroutines are not cancelled.
            if (currentDownloadJob?.isActive == true) {
                currentDownloadJob?.cancel()
                LogUtil.d(TAG) { "Current download job cancelled." }
            }

            // With the queues emptied and their listeners cleared, a callback from a job still
            // finishing stops its chain.
            currentDownloadJob = null
            // Clearing the token under the same lock the chain steps use means no step can poll
            // after this block.
            synchronized(downloadQueuePair) {
                if (downloadQueuePair.isNotEmpty()) {
                    downloadQueuePair.clear()
                    LogUtil.d(TAG) { "Pair queue cleared." }
                }
                pairListener = null
            }
            synchronized(downloadQueueTriple) {
                if (downloadQueueTriple.isNotEmpty()) {
                    downloadQueueTriple.clear()
                    LogUtil.d(TAG) { "Triple queue cleared." }
                }
                tripleListener = null
            }

            currentListener = null
            LogUtil.d(TAG) { "All downloads cancelled successfully." }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so callers never see a failure from
            // cancelling.
            LogUtil.e(TAG, { "Error while cancelling downloads: ${e.message}" }, { e })
        }
    }

    /**
     * Builds the temp path for a target file: a file with the same name inside a
     * ".tmp" folder next to the target, or "<target>.tmp" when there is no parent folder.
     */
    internal fun getTempFilePath(targetFilePath: String): String {
        // Example: "/data/a/b.apk" gives "/data/a/.tmp/b.apk", while "b.apk" with no parent gives
        // "b.apk.tmp".
        val targetFile = File(targetFilePath)
        val targetDir = targetFile.parentFile
        
        if (targetDir == null) {
            return "${targetFilePath}.tmp"
        }
        
        val tempDir = File(targetDir, ".tmp")
        // A side effect of building the path; the result of mkdirs is not checked.
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        
        val tempFile = File(tempDir, targetFile.name)
        return tempFile.absolutePath
    }

    /**
     * Moves the temp file to the target, renaming when possible and copying otherwise.
     * On failure the listener, if it is one of the download listeners, gets onFail.
     */
    internal fun moveTempFileToTarget(tempFile: File, targetFile: File, listener: Any?): Boolean {
        // Returns true after a rename or copy, and false after reporting the exception to the
        // listener.
        try {
            targetFile.parentFile?.mkdirs()
            
            if (!tempFile.renameTo(targetFile)) {
                // copyTo throws if the source is missing or cannot be copied, which leads to the
                // catch below.
                tempFile.copyTo(targetFile, overwrite = true)
                tempFile.delete()
            }
            
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            val errorMsg = "Move file failed: ${e.message}"
            // No url is known here, so a sequential listener gets an empty one; any other listener
            // type gets no callback.
            when (listener) {
                is SequentialDownloadListener -> listener.onFail("", errorMsg)
                is DownloadListener -> listener.onFail(errorMsg)
            }
            return false
        }
    }

    /**
     * Deletes the plain files directly inside a directory on the IO dispatcher.
     * @param dir directory whose files are deleted
     * @param callback gets false if dir is not a directory or any file could not be deleted
     */
    private fun deleteDirFiles(dir: File, callback: (success: Boolean) -> Unit) {
        // Runs on a new IO scope that is not tracked, so the callback is invoked on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            var success = true
            try {
                if (dir.isDirectory) {
                    // Only plain files directly inside are deleted, so subfolders such as .tmp
                    // stay; if listFiles returns null, nothing is deleted and success stays true.
                    dir.listFiles()?.forEach { file ->
                        if (file.isFile) {
                            if (!file.delete()) {
                                LogUtil.e(TAG) { "Failed to delete file: ${file.absolutePath}" }
                                success = false
                            }
                        }
                    }
                } else {
                    LogUtil.e(TAG) { "Not a directory: ${dir.absolutePath}" }
                    success = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                success = false
            }

            // The callback runs exactly once, whatever the outcome.
            callback(success)
        }
    }
}
