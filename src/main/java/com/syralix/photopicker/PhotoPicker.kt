package com.syralix.photopicker

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * PhotoPicker - A simplified wrapper around ActivityResultContracts.PickVisualMedia
 *
 * Provides a convenient API for selecting single or multiple media items from the system Photo Picker.
 * Supports images and videos.
 *
 * Example usage:
 * ```
 * val photoPicker = PhotoPicker.with(activity, maxSelection = 5)
 *
 * // Fluent API
 * photoPicker.image().pick { uri -> }
 * photoPicker.video().pick { uri -> }
 * photoPicker.imageAndVideo().pickMultiple { uris -> }
 *
 * // Direct API
 * photoPicker.pick { uri -> }
 * photoPicker.pickMultiple { uris -> }
 * ```
 */
class PhotoPicker private constructor(
    private val singleLauncher: Launcher,
    private val multipleLauncher: LauncherMultiple
) {
    
    /**
     * Interface for single media picker launcher
     */
    fun interface Launcher {
        /**
         * The callback receives null when the user leaves the picker without choosing.
         */
        fun launch(request: PickVisualMediaRequest, callback: (Uri?) -> Unit)
    }
    
    /**
     * Interface for multiple media picker launcher
     */
    fun interface LauncherMultiple {
        fun launch(request: PickVisualMediaRequest, callback: (List<Uri>) -> Unit)
    }
    
    /**
     * Builder for selecting media type
     */
    class SelectionSpec internal constructor(
        private val photoPicker: PhotoPicker,
        val mediaType: MediaType = MediaType.IMAGE_AND_VIDEO
    ) {
        /**
         * Select images only
         */
        fun image(): SelectionSpec = SelectionSpec(photoPicker, MediaType.IMAGE)
        
        /**
         * Select videos only
         */
        fun video(): SelectionSpec = SelectionSpec(photoPicker, MediaType.VIDEO)
        
        /**
         * Select images and videos
         */
        fun imageAndVideo(): SelectionSpec = SelectionSpec(photoPicker, MediaType.IMAGE_AND_VIDEO)
        
        /**
         * Select single custom media type
         */
        fun mediaType(type: MediaType): SelectionSpec = SelectionSpec(photoPicker, type)
        
        /**
         * Pick a single media item
         * @param onResult Callback with the selected media URI, or null if cancelled
         */
        fun pick(onResult: (Uri?) -> Unit) {
            // Maps MediaType onto the matching PickVisualMedia filter; adding a MediaType value
            // needs a branch here and in pickMultiple.
            val request = when (mediaType) {
                MediaType.IMAGE -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                MediaType.VIDEO -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                MediaType.IMAGE_AND_VIDEO -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            }
            
            // The result goes to whichever callback was stored by the most recent launch.
            photoPicker.singleLauncher.launch(request, onResult)
        }
        
        /**
         * Pick multiple media items
         * @param onResult Callback with the list of selected media URIs, empty list if cancelled
         */
        fun pickMultiple(onResult: (List<Uri>) -> Unit) {
            val request = when (mediaType) {
                MediaType.IMAGE -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                MediaType.VIDEO -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                MediaType.IMAGE_AND_VIDEO -> PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            }
            
            // The item limit comes from maxSelection given to with(), not from this spec.
            photoPicker.multipleLauncher.launch(request, onResult)
        }
    }
    
    /**
     * Select images only
     */
    fun image(): SelectionSpec = SelectionSpec(this, MediaType.IMAGE)
    
    /**
     * Select videos only
     */
    fun video(): SelectionSpec = SelectionSpec(this, MediaType.VIDEO)
    
    /**
     * Select images and videos
     */
    fun imageAndVideo(): SelectionSpec = SelectionSpec(this, MediaType.IMAGE_AND_VIDEO)
    
    /**
     * Select single custom media type
     */
    fun mediaType(type: MediaType): SelectionSpec = SelectionSpec(this, type)
    
    /**
     * Pick a single media item with default media type (IMAGE_AND_VIDEO)
     * @param onResult Callback with the selected media URI, or null if cancelled
     */
    fun pick(onResult: (Uri?) -> Unit) {
        // A fresh spec takes the IMAGE_AND_VIDEO default.
        SelectionSpec(this).pick(onResult)
    }
    
    /**
     * Pick multiple media items with default media type (IMAGE_AND_VIDEO)
     * @param onResult Callback with the list of selected media URIs, empty list if cancelled
     */
    fun pickMultiple(onResult: (List<Uri>) -> Unit) {
        SelectionSpec(this).pickMultiple(onResult)
    }
    
    /**
     * Each with() call registers two new result launchers, so create one PhotoPicker per host and
     * keep it.
     */
    companion object {
        /**
         * Check if Photo Picker is supported on this device
         * @param context Context to check availability
         * @return true if the system Photo Picker is available
         */
        @JvmStatic
        fun isPhotoPickerSupported(context: Context): Boolean {
            return ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)
        }
        
        /**
         * Create a PhotoPicker instance for use with an Activity
         * @param activity The ComponentActivity to register callbacks with
         * @param maxSelection Maximum number of items for multiple selection (default: 9)
         * @return PhotoPicker instance
         */
        @JvmStatic
        @JvmOverloads
        fun with(activity: ComponentActivity, maxSelection: Int = 9): PhotoPicker {
            // Only one pending callback is kept per kind. A second launch before the first result
            // replaces the earlier callback, and that earlier callback is then never called.
            var singleCallback: ((Uri?) -> Unit)? = null
            var multipleCallback: ((List<Uri>) -> Unit)? = null
            
            // registerForActivityResult must run before the activity reaches STARTED, so with()
            // belongs in field initialisation or onCreate.
            val singleLauncher = activity.registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri ->
                val callback = singleCallback
                // Cleared before invoking so each result is delivered once; a result that arrives
                // with no stored callback is dropped.
                singleCallback = null
                callback?.invoke(uri)
            }
            
            // PickMultipleVisualMedia requires maxSelection greater than 1 and throws otherwise.
            val multipleLauncher = activity.registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(maxSelection)
            ) { uris ->
                val callback = multipleCallback
                multipleCallback = null
                callback?.invoke(uris)
            }
            
            // The wrappers store the callback first and then launch, so the result handler finds
            // it set.
            return PhotoPicker(
                singleLauncher = object : Launcher {
                    override fun launch(request: PickVisualMediaRequest, callback: (Uri?) -> Unit) {
                        singleCallback = callback
                        // Launching the registered launcher directly needs no stored callback; its
                        // result would simply be dropped.
                        singleLauncher.launch(request)
                    }
                },
                multipleLauncher = object : LauncherMultiple {
                    override fun launch(request: PickVisualMediaRequest, callback: (List<Uri>) -> Unit) {
                        multipleCallback = callback
                        multipleLauncher.launch(request)
                    }
                }
            )
        }
        
        /**
         * Create a PhotoPicker instance for use with a Fragment
         * @param fragment The Fragment to register callbacks with
         * @param maxSelection Maximum number of items for multiple selection (default: 9)
         * @return PhotoPicker instance
         */
        @JvmStatic
        @JvmOverloads
        fun with(fragment: Fragment, maxSelection: Int = 9): PhotoPicker {
            // Same single-slot callback scheme as the activity version, one pending callback per
            // kind.
            var singleCallback: ((Uri?) -> Unit)? = null
            var multipleCallback: ((List<Uri>) -> Unit)? = null
            
            // Fragments must also register before reaching STARTED, so call this from onCreate or
            // during construction.
            val singleLauncher = fragment.registerForActivityResult(
                ActivityResultContracts.PickVisualMedia()
            ) { uri ->
                val callback = singleCallback
                singleCallback = null
                callback?.invoke(uri)
            }
            
            // maxSelection must be greater than 1, as for the activity version.
            val multipleLauncher = fragment.registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(maxSelection)
            ) { uris ->
                val callback = multipleCallback
                multipleCallback = null
                callback?.invoke(uris)
            }
            
            return PhotoPicker(
                singleLauncher = object : Launcher {
                    override fun launch(request: PickVisualMediaRequest, callback: (Uri?) -> Unit) {
                        singleCallback = callback
                        singleLauncher.launch(request)
                    }
                },
                multipleLauncher = object : LauncherMultiple {
                    override fun launch(request: PickVisualMediaRequest, callback: (List<Uri>) -> Unit) {
                        multipleCallback = callback
                        multipleLauncher.launch(request)
                    }
                }
            )
        }
    }
}
