/*
 * Four feedback kinds, whose declaration order sets their ordinals from 0 to 3.
 */
package com.syralix.feedback.bean

// 功能异常，产品建议，其他建议,投诉建议
enum class TypeId {
    FUNCTION_FAIL,
    PRODUCTION_SUGGEST,
    OTHER_SUGGEST,
    MAKE_COMPLAINTS
}
