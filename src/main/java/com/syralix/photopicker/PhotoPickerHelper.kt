/*
 * Wraps one PhotoPicker, obtained from PhotoPicker.with for an activity or fragment, behind
 * listener-style methods. Each method first picks a media type on that picker, through image(),
 * video(), imageAndVideo() or mediaType(options.mediaType). It then calls pick or pickMultiple
 * with a lambda that passes the result to the listener unchanged. The single-pick methods take
 * OnSingleMediaPickedListener and the multiple-pick methods take OnMultipleMediaPickedListener.
 */
package com.syralix.photopicker

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

/**
 * 媒体选择器辅助类
 */
class PhotoPickerHelper {

    /**
     * Set once by whichever constructor runs, and reused by every pick call on this helper.
     */
    private val photoPicker: PhotoPicker

    constructor(activity: ComponentActivity) {
        photoPicker = PhotoPicker.with(activity)
    }

    constructor(fragment: Fragment) {
        photoPicker = PhotoPicker.with(fragment)
    }

    /**
     * 选择单张图片
     */
    fun pickSingleImage(listener: OnSingleMediaPickedListener) {
        photoPicker.image()
            .pick { uri ->
                listener.onPicked(uri)
            }
    }

    /**
     * 选择单个视频
     */
    fun pickSingleVideo(listener: OnSingleMediaPickedListener) {
        photoPicker.video()
            .pick { uri ->
                listener.onPicked(uri)
            }
    }

    /**
     * 选择单个媒体文件（图片或视频）
     */
    fun pickSingleMedia(listener: OnSingleMediaPickedListener) {
        photoPicker.imageAndVideo()
            .pick { uri ->
                listener.onPicked(uri)
            }
    }

    /**
     * 选择多张图片
     */
    fun pickMultipleImages(listener: OnMultipleMediaPickedListener) {
        photoPicker.image()
            .pickMultiple { uris ->
                listener.onPicked(uris)
            }
    }

    /**
     * 选择多个视频
     */
    fun pickMultipleVideos(listener: OnMultipleMediaPickedListener) {
        photoPicker.video()
            .pickMultiple { uris ->
                listener.onPicked(uris)
            }
    }

    /**
     * 选择多个媒体文件
     */
    fun pickMultipleMedia(listener: OnMultipleMediaPickedListener) {
        photoPicker.imageAndVideo()
            .pickMultiple { uris ->
                listener.onPicked(uris)
            }
    }

    /**
     * 单选（根据选项）
     */
    fun pickSingle(
        options: PhotoPickerOptions,
        listener: OnSingleMediaPickedListener
    ) {
        // Only mediaType is read from options, so two options objects with the same mediaType lead
        // to the same call.
        photoPicker.mediaType(options.mediaType)
            .pick { uri ->
                listener.onPicked(uri)
            }
    }

    /**
     * 多选（根据选项）
     */
    fun pickMultiple(
        options: PhotoPickerOptions,
        listener: OnMultipleMediaPickedListener
    ) {
        // Same type selection as pickSingle, but it goes to pickMultiple, so the listener receives
        // the collection of URIs.
        photoPicker.mediaType(options.mediaType)
            .pickMultiple { uris ->
                listener.onPicked(uris)
            }
    }
}
