/*
 * Holds the framework setup entry point; init() runs the Toast step, which looks up a declared
 * Toast method by reflection, makes it accessible, and prints and swallows any exception.
 */
package com.syralix.account.utils

import android.widget.Toast

class Common {
    companion object {
        /**
         * 框架初始化
         */
        fun init() : Unit {
            initToast()
        }

        /**
         * Toast 初始化
         */
        private fun initToast() {
            try {
                val sServiceField = Toast::class.java.getDeclaredMethod("getService")
                sServiceField.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
