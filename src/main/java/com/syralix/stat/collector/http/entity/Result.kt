/*
 * Wraps an HTTP call's outcome as either Success with data or Failure with optional data,
 * exception and error code.
 */
package com.syralix.stat.collector.http.entity

/**
 * @Description:HTTP请求返回类
 */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    /**
     * errorCode defaults to -1 when not given, and toString leaves it out.
     */
    data class Failure<T>(val data: T? = null, val e: Throwable? = null, val errorCode: Int? =-1) :
        Result<T>()

    override fun toString(): String =
        when (this) {
            is Success -> "Success[data=$data]"
            is Failure -> "Failure[data=$data&exception=$e]"
        }
}
