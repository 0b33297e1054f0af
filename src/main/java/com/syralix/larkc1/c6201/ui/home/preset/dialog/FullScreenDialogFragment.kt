/*
 * Shows a full-screen dialog over a blurred background, with a title, an optional first message,
 * an optional description and an optional primary action button. Callers set the public text
 * fields, visibility flags and onActionClick before the view is created. onViewCreated reads them
 * once through bindDialogContent, and nothing rebinds them later. bindDialogContent picks which
 * text views are visible and then rewires the ConstraintLayout anchors between the title, the two
 * messages, the scroll content and the button to match. onStart sizes the window to the whole
 * screen, lets it draw behind the system bars and requests insets again; onDestroyView drops the
 * binding and the callback.
 */
package com.syralix.larkc1.c6201.ui.home.preset.dialog

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.syralix.application.common.util.FastBlurUtility
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.DialogFullScreenFragmentBinding

/**
 * Configuration lives only in plain fields, not in fragment arguments, so a dialog the framework
 * recreates starts with the defaults: empty texts, first section hidden and button shown.
 */
class FullScreenDialogFragment : DialogFragment() {
    companion object {
        /**
         * Passed with the mask alpha to FastBlurUtility in onStart when the window background is
         * built.
         */
        private const val BACKGROUND_BLUR_RADIUS = 40f
        private const val BACKGROUND_MASK_ALPHA = 0.3f
        const val TAG = "FullScreenDialogFragment"

        fun newInstance() = FullScreenDialogFragment()
    }

    private var _binding: DialogFullScreenFragmentBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView, because
     * _binding is null outside that span.
     */
    private val binding
        get() = checkNotNull(_binding) { "Binding accessed outside of view lifecycle." }

