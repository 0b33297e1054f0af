/*
 * Adapts Glide to the Unicorn SDK's image-loader interface: loadImage decodes a URI to a Bitmap
 * asynchronously and reports the outcome through the given listener, while loadImageSync always
 * returns null. Listener calls go through two helpers that catch and log any exception the
 * listener throws.
 */
package com.syralix.feedback.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

class GlideImageLoader(context: Context) : UnicornImageLoader {

    /**
     * Keeping the application context ties Glide requests to the app's lifetime rather than to a
     * single screen.
     */
    private val context: Context = context.applicationContext
    override fun loadImageSync(
        uri: String,
        width: Int,
        height: Int
    ): Bitmap? {
        return null
    }

    override fun loadImage(
        uri: String,
        width: Int,
        height: Int,
        listener: ImageLoaderListener
    ) {
        // An empty URI fails at once through the listener without starting Glide.
        if (uri.isEmpty()) {
            notifyLoadFailed(listener, IllegalArgumentException("load image with empty uri"))
            return
        }

        Glide.with(context)
            .asBitmap()
            .load(uri)
            .into(object : CustomTarget<Bitmap>(resolveSize(width), resolveSize(height)) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    notifyLoadComplete(listener, resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // no-op
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    // no-op
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    notifyLoadFailed(listener, IllegalStateException("image load failed"))
                }
            })
    }

    /**
     * Glide's CustomTarget only takes positive sizes or Target.SIZE_ORIGINAL, so a width of 0 or
     * -1 loads the image at its original size.
     */
    private fun resolveSize(value: Int): Int = if (value > 0) value else Target.SIZE_ORIGINAL

    private fun notifyLoadFailed(listener: ImageLoaderListener, throwable: Throwable) {
        // A throwing listener is logged at warning level instead of propagating into Glide's
        // callback.
        runCatching { listener.onLoadFailed(throwable) }
            .onFailure { error -> Log.w(TAG, "onLoadFailed callback error", error) }
    }

    private fun notifyLoadComplete(listener: ImageLoaderListener, bitmap: Bitmap) {
        runCatching { listener.onLoadComplete(bitmap) }
            .onFailure { error -> Log.w(TAG, "onLoadComplete callback error", error) }
    }

    companion object {
        private const val TAG = "GlideImageLoader"
    }
}
