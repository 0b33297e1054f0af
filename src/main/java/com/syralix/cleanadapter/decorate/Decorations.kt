/*
 * Keeps optional load-more and foot marker items in the adapter's backing list, which is modified
 * in place. Registering either marker replaces any earlier one. After a full set or an insertion,
 * the list is re-decorated: the load-more marker is appended when its check passes, and the foot
 * marker is appended only when load-more is not needed.
 */
package com.syralix.cleanadapter.decorate

import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.decorate.loadmore.FootDataInternal
import com.syralix.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.syralix.hlog.loggable.LogUtil

class Decorations(val cleanAdapter: CleanAdapter) {

    private var cleanLoadMore: LoadMoreInternal? = null

    private var footDataInternal: FootDataInternal? = null

    fun registerLoadMore(loadAction: () -> Unit, checkNeedLoadMore: () -> Boolean) {
        cleanLoadMore = LoadMoreInternal(loadAction, checkNeedLoadMore)
    }

    fun registerFoot(onFootShowAction: () -> Unit, checkNeedFoot: () -> Boolean) {
        footDataInternal = FootDataInternal(onFootShowAction, checkNeedFoot)
    }

    /**
     * 可以加防抖
     */
    fun decorateAdapterSet(
        data: MutableList<Any>
    ) {
        cleanLoadMore?.run {
            LogUtil.d(
                "CleanAdapter",
                "decorateAdapterSet addIt"
            )
            if (checkNeedLoadMore()) {
                data.add(this)
                LogUtil.d(
                    "CleanAdapter",
                    "decorateAdapterSet addIt"
                )
            }
        }
        decorateFoot(data)
    }

    /**
     * 处理添加
     */
    fun decorateAdapterAdd(
        data: MutableList<Any>,
        startPosition: Int,
        needAddDate: List<Any>
    ) {
        cleanLoadMore?.run {
            LogUtil.d(
                "CleanAdapter",
                "decorateAdapterAdd"
            )
            // The marker is removed first so it does not end up in the middle. For example, [a, b,
            // M] with startPosition 2 becomes [a, b, x], and M is then re-appended to give [a, b,
            // x, M].
            data.remove(this)
        }
        // A start position past the end appends instead, because addAll with an index greater than
        // the size throws.
        if (startPosition > data.size) {
            data.addAll(needAddDate)
        } else {
            data.addAll(startPosition, needAddDate)
        }
        cleanLoadMore?.run {
            LogUtil.d(
                "CleanAdapter",
                "decorateAdapterAdd"
            )
            if (checkNeedLoadMore()) {
                data.add(this)
            }
        }
        decorateFoot(data)
    }

    /**
     * 只在加载更多无效的情况下显示
     */
    private fun decorateFoot(
        data: MutableList<Any>
    ) {
        footDataInternal?.run foot@{
            // Removed first so that repeated decoration does not duplicate the foot and it lands
            // last.
            data.remove(this)
            if (checkNeedFoot()) {
                // The foot is added only when a load-more is registered and its check returns
                // false. With no load-more registered, the foot is never added.
                cleanLoadMore?.run {
                    checkNeedLoadMore?.run {
                        if (!invoke()) {
                            data.add(this@foot)
                        }
                    }
                }
            }
        }
    }

}
