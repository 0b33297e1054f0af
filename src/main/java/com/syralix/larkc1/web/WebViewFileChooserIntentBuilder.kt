/*
 * Turns a WebView file-chooser request into Android intents and turns the activity result back
 * into content URIs. normalizeAcceptTypes cleans the page's accept list first. resolvePickerTypes
 * and resolvePickerActions then build a menu from that list, and the label getters supply its
 * text. The chosen action leads either to build or buildAlbum for picking, or to buildCapture,
 * which inserts an empty MediaStore row and hands its URI to a camera app. The caller keeps the
 * CaptureIntent uri and passes it to parseResult. parseResult returns that uri when a successful
 * capture sends back no data, and deletes the row when the result is not RESULT_OK;
 * discardCaptureUri deletes it directly.
 */
package com.syralix.larkc1.web

import android.app.Activity
import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.WebChromeClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no mutable state, so calls can come in any order. Each call reads only its arguments, the
 * default locale, the SDK level and the content resolver.
 */
object WebViewFileChooserIntentBuilder {

    private const val MEDIA_CAPTURE_OUTPUT_LABEL = "webview_capture_output"
    /**
     * Locale.US is used with this pattern in createMediaUri, so the digits stay ASCII whatever the
     * device locale is.
     */
    private const val MEDIA_DISPLAY_NAME_PATTERN = "yyyyMMdd_HHmmss"
    private const val IMAGE_DISPLAY_NAME_PREFIX = "webview_photo_"
    private const val VIDEO_DISPLAY_NAME_PREFIX = "webview_video_"
    private const val IMAGE_CAPTURE_MIME_TYPE = "image/jpeg"
    private const val VIDEO_CAPTURE_MIME_TYPE = "video/mp4"

    /**
     * resolvePickerTypes produces only IMAGE, VIDEO and FILE. MEDIA comes from resolvePickerType
     * for CHOOSE_ALBUM and from resolveAlbumAcceptTypes.
     */
    enum class PickerType {
        IMAGE,
        VIDEO,
        MEDIA,
        FILE
    }

    enum class PickerAction {
        TAKE_PHOTO,
        RECORD_VIDEO,
        CHOOSE_ALBUM,
        CHOOSE_FILE
    }

    /**
     * The uri is the MediaStore row the camera writes into. Keep it, because parseResult needs it
     * to return or delete that row.
     */
    data class CaptureIntent(
        val uri: Uri,
        val intent: Intent
    )

