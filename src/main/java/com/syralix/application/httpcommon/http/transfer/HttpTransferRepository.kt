/*
 * Funnels file uploads and downloads into one suspend API that reports each outcome twice: through
 * the TransferCallbacks passed in and as the returned TransferResult. Upload builds a multipart
 * request whose file part reports progress, then sends it through HttpTransferService. Download
 * picks one of two paths depending on whether the request carries headers. Both paths write to a
 * temp file first and hand it to finalizeDownload, which moves it to the output path. Errors are
 * routed through failure, so onFailure and TransferResult.Failure carry the same TransferError,
 * while coroutine cancellation is rethrown instead of being reported.
 */
package com.syralix.application.httpcommon.http.transfer

import com.syralix.application.httpcommon.http.downer.HttpDownloadRepository
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

/**
 * 通用传输收口层。
 *
 * 负责把上传/下载统一到同一套协程与回调语义下。
 */
class HttpTransferRepository(
    private val service: HttpTransferService = HttpTransferService.create(),
    private val legacyDownloadRepository: HttpDownloadRepository = HttpDownloadRepository(),
) {
    /**
     * 上传文件到指定路径。
     *
     * 这里统一使用 multipart/form-data，同时把进度包装进 RequestBody。
     */
    suspend fun upload(
        request: TransferUploadRequest,
        callbacks: TransferCallbacks<TransferUploadResponse>,
    ): TransferResult<TransferUploadResponse> {
        val file = request.file
        // A missing source, or a path that is a directory, fails before any network call, and the
        // TransferError has no code.
        if (!file.exists() || !file.isFile) {
            return failure(
                callbacks = callbacks,
                requestUrl = request.getResolvedUrl(),
                message = "Upload source file does not exist: ${file.absolutePath}",
            )
        }

        return try {
            // An unparsable mimeType gives null here, so the file part is sent without a
            // Content-Type instead of the upload failing.
            val mediaType = request.mimeType.toMediaTypeOrNull()
            val body = file.asRequestBody(mediaType)
            // The wrapper reports progress as OkHttp writes the file bytes to the connection, not
            // while the parts are being assembled.
            val progressBody = TransferProgressRequestBody(body, callbacks.onProgress)
            // Form fields go first, in the order formFields yields them, then the file part. A
            // blank fileName falls back to the file's own name, so "" with /sdcard/a.jpg sends
            // "a.jpg".
            val multipartParts = buildList {
                request.formFields.forEach { (key, value) ->
                    add(MultipartBody.Part.createFormData(key, value))
                }
                add(
                    MultipartBody.Part.createFormData(
                        request.fileFieldName,
                        request.fileName.ifBlank { file.name },
                        progressBody,
                    ),
                )
            }
            val response = service.uploadMultipart(
                url = request.getResolvedUrl(),
                headers = request.headers,
                parts = multipartParts,
            )
            // Turning a non-2xx response into HttpException lets the catch below copy its status
            // code into TransferError.code.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }

            // The whole response body is read into a string, and a null body becomes an empty
            // string.
            val uploadResponse = TransferUploadResponse(
                request = request,
                code = response.code(),
                message = response.message(),
                body = response.body()?.string().orEmpty(),
                headers = response.headers().toSimpleMap(),
            )
            callbacks.onSuccess(uploadResponse)
            TransferResult.Success(uploadResponse)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            failure(
                callbacks = callbacks,
                requestUrl = request.getResolvedUrl(),
                message = throwable.message ?: "Upload failed",
                code = (throwable as? HttpException)?.code(),
                cause = throwable,
            )
        }
    }

    /**
     * 下载文件到本地路径。
     *
     * 请求不带 header 时走既有仓库，带 header 时走自定义下载链路；
     * 两条链路最终都统一完成 temp -> final 的落盘动作。
     */
    suspend fun download(
        request: TransferDownloadRequest,
        callbacks: TransferCallbacks<TransferDownloadResponse>,
    ): TransferResult<TransferDownloadResponse> {
        // An empty header map selects the legacy repository, which receives no headers. Any header
        // at all switches to the service call that sends them.
        return if (request.headers.isEmpty()) {
            downloadWithLegacyRepository(request, callbacks)
        } else {
            downloadWithHeaderAwareService(request, callbacks)
        }
    }

    private suspend fun downloadWithLegacyRepository(
        request: TransferDownloadRequest,
        callbacks: TransferCallbacks<TransferDownloadResponse>,
    ): TransferResult<TransferDownloadResponse> {
        val tempFile = resolveTempFile(request)
        // The legacy repository reports only through callbacks, so these variables capture what it
        // reported and are inspected after download returns.
        var failureThrowable: Throwable? = null
        var successFile: File? = null

        legacyDownloadRepository.download(
            url = request.resolvedUrl,
            outputFile = tempFile.absolutePath,
            onError = { throwable -> failureThrowable = throwable },
            onProcess = { current, total, _ ->
                callbacks.onProgress(TransferProgress(current, total))
            },
            onSuccess = { file -> successFile = file },
        )

        // A recorded error takes precedence even if a file was also reported.
        failureThrowable?.let {
            return failure(
                callbacks = callbacks,
                requestUrl = request.resolvedUrl,
                message = it.message ?: "Download failed",
                cause = it,
            )
        }

        // If neither callback fired, the call is still treated as a failure rather than as a
        // success with no file.
        val downloadedFile = successFile
            ?: return failure(
                callbacks = callbacks,
                requestUrl = request.resolvedUrl,
                message = "Download finished without output file",
            )
        // The length is measured from the downloaded file before it is moved, and no response
        // headers are available on this path.
        return finalizeDownload(
            request = request,
            tempFile = downloadedFile,
            contentLength = downloadedFile.length(),
            headers = emptyMap(),
            callbacks = callbacks,
        )
    }

    private suspend fun downloadWithHeaderAwareService(
        request: TransferDownloadRequest,
        callbacks: TransferCallbacks<TransferDownloadResponse>,
    ): TransferResult<TransferDownloadResponse> {
        val tempFile = resolveTempFile(request)
        return try {
            val response = service.downloadFile(
                url = request.resolvedUrl,
                headers = request.headers,
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }

            // A null body throws IllegalStateException, which the catch below turns into a failure
            // with the message "Empty response body".
            val body = checkNotNull(response.body()) { "Empty response body" }
            ensureParentDirectory(tempFile)
            // The body is read and written on the IO pool, not on the caller's (often the main)
            // thread, so progress and success are reported from there.
            withContext(Dispatchers.IO) {
                FileOutputStream(tempFile).use { output ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(DOWNLOAD_BUFFER_SIZE)
                        // OkHttp returns -1 when the length is unknown, so progress can report a
                        // total of -1 while downloaded keeps growing.
                        val total = body.contentLength()
                        var downloaded = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                            downloaded += read
                            // Progress fires once per read, so each step covers at most
                            // DOWNLOAD_BUFFER_SIZE bytes.
                            callbacks.onProgress(TransferProgress(downloaded, total))
                        }
                        output.flush()
                        // Whatever finalizeDownload returns becomes the withContext result and
                        // therefore this method's result. Its own errors are handled inside it and
                        // never reach the catch below.
                        finalizeDownload(
                            request = request,
                            tempFile = tempFile,
                            contentLength = total,
                            headers = response.headers().toSimpleMap(),
                            callbacks = callbacks,
                        )
                    }
                }
            }
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            // The partial temp file is removed before failure is reported.
            tempFile.delete()
            failure(
                callbacks = callbacks,
                requestUrl = request.resolvedUrl,
                message = throwable.message ?: "Download failed",
                code = (throwable as? HttpException)?.code(),
                cause = throwable,
            )
        }
    }

    private fun finalizeDownload(
        request: TransferDownloadRequest,
        tempFile: File,
        contentLength: Long,
        headers: Map<String, String>,
        callbacks: TransferCallbacks<TransferDownloadResponse>,
    ): TransferResult<TransferDownloadResponse> {
        return try {
            val outputFile = request.outputFile
            ensureParentDirectory(outputFile)
            // An existing output file is removed first so that the rename can take its place.
            if (outputFile.exists()) {
                outputFile.delete()
            }
            // renameTo returns false instead of throwing, for example when the two paths are on
            // different file systems. In that case the file is copied over and the temp file is
            // deleted.
            if (!tempFile.renameTo(outputFile)) {
                tempFile.copyTo(outputFile, overwrite = true)
                tempFile.delete()
            }

            // A non-positive length, such as OkHttp's -1 for an unknown length, is replaced by the
            // size of the file actually written.
            val response = TransferDownloadResponse(
                request = request,
                file = outputFile,
                contentLength = contentLength.takeIf { it > 0 } ?: outputFile.length(),
                headers = headers,
            )
            callbacks.onSuccess(response)
            TransferResult.Success(response)
        } catch (throwable: Throwable) {
            tempFile.delete()
            failure(
                callbacks = callbacks,
                requestUrl = request.resolvedUrl,
                message = throwable.message ?: "Download finalize failed",
                cause = throwable,
            )
        }
    }

    private fun resolveTempFile(request: TransferDownloadRequest): File {
        // Without an explicit tempFile, /data/app/a.apk downloads to /data/app/.tmp/a.apk. A bare
        // name like a.apk uses ./.tmp/a.apk.
        return request.tempFile ?: run {
            val tempDir = File(request.outputFile.parentFile ?: File("."), ".tmp")
            File(tempDir, request.outputFile.name)
        }
    }

    private fun ensureParentDirectory(file: File) {
        val parent = file.parentFile ?: return
        if (parent.exists()) {
            return
        }
        // mkdirs returning false while the directory now exists means another caller created it
        // first. Only a directory that is still missing raises IllegalStateException.
        if (!parent.mkdirs() && !parent.exists()) {
            error("Failed to prepare directory: ${parent.absolutePath}")
        }
    }

    private fun <T> failure(
        callbacks: TransferCallbacks<T>,
        requestUrl: String,
        message: String,
        code: Int? = null,
        cause: Throwable? = null,
    ): TransferResult.Failure {
        val error = TransferError(
            requestUrl = requestUrl,
            message = message,
            code = code,
            cause = cause,
        )
        // The callback fires before the same error is returned, so callers can use either channel.
        callbacks.onFailure(error)
        return TransferResult.Failure(error)
    }

    private fun Headers.toSimpleMap(): Map<String, String> {
        return buildMap {
            // names() lists each header name once, so repeated headers collapse to the single
            // value that get returns for that name.
            names().forEach { name ->
                put(name, this@toSimpleMap[name].orEmpty())
            }
        }
    }

    private companion object {
        /**
         * The copy buffer is 8 KiB, which is 8192 bytes per read.
         */
        const val DOWNLOAD_BUFFER_SIZE = 8 * 1024
    }
}
