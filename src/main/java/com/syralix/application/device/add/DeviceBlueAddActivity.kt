/*
 * Shows the device-add screen for one product type, drawn edge to edge behind transparent,
 * dark-styled system bars. The type from the launching intent goes into a companion field, so
 * readers of CURRENT_DEVICE_TYPE see the value from whichever instance was created last.
 */
package com.syralix.application.device.add

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.syralix.application.common.protocol.Product
import com.syralix.application.device.add.databinding.ActivityMomaDeviceAddBinding
import com.syralix.hollylanguagehelper.HollyLanguageHelper

/**
 *  描述: MOMA设备添加页面
 */
class DeviceBlueAddActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Without a DEVICE_TYPE extra this falls back to PRODUCT_6701_MOBILE, not the companion's
        // initial value, and it is set before the layout is inflated.
        CURRENT_DEVICE_TYPE = intent.getIntExtra(DEVICE_TYPE, Product.PRODUCT_6701_MOBILE)
        val root =
            ActivityMomaDeviceAddBinding.inflate(layoutInflater).root
        setContentView(root)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(HollyLanguageHelper.attach(newBase))
    }

    companion object {
        var DEVICE_TYPE = "DEVICE_TYPE"
        var CURRENT_DEVICE_TYPE = Product.PRODUCT_6201_RX_MAIN
    }
}
