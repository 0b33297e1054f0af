package com.syralix.blemic.setting

import android.view.LayoutInflater
import com.syralix.blemic.databinding.ActivityVersionInfoBinding

/** @suppress */
internal object VersionInfoBindingInflater : (LayoutInflater) -> ActivityVersionInfoBinding by ActivityVersionInfoBinding::inflate
