package com.syralix.feedback.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.SizeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object OtherUtils {
    private const val TAG = "OtherUtils"

    /**
     * Server time forms: ISO 8601 with or without zone and millis, and the plain "yyyy-MM-dd HH:mm:ss".
     */
    private val DATE_PATTERNS = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss"
    )

    fun dp2px(dpValue: Float): Int = SizeUtils.dp2px(dpValue)

    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Parses a server timestamp; null when it matches none of the known forms.
     */
    fun parseISO8601Date(text: String): Date? {
        val value = text.trim().replace("Z", "+00:00")
        for (pattern in DATE_PATTERNS) {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.isLenient = false
            if (!pattern.endsWith("XXX") && pattern.contains('T')) {
                format.timeZone = TimeZone.getTimeZone("UTC")
            }
            try {
                return format.parse(value) ?: continue
            } catch (e: ParseException) {
                // try the next form
            }
        }
        Log.w(TAG, "parseISO8601Date: unknown time $text")
        return null
    }

    /**
     * Local time for the history lists and detail, e.g. "2024-01-05 09:03".
     */
    fun formatDateTime(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)

    /**
     * Duration of a picked video as "mm:ss"; "00:00" when it can't be read.
     */
    fun getVideoDuration(uri: Uri, context: Context): String = readDuration { it.setDataSource(context, uri) }

    /**
     * Duration of an uploaded (remote) video as "mm:ss"; "00:00" when it can't be read.
     */
    fun getVideoDetailDuration(uri: Uri, context: Context): String = readDuration {
        if (uri.scheme == "http" || uri.scheme == "https") {
            it.setDataSource(uri.toString(), HashMap())
        } else {
            it.setDataSource(context, uri)
        }
    }

    private fun readDuration(source: (MediaMetadataRetriever) -> Unit): String {
        val retriever = MediaMetadataRetriever()
        val millis = try {
            source(retriever)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            Log.w(TAG, "readDuration: $e")
            0L
        } finally {
            runCatching { retriever.release() }
        }
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
