/*
 * Holds a single string constant, TAG, and no other members.
 */
package com.syralix.application.common.extension

object ByteArrayExt {
    const val TAG = "ByteArrayExt"
}
