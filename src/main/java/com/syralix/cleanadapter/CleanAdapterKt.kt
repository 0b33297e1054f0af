/*
 * Defines the shared log tag used by the adapter's LogUtil calls.
 */
@file:JvmName("CleanAdapterKt")

package com.syralix.cleanadapter

const val TAG = "CleanAdapter"
