/*
 * Marker interface implemented by LoadingState and LoadFinishState.
 */
package com.syralix.application.common.base

interface IUiState