    var title: String = ""
    var desc: String = ""
    var firstSectionText: String = ""
    var actionText: String = ""
    var isFirstSectionVisible: Boolean = false
    var isActionButtonVisible: Boolean = true
    var onActionClick: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BlurDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFullScreenFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDialogContent()
        // onStart turns off decor fitting, so these insets keep the close icon and the button
        // clear of the status and navigation bars.
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.ivClose)
        if (isActionButtonVisible) {
            WindowInsetsHelper.setNavigationBarInsets(binding.btnPrimaryAction)
        }
    }

    private fun bindDialogContent() {
        binding.tvSingleMusicName.text = title.trim()
        // Both conditions must hold; for example, the flag set to true with firstSectionText of "
        // " still hides the section.
        val shouldShowFirstSection = isFirstSectionVisible && firstSectionText.isNotBlank()
        binding.tvSingleMusicMessageFirst.isVisible = shouldShowFirstSection
        binding.tvSingleMusicMessageFirst.text = firstSectionText.trim()
        val hasDesc = desc.isNotBlank()
        binding.tvSingleMusicMessage.isVisible = hasDesc
        binding.tvSingleMusicMessage.text = desc.trim()
        binding.btnPrimaryAction.isVisible = isActionButtonVisible
        // A blank actionText, such as "" or "  ", falls back to the shared dialog_ok string.
        binding.btnPrimaryAction.text =
            actionText.ifBlank { getString(com.syralix.larkc1.shared_resource.R.string.dialog_ok) }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.btnPrimaryAction.setOnClickListener {
            // The button does not dismiss the dialog, so the callback must close it if needed;
            // with a null callback the click does nothing.
            onActionClick?.invoke()
        }
        // 动态调整 nsv_content 的约束
        val nsvLayoutParams = binding.nsvContent.layoutParams as ConstraintLayout.LayoutParams
        if (isActionButtonVisible) {
            // 底部按钮可见：nsv_content 底部锚点移到 btn_primary_action 顶部
            nsvLayoutParams.bottomToTop = R.id.btn_primary_action
            nsvLayoutParams.bottomToBottom =
                ConstraintLayout.LayoutParams.UNSET
        } else {
            // 底部按钮不可见：nsv_content 底部锚点移到父布局
            nsvLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            nsvLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // Assigning layoutParams back is what requests a new layout with the changed anchors;
        // editing the object alone does not.
        binding.nsvContent.layoutParams = nsvLayoutParams
        // 关键：动态调整 tv_single_music_name 的 bottom 约束，使其居中
        val tvTitleLayoutParams = binding.tvSingleMusicName.layoutParams as ConstraintLayout.LayoutParams
        // Example: desc "" and first section hidden gives a title anchored to the parent bottom;
        // desc "Hi" with the first section hidden anchors the title to tv_single_music_message.
        if (!hasDesc && !shouldShowFirstSection) {
            // 如果后面没有任何文本，name 应该垂直居中
            tvTitleLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            tvTitleLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            // 如果后面有文本，恢复其底部连接
            if (shouldShowFirstSection) {
                tvTitleLayoutParams.bottomToTop = R.id.tv_single_music_message_first
            } else {
                tvTitleLayoutParams.bottomToTop = R.id.tv_single_music_message
            }
            tvTitleLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }
        binding.tvSingleMusicName.layoutParams = tvTitleLayoutParams
        // 关键：动态调整 tv_single_music_message 的顶部连接
        val tvMessageLayoutParams = binding.tvSingleMusicMessage.layoutParams as ConstraintLayout.LayoutParams
        // The description is always the lowest text view, so it is the one pinned to the parent
        // bottom, below the first section when shown, otherwise below the title.
        if (hasDesc) {
            // 如果内容可见，则恢复其顶部连接，连接到第一段文本或标题
            if (shouldShowFirstSection) {
                tvMessageLayoutParams.topToBottom = R.id.tv_single_music_message_first
            } else {
                tvMessageLayoutParams.topToBottom = R.id.tv_single_music_name
            }
            // 底部对齐父布局
            tvMessageLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            tvMessageLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        } else {
            // 如果内容不可见，则清空其顶部连接，使其在布局中折叠
            tvMessageLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            tvMessageLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        }
        binding.tvSingleMusicMessage.layoutParams = tvMessageLayoutParams
        // 更新 tvSingleMusicMessageFirst 的约束，确保它在标题下方，并连接到内容
        val tvFirstLayoutParams = binding.tvSingleMusicMessageFirst.layoutParams as ConstraintLayout.LayoutParams
        // When the first section is hidden, its params are written back unchanged, keeping
        // whatever anchors the layout file gave it.
        if (shouldShowFirstSection) {
            tvFirstLayoutParams.topToBottom = R.id.tv_single_music_name
            if (hasDesc) {
                // 内容可见，连接到内容的顶部
                tvFirstLayoutParams.bottomToTop = R.id.tv_single_music_message
                tvFirstLayoutParams.bottomToBottom =
                    ConstraintLayout.LayoutParams.UNSET
            } else {
                // 内容不可见，连接到父布局底部
                tvFirstLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                tvFirstLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        binding.tvSingleMusicMessageFirst.layoutParams = tvFirstLayoutParams
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and then the window setup is
        // skipped.
        dialog?.window?.let { win ->
            win.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The blurred background is rebuilt from the activity on every onStart, not cached.
            val blurredDrawer = FastBlurUtility.getBlurBackgroundDrawer(
                requireActivity(),
                BACKGROUND_BLUR_RADIUS,
                BACKGROUND_MASK_ALPHA
            )
            win.setBackgroundDrawable(BitmapDrawable(resources, blurredDrawer))
            WindowCompat.setDecorFitsSystemWindows(win, false)
            val controller = win.decorView.let { WindowCompat.getInsetsController(win, it) }
            // False means light icons on the system bars over the darkened background.
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
        view?.let {
            // Asks for insets to be dispatched again now that the window draws edge to edge, so
            // the inset handlers set in onViewCreated get current values.
            ViewCompat.requestApplyInsets(it)
        }
    }

    override fun onDestroyView() {
        // The callback is cleared with the binding, so a view created again later has no action
        // until onActionClick is set again.
        onActionClick = null
        _binding = null
        super.onDestroyView()
    }
}
