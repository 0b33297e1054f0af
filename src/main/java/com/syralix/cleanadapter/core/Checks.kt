package com.syralix.cleanadapter.core

import kotlin.reflect.KClass

/**
 * Throws IllegalArgumentException with this text as its message.
 */
internal fun String.illegalArg(): Nothing = throw IllegalArgumentException(this)

/**
 * Throws IllegalStateException with this text as its message.
 */
internal fun String.illegalState(): Nothing = throw IllegalStateException(this)

/**
 * True when cls is this type or one of its subtypes.
 */
internal fun KClass<*>.isSubOf(cls: Class<*>): Boolean = java.isAssignableFrom(cls)
