/*
 * Groups the constants for liking common-problem content: a content type string, the numeric
 * action for cancel, like or unlike, and the four button-press transitions.
 */
package com.syralix.feedback.bean

class CommonProblemAddLike {

    enum class AddLikeType (val type : String) {
        CONTENT_MANAGE("content_manage")
    }

    enum class AddLikeStatus (val action : Int) {
        CANCEL(0),
        LIKE(1),
        UNLIKE(2)
    }

    enum class ButtonStatusChange {
        PRESS_LIKE,
        PRESS_UNLIKE,
        PRESS_CANCEL_LIKE,
        PRESS_CANCEL_UNLIKE,
    }
}
