/*
 * Holds one sub-band's settings: its index, end frequency and its enable flag, compressor enable,
 * threshold, ratio, range and output gain.
 */
package com.syralix.sound.ui_component.equalizer.mtdb_compress

internal data class DividerData(
    val index: Int,  //子分割区序号
    val frequency: Float,  //子分割区终止频率
    val fqon: Boolean, //子分割区终止频率使能标志位
    val compenable: Boolean, //子分割区compressor使能标志位
    val threshold: Float,
    val ratio: Float,
    val range: Float,
    val outputGain: Float, //增益
)
