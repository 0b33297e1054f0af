/*
 * Event object carrying a mutable, nullable position value.
 */
package com.syralix.feedback.viewmodel

class TypeMessageEvent(
    var position: Int?
)
