/*
 * Shows a received share as a full-screen dialog. The share code, name and normalized URL come
 * from the arguments, and the already-fetched detail comes from ShareDisplayPreloadStore. The
 * detail is rendered as a preset card (cover plus blurred backdrop), a recording card, or an error
 * state. Button taps go through dealUserOperate, which checks network and login before
 * sendUserOperate turns the choice into a MusicStyleShareReceiveIntent for the ViewModel. A tap
 * made while logged out is kept in pendingUserIntent and replayed from onResume.
 * operationInProgress, the enabled state of the buttons and the local LoadingDialog are set busy
 * together and reset together by hideLoadingDialog. Dismissal and destruction share a one-time
 * session cleanup.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.DialogFragmentAttrsHelper
import com.syralix.application.common.util.FastBlurUtility
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareDetailResponse
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.FragmentMusicStyleReceiveShareBinding
import com.syralix.larkc1.c6201.ui.home.C6201HomeHost
import com.syralix.larkc1.c6201.ui.share.ShareDisplayActivity
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveIntent
import com.syralix.larkc1.c6201.ui.share.viewmodel.MusicStyleShareReceiveViewModel
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.util.share.ShareDataHelper
import com.syralix.larkc1.c6201.util.share.ShareDisplayPreloadStore
import com.syralix.larkc1.c6201.util.share.ShareRequest
import com.syralix.larkc1.c6201.util.share.ShareRequestCoordinator
import com.syralix.larkc1.c6201.util.share.ShareRequestSource
import com.syralix.util.LogUtil

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * C6201 风格分享接收 Fragment（DialogFragment 形态）
 * - 负责展示分享详情并交给 ViewModel 处理保存与"保存并应用"业务。
 */
class MusicStyleShareReceiveFragment : BaseDialogFragment<FragmentMusicStyleReceiveShareBinding>(FragmentMusicStyleReceiveShareBinding::inflate) {
    /**
     * Scoped to this fragment by viewModels(). It receives the preloaded detail before the
     * fragment renders it, and every save intent is dispatched to it.
     */
    internal val parentFragmentViewmodel by viewModels<MusicStyleShareReceiveViewModel>()
    private var assetId: String? = null
    /**
     * Starts from the arguments and is overwritten by detail.fileName once the preloaded detail is
     * bound.
     */
    private var styleName: String? = null
    private var shareCode: String? = null
    private var fileUrl: String? = null
    /**
     * Defaults to the preset value, so the buttons behave as preset actions until a detail says
     * the share is a recording.
     */
    private var fileType: Int = FILE_TYPE_PRESET
    private var shareScenario: String? = null
    /**
     * Kept so clearBackgroundTarget can cancel a pending cover load before another background is
     * applied or the view is destroyed.
     */
    private var backgroundTarget: CustomTarget<Bitmap>? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Both onDismiss and onDestroy call cleanupShareDialogSession, and this flag makes the second
     * call return at once.
     */
    private var hasCleanedShareDialogSession = false
    /**
     * Comes from the arguments. It is used to register the shown dialog in onStart and to clear a
     * matching clipboard link on cleanup.
     */
    private var normalizedShareUrl: String? = null
    /**
     * Set from the first accepted tap until hideLoadingDialog. While true, back and both action
     * buttons ignore taps, so one save cannot be submitted twice.
     */
    private var operationInProgress = false

    // 登录返回后需要继续执行的用户操作（如"保存并应用"、"保存到"）
    private var pendingUserIntent: Int? = null

    // 进入弹窗前的屏幕方向，onDestroy 时恢复
    private var originOrientation: Int? = null

