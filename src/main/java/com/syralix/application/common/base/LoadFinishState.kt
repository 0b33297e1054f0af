/*
 * Field-less IUiState whose meaning rests entirely on its type.
 */
package com.syralix.application.common.base

class LoadFinishState : IUiState
