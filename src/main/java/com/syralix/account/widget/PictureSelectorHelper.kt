package com.syralix.account.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * The picture selector's engines for the avatar: a square centre crop written to the requested
 * file, and a JPEG compression of each picture picked.
 */
object PictureSelectorHelper {

    private const val TAG = "PictureSelectorHelper"
    private const val MAX_SIDE = 1080
    private const val JPEG_QUALITY = 80

    fun getSelectorUIStyle(context: Context): PictureSelectorStyle = PictureSelectorStyle()

    /**
     * Crops the picture to its centred square, writes it to the destination and hands the result
     * to the fragment as the crop screen would, under [UCrop.REQUEST_CROP]'s output key.
     */
    fun getCropFileEngine(context: Context): CropFileEngine =
        CropFileEngine { fragment: Fragment, srcUri: Uri, destinationUri: Uri, _: ArrayList<String>, requestCode: Int ->
            val appContext = context.applicationContext
            val result = runCatching {
                val source = appContext.contentResolver.openInputStream(srcUri)
                    ?.use { BitmapFactory.decodeStream(it) } ?: error("cannot read $srcUri")
                val side = minOf(source.width, source.height)
                val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
                appContext.contentResolver.openOutputStream(destinationUri)?.use {
                    square.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
                } ?: error("cannot write $destinationUri")
            }
            result.exceptionOrNull()?.let { Log.e(TAG, "crop failed: ${it.message}") }
            val data = Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destinationUri)
            val resultCode = if (result.isSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED
            Handler(Looper.getMainLooper()).post {
                @Suppress("DEPRECATION")
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

    /**
     * Scales each picture to at most [MAX_SIDE] pixels a side and writes it as JPEG to the cache;
     * a picture that cannot be read is passed on uncompressed.
     */
    fun getCompressFileEngine(): CompressFileEngine =
        CompressFileEngine { context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener? ->
            for (uri in source) {
                val compressed = runCatching {
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                    var sample = 1
                    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
                    val bitmap = context.contentResolver.openInputStream(uri)?.use {
                        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
                    } ?: return@runCatching null
                    val out = File(context.cacheDir, "compress_${System.currentTimeMillis()}.jpg")
                    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                    out.absolutePath
                }.getOrNull()
                call?.onCallback(uri.toString(), compressed)
            }
        }

    fun printLocalMediaInfo(media: LocalMedia) {
        Log.d(
            TAG,
            "media: path=${media.path}, realPath=${media.realPath}, cutPath=${media.cutPath}, " +
                "compressPath=${media.compressPath}, size=${media.size}, ${media.width}x${media.height}, " +
                "mimeType=${media.mimeType}"
        )
    }
}
