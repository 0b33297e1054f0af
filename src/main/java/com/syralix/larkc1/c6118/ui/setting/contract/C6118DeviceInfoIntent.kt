/*
 * Root type for the intents of the device info screen, typed as IUiIntent.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiIntent

sealed interface C6118DeviceInfoIntent : IUiIntent
