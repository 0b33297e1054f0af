/*
 * Turns JSON payload strings into WeChat OpenSDK requests that open a mini program, share a
 * webpage card or share a mini program card. Each public method runs the same steps: parse the
 * payload, validate and normalise its fields, get an API instance, check that WeChat is installed,
 * then send. The two share methods build a JPEG thumbnail first, inside a main-thread coroutine
 * scope that moves file and network work onto the IO dispatcher. Most failures end in one shared
 * toast, and destroy cancels any share still pending.
 */
package com.syralix.larkc1.wechat

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.max

/**
 * Holds the activity for toasts, resources, the content resolver and the cache directory, so one
 * instance should not outlive that activity.
 */
class WechatBridgeDelegate(
    private val activity: Activity
) {
    companion object {
        private const val TAG = "WebWechatJsBridge"
        private const val MINI_PROGRAM_APP_ID_PREFIX = "wx"
        private const val IMAGE_CONNECT_TIMEOUT_MS = 5 * 1000
        private const val IMAGE_READ_TIMEOUT_MS = 5 * 1000
        /**
         * Thumbnail limits: the long edge is scaled to at most 512 px and the JPEG aims for 128
         * KiB. Quality drops from 95 in steps of 10 while above 60, and then the image shrinks by
         * 0.85 per step while both edges stay above 120 px.
         */
        private const val WECHAT_THUMB_MAX_EDGE = 512
        private const val WECHAT_THUMB_MAX_BYTES = 128 * 1024
        private const val WECHAT_THUMB_MIN_EDGE = 120
        private const val WECHAT_THUMB_INITIAL_QUALITY = 95
        private const val WECHAT_THUMB_MIN_QUALITY = 60
        private const val WECHAT_THUMB_QUALITY_STEP = 10
        private const val WECHAT_THUMB_SCALE_FACTOR = 0.85f
        private const val SHARE_TYPE_WEBPAGE = "webpage"
        private const val SHARE_SCENE_SESSION = "session"
        private const val SHARE_SCENE_TIMELINE = "timeline"
    }

    /**
     * SupervisorJob keeps one failed share from cancelling the others. Main.immediate keeps
     * sendReq and the toasts on the main thread, and a call already on it starts without a
     * re-dispatch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Sends the request synchronously, with no coroutine, because no thumbnail is needed. Each
     * early return has already logged and shown its own toast.
     */
    fun openMiniProgram(payload: String) {
        val json = parsePayload(payload, "openMiniProgram") ?: return
        val userName = getMiniProgramUserName(json)
        if (userName.isBlank()) {
            LogUtil.w(TAG) { "openMiniProgram: mini program userName is blank" }
            showOperateFailedToast()
            return
        }
        // An appId ("wx...") is not accepted here; the mini program original id is required.
        if (userName.startsWith(MINI_PROGRAM_APP_ID_PREFIX, ignoreCase = true)) {
            LogUtil.w(TAG) {
                "openMiniProgram: WXLaunchMiniProgram.Req.userName requires mini program original id, not appId=$userName"
            }
            showOperateFailedToast()
            return
        }

        // The appId from the payload, read as "appId" or "appid", is passed through, and it may be
        // blank. A null result ends the call with the failure toast.
        val api = WechatApiProvider.create(activity, getWechatAppId(json)) ?: run {
            showOperateFailedToast()
            return
        }
        // The not-installed case shows its own message, not the generic failure toast.
        if (!api.isWXAppInstalled) {
            LogUtil.w(TAG) { "openMiniProgram: WeChat is not installed" }
            AcToastUtils.showShortToast(activity.getString(R.string.wechat_not_installed))
            return
        }

        val req = WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            // Path and query are joined by buildMiniProgramPath. The mini program type comes only
            // from the envVersion string here, unlike shareWechatMiniCard, which also accepts a
            // numeric miniprogramType.
            this.path = buildMiniProgramPath(json.optString("path"), json.optString("query"))
            miniprogramType = toMiniProgramType(json.optString("envVersion"))
        }
        val success = api.sendReq(req)
        if (!success) {
            LogUtil.w(TAG) { "openMiniProgram: send request failed" }
            showOperateFailedToast()
        }
    }

    /**
     * Accepts type "webpage", a blank type or no type at all, and rejects any other type. The link
     * is read from "link" and falls back to "url", and the title must not be blank.
     */
    fun shareWechatCard(payload: String) {
        val json = parsePayload(payload, "shareWechatCard") ?: return
        val shareType = json.optString("type", SHARE_TYPE_WEBPAGE)
        if (shareType.isNotBlank() && shareType != SHARE_TYPE_WEBPAGE) {
            LogUtil.w(TAG) { "shareWechatCard: unsupported type=$shareType" }
            showOperateFailedToast()
            return
        }
        val link = json.optString("link").ifBlank { json.optString("url") }
        val title = json.optString("title")
        if (link.isBlank() || title.isBlank()) {
            LogUtil.w(TAG) { "shareWechatCard: link or title is blank" }
            showOperateFailedToast()
            return
        }

        val api = WechatApiProvider.create(activity) ?: run {
            showOperateFailedToast()
            return
        }
        if (!api.isWXAppInstalled) {
            LogUtil.w(TAG) { "shareWechatCard: WeChat is not installed" }
            AcToastUtils.showShortToast(activity.getString(R.string.wechat_not_installed))
            return
        }

        // Validation and the installed check run before launch, so the coroutine only builds the
        // thumbnail and sends. A null thumbnail still sends the card, just without an image.
        scope.launch {
            val thumbData = buildShareThumbData(
                imageUrl = json.optString("imageUrl"),
                imagePath = json.optString("imagePath")
            )
            val webpage = WXWebpageObject(link)
            val message = WXMediaMessage(webpage).apply {
                this.title = title
                description = json.optString("desc")
                this.thumbData = thumbData
            }
            val req = SendMessageToWX.Req().apply {
                // The transaction is "webpage_" plus the current epoch milliseconds.
                transaction = "${SHARE_TYPE_WEBPAGE}_${System.currentTimeMillis()}"
                this.message = message
                // Here the scene is always read as a string: "timeline" in any case selects
                // WXSceneTimeline, and anything else, including a missing key, selects
                // WXSceneSession.
                scene = toShareScene(json.optString("scene", SHARE_SCENE_SESSION))
            }
            val success = api.sendReq(req)
            if (!success) {
                LogUtil.w(TAG) { "shareWechatCard: send request failed" }
                showOperateFailedToast()
            }
        }
    }

    /**
     * The fallback URL is read from webpageUrl, then link, then url. Unlike shareWechatCard, a
     * blank title is allowed, but path must not be blank.
     */
    fun shareWechatMiniCard(payload: String) {
        val json = parsePayload(payload, "shareWechatMiniCard") ?: return
        val userName = getMiniProgramUserName(json)
        val path = json.optString("path")
        val webpageUrl = json.optString("webpageUrl")
            .ifBlank { json.optString("link").ifBlank { json.optString("url") } }
        if (userName.isBlank() || path.isBlank() || webpageUrl.isBlank()) {
            LogUtil.w(TAG) { "shareWechatMiniCard: userName, path or webpageUrl is blank" }
            showOperateFailedToast()
            return
        }
        if (userName.startsWith(MINI_PROGRAM_APP_ID_PREFIX, ignoreCase = true)) {
            LogUtil.w(TAG) {
                "shareWechatMiniCard: WXMiniProgramObject.userName requires mini program original id, not appId=$userName"
            }
            showOperateFailedToast()
            return
        }

        val api = WechatApiProvider.create(activity, getWechatAppId(json)) ?: run {
            showOperateFailedToast()
            return
        }
        if (!api.isWXAppInstalled) {
            LogUtil.w(TAG) { "shareWechatMiniCard: WeChat is not installed" }
            AcToastUtils.showShortToast(activity.getString(R.string.wechat_not_installed))
            return
        }

        scope.launch {
            val miniProgramObject = WXMiniProgramObject().apply {
                this.webpageUrl = webpageUrl
                this.userName = userName
                this.path = buildMiniProgramPath(path, json.optString("query"))
                // withShareTicket defaults to true when the key is absent.
                withShareTicket = json.optBoolean("withShareTicket", true)
                miniprogramType = getMiniProgramType(json)
            }
            val message = WXMediaMessage(miniProgramObject).apply {
                title = json.optString("title")
                description = json.optString("desc")
                thumbData = buildShareThumbData(json.optString("imageUrl"), json.optString("imagePath"))
            }
            val req = SendMessageToWX.Req().apply {
                transaction = "mini_program_${System.currentTimeMillis()}"
                this.message = message
                // Scene resolution differs from shareWechatCard: a present "scene" key is read as
                // a number, as explained at getShareScene.
                scene = getShareScene(json)
            }
            val success = api.sendReq(req)
            if (!success) {
                LogUtil.w(TAG) { "shareWechatMiniCard: send request failed" }
                showOperateFailedToast()
            }
        }
    }

    /**
     * Cancels the scope for good. Later share calls still validate and check installation, but
     * their launched block never runs. Calls to openMiniProgram are not affected.
     */
    fun destroy() {
        scope.cancel()
    }

    /**
     * Catches any Throwable, including malformed JSON, then logs it and shows the failure toast
     * itself. Callers only need to return on null.
     */
    private fun parsePayload(payload: String, action: String): JSONObject? {
        return try {
            JSONObject(payload)
        } catch (e: Throwable) {
            LogUtil.e(TAG, { "$action: payload parse failed" }, { e })
            showOperateFailedToast()
            null
        }
    }

    /**
     * Joins a query onto a path with "?" or "&". For example, ("pages/index", "?a=1") gives
     * "pages/index?a=1", and ("pages/a?x=1", "b=2") gives "pages/a?x=1&b=2". A blank query returns
     * the path alone, and a blank path returns it without the query.
     */
    private fun buildMiniProgramPath(path: String, query: String): String {
        // A path made only of whitespace becomes an empty string.
        val safePath = path.ifBlank { "" }
        val safeQuery = query.trimStart('?')
        if (safePath.isBlank() || safeQuery.isBlank()) {
            return safePath
        }
        val separator = if (safePath.contains("?")) "&" else "?"
        return "$safePath$separator$safeQuery"
    }

    /**
     * Trims and lowercases the value, then maps develop or preview to 2 and trial to 1. Anything
     * else, including a blank value, maps to 0.
     */
    private fun toMiniProgramType(envVersion: String): Int {
        return when (envVersion.trim().lowercase()) {
            "develop", "preview" -> 2
            "trial" -> 1
            else -> 0
        }
    }

    private fun toShareScene(scene: String): Int {
        return when (scene.trim().lowercase()) {
            SHARE_SCENE_TIMELINE -> SendMessageToWX.Req.WXSceneTimeline
            else -> SendMessageToWX.Req.WXSceneSession
        }
    }

    private fun getWechatAppId(json: JSONObject): String {
        return json.optString("appId").ifBlank { json.optString("appid") }
    }

    /**
     * Reads the mini program id from userName, then originalId, then ghId, taking the first one
     * that is not blank. The result is empty when all three are blank.
     */
    private fun getMiniProgramUserName(json: JSONObject): String {
        return json.optString("userName")
            .ifBlank { json.optString("originalId") }
            .ifBlank { json.optString("ghId") }
    }

    /**
     * An explicit miniprogramType wins and is clamped to 0..2, so 5 gives 2 and -1 gives 0. A
     * value that is not numeric gives 0. Without the key, the envVersion string mapping applies.
     */
    private fun getMiniProgramType(json: JSONObject): Int {
        if (json.has("miniprogramType")) {
            return json.optInt("miniprogramType", 0)
                .coerceIn(0, 2)
        }
        return toMiniProgramType(json.optString("envVersion"))
    }

    /**
     * When the key exists, optInt takes a number, or a numeric string, as it is. A word such as
     * "timeline" cannot be parsed and yields WXSceneSession. Without the key, the fallback
     * "session" also maps to WXSceneSession.
     */
    private fun getShareScene(json: JSONObject): Int {
        if (json.has("scene")) {
            return json.optInt("scene", SendMessageToWX.Req.WXSceneSession)
        }
        return toShareScene(json.optString("scene", SHARE_SCENE_SESSION))
    }

    /**
     * Tries sources in a fixed order: imagePath, then imageUrl, then the launcher icon. It returns
     * the first one that gives bytes, so it returns null only when even the icon fails.
     */
    private suspend fun buildShareThumbData(imageUrl: String, imagePath: String = ""): ByteArray? {
        val localThumbData = withContext(Dispatchers.IO) {
            buildLocalThumbData(imagePath)
        }
        if (localThumbData != null) {
            return localThumbData
        }

        if (imageUrl.isNotBlank()) {
            val thumbData = withContext(Dispatchers.IO) {
                val cachedImage = downloadImageToCache(imageUrl)
                cachedImage?.let { decodeImageFileToWechatThumbData(it) }
            }
            if (thumbData != null) {
                return thumbData
            }
        }

        return buildDefaultThumbData()
    }

    private fun buildLocalThumbData(imagePath: String): ByteArray? {
        val source = imagePath.trim()
        if (source.isBlank()) {
            return null
        }

        return when {
            source.startsWith("http://", ignoreCase = true) ||
                    source.startsWith("https://", ignoreCase = true) -> {
                downloadImageToCache(source)?.let { decodeImageFileToWechatThumbData(it) }
            }

            source.startsWith("content://", ignoreCase = true) -> {
                copyContentUriToCache(Uri.parse(source))?.let { decodeImageFileToWechatThumbData(it) }
            }

            source.startsWith("file://", ignoreCase = true) -> {
                val path = Uri.parse(source).path ?: return null
                decodeImageFileToWechatThumbData(File(path))
            }

            else -> {
                decodeImageFileToWechatThumbData(File(source))
            }
        }
    }

    /**
     * When openInputStream returns null, no output stream is opened and the returned file does not
     * exist. decodeImageFileToWechatThumbData then returns null at its exists check.
     */
    private fun copyContentUriToCache(uri: Uri): File? {
        return try {
            val cacheFile = createWechatThumbCacheFile()
            activity.contentResolver.openInputStream(uri)?.use { input ->
                cacheFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            cacheFile
        } catch (e: Throwable) {
            LogUtil.e(TAG, { "copyContentUriToCache: unexpected error" }, { e })
            null
        }
    }

    private fun downloadImageToCache(imageUrl: String): File? {
        return try {
            val connection = (URL(imageUrl).openConnection() as HttpURLConnection).apply {
                connectTimeout = IMAGE_CONNECT_TIMEOUT_MS
                readTimeout = IMAGE_READ_TIMEOUT_MS
                instanceFollowRedirects = true
            }

            try {
                // Any status outside 200..299 gives null. The finally block still disconnects on
                // this early return and on exceptions.
                if (connection.responseCode !in 200..299) {
                    LogUtil.w(TAG) { "downloadImageToCache: http status=${connection.responseCode}" }
                    return null
                }
                val cacheFile = createWechatThumbCacheFile()
                connection.inputStream.use { input ->
                    cacheFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                cacheFile
            } finally {
                connection.disconnect()
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, { "downloadImageToCache: unexpected error" }, { e })
            null
        }
    }

    private fun createWechatThumbCacheFile(): File {
        // Each downloaded or copied image is written to its own file in the activity cache
        // directory, named with the current milliseconds.
        return File(activity.cacheDir, "wechat_mini_card_thumb_${System.currentTimeMillis()}")
    }

    private fun decodeImageFileToWechatThumbData(imageFile: File): ByteArray? {
        if (!imageFile.exists()) {
            return null
        }

        // The bounds-only decode reads the dimensions without allocating pixels. A file that is
        // not a decodable image leaves them non-positive, which rejects it here.
        val boundsOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(imageFile.absolutePath, boundsOptions)
        if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) {
            LogUtil.w(TAG) { "decodeImageFileToWechatThumbData: invalid image=${imageFile.absolutePath}" }
            return null
        }

        val decodeOptions = BitmapFactory.Options().apply {
            // Subsampling keeps the decoded bitmap near twice the target edge, and
            // toWechatThumbData does the exact scaling afterwards.
            inSampleSize = calculateInSampleSize(boundsOptions, WECHAT_THUMB_MAX_EDGE)
        }
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, decodeOptions) ?: return null
        return toWechatThumbData(bitmap)
    }

    /**
     * Any failure in decoding the icon gives null, so the share goes out without a thumbnail.
     */
    private fun buildDefaultThumbData(): ByteArray? {
        return try {
            val bitmap = BitmapFactory.decodeResource(activity.resources, com.syralix.larkc1.R.mipmap.ic_launcher)
            bitmap?.let { toWechatThumbData(it) }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Doubles the sample size while either edge, divided by it, is still above 2 * maxEdge. For
     * example, 4000x3000 with maxEdge 512 has a threshold of 1024: size 2 gives 2000, too big, and
     * size 4 gives 1000 and 750, so it returns 4.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, maxEdge: Int): Int {
        var sampleSize = 1
        while (
            options.outWidth / sampleSize > maxEdge * 2 ||
            options.outHeight / sampleSize > maxEdge * 2
        ) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * Takes ownership of source and recycles every intermediate bitmap, including the last one, so
     * callers must not reuse the bitmap they pass in. It returns the JPEG bytes.
     */
    private fun toWechatThumbData(source: Bitmap): ByteArray {
        var bitmap = scaleToMaxEdge(source, WECHAT_THUMB_MAX_EDGE)
        // Recycles the source only when scaling produced a new bitmap. When scaleToMaxEdge
        // returned the source itself, recycling it would destroy the bitmap still being
        // compressed.
        if (bitmap !== source) {
            source.recycle()
        }

        var quality = WECHAT_THUMB_INITIAL_QUALITY
        var bytes = compressToJpeg(bitmap, quality)
        while (bytes.size > WECHAT_THUMB_MAX_BYTES && quality > WECHAT_THUMB_MIN_QUALITY) {
            quality -= WECHAT_THUMB_QUALITY_STEP
            bytes = compressToJpeg(bitmap, quality)
        }

        // When quality alone cannot reach 128 KiB, this loop shrinks the bitmap by 0.85 per step
        // and compresses at quality 60. For example, 512x384 becomes 435x326. If either edge
        // reaches 120 px first, the loop stops and the bytes can still be above the cap.
        while (
            bytes.size > WECHAT_THUMB_MAX_BYTES &&
            bitmap.width > WECHAT_THUMB_MIN_EDGE &&
            bitmap.height > WECHAT_THUMB_MIN_EDGE
        ) {
            val scaled = scaleBy(bitmap, WECHAT_THUMB_SCALE_FACTOR)
            // scaleBy returns the same bitmap when rounding leaves the size unchanged. Breaking
            // here avoids recycling the bitmap still in use and looping forever.
            if (scaled === bitmap) {
                break
            }
            bitmap.recycle()
            bitmap = scaled
            bytes = compressToJpeg(bitmap, WECHAT_THUMB_MIN_QUALITY)
        }

        bitmap.recycle()
        return bytes
    }

    private fun scaleToMaxEdge(source: Bitmap, maxEdge: Int): Bitmap {
        val longEdge = max(source.width, source.height)
        if (longEdge <= maxEdge) {
            return source
        }
        // For example, 1000x750 with maxEdge 512 gives a ratio of 0.512 and a 512x384 result. Each
        // edge is kept at 1 px or more.
        val ratio = maxEdge.toFloat() / longEdge.toFloat()
        val targetWidth = (source.width * ratio).toInt().coerceAtLeast(1)
        val targetHeight = (source.height * ratio).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
    }

    private fun scaleBy(source: Bitmap, scaleFactor: Float): Bitmap {
        val targetWidth = (source.width * scaleFactor).toInt().coerceAtLeast(1)
        val targetHeight = (source.height * scaleFactor).toInt().coerceAtLeast(1)
        // Returning the source when the size would not change tells the caller that no new bitmap
        // exists.
        if (targetWidth == source.width && targetHeight == source.height) {
            return source
        }
        return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
    }

    /**
     * Compresses into a fresh in-memory buffer each time, so every quality step encodes the whole
     * bitmap again.
     */
    private fun compressToJpeg(source: Bitmap, quality: Int): ByteArray {
        return ByteArrayOutputStream().use { buffer ->
            source.compress(Bitmap.CompressFormat.JPEG, quality, buffer)
            buffer.toByteArray()
        }
    }

    /**
     * The single message for parse, validation, API and send failures. Only a missing WeChat
     * install shows a different text.
     */
    private fun showOperateFailedToast() {
        AcToastUtils.showShortToast(activity.getString(R.string.device_set_fail))
    }
}
