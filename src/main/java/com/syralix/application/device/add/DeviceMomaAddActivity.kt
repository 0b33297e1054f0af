/*
 * Screen that only inflates its view-binding layout and shows it, with the base context replaced
 * by the one LocalManageUtil.setLocal returns.
 */
package com.syralix.application.device.add

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syralix.application.common.util.LocalManageUtil
import com.syralix.application.device.add.databinding.ActivityMomaDeviceAddBinding

class DeviceMomaAddActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vb = ActivityMomaDeviceAddBinding.inflate(layoutInflater)
        setContentView(vb.root)
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed on as null, since let runs only on a non-null context.
        super.attachBaseContext(newBase?.let { LocalManageUtil.setLocal(it) })
    }
}
