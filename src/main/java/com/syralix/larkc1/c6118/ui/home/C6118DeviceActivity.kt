package com.syralix.larkc1.c6118.ui.home

internal fun homeRxVolumeStepCount(productId: Int): Int {
    // Product 1042 gets 3 volume steps; every other product gets 6.
    return if (productId == 1042) 3 else 6
}

internal fun shouldShowMicIdentifySection(lightOpen: Boolean): Boolean {
    return lightOpen
}

/**
 * The recognition image requires the light to be on as well as identify to be on.
 */
internal fun shouldShowMicRecognitionImage(lightOpen: Boolean, txIdentifyOpen: Boolean): Boolean {
    return lightOpen && txIdentifyOpen
}

fun shouldShowRxCameraStatus(productId: Int): Boolean {
    return productId == 1042
}
