/*
 * Stores the generated binding's inflate reference as a function value that takes only a
 * LayoutInflater.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.DialogVoiceRecordingV2Binding

private val inflateVoiceRecordingBinding: (LayoutInflater) -> DialogVoiceRecordingV2Binding =
    DialogVoiceRecordingV2Binding::inflate
