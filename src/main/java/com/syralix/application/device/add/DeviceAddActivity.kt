/*
 * Hosts the device-add screen by inflating its layout through view binding. It wraps the base
 * context with HollyLanguageHelper before the activity attaches it, so later resource lookups go
 * through the wrapped context.
 */
package com.syralix.application.device.add

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syralix.application.device.add.databinding.ActivityDeviceAddBinding
import com.syralix.hollylanguagehelper.HollyLanguageHelper

class DeviceAddActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = ActivityDeviceAddBinding.inflate(layoutInflater).root
        setContentView(root)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(HollyLanguageHelper.attach(newBase))
    }

}
