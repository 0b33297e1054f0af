/*
 * Keeps one sample composable lambda that draws HlFadingText, limited to a width of 200 dp, inside
 * a Material 3 Surface.
 */
package com.syralix.app.ui.text

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sample content showing [HlFadingText] inside a [Surface].
 */
internal object ComposableSingletons {
  /**
   * Initialized once when the object is first used, so every caller gets the same lambda instance.
   */
  internal val fadingTextSample: @Composable () -> Unit = @Composable {
    Surface {
      HlFadingText(modifier = Modifier.width(200.dp), text = "接收器通过 Type-C 转 Type-C 转 Lightning 连接设备")
    }
  }
}
