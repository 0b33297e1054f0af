package com.syralix.photopicker

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

/**
 * Extension to register PhotoPicker directly from Activity
 */
fun ComponentActivity.registerPhotoPicker(): PhotoPickerLauncher {
    // Creates a new launcher on each call, so call it once per activity, early in its life.
    return PhotoPickerLauncher(this)
}

/**
 * Extension to register PhotoPicker directly from Fragment
 */
fun Fragment.registerPhotoPicker(): PhotoPickerLauncher {
    // Creates a new launcher on each call; keep the one instance for the fragment.
    return PhotoPickerLauncher(this)
}
