/*
 * Shows an upgrade prompt with an optional icon, title and subtitle, a scrollable description, and
 * one or two buttons, all held in a binding inflated at construction. The icon, title and subtitle
 * setters toggle visibility and then re-chain the ConstraintLayout top constraints. This places
 * the description under the first visible view among subtitle, title and icon. The description
 * height is measured off-screen with a StaticLayout at the dialog's computed width and capped at
 * ten lines, beyond which its scroll view scrolls. Back presses and outside touches cannot cancel
 * the dialog, and tryShow checks the host activity before showing.
 */
package com.syralix.sound.ui_component.dialog

import android.app.Activity
import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.SizeUtils
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.databinding.UiUpgradePromptDialogViewBinding

class UpgradePromptDialog(
    context: Context,
) : AbsDialog(context) {

    val binding = UiUpgradePromptDialogViewBinding.inflate(layoutInflater)
    /**
     * Number of description lines the scroll view grows to; longer text scrolls inside that
     * height.
     */
    private val maxDescriptionLines = 10
    /**
     * Subtracted from the dialog width when measuring the description; if it differs from the
     * message view's real horizontal padding, the measured line count differs from what is drawn.
     */
    private val horizontalContentPadding = SizeUtils.dp2px(32f)
    private val windowSideMargin = SizeUtils.dp2px(32f)
    private val maxDialogWidth = SizeUtils.dp2px(300f)

    /**
     * Both callbacks are read at click time and never dismiss the dialog on their own.
     */
    private var positiveButtonListener: (() -> Unit)? = null
    private var negativeButtonListener: (() -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        binding.btnNegative.setOnClickListener {
            negativeButtonListener?.invoke()
        }

        binding.btnPositive.setOnClickListener {
            positiveButtonListener?.invoke()
        }

        setContentView(binding.root)

        setCanceledOnTouchOutside(false)

        // Back key and outside touch both leave the dialog open.
        setCancelable(false)

        initWindow()

    }

    override fun show() {
        super.show()
        initWindow()
    }

    /**
     * Returns true only when show() completed; a host that fails the checks, or any Throwable
     * thrown by show(), gives false instead of propagating.
     */
    fun tryShow(): Boolean {
        if (!canShowWithHost()) return false
        return try {
            show()
            true
        } catch (_: Throwable) {
            false
        }
    }

    private fun canShowWithHost(): Boolean {
        // A context that is not an Activity cannot be checked, so showing is allowed.
        val activity = context as? Activity ?: return true
        if (activity.isFinishing) return false
        //noinspection NewApi
        if (activity.isDestroyed) return false
        // A null window token means the activity's window is not attached, so there is nothing for
        // the dialog to attach to.
        if (activity.window?.decorView?.windowToken == null) return false
        // Non-lifecycle activities pass once the earlier checks succeed; lifecycle owners must be
        // STARTED or RESUMED, so a stopped or only-created host returns false.
        val lifecycleOwner = activity as? LifecycleOwner ?: return true
        return lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun initWindow() {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            params.width = (context.resources.displayMetrics.widthPixels - windowSideMargin * 2)
                .coerceAtMost(maxDialogWidth)
            attributes = params
            // Animation style for the dialog window's enter and exit transitions.
            setWindowAnimations(R.style.ui_pop_anim_alpha)
        }
    }

    fun setDialogTitle(text: CharSequence?) {
        binding.tvDialogTitle.text = text
        // isNullOrBlank also hides a whitespace-only title; the message constraint is then
        // rebuilt, because the title may be its anchor.
        val hasTitle = !text.isNullOrBlank()
        binding.tvDialogTitle.visibility = if (hasTitle) View.VISIBLE else View.GONE
        updateMessageTopConstraint()
    }

    fun setUpgradeIconVisible(visible: Boolean) {
        binding.ivUpgradeIcon.visibility = if (visible) View.VISIBLE else View.GONE

        (binding.tvDialogTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
            // With the icon shown, the title sits below it using the margin_12 dimension;
            // otherwise it is pinned to the parent top using margin_24.
            if (visible) {
                topToBottom = binding.ivUpgradeIcon.id
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topMargin = context.resources.getDimensionPixelSize(R.dimen.ui_upgrade_dialog_margin_12)
            } else {
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = context.resources.getDimensionPixelSize(R.dimen.ui_upgrade_dialog_margin_24)
            }
            // Assigning layoutParams back makes the view request a new layout; mutating the object
            // alone would not.
            binding.tvDialogTitle.layoutParams = this
        }
        updateMessageTopConstraint()
    }

    fun setDialogSubtitle(text: CharSequence?) {
        binding.tvSubtitle.text = text
        val hasSubtitle = !text.isNullOrBlank()
        binding.tvSubtitle.visibility = if (hasSubtitle) View.VISIBLE else View.GONE
        updateMessageTopConstraint()
    }

    private fun updateMessageTopConstraint() {
        (binding.messageScrollView.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            // The first match wins: with the subtitle GONE but the title visible, the description
            // anchors to the title.
            topToBottom = when {
                binding.tvSubtitle.visibility == View.VISIBLE -> binding.tvSubtitle.id
                binding.tvDialogTitle.visibility == View.VISIBLE -> binding.tvDialogTitle.id
                binding.ivUpgradeIcon.visibility == View.VISIBLE -> binding.ivUpgradeIcon.id
                else -> ConstraintLayout.LayoutParams.UNSET
            }
            topMargin = context.resources.getDimensionPixelSize(R.dimen.ui_upgrade_dialog_margin_20)
            // With no visible header, the description pins to the parent top with the margin_24
            // dimension instead of margin_20.
            if (topToBottom == ConstraintLayout.LayoutParams.UNSET) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = context.resources.getDimensionPixelSize(R.dimen.ui_upgrade_dialog_margin_24)
            }
            binding.messageScrollView.layoutParams = this
        }
    }

    fun setPackageDescription(text: CharSequence?) {
        binding.tvMessage.text = text
        limitDescriptionScrollHeight(text)
    }

    fun setPackageDescriptionGravity(gravity: Int) {
        binding.tvMessage.gravity = gravity
    }

    private fun limitDescriptionScrollHeight(text: CharSequence?) {
        // Null is measured as empty text, which gives one line and therefore a wrap-content
        // height.
        val layout = buildDescriptionLayout(text ?: "")

        if (layout.lineCount <= maxDescriptionLines) {
            binding.messageScrollView.layoutParams = binding.messageScrollView.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            return
        }

        // Line indexes are zero-based, so index 9 is the tenth line; its bottom plus the view's
        // compound top and bottom padding is the height at which exactly ten lines fit.
        val lastVisibleLine = maxDescriptionLines - 1
        val maxHeight = layout.getLineBottom(lastVisibleLine) +
            binding.tvMessage.compoundPaddingTop +
            binding.tvMessage.compoundPaddingBottom

        binding.messageScrollView.layoutParams = binding.messageScrollView.layoutParams.apply {
            height = maxHeight
        }
    }

    private fun buildDescriptionLayout(text: CharSequence): StaticLayout {
        // Same formula as initWindow, so the text is measured at the dialog's real width: on a
        // 1080px screen at density 3, min(888, 900) = 888, minus 96px of padding gives 792px.
        val dialogWidth = (context.resources.displayMetrics.widthPixels - windowSideMargin * 2)
            .coerceAtMost(maxDialogWidth)
        // coerceAtLeast(1) keeps the layout width positive even on very narrow screens.
        val measuredWidth = (dialogWidth - horizontalContentPadding).coerceAtLeast(1)
        // A copy of the message view's paint carries its text size and typeface, so the
        // measurement matches rendering without touching the view's own paint.
        val textPaint = TextPaint(binding.tvMessage.paint)

        return StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            textPaint,
            measuredWidth
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(
                binding.tvMessage.lineSpacingExtra,
                binding.tvMessage.lineSpacingMultiplier
            )
            .setIncludePad(binding.tvMessage.includeFontPadding)
            .build()
    }

    fun setNegativeButton(text: CharSequence?, listener: (() -> Unit)?) {
        // Shows the negative button and re-anchors the positive button beside it.
        setNegativeButtonVisible(true)
        binding.btnNegative.text = text
        negativeButtonListener = listener
    }

    /**
     * Leaves the negative button unchanged, so an earlier setNegativeButton or
     * setSinglePositiveButton call decides whether it shows.
     */
    fun setPositiveButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnPositive.text = text
        positiveButtonListener = listener
    }

    /**
     * Hides the negative button first so the positive button takes the freed row.
     */
    fun setSinglePositiveButton(text: CharSequence?, listener: (() -> Unit)?) {
        setNegativeButtonVisible(false)
        setPositiveButton(text, listener)
    }

    private fun setNegativeButtonVisible(visible: Boolean) {
        binding.btnNegative.visibility = if (visible) View.VISIBLE else View.GONE

        (binding.btnPositive.layoutParams as ConstraintLayout.LayoutParams).apply {
            // With the negative button shown, the positive button starts at its end; otherwise it
            // starts at the parent's start edge.
            if (visible) {
                startToEnd = binding.btnNegative.id
                startToStart = ConstraintLayout.LayoutParams.UNSET
            } else {
                startToEnd = ConstraintLayout.LayoutParams.UNSET
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
            binding.btnPositive.layoutParams = this
        }
    }
}
