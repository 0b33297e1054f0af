/*
 * Builds the intents that a WebView file chooser launches and turns their results back into URIs
 * for the page. Each public builder first normalizes the page's accept list: it splits entries on
 * commas, maps known extensions to MIME types and drops the rest. It then narrows that list for
 * the chosen picker. resolvePickerActions and getPickerActionLabel decide which choices to offer
 * and how to label them. buildCapture inserts an empty MediaStore row before the camera is
 * launched. parseResult must later receive that row's URI so that it can return it, or delete it
 * on cancel.
 */
package com.syralix.applib.webview.delegate

import android.app.Activity
import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.WebChromeClient
import com.syralix.applib.webview.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 将 HTML accept 属性映射成 Android 文件选择器支持的过滤条件。
 */
internal object FileChooserIntentBuilder {
    /**
     * Pairs the pre-inserted MediaStore row with the camera intent that writes into it. The caller
     * keeps the uri and passes it back to parseResult so the row can be returned or deleted.
     */
    data class CaptureIntent(
        val uri: Uri,
        val intent: Intent,
    )

    /**
     * Choices offered to the user. buildCapture serves only TAKE_PHOTO and RECORD_VIDEO and
     * returns null for the other two.
     */
    enum class PickerAction {
        TAKE_PHOTO,
        RECORD_VIDEO,
        CHOOSE_ALBUM,
        CHOOSE_FILE,
    }

    /**
     * Filters applied to the accept list by filterAcceptTypes; MEDIA keeps images and videos
     * together.
     */
    enum class PickerType {
        IMAGE,
        VIDEO,
        MEDIA,
        FILE,
    }

