/*
 * Pairs a bizId with its bizType, both required non-null strings.
 */
package com.syralix.feedback.http.entites

data class LikeRecordStatus(val bizId: String,
                            val bizType:String)
