/*
 * Empty sealed root for device-info screen states, with no members.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

sealed class DeviceInfoUiState
