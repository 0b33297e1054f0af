/*
 * Draws the incoming bitmap onto a bitmap of the requested output size without scaling it,
 * centred, and gives Glide a fixed disk cache key so cached results of this transformation can be
 * told apart from other transformations.
 */
package com.ralvimex.feedlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 自定义转换器，继承自BitmapTransformation
 *
 * 这个转换器的主要作用是将图片居中显示。它会根据传入的目标宽度和高度计算偏移量，并将原图不缩放地居中绘制到目标尺寸的位图上。
 */
public class CenterTransformation extends BitmapTransformation {

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // Half the spare width, e.g. output 300 and source 100 gives left 100; a source wider than
        // the output gives a negative offset, so both side edges are cut off equally.
        float left = (outWidth - width) / 2f;

        float top = (outHeight - height) / 2f;

        // If the pool hands back no bitmap, a new ARGB_8888 bitmap of the output size is created
        // instead.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        }
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(toTransform, left, top, null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every instance writes the same constant, so all instances share one cache key.
        messageDigest.update("center_transformation".getBytes());
    }
}
