/*
 * Values choose which provided coroutine dispatcher a Dispatcher qualifier injects.
 */
package com.syralix.application.common.di

/**
 * 任务分配器
 */
enum class WorkDispatchers {
    Default,
    IO,
}
