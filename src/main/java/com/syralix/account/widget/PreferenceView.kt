/*
 * Builds a settings row made of a leading icon, a title, a description, content text and a right
 * arrow. During construction initAttrs reads the XML attributes: text and visibility go straight
 * to the views through the property setters, while colors, sizes and icon ids are only stored in
 * fields until initView applies them. After that, the public properties write to and read from the
 * child views directly, and applyTheme replaces the three text colors and, optionally, the arrow
 * image.
 */
package com.syralix.account.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.R
import com.syralix.account.databinding.AcMergePreferenceBinding

class PreferenceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Declared first so that every property setter run from initAttrs already has views to write
     * to.
     */
    private val binding = AcMergePreferenceBinding.inflate(LayoutInflater.from(context), this)

    /**
     * title
     */
    var title: String = ""
        get() = binding.tvTitle.text.toString()
        set(value) {
            // The getter reads tvTitle rather than this field, so the stored value only mirrors
            // the view.
            field = value
            binding.tvTitle.text = value
        }

    /**
     * 描述
     */
    var desc: String = ""
        get() = binding.tvDesc.text.toString()
        set(value) {
            field = value
            binding.tvDesc.text = value
            // Visibility and clTag's width both follow emptiness, so assigning an empty string is
            // how callers remove the description line.
            if (value.isEmpty()) {
                binding.tvDesc.visibility = GONE
                binding.clTag.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                binding.tvDesc.visibility = VISIBLE
                binding.clTag.layoutParams.width = 0
            }
        }

    /**
     * Kotlin callers reach the content setter through this function, which exists alongside the
     * property because the setter is renamed for the JVM below.
     */
    fun setContent(value: String) {
        content = value
    }

    /**
     * 内容
     */
    var content: String = ""
        get() = binding.tvContent.text.toString()
        /**
         * Renames the JVM setter to contentValue so it does not clash with the setContent(String)
         * function above.
         */
        @JvmName("contentValue")
        set(value) {
            field = value
            binding.tvContent.text = value
            if (value.isEmpty()) {
                binding.tvContent.visibility = GONE
            } else {
                binding.tvContent.visibility = VISIBLE
            }
        }

    /**
     * 图标
     */
    private var icon = 0

    /**
     * 是否显示头部图标
     */
    var showIcon: Boolean = true
        get() = binding.ivIcon.visibility == VISIBLE
        set(value) {
            // Starts as true, but initAttrs overwrites it with the XML value, whose default is
            // false, so the icon stays hidden unless ac_show_icon is set.
            field = value
            binding.ivIcon.visibility = if (value) VISIBLE else GONE
        }

    /**
     * 是否显示右侧箭头
     */
    var showArrow: Boolean = DEFAULT_SHOW_ARROW
        get() = binding.ivArrow.visibility == VISIBLE
        set(value) {
            field = value
            binding.ivArrow.visibility = if (value) VISIBLE else GONE
        }

    /**
     * Arrow image resource id from XML; 0 keeps the layout's own image.
     */
    private var rightIcon = 0

    /**
     * Colors and sizes are held here between initAttrs and initView; changing these fields alone
     * later does not touch the views.
     */
    private var titleColor = DEFAULT_TITLE_COLOR
    private var descColor = DEFAULT_DESC_COLOR
    private var contentColor = DEFAULT_CONTENT_COLOR

    private var titleSize = DEFAULT_TITLE_SIZE
    private var descSize = DEFAULT_DESC_SIZE
    private var contentSize = DEFAULT_CONTENT_SIZE

    companion object {
        private const val TAG = "PreferenceView";
        private const val DEFAULT_SHOW_ICON = false
        private const val DEFAULT_SHOW_ARROW = true

        private const val DEFAULT_TITLE_COLOR = Color.WHITE
        private val DEFAULT_DESC_COLOR = "#9d9d9d".toColorInt()
        private val DEFAULT_CONTENT_COLOR = "#9d9d9d".toColorInt()

        /**
         * Computed once, in pixels. Sizes read from XML by getDimension are also pixels, which is
         * why initView uses COMPLEX_UNIT_PX.
         */
        private val DEFAULT_TITLE_SIZE = SizeUtils.sp2px(14f).toFloat()
        private val DEFAULT_DESC_SIZE = SizeUtils.sp2px(13f).toFloat()
        private val DEFAULT_CONTENT_SIZE = SizeUtils.sp2px(13f).toFloat()
    }

    /**
     * Placed after every field declaration, because an earlier init would have its values
     * overwritten by the initializers that follow it.
     */
    init {
        initAttrs(attrs)

        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // The TypedArray must be recycled, and the finally block does that even when reading
        // fails.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView)

        try {
            icon = attributes.getResourceId(R.styleable.PreferenceView_ac_icon, 0)
            showIcon = attributes.getBoolean(R.styleable.PreferenceView_ac_show_icon, false)

            title = attributes.getString(R.styleable.PreferenceView_android_text) ?: ""
            titleColor = attributes.getColor(
                R.styleable.PreferenceView_android_textColor,
                DEFAULT_TITLE_COLOR
            )
            titleSize = attributes.getDimension(
                R.styleable.PreferenceView_android_textSize,
                DEFAULT_TITLE_SIZE
            )

            // A missing string becomes empty, which hides the desc and content lines through their
            // setters.
            desc = attributes.getString(R.styleable.PreferenceView_ac_desc_text) ?: ""
            descColor = attributes.getColor(
                R.styleable.PreferenceView_ac_desc_text_color,
                DEFAULT_DESC_COLOR
            )
            descSize = attributes.getDimension(
                R.styleable.PreferenceView_ac_desc_text_size,
                DEFAULT_DESC_SIZE
            )

            content = attributes.getString(R.styleable.PreferenceView_ac_content_text) ?: ""
            contentColor = attributes.getColor(
                R.styleable.PreferenceView_ac_content_text_color,
                DEFAULT_CONTENT_COLOR
            )
            contentSize = attributes.getDimension(
                R.styleable.PreferenceView_ac_content_text_size,
                DEFAULT_CONTENT_SIZE
            )

            showArrow =
                attributes.getBoolean(R.styleable.PreferenceView_ac_show_right_icon, DEFAULT_SHOW_ARROW)
            rightIcon = attributes.getResourceId(R.styleable.PreferenceView_ac_right_icon, 0)

            Log.d(
                TAG,
                "initAttrs: icon = $icon, title = $title, desc = $desc, content = $content, showIcon = $showIcon, showArrow = $showArrow"
            )
        } catch (e: Exception) {
            // A failure is only printed; fields not yet read keep their defaults and construction
            // continues.
            e.printStackTrace()
        } finally {
            attributes.recycle()
        }
    }

    private fun initView() {
        binding.tvTitle.apply {
            setTextColor(titleColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }

        binding.tvContent.apply {
            setTextColor(contentColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize)
        }

        binding.ivArrow.apply {
            visibility = if (showArrow) VISIBLE else GONE
            if (rightIcon != 0) {
                setImageResource(rightIcon)
            }
        }

        binding.ivIcon.apply {
            visibility = if (showIcon) VISIBLE else GONE
            if (icon != 0) {
                setImageResource(icon)
            }
        }

        binding.tvDesc.apply {
            // Visibility is set again from the desc text, and its color and size are applied only
            // here, not in the desc setter.
            visibility = if (desc.isEmpty()) GONE else VISIBLE
            setTextColor(descColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize)
        }
    }

    /**
     * 套用主题色，颜色由调用方传入。
     */
    fun applyTheme(
        titleColor: Int,
        contentColor: Int,
        descColor: Int = contentColor,
        rightIcon: Drawable? = null
    ) {
        // Updates the stored colors as well as the views. Text sizes and arrow visibility stay as
        // they are, and a null rightIcon keeps the current arrow image.
        this.titleColor = titleColor
        this.contentColor = contentColor
        this.descColor = descColor
        binding.tvTitle.setTextColor(titleColor)
        binding.tvContent.setTextColor(contentColor)
        binding.tvDesc.setTextColor(descColor)
        if (rightIcon != null) {
            binding.ivArrow.setImageDrawable(rightIcon)
        }
    }
}
