/*
 * A compound layout that inflates the canto record view and sizes its start title by app language.
 * Chinese gets larger text with extra line spacing; other languages get smaller text with none.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.larkc1.c6303.databinding.ViewCantoRecordBinding
import com.syralix.util.LogUtil

class CantoRecordView : LinearLayout {
    var binding: ViewCantoRecordBinding? = null

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once however
     * the view is built.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = ViewCantoRecordBinding.inflate(LayoutInflater.from(context), this, true)
        val appLanguage = getAppLanguage()

        LogUtil.i(TAG) { "Language = $appLanguage" }

        // Matches any language string containing "zh" anywhere, not only as a prefix.
        val c = appLanguage.contains("zh")

        if (c) {
            binding?.tvCantoStartTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            // Extra spacing is given in dp and converted to pixels, since setLineSpacing takes
            // pixels. The else branch sets it to zero so the title uses plain spacing.
            binding?.tvCantoStartTitle?.setLineSpacing(ScreenUtil.dip2px(context, 6f).toFloat(), 1f)
        } else {
            binding?.tvCantoStartTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding?.tvCantoStartTitle?.setLineSpacing(0f, 1f)
        }
    }

    companion object {
        private const val TAG = "CantoRecordView"
    }
}
