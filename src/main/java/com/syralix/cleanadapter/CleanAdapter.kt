/*
 * Shows a flat list of arbitrary data objects in a RecyclerView, using TransferStation to map each
 * object's class to a view type, a holder class and a layout. Register holders first through
 * registerHolders, addLoadMore and addFoot, and only then load data, because getItemViewType
 * resolves types through that registry. setData, insertData and updateItem change mData. setData
 * and insertData also pass the list to Decorations. onCreateViewHolder builds holders by
 * reflection and falls back to DefaultHolder on any failure. Every mutation runs through
 * updateWhenNotScroll, which defers it while the attached RecyclerView is computing a layout.
 */
package com.syralix.cleanadapter

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.core.TransferStation
import com.syralix.cleanadapter.decorate.Decorations
import com.syralix.cleanadapter.decorate.loadmore.CleanFootHolder
import com.syralix.cleanadapter.decorate.loadmore.CleanLoadMoreHolder
import com.syralix.cleanadapter.decorate.loadmore.FootDataInternal
import com.syralix.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.syralix.cleanadapter.extensions.DefaultHolder
import com.syralix.cleanadapter.extensions.IDataFeature
import com.syralix.cleanadapter.extensions.nested.HorizontalNestData
import com.syralix.hlog.loggable.LogUtil
import java.lang.reflect.Constructor

open class CleanAdapter : RecyclerView.Adapter<BaseCleanHolder<*>> {
    lateinit var activity: FragmentActivity
    private var mAttachedRecyclerView: RecyclerView? = null
    private var mInflater: LayoutInflater? = null
    private val mTransferStation: TransferStation =
        TransferStation()
    internal val mDecorations = Decorations(this)
    internal val mData = ArrayList<Any>()
    var attachedFragment: Fragment? = null

    /**
     * A null context leaves activity and mInflater unset. Inflation then fails in
     * onCreateViewHolder, and the adapter falls back to DefaultHolder. A ContextWrapper must wrap
     * a FragmentActivity directly, or the cast throws ClassCastException.
     */
    constructor(context: Context?) {
        if (context != null) {
            this.activity = when (context) {
                is FragmentActivity -> {
                    context
                }

                is ContextWrapper -> {
                    context.baseContext as FragmentActivity
                }

                else -> {
                    activity
                }
            }
            mInflater = LayoutInflater.from(activity)
        }
    }

    /**
     * Before the fragment is attached, its context can be null. activity is then filled in lazily
     * from the fragment in onCreateViewHolder.
     */
    constructor(attachedFragment: Fragment) : this(attachedFragment.context) {
        this.attachedFragment = attachedFragment
    }

    // region API
    open fun registerHolders(vararg viewHolders: Class<out BaseCleanHolder<*>>): CleanAdapter {
        // Returns this so that registration calls can be chained.
        for (holderCls in viewHolders) {
            mTransferStation.registerHolder(holderCls)
        }
        return this
    }

    open fun addLoadMore(
        moreHolder: Class<out CleanLoadMoreHolder>,
        loadAction: () -> Unit = {},
        checkNeedLoadMore: () -> Boolean = { true }
    ): CleanAdapter {
        // Binds the load-more holder to LoadMoreInternal, so every list item of that class is
        // shown with this holder.
        mTransferStation.registerHolderByDataCls(moreHolder, LoadMoreInternal::class.java)
        mDecorations.registerLoadMore(loadAction, checkNeedLoadMore)
        return this
    }

    open fun addFoot(
        footHolder: Class<out CleanFootHolder>,
        onFootShowAction: () -> Unit = {},
        checkNeedFoot: () -> Boolean = { true }
    ): CleanAdapter {
        // Binds the foot holder to FootDataInternal, in the same way as addLoadMore.
        mTransferStation.registerHolderByDataCls(footHolder, FootDataInternal::class.java)
        mDecorations.registerFoot(onFootShowAction, checkNeedFoot)
        return this
    }

