/*
 * Offers a DSL over PhotoPicker. Each pick call creates a new PhotoPickerDsl, lets the caller's
 * block fill in mediaType and a result callback, and then launches the picker only if the matching
 * callback was set. The support checks pass straight through to
 * PhotoPicker.isPhotoPickerSupported.
 */
package com.syralix.photopicker

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

/**
 * 媒体选择启动器 - DSL 风格
 */
class PhotoPickerLauncher(private val photoPicker: PhotoPicker) {

    constructor(activity: ComponentActivity) : this(PhotoPicker.with(activity))

    constructor(fragment: Fragment) : this(PhotoPicker.with(fragment))

    /**
     * 单选
     *
     * 使用示例：
     * ```kotlin
     * launcher.pickSingle {
     *     mediaType = MediaType.IMAGE_AND_VIDEO
     *     onSingleResult { uri ->
     *         // 处理结果
     *     }
     * }
     * ```
     */
    fun pickSingle(block: PhotoPickerDsl.() -> Unit) {
        val dsl = PhotoPickerDsl()
        dsl.block()

        // If the block never sets onSingleResult, nothing is launched and no callback runs. Only
        // onSingleResult is checked here, so setting onMultipleResult alone has no effect.
        dsl.onSingleResult?.let { callback ->
            photoPicker.mediaType(dsl.mediaType)
                .pick(callback)
        }
    }

    /**
     * 多选
     */
    fun pickMultiple(block: PhotoPickerDsl.() -> Unit) {
        val dsl = PhotoPickerDsl()
        dsl.block()

        // Only onMultipleResult is read. A block that sets only onSingleResult launches nothing
        // here.
        dsl.onMultipleResult?.let { callback ->
            photoPicker.mediaType(dsl.mediaType)
                .pickMultiple(callback)
        }
    }

    /**
     * 检查设备是否支持原生 Photo Picker
     */
    fun isPhotoPickerSupported(context: Context): Boolean {
        return PhotoPicker.isPhotoPickerSupported(context)
    }

    /**
     * 检查是否支持多选
     */
    fun isMultipleSelectionSupported(context: Context): Boolean {
        // Returns the same check as isPhotoPickerSupported; there is no separate test for multiple
        // selection.
        return PhotoPicker.isPhotoPickerSupported(context)
    }
}
