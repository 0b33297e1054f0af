/*
 * Abstract View base shared by the page header and footer, whose constructors chain down so
 * omitted attributes default to null and style 0.
 */
package com.syralix.application.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * <pre>
 *     desc  : 表头、尾部
 * </pre>
 */
abstract class PageFence : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
