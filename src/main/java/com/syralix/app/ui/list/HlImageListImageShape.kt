/*
 * Names the two image shapes for image list items, rounded or circular.
 */
package com.syralix.app.ui.list

enum class HlImageListImageShape { Rounded, Circle }
