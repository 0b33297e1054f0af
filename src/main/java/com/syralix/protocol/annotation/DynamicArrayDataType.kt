/*
 * Element types for a dynamic array; OBJECT is the only non-numeric choice.
 */
package com.syralix.protocol.annotation

enum class DynamicArrayDataType {
    BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, OBJECT
}
