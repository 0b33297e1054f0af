/*
 * Shows a contact screen with a tappable privacy and terms line and a contact image that can be
 * saved to the photo album. initView builds the terms text through getClickable, which marks each
 * given title found in the source string with a click span and a colour span. Tapping a marked
 * title opens ServiceTermsActivity with that title and a document URL. The URL depends on the
 * stored language setting and on whether the title matches an agreement string. A long press on
 * the image decodes a drawable, saves it as a PNG and toasts success or failure.
 */
package com.syralix.larkc1.ui.me.contract

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.content.Intent
import android.view.ContextMenu
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.syralix.application.common.R
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.larkc1.databinding.ActivityContractUsCnBinding
import com.syralix.serviceterms.ServiceTermsActivity
import com.syralix.usbmic.base.BaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MomaContactUsActivity :
    BaseActivity<ActivityContractUsCnBinding>(ActivityContractUsCnBinding::inflate) {
    /**
     * These are document addresses, one agreement page and one privacy page per language group,
     * chosen in getClickable's click handler.
     */
    companion object {
        private const val URL_USER_AGREEMENT = "https://res.vendor.example/agreement/brand/userAgreement.html"

        private const val URL_PRIVACY_POLICY = "https://oss.vendor.example/statics/privacy/appsound/privacyPolicy.html"
        private const val URL_USER_AGREEMENT_EN="https://res.vendor.example/agreement/brand/userAgreement_en.html"
        private const val URL_PRIVACY_POLICY_EN="https://oss.vendor.example/statics/privacy/appsound/privacyPolicy_en.html"
    }

    override fun initView() {
        binding.tvContactBack.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The ClickableSpans set in getClickable only receive taps with LinkMovementMethod
        // installed. The transparent highlight hides the selection colour while pressing.
        binding.tvPrivacyTerms.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyTerms.highlightColor = resources.getColor(R.color.transparent)
        binding.tvPrivacyTerms.text = getClickable(
            resources.getString(com.syralix.larkc1.shared_resource.R.string.mine_private_title),
            resources.getString(com.syralix.larkc1.shared_resource.R.string.private_policy_title),
            resources.getString(com.syralix.larkc1.shared_resource.R.string.user_agreement_title),
        )
        binding.tvCompanyName.text = resources.getString(com.syralix.larkc1.shared_resource.R.string.copyright, "2026")
        binding.ivContact.setOnLongClickListener {
            // The bitmap is decoded from resources on every long press, and a null save result
            // selects the failure toast.
            val saveRet = ImageUtils.save2Album(BitmapFactory.decodeResource(resources, com.syralix.larkc1.R.drawable.contact_moma), "MOMA_CONTRACT.png", Bitmap.CompressFormat.PNG)
            if (saveRet != null) {
                AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.save_to_ablum_success))
            } else {
                AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.save_to_ablum_failed))
            }
            true
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Adds a single copy item whose item id is the pressed view's id.
        menu.add(0, v.id, 0, getString(com.syralix.larkc1.shared_resource.R.string.copy))
    }

    /**
     * content is the full text, and each entry of strings is searched for in it. Only the first
     * occurrence is styled, because indexOf returns the first match. An entry absent from content
     * gets no span. Example: with content "A and B" and strings ("B", "A"), B is spanned over 6..7
     * and A over 0..1.
     */
    private fun getClickable(content: String, vararg strings: String): CharSequence {
        val style = SpannableStringBuilder()
        style.append(content)
        strings.forEachIndexed { i, _ ->
            if (content.contains(strings[i])) {
                style.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val intent = Intent(
                                this@MomaContactUsActivity,
                                ServiceTermsActivity::class.java,
                            )
                            // The handler captures index i and reads strings[i] only when tapped.
                            intent.putExtra("pa_intent_title", strings[i])
                            // Languages 0 and 1 get the non-English documents
                            if (SPUtils.getInstance("").selectLanguage==0||SPUtils.getInstance("").selectLanguage==1){
                                // An entry equal to either the agreement button string or the
                                // agreement title string gets the agreement URL. Any other entry,
                                // such as the privacy policy title, gets the privacy URL.
                                intent.putExtra(
                                    "pa_intent_url",
                                    if (resources.getString(com.syralix.larkc1.shared_resource.R.string.user_agreement_btn) == strings[i] || resources.getString(com.syralix.larkc1.shared_resource.R.string.user_agreement_title) == strings[i]) URL_USER_AGREEMENT else URL_PRIVACY_POLICY,
                                )
                            }else{
                                intent.putExtra(
                                    "pa_intent_url",
                                    if (resources.getString(com.syralix.larkc1.shared_resource.R.string.user_agreement_btn) == strings[i] || resources.getString(com.syralix.larkc1.shared_resource.R.string.user_agreement_title) == strings[i]) URL_USER_AGREEMENT_EN else URL_PRIVACY_POLICY_EN,
                                )
                            }

                            startActivity(intent)
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)

                        }
                    },
                    content.indexOf(strings[i]),
                    content.indexOf(strings[i]) + strings[i].length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                // The colour span covers the same range as the click span.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
                style.setSpan(
                    ForegroundColorSpan(resources.getColor(com.syralix.dialog.R.color.white30)),
                    content.indexOf(strings[i]),
                    content.indexOf(strings[i]) + strings[i].length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        return style
    }
}
