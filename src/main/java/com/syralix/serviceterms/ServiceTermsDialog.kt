/*
 * Builds and shows a fixed-width, non-cancelable consent dialog whose title, top icon, body text
 * and two buttons are filled in by the nested Builder. The dialog inflates its layout and looks up
 * its views at construction, so Builder.create can write into them before the dialog is shown.
 * onCreate later attaches that view at 320 dp wide. Body text passes through getClickable, which
 * turns given phrases into colored links. Each link opens ServiceTermsActivity with the phrase as
 * its title and one of two URLs, chosen by the phrase.
 */
package com.syralix.serviceterms

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ServiceTermsDialog(mContext: Context) : Dialog(mContext, R.style.Dialog_Common) {
    private var title: TextView? = null
    private var contentTv: TextView? = null
    private var confirm: TextView? = null
    private var cancel: TextView? = null
    private var topIv: ImageView? = null
    private var view: View? = null
    /**
     * Dialog width in pixels, set in init from 320 dp and used by onCreate as the content width.
     */
    private var width = 0
    /**
     * Runs when the dialog is first shown, after init has created view, so the non-null assertion
     * holds; the height follows the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            view!!, LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0f
            )
        )
    }

    /**
     * Runs at construction, before any Builder code touches the views. Taps outside the dialog and
     * the back key do not close it, so the button handlers set in create are what dismiss it.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        width = dp2px(320f)
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_private_agreement, null)
        initView()
    }

    private fun initView() {
        title = view!!.findViewById(R.id.private_title)
        contentTv = view!!.findViewById(R.id.private_content)
        // LinkMovementMethod makes the ClickableSpan links respond to taps, and the transparent
        // highlight hides the press highlight on them.
        contentTv!!.movementMethod = LinkMovementMethod.getInstance()
        contentTv!!.highlightColor = Color.TRANSPARENT
        confirm = view!!.findViewById(R.id.tv_private_confirm)
        cancel = view!!.findViewById(R.id.tv_private_cancel)
        topIv = view!!.findViewById(R.id.iv_top)
    }

    /**
     * Converts dp to pixels with the system display density, rounding to nearest by adding 0.5
     * before truncating: 320 dp at density 2.75 gives 880.5, truncated to 880.
     */
    private fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Builder类
     */
    class Builder(val context: Context) {
        var content: CharSequence? = null
        var title: String? = null
        /**
         * Zero means no top image; any other value is passed to setImageResource as a drawable id.
         */
        var titleIcon: Int? = 0
        var btConfirmText: String? = null
        var tvCancelText: String? = null
        var confirmListener: View.OnClickListener? = null
        var cancelListener: View.OnClickListener? = null
        private var privateTitle: String? = null
        private var agreementTitle: String? = null
        private var agreementUrl: String? = null
        /**
         * The two URLs are read when a link is tapped, not when setContent builds the spans, so
         * setDialogWebTitle may be called before or after setContent.
         */
        private var privateUrl: String? = null

        /**
         * 设置确定按钮
         */
        fun setOnConfirmListener(
            btConfirmText: String,
            confirmListener: View.OnClickListener
        ): Builder {
            this.btConfirmText = btConfirmText
            this.confirmListener = confirmListener
            return this
        }

        /**
         * 设置取消按钮
         */
        fun setOnCancelListener(
            btCancelText: String,
            cancelListener: View.OnClickListener
        ): Builder {
            this.tvCancelText = btCancelText
            this.cancelListener = cancelListener
            return this
        }

        /**
         * 设置title
         */
        fun setTitle_2(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitleIcon(icon: Int): Builder {
            this.titleIcon = icon
            return this
        }


        /**
         * 设置具体内容（包含隐私政策和使用协议）
         */
        fun setContent(content: String, vararg strings: String): Builder {
            // Converts the body to styled text at once, so a later call replaces the earlier
            // content.
            this.content = getClickable(content, *strings)
            return this
        }

        fun setDialogWebTitle(
            privateTitle: String?,
            privateUrl: String?,
            agreementTitle: String?,
            agreementUrl: String?
        ): Builder {
            this.privateTitle = privateTitle
            this.agreementTitle = agreementTitle
            this.privateUrl = privateUrl
            this.agreementUrl = agreementUrl
            return this
        }

        /**
         * 创建Dialog
         */
        fun create(): ServiceTermsDialog {
            val dialog = ServiceTermsDialog(context)
            // An empty or null title hides the title view instead of showing blank text.
            if (!TextUtils.isEmpty(title)) {
                dialog.title!!.text = title
                dialog.title!!.visibility = View.VISIBLE
            } else {
                dialog.title!!.visibility = View.GONE
            }
            when (titleIcon) {
                0 -> {
                    dialog.topIv?.visibility = View.GONE
                }

                else -> {
                    dialog.topIv?.setImageResource(titleIcon!!)
                    dialog.topIv?.visibility = View.VISIBLE
                }
            }

            // Empty content or button texts leave whatever text the layout already has.
            if (!TextUtils.isEmpty(content)) {
                dialog.contentTv!!.text = content
            }
            if (!TextUtils.isEmpty(btConfirmText)) {
                dialog.confirm!!.text = btConfirmText
            }
            if (!TextUtils.isEmpty(tvCancelText)) {
                dialog.cancel!!.text = tvCancelText
            }
            // A button only gets a handler when its listener was given. The handler runs the
            // listener first, then dismisses the dialog, then records the click with the analytics
            // helper.
            if (cancelListener != null) {
                dialog.cancel!!.setOnClickListener { view ->
                    cancelListener?.onClick(view)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            if (confirmListener != null) {
                dialog.confirm!!.setOnClickListener{ view ->
                    confirmListener?.onClick(view)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            return dialog
        }

        /**
         * 初始化隐私权政策和使用条款点击事件
         */
        private fun getClickable(content: String, vararg strings: String): CharSequence {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(content)
            // Only the first occurrence of each phrase is linked, because both spans use indexOf;
            // phrases absent from content are skipped.
            for (i in strings.indices) {
                if (content.contains(strings[i])) {
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(view: View) {
                            val intent = Intent(
                                context,
                                ServiceTermsActivity::class.java
                            )
                            intent.putExtra(ServiceTermsActivity.PA_INTENT_TITLE, strings[i])
                            // A phrase containing agreementTitle opens agreementUrl; every other
                            // phrase opens privateUrl, which covers all of them when
                            // agreementTitle is null. For example, with agreementTitle "Terms",
                            // the phrase "Terms of Use" opens agreementUrl and "Privacy Policy"
                            // opens privateUrl.
                            if (agreementTitle?.let { strings[i].contains(it) } == true) {
                                intent.putExtra(ServiceTermsActivity.PA_INTENT_URL, agreementUrl)

                            } else {
                                intent.putExtra(ServiceTermsActivity.PA_INTENT_URL, privateUrl)
                            }
                            context.startActivity(intent)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    }
                    spannableStringBuilder.setSpan(
                        clickableSpan,
                        content.indexOf(strings[i]),
                        content.indexOf(strings[i]) + strings[i].length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // A second span over the same range colors the linked phrase.
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF9D0A")),
                        content.indexOf(strings[i]),
                        content.indexOf(strings[i]) + strings[i].length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableStringBuilder
        }

    }

}
