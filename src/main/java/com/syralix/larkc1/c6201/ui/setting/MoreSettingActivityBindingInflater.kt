package com.syralix.larkc1.c6201.ui.setting

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityMoreSettingBinding

// Creates the view binding for the more-settings screen from a layout inflater.
private object MoreSettingActivityBindingInflater : (LayoutInflater) -> ActivityMoreSettingBinding {
    /**
     * The non-attaching inflate overload is used, so the root view is not added to any parent
     * here.
     */
    override fun invoke(inflater: LayoutInflater) = ActivityMoreSettingBinding.inflate(inflater)
}