    /**
     * With a null pickerType the normalized list is used as is, so the document picker shows every
     * accepted kind.
     */
    fun build(params: WebChromeClient.FileChooserParams?, pickerType: PickerType? = null): Intent {
        val rawAcceptTypes = params?.acceptTypes.orEmpty()
        val acceptTypes = normalizeAcceptTypes(rawAcceptTypes)
        val allowMultiple = params?.mode == FILE_CHOOSER_MODE_OPEN_MULTIPLE
        val filteredAcceptTypes = filterAcceptTypes(acceptTypes, pickerType)
        val openDocumentIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The persistable grant lets the receiver keep access through
            // ContentResolver.takePersistableUriPermission after the result arrives.
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            type = resolveBaseMimeType(filteredAcceptTypes)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            if (filteredAcceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, filteredAcceptTypes.toTypedArray())
            }
        }
        return openDocumentIntent
    }

    /**
     * Album picking is limited to image and video types. When the page asks for neither, both are
     * allowed.
     */
    fun buildAlbum(params: WebChromeClient.FileChooserParams?): Intent {
        val rawAcceptTypes = params?.acceptTypes.orEmpty()
        val acceptTypes = normalizeAcceptTypes(rawAcceptTypes)
        val allowMultiple = params?.mode == FILE_CHOOSER_MODE_OPEN_MULTIPLE
        val albumAcceptTypes = resolveAlbumAcceptTypes(acceptTypes)
        // From API 33 the system photo picker is used. Older releases fall back to ACTION_PICK on
        // a MediaStore collection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return buildPhotoPickerIntent(albumAcceptTypes, allowMultiple)
        }
        val pickerIntent = Intent(Intent.ACTION_PICK).apply {
            // The collection is the video table only when the list has videos and no images.
            // Otherwise it is the image table.
            setDataAndType(resolveAlbumCollectionUri(albumAcceptTypes), resolveBaseMimeType(albumAcceptTypes))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            if (albumAcceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, albumAcceptTypes.toTypedArray())
            }
        }
        return pickerIntent
    }

    /**
     * Inserts the output row first and builds the intent only if the insert succeeded. A failed
     * insert yields null, so no camera is launched without a target.
     */
    fun buildCapture(context: Context, pickerAction: PickerAction): CaptureIntent? {
        return when (pickerAction) {
            PickerAction.TAKE_PHOTO -> {
                val outputUri = createMediaUri(
                    context = context,
                    collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    displayNamePrefix = IMAGE_DISPLAY_NAME_PREFIX,
                    mimeType = IMAGE_CAPTURE_MIME_TYPE,
                )
                outputUri?.let {
                    CaptureIntent(
                        uri = it,
                        intent = createCaptureIntent(
                            context = context,
                            action = MediaStore.ACTION_IMAGE_CAPTURE,
                            outputUri = it,
                        ),
                    )
                }
            }

            PickerAction.RECORD_VIDEO -> {
                val outputUri = createMediaUri(
                    context = context,
                    collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    displayNamePrefix = VIDEO_DISPLAY_NAME_PREFIX,
                    mimeType = VIDEO_CAPTURE_MIME_TYPE,
                )
                outputUri?.let {
                    CaptureIntent(
                        uri = it,
                        intent = createCaptureIntent(
                            context = context,
                            action = MediaStore.ACTION_VIDEO_CAPTURE,
                            outputUri = it,
                        ),
                    )
                }
            }

            // Non-capture actions have no output row to create.
            PickerAction.CHOOSE_ALBUM,
            PickerAction.CHOOSE_FILE,
            -> null
        }
    }

    fun resolvePickerActions(params: WebChromeClient.FileChooserParams?): List<PickerAction> {
        val pickerTypes = resolvePickerTypes(params)
        val actions = mutableListOf<PickerAction>()
        if (pickerTypes.contains(PickerType.IMAGE)) {
            actions += PickerAction.TAKE_PHOTO
        }
        if (pickerTypes.contains(PickerType.VIDEO)) {
            actions += PickerAction.RECORD_VIDEO
        }
        if (pickerTypes.any { it == PickerType.IMAGE || it == PickerType.VIDEO || it == PickerType.MEDIA }) {
            actions += PickerAction.CHOOSE_ALBUM
        }
        if (pickerTypes.contains(PickerType.FILE)) {
            actions += PickerAction.CHOOSE_FILE
        }
        return actions.toList()
    }

    /**
     * The when is exhaustive, so a new PickerAction cannot compile without a label resource.
     */
    fun getPickerActionLabel(context: Context, pickerAction: PickerAction): String {
        val resId = when (pickerAction) {
            PickerAction.TAKE_PHOTO -> R.string.hlweb_file_picker_take_photo
            PickerAction.RECORD_VIDEO -> R.string.hlweb_file_picker_record_video
            PickerAction.CHOOSE_ALBUM -> R.string.hlweb_file_picker_choose_album
            PickerAction.CHOOSE_FILE -> R.string.hlweb_file_picker_choose_file
        }
        return context.getString(resId)
    }

    /**
     * Returns null on cancel or failure, after deleting any pre-inserted capture row so that no
     * empty media entry is left behind.
     */
    fun parseResult(
        context: Context,
        resultCode: Int,
        data: Intent?,
        captureUri: Uri?,
    ): Array<Uri>? {
        if (resultCode != Activity.RESULT_OK) {
            captureUri?.let { discardCaptureUri(context = context, captureUri = it) }
            return null
        }

        // Multi-select results arrive in clipData and single results in data. Both are collected,
        // and distinct removes a URI reported in both places.
        val parsedUris = buildList {
            data?.clipData?.let { clipData ->
                repeat(clipData.itemCount) { index ->
                    clipData.getItemAt(index)?.uri?.let(::add)
                }
            }
            data?.data?.let(::add)
        }
            .distinct()

        // A camera result with no URIs falls back to the capture row. With neither, the platform
        // parser handles the intent.
        val result = if (parsedUris.isNotEmpty()) {
            parsedUris.toTypedArray()
        } else if (captureUri != null) {
            arrayOf(captureUri)
        } else {
            WebChromeClient.FileChooserParams.parseResult(resultCode, data)
        }

        return result
    }

    /**
     * Failures from delete are swallowed because this runs on cancel paths where nothing else can
     * be done.
     */
    fun discardCaptureUri(context: Context, captureUri: Uri) {
        runCatching {
            context.contentResolver.delete(captureUri, null, null)
        }
    }

    /**
     * type is left unset for mixed image and video lists so the picker shows both. When multiple
     * selection is allowed, the limit is raised to the system maximum.
     */
    private fun buildPhotoPickerIntent(
        acceptTypes: List<String>,
        allowMultiple: Boolean,
    ): Intent {
        return Intent(MediaStore.ACTION_PICK_IMAGES).apply {
            resolvePhotoPickerMimeType(acceptTypes)?.let { type = it }
            if (allowMultiple) {
                putExtra(
                    MediaStore.EXTRA_PICK_IMAGES_MAX,
                    MediaStore.getPickImagesMaxLimit(),
                )
            }
            if (acceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.toTypedArray())
            }
        }
    }

    private fun resolvePickerTypes(params: WebChromeClient.FileChooserParams?): List<PickerType> {
        val rawAcceptTypes = params?.acceptTypes.orEmpty()
        val acceptTypes = normalizeAcceptTypes(rawAcceptTypes)

        if (acceptTypes.isEmpty() || acceptTypes.contains(MIME_ANY)) {
            return listOf(PickerType.IMAGE, PickerType.VIDEO, PickerType.FILE)
        }

        val actions = mutableListOf<PickerType>()
        if (acceptTypes.any { it.startsWith("image/") }) {
            actions += PickerType.IMAGE
        }
        if (acceptTypes.any { it.startsWith("video/") }) {
            actions += PickerType.VIDEO
        }
        if (acceptTypes.any { !it.startsWith("image/") && !it.startsWith("video/") }) {
            actions += PickerType.FILE
        }

        return actions.distinct().ifEmpty { listOf(PickerType.FILE) }.let {
            if (it.contains(PickerType.FILE)) {
                it
            } else {
                it + PickerType.FILE
            }
        }
    }

    private fun resolveAlbumAcceptTypes(acceptTypes: List<String>): List<String> {
        val mediaAcceptTypes = filterAcceptTypes(acceptTypes, PickerType.MEDIA)
        val hasImage = mediaAcceptTypes.any { it.startsWith("image/") }
        val hasVideo = mediaAcceptTypes.any { it.startsWith("video/") }

        return when {
            hasImage && hasVideo -> mediaAcceptTypes
            hasVideo -> mediaAcceptTypes.filter { it.startsWith("video/") }.ifEmpty { listOf("video/*") }
            else -> mediaAcceptTypes.filter { it.startsWith("image/") }.ifEmpty { listOf("image/*") }
        }
    }

    /**
     * null means no single type fits, and the caller then leaves the intent's type unset.
     */
    private fun resolvePhotoPickerMimeType(acceptTypes: List<String>): String? {
        val hasImage = acceptTypes.any { it.startsWith("image/") }
        val hasVideo = acceptTypes.any { it.startsWith("video/") }
        return when {
            hasImage && hasVideo -> null
            hasVideo -> "video/*"
            else -> "image/*"
        }
    }

    private fun resolveAlbumCollectionUri(acceptTypes: List<String>): android.net.Uri {
        val hasImage = acceptTypes.any { it.startsWith("image/") }
        val hasVideo = acceptTypes.any { it.startsWith("video/") }
        return when {
            hasVideo && !hasImage -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }

    /**
     * Display name is the prefix plus a second-resolution timestamp formatted with Locale.US so
     * the digits stay ASCII. An exception from insert, or a null return, yields null.
     */
    private fun createMediaUri(
        context: Context,
        collection: android.net.Uri,
        displayNamePrefix: String,
        mimeType: String,
    ): Uri? {
        val timestamp = SimpleDateFormat(MEDIA_DISPLAY_NAME_PATTERN, Locale.US).format(Date())
        val displayName = "$displayNamePrefix$timestamp"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        }
        return runCatching {
            context.contentResolver.insert(collection, values)
        }.getOrNull()
    }

    /**
     * The URI goes in EXTRA_OUTPUT for the camera and also in clipData, so the read and write
     * grant flags on the intent cover it.
     */
    private fun createCaptureIntent(context: Context, action: String, outputUri: Uri): Intent {
        return Intent(action).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            clipData = ClipData.newUri(context.contentResolver, MEDIA_CAPTURE_OUTPUT_LABEL, outputUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            grantCaptureUriPermissions(context, this, outputUri)
        }
    }

    /**
     * Grants read and write on the output URI to every package whose activity matches the intent
     * with MATCH_DEFAULT_ONLY.
     */
    private fun grantCaptureUriPermissions(context: Context, intent: Intent, outputUri: Uri) {
        val resolveInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        resolveInfoList.forEach { resolveInfo: android.content.pm.ResolveInfo ->
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                outputUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        }
    }

    /**
     * Example: [".JPG, image/png", ".svg"] splits into three entries and becomes ["image/jpeg",
     * "image/png"]. ".svg" is dropped because it is unmapped and contains no slash.
     */
    private fun normalizeAcceptTypes(rawAcceptTypes: Array<out String>): List<String> {
        return rawAcceptTypes
            .flatMap { it.split(',') }
            .mapNotNull(::normalizeAcceptType)
            .distinct()
    }

    private fun normalizeAcceptType(rawAcceptType: String): String? {
        // Trimming and lowercasing let " .PNG" and "Image/PNG" hit the same branch below.
        val value = rawAcceptType.trim().lowercase(Locale.ROOT)
        if (value.isEmpty()) {
            return null
        }
        if (value == MIME_ANY) {
            return MIME_ANY
        }

        return when (value) {
            ".jpg", ".jpeg", "image/jpg" -> "image/jpeg"
            ".png", "image/png" -> "image/png"
            ".gif", "image/gif" -> "image/gif"
            ".bmp", "image/bmp" -> "image/bmp"
            ".webp", "image/webp" -> "image/webp"
            ".heic", "image/heic" -> "image/heic"
            ".heif", "image/heif" -> "image/heif"
            ".mp4", "video/mp4" -> "video/mp4"
            ".mov", "video/quicktime" -> "video/quicktime"
            ".m4v", "video/x-m4v" -> "video/x-m4v"
            ".avi", "video/x-msvideo" -> "video/x-msvideo"
            ".mkv", "video/x-matroska" -> "video/x-matroska"
            ".webm", "video/webm" -> "video/webm"
            ".mp3", "audio/mpeg" -> "audio/mpeg"
            ".wav", "audio/wav" -> "audio/wav"
            ".aac", "audio/aac" -> "audio/aac"
            ".flac", "audio/flac" -> "audio/flac"
            ".pdf", "application/pdf" -> "application/pdf"
            ".txt", "text/plain" -> "text/plain"
            ".csv", "text/csv" -> "text/csv"
            ".doc", "application/msword" -> "application/msword"
            ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            }
            ".xls", "application/vnd.ms-excel" -> "application/vnd.ms-excel"
            ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            }
            ".ppt", "application/vnd.ms-powerpoint" -> "application/vnd.ms-powerpoint"
            ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> {
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            }
            ".rar", "application/x-rar-compressed" -> "application/x-rar-compressed"
            ".zip", "application/zip" -> "application/zip"
            ".json", "application/json" -> "application/json"
            ".xml", ".html", ".htm", "text/html", "text/xml", "application/xml" -> {
                // HTML variants map to text/html. The XML variants, including text/xml, map to
                // application/xml.
                when (value) {
                    ".html", ".htm", "text/html" -> "text/html"
                    else -> "application/xml"
                }
            }
            "application/*" -> value
            else -> value.takeIf { it.contains('/') }
        }
    }

    /**
     * Typed fallbacks keep the list non-empty for IMAGE, VIDEO, MEDIA and FILE, so callers never
     * build a picker with no type.
     */
    private fun filterAcceptTypes(acceptTypes: List<String>, pickerType: PickerType?): List<String> {
        return when (pickerType) {
            null -> acceptTypes
            PickerType.IMAGE -> acceptTypes.filter { it.startsWith("image/") }.ifEmpty { listOf("image/*") }
            PickerType.VIDEO -> acceptTypes.filter { it.startsWith("video/") }.ifEmpty { listOf("video/*") }
            PickerType.MEDIA -> acceptTypes
                .filter { it.startsWith("image/") || it.startsWith("video/") }
                .ifEmpty { listOf("image/*", "video/*") }
            PickerType.FILE -> acceptTypes.ifEmpty { listOf(MIME_ANY) }
        }
    }

    private fun resolveBaseMimeType(acceptTypes: List<String>): String {
        if (acceptTypes.isEmpty() || acceptTypes.contains(MIME_ANY)) {
            return MIME_ANY
        }
        if (acceptTypes.size == 1) {
            return acceptTypes.first()
        }

        val primaryTypes = acceptTypes
            .mapNotNull { it.substringBefore('/', "").takeIf(String::isNotBlank) }
            .distinct()
        return if (primaryTypes.size == 1) {
            "${primaryTypes.first()}/*"
        } else {
            MIME_ANY
        }
    }

    /**
     * Compared against FileChooserParams.mode to decide whether multiple selection is requested.
     */
    private const val FILE_CHOOSER_MODE_OPEN_MULTIPLE: Int = 1
    /**
     * Wildcard type. It is used when the page accepts anything or when accepted types span several
     * primary types.
     */
    private const val MIME_ANY: String = "*/*"
    /**
     * The prefix is followed by the capture timestamp to form the display name of the inserted
     * row.
     */
    private const val IMAGE_DISPLAY_NAME_PREFIX: String = "hlweb_photo_"
    private const val VIDEO_DISPLAY_NAME_PREFIX: String = "hlweb_video_"
    private const val IMAGE_CAPTURE_MIME_TYPE: String = "image/jpeg"
    private const val VIDEO_CAPTURE_MIME_TYPE: String = "video/mp4"
    private const val MEDIA_DISPLAY_NAME_PATTERN: String = "yyyyMMdd_HHmmss"
    /**
     * Label of the ClipData item that carries the capture output URI.
     */
    private const val MEDIA_CAPTURE_OUTPUT_LABEL: String = "hlweb_capture_output"
}
