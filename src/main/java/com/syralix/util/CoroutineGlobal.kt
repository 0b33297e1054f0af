/*
 * A singleton object that holds only one private string constant, TAG.
 */
package com.syralix.util

object CoroutineGlobal {
    private const val TAG = "CoroutineGlobal"
}
