/*
 * Builds the "mine" tab screen. initView sets region-dependent visibility, insets and click
 * handlers, while onResume and EventBus events with id 1011 call updateAccountSettingView. That
 * method checks login and region, then either fills the account area with placeholders or loads
 * points, community stats and today's sign-in state in parallel. Most menu actions first await
 * ServiceManager.c6201().checkAndRefreshLogin(true) in lifecycleScope and open nothing when it
 * returns false. The hasLoadedAccountPoints flag and the text already in the stat views are the
 * state shared by the placeholder, default and refresh steps.
 */
package com.syralix.larkc1.ui.me

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.http.HttpEnv
import com.syralix.application.httpcommon.http.MineAccountRepository
import com.syralix.application.httpcommon.http.ServiceCreator
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.feedback.activity.QuestionFeedBackActivity
import com.syralix.larkc1.WebViewLaunchConfig
import com.syralix.larkc1.databinding.FragmentMineBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.ui.me.contract.HlContactUsActivity
import com.syralix.larkc1.ui.me.contract.MomaContactUsActivity
import com.syralix.larkc1.ui.me.language.LanguageSettingActivity
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.util.LogUtil
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view binding is inflated through BaseFragment with FragmentMineBinding::inflate, and every
 * method below reads views through binding.
 */
