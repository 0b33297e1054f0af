package com.syralix.application.httpcommon.http.downer

/**
 * Holds a success payload, a Failure or a Progress in one untyped value; the kind is decided by
 * runtime type checks.
 */
class HttpResult<out T>(value: Any?)  {


    companion object{
        fun  <T>success(value: T):HttpResult<T>{
            return HttpResult(value)
        }

        fun  <T>failure(exception:Throwable):HttpResult<T>{
            return HttpResult(createFailure(exception))
        }

        /**
         * Progress values are stored as given; nothing checks that currentLength stays within
         * length.
         */
        fun <T> progress(currentLength: Long, length: Long,process: Float) :HttpResult<T>{
            return HttpResult(createLoading(currentLength,length,process))
        }
    }

    data class Failure(val exception:Throwable)
    data class Progress(val currentLength: Long,val length: Long,val process: Float)

    val value: Any? = value

    /**
     * Success is whatever is neither Failure nor Progress, so a payload that is itself a Failure
     * or Progress instance never reads as success.
     */
    val isSuccess: Boolean get() = value !is Failure && value !is Progress
    val isFailure: Boolean get() = value is Failure
    val isLoading: Boolean get() = value is Progress
    /**
     * Returns the encapsulated exception if this instance represents [failure][isFailure],
     * or `null` otherwise.
     *
     * This function is a shorthand for `(value as? HttpResult.Failure)?.exception` (see [Failure]).
     */
    fun exceptionOrNull(): Throwable? =
        when (value) {
            is Failure -> value.exception
            else -> null
        }

}
