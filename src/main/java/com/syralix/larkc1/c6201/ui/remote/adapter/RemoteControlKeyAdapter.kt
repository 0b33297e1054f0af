/*
 * Shows a list of remote control keys, one row per key with its name. A click on a row gives
 * haptic feedback and passes the row position and the key to the registered listener. An optional
 * fixed width and height from the setters is written into each row's layout params when its view
 * holder is created. Set the size before rows are created, since holders that already exist keep
 * the size they had.
 */
package com.syralix.larkc1.c6201.ui.remote.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.databinding.ItemRemoteControlKeyBinding
import com.syralix.larkc1.c6201.ui.remote.RemoteControlKey
import com.syralix.larkc1.c6201.util.ClickFeedbackEffect

class RemoteControlKeyAdapter : BaseListAdapter<RemoteControlKey>() {

    /**
     * This is read when a row is clicked, not when it is bound, so it can be set at any time.
     * While it is null, clicks do nothing, not even the haptic feedback.
     */
    private var onItemClickListener: ((Int, RemoteControlKey) -> Unit)? = null

    /**
     * A value of zero or below keeps the size from the item layout. These fields are only read in
     * onCreateViewHolder, so later changes do not resize holders that already exist.
     */
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0

    companion object {
        private const val TAG = "RemoteControlKeyAdapter"
        private const val vibrateTime = 50L
    }

    fun setOnItemClickListener(listener: (Int, RemoteControlKey) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, RemoteControlKey> {
        val binding = ItemRemoteControlKeyBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // 设置item的宽度和高度
        val layoutParams = binding.root.layoutParams
        if (itemWidth > 0) {
            layoutParams.width = itemWidth
        }
        if (itemHeight > 0) {
            layoutParams.height = itemHeight
        }
        binding.root.layoutParams = layoutParams
        return object : ViewHolder<ViewBinding, RemoteControlKey>(binding) {


            override fun bind(position: Int, item: RemoteControlKey) {
                val key = item
                (this.binding as ItemRemoteControlKeyBinding).run {
                    tvRemoteKeyName.text = key.name

                    // The closure captures the position given to bind, and that is the position
                    // reported to the listener.
                    root.setOnClickListener { view ->
                        onItemClickListener?.let { listener ->
                            ClickFeedbackEffect.performHapticFeedback(view)
                            listener(position, key)
                        }
                    }
                }
            }
        }
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setItemHeight(height: Int) {
        itemHeight = height
    }

    /**
     * Has the same effect as calling setItemWidth and setItemHeight together.
     */
    fun setItemSize(width: Int, height: Int) {
        itemWidth = width
        itemHeight = height
    }

}
