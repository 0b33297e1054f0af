/*
 * Sealed IUiIntent family of five field-less classes, one per stage from create to stop.
 */
package com.syralix.application.common.base

sealed class LifecycleIntent : IUiIntent {
    class OnCreateIntent : LifecycleIntent()
    class OnStartIntent : LifecycleIntent()
    class OnResumeIntent : LifecycleIntent()
    class OnPauseIntent : LifecycleIntent()
    class OnStopIntent : LifecycleIntent()
}
