@file:JvmName("HttpResultKt")

package com.syralix.application.httpcommon.http.downer

internal fun createFailure(exception: Throwable) : HttpResult.Failure  =
    HttpResult.Failure(exception)

internal fun createLoading(currentLength: Long, length: Long,process: Float) : HttpResult.Progress  =
    HttpResult.Progress(currentLength,length,process)

/**
 * Folds the encapsulated value into a single value by applying [onSuccess], [onLoading] or [onFailure]
 * function depending on the encapsulated value is success, progress or failure respectively.
 *
 */
inline fun <R, T> HttpResult<T>.fold(
    onSuccess: (value: T) -> R,
    onLoading: (value: HttpResult.Progress) -> R,
    onFailure: (exception: Throwable?) -> R
): R {
    // Failure is tested before loading, and success is the fallback when neither matches.
    return when {
        // exceptionOrNull never returns null here because isFailure already holds, though
        // onFailure still accepts a nullable value.
        isFailure -> onFailure(exceptionOrNull())
        // The unchecked cast to T is sound only while success is the one remaining case that
        // isLoading and isFailure leave.
        isLoading -> onLoading(value as HttpResult.Progress)
        else -> onSuccess(value as T)
    }
}
