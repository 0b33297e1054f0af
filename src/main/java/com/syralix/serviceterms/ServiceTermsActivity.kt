/*
 * Shows a screen with a header and a web page. It reads a title and a URL from the launching
 * intent and shows the title in the header. It hosts the page in a SimpleWebViewFragment placed in
 * the content container, and the back button closes the screen.
 */
package com.syralix.serviceterms

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syralix.serviceterms.databinding.ActivityMineUsageBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ServiceTermsActivity : AppCompatActivity() {
    companion object {
        const val PA_INTENT_TITLE = "pa_intent_title"
        const val PA_INTENT_URL = "pa_intent_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMineUsageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val title = intent.getStringExtra(PA_INTENT_TITLE)
        binding.flPaTitle.ivPaTitle.text = title
        // Without a URL extra, no fragment is added and the content area stays empty.
        intent.getStringExtra(PA_INTENT_URL)?.let { url ->
            SimpleWebViewFragment.addWebViewFragment(supportFragmentManager, R.id.fl_usage_content, url)
        }
        binding.flPaTitle.ivPaBack.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
