/*
 * Shows the signed-in user's avatar, nickname, gender and birthday from a LoginViewModel shared
 * with the host activity, and lets the user edit each of them. onViewCreated first replays any
 * pending navigation target, then sends the user to login when no usable token exists; otherwise
 * initView themes the page and fills the fields. onActivityCreated observes the token to fetch the
 * user info, observes the user info to refresh the fields and avatar, and wires the tap handlers.
 * Each edit takes a copy from getBasicUserInfo, changes one field, sends it through updateUserInfo
 * on an IO coroutine, and reports failures through ErrorArbiters on the main thread.
 */
package com.syralix.account.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.syralix.account.R
import com.syralix.account.base.BaseDialog
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.data.Const
import com.syralix.account.databinding.AcFragmentUserInfoBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.ui.dialog.OptionDialog
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.account.widget.InputText

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInfoFragment :
    BaseFragment<AcFragmentUserInfoBinding>(AcFragmentUserInfoBinding::inflate) {

    private val TAG = "UserInfoFragment"

    /**
     * Scoped to the host activity through activityViewModels, so the token, user info and
     * navigation target are the same objects other fragments of that activity see.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "onViewCreated: token = ${viewModel.tokenData.value}")

        // navigationData holds a pending destination id, where 0 means none. For example, a stored
        // avatar-screen id while this screen is current leads to a navigation; a stored id equal
        // to the current destination is only cleared. Either way it is reset to 0 so it is not
        // replayed.
        viewModel.navigationData.value?.let { wantTo ->
            val currentId = findNavController().currentDestination?.id
            if ((currentId == null || currentId != wantTo)
                && wantTo != 0
            ) {
                findNavController().navigate(wantTo)
            }
            viewModel.navigationData.postValue(0)
        }

        // Without a valid token the login screen is shown and initView is skipped, so the theme
        // and the birthday click handler are not set up; onActivityCreated still registers its
        // observers.
        if (!viewModel.isTokenAvailable()) {
            viewModel.showLogin()
            return
        }

        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.tokenData.observe(viewLifecycleOwner) { token ->
            Log.d(TAG, "onActivityCreated: token = $token")
            // A null token is ignored. A token that has not expired always refetches the user
            // info; an expired one triggers a fetch only when no user info is cached yet.
            token ?: return@observe

            if (!token.isExpired()) {
                viewModel.getUserInfo()
            } else {
                if (viewModel.userInfoData.value == null) {
                    viewModel.getUserInfo()
                }
            }
        }

        // Runs on every emission, including null: initBasicInfo then leaves the fields as they
        // are, while loadAvatar(null) falls back to the default avatar.
        viewModel.userInfoData.observe(viewLifecycleOwner) {
            initBasicInfo()
            loadAvatar(it?.avatar)
        }

        binding.titleBar.leftView.setOnClickListener {
            onBackPressed()
        }

        // The avatar container and the edit badge both open the same avatar screen.
        binding.profileAvatarContainer.setOnClickListener {
            navigator.navigate(R.id.action_fragment_user_info_to_fragment_user_avatar)
        }

        binding.profileEditBadge.setOnClickListener {
            navigator.navigate(R.id.action_fragment_user_info_to_fragment_user_avatar)
        }

        binding.userInfoName.setOnClickListener {
            showNicknameDialog()
        }

        binding.userInfoGender.setOnClickListener {
            showGenderDialog()
        }
    }

    private fun initView() {
        applyTheme()
        initBasicInfo()

        // Unlike the other rows, this handler is attached only in initView, so it exists only
        // after the token check has passed. Without a stored birthday the picker opens on
        // AcUtils.today.
        binding.userInfoBirthday.setOnClickListener {
            val date = viewModel.userInfoData.value?.birthDay ?: AcUtils.today
            Log.d(TAG, "initView: date = $date")
            val calendar = AcUtils.getCalendar(date)
            Log.d(TAG, "initView: calendar = $calendar")

            showDatePicker(calendar) { select: Date, _ ->
                onDatePicked(select)
            }
        }

        loadAvatar(viewModel.userInfoData.value?.avatar)
    }

    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = AccountThemeUtils.currentTheme() == AccountTheme.DARK
        // Dark mode uses a black page with cards in the theme's input background; light mode uses
        // a light grey page with white cards. The label and value colors are ARGB, so their first
        // byte sets the alpha.
        val pageBackground = if (isDark) Color.BLACK else Color.parseColor("#F5F5F5")
        val cardBackground = if (isDark) tokens.inputBackground else Color.WHITE
        val labelColor = Color.parseColor(if (isDark) "#99FFFFFF" else "#99000000")
        val valueColor = if (isDark) Color.WHITE else Color.parseColor("#E6000000")
        val chevron = requireContext().getDrawable(
            if (isDark) {
                R.drawable.ic_ac_signup_region_arrow_dark
            } else {
                R.drawable.ic_ac_signup_region_arrow_light
            },
        )

        binding.root.setBackgroundColor(pageBackground)
        // Keeps the system bar the same color as the page background.
        baseActivity.updateSystemBarBackgroundColor(pageBackground)
        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.titleBar.setLeftIcon(themedBackIcon())
        binding.userInfoNameLayout.background = AccountThemeUtils.roundedRect(cardBackground, 24f)
        binding.profileEditBadge.background = AccountThemeUtils.roundedRect(tokens.primaryButton, 999f)
        binding.userInfoName.applyTheme(labelColor, valueColor, rightIcon = chevron)
        binding.userInfoGender.applyTheme(labelColor, valueColor, rightIcon = chevron)
        binding.userInfoBirthday.applyTheme(labelColor, valueColor, rightIcon = chevron)
    }

    private fun themedBackIcon(): Int {
        return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
            R.drawable.ic_ac_login_back_dark
        } else {
            R.drawable.ic_ac_login_back_light
        }
    }

    private fun themedDefaultAvatar(): Int {
        return R.drawable.ic_ac_default_avatar
    }

    private fun initBasicInfo() {
        // With no user info loaded the fields keep whatever text they already show.
        viewModel.userInfoData.value?.let {
            binding.userInfoName.setContent(it.nickname)
            binding.userInfoGender.setContent(it.gender_2)
            binding.userInfoBirthday.setContent(it.getBirthday())
        }
    }

    private fun loadAvatar(url: String? = null) {
        Log.d(TAG, "loadAvatar: url = $url")
        // A non-empty URL is loaded with a circle crop, and the default avatar serves as
        // placeholder, error and fallback image. Only the transformed resource is written to the
        // disk cache, and the image appears without animation.
        if (!url.isNullOrEmpty()) {
            Glide.with(this)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(themedDefaultAvatar())
                .error(themedDefaultAvatar())
                .fallback(themedDefaultAvatar())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(binding.userInfoAvatar)
        } else {
            // Clearing first cancels any request still pending on the view, so a late load cannot
            // replace the default avatar set next.
            Glide.with(this).clear(binding.userInfoAvatar)
            binding.userInfoAvatar.setImageResource(themedDefaultAvatar())
        }
    }

    private fun onDatePicked(date: Date) {
        // The counter is recorded before the null check, so it also counts when no user info is
        // loaded.
        DataCollectUtils.confirmChangeBirthdayCount()

        val userInfo = viewModel.userInfoData.value ?: return
        // Only the copy returned by getBasicUserInfo is changed. Inside apply, this is that copy,
        // which carries the birthday formatted by AcUtils.getDateStr into updateUserInfo.
        userInfo.getBasicUserInfo().apply {
            birthday = AcUtils.getDateStr(date)
            runOnIO {
                val result = viewModel.updateUserInfo(this)
                if (!result.isSuccess()) {
                    withContext(Dispatchers.Main) {
                        ErrorArbiters.handleError(result)
                    }
                }
            }
        }
    }

    /**
     * 时间选择器
     */
    private fun showDatePicker(date: Calendar, listener: OnTimeSelectListener) {
        lateinit var timePickerView: TimePickerView

        val colorBlack = Color.parseColor("#E6000000")
        val colorBlack60 = Color.parseColor("#99000000")

        // Year, month and day columns are shown; hour, minute and second are hidden, following the
        // picker's type-array order.
        timePickerView = TimePickerBuilder(context, listener)
            .isOpen3D(false)
            .isDialog(true)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setDate(date)
            .setBackgroundResource(R.drawable.ac_datepicker_bg)
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setTitleText(getString(R.string.ac_select_birthday))
            .setTitleColor(colorBlack)
            .setTitleSize(18)
            .setLayoutRes(R.layout.ac_dialog_date_picker) {}
            .setTextSizeCenter(16)
            .setTextSizeOut(14)
            .setTextColorCenter(colorBlack)   // 选中项文字色，深色
            .setTextColorOut(colorBlack60)    // 上下邻居文字色，浅灰
            .setCancelColor(colorBlack)
            .setSubmitColor(colorBlack)
            .setSubCalSize(16)
            .setItemVisibleCount(5)
            .setItemMinHeight(SizeUtils.dp2px(52f))
            .setDividerColor(Color.parseColor("#26000000"))
            .setGravity(Gravity.BOTTOM)
            .setRangDate(Const.DEFAULT_START_DATE, Const.TODAY)
            .build()

        // Despite its name, this variable holds the cancel button, which only dismisses the
        // picker.
        val dialog = timePickerView.findViewById<View>(R.id.btn_datepicker_cancel)
        dialog.setOnClickListener {
            timePickerView.dismiss()
        }

        val okBtn = timePickerView.findViewById<View>(R.id.btn_datepicker_submit)
        okBtn.setOnClickListener {
            // returnData hands the selected date to the listener, which ends in onDatePicked,
            // before the picker is dismissed.
            timePickerView.returnData()
            timePickerView.dismiss()
        }
        timePickerView.show()
    }

    private fun showNicknameDialog() {
        val dialog = BaseDialog(requireContext())
        // The input starts with the current nickname, or empty when no user info is loaded, and is
        // capped at the ac_nickname_max_length resource.
        val view = InputText(requireContext()).apply {
            setHint(getString(R.string.ac_input_nickname_hint))
            text = viewModel.userInfoData.value?.nickname ?: ""
            setTextMaxLength(resources.getInteger(R.integer.ac_nickname_max_length))
            setInputHeight(SizeUtils.dp2px(40f))
            applyTheme(
                background = AccountThemeUtils.roundedRect(Color.parseColor("#0D000000"), 8f),
                textColor = Color.parseColor("#E6000000"),
                hintColor = Color.parseColor("#66000000"),
                clearIconTint = Color.parseColor("#E6000000"),
                0,
                clearIconDrawable = themedClearIcon(),
            )
            setShowClearBtn(true)
        }
        // Keeps the OK button enabled only while the text is non-empty. It is called once right
        // away, so an empty starting nickname opens the dialog with OK disabled.
        val updateSubmitState = { _: String ->
            dialog.binding.btnPositive.isEnabled = view.text.isNotEmpty()
        }
        view.addTextChangedListener(updateSubmitState)
        updateSubmitState(view.text)

        dialog.applyCurrentTheme()
        dialog.setTitle(R.string.ac_input_nickname)
        dialog.setCustomView(view)
        dialog.setNegativeButton(getString(R.string.ac_cancel)) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(getString(R.string.ac_ok)) {
            DataCollectUtils.confirmChangeNicknameCount()
            val inputNickname = view.text
            if (inputNickname.isEmpty()) return@setPositiveButton

            val basicUserInfo =
                viewModel.userInfoData.value?.getBasicUserInfo() ?: return@setPositiveButton

            // A negative stored gender is raised to 0, the same id the gender dialog uses for
            // unknown, before the nickname is changed.
            if (basicUserInfo.gender!! < 0) basicUserInfo.gender = 0
            basicUserInfo.nickname = inputNickname

            runOnIO {
                val result = viewModel.updateUserInfo(basicUserInfo)
                withContext(Dispatchers.Main) {
                    if (!result.isSuccess()) {
                        ErrorArbiters.handleError(result)
                    }
                }
            }
            // The dialog closes at once without waiting for the update; a failure is only reported
            // later through ErrorArbiters.
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun themedClearIcon(): Int {
        return R.drawable.ic_ac_dialog_clear
    }

    private fun showGenderDialog() {
        // The option ids are sent directly as the gender value: 1 male, 2 female, 0 unknown.
        val options = listOf(
            OptionDialog.Option(1, getString(R.string.ac_gender_male)),
            OptionDialog.Option(2, getString(R.string.ac_gender_female)),
            OptionDialog.Option(0, getString(R.string.ac_gender_unknown))
        )

        val dialog = OptionDialog(requireContext(), options)
        // Picking an option sends the update and records a counter; when no user info is loaded,
        // only the counter runs.
        dialog.onOptionClickListener = { option ->
            DataCollectUtils.confirmChangeGenderCount()
            try {
                viewModel.userInfoData.value?.getBasicUserInfo()?.let { info ->
                    info.gender = option.id
                    runOnIO {
                        val result = viewModel.updateUserInfo(info)
                        withContext(Dispatchers.Main) {
                            if (!result.isSuccess()) {
                                ErrorArbiters.handleError(result)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Only a fixed message is logged; the exception itself is not included.
                Log.e(TAG, "showGenderDialog Exception")
            }
        }
        dialog.show()
    }

    override fun onDestroyView() {
        // Removes both observers and clears every click listener before the base class tears the
        // view down.
        viewModel.tokenData.removeObservers(viewLifecycleOwner)
        viewModel.userInfoData.removeObservers(viewLifecycleOwner)

        binding.titleBar.leftView.setOnClickListener(null)
        binding.profileAvatarContainer.setOnClickListener(null)
        binding.profileEditBadge.setOnClickListener(null)
        binding.userInfoName.setOnClickListener(null)
        binding.userInfoGender.setOnClickListener(null)
        binding.userInfoBirthday.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The close counter is recorded after the base back handling has run.
        DataCollectUtils.closePersonalProfileCount()
    }

    override fun onStop() {
        super.onStop()

        // Browsing time is reported only when baseBrowsingTimeReached from the base class agrees,
        // using its browsingTime value.
        if (baseBrowsingTimeReached()) {
            DataCollectUtils.personalProfileBrowsingTime(
                browsingTime
            )
        }
    }
}
