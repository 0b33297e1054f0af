/*
 * Immutable pair of a selected region's display name and code.
 */
package com.syralix.account.data

data class SelectRegionEvent(val regionName: String, val regionCode: String)
