/*
 * Nullable device id plus offset and compre integer pairs for camera, ear and ows.
 */
package com.syralix.application.httpcommon.entities

data class DeviceCameraGain(
    val deviceId: Int?,
    val cameraOffset: Int?,
    val cameraCompre: Int?,
    val earOffset: Int?,
    val earCompre: Int?,
    val owsOffset: Int?,
    val owsCompre: Int?,
)
