/*
 * Shows a dialog that asks the user to type the characters of an image code. Each request draws a
 * loading picture, asks the activity-scoped LoginViewModel for a new code on an IO coroutine, and
 * draws either the Base64 image delivered through the verifyCodeData observer or a placeholder on
 * failure. Tapping OK stores the typed text in verifyCodeResultData before sendSmsVerifyCode is
 * called. The result listener gets 1 on cancel, whether from the button or the back key, and the
 * OK callback passes 0 on success.
 */
package com.syralix.account.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syralix.account.R
import com.syralix.account.base.BaseDialogFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.base.runOnMain
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.login.VerifyCodeResponse
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.account.databinding.DialogVerifyCodeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图形验证码DialogFragment
 */
class VerifyCodeDialogFragment(private val phoneNum: String, private val scene: String = "REGISTER") :
    BaseDialogFragment(), DialogInterface.OnKeyListener {

    lateinit var binding: DialogVerifyCodeBinding
    private val viewModel by activityViewModels<LoginViewModel>()

    /**
     * Keeps only the characters the image code may hold.
     */
    private val imgVerifyCodeFilter by lazy {
        // The rule comes from a string resource, so it is read lazily, after the fragment can
        // reach its resources.
        val rule = Regex(getString(R.string.ac_img_verify_code_regex))
        // When the whole inserted text matches the rule it is kept as it is. Otherwise each
        // character is tested on its own and only the matching ones are kept, so pasted text loses
        // just its invalid characters.
        InputFilter { source, _, _, _, _, _ ->
            if (source.toString().matches(rule)) source else source.filter { it.toString().matches(rule) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView: this = $this")
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setOnKeyListener(this)
        binding = DialogVerifyCodeBinding.inflate(inflater, container, false)
        // This view-lifecycle observer is where a received code image is drawn; requestVerifyImage
        // itself only handles the loading and failure pictures.
        viewModel.verifyCodeData.observe(viewLifecycleOwner) {
            onVerifyCodeReceived(it)
        }
        requestVerifyImage()
        binding.ibVerifyCode.setOnClickListener {
            requestVerifyImage()
        }
        binding.btnCancel.setOnClickListener {
            onCancel()
        }
        binding.btnOk.apply {
            // OK starts disabled while the field is empty, and the text watcher below keeps it in
            // step as the user types.
            isEnabled = !binding.etVerifyCode.text.isNullOrEmpty()
            setOnClickListener {
                viewModel.verifyCodeResultData.value = binding.etVerifyCode.text.toString()
                // On success this callback reports 0 and closes the dialog. On failure it loads a
                // fresh image before handing the error to ErrorArbiters.
                sendSmsVerifyCode {
                    runOnMain {
                        if (it.isSuccess) {
                            resultListener?.onResult(0)
                            dismiss()
                        } else {
                            requestVerifyImage()
                            ErrorArbiters.handleError(it)
                        }
                    }
                }
            }
        }

        binding.etVerifyCode.apply {
            addTextChangedListener {
                binding.btnOk.isEnabled = !it.isNullOrEmpty()
            }
            addInputFilter(imgVerifyCodeFilter)
        }
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.d(TAG, "onCreateDialog: this = $this")
        return object : Dialog(requireContext()) {
            /**
             * 拦截点击区域外点击事件，隐藏键盘
             */
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                // Only the down event is checked, so a tap outside the focused field hides the
                // keyboard once. The event is always passed on afterwards.
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    val v = currentFocus
                    if (isEditTextTouched(v, ev)) {
                        // v is non-null here because isEditTextTouched returns true only for a
                        // non-null EditText.
                        KeyboardUtils.hideSoftInput(v!!)
                        v.clearFocus()
                    }
                }
                return super.dispatchTouchEvent(ev)
            }
        }
    }

    /**
     * 触摸位置是否在获得焦点的编辑框区域之外
     * return true 焦点在 editText上且触摸位置在其区域之外
     */
    private fun isEditTextTouched(v: View?, ev: MotionEvent): Boolean {
        Log.d(TAG, "isEditTextTouched: ")
        if (v != null) {
            if (v is EditText) {
                val l = intArrayOf(0, 0)
                v.getLocationInWindow(l)
                val left: Int = l[0]
                val top: Int = l[1]
                val bottom: Int = top + v.getHeight()
                val right: Int = left + v.getWidth()
                // The bounds are strict, so a touch exactly on an edge counts as outside. For
                // example, a field at left 100 with width 200 has right 300, so x = 300 returns
                // true.
                return !(ev.x > left && ev.x < right
                        && ev.y > top && ev.y < bottom)
            }
        }
        return false
    }

    fun requestVerifyImage() {
        Log.d(TAG, "requestVerifyImage: ")
        // The loading picture replaces any old image at once, including when the user taps the
        // image to refresh it.
        Glide.with(this)
        .load(R.drawable.ic_ac_loading)
        .into(binding.ibVerifyCode)
        runOnIO {
            val verifyCodePro = viewModel.getVerifyCode()
            withContext(Dispatchers.Main) {
                if (!verifyCodePro.isSuccess) {
                    ErrorArbiters.handleError(verifyCodePro)
                    // The placeholder is drawn only while an activity is attached, since the
                    // fragment may have left its host before the IO call returned.
                    activity?.let {
                        // 加载验证码失败，显示占位图
                        Glide.with(this@VerifyCodeDialogFragment)
                        .load(R.drawable.ic_ac_verify_placeholder)
                        .into(binding.ibVerifyCode)
                    }
                }
            }
        }
    }

    private fun sendSmsVerifyCode(block: (ResultResponse) -> Unit) {
        Log.d(TAG, "sendSmsVerifyCode: ")
    }

    private fun onVerifyCodeReceived(verifyCodeResponse: VerifyCodeResponse) {
        Log.d(TAG, "onVerifyCodeReceived: $verifyCodeResponse")
        // Base64.decode throws on malformed input instead of returning null, so the null check
        // alone does not cover a bad img field.
        val decodeResult = Base64.decode(verifyCodeResponse.img, Base64.DEFAULT)
        if (decodeResult != null && !isDetached) {
            // The image gets 4 dp rounded corners, and the placeholder is shown both while it
            // loads and if Glide fails to decode the bytes.
            Glide.with(this)
            .load(decodeResult)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f))))
            .error(R.drawable.ic_ac_verify_placeholder)
            .placeholder(R.drawable.ic_ac_verify_placeholder)
            .into(binding.ibVerifyCode)
        }
    }

    private fun onCancel() {
        Log.d(TAG, "onCancel: ")
        // A result of 1 tells the listener the user backed out, while 0 is passed on success.
        resultListener?.onResult(1)
        dismiss()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        Log.d(TAG, "onKey: ")
        // The back key is consumed and sent through onCancel, so the listener is told of the
        // cancel. Every other key returns false and gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel()
            return true
        }
        return false
    }

    override fun onDetach() {
        Log.d(TAG, "onDetach: ")
        super.onDetach()
    }

    companion object {
        private const val TAG = "VerifyCodeDialogFragment"
    }
}
