/*
 * Renders one sentence in which the privacy-policy and user-agreement labels become tappable,
 * tinted links. Labels and URLs come from XML attributes when the view is inflated, and any empty
 * label falls back to a string resource. initView stores them and passes the sentence and both
 * labels to getClickable, which puts a click span and a colour span on each label. A tap starts
 * ServiceTermsActivity with the tapped label as its title and the matching URL, so the hosting
 * context must be an Activity or the cast in onClick throws.
 */
package com.syralix.serviceterms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ServiceTermsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var viewContext: Context? = null
    private var paText: String? = null
    private var privateText: String? = null
    private var agreementText: String? = null
    /**
     * Sent for every tapped label that does not equal agreementText. If the attribute is absent it
     * stays null, and the extra is still put as null.
     */
    private var privateUrl: String? = null
    private var agreementUrl: String? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        viewContext = context

        // With a null attrs every attribute reads as null, so the fallbacks below supply all three
        // labels.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ServiceTermsView)
        paText = typedArray.getString(R.styleable.ServiceTermsView_text_pa)
        privateText = typedArray.getString(R.styleable.ServiceTermsView_text_private_policy)
        agreementText = typedArray.getString(R.styleable.ServiceTermsView_text_user_agreement)
        privateUrl = typedArray.getString(R.styleable.ServiceTermsView_url_private_policy)
        agreementUrl = typedArray.getString(R.styleable.ServiceTermsView_url_user_agreement)

        typedArray.recycle()

        if(TextUtils.isEmpty(paText)){
            paText = resources.getString(R.string.mine_private_title)
        }
        if(TextUtils.isEmpty(privateText)){
            privateText = resources.getString(R.string.private_policy_title)
        }
        if(TextUtils.isEmpty(agreementText)){
            agreementText = resources.getString(R.string.user_agreement_title)
        }

        // LinkMovementMethod is needed for ClickableSpan taps to fire, and the transparent
        // highlight colour hides the tap background.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = 0x00000000

        // Text is set only when all three labels are non-null after the fallbacks.
        paText?.let {pa ->
            privateText?.let{pr ->
                agreementText?.let { ag ->
                    text=getClickable(pa, pr, ag)
                }
            }
        }
    }

    /**
     * Spans cover only the first occurrence of each label, and a label missing from content adds
     * no span. Example: in "Read Privacy Policy and User Agreement" the label "Privacy Policy" is
     * spanned from index 5 to 19.
     */
    private fun getClickable(content: String, vararg strings: String): CharSequence {
        val builder = SpannableStringBuilder()
        val string: CharSequence = content
        builder.append(string)

        for (i in strings.indices) {
            if (string.contains(strings[i])) {
                val j = i
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val activity = viewContext as Activity
                        val intent = Intent(activity, ServiceTermsActivity::class.java)
                        intent.putExtra("pa_intent_title", strings[j])
                        // If both labels are equal, agreementUrl is used for either link.
                        if (agreementText.equals(strings[j])) {
                            intent.putExtra("pa_intent_url", agreementUrl)
                        } else {
                            intent.putExtra("pa_intent_url", privateUrl)
                        }
                        activity.startActivity(intent)
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    }
                }, string.indexOf(strings[i]), string.indexOf(strings[i]) + strings[i].length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#4DFFFFFF")),
                    string.indexOf(strings[i]),
                    string.indexOf(strings[i]) + strings[i].length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }
}
