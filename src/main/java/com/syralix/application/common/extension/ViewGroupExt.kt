/*
 * Holds a single string constant, TAG, and no other members.
 */
package com.syralix.application.common.extension

object ViewGroupExt {

    const val TAG = "ViewGroupExt"

}
