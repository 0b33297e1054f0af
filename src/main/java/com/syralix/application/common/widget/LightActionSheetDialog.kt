/*
 * A bottom action sheet built entirely in code. It shows one row per action with dividers between
 * them, then a divider and a cancel row, all inside a white panel with rounded top corners. show()
 * sets the window to draw edge to edge, dims the screen behind it, pins it to the bottom and
 * slides the panel up. dismiss() is overridden so that every close path slides the panel down
 * before the real dismissal. A window-insets listener pads the bottom by the largest system inset
 * and stores that value, which also lengthens the slide-out distance. Action and cancel callbacks
 * run only after the dialog is gone.
 */
package com.syralix.application.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.syralix.larkc1.shared_resource.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Lightweight bottom action sheet with a list of actions and a cancel item.
 */
internal class LightActionSheetDialog<T>(
    context: Context,
    private val actions: List<Action<T>>,
    private val cancelTitle: String,
    private val onActionClick: (T) -> Unit,
    private val onCancelClick: () -> Unit = {}
) : Dialog(context) {

    // title is the row text, and value is what onActionClick receives.
    data class Action<T>(
        val title: String,
        val value: T
    )

    // Built while properties are initialised, and uses actions and cancelTitle, which are already
    // set from the constructor.
    private val contentView = createContentView()
    // Blocks a second slide-out, and that call's callback, while one is already running.
    private var isDismissAnimating = false
    // Latest bottom padding taken from the insets, added to the slide-out distance.
    private var bottomSafeInset = 0

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        // Back press or an outside tap cancels the dialog, and Dialog.cancel goes through the
        // overridden dismiss, so the slide-out still plays.
        setOnCancelListener { onCancelClick() }
        setContentView(contentView)
    }

    override fun show() {
        super.show()
        window?.apply {
            // Drawing behind the system bars is what lets the insets listener receive the bottom
            // bar size and pad the panel by it.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(DIALOG_DIM_AMOUNT)
            navigationBarColor = Color.WHITE
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        animateShow()
    }

    // super.dismiss() is called only from finishDismiss inside animateDismiss.
    override fun dismiss() {
        animateDismiss()
    }

    private fun createContentView(): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = createTopRoundedBackground()
            clipToPadding = false
            val dividerColor = ContextCompat.getColor(context, R.color.hl_ui_black_15)

            // Dividers go only between actions, so 3 actions give 2 dividers plus the one before
            // cancel; an empty list gives just that divider and the cancel row.
            actions.forEachIndexed { index, action ->
                addView(createTextItem(action.title, ACTION_ITEM_VERTICAL_PADDING_DP, Color.BLACK) {
                    animateDismiss { onActionClick(action.value) }
                })
                if (index != actions.lastIndex) {
                    addView(createDivider(dividerColor))
                }
            }

            addView(createDivider(dividerColor))
            addView(createTextItem(cancelTitle, CANCEL_ITEM_VERTICAL_PADDING_DP, CANCEL_TEXT_COLOR) {
                animateDismiss { onCancelClick() }
            })

            // Bottom padding is replaced on each dispatch, and the insets are returned without
            // being consumed.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                bottomSafeInset = resolveBottomSafeInset(insets)
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomSafeInset)
                insets
            }
            ViewCompat.requestApplyInsets(this)
        }
    }

    private fun createTextItem(
        title: String,
        verticalPaddingDp: Float,
        textColor: Int,
        onClick: () -> Unit
    ): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            text = title
            setTextColor(textColor)
            textSize = ITEM_TEXT_SIZE_SP
            includeFontPadding = false
            val verticalPaddingPx = dp(context, verticalPaddingDp)
            setPadding(0, verticalPaddingPx, 0, verticalPaddingPx)
            setOnClickListener {
                onClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun animateShow() {
        // Posted so the height is measured; the panel starts one full height below its place and
        // slides to 0 over 220 ms.
        contentView.post {
            contentView.animate().cancel()
            contentView.translationY = contentView.height.toFloat()
            contentView.animate()
                .translationY(0f)
                .setDuration(SHOW_ANIMATION_DURATION_MS)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    private fun animateDismiss(onDismissed: (() -> Unit)? = null) {
        // If the dialog is not showing, the callback runs at once with no animation.
        if (!isShowing) {
            onDismissed?.invoke()
            return
        }
        if (isDismissAnimating) return
        val finishDismiss = Runnable {
            isDismissAnimating = false
            contentView.translationY = 0f
            super.dismiss()
            onDismissed?.invoke()
        }
        // Height 300 px, inset 48 px and density 3 give 300 + 48 + 48 = 396 px, enough to move the
        // panel fully off screen.
        val distance = contentView.height + bottomSafeInset + dp(context, DISMISS_DISTANCE_EXTRA_DP)
        // No layout yet, so the dialog closes immediately without animating.
        if (contentView.height <= 0) {
            finishDismiss.run()
            return
        }
        isDismissAnimating = true
        contentView.animate().cancel()
        contentView.animate()
            .translationY(distance.toFloat())
            .setDuration(DISMISS_ANIMATION_DURATION_MS)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction(finishDismiss)
            .start()
    }

    private fun resolveBottomSafeInset(insets: WindowInsetsCompat): Int {
        val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val systemGestureBottom = insets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom
        val mandatorySystemGestureBottom =
            insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures()).bottom
        val tappableElementBottom =
            insets.getInsets(WindowInsetsCompat.Type.tappableElement()).bottom

        // Taking the largest value covers both button and gesture navigation; for example, a 0
        // navigation-bar inset with a 60 px gesture inset gives 60.
        return maxOf(
            navigationBottom,
            systemGestureBottom,
            mandatorySystemGestureBottom,
            tappableElementBottom
        )
    }

    private fun createDivider(color: Int, heightDp: Float = DIVIDER_HEIGHT_DP): View {
        return View(context).apply {
            // 0.5 dp at density 0.75 rounds to 0 px, so it is clamped to 1 and the divider stays
            // visible.
            val heightPx = dp(context, heightDp).coerceAtLeast(1)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx
            )
            setBackgroundColor(color)
        }
    }

    private fun createTopRoundedBackground(): GradientDrawable {
        val radius = dp(context, CORNER_RADIUS_DP).toFloat()
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
            // Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners are rounded.
            cornerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                0f, 0f,
                0f, 0f
            )
        }
    }

    private fun dp(context: Context, value: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 rounds positive values to the nearest pixel: 13 dp at density 2.75 is 35.75,
        // which becomes 36.
        return (value * density + 0.5f).toInt()
    }

    companion object {
        private const val ACTION_ITEM_VERTICAL_PADDING_DP = 13f
        private const val CANCEL_ITEM_VERTICAL_PADDING_DP = 23f
        private const val CORNER_RADIUS_DP = 16f
        private const val DIALOG_DIM_AMOUNT = 0.45f
        private const val DIVIDER_HEIGHT_DP = 0.5f
        private const val ITEM_TEXT_SIZE_SP = 16f
        private const val SHOW_ANIMATION_DURATION_MS = 220L
        private const val DISMISS_ANIMATION_DURATION_MS = 180L
        private const val DISMISS_DISTANCE_EXTRA_DP = 16f
        private val CANCEL_TEXT_COLOR = Color.rgb(0xF6, 0x64, 0x54)
    }
}
