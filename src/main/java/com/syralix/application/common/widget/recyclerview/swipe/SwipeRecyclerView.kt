package com.syralix.application.common.widget.recyclerview.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.common.databinding.ViewRecyclerSwipeItemBinding
import com.syralix.application.common.widget.recyclerview.swipe.listener.OnItemMenuClickListener
import com.syralix.application.common.widget.recyclerview.swipe.touch.OnDragInterceptListener
import com.syralix.application.common.widget.recyclerview.swipe.touch.OnItemMoveListener
import com.syralix.application.common.widget.recyclerview.swipe.touch.OnItemStateChangedListener

/**
 * RecyclerView whose rows have swipe menus (made per row by a [SwipeMenuCreator]) and can be dragged to
 * another place after a long press. Each row of the adapter that is set is put into a [SwipeMenuLayout]
 * (the list's own adapter wraps it, so the rows' positions stay those of the adapter). At most one row's
 * menu is open.
 */
open class SwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        const val LEFT_DIRECTION = 1
        const val RIGHT_DIRECTION = -1
    }

    private var swipeMenuCreator: SwipeMenuCreator? = null
    private var menuClickListener: OnItemMenuClickListener? = null
    private var swipeItemMenuEnabled = true
    private var autoLoadMore = true
    private var longPressDragEnabled = false
    private var itemViewSwipeEnabled = false
    private var itemMoveListener: OnItemMoveListener? = null
    private var itemStateChangedListener: OnItemStateChangedListener? = null
    private var dragInterceptListener: OnDragInterceptListener? = null
    private var originAdapter: Adapter<*>? = null
    private var openLayout: SwipeMenuLayout? = null

    /** Rows before the adapter's first row; this list adds none. */
    val headerCount: Int get() = 0

    private val touchCallback = object : ItemTouchHelper.Callback() {
        private var movedHolder: ViewHolder? = null

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val drag = if (canDrag(viewHolder)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
            val swipe = if (itemViewSwipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
            return makeMovementFlags(drag, swipe)
        }

        override fun isLongPressDragEnabled(): Boolean = longPressDragEnabled

        override fun isItemViewSwipeEnabled(): Boolean = itemViewSwipeEnabled

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean =
            itemMoveListener?.onItemMove(viewHolder, target) ?: false

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            itemMoveListener?.onItemDismiss(viewHolder)
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (viewHolder != null) movedHolder = viewHolder
            // On idle ItemTouchHelper gives no holder; the one that was moved is reported.
            movedHolder?.let { itemStateChangedListener?.onSelectedChanged(it, actionState) }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            itemStateChangedListener?.onDragFinished(viewHolder)
        }
    }

    private val itemTouchHelper = ItemTouchHelper(touchCallback).also { it.attachToRecyclerView(this) }

    private fun canDrag(viewHolder: ViewHolder): Boolean {
        if (!longPressDragEnabled) return false
        val intercept = dragInterceptListener ?: return true
        return intercept.canDragQuickly(context) && intercept.canDrag(context, viewHolder)
    }

    fun setSwipeMenuCreator(creator: SwipeMenuCreator?) {
        swipeMenuCreator = creator
    }

    fun setOnItemMenuClickListener(listener: OnItemMenuClickListener?) {
        menuClickListener = listener
    }

    fun setSwipeItemMenuEnabled(enabled: Boolean) {
        swipeItemMenuEnabled = enabled
        if (!enabled) closeMenu()
        originAdapter?.let { wrapper()?.notifyDataSetChanged() }
    }

    /** Whether the list asks for more rows at its end; this list keeps the flag for its owner. */
    fun setAutoLoadMore(autoLoadMore: Boolean) {
        this.autoLoadMore = autoLoadMore
    }

    fun setLongPressDragEnabled(enabled: Boolean) {
        longPressDragEnabled = enabled
    }

    fun setItemViewSwipeEnabled(enabled: Boolean) {
        itemViewSwipeEnabled = enabled
    }

    fun setOnItemMoveListener(listener: OnItemMoveListener?) {
        itemMoveListener = listener
    }

    fun setOnItemStateChangedListener(listener: OnItemStateChangedListener?) {
        itemStateChangedListener = listener
    }

    fun setOnDragInterceptListener(listener: OnDragInterceptListener?) {
        dragInterceptListener = listener
    }

    /** Starts dragging the row (as a long press would). */
    fun startDrag(viewHolder: ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    fun smoothOpenRightMenu(position: Int) {
        val layout = findViewHolderForAdapterPosition(position)?.itemView as? SwipeMenuLayout ?: return
        if (openLayout !== layout) openLayout?.smoothCloseMenu()
        layout.smoothOpenRightMenu()
    }

    fun smoothCloseMenu() {
        openLayout?.smoothCloseMenu()
        openLayout = null
    }

    fun closeMenu() {
        openLayout?.closeMenu()
        openLayout = null
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        originAdapter = adapter
        @Suppress("UNCHECKED_CAST")
        super.setAdapter(adapter?.let { SwipeAdapterWrapper(it as Adapter<ViewHolder>) })
    }

    private fun wrapper(): SwipeAdapterWrapper? = adapter as? SwipeAdapterWrapper

    private fun onMenuOpened(layout: SwipeMenuLayout) {
        if (openLayout !== layout) openLayout?.smoothCloseMenu()
        openLayout = layout
    }

    /**
     * Puts each row of the origin adapter into a swipe layout: the origin's holder gets the swipe layout as
     * its item view (as the holder's view is final, it is set by reflection), and the origin binds into it.
     */
    private inner class SwipeAdapterWrapper(private val origin: Adapter<ViewHolder>) : Adapter<ViewHolder>() {

        private val observer = object : AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                for (i in 0 until itemCount) notifyItemMoved(fromPosition + i, toPosition + i)
            }
        }

        init {
            setHasStableIds(origin.hasStableIds())
            origin.registerAdapterDataObserver(observer)
        }

        override fun getItemCount(): Int = origin.itemCount

        override fun getItemViewType(position: Int): Int = origin.getItemViewType(position)

        override fun getItemId(position: Int): Long = origin.getItemId(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = origin.onCreateViewHolder(parent, viewType)
            val swipe = ViewRecyclerSwipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The item's own (RecyclerView) layout params go to the wrapper; adding the item to the content
            // frame gives the item frame params.
            val itemParams = holder.itemView.layoutParams
            swipe.swipeContent.addView(holder.itemView)
            swipe.root.layoutParams = itemParams ?: swipe.root.layoutParams
            swipe.root.onMenuOpened = ::onMenuOpened
            val itemViewField = ViewHolder::class.java.getDeclaredField("itemView")
            itemViewField.isAccessible = true
            itemViewField.set(holder, swipe.root)
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            onBindViewHolder(holder, position, mutableListOf())
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            val layout = holder.itemView as SwipeMenuLayout
            val binding = ViewRecyclerSwipeItemBinding.bind(layout)
            val leftMenu = SwipeMenu()
            val rightMenu = SwipeMenu()
            val creator = swipeMenuCreator
            if (creator != null && swipeItemMenuEnabled) creator.onCreateMenu(leftMenu, rightMenu, position)
            layout.isSwipeEnable = leftMenu.hasMenuItems() || rightMenu.hasMenuItems()
            if (openLayout !== layout) layout.closeMenu()
            binding.swipeLeft.createMenu(leftMenu) { index -> onMenuItemClick(layout, holder, LEFT_DIRECTION, index) }
            binding.swipeRight.createMenu(rightMenu) { index -> onMenuItemClick(layout, holder, RIGHT_DIRECTION, index) }
            origin.onBindViewHolder(holder, position, payloads)
        }

        private fun onMenuItemClick(layout: SwipeMenuLayout, holder: ViewHolder, direction: Int, index: Int) {
            val position = holder.absoluteAdapterPosition
            if (position == NO_POSITION) return
            menuClickListener?.onItemClick(SwipeMenuBridge(layout, direction, index), position)
        }

        override fun onViewRecycled(holder: ViewHolder) {
            val layout = holder.itemView as SwipeMenuLayout
            if (openLayout === layout) openLayout = null
            layout.closeMenu()
            origin.onViewRecycled(holder)
        }

        override fun onViewAttachedToWindow(holder: ViewHolder) = origin.onViewAttachedToWindow(holder)

        override fun onViewDetachedFromWindow(holder: ViewHolder) = origin.onViewDetachedFromWindow(holder)
    }
}
