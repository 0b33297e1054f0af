/*
 * Gives custom LinearLayout views a shared base: each constructor stores the context and calls
 * initCreate. initCreate inflates the subclass's layout as the only child and then calls the
 * binding, UI and listener hooks in that order. These hooks run during superclass construction, so
 * subclass properties set by their own initializers are not yet assigned when the hooks run.
 */
package com.syralix.application.common.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

abstract class BaseView :
    LinearLayout,
    IMvpView {

    protected var mContext: Context? = null

    constructor(context: Context) : super(context, null) {
        mContext = context
        initCreate(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    ) {
        mContext = context
        initCreate(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        initCreate(this)
    }

    protected abstract fun initContentView(): Int

    protected abstract fun initUI(view: View)

    protected abstract fun setListener()

    override fun initCreate(view: View) {
        // Clears any existing children so the inflated layout is the only child.
        removeAllViews()
        val inflater =
            LayoutInflater.from(mContext).inflate(initContentView(), null)
        addView(inflater)
        // Inflated with no parent, the view gets LinearLayout params from addView. That same
        // params object, set to MATCH_PARENT width and WRAP_CONTENT height, is then also assigned
        // to this view.
        val layoutParams = inflater.layoutParams as LayoutParams
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.WRAP_CONTENT
        this.layoutParams = layoutParams
        initViewBinding(inflater)
        initUI(view)
        setListener()
    }

    open fun initViewBinding(contentView: View) {}

    override fun showLoading(title: String?) {}

    override fun hideLoading() {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
