/*
 * Stateless helpers that get ViewModels scoped to a fragment or activity, turn off RecyclerView
 * change animations, and read a holder's generic superclass by reflection to find its data class,
 * or its data and inner holder classes. The ViewModel lookups throw when called off the main
 * thread. The reflection finds only type arguments written as concrete classes in a superclass
 * declaration.
 */
package com.syralix.cleanadapter.helper

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.hlog.loggable.LogUtil
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
class CleanAdapterHelper {
    companion object {
        private const val TAG = "CleanAdapterHelper"

        /**
         * A null fragment returns null before the thread check. Otherwise the ViewModel is scoped
         * to the fragment, so the same fragment and class give back the same instance.
         */
        fun <T : ViewModel> getModel(
            fragment: Fragment?,
            viewModel: Class<T>
        ): T? {
            if (fragment != null) {
                if (Thread.currentThread() != Looper.getMainLooper().thread) {
                    throw RuntimeException("getModel must call in mainThread")
                }
                val viewModelProvider = ViewModelProvider(fragment)
                return viewModelProvider[viewModel]
            }
            return null
        }

        fun <T : ViewModel> getModel(context: Context?, viewModel: Class<T>): T {
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                throw RuntimeException("getModel must call in mainThread")
            }
            // Only one wrapper is unwrapped: if the base context is not a FragmentActivity, the
            // cast throws. A null context reaches the else branch.
            val tsContext = when (context) {
                is FragmentActivity -> {
                    context
                }
                is ContextWrapper -> {
                    LogUtil.i(TAG, "getModel from ContextWrapper BaseContext ")
                    context.baseContext as FragmentActivity
                }
                else -> {
                    throw RuntimeException("context or ContextWrapper BaseContext must a FragmentActivity instance")
                }
            }
            val viewModelProvider = ViewModelProvider(tsContext)
            return viewModelProvider[viewModel]
        }

        /**
         * 关闭Recycler默认的动画
         */
        fun closeUpdateAnimator(recyclerView: RecyclerView?) {
            val updateAnimator = recyclerView?.itemAnimator
            // Only change animations stop, so add, remove and move still animate. A null view or
            // any other kind of animator is left untouched.
            if (updateAnimator is SimpleItemAnimator) {
                updateAnimator.supportsChangeAnimations = false
            }
        }

        /**
         * 沿 holder 的继承链向上查找 data 的真实类型
         */
        internal fun findDataRawType(
            holderClass: Class<out BaseCleanHolder<*>>
        ): Class<*>? {
            var nowClass: Class<*> = holderClass
            // At each superclass level the first type argument is read. A concrete class is
            // returned, a parameterized type gives null, and a type variable moves the search up
            // to the parent. For A : BaseCleanHolder<User>() the first step returns User.
            while (BaseCleanHolder::class.java.isAssignableFrom(nowClass)) {
                val genericSuperclass = nowClass.genericSuperclass
                val tType = if (genericSuperclass is ParameterizedType) {
                    genericSuperclass.actualTypeArguments.firstOrNull()
                } else null

                if (tType != null) {
                    if (tType is Class<*>) {
                        return tType
                    } else if (tType is ParameterizedType) {
                        val message =
                            "$nowClass bind fail , can't use generics data for CleanHolder because of generic data loss type on runtime, wrap it use a new type recommended."
                        return null
                    }
                }
                nowClass = nowClass.superclass
            }
            return null
        }

        /**
         * 查找嵌套 holder 的真实 data 以及 holder 类型
         */
        internal fun findNestHolderRawType(
            holderCLs: Class<out BaseCleanHolder<*>>,
        ): Pair<Class<*>, Class<out BaseCleanHolder<*>>> {
            val genericSuperclass = holderCLs.genericSuperclass
            val rr = if (genericSuperclass is ParameterizedType) {
                val tTypes = genericSuperclass.actualTypeArguments
                // Only the direct superclass is read, and it needs two arguments, the data class
                // then the holder class. Fewer reach error(), which throws IllegalStateException,
                // and an argument that is not a class fails the cast.
                if (tTypes.isNullOrEmpty() || tTypes.size <= 1) null
                else tTypes[0] as Class<*> to tTypes[1] as Class<out BaseCleanHolder<*>>
            } else null
            return rr ?: error("$holderCLs bind fail ")
        }


    }
}
