/*
 * Problem-type choice whose selection flag can be changed after creation.
 */
package com.syralix.feedback.bean

data class ProblemType(
    val typeId: TypeId?,
    val typeIcon: Int?,
    val typeName: String?,
    var isSelected: Boolean = false
)
