/*
 * Wraps a prepared Intent and ActivityResultLauncher so that launch() starts that intent.
 */
package com.syralix.util

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

class IntentStartActivityForResultLauncher(
    val intent:Intent,
    val resultLauncher:ActivityResultLauncher<Intent>
) :StartActivityForResultLauncher {
    override fun launch() {
        resultLauncher.launch(intent)
    }
}
