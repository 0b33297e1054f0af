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
    internal val parentFragmentViewmodel by viewModels<MusicStyleShareReceiveViewModel>()
    private var assetId: String? = null
    private var styleName: String? = null
    private var shareCode: String? = null
    private var fileUrl: String? = null
    private var fileType: Int = FILE_TYPE_PRESET
    private var shareScenario: String? = null
    private var backgroundTarget: CustomTarget<Bitmap>? = null
    private var loadingDialog: LoadingDialog? = null
    private var hasCleanedShareDialogSession = false
    private var normalizedShareUrl: String? = null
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
        private const val FILE_TYPE_PRESET = 6
        private const val FILE_TYPE_RECORDING = 7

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
        setStyle(STYLE_NORMAL, R.style.ShareReceiveDialogTheme)
        styleName = arguments?.getString(KEY_STYLE_NAME)
        shareCode = arguments?.getString(KEY_SHARE_ID)
        normalizedShareUrl = arguments?.getString(KEY_NORMALIZED_SHARE_URL)
        LogUtil.i("PresetShareFlow") { "fragment onCreate: shareCode=$shareCode, styleName=$styleName, normalizedUrl=$normalizedShareUrl, host=${host?.javaClass?.simpleName}" }

        // 非独立模式下记录原屏幕方向，onDestroy 时恢复
        if (requireActivity() !is ShareDisplayActivity) {
            originOrientation = requireActivity().requestedOrientation
        }

        // The application context is passed so the ViewModel does not hold on to this fragment's
        // activity.
        parentFragmentViewmodel.bind(requireContext().applicationContext)
        // 注册 ViewModel 监听
        parentFragmentViewmodel.dispatch(MusicStyleShareReceiveIntent.AddListener())
    }

    override fun initWindow(dialog: Dialog?) {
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
            // Only tablets (sw600) embedded in another activity are unlocked; standalone
            // ShareDisplayActivity keeps its own orientation.
            if (act !is ShareDisplayActivity && ScreenUtil.isSw600(act)) {
                act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    override fun initView() {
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
            // In recording mode the secondary button is labelled cancel, so it closes the dialog
            // instead of saving.
            if (fileType == FILE_TYPE_RECORDING) {
                closeShareDialog(it)
            } else {
                dealUserOperate(it, R.id.btn_add_my_style)
            }
        }

        renderPreloadedShareContent()
        initObserver()
        LogUtil.d(TAG) { "initView: shareId=$shareCode, styleName=$styleName" }
    }

    private fun closeShareDialog(view: View) {
        // Closing is blocked while a save runs, so the request does not lose its UI mid-operation.
        if (operationInProgress || FastClick.isFastClick(view)) {
            return
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i("PresetShareFlow") { "fragment onStart: shareCode=$shareCode, isAdded=$isAdded" }
        // Without a share code nothing is registered. The URL is rebuilt from the code when the
        // argument is missing, and registration is skipped if that also fails.
        val currentShareCode = shareCode ?: return
        val currentUrl = normalizedShareUrl ?: ShareDataHelper.buildNormalizedShareUrl(currentShareCode) ?: return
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
                // Passes false here, while dealUserOperate passes true on the first attempt. If
                // the user came back still logged out, pendingUserIntent stays set and is retried
                // on the next resume.
                if (PresetSyncCoordinator.checkAndRefreshLogin(false)) {
                    LogUtil.d(TAG) { "登录返回，恢复执行操作: btnId=$btnId" }
                    sendUserOperate(btnId)
                    // Cleared only after a successful login check, so a failed check keeps the
                    // pending save for a later resume.
                    pendingUserIntent = null
                }
            }
        }
    }

    private fun initObserver() {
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
        // With a cover, the background comes from the asynchronous blur target. That path clears
        // any earlier target itself.
        if (hasPresetCover) {
            loadBlurBackgroundFromCover(coverPath)
            return
        }

        // Cancels any pending cover load so a late bitmap cannot overwrite the black background.
        clearBackgroundTarget()
        binding.root.setBackgroundColor(Color.BLACK)
    }

    private fun setupRecordingBackground() {
        clearBackgroundTarget()
        // Recording shares use a fixed top-to-bottom dark gradient instead of a cover blur.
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
        // The bitmap is loaded at screen size with CenterCrop, so the blur covers the whole root
        // without stretching.
        val targetWidth = resources.displayMetrics.widthPixels
        val targetHeight = resources.displayMetrics.heightPixels
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val blurBitmap = FastBlurUtility.getBlurBitmap(resource)
                // A null blur result falls back to the default blurred background drawn from the
                // activity.
                if (blurBitmap != null) {
                    binding.root.background = BitmapDrawable(resources, blurBitmap)
                } else {
                    applyDefaultBlurBackground()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                applyDefaultBlurBackground()
            }

            // Nothing is held after clearing, because the bitmap was already replaced by a
            // separately created blurred copy.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        // Kept so clearBackgroundTarget can cancel this request before a new one starts or the
        // view is destroyed.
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
        // Glide.with(this) ties the request to this fragment's lifecycle, and clear releases the
        // target's bitmap.
        backgroundTarget?.let { Glide.with(this).clear(it) }
        backgroundTarget = null
    }

    override fun onDestroyView() {
        LogUtil.i("PresetShareFlow") { "fragment onDestroyView" }
        // Loading is hidden before the view goes away, because setShareActionButtonsEnabled
        // touches the binding.
        hideLoadingDialog()
        clearBackgroundTarget()
        super.onDestroyView()
    }

    override fun onDestroy() {
        LogUtil.i("PresetShareFlow") { "fragment onDestroy: isAdded=$isAdded, host=${host?.javaClass?.simpleName}, originOrientation=$originOrientation" }
        // Both onDismiss and onDestroy call this; the flag inside makes the clipboard clear and
        // dismiss notification run once however the fragment ends.
        cleanupShareDialogSession()
        super.onDestroy()
        // Restored after super.onDestroy. activity may be null by then, in which case nothing is
        // restored.
        originOrientation?.let { origin ->
            activity?.requestedOrientation = origin
        }
    }

    /**
     * In standalone mode the host ShareDisplayActivity exists only for this dialog, so it is
     * finished as soon as the dialog closes instead of leaving an empty screen.
     */
    override fun onDismiss(dialog: DialogInterface) {
        LogUtil.i("PresetShareFlow") { "fragment onDismiss, host=${host?.javaClass?.simpleName}" }
        cleanupShareDialogSession()
        super.onDismiss(dialog)
        // 独立模式：弹窗关闭后退出承载 Activity
        (activity as? ShareDisplayActivity)?.finishWithoutAnimation()
    }

    // 只执行一次：清理匹配的剪贴板分享链接并通知分享弹窗已关闭
    private fun cleanupShareDialogSession() {
        if (hasCleanedShareDialogSession) {
            return
        }
        hasCleanedShareDialogSession = true
        // The clipboard is cleared only if it still holds this share URL, so unrelated clipboard
        // content stays.
        ShareDataHelper.clearClipboardIfMatches(normalizedShareUrl)
        ShareRequestCoordinator.onShareDialogDismissed(shareCode)
    }

}
