/*
 * Links each feedback issue-type id, 1 to 4, to the string resource that describes it, with 4
 * covering other problems.
 */
package com.syralix.feedback.bean

import com.syralix.business.feedback.R

enum class IssueType(val id: Int, val description: Int) {
    TYPE_ONE(1, R.string.functional_failure),
    TYPE_TWO(2, R.string.production_suggest),
    TYPE_THREE(3, R.string.complaints),
    TYPE_OTHER(4,R.string.other_problem);
}
