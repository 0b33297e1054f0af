/*
 * The upgrade prompt condition is simply the result of the view model's isMyPresetEmpty check.
 */
package com.syralix.larkc1.c6201.ui.home.viewmodel

suspend fun HLDeviceVolTrack6201ViewModel.upgradePromptCondition(
): Boolean = isMyPresetEmpty()
