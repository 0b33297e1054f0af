/*
 * Renders bytes as space-separated two-digit uppercase hex for decode logs.
 */
package com.syralix.protocol.core.sound.command.box

internal fun ByteArray.hex(): String =
    joinToString(" ") { byte -> "%02X".format(byte.toInt() and 0xFF) }
