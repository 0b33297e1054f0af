package com.syralix.larkc1.c6201.ui.guide

/**
 * The activity that hosts the guide pages; the template page reports its selection and its end
 * through it.
 */
interface C6201GuideHost {
    fun updateStepIndicatorAsCompleted()

    fun showPresentView(presentName: String, presentIconUrl: String?)

    fun hidePresentView()

    fun finishSelectTemplate()
}
