/*
 * Error codes stored as strings of negative numbers, covering a null event, initialisation,
 * fetching config, unavailable network and upload failure.
 */
package com.syralix.stat.collector.entity

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@MustBeDocumented
annotation class ErrorCode {
    companion object {
        const val ERROR_NULL_EVENT = "-1001"
        const val ERROR_INIT = "-1002"
        const val ERROR_GET_CONFIG = "-1003"
        const val ERROR_NETWORK_UNABLE = "-1004"
        const val ERROR_UPLOAD = "-1005"
    }
}