    fun build(
        params: WebChromeClient.FileChooserParams?,
        pickerType: PickerType? = null
    ): Intent {
        val normalizedAcceptTypes = normalizeAcceptTypes(params?.acceptTypes ?: emptyArray())
        /**
         * A null params makes this comparison false, so selection is single.
         */
        val allowMultiple = params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        val acceptTypes = filterAcceptTypes(normalizedAcceptTypes, pickerType)

        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            type = resolveBaseMimeType(acceptTypes)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            // A single type is carried by the intent type alone. The extra is added only to list
            // several exact types under a shared or wildcard base type.
            if (acceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.toTypedArray())
            }
        }
    }

    /**
     * Returns null for the two CHOOSE actions and when the MediaStore insert throws or yields no
     * uri. Callers must then fall back to build or buildAlbum.
     */
    fun buildCapture(
        context: Context,
        pickerAction: PickerAction
    ): CaptureIntent? {
        return when (pickerAction) {
            PickerAction.TAKE_PHOTO -> {
                // The row exists before the camera runs, so a cancelled capture leaves an empty
                // entry unless parseResult or discardCaptureUri deletes it.
                val outputUri = createMediaUri(
                    context = context,
                    collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    displayNamePrefix = IMAGE_DISPLAY_NAME_PREFIX,
                    mimeType = IMAGE_CAPTURE_MIME_TYPE
                ) ?: return null
                CaptureIntent(
                    uri = outputUri,
                    intent = createCaptureIntent(
                        context = context,
                        action = MediaStore.ACTION_IMAGE_CAPTURE,
                        outputUri = outputUri
                    )
                )
            }

            PickerAction.RECORD_VIDEO -> {
                val outputUri = createMediaUri(
                    context = context,
                    collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    displayNamePrefix = VIDEO_DISPLAY_NAME_PREFIX,
                    mimeType = VIDEO_CAPTURE_MIME_TYPE
                ) ?: return null
                CaptureIntent(
                    uri = outputUri,
                    intent = createCaptureIntent(
                        context = context,
                        action = MediaStore.ACTION_VIDEO_CAPTURE,
                        outputUri = outputUri
                    )
                )
            }

            PickerAction.CHOOSE_ALBUM,
            PickerAction.CHOOSE_FILE -> null
        }
    }

    /**
     * On API 33 and above this returns the system photo picker. Below that it falls back to
     * ACTION_PICK on a MediaStore collection chosen from the accept types.
     */
    @Deprecated("Use PictureSelector SDK instead")
    fun buildAlbum(
        params: WebChromeClient.FileChooserParams?
    ): Intent {
        val normalizedAcceptTypes = normalizeAcceptTypes(params?.acceptTypes ?: emptyArray())
        val allowMultiple = params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        val mediaAcceptTypes = resolveAlbumAcceptTypes(normalizedAcceptTypes)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return buildPhotoPickerIntent(
                acceptTypes = mediaAcceptTypes,
                allowMultiple = allowMultiple
            )
        }

        return Intent(Intent.ACTION_PICK).apply {
            setDataAndType(
                resolveAlbumCollectionUri(mediaAcceptTypes),
                resolveBaseMimeType(mediaAcceptTypes)
            )
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            if (mediaAcceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, mediaAcceptTypes.toTypedArray())
            }
        }
    }

    /**
     * When images and videos are mixed, no type is set and the picker offers both.
     * EXTRA_PICK_IMAGES_MAX is set only for multiple selection and uses the platform's own
     * maximum.
     */
    private fun buildPhotoPickerIntent(
        acceptTypes: List<String>,
        allowMultiple: Boolean
    ): Intent {
        return Intent(MediaStore.ACTION_PICK_IMAGES).apply {
            resolvePhotoPickerMimeType(acceptTypes)?.let { type = it }
            if (allowMultiple) {
                putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, MediaStore.getPickImagesMaxLimit())
            }
            if (acceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.toTypedArray())
            }
        }
    }

    private fun resolveAlbumAcceptTypes(acceptTypes: List<String>): List<String> {
        val mediaTypes = filterAcceptTypes(acceptTypes, PickerType.MEDIA)
        val hasImage = mediaTypes.any { it.startsWith("image/") }
        val hasVideo = mediaTypes.any { it.startsWith("video/") }
        return when {
            hasImage && hasVideo -> mediaTypes
            hasVideo -> mediaTypes.filter { it.startsWith("video/") }
                .ifEmpty { listOf("video/*") }

            else -> mediaTypes.filter { it.startsWith("image/") }
                .ifEmpty { listOf("image/*") }
        }
    }

    private fun resolvePhotoPickerMimeType(acceptTypes: List<String>): String? {
        val hasImage = acceptTypes.any { it.startsWith("image/") }
        val hasVideo = acceptTypes.any { it.startsWith("video/") }
        return when {
            hasImage && hasVideo -> null
            hasVideo -> "video/*"
            else -> "image/*"
        }
    }

    /**
     * Only a video-only list picks the Video collection; mixed or image-only lists use the Images
     * collection.
     */
    private fun resolveAlbumCollectionUri(acceptTypes: List<String>): Uri {
        val hasImage = acceptTypes.any { it.startsWith("image/") }
        val hasVideo = acceptTypes.any { it.startsWith("video/") }
        return when {
            hasVideo && !hasImage -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }

    fun resolvePickerActions(params: WebChromeClient.FileChooserParams?): List<PickerAction> {
        val normalizedTypes = resolvePickerTypes(params)
        // CHOOSE_FILE is appended last, and only when FILE sits beside image or video types. A
        // lone FILE is handled by the early return below.
        val shouldIncludeFileAction = normalizedTypes.size > 1 && normalizedTypes.contains(PickerType.FILE)
        if (normalizedTypes == listOf(PickerType.FILE)) {
            return listOf(PickerAction.CHOOSE_FILE)
        }

        val actions = mutableListOf<PickerAction>()
        if (normalizedTypes.contains(PickerType.IMAGE)) {
            actions += PickerAction.TAKE_PHOTO
        }
        if (normalizedTypes.contains(PickerType.VIDEO)) {
            actions += PickerAction.RECORD_VIDEO
        }
        // Any image or video type adds the album entry, even when the camera entries above are
        // also present.
        if (normalizedTypes.any { it == PickerType.IMAGE || it == PickerType.VIDEO || it == PickerType.MEDIA }) {
            actions += PickerAction.CHOOSE_ALBUM
        }
        if (shouldIncludeFileAction) {
            actions += PickerAction.CHOOSE_FILE
        }
        return actions
    }

    fun resolvePickerTypes(params: WebChromeClient.FileChooserParams?): List<PickerType> {
        val normalizedAcceptTypes = normalizeAcceptTypes(params?.acceptTypes ?: emptyArray())
        if (normalizedAcceptTypes.isEmpty() || normalizedAcceptTypes.contains("*/*")) {
            return listOf(
                PickerType.IMAGE,
                PickerType.VIDEO,
                PickerType.FILE
            )
        }

        val pickerTypes = mutableListOf<PickerType>()
        if (normalizedAcceptTypes.any { it.startsWith("image/") }) {
            pickerTypes += PickerType.IMAGE
        }
        if (normalizedAcceptTypes.any { it.startsWith("video/") }) {
            pickerTypes += PickerType.VIDEO
        }
        if (normalizedAcceptTypes.any { !it.startsWith("image/") && !it.startsWith("video/") }) {
            pickerTypes += PickerType.FILE
        }

        return pickerTypes.distinct().ifEmpty { listOf(PickerType.FILE) }
    }

    /**
     * The locale is read on each call, so labels follow a runtime locale change. Any "zh" language
     * variant gets the Chinese text and everything else gets English.
     */
    fun getPickerActionLabel(pickerAction: PickerAction): String {
        val isChinese = Locale.getDefault().language.equals("zh", ignoreCase = true)
        return when (pickerAction) {
            PickerAction.TAKE_PHOTO -> if (isChinese) "拍照" else "Take Photo"
            PickerAction.RECORD_VIDEO -> if (isChinese) "拍摄" else "Record Video"
            PickerAction.CHOOSE_ALBUM -> if (isChinese) "从手机相册选择" else "Choose from Album"
            PickerAction.CHOOSE_FILE -> if (isChinese) "从文件选择" else "Choose from Files"
        }
    }

    fun getPickerTypeLabel(pickerType: PickerType): String {
        val isChinese = Locale.getDefault().language.equals("zh", ignoreCase = true)
        return when (pickerType) {
            PickerType.IMAGE -> if (isChinese) "图片" else "Image"
            PickerType.VIDEO -> if (isChinese) "视频" else "Video"
            PickerType.MEDIA -> if (isChinese) "图片/视频" else "Image/Video"
            PickerType.FILE -> if (isChinese) "文件" else "File"
        }
    }

    fun getCancelLabel(): String {
        val isChinese = Locale.getDefault().language.equals("zh", ignoreCase = true)
        return if (isChinese) "取消" else "Cancel"
    }

    /**
     * Maps a chosen action to the pickerType for build. The capture actions get null because they
     * go through buildCapture instead.
     */
    fun resolvePickerType(pickerAction: PickerAction): PickerType? {
        return when (pickerAction) {
            PickerAction.TAKE_PHOTO,
            PickerAction.RECORD_VIDEO -> null

            PickerAction.CHOOSE_ALBUM -> PickerType.MEDIA
            PickerAction.CHOOSE_FILE -> PickerType.FILE
        }
    }

    /**
     * Deletes the capture row; any failure inside deleteCaptureUri is swallowed.
     */
    fun discardCaptureUri(
        context: Context,
        captureUri: Uri
    ) {
        deleteCaptureUri(
            context = context,
            captureUri = captureUri
        )
    }

    /**
     * Example: RESULT_CANCELED with a captureUri deletes the row and returns null. RESULT_OK with
     * no data and a captureUri returns [captureUri]. RESULT_OK with two clip items returns both
     * URIs.
     */
    fun parseResult(
        context: Context,
        resultCode: Int,
        data: Intent?,
        captureUri: Uri? = null
    ): Array<Uri>? {
        if (resultCode != Activity.RESULT_OK) {
            captureUri?.let {
                deleteCaptureUri(
                    context = context,
                    captureUri = it
                )
            }
            return null
        }

        val resultUris = mutableListOf<Uri>()
        // Clip items are collected before data, so with multiple selection the order follows the
        // clip. distinct later drops data when it repeats a clip item.
        data?.clipData?.let { clipData ->
            for (index in 0 until clipData.itemCount) {
                clipData.getItemAt(index)?.uri?.let(resultUris::add)
            }
        }
        data?.data?.let(resultUris::add)

        // Camera apps that wrote to EXTRA_OUTPUT may return no data at all, so the pre-inserted
        // uri stands in as the result only when nothing else came back.
        if (resultUris.isEmpty() && captureUri != null) {
            resultUris.add(captureUri)
        }

        val distinctUris = resultUris.distinct()
        if (distinctUris.isEmpty()) {
            // When nothing was collected, the platform parser decides the result; that covers an
            // OK result with no URIs and no captureUri.
            return WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        }
        return distinctUris.toTypedArray()
    }

    /**
     * The display name is the prefix plus a second-resolution timestamp, giving e.g.
     * "webview_photo_" followed by 15 characters. Any exception from insert becomes null, the same
     * as insert returning null.
     */
    private fun createMediaUri(
        context: Context,
        collection: Uri,
        displayNamePrefix: String,
        mimeType: String
    ): Uri? {
        val displayName = "$displayNamePrefix${
            SimpleDateFormat(MEDIA_DISPLAY_NAME_PATTERN, Locale.US).format(Date())
        }"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        }
        return runCatching {
            context.contentResolver.insert(collection, values)
        }.getOrNull()
    }

    /**
     * EXTRA_OUTPUT tells the camera where to write. Putting the uri in clipData with the read and
     * write flags lets those grants travel with the intent to the activity that handles it.
     */
    private fun createCaptureIntent(
        context: Context,
        action: String,
        outputUri: Uri
    ): Intent {
        return Intent(action).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            clipData = ClipData.newUri(
                context.contentResolver,
                MEDIA_CAPTURE_OUTPUT_LABEL,
                outputUri
            )
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            grantCaptureUriPermissions(context, this, outputUri)
        }
    }

    /**
     * Also grants read and write on the uri, explicitly, to every package that resolves the intent
     * with MATCH_DEFAULT_ONLY. These grants are made when the intent is built, not when it is
     * launched.
     */
    private fun grantCaptureUriPermissions(
        context: Context,
        intent: Intent,
        outputUri: Uri
    ) {
        val resolveInfoList = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        resolveInfoList.forEach { resolveInfo: ResolveInfo ->
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                outputUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }

    /**
     * Exceptions from delete are caught and dropped, and the deleted-row count is ignored, so
     * callers get no signal of failure.
     */
    private fun deleteCaptureUri(
        context: Context,
        captureUri: Uri
    ) {
        runCatching {
            context.contentResolver.delete(captureUri, null, null)
        }
    }

    private fun normalizeAcceptTypes(rawAcceptTypes: Array<out String>): List<String> {
        return rawAcceptTypes
            .flatMap { rawAcceptType ->
                rawAcceptType.split(',')
            }
            .mapNotNull(::normalizeAcceptType)
            .distinct()
    }

    // Maps file extensions and aliases to MIME types; anything without '/' is dropped.
    private fun normalizeAcceptType(rawAcceptType: String): String? {
        // Example: " .JPG " becomes ".jpg" and then "image/jpeg". The aliases "image/jpg" and
        // "video/mp4" are mapped the same way.
        val acceptType = rawAcceptType.trim().lowercase()
        return when {
            acceptType.isEmpty() -> null
            acceptType == "*/*" -> "*/*"
            acceptType == "image/*" -> acceptType
            acceptType == "video/*" -> acceptType
            acceptType == "application/*" -> acceptType
            acceptType == "audio/*" -> acceptType
            acceptType == ".jpg" || acceptType == ".jpeg" || acceptType == "image/jpg" -> "image/jpeg"
            acceptType == ".png" -> "image/png"
            acceptType == ".gif" -> "image/gif"
            acceptType == ".bmp" -> "image/bmp"
            acceptType == ".webp" -> "image/webp"
            acceptType == ".heic" -> "image/heic"
            acceptType == ".heif" -> "image/heif"
            acceptType == ".pdf" -> "application/pdf"
            acceptType == ".mp4" || acceptType == "video/mp4" -> "video/mp4"
            acceptType == ".mov" || acceptType == "video/quicktime" -> "video/quicktime"
            acceptType == ".m4v" || acceptType == "video/x-m4v" -> "video/x-m4v"
            acceptType == ".webm" || acceptType == "video/webm" -> "video/webm"
            acceptType == ".mkv" || acceptType == "video/x-matroska" -> "video/x-matroska"
            acceptType == ".avi" || acceptType == "video/x-msvideo" -> "video/x-msvideo"
            // Any other value containing a slash passes through lowercased, e.g. "Text/Plain"
            // becomes "text/plain".
            acceptType.contains('/') -> acceptType
            else -> null
        }
    }

    /**
     * With a non-null pickerType the result is never empty, since each branch falls back to a
     * wildcard. With a null pickerType the list is returned as is and may be empty.
     */
    private fun filterAcceptTypes(
        acceptTypes: List<String>,
        pickerType: PickerType?
    ): List<String> {
        return when (pickerType) {
            null -> acceptTypes
            PickerType.IMAGE -> acceptTypes.filter { it.startsWith("image/") }
                .ifEmpty { listOf("image/*") }

            PickerType.VIDEO -> acceptTypes.filter { it.startsWith("video/") }
                .ifEmpty { listOf("video/*") }

            PickerType.MEDIA -> acceptTypes.filter {
                it.startsWith("image/") || it.startsWith("video/")
            }.ifEmpty { listOf("image/*", "video/*") }

            PickerType.FILE -> acceptTypes.filter {
                !it.startsWith("image/") && !it.startsWith("video/")
            }.ifEmpty { listOf("*/*") }
        }
    }

    private fun resolveBaseMimeType(acceptTypes: List<String>): String {
        if (acceptTypes.isEmpty() || acceptTypes.contains("*/*")) {
            return "*/*"
        }
        if (acceptTypes.size == 1) {
            return acceptTypes.first()
        }

        // Entries without a slash map to "" and are filtered out, so only real top-level types are
        // compared.
        val commonTopLevelTypes = acceptTypes.map { acceptType ->
            acceptType.substringBefore('/', missingDelimiterValue = "")
        }.filter(String::isNotBlank)
            .distinct()

        if (commonTopLevelTypes.size == 1) {
            return "${commonTopLevelTypes.first()}/*"
        }

        return "*/*"
    }
}
