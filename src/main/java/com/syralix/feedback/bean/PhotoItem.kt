/*
 * One photo-grid cell, holding either an image URL or, when the flag is set, the add button.
 */
package com.syralix.feedback.bean

data class PhotoItem(val imageUrl: String? = null, val isAddButton: Boolean = false)
