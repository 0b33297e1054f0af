package com.syralix.account.ui.fragment

/**
 * Keys naming a region's display name and code; file-private, so only this file can use them.
 */
private const val REGION_NAME ="name"
private const val REGION_CODE ="code"