    fun setData(data: List<Any>?) {
        // A null list is ignored and the old content stays. An empty list clears the adapter.
        if (data == null) return
        updateWhenNotScroll {
            clear()
            if (data.isNotEmpty()) {
                mData.addAll(data)
                mDecorations.decorateAdapterSet(mData)
                notifyDataSetChanged()
            }
        }
    }

    // region recyclerView adapter overrides IMPL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        // first is the holder class and second is the layout resource to inflate.
        val pair = mTransferStation.holderClsByType(viewType)
        LogUtil.d(TAG, "onCreateViewHolder $viewType , $pair")
        if (pair != null) {
            try {
                // can't create no static inner ViewHolder
                val declaredConstructor: Constructor<*> = genDeclaredConstructor(pair.first)
                declaredConstructor.isAccessible = true
                // With no inflater this throws IllegalStateException, which the generic catch
                // below turns into the DefaultHolder fallback.
                val inflater = mInflater ?: error("Required value was null.")
                val itemView = inflater.inflate(pair.second, parent, false)
                val holder = declaredConstructor.newInstance(
                    itemView,
                    this,
                ) as BaseCleanHolder<*>
                // Extension views are added before onHolderCreated runs, so the holder sees them
                // when it sets up its views.
                mTransferStation.appendExtensionView(holder, inflater, itemView)
                // With the placeholder layout, the real content is the single child of the
                // FrameLayout, so the holder gets that child instead of the wrapper.
                if (pair.second == R.layout.clean_holder_placeholder && itemView is FrameLayout && itemView.childCount == 1) {
                    holder.onHolderCreated(itemView.getChildAt(0))
                } else {
                    holder.onHolderCreated(itemView)
                }
                return holder
            } catch (e: NoSuchMethodException) {
                LogUtil.e(
                    TAG, "NoSuchMethodException error Create $pair\n holderType is: "
                            + viewType + " is it a inner class? can't create no static inner ViewHolder " + e
                )
            } catch (e: Exception) {
                LogUtil.e(TAG, " Exception error $pair\n holderType Is:$viewType,cause:$e")
            }
        }
        // This is reached when no holder is registered for the type or creation failed. The
        // activity is taken from the fragment if the constructor could not set it.
        if (!::activity.isInitialized) attachedFragment?.activity?.let { activity = it }
        return DefaultHolder.newInstance(activity, this)
    }

    @Throws(NoSuchMethodException::class)
    open fun genDeclaredConstructor(holdCls: Class<out BaseCleanHolder<*>>): Constructor<*> {
        return holdCls.getDeclaredConstructor(
            View::class.java,
            CleanAdapter::class.java,
        )
    }

    override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int) {
        // A position past the end, or a null item, binds nothing.
        if (mData.size > position) {
            val data: Any? = mData[position]
            if (data != null) {
                holder.interceptUpdateItem(data, position)
            }
        }
    }

    override fun getItemCount(): Int = mData.size

    override fun getItemViewType(position: Int): Int {
        // Unlike onBindViewHolder, this has no bounds check. A null item maps to type 0.
        val data: Any? = mData[position]
        if (data != null) {
            return mTransferStation.typeByDataCls(data.javaClass)
        }
        return 0
    }

    open fun itemTypeByData(dataCls: Class<*>): Int {
        return mTransferStation.typeByDataCls(dataCls)
    }
    // endregion

    // region 数据操作API
    open fun addData(data: Any?) {
        if (data != null) {
            addData(mutableListOf(data))
        }
    }

    open fun addData(data: List<Any>?) {
        // Appends at the end, so the insertion starts at the current size.
        insertData(mData.size, data)
    }

    open fun insertData(startPosition: Int, data: List<Any>?) {
        updateWhenNotScroll {
            if (data != null) {
                mDecorations.decorateAdapterAdd(mData, startPosition, data)
                // The notified range covers data.size items starting at startPosition.
                notifyItemRangeInserted(startPosition, data.size)
            }
        }
    }

    /**
     * Removes only the first element that is equal to data. Decorations are not consulted here.
     */
    open fun deleteData(data: Any?) {
        updateWhenNotScroll(label@{
            if (data == null) return@label Unit
            val indexOf = mData.indexOf(data)
            if (indexOf != -1) {
                mData.removeAt(indexOf)
                notifyItemRemoved(indexOf)
            }
            Unit
        })
    }

    open fun updateItem(data: Any?) {
        updateWhenNotScroll(label@{
            if (data == null) return@label Unit
            // Every matching item is notified, not just the first one.
            for ((index, it) in mData.withIndex()) {
                if (logicSame(data, it)) {
                    notifyItemChanged(index)
                    LogUtil.d(TAG, "updateItem $index")
                } else if (it is HorizontalNestData) {
                    val horizontalNestData: List<Any?>? = it.horizontalNestData
                    horizontalNestData?.also { horizontalNestData ->
                        if (horizontalNestData.contains(data) or horizontalNestData.any {
                                logicSame(
                                    data,
                                    it
                                )
                            }) {
                            it.updateData.value = data
                            LogUtil.d(TAG, "updateItem horizontalNestData $index")
                        }
                    }
                }
            }
            Unit
        })
    }

    /**
     * Items match when they are equal, when the item's dataFeature() equals updateData, or when
     * both are IDataFeature with equal features. For example, an item whose dataFeature() returns
     * an object A matches updateData A.
     */
    open fun logicSame(updateData: Any, data: Any?): Boolean {
        if (updateData == data) {
            return true
        }
        // 先判断 data 对象的修饰receiver
        if (data is IDataFeature && data.dataFeature() == updateData) {
            return true
        }
        if (updateData is IDataFeature && data is IDataFeature && updateData.dataFeature() == data.dataFeature()) {
            return true
        }
        return false
    }

    open fun updateItem(index: Int) {
        updateWhenNotScroll{
            notifyItemChanged(index)
        }
    }

    open fun getAllData(): List<Any> {
        // Returns the backing list itself, so changing it directly skips all adapter
        // notifications.
        return mData
    }

    /**
     * Keeps items that are instances of dataCls, subclasses included. For example,
     * getData(String::class.java) on ["a", 1, "b"] gives ["a", "b"].
     */
    open fun <T> getData(dataCls: Class<T>): List<T> {
        return mData.filter {
            dataCls.isInstance(it)
        }.map {
            @Suppress("UNCHECKED_CAST")
            it as T
        }
    }


    open fun clear() {
        updateWhenNotScroll {
            mData.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * 安全的执行一些更新数据的操作，防止数据快速刷新引起的崩溃
     */
    open fun updateWhenNotScroll(action: () -> Unit) {
        // RecyclerView throws if it is notified while computing a layout. This case reposts the
        // action and checks again on each later pass until the layout is finished.
        val attachedRv = mAttachedRecyclerView
        if (attachedRv != null && attachedRv.isComputingLayout) {
            attachedRv.post { this.updateWhenNotScroll(action) }
        } else action()
    }

    open fun getAttachedRv(): RecyclerView? {
        return mAttachedRecyclerView
    }

    override fun onViewAttachedToWindow(holder: BaseCleanHolder<*>) {
        super.onViewAttachedToWindow(holder)
        // Forwards the attach event to the holder after the base adapter handles it.
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseCleanHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept only so that updateWhenNotScroll can check the layout state and post to this view.
        this.mAttachedRecyclerView = recyclerView
    }

    override fun onViewRecycled(holder: BaseCleanHolder<*>) {
        super.onViewRecycled(holder)
        // Lets the holder release per-item state when its view is recycled.
        holder.onHolderRecycled()
    }
}
