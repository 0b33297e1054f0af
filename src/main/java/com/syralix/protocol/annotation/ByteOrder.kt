/*
 * Two byte orders; the field annotations here default to LITTLE_ENDIAN.
 */
package com.syralix.protocol.annotation

enum class ByteOrder {
    LITTLE_ENDIAN, BIG_ENDIAN
}
