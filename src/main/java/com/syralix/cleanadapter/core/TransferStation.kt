/*
 * Registry that maps each data class to a generated view type and each view type to a holder
 * class. It then resolves the layout a holder is inflated with. Registration fills both maps, and
 * lookups go from data class to type, then from type to holder class and layout id. Holders that
 * supply their own content get a placeholder layout, and appendExtensionView later adds that
 * content into it.
 */
package com.syralix.cleanadapter.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syralix.cleanadapter.R
import com.syralix.cleanadapter.extensions.IHolderLayoutIdProvider
import com.syralix.cleanadapter.extensions.IHolderViewProvider
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.hlog.loggable.LogUtil

class TransferStation {

    private val holderClsByType = mutableMapOf<Int, Class<out BaseCleanHolder<*>>>()

    private val typeByDataCls = mutableMapOf<Class<*>, Int>()

    /**
     * Incremented before use, so registered types start at 1 and 0 never names a holder.
     */
    private var uniqueType = 0

    fun registerHolder(viewHolder: Class<out BaseCleanHolder<*>>) {
        // The data class is resolved from the holder's generic type. If it cannot be resolved, the
        // holder is not registered.
        registerHolderByDataCls(viewHolder, CleanAdapterHelper.findDataRawType(viewHolder))
    }

    fun registerHolderByDataCls(viewHolder: Class<out BaseCleanHolder<*>>, dataCls: Class<*>?) {
        if (dataCls != null) {
            checkRegisterLegal(dataCls)
            holderClsByType[++uniqueType] = viewHolder
            typeByDataCls[dataCls] = uniqueType
            LogUtil.i(
                "CleanAdapter",
                "registerHolder type:$uniqueType =>dataType: ${dataCls.simpleName} =>holderType: ${viewHolder.simpleName}"
            )
        }
    }

    private fun checkRegisterLegal(dataType: Class<*>) {
        if (typeByDataCls.containsKey(dataType)) {
            "$dataType had already registered on one adapter instance ,data type and holder type must One-to-one correspondence".illegalArg()
        }
        if (dataType == Int::class.java || dataType == Int::class.javaObjectType) {
            "$dataType can't Int type,it may be complex with holder type".illegalArg()
        }
    }

    fun typeByDataCls(dataCls: Class<*>): Int {
        // An exact class match is tried first, and 0 is returned when nothing matches.
        // mutableMapOf keeps insertion order, so the fallback picks the earliest registered
        // supertype. For example, String data with only a CharSequence holder registered gets that
        // holder's type.
        return typeByDataCls[dataCls] ?: run {
            // Falls back to any registered class that dataCls is assignable to, taking the first
            // map entry; ordering decides which wins when several match.
            typeByDataCls.entries.filter {
                it.key.isAssignableFrom(dataCls)
            }.map { it.value }.firstOrNull() ?: 0
        }
    }

    fun holderClsByType(type: Int): Pair<Class<out BaseCleanHolder<*>>, Int>? {
        return holderClsByType[type]?.let {
            // A BindLayout id takes precedence over the provider interfaces.
            val pair = it.getAnnotation(BindLayout::class.java)?.run {
                Pair(it, id)
            } ?: run {
                if (IHolderLayoutIdProvider::class.isSubOf(it) || IHolderViewProvider::class.isSubOf(
                        it
                    )
                ) {
                    Pair(it, R.layout.clean_holder_placeholder)
                } else {
                    "Holder need bind a layoutId ,otherwise  implement IHolderLayoutIdProvider or IHolderViewProvider ".illegalState()
                }
            }
            pair
        }
    }

    fun appendExtensionView(holder: BaseCleanHolder<*>, inflater: LayoutInflater, parent: View) {
        // IHolderViewProvider is checked first, so a holder that implements both interfaces uses
        // the view it provides.
        val view = when (holder) {
            is IHolderViewProvider -> {
                holder.providerHolderView()
            }

            is IHolderLayoutIdProvider -> {
                inflater.inflate(holder.holderLayoutId(), parent as ViewGroup, false)
            }

            else -> {
                null
            }
        }
        // Holders with neither interface add nothing. The parent must be a FrameLayout, or the
        // cast fails.
        view ?: return
        (parent as FrameLayout).addView(view)
    }

}
