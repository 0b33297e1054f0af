package com.syralix.account.ui.fragment

/**
 * Argument keys declared file-private; nothing in this file reads them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