class MineFragment : BaseFragment<FragmentMineBinding>(FragmentMineBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens once per fragment instance here and is undone in onDestroy, so
        // events keep arriving while the fragment exists even when it is not resumed.
        EventBus.getDefault().register(this)
    }


    override fun initView() {
        LogUtil.i(TAG) { "initView" }
        // Sets the first visibility of region-only sections before the login state is known;
        // updateAccountSettingView later re-applies the account stats and points visibility.
        applyFlavorStaticVisibility()
        binding.ivScanAccount.setOnClickListener {
            activity?.let { hostActivity -> AccountManager.showQrCodeScan(hostActivity) }
        }
        binding.mineContentRoot.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The inset comes from the host only when it implements MineContentInsetsProvider; any
            // other host, or no host, gives a top margin of 0.
            topMargin = (activity as? MineContentInsetsProvider)?.mineContentTopInset ?: 0
        }

        // 底部padding

        binding.mineContentRoot.clipToPadding = false
        // Because clipToPadding was turned off just above, content can scroll into this 60 dp
        // bottom padding instead of being cut off at its edge.
        binding.mineContentRoot.setPadding(
            binding.mineContentRoot.paddingLeft,
            binding.mineContentRoot.paddingTop,
            binding.mineContentRoot.paddingRight,
            SizeUtils.dp2px(60f)
        )
        // Called here and again in onResume, so the label also updates after returning from
        // LanguageSettingActivity.
        setLatestLanguage()

        binding.itemAboutApp.setOnClickListener {
            AboutAppActivity.go(context)
        }
        binding.itemLanguageSettingLayout.setOnClickListener {
          LanguageSettingActivity.go(context)
        }
        binding.itemItSupport.setOnClickListener {
            // Regions other than overseas open the in-app customer service; overseas opens the
            // support page in an external browser.
            if (!Util.isOverseas()) {
                toCustomerServiceCenter()
            } else {
                openUrlInBrowser(TECHNICAL_SUPPORT_URL)
            }

        }
        binding.itemMineProductRepairService.setOnClickListener {
            openAfterSalesRepairService()
        }
        binding.itemProblemFeedback.setOnClickListener {
            openProblemFeedbackAfterLogin()
        }
        binding.itemContactUs.setOnClickListener {
            handleContactUsClick()
        }
        // The environment switch entry is hidden only when the mode equals "prod"; any other mode
        // shows it.
        binding.itemEnvSwitch.isVisible = HttpEnv.PRODUCT.mode != "prod"
        binding.itemEnvSwitch.setOnClickListener {
            ARouter.getInstance().build("/c6303/equipment/env-switch").navigation(activity)
        }
        binding.deviceFileViewInclude.cslMyPresets.setOnClickListener {
            lifecycleScope.launch {
                // Passing true to checkAndRefreshLogin is the same call the other protected
                // entries make; on false the coroutine stops and no screen opens.
                if (!ServiceManager.c6201().checkAndRefreshLogin(true)) {
                    LogUtil.i(TAG) {
                        ""
                    }
                    return@launch
                }
                ServiceManager.c6201().startMinePreset(requireContext())
            }
        }
        binding.deviceFileViewInclude.cslRecordingFiles.setOnClickListener {
            lifecycleScope.launch {
                if (!ServiceManager.c6201().checkAndRefreshLogin(true)) {
                    LogUtil.i(TAG) { "initView: 未登录，无法进入录音文件" }
                    return@launch
                }
                // The recording files screen opens only after the login check above has succeeded.
                ServiceManager.c6201().startRecordingFiles(requireContext(), true)
            }
        }
        binding.itemPointsMineLayout.setOnClickListener {
            // This entry and the check-in button both pass true for autoSignInToday; the exchange,
            // mall and address entries use the default false.
            openPointsAfterLogin(POINTS_MINE_PATH, true)
        }
        binding.itemPointsExchangeLayout.setOnClickListener {
            openPointsAfterLogin(POINTS_EXCHANGE_PATH)
        }
        binding.itemPointsMallLayout.setOnClickListener {
            openPointsAfterLogin(POINTS_MALL_PATH)
        }
        binding.itemPointsAddressLayout.setOnClickListener {
            openPointsAfterLogin(POINTS_ADDRESS_PATH)
        }
        binding.tvPointsCheckIn.setOnClickListener {
            openPointsAfterLogin(POINTS_MINE_PATH, true)
        }
        binding.rlSignUp.binding.accountPoints.setOnClickListener {
            AccountManager.showUserInfo()
        }
        binding.itemAccountSettingLayout.setOnClickListener {
            AccountManager.showAccountInfo()
        }

    }

    /**
     * 打开客服中心
     */
    private fun toCustomerServiceCenter() {
        // The same string resource supplies both the window title and the ConsultSource text.
        val title = getString(R.string.mine_online_help)
        val string = getString(R.string.mine_online_help)
        val source = ConsultSource("", string,  "custom information string")
        context?.let {context ->
            if (Unicorn.isServiceAvailable()) {
                Unicorn.openServiceActivity(
                    context,
                    title,
                    source
                )
            }
        }


    }

    /**
     * 刷新语言显示和账号信息
     */
    override fun onResume() {
        super.onResume()
        // The label is reset on each resume, and the account refresh is posted 150 ms later on
        // llAccountStats.
        setLatestLanguage()
        // 延迟150ms后刷新账号信息
        binding.llAccountStats.postDelayed({ updateAccountSettingView() }, 150L)
    }
    /**
     * 设置最新的语言
     */
    private fun setLatestLanguage() {
        // The names come from the app module's R, not from the shared_resource R imported above,
        // and are indexed by the stored language type.
        val languageArray = resources.getStringArray(com.syralix.larkc1.R.array.language_names)
        // Falls back in order: stored index, then the region default, then 0. Example: with 4
        // names, a stored 7 is out of range, so the default 2 is used, and with only 2 names that
        // also fails and 0 is chosen.
        val type = SPUtils.getInstance().selectLanguage
            .takeIf { it in languageArray.indices }
            ?: defaultLanguageType().takeIf { it in languageArray.indices }
            ?: 0
        binding.tvLanguageName.text = languageArray[type]
    }

    private fun defaultLanguageType(): Int {
        // Returns an index into language_names, not a locale; setLatestLanguage range-checks it
        // before use.
        return if (Util.isChina()) 0 else 2
    }

    /**
     * 接收到发送过来的事件
     *
     * @param event 发送过来的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        // ThreadMode.MAIN delivers on the main thread, so the refresh below may touch views. Any
        // other eventId is ignored.
        if (event.eventId == 1011) {
            LogUtil.i(TAG) { "onMessageEvent: isLogin: ${event.source}" }
            updateAccountSettingView()
        }
    }
    private fun handleContactUsClick() {
        // Util.isChina and Util.isOverseas are tested separately, so a build that is neither falls
        // through to the last branch.
        if (Util.isChina()) {
            if (!isDomesticWechatInstalled(activity)) {
                ToastUtils.showShort(R.string.wechat_not_installed)
                return
            }
            // A false result from launching the mini program falls back to MomaContactUsActivity.
            // A missing app (the isDomesticWechatInstalled check) only shows a toast.
            if (!launchDomesticContactUsMiniProgram(activity)) {
                ActivityUtils.startActivity(MomaContactUsActivity::class.java)
            }
        } else if (Util.isOverseas()) {
            ActivityUtils.startActivity(HlContactUsActivity::class.java)
        } else {
            ActivityUtils.startActivity(MomaContactUsActivity::class.java)
        }
    }

    private fun updateAccountSettingView() {
        lifecycleScope.launch {
            // isAdded is checked before and after the suspending login check, because the fragment
            // may be detached while it waits and binding would then be unusable.
            if (!isAdded) return@launch
            val isLogin = ServiceManager.c6201().checkAndRefreshLogin()
            if (!isAdded) return@launch
            val isChina = Util.isChina()
            binding.itemAccountSettingLayout.isVisible = isLogin
            binding.llAccountStats.isVisible = isChina
            binding.rlSignUp.refresh()
            // Points text is shown only for a logged-in user in the China region; every other
            // combination hides it.
            binding.rlSignUp.binding.accountPoints.isVisible = isLogin && isChina
            updatePointsEntryVisibility(isChina)
            // Logged-out or non-China users get "--" stats and cleared points, and the stat cells
            // are bound so a tap opens user info instead of a page.
            if (!isLogin || !isChina) {
                clearAccountPoints()
                updateAccountStatsPlaceholders()
                bindAccountStatsClick(isLogin)
                updatePointsCheckInVisibility(isChina)
                return@launch
            }
            // Turns leftover "--" cells into "0" before the network load, so a logged-in user does
            // not see placeholders while it runs; values already loaded are kept.
            ensureAccountStatsDefaults()
            ensureAccountPointsPlaceholder()
            bindAccountStatsClick(isLogin)
            refreshAccountDashboard()
        }

    }

    private fun applyFlavorStaticVisibility() {
        val isChina = Util.isChina()
        val isOverseas = Util.isOverseas()

        binding.llAccountStats.isVisible = isChina
        updatePointsEntryVisibility(isChina)
        // Problem feedback is hidden only for overseas builds.
        binding.itemProblemFeedback.isVisible = !isOverseas

        if (isOverseas) {
            binding.tvIcItSupport.text = getString(R.string.mine_technical_support)
            binding.tvIcProductRepairService.text = getString(R.string.mine_after_sales_repair_service)
        } else {
            binding.tvIcItSupport.text = getString(R.string.mine_online_help)
            binding.tvIcProductRepairService.text = getString(R.string.mine_mail_repair)
        }
    }

    private fun updatePointsEntryVisibility(isVisible: Boolean) {
        // Hiding the points menu also hides check-in, but showing it leaves check-in alone;
        // refreshAccountDashboard sets that from canSignInToday.
        binding.llMenuPorint.isVisible = isVisible
        if (!isVisible) {
            updatePointsCheckInVisibility(false)
        }
    }

    private fun updatePointsCheckInVisibility(isVisible: Boolean) {
        binding.tvPointsCheckIn.isVisible = isVisible
    }

    private fun ensureAccountPointsPlaceholder() {
        // Once a real points value has loaded, the placeholder is never written over it until
        // clearAccountPoints resets the flag.
        if (hasLoadedAccountPoints) return
        if (binding.rlSignUp.binding.accountPoints.text.isNullOrBlank()) {
            updateAccountPoints()
        }

    }

    private fun clearAccountPoints() {
        // Resetting the flag lets ensureAccountPointsPlaceholder fill the text again after the
        // next login.
        hasLoadedAccountPoints = false
        binding.rlSignUp.binding.accountPoints.text = ""
    }

    private suspend fun refreshAccountDashboard() {
        val userId = resolveAccountId()
        // The three requests run at the same time, so the wait is the slowest of them. The stats
        // request returns null when no account id resolves, and the views are updated only after
        // all three finish.
        val (pointsResponse, statsResponse, canSignInToday) = supervisorScope {
            val pointsDeferred = async {
                MineAccountRepository.getMemberUserInfo()
            }
            val statsDeferred = async {
                if (userId.isBlank()) return@async null
                MineAccountRepository.getCommunityUserHome()
            }
            val signInDeferred = async {
                MineAccountRepository.canSignInToday()
            }
            Triple(pointsDeferred.await(), statsDeferred.await(), signInDeferred.await())
        }
        // The fragment may have been detached during the requests, so views are not touched in
        // that case.
        if (!isAdded) return

        // A null data field leaves the points text as it was and the flag false, so the "--" / "0"
        // placeholder stays.
        pointsResponse.data?.let {
            updateAccountPoints(it.id?.toString().orEmpty(), it.point?.toString().orEmpty())
            hasLoadedAccountPoints = true
        }
        // Each missing or blank count becomes "0" through orDefaultCount, and a null response or
        // null data skips the stats update entirely.
        statsResponse?.data?.let {
            updateAccountStats(
                fans = it.fansCount?.toString().orDefaultCount(),
                follow = it.followCount?.toString().orDefaultCount(),
                publish = it.publishCount?.toString().orDefaultCount(),
                liked = it.likeCount?.toString().orDefaultCount()
            )
        }
        updatePointsCheckInVisibility(canSignInToday)
    }
    /**
     * Blank arguments are replaced too. Example: updateAccountPoints("", "120") formats
     * ac_account_points with "--" and "120".
     */
    private fun updateAccountPoints(pointsId: String = "--", points: String = "0") {
        binding.rlSignUp.binding.accountPoints.text = getString(
            R.string.ac_account_points,
            pointsId.takeIf { it.isNotBlank() } ?: "--",
            points.takeIf { it.isNotBlank() } ?: "0"
        )
    }

    private suspend fun resolveAccountId(): String {
        // Prefers a non-blank accountId from the account info, then the user info's accountId, and
        // returns an empty string when neither has one.
        return AccountManager.getAccountInfo()?.accountId?.takeIf { it.isNotBlank() }
            ?: AccountManager.getUserInfo()?.accountId.orEmpty()
    }

    /**
     * Expects llAccountStats to hold four stat cells in the order fans, follow, publish and liked,
     * which matches updateAccountStats.
     */
    private fun ensureAccountStatsDefaults() {
        if (getStatText(binding.llAccountStats, 0) == ACCOUNT_PLACEHOLDER) {
            setStatText(binding.llAccountStats, 0, "0")
        }
        if (getStatText(binding.llAccountStats, 1) == ACCOUNT_PLACEHOLDER) {
            setStatText(binding.llAccountStats, 1, "0")
        }
        if (getStatText(binding.llAccountStats, 2) == ACCOUNT_PLACEHOLDER) {
            setStatText(binding.llAccountStats, 2, "0")
        }
        if (getStatText(binding.llAccountStats, 3) == ACCOUNT_PLACEHOLDER) {
            setStatText(binding.llAccountStats, 3, "0")
        }
    }

    private fun updateAccountStatsPlaceholders() {
        updateAccountStats(
            fans = ACCOUNT_PLACEHOLDER,
            follow = ACCOUNT_PLACEHOLDER,
            publish = ACCOUNT_PLACEHOLDER,
            liked = ACCOUNT_PLACEHOLDER
        )
    }

    private fun updateAccountStats(fans: String, follow: String, publish: String, liked: String) {
        setStatText(binding.llAccountStats, 0, fans)
        setStatText(binding.llAccountStats, 1, follow)
        setStatText(binding.llAccountStats, 2, publish)
        setStatText(binding.llAccountStats, 3, liked)
    }

    private fun bindAccountStatsClick(isLogin: Boolean) {
        // Each listener captures the isLogin value of this refresh; the next
        // updateAccountSettingView call replaces all four listeners. llAccountStats must have at
        // least four children here.
        binding.llAccountStats.getChildAt(0).setOnClickListener {
            openAccountStatOrLogin(
                isLogin = isLogin,
                url = buildCommunityUrl(H5_FANS_PATH)
            )
        }
        binding.llAccountStats.getChildAt(1).setOnClickListener {
            openAccountStatOrLogin(
                isLogin = isLogin,
                url = buildCommunityUrl(H5_FOLLOW_PATH)
            )
        }
        binding.llAccountStats.getChildAt(2).setOnClickListener {
            openAccountStatOrLogin(
                isLogin = isLogin,
                url = buildCommunityUrl(H5_PUBLISH_PATH)
            )
        }
        binding.llAccountStats.getChildAt(3).setOnClickListener {
            openAccountStatOrLogin(
                isLogin = isLogin,
                url = buildCommunityUrl(H5_LIKED_PATH)
            )
        }
    }

    private fun openAccountStatOrLogin(isLogin: Boolean, url: String) {
        // Logged-in taps open the community page with an access token and the page's own header
        // hidden. Logged-out taps open user info, as the points text does.
        if (isLogin) {
            WebViewManager.go(
                WebViewLaunchConfig.Builder(url)
                    .lightTheme()
                    .requireAccessToken(true)
                    .hideH5InnerHeader(true)
                    .build()
            )
        } else {
            AccountManager.showUserInfo()
        }
    }

    private fun openAfterSalesRepairService() {
        lifecycleScope.launch {
            val isLogin = ServiceManager.c6201().checkAndRefreshLogin(true)
            if (!isLogin) {
                return@launch
            }
            // China users need the app checked by isDomesticWechatInstalled and get the policy
            // mini program. Other regions get a web page that closes if login is cancelled.
            if (Util.isChina()) {
                if (!isDomesticWechatInstalled(activity)) {
                    ToastUtils.showShort(R.string.wechat_not_installed)
                    return@launch
                }
                launchDomesticPolicyMiniProgram(activity)
            } else {
                WebViewManager.go(
                    WebViewLaunchConfig.Builder(buildRepairUrl(AFTER_SALES_REPAIR_PATH))
                        .lightTheme()
                        .requireAccessToken(true)
                        .finishOnLoginCancel(true)
                        .build()
                )
            }
        }
    }

    private fun openProblemFeedbackAfterLogin() {
        lifecycleScope.launch {
            val isLogin = ServiceManager.c6201().checkAndRefreshLogin(true)
            if (!isLogin) {
                return@launch
            }
            // The feedback screen opens only after a successful login check, with the fragment's
            // context.
            val intent = Intent(requireContext(), QuestionFeedBackActivity::class.java)
            startActivity(intent)
        }
    }

    private fun openPointsAfterLogin(path: String, autoSignInToday: Boolean = false) {
        lifecycleScope.launch {
            val isLogin = ServiceManager.c6201().checkAndRefreshLogin(true)
            if (!isLogin) {
                return@launch
            }
            // autoSignInToday is passed through to the web page config. Every points page needs an
            // access token and hides the page's inner header.
            WebViewManager.go(
                WebViewLaunchConfig.Builder(buildCommunityUrl(path))
                    .lightTheme()
                    .hideH5InnerHeader(true)
                    .requireAccessToken(true)
                    .autoSignInToday(autoSignInToday)
                    .build()
            )
        }
    }

    private fun openUrlInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A detached fragment has no activity, so the method returns early. When no installed app
        // can handle the URL, nothing happens and no error is shown.
        if (intent.resolveActivity(activity?.packageManager ?: return) != null) {
            startActivity(intent)
        }
    }

    private fun buildRepairUrl(path: String): String {
        return ServiceCreator.getRepairBaseUrl().trimEnd(*charArrayOf()) + path
    }

    private fun buildCommunityUrl(path: String): String {
        // One trailing slash set is removed from the base before the path, so a base ending in "/"
        // plus a path starting with "/" gives a single slash.
        return ServiceCreator.getCommunityBaseUrl().trimEnd('/') + path
    }

    private fun setStatText(container: ViewGroup, index: Int, value: String?) {
        // Each stat cell must be a ViewGroup whose first child is the number TextView; a missing
        // child or other view type is skipped silently.
        val itemContainer = container.getChildAt(index) as? ViewGroup ?: return
        (itemContainer.getChildAt(0) as? TextView)?.text = value
    }

    private fun getStatText(container: ViewGroup, index: Int): String? {
        val itemContainer = container.getChildAt(index) as? ViewGroup ?: return null
        // Returns null under the same layout mismatches, which never equals ACCOUNT_PLACEHOLDER,
        // so ensureAccountStatsDefaults leaves such cells alone.
        return (itemContainer.getChildAt(0) as? TextView)?.text?.toString()
    }

    /**
     * Maps null, empty or whitespace-only counts to "0" and keeps any other text as is.
     */
    private fun String?.orDefaultCount(): String = if (isNullOrBlank()) ACCOUNT_DEFAULT_COUNT else this

    companion object {
        private const val TAG = "MineFragment"
        /**
         * Shown in stat cells for logged-out or non-China users and checked by
         * ensureAccountStatsDefaults to decide which cells to reset.
         */
        private const val ACCOUNT_PLACEHOLDER = "--"
        private const val ACCOUNT_DEFAULT_COUNT = "0"
        /**
         * Opened in the external browser by the IT support item for overseas builds.
         */
        private const val TECHNICAL_SUPPORT_URL = "https://support.example/hc/en-us/requests/new"
        private const val AFTER_SALES_REPAIR_PATH = "/main/after-sales_application?hideHeader=0"
        private const val H5_FANS_PATH = "/#/pages/mine/fans?id=2"
        private const val H5_FOLLOW_PATH = "/#/pages/mine/fans?id=1"
        private const val H5_PUBLISH_PATH = "/#/pages/mine/publish"
        private const val H5_LIKED_PATH = "/#/pages/community/message?id=1"
        private const val POINTS_MINE_PATH = "/#/pages/points/index"
        private const val POINTS_EXCHANGE_PATH = "/#/pages/points/exchange"
        private const val POINTS_MALL_PATH = "/#/pages/points/shop"
        private const val POINTS_ADDRESS_PATH = "/#/pages/user/address/list"
    }

    /**
     * Set true only after a points response with data arrives, and reset by clearAccountPoints
     * when the user is logged out or outside China.
     */
    private var hasLoadedAccountPoints = false

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate, so the instance no longer
        // receives events after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
