package com.syralix.larkc1.c6201.ui.professional

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityHlprofessionalBinding

/**
 * Inflates the view binding of the professional screen.
 */
private val HLProfessionalActivityInflate: (LayoutInflater) -> ActivityHlprofessionalBinding =
    ActivityHlprofessionalBinding::inflate
