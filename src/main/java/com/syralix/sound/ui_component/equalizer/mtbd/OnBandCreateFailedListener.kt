/*
 * Reports a failed band creation, separating insufficient space from reaching the band limit.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

interface OnBandCreateFailedListener {
    fun onSpaceTooSmall()
    fun onMaxBandsReached()
}
