/*
 * Builds a fixed list of feedback problem types and exposes it as read-only LiveData for observers
 * to render.
 */
package com.syralix.feedback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syralix.business.feedback.R
import com.syralix.feedback.bean.ProblemType
import com.syralix.feedback.bean.TypeId

/**
 * Backing field and public property pair keeps writes inside the ViewModel.
 */
class ProblemFeedbackViewModel : ViewModel() {

    private val mProblemTypeListSet: MutableLiveData<List<ProblemType>> = MutableLiveData()

    val problemTypeListSet: LiveData<List<ProblemType>>
        get() = mProblemTypeListSet

    /**
     * Uses setValue, so it must be called on the main thread. Each call replaces the list with a
     * fresh two-item list, product suggestion first and complaints second, each with its icon and
     * label.
     */
    fun initProblemTypeList() {
        val problemTypeList: MutableList<ProblemType> = ArrayList()
        problemTypeList.apply {
            problemTypeList.add(
                ProblemType(
                    TypeId.PRODUCTION_SUGGEST, R.mipmap.ic_fb_suggestion,
                    "产品建议"
                )
            )
            problemTypeList.add(
                ProblemType(
                    TypeId.MAKE_COMPLAINTS, R.mipmap.ic_complaints,
                    "不爽吐槽"
                )
            )
        }
        mProblemTypeListSet.value = problemTypeList
    }

    companion object {
        private const val TAG = "ProblemFeedbackViewModel"
    }
}
