/*
 * Sets up the one-tap phone-number auth page of PhoneNumberAuthHelper and reports what the user
 * picks. The page gets a themed AuthUIConfig, an added WeChat button and an XML panel with phone
 * and verification-code buttons, all colored from the current AccountThemeUtils tokens. create()
 * clears earlier registrations, adds these views, applies the config and installs a click
 * listener. Choices go out through uiCallback as goLogin with a LOGIN_* constant or as
 * onUserCancel. The WeChat path needs the privacy checkbox ticked: if it isn't, a privacy dialog
 * opens, and agreeing ticks the box before the flow goes on.
 */
package com.syralix.account.number.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.R
import com.syralix.account.base.BaseDialog
import com.syralix.account.data.Options
import com.syralix.account.enums.AccountTheme
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.AccountThemeTokens
import com.syralix.account.utils.AccountThemeUtils
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class NumberAuthUIWrapper(
    private val appContext: Context,
    private val options: Options,
    private val authHelper: PhoneNumberAuthHelper
) {

    /**
     * Nullable: while it is unset, cancel and login-switch events are dropped.
     */
    var uiCallback: INumberAuthUICallback? = null
    /**
     * Holds the privacy dialog that is open, if any, so it can be dismissed before another one is
     * shown.
     */
    private var mPrivacyDialog: Dialog? = null

    fun create() {
        val theme = AccountThemeUtils.currentTheme()
        // Removes views registered by an earlier create() so that calling it again doesn't add the
        // WeChat button and the panel a second time.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.removeAuthRegisterViewConfig()
        addWechatLogin()
        addAccountLoginButton()
        authHelper.expandAuthPageCheckedScope(true)
        authHelper.setAuthPageUseDayLight(theme == AccountTheme.LIGHT)
        authHelper.setAuthUIConfig(createUIConfig())
        // Prefers the top LoginAuthActivity as the context for dialogs and falls back to the
        // context the SDK passes in.
        authHelper.setUIClickListener { code, context, jsonString ->
            val currentContext = getCurrentActivity() ?: context
            handleClickEvent(code, currentContext, jsonString)
        }
    }

    private fun createUIConfig(): AuthUIConfig {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = tokens.theme == AccountTheme.DARK
        // Sizes and offsets are plain numbers in dp; the vertical offsets come from the companion
        // constants so the logo, number and login button stack without overlapping.
        return AuthUIConfig.Builder()
            .setNavColor(tokens.pageBackground)
            .setNavText(getString(R.string.ac_login_title))
            .setNavTextColor(tokens.titleText)
            .setNavTextSizeDp(18)
            .setNavReturnImgDrawable(getDrawable(themedLoginIcon(R.drawable.ic_ac_login_back_light, R.drawable.ic_ac_login_back_dark)))
            .setNavReturnImgWidth(NAV_ICON_SIZE)
            .setNavReturnImgHeight(NAV_ICON_SIZE)
            .setStatusBarColor(tokens.pageBackground)
            .setPageBackgroundDrawable(ColorDrawable(tokens.pageBackground))
            .setSloganHidden(true)
            .setSwitchAccHidden(true)
            .setLightColor(!isDark)
            .setLogoImgDrawable(getDrawable(themedLoginIcon(R.drawable.ic_ac_number_auth_avatar_light, R.drawable.ic_ac_number_auth_avatar_dark)))
            .setLogoScaleType(ImageView.ScaleType.FIT_XY)
            .setLogoHeight(LOGO_SIZE)
            .setLogoWidth(LOGO_SIZE)
            .setLogoOffsetY(LOGO_MARGIN_TOP)
            .setNumberSizeDp(22)
            .setNumberColor(tokens.titleText)
            .setNumFieldOffsetY(NUMBER_MARGIN_TOP)
            .setLogBtnToastHidden(true)
            .setLogBtnHeight(50)
            .setLogBtnWidth(345)
            .setLogBtnMarginLeftAndRight(15)
            .setLogBtnText(getString(R.string.ac_fusion_login))
            .setLogBtnTextSizeDp(14)
            .setLogBtnOffsetY(LOGIN_BTN_MARGIN_TOP)
            .setLogBtnTextColor(tokens.primaryButtonText)
            .setLogBtnBackgroundDrawable(AccountThemeUtils.primaryButtonBackground(tokens))
            .setPrivacyBefore(getString(R.string.ac_policy_label))
            .setAppPrivacyOne(getString(R.string.ac_privacy_label), options.getPrivacyAgreement())
            .setAppPrivacyTwo(getString(R.string.ac_agreement_label), options.getUserAgreement())
            .setPrivacyEnd(getString(R.string.ac_privacy_end_desc))
            .setAppPrivacyColor(tokens.secondaryText, tokens.primaryButton)
            .setProtocolGravity(Gravity.LEFT)
            .setPrivacyTextSizeDp(12)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setCheckedImgDrawable(getDrawable(themedLoginIcon(R.drawable.ic_ac_login_checkbox_light_selector, R.drawable.ic_ac_login_checkbox_dark_selector)))
            .setUncheckedImgDrawable(getDrawable(themedLoginIcon(R.drawable.ic_ac_login_checkbox_light, R.drawable.ic_ac_login_checkbox_dark)))
            .setPrivacyOffsetY_B(42 + getNavBarOffsetDp())
            .setProtocolAction("com.syralix.account.action.WEB")
            .setPackageName(appContext.packageName)
            .create()
    }

    private fun addWechatLogin() {
        val tokens = AccountThemeUtils.currentTokens()
        val btnWeChat = Button(appContext)
        btnWeChat.text = getString(R.string.ac_wechat_login)
        btnWeChat.isAllCaps = false
        btnWeChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btnWeChat.typeface = Typeface.DEFAULT
        btnWeChat.setTextColor(tokens.titleText)
        btnWeChat.background = AccountThemeUtils.roundedRect(tokens.inputActionBackground, 8f)
        btnWeChat.maxWidth = SizeUtils.dp2px(345f)

        // Width is the 345 dp max width converted to pixels, so the button and the SDK login
        // button (345×50) are the same size.
        val rp = RelativeLayout.LayoutParams(btnWeChat.maxWidth, SizeUtils.dp2px(50f))
        rp.setMargins(
            SizeUtils.dp2px(15f),
            SizeUtils.dp2px(WECHAT_BTN_MARGIN_TOP.toFloat()),
            SizeUtils.dp2px(15f),
            0
        )
        // Horizontal centering, together with the equal 15 dp side margins, lines the button up
        // with the SDK login button; the 287 dp top margin puts it below that button, which ends
        // at 223 + 50 = 273 dp.
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        btnWeChat.layoutParams = rp

        val weChatConfig = AuthRegisterViewConfig.Builder()
            .setView(btnWeChat)
            .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
            .setCustomInterface {
                // The argument here is a Context. A ticked checkbox goes straight to WeChat login;
                // otherwise the user must agree in the dialog, which also ticks the checkbox.
                if (authHelper.queryCheckBoxIsChecked()) {
                    goOtherLogin(LOGIN_WECHAT)
                } else {
                    showPrivacyDialog(it, getString(R.string.ac_allow_policy)) {
                        if (it) {
                            authHelper.setProtocolChecked(true)
                            goOtherLogin(LOGIN_WECHAT)
                        }
                    }
                }
            }.build()

        // Registered under the key "weChat"; create() removes it again on the next run.
        authHelper.addAuthRegistViewConfig("weChat", weChatConfig)
    }

    private fun addAccountLoginButton() {
        authHelper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.ac_panel_account_login, object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View?) {
                        if (view == null) {
                            return
                        }
                        // The activity may be null here; then only the panel background is themed.
                        applyLoginAuthRuntimeTheme(view, getCurrentActivity())
                        applyOtherLoginPanelTheme(view)
                        // Bottom margin in pixels is the dimen plus the nav-bar offset; for
                        // example, a 126 px bar at density 3 gives 42 dp, which adds back 126 px.
                        val panelBottom = appContext.resources
                            .getDimensionPixelSize(R.dimen.ac_fusion_other_login_bottom_margin) + getNavBarOffsetPx()
                        val panelParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val horizontalMargin = SizeUtils.dp2px(24f)
                        panelParams.setMargins(horizontalMargin, 0, horizontalMargin, panelBottom)
                        // Anchors the panel to the bottom of the auth page, full width minus 24 dp
                        // on each side.
                        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        view.layoutParams = panelParams

                        // Unlike WeChat, the phone and verification buttons switch login type
                        // without checking the privacy checkbox.
                        view.findViewById<ImageButton>(R.id.ib_phone_login)?.setOnClickListener {
                            goOtherLogin(LOGIN_PHONE)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                        view.findViewById<ImageButton>(R.id.ib_verify_login)?.setOnClickListener {
                            goOtherLogin(LOGIN_VERIFY)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }
                }).build()
        )
    }

    private fun applyOtherLoginPanelTheme(panel: View) {
        val tokens = AccountThemeUtils.currentTokens()
        panel.findViewById<TextView>(R.id.tv_other_login)?.setTextColor(tokens.secondaryText)
        panel.findViewById<View>(R.id.divider_left)?.setBackgroundColor(tokens.divider)
        panel.findViewById<View>(R.id.divider_right)?.setBackgroundColor(tokens.divider)

        // Both icon buttons get the same tint and circular stroke, so a change to one should be
        // made to the other.
        panel.findViewById<ImageButton>(R.id.ib_phone_login)?.let { button ->
            button.imageTintList = ColorStateList.valueOf(tokens.titleText)
            button.background = AccountThemeUtils.circleStroke(tokens.pageBackground, tokens.divider, 44f, 1f)
        }
        panel.findViewById<ImageButton>(R.id.ib_verify_login)?.let { button ->
            button.imageTintList = ColorStateList.valueOf(tokens.titleText)
            button.background = AccountThemeUtils.circleStroke(tokens.pageBackground, tokens.divider, 44f, 1f)
        }
    }

    private fun applyLoginAuthRuntimeTheme(panel: View, activity: Activity?) {
        val tokens = AccountThemeUtils.currentTokens()
        val isLight = tokens.theme == AccountTheme.LIGHT

        // On Android 10 and later, turning off contrast enforcement keeps the system from drawing
        // a scrim over the bars colored below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity?.window?.setStatusBarContrastEnforced(false)
            activity?.window?.setNavigationBarContrastEnforced(false)
        }

        activity?.window?.let { window ->
            window.statusBarColor = tokens.pageBackground
            window.navigationBarColor = tokens.pageBackground
            window.decorView.setBackgroundColor(tokens.pageBackground)
        }
        panel.setBackgroundColor(tokens.pageBackground)

        // Light theme sets the flag for dark status-bar icons; dark theme clears only that bit and
        // keeps the other visibility flags.
        activity?.window?.decorView?.let { decorView ->
            decorView.systemUiVisibility = if (isLight) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        // The light navigation bar flag is only applied from Android 8.0, the first level that has
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.window?.decorView?.let { decorView ->
                decorView.systemUiVisibility = if (isLight) {
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
        }
        // Turns off force dark so the system doesn't recolor the token colors just applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            panel.isForceDarkAllowed = false
            activity?.window?.decorView?.isForceDarkAllowed = false
        }
    }

    /**
     * Makes the privacy and agreement labels inside content clickable links to their URLs, tinted
     * with the primary button color. The callback is only called with true, from the positive
     * button; closing the dialog any other way doesn't call it.
     */
    private fun createPrivacyDialog(context: Context, content: String, callback: ((Boolean) -> Unit)?): Dialog {
        val tokens = AccountThemeUtils.currentTokens()
        val protectedContent = AcUtils.createTextClickSpan(
            content,
            listOf(
                Pair(getString(R.string.ac_privacy_label), options.privacyAgreement),
                Pair(getString(R.string.ac_agreement_label), options.userAgreement)
            ),
            tokens.primaryButton
        )
        val dialog = BaseDialog(context)
        dialog.setTitle(getString(R.string.ac_read_and_agree))
        dialog.setMessage(protectedContent)
        dialog.binding.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // The user can only leave by agreeing or by the close button, not by tapping outside.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCloseButtonVisible(true)
        dialog.setNegativeButtonVisible(false)
        dialog.setPositiveButton(getString(R.string.ac_agree_and_continue)) {
            callback?.invoke(true)
            dialog.dismiss()
        }
        // Clears the stored reference however the dialog is closed.
        dialog.setOnDismissListener {
            mPrivacyDialog = null
        }
        return dialog
    }

    private fun showPrivacyDialog(context: Context, content: String, callback: ((Boolean) -> Unit)?) {
        // Closes a dialog that is still showing, so at most one privacy dialog is on screen.
        dismissPrivacyDialog()
        val dialog = createPrivacyDialog(context, content) {
            callback?.invoke(it)
        }
        mPrivacyDialog = dialog
        dialog.show()
    }

    // Handles the UI event codes reported by the auth SDK's click listener.
    private fun handleClickEvent(code: String, context: Context, jsonString: String?) {
        Log.d(TAG, "handleClickEvent: code = $code, jsonString = $jsonString")
        // For 700002 the dialog opens only while the checkbox is unticked; agreeing just ticks it
        // and doesn't start a login. For 700010 the cancel goes to uiCallback. Other codes are
        // only logged.
        if (code == "700002") {
            if (!authHelper.queryCheckBoxIsChecked()) {
                showPrivacyDialog(context, getString(R.string.ac_allow_policy)) {
                    if (it) {
                        authHelper.setProtocolChecked(true)
                    }
                }
            }
        } else if (code == "700010") {
            uiCallback?.onUserCancel()
        }
    }

    private fun dismissPrivacyDialog() {
        // Does nothing if no dialog is stored or if it is already hidden.
        mPrivacyDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Converts the navigation bar height to dp and uses 48 dp when it comes out as zero or less,
     * e.g. 126 px at density 3 gives 42.
     */
    private fun getNavBarOffsetDp(): Int {
        val navHeight = SizeUtils.px2dp(BarUtils.getNavBarHeight().toFloat())
        return if (navHeight > 0) navHeight else 48
    }

    /**
     * The same offset in pixels: 42 dp at density 3 gives 126 px.
     */
    private fun getNavBarOffsetPx(): Int = SizeUtils.dp2px(getNavBarOffsetDp().toFloat())

    private fun goOtherLogin(type: Int) {
        uiCallback?.goLogin(type)
    }

    private fun getDrawable(@DrawableRes drawableResId: Int): Drawable = appContext.resources.getDrawable(drawableResId)

    private fun getString(@StringRes stringResId: Int): String = appContext.resources.getString(stringResId)

    /**
     * Picks the resource by current theme: DARK gives darkResId and any other theme gives
     * lightResId.
     */
    private fun themedLoginIcon(@DrawableRes lightResId: Int, @DrawableRes darkResId: Int): Int {
        return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) darkResId else lightResId
    }

    /**
     * Returns null when the top activity isn't the SDK's LoginAuthActivity.
     */
    private fun getCurrentActivity(): LoginAuthActivity? = ActivityUtils.getTopActivity() as? LoginAuthActivity

    companion object {
        private const val TAG = "NumberAuthUIWrapper"
        /**
         * The sizes and offsets below are in dp, measured from the top of the auth page body.
         */
        private const val NAV_ICON_SIZE = 24
        private const val LOGO_SIZE = 70
        private const val LOGO_MARGIN_TOP = 80
        private const val NUMBER_MARGIN_TOP = 166
        private const val LOGIN_BTN_MARGIN_TOP = 223
        private const val WECHAT_BTN_MARGIN_TOP = 287

        /**
         * Values passed to goLogin to say which other login the user picked.
         */
        const val LOGIN_PHONE = 0
        const val LOGIN_VERIFY = 1
        const val LOGIN_WECHAT = 2
    }
}
