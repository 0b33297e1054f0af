/*
 * Runs the account management screen: it shows the user's phone or email, password, deletion and
 * logout rows, and a list of third-party platforms to bind or unbind. All state lives in the
 * activity-scoped AccountViewModel, and the fragment reacts to its LiveData for navigation
 * requests, user info, supported platforms and bind status. Tapping an unbound platform posts
 * SnackBindStatus.Bind. The bind-status observer then starts that platform's flow, and Google or
 * Facebook results come back through startActivityLauncher or onActivityResult into bindGoogle or
 * bindFacebook. Unbinding runs on IO and reloads user info on success. Theme colors are computed
 * once per view and pushed into the rows and the list adapter.
 */
package com.syralix.account.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseDialog
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.BaseListAdapter
import com.syralix.account.base.application
import com.syralix.account.base.runOnIO
import com.syralix.account.base.runOnMain
import com.syralix.account.data.AccountEvent
import com.syralix.account.data.ThirdAppPlatform
import com.syralix.account.data.ThirdPartyApp
import com.syralix.account.databinding.AcFragmentAccountBinding
import com.syralix.account.databinding.AcThirdAppItemBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.SnackBindStatus
import com.syralix.account.enums.VerifyIdentityScene
import com.syralix.account.facebooksignin.FaceBookAuthApi
import com.syralix.account.repo.data.login.BindFacebookRequest
import com.syralix.account.repo.data.login.BindGoogleRequest
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AccountThemeTokens
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.AccountViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class AccountFragment :
    BaseFragment<AcFragmentAccountBinding>(AcFragmentAccountBinding::inflate) {
    /**
     * Used only as the tag for the navigation debug log.
     */
    private val TAG = "AccountFragment"
    /**
     * Scoped to the host activity, so navigationData and snackBindStatus values posted by other
     * fragments of the same activity reach this screen too.
     */
    private val viewModel by activityViewModels<AccountViewModel>()
    /**
     * Created in onViewCreated and cleared in onDestroyView. While it is null, applyThemeCommon
     * skips the list.
     */
    private var adapter: BindAppAdapter? = null
    /**
     * Set only when a Facebook bind starts, from getFaceBookAuth. onActivityResult forwards
     * results to it, and while it is null those results are dropped.
     */
    private var mFaceBookCallback: CallbackManager? = null


    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. Only RESULT_OK is processed, so a cancelled Google
     * sign-in does nothing.
     */
    private val startActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            try {
                // getResult throws ApiException when the sign-in task failed. The catch below logs
                // it, and no bind request is made.
                val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(
                    ApiException::class.java
                )
                // Runs on the main thread, and bindGoogle moves the network call to IO itself.
                bindGoogle(account)

            } catch (e: Exception) {
                Log.e("", e.toString())
            }
        }
    }

    /**
     * Facebook 登录回调
     */
    private val facebookCallback: FaceBookAuthApi.FaceBookAuthCallback =
        object : FaceBookAuthApi.FaceBookAuthCallback {
            // Both parameters are ignored, because bindFacebook reads the SDK's current access
            // token instead.
            override fun onSuccess(result: LoginResult?, email: String?) {
                bindFacebook()
            }

            override fun onCancel() {

            }

            override fun onError(error: FacebookException?) {

            }
        }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // At this point adapter is still null, so the list colors are not set yet. The second
        // applyTheme call after the adapter is created themes the list as well.
        applyTheme()

        // A navigationId of 0 means there is no pending request. Any other value is a destination
        // id to navigate to once.
        viewModel.navigationData.observe(viewLifecycleOwner) { navigationId ->

            Log.d(
                TAG,
                "onViewCreated: navigationData = $navigationId, viewModel: $viewModel"
            )
            if (navigationId != 0) { // 防止重复导航。

                // 如果当前停留在请求的目的地，就不要再请求导航了。
                val currentDestination = findNavController().currentDestination
                // Skips navigate when the requested destination is already current, which avoids
                // stacking a second copy of the same screen.
                if (currentDestination?.id != navigationId) {
                    val controller = findNavController()
                    controller.navigate(navigationId)
                }
                // postValue is asynchronous, so the observer fires once more with 0 and falls
                // through the check above.
                viewModel.navigationData.postValue(0) // 导航后重置，避免再次被激活。
            }
        }
        // A null user info is ignored. A missing phone or email is shown as an empty string rather
        // than left stale.
        viewModel.userInfoData.observe(viewLifecycleOwner) {
            it?.run {
                binding.pvBindPhone.setContent(phone ?: "")
                binding.pvBindEmail.setContent(email ?: "")
            }
        }
        // Starts empty. Rows arrive through supportedThirdPlatformData, and clicks route to
        // onThirdPlatformClicked.
        adapter = BindAppAdapter(mutableListOf()).apply {
            onItemClicked = ::onThirdPlatformClicked
        }
        applyTheme()

        // The bind-app group stays hidden until the first platform list is emitted.
        viewModel.supportedThirdPlatformData.observe(viewLifecycleOwner) {
            binding.groupBindApp.visibility = View.VISIBLE
            adapter?.updateData(it.toMutableList())
        }
        binding.rvBindAppList.run {
            // Qualified with this@AccountFragment because inside run the bare name adapter refers
            // to the RecyclerView's own property.
            adapter = this@AccountFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // 获取 token 后才拉取用户信息。
        if (viewModel.isTokenAvailable())
            // Without a token the rows keep their default content, and no user-info request is
            // made.
            viewModel.getUserInfo()


        binding.titleBar.leftView.setOnClickListener {
            onBackPressed()
        }

        binding.pvPassword.setOnClickListener {
            DataCollectUtils.setPasswordCount()
            val bundle = Bundle()
            // Value 0 is sent when AccountManager.options.isCN is true, and 1 otherwise.
            bundle.putInt(
                "set_password_type",
                if (AccountManager.options.isCN)
                    0
                else //全球版
                    1
            )
            navigator.navigate(R.id.action_set_password, bundle)
        }
        binding.pvBindPhone.run {
            // The phone row shows only when isCN is true and the email row only when it is false,
            // so exactly one of them is visible.
            visibility = if (AccountManager.options.isCN)
                View.VISIBLE
            else
                View.GONE
            setOnClickListener {
                DataCollectUtils.changePhoneNumberCount()
                val bundle = Bundle()
                bundle.putInt("scene_code", VerifyIdentityScene.CHANGE_PHONE_NUM)
                navigator.navigate(R.id.action_change_account, bundle)
            }
        }
        binding.pvBindEmail.run {
            visibility =
                if (AccountManager.options.isCN)
                    View.GONE
                else
                    View.VISIBLE
            setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("scene_code", VerifyIdentityScene.CHANGE_EMAIL)
                navigator.navigate(R.id.action_change_account, bundle)
            }
        }
        binding.pvDeleteAccount.setOnClickListener {
            DataCollectUtils.accountDeactivationCount()
            navigator.navigate(R.id.action_delete_account)
        }
        binding.btnLogout.setOnClickListener {
            DataCollectUtils.logoutCount()
            BaseDialog(requireContext()).run {
                setTitle(R.string.ac_logout_title)
                setMessage(getString(R.string.ac_logout_alert))
                setNegativeButton(getString(R.string.ac_cancel)) {
                    dismiss()
                }
                setPositiveButton(getString(R.string.ac_ok)) {
                    // logout is called directly in the click handler, and the activity finishes
                    // only when it returns true. The dialog is dismissed in either case.
                    val result = viewModel.logout()
                    runOnMain {
                        if (result) {
                            activity?.finish()
                        }
                    }
                    dismiss()
                }
                show()
            }
        }

        // LiveData replays its current value to a new observer. Resetting to Idle first stops a
        // Bind left over from an earlier view from starting a second bind flow here.
        viewModel.snackBindStatus.value = SnackBindStatus.Idle()
        viewModel.snackBindStatus.observe(viewLifecycleOwner) {
            when (it) {
                is SnackBindStatus.Bind -> {
                    when (it.type) {
                        AccountType.WECHAT -> {
                            // WeChat binding is handed entirely to the view model, and this
                            // fragment does not handle its result.
                            viewModel.requestBindWeChat()
                        }

                        AccountType.GOOGLE -> {
                            // A non-null account returned at once is bound right away. Otherwise
                            // nothing happens here, and the sign-in result arriving through
                            // startActivityLauncher is handled instead.
                            viewModel.getGoogleAuth(requireActivity(), startActivityLauncher)
                                ?.let { account -> bindGoogle(account) }
                        }

                        AccountType.FACE_BOOK -> {
                            // The returned CallbackManager is kept so onActivityResult can deliver
                            // the Facebook login result that ends in facebookCallback.
                            mFaceBookCallback = viewModel.getFaceBookAuth(this, facebookCallback)
                        }

                        else -> {
                            viewModel.requestBindThird(it.type)
                        }
                    }

                }

                is SnackBindStatus.Complete -> {
                    // Complete refreshes the user info so bound states update, then queues Idle so
                    // the same Complete is not acted on again.
                    viewModel.getUserInfo()
                    viewModel.snackBindStatus.postValue(SnackBindStatus.Idle())
                }

                is SnackBindStatus.Idle -> {}
            }
        }


    }

    /**
     * Picks a palette for dark or light theme and passes it to applyThemeCommon. The status bar
     * always takes the screen background color.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
            val screenBg = Color.BLACK
            val sectionBg = tokens.inputBackground
            val title = Color.parseColor("#99FFFFFF")
            val text = Color.WHITE
            val subText = Color.parseColor("#66FFFFFF")
            val rightIcon = R.drawable.ic_ac_signup_region_arrow_dark
            applyThemeCommon(
                tokens = tokens,
                screenBg = screenBg,
                sectionBg = sectionBg,
                title = title,
                statusBarColor = screenBg,
                prefTextColor = text,
                prefSubtextColor = subText,
                rightIconResId = rightIcon
            )
        } else {
            val screenBg = Color.parseColor("#F5F5F5")
            val sectionBg = Color.WHITE
            val title = Color.parseColor("#99000000")
            val text = Color.parseColor("#E6000000")
            val subText = Color.parseColor("#66000000")
            val rightIcon = R.drawable.ic_ac_signup_region_arrow_light
            applyThemeCommon(
                tokens = tokens,
                screenBg = screenBg,
                sectionBg = sectionBg,
                title = title,
                statusBarColor = screenBg,
                prefTextColor = text,
                prefSubtextColor = subText,
                rightIconResId = rightIcon
            )
        }
    }

    private fun applyThemeCommon(
        tokens: AccountThemeTokens,
        screenBg: Int,
        sectionBg: Int,
        title: Int,
        statusBarColor: Int,
        prefTextColor: Int,
        prefSubtextColor: Int,
        @DrawableRes rightIconResId: Int,
    ) {
        // Resolved once and shared by the four preference rows. The adapter receives the resource
        // id instead and resolves a drawable per bound item.
        val rightIcon = requireContext().getDrawable(rightIconResId)
        binding.root.setBackgroundColor(screenBg)
        baseActivity.updateSystemBarBackgroundColor(statusBarColor)

        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.titleBar.setLeftIcon(themedBackIcon())

        binding.tvBindAppTitle.setTextColor(title)
        binding.tvSettingTitle.setTextColor(title)

        binding.rvBindAppList.background = AccountThemeUtils.roundedRect(
            sectionBg,
            8f
        )
        binding.accountSecurityLayout.background = AccountThemeUtils.roundedRect(
            sectionBg,
            8f
        )

        // Clears each row's own background so the rounded section background behind them shows
        // through.
        listOf(
            binding.pvPassword,
            binding.pvBindPhone,
            binding.pvBindEmail,
            binding.pvDeleteAccount,
        ).forEach { preferenceView ->
            preferenceView.background = null
        }
        // The password and delete rows use the main text color for their content. The phone and
        // email rows below use the dimmer subtext color for the stored value.
        binding.pvPassword.applyTheme(
            titleColor = prefTextColor,
            contentColor = prefTextColor,
            rightIcon = rightIcon,
        )
        binding.pvBindPhone.applyTheme(
            titleColor = prefTextColor,
            contentColor = prefSubtextColor,
            rightIcon = rightIcon,
        )
        binding.pvBindEmail.applyTheme(
            titleColor = prefTextColor,
            contentColor = prefSubtextColor,
            rightIcon = rightIcon,
        )
        binding.pvDeleteAccount.applyTheme(
            titleColor = prefTextColor,
            contentColor = prefTextColor,
            rightIcon = rightIcon,
        )
        binding.btnLogout.background = AccountThemeUtils.roundedRect(
            sectionBg,
            8f
        )
        binding.btnLogout.setTextColor(tokens.primaryButton)

        // Does nothing on the first applyTheme call, before the adapter is created.
        adapter?.applyTheme(
            titleColor = prefTextColor,
            contentColor = prefSubtextColor,
            rightIconRes = rightIconResId,
        )
    }

    @DrawableRes
    private fun themedBackIcon(): Int {
        // Any theme other than DARK gets the light back icon.
        return when (AccountThemeUtils.currentTheme()) {
            AccountTheme.DARK -> R.drawable.ic_ac_login_back_dark
            else -> R.drawable.ic_ac_login_back_light
        }
    }


    /**
     * Sends the unbind request for WeChat, Google or Facebook on IO. Any other platform gives
     * null, and nothing further happens. On success the user info is reloaded, so the list shows
     * the platform as unbound; a failure goes to ErrorArbiters.
     */
    private fun unbindApp(item: ThirdAppPlatform) {

        runOnIO {
            //只有三个平台，所以这里什么都不做
            val result = when (item.platform) {
                is ThirdPartyApp.WECHAT -> viewModel.unbindWechat()
                is ThirdPartyApp.GOOGLE -> viewModel.unbindGoogle()
                is ThirdPartyApp.FACEBOOK -> viewModel.unbindFacebook()
                else -> null
            }
            if (result != null) {
                // The result handling switches to Main because it updates UI-facing state.
                withContext(Dispatchers.Main) {
                    if (result.isSuccess()) {
                        DataCollectUtils.unlinkingThirdPartyAccountAndSuccessfullyCount()
                        viewModel.getUserInfo()
                    } else {
                        ErrorArbiters.handleError(result)
                    }
                }
            }
        }
    }


    /**
     * Asks for confirmation before unbinding, with the platform title inserted into both the title
     * and the message strings. Only the positive button calls unbindApp.
     */
    private fun showUnbindAppDialog(item: ThirdAppPlatform) {
        val appName = item.platform.title
        BaseDialog(requireContext()).run {
            setTitle(getString(R.string.ac_unbind_app_title, appName))
            setMessage(getString(R.string.ac_unbind_app_alert, appName))
            setNegativeButton(getString(R.string.ac_cancel)) {
                dismiss()
            }
            setPositiveButton(getString(R.string.ac_ok)) {
                unbindApp(item)
                dismiss()
            }
            show()
        }
    }

    /**
     * Bound platforms open the unbind confirmation. Unbound ones only post a Bind status, and the
     * snackBindStatus observer in onViewCreated does the actual work. Platforms other than the
     * three are ignored.
     */
    private fun onThirdPlatformClicked(item: ThirdAppPlatform) {
        if (item.isBind) {
            showUnbindAppDialog(item)
        } else {
            when (item.platform) {
                ThirdPartyApp.WECHAT -> viewModel.snackBindStatus.postValue(SnackBindStatus.Bind(AccountType.WECHAT))

                ThirdPartyApp.GOOGLE -> viewModel.snackBindStatus.postValue(SnackBindStatus.Bind(AccountType.GOOGLE))

                ThirdPartyApp.FACEBOOK -> viewModel.snackBindStatus.postValue(SnackBindStatus.Bind(AccountType.FACE_BOOK))
                else -> {}
            }
        }

    }

    override fun onDestroyView() {
        // Detaching the adapter and layout manager, and clearing the click lambda, keeps the
        // adapter from holding references to the destroyed view and this fragment. Binding is read
        // before super, while it is still available.
        binding.rvBindAppList.adapter = null
        binding.rvBindAppList.layoutManager = null
        adapter?.onItemClicked = null
        adapter = null
        mFaceBookCallback = null
        super.onDestroyView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The close event is recorded after the base class has handled the back press.
        DataCollectUtils.closeAccountManagementCount()
    }

    override fun onStop() {
        super.onStop()
        // Browsing time is reported only when the base class says the threshold was reached.
        if (baseBrowsingTimeReached())
            DataCollectUtils.accountManagementBrowsingTime(browsingTime)
    }

    /**
     * Holds theme colors and an icon resource shared by all rows. The defaults apply until the
     * fragment calls applyTheme.
     */
    class BindAppAdapter(
        source: MutableList<ThirdAppPlatform>
    ) : BaseListAdapter<ThirdAppPlatform>(source) {

        /**
         * Set by the fragment and cleared in onDestroyView. While it is null, row clicks do
         * nothing.
         */
        var onItemClicked: ((item: ThirdAppPlatform) -> Unit)? = null
        private var titleColor: Int = Color.WHITE
        private var contentColor: Int = Color.parseColor("#9D9D9D")

        @DrawableRes
        private var rightIconRes: Int = R.drawable.ic_ac_signup_region_arrow_dark

        fun applyTheme(
            titleColor: Int,
            contentColor: Int,
            @DrawableRes rightIconRes: Int,
        ) {
            this.titleColor = titleColor
            this.contentColor = contentColor
            this.rightIconRes = rightIconRes
            // Rebinds every row so already visible items pick up the new colors immediately.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<out ViewBinding, ThirdAppPlatform> {
            return object :
                ViewHolder<AcThirdAppItemBinding, ThirdAppPlatform>(
                    AcThirdAppItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                ) {
                override fun bind(
                    position: Int,
                    item: ThirdAppPlatform
                ) {
                    // The content text is chosen from isBind, so a refreshed list shows the
                    // correct bound or unbound label.
                    binding.pvItem.title = item.platform.title
                    binding.pvItem.setContent(application.getString(if (item.isBind) R.string.ac_binded else R.string.ac_no_bind))
                    binding.pvItem.background = null
                    binding.pvItem.applyTheme(
                        titleColor = titleColor,
                        contentColor = contentColor,
                        rightIcon = binding.root.context.getDrawable(rightIconRes)
                    )
                    // The listener is replaced on every bind, so a recycled row always reports the
                    // item currently shown in it.
                    binding.root.setOnClickListener {
                        onItemClicked?.invoke(item)
                    }
                }

            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The Facebook CallbackManager gets every result, including unrelated request codes.
        // Nothing is forwarded when no Facebook bind is in progress.
        super.onActivityResult(requestCode, resultCode, data)
        FacebookSdk.getCallbackRequestCodeOffset()
        mFaceBookCallback?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 进行谷歌绑定操作
     */
    fun bindGoogle(account: GoogleSignInAccount?) {
        // A null account makes the whole block a no-op. Otherwise the account's idToken is sent in
        // BindGoogleRequest on IO. On success the link is recorded and AccountEvent(1) is posted
        // on the EventBus; a failure goes to ErrorArbiters.
        runOnIO {
            account?.apply {
                val result = viewModel.bindGoogle(
                    BindGoogleRequest(
                        idToken
                    )
                )
                withContext(Dispatchers.Main) {
                    if (result.isSuccess()) {
                        DataCollectUtils.linkingThirdPartyAccountAndSuccessfullyCount()
                        EventBus.getDefault().post(AccountEvent(1))
                    } else
                        ErrorArbiters.handleError(result)
                }
            }
        }
    }

    /**
     * 绑定facebook
     */
    fun bindFacebook() {
        runOnIO {
            // Reads the user id of the SDK's current access token, falling back to an empty string
            // when there is no token.
            val token = AccessToken.getCurrentAccessToken()?.userId ?: ""
            val result = viewModel.bindFacebook(
                BindFacebookRequest(
                    token
                )
            )
            // Same result handling as bindGoogle: on success the link is counted and
            // AccountEvent(1) is posted, and otherwise ErrorArbiters handles the error.
            withContext(Dispatchers.Main) {
                if (result.isSuccess()) {
                    DataCollectUtils.linkingThirdPartyAccountAndSuccessfullyCount()
                    EventBus.getDefault().post(AccountEvent(1))
                } else
                    ErrorArbiters.handleError(result)
            }
        }
    }
}
