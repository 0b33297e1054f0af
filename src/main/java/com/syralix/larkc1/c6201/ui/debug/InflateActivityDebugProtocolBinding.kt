/*
 * One reusable function object that turns a LayoutInflater into an ActivityDebugProtocolBinding.
 */
package com.syralix.larkc1.c6201.ui.debug

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityDebugProtocolBinding

// Function reference to ActivityDebugProtocolBinding.inflate(LayoutInflater).
private object InflateActivityDebugProtocolBinding : (LayoutInflater) -> ActivityDebugProtocolBinding {
    /**
     * Single-argument inflate: no parent view, nothing attached.
     */
    public override fun invoke(inflater: LayoutInflater): ActivityDebugProtocolBinding = ActivityDebugProtocolBinding.inflate(inflater)
}
