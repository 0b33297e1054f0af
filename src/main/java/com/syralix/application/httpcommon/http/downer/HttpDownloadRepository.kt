/*
 * Downloads a URL into a local file through a streaming Retrofit service and reports progress,
 * success or failure through suspend callbacks. A flow runs on the IO dispatcher and first
 * prepares the parent directory. It then copies the response body in 8 KB chunks and emits a
 * progress result after each write, then a success result carrying the file. Any exception becomes
 * a failure result instead. Collection runs on the caller's context, where each result is routed
 * to onError, onProcess or onSuccess.
 */
package com.syralix.application.httpcommon.http.downer

import com.syralix.util.LogUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class HttpDownloadRepository {
    companion object {
        const val TAG = "HttpRepo"
    }

    /**
     * The service is built on first use and then shared by every download made through this
     * repository.
     */
    private val service: HttpDownloadService by lazy { HttpDownloadService.create() }

    suspend fun download(
        url: String,
        outputFile: String,
        onError: suspend (Throwable) -> Unit = {},
        onProcess: suspend (Long, Long, Float) -> Unit = { _, _, _ -> },
        onSuccess: suspend (File) -> Unit = {},
    ) {
        flow<HttpResult<File>> {
            try {
                val response = service.downloadFileWithUrlSync(url)
                //响应数据的长度
                val length = response.contentLength()
                //以字节流的方式读取响应数据
                val inputStream = response.byteStream()
                val file = File(outputFile)
                try {
                    ensureParentDirectory(file)
                    val fos = FileOutputStream(file)
                    val buf = ByteArray(1024 * 8)
                    var len: Int
                    var sum = 0
                    val bis = BufferedInputStream(inputStream, buf.size) //使用 BufferedInputStream 包装输入流
                    try {
                        while ((bis.read(buf, 0, buf.size).also { len = it }) != -1 && NonCancellable.isActive) {
                            fos.write(buf, 0, len)
                            sum += len
                            // The fraction is bytes written so far over the content length; for
                            // example, 4096 of 16384 bytes gives 0.25.
                            emit(HttpResult.progress(sum.toLong(), length, sum.toFloat() / length))
                        }
                    } finally {
                        // Streams are closed whether the copy completes or throws.
                        fos.close()
                        bis.close()
                    }
                } finally {
                    inputStream.close()
                }
                emit(HttpResult.success(file))
            } catch (e: Exception) {
                // The exception is emitted rather than rethrown, so collect finishes normally and
                // the caller learns of the error only through onError.
                emit(HttpResult.failure(e))
                LogUtil.e(TAG) { "downloadFileWithUrlSync Exception: ${e.message}" }
            }
        }.flowOn(Dispatchers.IO).collect(object : FlowCollector<HttpResult<File>> {
            override suspend fun emit(value: HttpResult<File>) {
                if (value.isFailure) {
                    value.exceptionOrNull()?.let { onError.invoke(it) }
                } else if (value.isLoading) {
                    // This cast relies on loading results holding a Progress value, just as the
                    // success branch relies on the value being a File.
                    val isLoad = (value.value as HttpResult.Progress)
                    onProcess.invoke(isLoad.currentLength, isLoad.length, isLoad.process)
                } else {
                    onSuccess.invoke((value.value as File))
                }
            }
        })
    }

    /**
     * Throws IllegalStateException when the file has no parent, when the parent exists but is not
     * a directory, or when the directory cannot be created.
     */
    private fun ensureParentDirectory(file: File) {
        val parent = file.parentFile
        if (parent == null) {
            throw IllegalStateException("Failed to prepare ${file.absolutePath}: parent directory is null")
        }
        if (parent.exists()) {
            check(parent.isDirectory) {
                "Failed to prepare ${parent.absolutePath}: not a directory"
            }
            return
        }
        val created = parent.mkdirs()
        LogUtil.d(TAG) { "Create parent dirs: $created, path=${parent.absolutePath}" }
        // mkdirs can return false even though the directory now exists, for example when another
        // process creates it in between, so existence is checked again before failing.
        if (!created && !parent.exists()) {
            throw IllegalStateException("Failed to prepare ${parent.absolutePath}")
        }
    }


}
