/*
 * Footer view for a page. It adds no behaviour and only forwards the constructor chain to the
 * shared base view.
 */
package com.syralix.application.common.widget

import android.content.Context
import android.util.AttributeSet

/**
 * <pre>
 *     desc  : 表尾
 * </pre>
 */
class PageFooter : PageFence {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
