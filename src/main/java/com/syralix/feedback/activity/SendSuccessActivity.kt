/*
 * Shows a confirmation screen whose image view plays the send_like drawable as an animated GIF
 * through Glide, loading it again on every resume.
 */
package com.syralix.feedback.activity

import com.bumptech.glide.Glide
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivitySendSuccessBinding
import com.syralix.feedback.base.BaseActivity

class SendSuccessActivity : BaseActivity<ActivitySendSuccessBinding>(ActivitySendSuccessBinding::inflate) {



    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        Glide.with(this).asGif().load(R.drawable.send_like).into(binding.imSendLike)
    }


}
