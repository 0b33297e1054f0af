/*
 * Builds Intents for picking images, videos or both. On API 33 and later it uses the system photo
 * picker action; earlier versions use ACTION_GET_CONTENT restricted by MIME type to openable
 * content. createPickIntent holds the shared logic for the single-kind pickers, and getPickAction
 * chooses the action for all three.
 */
package com.qiyukf;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

/**
 * 相册、视频等多媒体选择
 */
public final class MediaPickIntents {

    private static final String[] IMAGE_MIME_TYPES = new String[]{"image/*"};
    private static final String[] VIDEO_MIME_TYPES = new String[]{"video/*"};
    private static final String[] ALL_MIME_TYPES = new String[]{"image/*", "video/*"};

    /**
     * 选择多种媒体（可以同时选图片和视频）
     *
     * @param allowMultiple 是否允许多选
     */
    public static Intent createMediaPickIntent(boolean allowMultiple) {
        String action = getPickAction();
        Intent intent = new Intent(action);
        // No type is set on the photo picker here, so it is not narrowed to images or videos; with
        // allowMultiple false no limit is added, and the picker returns one item.
        if ("android.provider.action.PICK_IMAGES".equals(action)) {
            if (allowMultiple) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 9);
            }
            return intent;
        }

        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, ALL_MIME_TYPES);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        return intent;
    }

    /**
     * @param allowMultiple 是否允许多选
     */
    public static Intent createImagePickIntent(boolean allowMultiple) {
        return createPickIntent("image/*", IMAGE_MIME_TYPES, allowMultiple);
    }

    /**
     * @param allowMultiple 是否允许多选
     */
    public static Intent createVideoPickIntent(boolean allowMultiple) {
        return createPickIntent("video/*", VIDEO_MIME_TYPES, allowMultiple);
    }

    private static String getPickAction() {
        if (Build.VERSION.SDK_INT >= 33) {
            return MediaStore.ACTION_PICK_IMAGES;
        } else {
            return Intent.ACTION_GET_CONTENT;
        }
    }

    private static Intent createPickIntent(String mimeType, String[] mimeTypes, boolean allowMultiple) {
        String action = getPickAction();
        Intent intent = new Intent(action);
        // The photo picker takes the single MIME type through setType; the mimeTypes array is only
        // used on the older path.
        if ("android.provider.action.PICK_IMAGES".equals(action)) {
            intent.setType(mimeType);
            if (allowMultiple) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 9);
            }
            return intent;
        }

        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        return intent;
    }
}
