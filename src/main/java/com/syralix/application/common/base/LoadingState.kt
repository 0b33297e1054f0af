/*
 * IUiState carrying one Boolean, isShow, fixed at construction.
 */
package com.syralix.application.common.base

class LoadingState(val isShow: Boolean) : IUiState
