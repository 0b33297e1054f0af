/*
 * Singleton function object that inflates ActivityDeviceBleBinding from whichever LayoutInflater
 * it is passed, so it can be used where a lambda is expected.
 */
package com.syralix.blemic.device

import android.view.LayoutInflater

import com.syralix.blemic.databinding.ActivityDeviceBleBinding

/**
 * 通过 LayoutInflater 创建 ActivityDeviceBleBinding
 */
private object ActivityDeviceBleBindingInflater :
    (LayoutInflater) -> ActivityDeviceBleBinding {
    override fun invoke(inflater: LayoutInflater) = ActivityDeviceBleBinding.inflate(inflater)
}
