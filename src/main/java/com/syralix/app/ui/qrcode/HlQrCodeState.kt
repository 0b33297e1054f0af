package com.syralix.app.ui.qrcode

/**
 * Display states of the QR code card; Retrying is separate from Placeholder so a reload can be
 * told apart from the first load.
 */
enum class HlQrCodeState {
    /**
     * Preview shown instead of the actual QR code.
     */
    Placeholder,

    /**
     * The QR code could not be loaded.
     */
    Failed,

    /**
     * Actual QR code image.
     */
    Loaded,

    /**
     * A new QR code is being loaded.
     */
    Retrying
}
