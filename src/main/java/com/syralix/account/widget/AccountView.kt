/*
 * Shows the account's avatar, nickname and phone or email, or a login prompt when there is no
 * account info, and opens AccountManager's user-info screen on a tap. All rendering goes through
 * initAccountInfo, which is fed from AccountManager's cached info at construction and in
 * refresh(), and from the inner listener while the view is attached to a window. A user-info fetch
 * is started on IO when the account is active at those points, or after a login event.
 */
package com.syralix.account.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.runOnIO
import com.syralix.account.data.AccountInfo
import com.syralix.account.databinding.AcViewAccountBinding
import com.syralix.account.inner.InnerAccountListener
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.account.utils.DataCollectUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @description: 简介：账号基础信息展示
 */
class AccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Must stay above the init block, because Kotlin runs initializers and init blocks in source
     * order and initView uses the binding.
     */
    val binding: AcViewAccountBinding =
        AcViewAccountBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until the first render, so the first points-visibility update always applies.
     */
    private var lastLoginState: Boolean? = null

    /**
     * Only registered while attached, so changes made while the view is detached are missed until
     * refresh() runs.
     */
    private val accountListener = object : InnerAccountListener {
        override fun onLoginStateChanged(isLogin: Boolean, fromUser: Boolean) {
            Log.d(TAG, "onLoginStateChanged: $isLogin")
            // Shows the cached info at once, then starts a fetch; the view changes again only when
            // initAccountInfo is next called.
            if (isLogin) {
                initAccountInfo(AccountManager.getAccountInfo())
                requestUserInfo()
            } else {
                initAccountInfo(null)
            }
        }

        override fun onAccountInfoChanged(accountInfo: AccountInfo?) {
            Log.d(TAG, "onAccountInfoChanged: $accountInfo")
            initAccountInfo(accountInfo)
        }

        override fun onTokenUpdate(token: AccountToken?) = Unit
    }

    companion object {
        private const val TAG = "AccountView"
    }

    init {
        initAttrs(attrs)
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
    }

    private fun initView() {
        // The fetch runs on IO, so the cached info rendered below is what appears first.
        if (AccountManager.isAccountActive()) {
            requestUserInfo()
        }
        initAccountInfo(AccountManager.getAccountInfo())
        binding.accountHeadIcon.setOnClickListener {
            showUserInfo()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.accountName.setOnClickListener {
            showUserInfo()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.accountDesc.setOnClickListener {
            showUserInfo()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun showUserInfo() {
        // Picks the analytics counter by the login state at tap time, then opens the user-info
        // screen in either case.
        if (AccountManager.isAccountActive()) {
            DataCollectUtils.clickingPersonalProfileCount()
        } else {
            DataCollectUtils.loginCount()
        }
        AccountManager.showUserInfo(context)
    }

    fun refresh() {
        if (AccountManager.isAccountActive()) {
            requestUserInfo()
        }
        initAccountInfo(AccountManager.getAccountInfo())
    }

    private fun initAccountInfo(accountInfo: AccountInfo?) {
        updateAccountPointsVisibility(accountInfo != null)
        if (accountInfo == null) {
            binding.accountName.text = context.getString(R.string.ac_login_title)
            binding.accountDesc.text = context.getString(R.string.ac_login_desc)
            binding.accountHeadIcon.setImageResource(R.drawable.ic_ac_default_avatar)
            setAvatarStrokeVisible(false)
            binding.accountDesc.visibility = VISIBLE
            binding.accountRightArrow.visibility = VISIBLE
            return
        }
        setAvatarStrokeVisible(true)
        binding.accountName.text = accountInfo.nickName
        // Phone wins over email. With phone empty and email set, the email shows; with both empty,
        // the line is GONE.
        if (!TextUtils.isEmpty(accountInfo.phone)) {
            binding.accountDesc.visibility = VISIBLE
            binding.accountDesc.text = accountInfo.phone
        } else if (!TextUtils.isEmpty(accountInfo.email)) {
            binding.accountDesc.visibility = VISIBLE
            binding.accountDesc.text = accountInfo.email
        } else {
            binding.accountDesc.visibility = GONE
        }
        binding.accountRightArrow.visibility = VISIBLE
        // Loads with a circle crop and uses the default avatar as placeholder; an empty or null
        // URL sets the default directly.
        if (!accountInfo.avatar.isNullOrEmpty()) {
            Glide.with(context)
                .load(accountInfo.avatar)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_ac_default_avatar)
                .into(binding.accountHeadIcon)
        } else {
            binding.accountHeadIcon.setImageResource(R.drawable.ic_ac_default_avatar)
        }
    }

    private fun updateAccountPointsVisibility(isLogin: Boolean) {
        // A change of login state in either direction hides the points view; a repeated state does
        // nothing.
        if (lastLoginState == isLogin) {
            return
        }
        lastLoginState = isLogin
        binding.accountPoints.visibility = GONE
    }

    private fun setAvatarStrokeVisible(visible: Boolean) {
        // The 1dp padding lets the stroke background show as a ring around the image; resource 0
        // removes the background.
        val padding = if (visible) SizeUtils.dp2px(1f) else 0
        binding.accountHeadIcon.setPadding(padding, padding, padding, padding)
        binding.accountHeadIcon.setBackgroundResource(
            if (visible) R.drawable.ac_bg_account_avatar_stroke else 0
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AccountManager.options.addInnerAccountListener(accountListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AccountManager.options.removeInnerAccountListener(accountListener)
    }


    /**
     * 请求用户信息
     */
    private fun requestUserInfo() {
        // The result of getUserInfo is not used here.
        runOnIO {
            AccountManager.proxy.getUserInfo()
        }
    }

    /**
     * Returns the binding's root, which is the inflated layout inside this view, not the
     * AccountView itself.
     */
    fun getAccountRootView(): ConstraintLayout = binding.root

}
