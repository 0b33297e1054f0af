/*
 * Shows a non-cancelable prompt dialog whose view binding is inflated at construction, so callers
 * can set the title, message, buttons and visibility flags before or after show. onCreate wires
 * both buttons to stored callbacks, applies the step layout chosen by displayMode, sizes the
 * window and then sets the content view. A button click only runs its stored callback, so closing
 * the dialog is up to that callback. The window width is set again on every show.
 */
package com.syralix.application.device.add

import android.content.Context
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syralix.application.common.base.AbsDialog
import com.syralix.application.common.util.Utils
import com.syralix.application.device.add.databinding.DialogPromptBinding
import com.syralix.larkc1.shared_resource.R

class PromptDialog(context: Context, private val displayMode: DisplayMode = DisplayMode.ALL) :AbsDialog(context){

    enum class DisplayMode {
        ALL,
        HIDE_FIRST
    }

    /**
     * Inflated when the dialog is constructed rather than in onCreate, so every setter can write
     * into the views before the dialog is first shown.
     */
    private val mBinding: DialogPromptBinding = DialogPromptBinding.inflate(layoutInflater);
    private var positiveButtonListener: (() -> Unit)? = null
    private var negativeButtonListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView();
        // With both flags off, neither the back key nor an outside touch closes the dialog; only
        // code such as a button callback can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(mBinding.root);
    }

    private fun initView() {
        mBinding.btnDialogPrompt.setOnClickListener {
            // The listener is read at click time, so one set after onCreate still takes effect;
            // with a null listener the click does nothing and the dialog stays open.
            positiveButtonListener?.invoke()
        }

        mBinding.btnDialogCancel.setOnClickListener {
            negativeButtonListener?.invoke()
        }

        // 根据displayMode配置显示内容
        configureSteps()

        initWindow();
    }

    /**
     * 配置步骤显示
     */
    private fun configureSteps() {
        when (displayMode) {

            DisplayMode.ALL -> {
                // 保持布局默认的步骤显示
            }

            DisplayMode.HIDE_FIRST -> {
                // 隐藏第一个步骤
                hideFirstShowOthers()
            }
        }
    }

    /**
     * 显示所有步骤
     */
    private fun showAllSteps() {
        mBinding.numberOne.visibility = View.VISIBLE
        mBinding.textOne.visibility = View.VISIBLE
        mBinding.numberTwo.visibility = View.VISIBLE
        mBinding.textTwo.visibility = View.VISIBLE
        mBinding.numberThree.visibility = View.VISIBLE
        mBinding.textThree.visibility = View.VISIBLE
    }

    /**
     * 隐藏第一个步骤，并调整其他步骤的编号和文字
     */
    private fun hideFirstShowOthers() {
        // Rows one and two are filled with the number and text resources for the shorter sequence
        // and row three is hidden, so the layout's three steps appear as two.
        mBinding.numberOne.visibility = View.VISIBLE
        mBinding.numberOne.text = context.getString(R.string.number_one_text)
        mBinding.textOne.visibility = View.VISIBLE
        mBinding.textOne.text = context.getString(R.string.two_text)
        mBinding.numberTwo.visibility = View.VISIBLE
        mBinding.numberTwo.text = context.getString(R.string.number_two_text)
        mBinding.textTwo.visibility = View.VISIBLE
        mBinding.textTwo.text = context.getString(R.string.three_text)
        mBinding.numberThree.visibility = View.GONE
        mBinding.textThree.visibility = View.GONE
    }

    /**
     * 设置是否显示连接提示图片视图
     * @param visible 是否显示
     */

    fun setImgVisible(visible: Boolean) {
        mBinding.imConnectPrompt.visibility = if (visible) View.VISIBLE else View.GONE
    }
    // 控制文字提示的显示
    fun setTextPromptVisible(visible: Boolean) {
        mBinding.ctTextPrompt.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Writes the title into the layout's own text view instead of the window's title.
     */
    override fun setTitle(title: CharSequence?) {
        mBinding.tvConnectPrompt.text = title
    }

    /**
     * 设置提示消息（可为空，为空时隐藏）
     * @param message 消息文字
     */

    fun setMessage(message: CharSequence?) {
        // Only null hides the message view; an empty string keeps it visible with no text.
        if (message == null) {
            mBinding.dialogContent.visibility = View.GONE
        } else {
            mBinding.dialogContent.visibility = View.VISIBLE
            mBinding.dialogContent.text = message
        }
    }

    /**
     * 设置是否显示内容区域的配对图片
     * @param visible 是否显示
     */
    fun setContentImgVisible(visible: Boolean) {
        // Passing false only hides the area; any GIF and tip texts loaded earlier stay in place.
        mBinding.pairView.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // Loads the pairing hint as an animated GIF and caches the decoded resource on disk.
            Glide.with(context)
                .asGif()
                .load(com.syralix.application.common.R.drawable.mic_pair_tip)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mBinding.ivPairing)
            mBinding.tvMicPairTip.text = Utils.setRichText(context, R.string.mic_into_pair)
            mBinding.tvRxPairTip.text = Utils.setRichText(context, R.string.rx_into_pair)
        }
    }

    /**
     * 设置取消按钮文字和点击事件
     * @param text 按钮文字
     * @param listener 点击回调
     */
    fun setNegativeButton(text: CharSequence?, listener: (() -> Unit)?) {
        mBinding.btnDialogCancel.text = text
        negativeButtonListener = listener
    }

    /**
     * 设置确认按钮文字和点击事件
     * @param text 按钮文字
     * @param listener 点击回调
     */
    fun setPositiveButton(text: CharSequence?, listener: (() -> Unit)?) {
        mBinding.btnDialogPrompt.text = text
        positiveButtonListener = listener
    }

    fun setNegativeButtonVisible(visible: Boolean) {
        mBinding.btnDialogCancel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBottomTipVisible(visible: Boolean) {
        mBinding.dialogBottomTip.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun show() {
        super.show()
        // Runs again after super.show, so the width is applied on every show and not only during
        // the first onCreate.
        initWindow();
    }

    private fun initWindow() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = attributes
            val margin = SizeUtils.dp2px(28f)
            // The width is the screen width minus a 28dp margin on each side; for example, a
            // 1080px screen at density 3 gives 1080 - 2*84 = 912px.
            layoutParams.width = ScreenUtils.getScreenWidth() - 2 * margin
            attributes = layoutParams
        }
    }
}
