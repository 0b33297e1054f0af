/*
 * Shows the pairing guide as two animated WebP images, one for TX and one for RX.
 * Util.isOverseas() picks the overseas or the regular variants. initData loads each image through
 * loadWebp, which bypasses Glide's caches and sets the animation to loop forever. onStart restarts
 * any loaded animation that is not running.
 */
package com.syralix.larkc1.c6303.ui.setting.controller

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.c6303.databinding.ActivityPairGuideBinding
import com.syralix.larkc1.c6303.viewmodel.MoreSetting6303ViewModel
import com.syralix.mic_usb.base.BaseUSBActivity

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6303/setting/pair-guide")
class PairGuideActivity :
    BaseUSBActivity<ActivityPairGuideBinding, MoreSetting6303ViewModel>(ActivityPairGuideBinding::inflate) {

    override fun initView() {
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
    }

    override fun initFlow() {

    }

    override fun initData() {
        if (Util.isOverseas()) {
            loadWebp(com.syralix.larkc1.c6303.R.mipmap.pair_guide_tx_oversea, binding.ivGuideTx)
            loadWebp(com.syralix.larkc1.c6303.R.mipmap.pair_guide_rx_oversea, binding.ivGuideRx)
        } else {
            loadWebp(com.syralix.larkc1.c6303.R.mipmap.pair_guide_tx, binding.ivGuideTx)
            loadWebp(com.syralix.larkc1.c6303.R.mipmap.pair_guide_rx, binding.ivGuideRx)
        }
    }

    /**
     * Uses a CustomTarget instead of into(imageView), so the drawable is set by hand and WebP
     * animation is configured before starting; non-WebP results are shown as static images.
     */
    private fun loadWebp(resId: Int, imageView: ImageView) {
        Glide.with(this)
            .load(resId)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    imageView.setImageDrawable(resource)
                    if (resource is WebpDrawable) {
                        // Loop the animation endlessly
                        resource.setLoopCount(-1)
                        resource.start()
                    }
                }

                // When Glide clears the request, the view is given the placeholder so it no longer
                // shows the released drawable.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }


            })
    }

    /**
     * Restarts stopped animations when the activity becomes visible again. A drawable that is not
     * yet loaded or is not WebP is left alone, and isRunning prevents restarting one that is
     * already playing.
     */
    override fun onStart() {
        super.onStart()
        val drawableTx = binding.ivGuideTx.drawable
        if (drawableTx is WebpDrawable && !drawableTx.isRunning) {
            drawableTx.start()
        }
        val drawableRx = binding.ivGuideRx.drawable
        if (drawableRx is WebpDrawable && !drawableRx.isRunning) {
            drawableRx.start()
        }
    }
}
