/*
 * Combines the selection, parameter-change and creation-failure callbacks into one listener type.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

interface MtdbCompressViewListener :
    OnBandSelectedListener,
    OnBandParamsChangedListener,
    OnBandCreateFailedListener
