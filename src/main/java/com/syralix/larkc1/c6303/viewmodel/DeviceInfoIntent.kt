/*
 * A marker intent type for the device-info screen; it declares no members.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.common.base.IUiIntent

interface DeviceInfoIntent:IUiIntent
