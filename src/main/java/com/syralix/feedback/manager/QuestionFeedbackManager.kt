/*
 * Supplies the fixed list of feedback problem types with localized names, built from the caller's
 * context on each call.
 */
package com.syralix.feedback.manager

import android.content.Context
import com.syralix.business.feedback.R
import com.syralix.feedback.bean.ProblemType
import com.syralix.feedback.bean.TypeId
import java.util.ArrayList

class QuestionFeedbackManager {
    companion object {

        private val mProblemTypeList: MutableList<ProblemType> = ArrayList()
        /**
         * Clears and refills one shared list, so every call returns the same instance and an
         * earlier result changes when this runs again; the suggestion entry is the only one passed
         * true.
         */
        fun getProblemTypeList(context: Context): List<ProblemType> {
            mProblemTypeList.clear()
            mProblemTypeList.addAll(
                listOf(
                    ProblemType(
                        TypeId.PRODUCTION_SUGGEST,
                        typeIcon = R.mipmap.ic_fb_suggestion,
                        context.resources.getString(R.string.production_suggest),
                        true
                    ),
                    ProblemType(
                        TypeId.MAKE_COMPLAINTS,
                        typeIcon = R.mipmap.ic_complaints,
                        context.resources.getString(R.string.complaints),
                        false
                    )
                )
            )

            return mProblemTypeList
        }
    }
}