    companion object {
        const val TAG = "MusicStyleShareReceiveFragment"
        const val KEY_STYLE_NAME = "key_style_name"
        const val KEY_SHARE_ID = "key_share_id"
        const val KEY_NORMALIZED_SHARE_URL = "key_normalized_share_url"
        /**
         * Compared against detail.fileType. Any value other than FILE_TYPE_RECORDING is rendered
         * and handled as a preset.
         */
        private const val FILE_TYPE_PRESET = 6
        private const val FILE_TYPE_RECORDING = 7

        /**
         * Packs the three values under the KEY_ constants, and onCreate reads them back with the
         * same keys.
         */
        fun newInstance(styleName: String, shareId: String, normalizedShareUrl: String): MusicStyleShareReceiveFragment {
            val fragment = MusicStyleShareReceiveFragment()
            val args = Bundle()
            args.putString(KEY_STYLE_NAME, styleName)
            args.putString(KEY_SHARE_ID, shareId)
            args.putString(KEY_NORMALIZED_SHARE_URL, normalizedShareUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so the theme is already set when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.ShareReceiveDialogTheme)
        styleName = arguments?.getString(KEY_STYLE_NAME)
        shareCode = arguments?.getString(KEY_SHARE_ID)
        normalizedShareUrl = arguments?.getString(KEY_NORMALIZED_SHARE_URL)
        LogUtil.i("PresetShareFlow") { "fragment onCreate: shareCode=$shareCode, styleName=$styleName, normalizedUrl=$normalizedShareUrl, host=${host?.javaClass?.simpleName}" }

        // 非独立模式下记录原屏幕方向，onDestroy 时恢复
        if (requireActivity() !is ShareDisplayActivity) {
            // Restored in onDestroy, which also undoes the orientation unlock applied in
            // initWindow for SW600 screens.
            originOrientation = requireActivity().requestedOrientation
        }

        // The ViewModel is bound to the application context, not the activity, before the first
        // intent is dispatched.
        parentFragmentViewmodel.bind(requireContext().applicationContext)
        // 注册 ViewModel 监听
        parentFragmentViewmodel.dispatch(MusicStyleShareReceiveIntent.AddListener())
    }

    override fun initWindow(dialog: Dialog?) {
        // The shared immersive attributes are applied first, and the window overrides below then
        // replace size and background.
        DialogFragmentAttrsHelper.setImmersiveWindowAttributes(dialog)
        dialog?.window?.let { window ->
            // 显式设置满屏尺寸
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 允许布局延伸到状态栏/导航栏区域（全屏兜底）
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // 窗口背景统一为透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // SW600/平板则释放方向锁定
            val act = requireActivity()
            // Inside ShareDisplayActivity the orientation is left alone, which matches onCreate
            // recording no origin to restore there.
            if (act !is ShareDisplayActivity && ScreenUtil.isSw600(act)) {
                act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    override fun initView() {
        // Starts with a black background and an empty user row showing the default avatar. The
        // preloaded content rendered below replaces these defaults.
        setupBackground(false)
        renderShareUserInfo()
        WindowInsetsHelper.setStatusBarInsets(binding.ivBack)

        // 关闭分享弹窗
        binding.ivBack.setOnClickListener {
            closeShareDialog(it)
        }

        // 保存并应用
        binding.btnApplyAddMyStyle.setOnClickListener {
            dealUserOperate(it, R.id.btn_apply_add_my_style)
        }

        // 仅保存（或录音取消关闭）
        binding.btnAddMyStyle.setOnClickListener {
            // For recordings the second button is labelled cancel in renderRecordingShareDetail,
            // so it only closes the dialog.
            if (fileType == FILE_TYPE_RECORDING) {
                closeShareDialog(it)
            } else {
                dealUserOperate(it, R.id.btn_add_my_style)
            }
        }

        // Runs after the click listeners are set, then starts the ViewModel collectors.
        renderPreloadedShareContent()
        initObserver()
        LogUtil.d(TAG) { "initView: shareId=$shareCode, styleName=$styleName" }
    }

    private fun closeShareDialog(view: View) {
        // Uses the same guard as the action buttons, so the dialog cannot be closed while a save
        // is running.
        if (operationInProgress || FastClick.isFastClick(view)) {
            return
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i("PresetShareFlow") { "fragment onStart: shareCode=$shareCode, isAdded=$isAdded" }
        val currentShareCode = shareCode ?: return
        // Without a URL in the arguments, one is built from the share code. If that also returns
        // null, the dialog is not registered.
        val currentUrl = normalizedShareUrl ?: ShareDataHelper.buildNormalizedShareUrl(currentShareCode) ?: return
        // Runs on every start, not only the first. A missing styleName is sent as an empty string.
        ShareRequestCoordinator.onShareDialogShown(
            ShareRequest(
                ShareRequestSource.NEW_INTENT,
                currentShareCode,
                currentUrl,
                styleName.orEmpty()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("PresetShareFlow") { "fragment onResume: pendingUserIntent=$pendingUserIntent, assetId=$assetId, fileUrl=$fileUrl, fileType=$fileType" }
        // 登录返回后，恢复执行之前的操作
        pendingUserIntent?.let { btnId ->
            lifecycleScope.launch {
                if (PresetSyncCoordinator.checkAndRefreshLogin(false)) {
                    LogUtil.d(TAG) { "登录返回，恢复执行操作: btnId=$btnId" }
                    sendUserOperate(btnId)
                    pendingUserIntent = null
                }
            }
        }
    }

    private fun initObserver() {
        // State and events are collected in separate coroutines because each collection suspends.
        // repeatOnLifecycle cancels both below STARTED and restarts them when the fragment is
        // started again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUiState()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectUiEvent()
            }
        }
    }

    private fun renderPreloadedShareContent() {
        val currentShareCode = shareCode ?: return
        // peek reads the cached result for this code. The three branches cover a fetched detail, a
        // fetch error and no entry at all.
        when (val entry = ShareDisplayPreloadStore.peek(currentShareCode)) {
            is ShareDisplayPreloadStore.Entry.Success -> {
                val detail = entry.detail
                LogUtil.i("PresetShareFlow") {
                    "preload hit: code=$currentShareCode, assetId=${detail.assetId}, fileType=${detail.fileType}, hasFileUrl=${!detail.filePath.isNullOrBlank()}"
                }
                // The ViewModel receives the detail first, then the fragment copies the fields it
                // needs for the buttons and renders.
                parentFragmentViewmodel.bindPreloadedShareDetail(detail)
                bindPreloadedShareDetail(detail)
            }
            is ShareDisplayPreloadStore.Entry.Error -> {
                LogUtil.i("PresetShareFlow") { "preload error: code=$currentShareCode, noShareExists=${entry.isNoShareExists}, msg=${entry.message}" }
                renderShareError(entry.isNoShareExists, entry.message)
            }
            null -> {
                // 进程恢复/缓存被清 → 当成通用错误走"网络不可用"兜底
                LogUtil.i("PresetShareFlow") { "preload miss (cache cleared or process restored): code=$currentShareCode" }
                renderShareError(false, resources.getString(com.syralix.larkc1.shared_resource.R.string.network_unavailabled))
            }
        }
    }

    private fun bindPreloadedShareDetail(detail: MusicStyleShareDetailResponse) {
        renderShareUserInfo(detail.nickname, detail.headIconUrl)
        assetId = detail.assetId
        styleName = detail.fileName
        fileUrl = detail.filePath
        fileType = detail.fileType
        shareScenario = detail.scenario
        LogUtil.i("PresetShareFlow") { "bindPreloadedShareDetail: fileName=${detail.fileName}, assetId=${detail.assetId}, fileType=${detail.fileType}, fileUrl=${detail.filePath}, scenario=${detail.scenario}" }

        // A detail without assetId or fileName is shown as a missing share. The action buttons end
        // up GONE, so no save can start with these blanks.
        if (assetId.isNullOrBlank() || styleName.isNullOrBlank()) {
            renderShareError(true, null)
            return
        }

        // Only the recording value gets the recording layout; every other fileType takes the
        // preset path.
        if (detail.fileType == FILE_TYPE_RECORDING) {
            renderRecordingShareDetail(detail)
        } else {
            renderPresetShareDetail(detail)
        }
    }
    private fun renderPresetShareDetail(detail: MusicStyleShareDetailResponse) {
        // The cover path drives the blurred full-screen backdrop as well as the card image below.
        setupBackground(true, detail.coverPath)
        binding.tvDesc.visibility = View.VISIBLE
        binding.btnAddMyStyle.visibility = View.VISIBLE
        binding.btnApplyAddMyStyle.visibility = View.VISIBLE

        binding.tvDesc.text = getString(com.syralix.larkc1.shared_resource.R.string.receive_music_and_add)
        binding.btnApplyAddMyStyle.text = getString(com.syralix.larkc1.shared_resource.R.string.apply_add_mine)
        binding.btnAddMyStyle.text = getString(com.syralix.larkc1.shared_resource.R.string.only_add_mine)

        // Only preset names go through the formatter; recordings show detail.fileName unchanged.
        binding.tvShareStyleName.text = styleName?.let { PresetNameFormatter.normalizePresetName(it) } ?: ""

        // 预设分享恢复默认样式，加载完成后再显示
        binding.ivStyleImage.visibility = View.INVISIBLE
        binding.ivStyleImage.background = null
        binding.ivStyleImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // dp2px returns pixels: an 8 dp corner radius and a 200 dp square request size.
        val radiusDp = SizeUtils.dp2px(8f)
        val sizeDp = SizeUtils.dp2px(200f)
        // 加载封面图（带错误占位）
        Glide.with(requireActivity()).load(detail.coverPath)
            .override(sizeDp, sizeDp)
            .transform(CenterInside(), RoundedCorners(radiusDp))
            .apply(RequestOptions().error(R.mipmap.bg_common_track_cover_default))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still place the error drawable; the listener only
                    // restores visibility.
                    binding.ivStyleImage.visibility = View.VISIBLE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // 成功时也需要恢复可见性
                    binding.ivStyleImage.visibility = View.VISIBLE
                    // Returning false lets Glide set the loaded drawable into the view as usual.
                    return false
                }
            })
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
            .into(binding.ivStyleImage)
    }

    /**
     * 分享卡片的分享者身份展示：
     * - 昵称去除首尾空白后展示；
     * - 头像：优先远程头像 URL，加载失败或为空时展示默认占位头像。
     */
    private fun renderShareUserInfo(nickname: String? = null, headIconUrl: String? = null) {
        // Both views are made visible again because renderShareError sets them INVISIBLE.
        binding.imgUserHead.visibility = View.VISIBLE
        binding.tvUserHead.visibility = View.VISIBLE
        // A null nickname leaves the text empty, as on the first call from initView.
        binding.tvUserHead.text = nickname?.trim()
        loadShareUserAvatar(headIconUrl)
    }

    private fun loadShareUserAvatar(headIconUrl: String?) {
        val fallbackAvatar = R.mipmap.icon_share_user_header_default
        // A blank or whitespace-only URL falls back to the default resource. For example, "  "
        // trims to empty, while " a.png " loads "a.png".
        val avatarSource: Any = headIconUrl?.trim()?.takeIf { it.isNotEmpty() } ?: fallbackAvatar
        Glide.with(this)
            .load(avatarSource)
            .transform(CenterCrop(), CircleCrop())
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CircleCrop()))
            .error(
                Glide.with(this)
                    .load(fallbackAvatar)
                    .transform(CenterCrop(), CircleCrop())
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CircleCrop()))
            )
            .into(binding.imgUserHead)
    }

    private fun renderRecordingShareDetail(detail: MusicStyleShareDetailResponse) {
        // Recordings have no cover, so any pending cover load is cancelled and a gradient is used.
        setupRecordingBackground()
        binding.tvDesc.visibility = View.VISIBLE
        binding.btnAddMyStyle.visibility = View.VISIBLE
        binding.btnApplyAddMyStyle.visibility = View.VISIBLE

        binding.tvDesc.text = getString(com.syralix.larkc1.shared_resource.R.string.receive_recording_and_add)
        // Relabels the buttons as save and cancel. The cancel label matches the click handler,
        // which only closes for recordings.
        binding.btnApplyAddMyStyle.text = getString(com.syralix.larkc1.shared_resource.R.string.common_save)
        binding.btnAddMyStyle.text = getString(com.syralix.larkc1.shared_resource.R.string.common_cancel)

        binding.tvShareStyleName.text = detail.fileName ?: ""

        binding.ivStyleImage.visibility = View.VISIBLE
        binding.ivStyleImage.background = createRecordingCardBackground()
        binding.ivStyleImage.scaleType = ImageView.ScaleType.CENTER
        // The drawable is rasterized at 29×36 dp and drawn centered on the rounded translucent
        // card.
        binding.ivStyleImage.setImageBitmap(
            AppCompatResources.getDrawable(requireContext(), R.drawable.icon_audio_record_start)
                ?.toBitmap(SizeUtils.dp2px(29f), SizeUtils.dp2px(36f))
        )
    }

    private fun renderShareError(isNoShareExists: Boolean, errorMessage: String?) {
        // This also cancels any pending cover load, so a late result cannot replace the black
        // error background.
        setupBackground(false)
        // 隐藏分享者身份 logo 区域
        binding.imgUserHead.visibility = View.INVISIBLE
        binding.tvUserHead.visibility = View.INVISIBLE
        // 隐藏描述与底部按钮
        binding.tvDesc.visibility = View.INVISIBLE
        // GONE, not INVISIBLE, so the buttons take no space and cannot be tapped in the error
        // state.
        binding.btnAddMyStyle.visibility = View.GONE
        binding.btnApplyAddMyStyle.visibility = View.GONE

        // 结果图区域：显示错误图标，清除卡片背景
        binding.ivStyleImage.visibility = View.VISIBLE
        binding.ivStyleImage.background = null
        binding.ivStyleImage.setImageResource(com.syralix.application.common.R.mipmap.ic_music_receive_error)

        val resources = resources
        val share_resource_not_exists = com.syralix.larkc1.shared_resource.R.string.share_resource_not_exists
        if (isNoShareExists) {
            binding.tvShareStyleName.text = resources.getString(share_resource_not_exists)
        } else {
            binding.tvShareStyleName.text = resources.getString(share_resource_not_exists)
        }
    }

    /**
     * 处理用户操作（保存/应用）
     * 统一处理登录判断和网络判断
     */
    private fun dealUserOperate(view: View, btnId: Int) {
        // A tap while busy, or a rapid repeat tap, is dropped. The flag is set before the
        // coroutine starts, so taps during the network or login check are also blocked.
        if (operationInProgress || FastClick.isFastClick(view)) {
            return
        }
        operationInProgress = true
        setShareActionButtonsEnabled(false)

        lifecycleScope.launch {
            // 1. 网络判断（只判断有没有网络，不判断网络质量）
            val hasNetwork = DeviceDataManager.isNetworkAvailable(requireActivity())
            if (!hasNetwork) {
                LogUtil.i("PresetShareFlow") { "dealUserOperate: network unavailable, btnId=$btnId" }
                // Nothing is showing yet, but this call also clears operationInProgress and
                // re-enables the buttons.
                hideLoadingDialog()
                val toast = resources.getString(com.syralix.larkc1.shared_resource.R.string.check_network)
                AcToastUtils.showShortToast(toast)
                return@launch
            }

            // 2. 检查登录状态
            var loggedIn = PresetSyncCoordinator.checkAndRefreshLogin(true)

            if (!loggedIn) {
                // 未登录：记录待恢复的操作
                pendingUserIntent = btnId
                hideLoadingDialog()
                LogUtil.i("PresetShareFlow") { "dealUserOperate: not logged in, save pendingUserIntent=$btnId, assetId=$assetId, fileUrl=$fileUrl" }
                return@launch
            }

            // 3. 已登录，直接执行业务操作
            LogUtil.i("PresetShareFlow") { "dealUserOperate: logged in, proceed btnId=$btnId" }
            sendUserOperate(btnId)
        }
    }

    /**
     * 发送用户操作到 ViewModel
     * 根据 btnId 与文件类型分发不同的 Intent
     */
    private fun sendUserOperate(btnId: Int) {
        // Set again here because the onResume replay reaches this method without going through
        // dealUserOperate.
        operationInProgress = true
        setShareActionButtonsEnabled(false)
        val currentShareCode = shareCode
        val currentAssetId = assetId
        val currentStyleName = styleName
        val currentFileUrl = fileUrl
        LogUtil.i("PresetShareFlow") { "sendUserOperate: btnId=$btnId, fileType=$fileType, shareCode=${if (!currentShareCode.isNullOrBlank()) "nonNull" else "NULL"}, assetId=${if (!currentAssetId.isNullOrBlank()) "nonNull($currentAssetId)" else "NULL"}, styleName=${if (!currentStyleName.isNullOrBlank()) "nonNull" else "NULL"}, fileUrl=${if (currentFileUrl.isNullOrBlank()) "NULL" else "nonNull"}, scenario=${shareScenario ?: "NULL"}" }
        // A loading dialog appears for both preset actions and for recording save, but not for
        // recording cancel.
        if (fileType != FILE_TYPE_RECORDING || btnId == R.id.btn_apply_add_my_style) {
            showLoadingDialog()
        }
        // Recording cancel closes without contacting the ViewModel. hideLoadingDialog first resets
        // the busy state and the buttons.
        if (btnId == R.id.btn_add_my_style && fileType == FILE_TYPE_RECORDING) {
            hideLoadingDialog()
            dismiss()
            return
        }
        // 参数校验与统一错误提示
        if (currentShareCode.isNullOrBlank() || currentAssetId.isNullOrBlank() || currentStyleName.isNullOrBlank()) {
            notifyShareResourceInvalid()
            return
        }
        when {
            // Recording saves ignore which button was tapped and do not need fileUrl.
            fileType == FILE_TYPE_RECORDING -> {
                parentFragmentViewmodel.dispatch(
                    MusicStyleShareReceiveIntent.AddSharedRecordingToCloud(
                        currentShareCode,
                        currentAssetId,
                        currentStyleName
                    )
                )
            }
            btnId == R.id.btn_apply_add_my_style -> {
                // Save-and-apply requires a file URL, while save-only below sends an empty string
                // when it is missing.
                if (currentFileUrl.isNullOrBlank()) {
                    notifyShareResourceInvalid()
                } else {
                    // 保存并应用
                    parentFragmentViewmodel.dispatch(
                        MusicStyleShareReceiveIntent.AddShareToMyOrCommonMusicStyle(
                            currentShareCode,
                            currentAssetId,
                            currentStyleName,
                            currentFileUrl,
                            false,
                            true,
                            shareScenario
                        )
                    )
                }
            }
            else -> {
                // 仅保存到我的预设
                parentFragmentViewmodel.dispatch(
                    MusicStyleShareReceiveIntent.AddShareToMyOrCommonMusicStyle(
                        currentShareCode,
                        currentAssetId,
                        currentStyleName,
                        currentFileUrl ?: "",  // 允许为空
                        false,
                        false,
                        shareScenario
                    )
                )
            }
        }
    }

    /** 统一处理分享资源不可用的提示与状态复位 */
    private fun notifyShareResourceInvalid() {
        LogUtil.i("PresetShareFlow") { "share params invalid, block operate" }
        // Also ends the busy state, so the user can tap again or close the dialog.
        hideLoadingDialog()
        val toast = resources.getString(com.syralix.larkc1.shared_resource.R.string.share_resource_not_exists)
        AcToastUtils.showShortToast(toast)
    }

    /** 显示预设保存失败的 Toast 提示。 */
    internal fun showPresetSaveFailedToast(message: String?) {
        // Always clears loading and the busy state before showing the message, or the generic
        // retry text when there is none.
        hideLoadingDialog()
        if (!message.isNullOrEmpty()) {
            AcToastUtils.showShortToast(message)
        } else {
            AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.save_failed_retry))
        }
    }

    /** 统一处理“保存并应用”完成事件，统一收口 Toast 与弹窗收起。 */
    internal fun handlePresetSaveAndApplyFinished(event: MusicStyleShareReceiveViewModel.UiEvent.PresetSaveAndApplyFinished) {
        // Closes loading first, then builds the toast. The dialog is dismissed on success and
        // failure alike.
        hideLoadingDialog()
        LogUtil.i("PresetShareFlow") { "saveAndApply finished: isSuccess=${event.isSuccess}, savedPresetId=${event.savedPresetId}, message=${event.message}, host=${activity?.javaClass?.simpleName}" }
        val message = if (event.isSuccess) {
            val targetId = event.savedPresetId.orEmpty()
            // 先抑制设备卡片提示
            PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
            if (targetId.isNotEmpty()) {
                // The source is set before the id, so the new selection is recorded as one of the
                // user's presets.
                PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET)
                PresetRuntimeCoordinator.setSelectedPresetId(targetId)
                // 把目标预设ID交给首页宿主切页并选中
                val homeHost = activity as? C6201HomeHost
                LogUtil.i("PresetShareFlow") {
                    "apply finished host route: host=${activity?.javaClass?.simpleName}, isHomeHost=${homeHost != null}, selectedId=$targetId"
                }
                // Navigation happens only when the host activity implements C6201HomeHost. Under
                // ShareDisplayActivity only the coordinator state is updated.
                homeHost?.navigateToMyPresetAndSelect(targetId)
            }
            // Posted on every success, even when no saved preset id came back.
            EventBus.getDefault().post(MessageCommonEvent(1015))
            // 专业版分享弹窗收口
            val shareActivity = activity as? ShareDisplayActivity
            // Applies only when the dialog is hosted in ShareDisplayActivity.
            shareActivity?.closeProfessionalHostIfNeeded()
            resources.getString(com.syralix.larkc1.shared_resource.R.string.save_apply_ms_suc)
        } else {
            if (!event.message.isNullOrEmpty()) {
                event.message
            } else {
                resources.getString(com.syralix.larkc1.shared_resource.R.string.save_suc_apply_fail_ms)
            }
        }
        AcToastUtils.showShortToast(message)
        // The dismissal triggers onDismiss, which runs the session cleanup and, in standalone
        // mode, finishes the host.
        this.dismiss()
    }

    /** 隐藏宿主 Activity 下各 Fragment 树中的 MVI 加载提示，以及分享弹窗自己的本地遮罩。 */
    internal fun hideLoadingDialog() {
        // Resets the busy flag and re-enables the buttons even when no dialog was shown, so
        // callers also use it as the general reset after an operation.
        operationInProgress = false
        setShareActionButtonsEnabled(true)
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        loadingDialog = null
        // Walks every fragment tree in the host activity, because a loading dialog may belong to a
        // BaseMVIFragment outside this dialog.
        activity?.supportFragmentManager?.fragments?.forEach { fragment ->
            hideLoadingDialogRecursively(fragment)
        }
    }

    private fun showLoadingDialog() {
        // When the fragment is not attached, nothing happens and the busy flag is not set here
        // either.
        if (!isAdded) {
            return
        }
        // Returns early while a dialog is showing, so a replayed action cannot open a second one.
        if (loadingDialog?.isShowing == true) {
            return
        }
        operationInProgress = true
        setShareActionButtonsEnabled(false)
        loadingDialog = LoadingDialog(requireActivity(), false).also { it.show() }
    }

    private fun setShareActionButtonsEnabled(enabled: Boolean) {
        binding.ivBack.isEnabled = enabled
        binding.btnApplyAddMyStyle.isEnabled = enabled
        binding.btnAddMyStyle.isEnabled = enabled
    }

    /**
     * 关闭分享弹窗后，loading 不应残留。
     * 这里顺着 Fragment 树把 [BaseMVIFragment] 的加载框一起收口。
     */
    private fun hideLoadingDialogRecursively(fragment: Fragment) {
        // Depth-first: each fragment hides its own loader before its children are visited.
        if (fragment is BaseMVIFragment<*, *>) {
            fragment.hideLoadingDialog()
        }
        fragment.childFragmentManager.fragments.forEach { child ->
            hideLoadingDialogRecursively(child)
        }
    }

    /**
     * 根据是否为预设风格图来设置分享页背景：
     * - false：使用纯黑背景；
     * - true：使用封面模糊图作为背景。
     */
    private fun setupBackground(hasPresetCover: Boolean, coverPath: String? = null) {
        // Preset shares with a cover get a blurred backdrop; everything else gets plain black.
        if (hasPresetCover) {
            loadBlurBackgroundFromCover(coverPath)
            return
        }

        // The pending load is cleared before painting black, so a late cover result cannot
        // overwrite it.
        clearBackgroundTarget()
        binding.root.setBackgroundColor(Color.BLACK)
    }

    private fun setupRecordingBackground() {
        clearBackgroundTarget()
        // A top-to-bottom gradient that ends in black.
        binding.root.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.parseColor("#300303"),
                Color.parseColor("#000000")
            )
        )
    }

    private fun createRecordingCardBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The 16 dp radius is converted to pixels for the card behind the recording icon.
            cornerRadius = SizeUtils.dp2px(16f).toFloat()
            setColor(ContextCompat.getColor(requireContext(), com.syralix.sound.ui_component.R.color.hl_ui_white_10))
        }
    }

    private fun loadBlurBackgroundFromCover(coverPath: String?) {
        if (coverPath.isNullOrBlank()) {
            applyDefaultBlurBackground()
            return
        }

        clearBackgroundTarget()
        // Requested at full screen size with CenterCrop, so the blurred bitmap covers the whole
        // root view.
        val targetWidth = resources.displayMetrics.widthPixels
        val targetHeight = resources.displayMetrics.heightPixels
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // A null result from the blur helper falls back to the default blurred background.
                val blurBitmap = FastBlurUtility.getBlurBitmap(resource)
                if (blurBitmap != null) {
                    binding.root.background = BitmapDrawable(resources, blurBitmap)
                } else {
                    applyDefaultBlurBackground()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                applyDefaultBlurBackground()
            }

            // Nothing is undone when the request is cleared, so the root keeps whatever background
            // was last set.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        // Stored before the load starts, so clearBackgroundTarget can cancel it at any time.
        backgroundTarget = target
        Glide.with(this)
            .asBitmap()
            .load(coverPath)
            .apply(RequestOptions().override(targetWidth, targetHeight).transform(CenterCrop()))
            .into(target)
    }

    private fun applyDefaultBlurBackground() {
        binding.root.background = BitmapDrawable(
            resources,
            FastBlurUtility.getBlurBackgroundDrawer(requireActivity())
        )
    }

    private fun clearBackgroundTarget() {
        // Clearing cancels the request, so the target's callbacks do not touch the background
        // afterwards.
        backgroundTarget?.let { Glide.with(this).clear(it) }
        backgroundTarget = null
    }

    override fun onDestroyView() {
        LogUtil.i("PresetShareFlow") { "fragment onDestroyView" }
        // Loading is reset and the background load cancelled while the binding is still valid.
        hideLoadingDialog()
        clearBackgroundTarget()
        super.onDestroyView()
    }

    override fun onDestroy() {
        LogUtil.i("PresetShareFlow") { "fragment onDestroy: isAdded=$isAdded, host=${host?.javaClass?.simpleName}, originOrientation=$originOrientation" }
        // The session is cleaned up before super.onDestroy; the orientation is restored after it.
        cleanupShareDialogSession()
        super.onDestroy()
        // Only set outside ShareDisplayActivity, so the standalone host keeps its orientation.
        originOrientation?.let { origin ->
            activity?.requestedOrientation = origin
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        LogUtil.i("PresetShareFlow") { "fragment onDismiss, host=${host?.javaClass?.simpleName}" }
        // Runs here as well as in onDestroy; whichever comes first does the work.
        cleanupShareDialogSession()
        super.onDismiss(dialog)
        // 独立模式：弹窗关闭后退出承载 Activity
        (activity as? ShareDisplayActivity)?.finishWithoutAnimation()
    }

    // 只执行一次：清理匹配的剪贴板分享链接并通知分享弹窗已关闭
    private fun cleanupShareDialogSession() {
        // Running twice would report the dismissal to ShareRequestCoordinator a second time.
        if (hasCleanedShareDialogSession) {
            return
        }
        hasCleanedShareDialogSession = true
        // The clipboard is cleared only when it holds this share's normalized URL. The share code
        // is passed even when it is null.
        ShareDataHelper.clearClipboardIfMatches(normalizedShareUrl)
        ShareRequestCoordinator.onShareDialogDismissed(shareCode)
    }

}
