/*
 * Lists the five numeric widths a Boolean list field can use, selected through
 * ProtocolListBoolean.dataType.
 */
package com.syralix.protocol.annotation

enum class BooleanDataType {
    BYTE, SHORT, INT, FLOAT, DOUBLE
}
