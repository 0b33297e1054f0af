/*
 * Holds two composable lambdas, each rendering EventMarkExamples, as single instances in an
 * object.
 */
package com.syralix.app.ui.event

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$HlEventMarkKt` {

    internal val `lambda$677882723`: @Composable (() -> Unit) = {
        EventMarkExamples()
    }

    internal val `lambda$1226782585`: @Composable (() -> Unit) = {
        EventMarkExamples()
    }
}
