/*
 * Concrete view model over any IUiIntent whose intent handler and all five lifecycle hooks are
 * empty.
 */
package com.syralix.application.common.base

class DefaultVieModel : BaseViewModel<IUiIntent>() {
    override suspend fun processUserIntent(intent: IUiIntent) {
    }

    override suspend fun onCreate() {
    }

    override suspend fun onStart() {
    }

    override suspend fun onResume() {
    }

    override suspend fun onPause() {
    }

    override suspend fun onStop() {
    }
}
