/*
 * Declares a sealed intent type with no cases; any implementation must sit in this package and
 * module.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent

sealed interface BelCantoIntent : IUiIntent {}
