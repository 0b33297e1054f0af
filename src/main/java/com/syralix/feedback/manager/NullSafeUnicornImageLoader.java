/*
 * Wraps another UnicornImageLoader so that null URLs and anything the wrapped loader throws end as
 * a null bitmap or an onLoadFailed callback. Errors never reach the caller.
 */
package com.syralix.feedback.manager;

import android.graphics.Bitmap;
import android.util.Log;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class NullSafeUnicornImageLoader implements UnicornImageLoader {

    private static final String TAG = "NullSafeUnicornImageLoader";

    private final UnicornImageLoader delegate;

    public NullSafeUnicornImageLoader(UnicornImageLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Bitmap loadImageSync(String url, int width, int height) {
        // A null URL returns null without calling the delegate. Any Throwable from the delegate is
        // logged and also returns null.
        if (url == null) {
            return null;
        }

        try {
            return delegate.loadImageSync(url, width, height);
        } catch (Throwable throwable) {
            Log.w(TAG, "loadImageSync error", throwable);
            return null;
        }
    }

    @Override
    public void loadImage(String url, int width, int height, final ImageLoaderListener listener) {
        // Without a listener the result cannot be reported, so the request is dropped before the
        // delegate is called.
        if (listener == null) {
            return;
        }

        if (url == null) {
            notifyLoadFailed(listener, new IllegalArgumentException("load image with null uri"));
            return;
        }

        try {
            delegate.loadImage(url, width, height, listener);
        } catch (Throwable throwable) {
            notifyLoadFailed(listener, throwable);
        }
    }

    /**
     * Anything the listener itself throws is only logged, so a failing callback cannot escape
     * loadImage.
     */
    private void notifyLoadFailed(final ImageLoaderListener listener, Throwable throwable) {
        try {
            listener.onLoadFailed(throwable);
        } catch (Throwable callbackThrowable) {
            Log.w(TAG, "onLoadFailed callback error", callbackThrowable);
        }
    }
}
