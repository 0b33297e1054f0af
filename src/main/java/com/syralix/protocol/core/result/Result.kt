/*
 * Wraps an operation's outcome as a success flag with optional data, message and exception, built
 * through the companion factories or the runCatching helpers. Callers chain onSuccess and
 * onFailure, which both return this same instance, or unwrap it with getOrNull, getOrDefault or
 * getOrThrow. A success may hold null data, which each accessor treats differently.
 */
package com.syralix.protocol.core.result

/**
 * 操作结果封装
 */
data class Result<T>(
    val isSuccess: Boolean,
    val data: T? = null,
    val message: String? = null,
    val exception: Throwable? = null
) {
    /**
     * 是否失败
     */
    val isFailure: Boolean get() = !isSuccess

    /**
     * 获取错误信息
     */
    fun getErrorMessage(): String? {
        // An explicit message takes precedence, and failure(exception) copies exception.message
        // into message, so the exception's own message is only reached when message is null.
        return message ?: exception?.message
    }

    /**
     * 成功时执行操作
     */
    fun onSuccess(action: (T) -> Unit): Result<T> {
        // success(null) is still a success, yet the action is skipped because data is null.
        if (isSuccess && data != null) {
            action(data)
        }
        return this
    }

    /**
     * 失败时执行操作
     */
    fun onFailure(action: (String?, Throwable?) -> Unit): Result<T> {
        if (isFailure) {
            action(message, exception)
        }
        return this
    }

    /**
     * 获取数据或null
     */
    fun getOrNull(): T? {
        return if (isSuccess) data else null
    }

    /**
     * 获取数据或默认值
     */
    fun getOrDefault(defaultValue: T): T {
        // success(null) also returns defaultValue, whereas getOrNull returns null for it.
        return if (isSuccess && data != null) data else defaultValue
    }

    /**
     * 获取数据或抛出异常
     */
    fun getOrThrow(): T {
        if (!isSuccess) {
            // The stored exception is rethrown unchanged; with only a message, it is wrapped in a
            // plain Exception.
            throw exception ?: Exception(message ?: "Operation failed")
        }
        // success(null) ends here with an IllegalStateException.
        return data ?: throw IllegalStateException("Success result but data is null")
    }

    companion object {
        /**
         * 创建成功结果
         */
        fun <T> success(data: T): Result<T> {
            return Result(isSuccess = true, data = data)
        }

        /**
         * 创建失败结果（仅消息）
         */
        fun <T> failure(message: String): Result<T> {
            return Result(isSuccess = false, message = message)
        }

        /**
         * 创建失败结果（仅异常）
         */
        fun <T> failure(exception: Throwable): Result<T> {
            return Result(isSuccess = false, message = exception.message, exception = exception)
        }

        /**
         * 创建失败结果（消息和异常）
         */
        fun <T> failure(message: String, exception: Throwable): Result<T> {
            return Result(isSuccess = false, message = message, exception = exception)
        }

        /**
         * 执行代码块并将结果或异常封装为 Result
         */
        fun <T> runCatching(block: () -> T): Result<T> {
            return try {
                success(block())
            } catch (e: Throwable) {
                // Catches every Throwable, Errors included, and turns it into a failure.
                failure(e)
            }
        }

        /**
         * 挂起版本的 runCatching
         */
        suspend inline fun <T> runCatchingSuspend(block: suspend () -> T): Result<T> {
            return try {
                success(block())
            } catch (e: Throwable) {
                failure(e)
            }
        }
    }
}
