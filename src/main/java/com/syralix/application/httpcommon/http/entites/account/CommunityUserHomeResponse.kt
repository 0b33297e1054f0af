/*
 * Holds profile fields and counts; every field defaults to null, so any value read may be absent.
 */
package com.syralix.application.httpcommon.http.entites.account

data class CommunityUserHomeResponse(
    val userId: Long? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val superUser: Int? = null,
    val followCount: Int? = null,
    val fansCount: Int? = null,
    val likeCount: Int? = null,
    val publishCount: Int? = null,
    val followStatus: Int? = null
)
