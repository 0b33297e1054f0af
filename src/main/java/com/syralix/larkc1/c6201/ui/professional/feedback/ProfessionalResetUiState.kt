/*
 * Carries a reset outcome as UI state that professional page observers can react to.
 */
package com.syralix.larkc1.c6201.ui.professional.feedback

import com.syralix.application.common.base.IUiState

/** 专业页共享状态：重置结果反馈 */
internal sealed class ProfessionalResetUiState : IUiState {
    data class ResetResult(val isSuccess: Boolean) : ProfessionalResetUiState()
}
